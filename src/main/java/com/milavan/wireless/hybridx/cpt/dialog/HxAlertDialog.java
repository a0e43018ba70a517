/*
 * Full-screen dialog whose optional icon, title, description, text field and buttons are all
 * driven by a Builder. The Builder must be passed through setBuilder before the dialog is first
 * created, because onCreate inflates the layout and applies the Builder once through
 * updateBuilder. A missing Builder makes the dialog dismiss itself. Buttons come either as a list
 * or as a left/right pair, and each click listener's return value decides whether the dialog stays
 * open.
 */
package com.milavan.wireless.hybridx.cpt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class HxAlertDialog extends HxBaseDialog {

    /**
     * The click handlers re-read this at click time, so a null Builder at that point simply
     * dismisses the dialog.
     */
    private Builder mBuilder;

    private View mLayoutOutter; //空白区域
    private View mLayoutContent; //内容区
    private TextView mTvTitle, mTvDesc; //标题描述
    private EditText mEditText; //输入框
    private View mLayoutBtn; //按钮区域
    private View mLayoutNormalBtn; //普通按钮
    private ListView mBtnListView; //按钮列表
    private TextView mBtnLeft, mBtnRight; //两个按钮
    private View mBtnLeftDivider;
    private ImageView mIconImage;
    private ImageView mRemoveIcon;
    private RelativeLayout mEditLayout;


    public HxAlertDialog(Context context) {
        super(context);
    }

    public HxAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_alert_dialog);

        // find view
        mLayoutOutter = findViewById(R.id.layoutOutter);
        mLayoutContent = findViewById(R.id.layoutContent);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvDesc = findViewById(R.id.tvDesc);
        mEditText = findViewById(R.id.edit);
        mLayoutBtn = findViewById(R.id.layoutBtn);
        mLayoutNormalBtn = findViewById(R.id.normalBtnLayout);
        mBtnListView = findViewById(R.id.chosenBtnList);
        mBtnLeft = findViewById(R.id.btnLeft);
        mBtnLeftDivider = findViewById(R.id.btnLeftDivider);
        mBtnRight = findViewById(R.id.btnRight);

        mIconImage = findViewById(R.id.hx_dialog_image);
        mRemoveIcon = findViewById(R.id.hx_remove);
        mEditLayout = findViewById(R.id.edit_layout);

        updateBuilder();
    }

    @Override
    public void show() {
        // The window is adjusted after super.show, once it exists. Match-parent size, zero decor
        // padding and a transparent background let the layout itself cover the whole screen.
        super.show();
        try {
            //窗口铺满并使用透明背景
            Window dialogWindow = getWindow();
            if (dialogWindow != null){
                View view = dialogWindow.getDecorView();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setPadding(0, 0, 0, 0);
                view.setBackgroundResource(android.R.color.transparent);
                dialogWindow.setAttributes(layoutParams);
            }
        } catch (Exception e){
            // If adjusting the window fails, the error is printed and the dialog stays shown as it
            // is.
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void updateBuilder() {
        // Without a Builder there is nothing to display, so the dialog closes itself right after
        // creation.
        if (mBuilder == null) {
            //都没传Builder，你这个Dialog是来干嘛的？
            dismiss(); //隐藏之
            return;
        }

        // The icon loads through Glide from the URL; an empty or null URL hides the image view.
        if (!TextUtils.isEmpty(mBuilder.mIconUrl)) {
            mIconImage.setVisibility(View.VISIBLE);
            Glide.with(mIconImage.getContext())
                    .load(mBuilder.mIconUrl)
                    .into(mIconImage);
        } else {
            mIconImage.setVisibility(View.GONE);
        }

        // The content block is hidden only when the title and description are both empty and there
        // is no text field; otherwise each part is shown or hidden on its own.
        if (TextUtils.isEmpty(mBuilder.mTitle) && TextUtils.isEmpty(mBuilder.mDesc) && !mBuilder.mIsEditable) {
            //都没传内容
            mLayoutContent.setVisibility(View.GONE); //隐藏之
        } else {
            mLayoutContent.setVisibility(View.VISIBLE); //显示之
            mTvTitle.setVisibility(TextUtils.isEmpty(mBuilder.mTitle) ? View.GONE : View.VISIBLE);
            mTvTitle.setText(mBuilder.mTitle);

            mTvDesc.setVisibility(TextUtils.isEmpty(mBuilder.mDesc) ? View.GONE : View.VISIBLE);
            mTvDesc.setText(mBuilder.mDesc);
            // Defaults to 2 lines unless descMaxLines was called.
            mTvDesc.setMaxLines(mBuilder.mDescMaxLines);

            mEditLayout.setVisibility(mBuilder.mIsEditable ? View.VISIBLE : View.GONE);
            mEditText.setHint(mBuilder.mHint);
            mEditText.setCompoundDrawables(null, null, mBuilder.mHasRemoveIcon ? getContext().getResources().getDrawable(R.drawable.hx_remove_icon) : null, null);

            mRemoveIcon.setVisibility(mBuilder.mHasRemoveIcon ? View.VISIBLE : View.GONE);
            // The clear icon empties the text field but does not close the dialog.
            mRemoveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditText.setText("");
                }
            });

        }

        // The left button needs both mNeedBtnLeft and non-empty text. For example,
        // btnLeft("Cancel", l) combined with needBtnLeft(false) shows no left button.
        boolean hasBtnLeft = mBuilder.mNeedBtnLeft && !TextUtils.isEmpty(mBuilder.mBtnLeft);
        boolean hasBtnRight = !TextUtils.isEmpty(mBuilder.mBtnRight);
        // A non-empty list takes precedence over the left/right pair, which is then hidden
        // entirely.
        boolean hasBtnList = mBuilder.mBtnLists.size() > 0; //是否是列表按钮

        if (hasBtnLeft || hasBtnRight || hasBtnList) {
            //至少有一个按钮
            mLayoutBtn.setVisibility(View.VISIBLE); //显示之
            if (hasBtnList) {
                //是列表按钮
                mBtnListView.setVisibility(View.VISIBLE); //显示之
                mLayoutNormalBtn.setVisibility(View.GONE); //隐藏掉普通按钮

                HxBtnListAdapter listAdapter = new HxBtnListAdapter(mBtnListView.getContext(), mBuilder.mBtnLists);
                mBtnListView.setAdapter(listAdapter);
                mBtnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Dismisses unless a listener exists and returns true for the tapped
                        // position; with no listener, every tap closes the dialog.
                        boolean dismiss = mBuilder == null || mBuilder.mItemClickListener == null || !mBuilder.mItemClickListener.onItemClick(HxAlertDialog.this, position);
                        if (dismiss) {
                            dismiss();
                        }
                    }
                });
            } else {
                mBtnListView.setVisibility(View.GONE); //隐藏掉列表按钮
                mLayoutNormalBtn.setVisibility(View.VISIBLE); //显示之
                //普通按钮
                mBtnLeft.setVisibility(hasBtnLeft ? View.VISIBLE : View.GONE);
                // The divider shows only when both buttons are shown, so a lone right button gets
                // no divider.
                mBtnLeftDivider.setVisibility((hasBtnLeft && hasBtnRight) ? View.VISIBLE : View.GONE);
                mBtnLeft.setText(mBuilder.mBtnLeft);
                mBtnLeft.setOnClickListener(view -> {
                    // Same rule as the list: a true return keeps the dialog open, while false or a
                    // missing listener closes it.
                    boolean dismiss = mBuilder == null || mBuilder.mBtnLeftClickListener == null || !mBuilder.mBtnLeftClickListener.onClick(HxAlertDialog.this);
                    if (dismiss) {
                        dismiss();
                    }
                });

                mBtnRight.setVisibility(hasBtnRight ? View.VISIBLE : View.GONE);
                mBtnRight.setText(mBuilder.mBtnRight);
                mBtnRight.setOnClickListener(view -> {
                    boolean dismiss = mBuilder == null || mBuilder.mBtnRightClickListener == null || !mBuilder.mBtnRightClickListener.onClick(HxAlertDialog.this);
                    if (dismiss) {
                        dismiss();
                    }
                });
            }
        } else {
            //一个按钮都没有
            mLayoutBtn.setVisibility(View.GONE); //隐藏之
        }
    }

    //************************* Setter *************************
    public void setBuilder(Builder builder) {
        // Takes effect only if called before onCreate, because nothing re-applies the Builder to
        // the views afterwards.
        mBuilder = builder;
    }

    /**************************** 回调 ****************************/
    public interface OnBtnClickListener {
        /**
         * 返回 true 表示已处理点击事件，对话框不关闭；false 表示关闭对话框
         */
        boolean onClick(HxAlertDialog dialog);
    }

    /**
     * Same contract as OnBtnClickListener, with the zero-based position of the tapped list entry:
     * returning true keeps the dialog open.
     */
    public interface OnBtnItemClickListener {
        boolean onItemClick(HxAlertDialog dialog, int position);
    }

    /**************************** Builder ****************************/
    public static class Builder {
        /**
         * Every field is optional; with all defaults, updateBuilder hides the icon, the content
         * block and the button area.
         */
        protected String mIconUrl = null;
        protected String mTitle = null;
        protected String mDesc = null;
        protected int mDescMaxLines = 2;
        protected String mBtnLeft = null;
        protected String mBtnRight = null;
        protected boolean mNeedBtnLeft = true;
        protected OnBtnClickListener mBtnLeftClickListener;
        protected OnBtnClickListener mBtnRightClickListener;
        /**
         * Editable mode shows the text field with mHint as its hint; mHasRemoveIcon additionally
         * shows the clear icon.
         */
        protected Boolean mIsEditable = false;
        protected Boolean mHasRemoveIcon = false;
        protected String mHint = null;

        protected OnBtnItemClickListener mItemClickListener;
        /**
         * While this list is empty, the left/right buttons are used instead.
         */
        protected ArrayList<String> mBtnLists = new ArrayList<>();

        public Builder icon(String icon) {
            mIconUrl = icon;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder desc(String desc) {
            mDesc = desc;
            return this;
        }

        public Builder descMaxLines(int maxLines) {
            mDescMaxLines = maxLines;
            return this;
        }

        public Builder hint(String hint) {
            mHint = hint;
            return this;
        }

        public Builder isEditable(boolean isEditable) {
            mIsEditable = isEditable;
            return this;
        }

        public Builder hasRemoveIcon(boolean hasRemoveIcon) {
            mHasRemoveIcon = hasRemoveIcon;
            return this;
        }

        /** false hides the left button even when one is given. */
        public Builder needBtnLeft(boolean needBtnLeft) {
            mNeedBtnLeft = needBtnLeft;
            return this;
        }

        public Builder btnLeft(String btnTxt, OnBtnClickListener onClickListener) {
            mBtnLeft = btnTxt;
            mBtnLeftClickListener = onClickListener;
            return this;
        }

        public Builder btnRight(String btnTxt, OnBtnClickListener onClickListener) {
            mBtnRight = btnTxt;
            mBtnRightClickListener = onClickListener;
            return this;
        }

        /**
         * A non-empty list switches the dialog to list buttons, so btnLeft and btnRight are then
         * ignored.
         */
        public Builder lists(ArrayList<String> liststxt, OnBtnItemClickListener onItemClickListener) {
            mBtnLists = liststxt;
            mItemClickListener = onItemClickListener;
            return this;
        }

    }
}
