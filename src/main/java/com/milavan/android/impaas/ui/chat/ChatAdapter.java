/*
 * Shows a conversation's messages in a RecyclerView, oldest first. The adapter keeps the list it
 * was given, and refresh and addMessage both re-sort it by creation time with the shared
 * comparator before redrawing every row. getItemViewType combines the content type with whether
 * the current user sent the message to pick a ChatConstant code. onCreateViewHolder inflates a
 * layout for that code, and onBindViewHolder computes the code again to decide which fields to
 * fill. Custom messages carry a JSON payload that becomes a title, a text and a row of tappable
 * actions passed to the IM launch callback.
 */
package com.milavan.android.impaas.ui.chat;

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
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.fastjson.JSON;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.model.CustomMessageModel;
import com.milavan.android.impaas.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.BaseViewHolder> {

    private Context mContext;

    /**
     * This is the caller's list, not a copy, and the constructor does not sort it, so the rows are
     * only in time order after refresh or addMessage. A null list shows as zero rows.
     */
    private List<AIMMessage> mList;

    public ChatAdapter(Context context, List<AIMMessage> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Sorts the passed list in place, so the caller's list is reordered too, then redraws every
     * row.
     */
    public void refresh(List<AIMMessage> list) {
        mList = list;
        Collections.sort(mList, comparator);
        notifyDataSetChanged();
    }

    /**
     * Sorts by getCreatedAt, ascending. A message created at 100 comes before one created at 200.
     * Equal times compare as 0, and because Collections.sort is stable, such messages keep their
     * current relative order.
     */
    private Comparator comparator = new Comparator<AIMMessage>() {
        @Override
        public int compare(AIMMessage aimMessage, AIMMessage t1) {
            if (aimMessage.getCreatedAt() > t1.getCreatedAt()) {
                return 1;
            } else if (aimMessage.getCreatedAt() == t1.getCreatedAt()) {
                return 0;
            }
            return -1;
        }
    };

    /**
     * Skips any message for which contains, using the message's equals, already finds a match, so
     * the same message is not added twice. It then re-sorts, so a batch that arrives out of time
     * order still ends up in place.
     */
    public void addMessage(List<AIMMessage> list) {
        for (AIMMessage msg : list) {
            if (!mList.contains(msg)) {
                mList.add(msg);
            }
        }
        Collections.sort(mList, comparator);
        notifyDataSetChanged();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Text from other users and text from the current user get different bubbles. Both custom
        // codes share item_chat_custom and a CustomViewHolder, because onBindViewHolder casts to
        // that class for those codes.
        switch (viewType) {
            case ChatConstant.CONTENT_TYPE_TEXT: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_text, parent, false);
                holder = new BaseViewHolder(itemView);
                break;
            }
            case ChatConstant.CONTENT_TYPE_TEXT_ME: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_text_self, parent, false);
                holder = new BaseViewHolder(itemView);
                break;
            }
            case ChatConstant.CONTENT_TYPE_CUSTOM: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_custom, parent, false);
                holder = new CustomViewHolder(itemView);
                break;
            }
            case ChatConstant.CONTENT_TYPE_CUSTOM_ME: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_custom, parent, false);
                holder = new CustomViewHolder(itemView);
                break;
            }
            default: {
                // Image, audio and video messages get the plain bubble; a holder needs a view.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_text, parent, false);
                holder = new BaseViewHolder(itemView);
                break;
            }
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        AIMMessage msg = mList.get(position);
        AIMMsgContentType type = msg.getContent().getContentType();
        boolean isSelf = UserUtil.isSelfMessage(msg, IM.getInstance().getCurrentUid().getUid());
        int T = 0;
        switch (type) {
            case CONTENT_TYPE_TEXT: {
                if (isSelf) {
                    T = ChatConstant.CONTENT_TYPE_TEXT_ME;
                } else {
                    T = ChatConstant.CONTENT_TYPE_TEXT;
                }
                break;
            }
            case CONTENT_TYPE_IMAGE: {
                if (isSelf) {
                    T = ChatConstant.CONTENT_TYPE_IMAGE_ME;
                } else {
                    T = ChatConstant.CONTENT_TYPE_IMAGE;
                }
                break;
            }
            case CONTENT_TYPE_AUDIO: {
                if (isSelf) {
                    T = ChatConstant.CONTENT_TYPE_AUDIO_ME;
                } else {
                    T = ChatConstant.CONTENT_TYPE_AUDIO;
                }
                break;
            }
            case CONTENT_TYPE_VIDEO: {
                if (isSelf) {
                    T = ChatConstant.CONTENT_TYPE_VIDEO_ME;
                } else {
                    T = ChatConstant.CONTENT_TYPE_VIDEO;
                }
                break;
            }
            case CONTENT_TYPE_CUSTOM: {
                if (isSelf) {
                    T = ChatConstant.CONTENT_TYPE_CUSTOM_ME;
                } else {
                    T = ChatConstant.CONTENT_TYPE_CUSTOM;
                }
                break;
            }
            default: {
                T = ChatConstant.CONTENT_TYPE_TEXT;
                break;
            }
        }
        return T;

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AIMMessage msg = mList.get(position);
        if (UserUtil.isSelfMessage(msg, IM.getInstance().getCurrentUid().getUid())) {
            holder.setIcon(UserUtil.getSelfNick(IM.getInstance().getCurrentUid().getUid()));
        } else {
            holder.setIcon(UserUtil.getOtherNick(msg));
        }
        // The type is recomputed from the same message that onCreateViewHolder used, so for the
        // custom codes the holder is the CustomViewHolder that the cast below expects.
        int type = getItemViewType(position);
        switch (type) {
            case ChatConstant.CONTENT_TYPE_TEXT:
            case ChatConstant.CONTENT_TYPE_TEXT_ME: {
                holder.setMsg(msg.getContent().getTextContent().getText());
                break;
            }
            // A recycled custom holder still holds the buttons added for an earlier message, so
            // the action row is cleared before the title and buttons are filled again.
            case ChatConstant.CONTENT_TYPE_CUSTOM:
            case ChatConstant.CONTENT_TYPE_CUSTOM_ME: {
                ((CustomViewHolder) holder).clearAction();
                ((CustomViewHolder) holder).setTitle(msg.getContent().getCustomContent().getTitle());
                // The payload bytes are decoded with the platform default charset. If the payload
                // is empty, parsing is skipped.
                String content = new String(msg.getContent().getCustomContent().binaryData);
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // fastjson maps the payload onto CustomMessageModel. A parse failure is
                        // caught and only printed, so a malformed payload does not stop the list
                        // from binding.
                        CustomMessageModel model = JSON.parseObject(content, CustomMessageModel.class);
                        ((CustomViewHolder) holder).setMsg(model.content);
                        ((CustomViewHolder) holder).setButtons(model.buttonInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Image, audio and video codes bind only the avatar.
            default: {
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Finds the avatar and message views once, when the row view is built, so each bind only sets
     * values.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        private AvatarImageView iv_icon;
        private TextView tv_msg;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_icon = (AvatarImageView) itemView.findViewById(R.id.iv_icon);
            tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
        }

        public void setIcon(String nick) {
            int defaultColor = ContextCompat.getColor(mContext, R.color.ui_common_blue_color);
            iv_icon.setTextAndColor(nick, defaultColor);

        }

        public void setMsg(String msg) {
            tv_msg.setText(msg);
        }
    }

    class CustomViewHolder extends BaseViewHolder {

        private TextView tv_title;
        private LinearLayout lly_action;

        public CustomViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            lly_action = (LinearLayout) itemView.findViewById(R.id.lly_action);
        }

        public void clearAction() {
            lly_action.removeAllViews();
        }

        public void setTitle(String title) {
            tv_title.setText(title);
        }

        /**
         * For each button this adds a 1-pixel gray divider with a 10-pixel top margin, then a
         * centered 18sp label. A null or empty list adds nothing, which leaves the row as
         * clearAction left it.
         */
        public void setButtons(ArrayList<CustomMessageModel.ButtonInfo> list) {
            if (list == null || list.size() == 0) {
                return;
            }
            for (final CustomMessageModel.ButtonInfo buttonInfo : list) {
                FrameLayout fly = new FrameLayout(mContext);
                fly.setBackgroundColor(mContext.getResources().getColor(R.color.ui_common_gray_color));
                LinearLayout.LayoutParams flyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                flyParams.topMargin = 10;
                lly_action.addView(fly, flyParams);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                TextView textView = new TextView(mContext);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18f);
                textView.setTextColor(mContext.getResources().getColor(R.color.ui_common_blue_color));
                textView.setPadding(8, 8, 8, 8);
                textView.setText(buttonInfo.buttonTitle);
                lly_action.addView(textView, params);
                // Because buttonInfo is final, each listener captures its own button. The launch
                // callback is looked up when the label is tapped, so a callback registered after
                // binding is still used; with none registered, a tap does nothing.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IM.OnLaunchCallback onLaunchCallback = IM.getInstance().getOnLaunchCallback();
                        if (onLaunchCallback != null) {
                            onLaunchCallback.onLaunch(buttonInfo.actionUrl);
                        }
                    }
                });
            }
        }
    }
}
