/*
 * Binds conversations to RecyclerView rows that show an avatar, a display name, the last-modified
 * time and a preview of the last message. The display name is read from JSON user info stored in
 * the conversation's extension map under the other participant's uid, and falls back to the
 * conversation id. Tapping a row opens the chat screen when a current uid exists. A long press
 * puts the row's conversation in the view tag and hands the view to an external listener. The list
 * is shared with the caller: adding and removing change it in place, while refresh swaps it for
 * another list.
 */
package com.milavan.android.impaas.ui.session;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.fastjson.JSON;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.chat.ChatActivity;
import com.milavan.android.impaas.ui.model.SimpleUserInfo;
import com.milavan.android.impaas.util.DateTimeUtil;
import com.milavan.android.impaas.util.ToastUtil;
import com.milavan.android.impaas.util.UserUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.BaseViewHolder> {

    private Context mContext;
    private List<AIMConversation> mList;
    private View.OnLongClickListener mOnLongClickListener;

    public SessionAdapter(Context context, List<AIMConversation> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The list reference is replaced, not copied, so later add and remove calls change the
     * caller's list passed in here.
     */
    public void refresh(List<AIMConversation> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, then rebinds every row.
     */
    public void addConversations(List<AIMConversation> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the argument. If none matches, the list is unchanged but
     * every row is still rebound.
     */
    public void removeConversation(AIMConversation aimConversation) {
        mList.remove(aimConversation);
        notifyDataSetChanged();
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    @Override
    public SessionAdapter.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_session, viewGroup, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SessionAdapter.BaseViewHolder baseViewHolder, int position) {
        AIMConversation aimConversation = mList.get(position);
        // The avatar first gets the other participant's nick; system conversations overwrite it
        // with the resolved name below.
        baseViewHolder.setIcon(UserUtil.getOtherNick(aimConversation, IM.getInstance().getCurrentUid().getUid()));
        // The other participant's uid is the key into the extension map, whose values hold that
        // user's info as JSON.
        AIMUserId otherUserID = UserUtil.getOtherUserID(aimConversation.getUserids(), IM.getInstance().getCurrentUid().getUid());
        HashMap<String, String> extension = aimConversation.getExtension();
        String userInfo = null;
        if (otherUserID != null) {
            userInfo = extension.get(otherUserID.getUid());
        }
        String name = null;
        // With no stored info, the conversation id is shown as the name.
        if (TextUtils.isEmpty(userInfo)) {
            name = aimConversation.getCid();
        } else {
            name = JSON.parseObject(userInfo, SimpleUserInfo.class).name;
        }
        baseViewHolder.setName(name);
        baseViewHolder.setTime(aimConversation.getModifyTime());
        AIMMessage aimMessage = aimConversation.getLastMsg();
        // An extension entry "conversationType" equal to 1 marks a system conversation. It then
        // gets the resolved name as its avatar text and a prefixed preview.
        if (extension.containsKey("conversationType") && Integer.parseInt(extension.get("conversationType")) == 1) {
            baseViewHolder.setIcon(name);
            baseViewHolder.setLastMsg(aimMessage, true);
        } else {
            baseViewHolder.setLastMsg(aimMessage, false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Each holder caches its four views and attaches its click handlers once, when the holder is
     * created. Because holders are recycled, the handlers look up the bound item at event time and
     * do not capture it.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        private AvatarImageView iv_icon;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_last_msg;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_icon = (AvatarImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_last_msg = (TextView) itemView.findViewById(R.id.tv_last_msg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's position at the moment of the tap, so a
                    // recycled holder opens the conversation it currently shows.
                    int position = getLayoutPosition();
                    AIMConversation aimConversation = mList.get(position);
                    if (IM.getInstance().getCurrentUid() != null) {
                        ChatActivity.launch(mContext, aimConversation);
                    } else {
                        ToastUtil.show(mContext, "消息初始化失败");
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnLongClickListener != null) {
                        int position = getLayoutPosition();
                        AIMConversation aimConversation = mList.get(position);
                        // The tag carries the conversation, because the listener only receives the
                        // view.
                        view.setTag(aimConversation);
                        mOnLongClickListener.onLongClick(view);
                        // Returning true consumes the long press, whatever the external listener
                        // returns.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        public void setIcon(String name) {
            // Every avatar uses the same background colour; only the text from the name changes.
            int backGroundColor = ContextCompat.getColor(mContext, R.color.ui_common_blue_color);
            iv_icon.setTextAndColor(name, backGroundColor);
        }

        public void setName(String name) {
            tv_name.setText(name);
        }

        public void setTime(long time) {
            // The time is taken as epoch milliseconds. Zero or a negative value hides the time
            // view instead of showing 1970.
            if (time > 0) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(DateTimeUtil.getTimeFormatText(new Date(time)));
            } else {
                tv_time.setVisibility(View.GONE);
            }
        }

        /**
         * Builds the preview. Custom content of type 1 shows its title, or its summary if the
         * title is empty. Text content shows its text. Any other type leaves the preview empty,
         * and system conversations still get the prefix.
         */
        public void setLastMsg(AIMMessage aimMessage, boolean isSystem) {
            if (aimMessage.getContent() != null) {
                AIMMsgContent aimMsgContent = aimMessage.getContent();
                AIMMsgContentType aimMsgContentType = aimMsgContent.getContentType();
                String msg = "";
                switch (aimMsgContentType) {
                    case CONTENT_TYPE_CUSTOM:
                        if (aimMsgContent.getCustomContent() != null) {
                            if (aimMsgContent.getCustomContent().getType() == 1) {
                                msg = aimMsgContent.getCustomContent().getTitle();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = aimMsgContent.getCustomContent().getSummary();
                                }
                            }
                        }
                        break;
                    case CONTENT_TYPE_TEXT:
                        if (aimMsgContent.getTextContent() != null) {
                            msg = aimMsgContent.getTextContent().getText();
                        }
                        break;
                    default:
                        break;
                }
                if (isSystem) {
                    msg = "[系统消息]：" + msg;
                }
                tv_last_msg.setText(msg);
            }
        }
    }
}
