/*
 * Builds a full-width bottom dialog from a Builder whose optional parts are each shown only when
 * supplied: a remote icon, a title, a description, an editable text field, either a list of choice
 * buttons or a left/right button pair, and a bottom cancel row. onCreate, run on the first show,
 * finds every view and calls updateBuilder. updateBuilder decides the visibility of each section
 * and attaches click handlers, or dismisses the dialog when there is no Builder. show then places
 * the window at the bottom. Every button and list item closes the dialog unless its listener
 * returns true.
 */
package com.milavan.wireless.hybridx.cpt.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavan.wireless.sdk.hybridX.cpt.R;

import java.util.ArrayList;

/**
 *
 * * bottom sheet多功能组件，支持的功能类型有：
 * *    1) 展示icon：传入icon的url；
 * *    2) Title、Desc不是必要的组件，无对应的内容时隐藏；
 * *    3) 可编辑输入框，可带擦除图标；
 * *    4) 按钮列表，或左右两个按钮；
 * *    5) 最下面的取消按钮；
 **/


public class HxBottomSheetDialog extends HxBaseDialog{

    private TextView mTvTitle;
    private TextView mTvDesc;
    private ImageView mIconImage;
    private View mLayoutOutter;
    private View mLayoutContent;
    private View mLayoutBtn;

    // 普通模式下：左右布局的两个按钮
    private View mLayoutNormalBtn;
    private ListView mBtnListView;
    private TextView mBtnLeft;
    private TextView mBtnRight;

    // 编辑模式下：带取消控件View的按钮
    private EditText mEditText;
    private ImageView mRemoveIcon;
    private RelativeLayout mEditLayout;
    private View mCancelLine;
    private TextView mCancelText;

    private Builder mBuilder;

    public HxBottomSheetDialog(Context context) {
        super(context);
    }

    public HxBottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置Content
        setContentView(R.layout.hx_bottom_sheet_dialog);
        mLayoutOutter = findViewById(R.id.layoutOutter);
        mLayoutContent = findViewById(R.id.layoutContent);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvDesc = findViewById(R.id.tvDesc);
        mEditText = findViewById(R.id.edit);
        mLayoutBtn = findViewById(R.id.layoutBtn);
        mLayoutNormalBtn = findViewById(R.id.normalBtnLayout);
        mBtnListView = findViewById(R.id.chosenBtnList);
        mBtnLeft = findViewById(R.id.btnLeft);
        mBtnRight = findViewById(R.id.btnRight);
        mIconImage = findViewById(R.id.hx_dialog_image);

        // bottom edit
        mRemoveIcon = findViewById(R.id.hx_remove);
        mEditLayout = findViewById(R.id.edit_layout);
        mCancelLine = findViewById(R.id.cancel_line);
        mCancelText = findViewById(R.id.tvCancelBtn);

        // Must come after every findViewById above, since updateBuilder touches all of these
        // views.
        updateBuilder();
    }

    @Override
    public void show() {
        super.show();

        // Applied after super.show() so the created window is resized; exceptions are only printed
        // and leave the default window layout.
        try {
            // 设置window属性
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                // Removing the decor padding and background lets the layout span the full width.
                decorView.setPadding(0, 0, 0, 0);
                decorView.setBackgroundResource(android.R.color.transparent);
                window.setAttributes(lp);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 根据Builder更新视图，无Builder时关闭
     */
    private void updateBuilder() {
        // Runs inside onCreate, so showing the dialog without setBuilder makes it close at once.
        if (mBuilder == null) {
            dismiss();
            return;
        }

        // 设置图片，控制外部布局
        if (!TextUtils.isEmpty(mBuilder.mIconUrl)) {
            mIconImage.setVisibility(View.VISIBLE);
            Glide.with(mIconImage.getContext()).load(mBuilder.mIconUrl).into(mIconImage);
        } else {
            mIconImage.setVisibility(View.GONE);
        }

        // 设置title、desc、edit，控制内容布局
        if (TextUtils.isEmpty(mBuilder.mTitle) && TextUtils.isEmpty(mBuilder.mDesc) && !mBuilder.mIsEditable) {
            // 无内容
            mLayoutContent.setVisibility(View.GONE);
        } else {
            // 有内容
            mLayoutContent.setVisibility(View.VISIBLE);

            // 标题
            mTvTitle.setVisibility(TextUtils.isEmpty(mBuilder.mTitle) ? View.GONE: View.VISIBLE);
            mTvTitle.setText(mBuilder.mTitle);

            // 描述
            mTvDesc.setVisibility(TextUtils.isEmpty(mBuilder.mDesc) ? View.GONE: View. VISIBLE);
            mTvDesc.setText(mBuilder.mDesc);

            // 编辑框
            mEditLayout.setVisibility(mBuilder.mIsEditable ? View.VISIBLE: View.GONE);
            mEditText.setHint(mBuilder.mHint);
            Drawable mRightDrawable = mBuilder.mHasRemoveIcon ? getContext().getResources().getDrawable(R.drawable.hx_remove_icon, null) : null;
            mEditText.setCompoundDrawables(null,null, mRightDrawable,null);
            // The remove icon is a separate view next to the field; clicking it empties the text,
            // and it is hidden unless hasRemoveIcon(true) was set.
            mRemoveIcon.setVisibility(mBuilder.mHasRemoveIcon ? View.VISIBLE:View.GONE);
            mRemoveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mEditText.setText("");
                }
            });
        }

        // 设置btn，控制内容布局
        boolean hasLeftBtn = !TextUtils.isEmpty(mBuilder.mBtnLeft);
        boolean hasRightBtn = !TextUtils.isEmpty(mBuilder.mBtnRight);
        // size() is read directly, so lists must not be passed null; the default is an empty list.
        boolean hasBtnChoosens = mBuilder.mBtnLists.size() > 0;
        // The list takes precedence over the left/right pair: with one or more list entries,
        // btnLeft and btnRight are ignored and the pair layout is hidden.
        if (hasLeftBtn || hasRightBtn || hasBtnChoosens) {
            // 都是默认显示，逻辑代码中添加是否存在的逻辑判断
            mLayoutBtn.setVisibility(View.VISIBLE);

            // listView-可扩展
            if(hasBtnChoosens) {
                // listView
                mBtnListView.setVisibility(View.VISIBLE);
                // 左右布局
                mLayoutNormalBtn.setVisibility(View.GONE);

                // 设置listView的事件和对应的item
                HxBtnListAdapter adapter = new HxBtnListAdapter(mBtnListView.getContext(), mBuilder.mBtnLists);
                mBtnListView.setAdapter(adapter);
                mBtnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // i is the tapped position in the Builder's list; tapping the second
                        // entry, for example, passes 1. The dialog stays open only if the listener
                        // returns true.
                        if (mBuilder == null || mBuilder.mItemClickListener == null || !mBuilder.mItemClickListener.onItemClick(HxBottomSheetDialog.this, i)) {
                            dismiss();
                        }
                    }
                });
            } else {
                // listView
                mBtnListView.setVisibility(View.GONE);
                // 左右布局
                mLayoutNormalBtn.setVisibility(View.VISIBLE);

                // Each side is hidden when its text is empty. For example, with only btnLeft set,
                // the right button is GONE, and the left one still dismisses on click when its
                // listener is null.
                mBtnLeft.setVisibility(hasLeftBtn ? View.VISIBLE: View.GONE);
                mBtnLeft.setText(mBuilder.mBtnLeft);
                mBtnLeft.setOnClickListener(v -> {
                    if (mBuilder == null || mBuilder.mBtnLeftClickListener == null || !mBuilder.mBtnLeftClickListener.onClick(this)) {
                        dismiss();
                    }
                });
                mBtnRight.setVisibility(hasRightBtn ? View.VISIBLE: View.GONE);
                mBtnRight.setText(mBuilder.mBtnRight);
                mBtnRight.setOnClickListener(v -> {
                    if (mBuilder == null || mBuilder.mBtnRightClickListener == null || !mBuilder.mBtnRightClickListener.onClick(this)) {
                        dismiss();
                    }
                });
            }

        } else {
            // 无内容
            mLayoutBtn.setVisibility(View.GONE);
        }

        // 设置取消框
        if (TextUtils.isEmpty(mBuilder.mCancelText)) {
            mCancelText.setVisibility(View.GONE);
            mCancelLine.setVisibility(View.GONE);
        } else {
            mCancelText.setVisibility(View.VISIBLE);
            mCancelLine.setVisibility(View.VISIBLE);
            mCancelText.setText(mBuilder.mCancelText);
            mCancelText.setOnClickListener(v -> {
                // Same close rule as the other buttons: a missing listener or a false return
                // dismisses.
                if (mBuilder == null || mBuilder.mBtnCancelClickListener == null || !mBuilder.mBtnCancelClickListener.onClick(this)) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Must be set before the first show; updateBuilder runs only from onCreate, so a later Builder
     * changes only what the click handlers read.
     */
    public void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    public interface OnBtnClickListener {
        public boolean onClick(HxBottomSheetDialog dialog);
    }

    /**
     * index is the position of the tapped entry in the list passed to lists; return true to keep
     * the dialog open.
     */
    public interface OnBtnItemClickListener {
        public boolean onItemClick(HxBottomSheetDialog dialog, int index);
    }

    /**
     * Holds the options that onCreate and the click handlers read. All texts default to null,
     * which hides their views, and the list defaults to empty. mIsEditable and mHasRemoveIcon are
     * Boolean and are unboxed in updateBuilder, so they must not be set to null directly.
     */
    static public class Builder {
        protected String mIconUrl = null;
        protected String mTitle = null;
        protected String mDesc = null;
        protected String mBtnLeft = null;
        protected String mBtnRight = null;
        protected Boolean mIsEditable = false;
        protected Boolean mHasRemoveIcon = false;
        protected String mHint = null;
        protected ArrayList<String> mBtnLists = new ArrayList<>();
        protected String mCancelText;
        protected OnBtnClickListener mBtnLeftClickListener;
        protected OnBtnClickListener mBtnRightClickListener;
        protected OnBtnItemClickListener mItemClickListener;
        protected OnBtnClickListener mBtnCancelClickListener;

        // Dialog icon
        public Builder icon(String url) {
            this.mIconUrl = url;
            return this;
        }

        // Dialog title
        public Builder title(String title) {
            this.mTitle = title;
            return this;
        }

        // Dialog desc
        public Builder desc(String desc) {
            this.mDesc = desc;
            return this;
        }

        // Dialog hint
        public Builder hint(String hint) {
            this.mHint = hint;
            return this;
        }

        // Dialog 可编辑
        public Builder isEditable(boolean isEditable) {
            this.mIsEditable = isEditable;
            return this;
        }

        // Dialog remove 图标
        public Builder hasRemoveIcon(boolean hasRemoveIcon) {
            this.mHasRemoveIcon = hasRemoveIcon;
            return this;
        }

        // Dialog 左侧按钮
        public Builder btnLeft(String btn, OnBtnClickListener clickListener) {
            this.mBtnLeft = btn;
            this.mBtnLeftClickListener = clickListener;
            return this;
        }

        // Dialog 右侧侧按钮
        public Builder btnRight(String btn, OnBtnClickListener clickListener) {
            this.mBtnRight = btn;
            this.mBtnRightClickListener = clickListener;
            return this;
        }

        // Dialog 列表
        public Builder lists(ArrayList<String> btns, OnBtnItemClickListener itemClickListener) {
            // The caller's list object is stored as is, so later changes to it are seen by this
            // Builder.
            this.mBtnLists = btns;
            this.mItemClickListener = itemClickListener;
            return this;
        }

        // Dialog 取消框
        public Builder cancelText(String btn, OnBtnClickListener clickListener) {
            this.mCancelText = btn;
            this.mBtnCancelClickListener = clickListener;
            return this;
        }
    }
}
