/*
 * Renders messages as cards with a sender avatar, a title, body text and a column of tappable
 * action buttons. refresh swaps in a list and sorts it oldest first by creation time.
 * onBindViewHolder decodes each message's custom-content bytes as JSON into CustomMessageModel to
 * fill the card, and a button tap forwards its URL to the launch callback if one is set.
 */
package com.milavan.android.impaas.ui.notice;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.fastjson.JSON;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.model.CustomMessageModel;
import com.milavan.android.impaas.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.BaseViewHolder> {

    private Context mContext;
    private List<AIMMessage> mList;

    public NoticeAdapter(Context context, List<AIMMessage> list) {
        this.mContext = context;
        this.mList = list;

    }

    /**
     * Adopts the caller's list itself and sorts it in place, so the caller sees the new order too;
     * for example, createdAt values 300, 100, 200 end up as 100, 200, 300.
     */
    public void refresh(List<AIMMessage> list) {
        this.mList = list;
        Collections.sort((List) this.mList, comparator);
        this.notifyDataSetChanged();
    }

    /**
     * Ascending by createdAt: o1 at 200 and o2 at 100 gives 1, placing o2 first; ties return 0,
     * and Collections.sort, being stable, keeps their arrival order.
     */
    private Comparator comparator = new Comparator<AIMMessage>() {
        @Override
        public int compare(AIMMessage o1, AIMMessage o2) {
            if (o1.getCreatedAt() > o2.getCreatedAt()) {
                return 1;
            } else if (o1.getCreatedAt() == o2.getCreatedAt()) {
                return 0;
            } else {
                return -1;
            }
        }
    };

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_chat_custom, parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        AIMMessage message = mList.get(position);
        // Own messages take the nickname for the current uid and others take it from the message;
        // the avatar shows that name as text.
        if (UserUtil.isSelfMessage(message, IM.getInstance().getCurrentUid().getUid())) {
            holder.setIcon(UserUtil.getSelfNick(IM.getInstance().getCurrentUid().getUid()));
        } else {
            holder.setIcon(UserUtil.getOtherNick(message));
        }

        // Holders are recycled, so the previous row's buttons must be removed before new ones are
        // added, or they would pile up.
        holder.clearAction();
        // The title is the custom content's title followed directly by the numeric creation time,
        // with no separator.
        holder.setTitle(message.content.getCustomContent().getTitle()+""+message.getCreatedAt());
        // The payload bytes are decoded with the platform default charset before JSON parsing; an
        // empty result skips the body and the buttons.
        final String jsonStr = new String(message.content.getCustomContent().binaryData);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                CustomMessageModel customMessageModel = JSON.parseObject(jsonStr, CustomMessageModel.class);
                holder.setMsg(customMessageModel.content);
                holder.setButtons(customMessageModel.buttonInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        private AvatarImageView iv_icon;
        private TextView tv_msg;
        private TextView tv_title;
        private LinearLayout lly_action;


        public BaseViewHolder(View itemView) {
            super(itemView);

            iv_icon = (AvatarImageView) itemView.findViewById(R.id.iv_icon);
            tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
            tv_title= (TextView) itemView.findViewById(R.id.tv_title);
            lly_action = (LinearLayout) itemView.findViewById(R.id.lly_action);
        }

        public void setIcon(String name) {
            int color = ContextCompat.getColor(mContext, R.color.ui_common_blue_color);
            iv_icon.setTextAndColor(name, color);
        }

        public void setMsg(String msg) {
            tv_msg.setText(msg);
        }

        public void clearAction() {
            lly_action.removeAllViews();
        }

        public void setTitle(String title){
            tv_title.setText(title);
        }

        public void setButtons(ArrayList<CustomMessageModel.ButtonInfo> buttonInfo) {
            // A null or empty button list adds nothing, leaving the action area as clearAction
            // left it.
            if (buttonInfo == null || buttonInfo.size() == 0) return;

            // Each button adds two children, a divider and then a label, so two buttons make four
            // views in lly_action.
            for (final CustomMessageModel.ButtonInfo b : buttonInfo) {
                //分割线
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ui_common_gray_color));
                // A full-width strip one pixel high, with a 10-pixel top margin, serves as the
                // divider.
                LinearLayout.LayoutParams lv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lv.topMargin = 10;
                lly_action.addView(frameLayout, lv);
                //action
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                TextView textView = new TextView(mContext);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18);
                textView.setTextColor(mContext.getResources().getColor(R.color.ui_common_blue_color));
                textView.setPadding(8, 8, 8, 8);
                textView.setText(b.buttonTitle);
                lly_action.addView(textView, lp);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback is looked up at tap time, not at bind time, so one set
                        // later still applies; with none set, the tap does nothing.
                        final IM.OnLaunchCallback onLaunchCallback = IM.getInstance().getOnLaunchCallback();
                        if (null != onLaunchCallback) {
                            onLaunchCallback.onLaunch(b.actionUrl);
                        }
                    }
                });
            }
        }
    }
}
