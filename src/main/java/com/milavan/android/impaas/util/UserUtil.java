/*
 * Derives short two-character display labels and peer identities from user ids, falling back to
 * the conversation id when no user id is usable. The nick helpers pick an id: the peer from the
 * conversation's user list, or the message sender. Failing that, they parse the cid through
 * getOtherTitle and cut everything from the first "@". They then keep the last two characters.
 */
package com.milavan.android.impaas.util;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMUserId;
import com.milavan.android.impaas.IM;

import java.util.List;

public class UserUtil {
    /**
     * 对方昵称
     * 单聊从UserId中取，如果没有，从cid中取对方的部分。
     *
     * */
    public static String getOtherNick(AIMConversation conversation,String selfUid) {
            // conversation must be non-null. The helper returns the first id that is not selfUid,
            // or the first id if all of them match.
            AIMUserId userId = getOtherUserID(conversation.getUserids(), selfUid);
            String nick = null;
            if (userId != null && !TextUtils.isEmpty(userId.getUid())) {
                nick = userId.getUid();
            } else {
                // getOtherTitle returns "" for an empty cid, so nick is never null here.
                nick = getOtherTitle(conversation.getCid());
                if (nick.contains("@")) {
                    // Example: "123@abc" keeps "123".
                    String[] split = nick.split("@");
                    nick = split[0];
                }
            }
            // 数字占位很大，保留最后两位
            if( nick.length() > 2){
                return nick.substring(nick.length() - 2);
            }
            return nick;

    }
    /**
     * 对方昵称
     * 从message的发送者获取，如果没有，从cid中取对方的部分。
     *
     * */
    public static String getOtherNick(AIMMessage message) {
            AIMUserId userId = message.getSender();
            String nick = null;
            if(userId != null && !TextUtils.isEmpty(userId.getUid())){
                nick = userId.getUid();
            }else{
                nick = getOtherTitle(message.getCid());
                if(nick.contains("@")){
                    String[] split = nick.split("@");
                    nick = split[0];
                }
            }
            if( nick.length() > 2){
                return nick.substring(nick.length() - 2);
            }
            return nick;
    }

    /**
     * 自己昵称，保留UID最后两位。
     *
     * */
    public static String getSelfNick(String userId) {
        // 数字占位很大，保留最后两位
        if( userId.length() > 2){
            return userId.substring(userId.length() - 2);
        }
        return userId;
    }

    /**
     * 找到AIMConversation 中的对方uid
     * @param uids con获得的uid列表
     * @param selfUid 自己的uid
     * @return 如果uids为空返回null；如果uids里面的都是自己，返回第一个。
     * */
    public static AIMUserId getOtherUserID(List<AIMUserId> uids,String selfUid){
            if(uids!=null&&uids.size()>0) {
                for(AIMUserId id:uids){
                    // TextUtils.equals treats two nulls as equal, so a null uid matches a null
                    // selfUid.
                    if (!TextUtils.equals(id.getUid(),selfUid)){
                        return  id;
                    }
                }
                return uids.get(0);
            }else {
                return  null;
            }
    }

    /**
     * 判断是否是自己发送的消息
     * 发送者uid为空时，mid里面会包含uid
     * */
    public static boolean isSelfMessage(AIMMessage message, String selfid){
        // The sender must be non-null. When its uid is empty, the check falls back to a substring
        // match on the message id.
        if(TextUtils.isEmpty(message.getSender().getUid())){
            return  message.getMid().contains(selfid);
        }
        return  TextUtils.equals(selfid,message.getSender().getUid());
    }


    /**
     * 从形如 a:b 的cid中取出不含当前用户uid的部分，否则返回cid
     * */
    private static String getOtherTitle(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return "";
        }
        // Example: cid "12:34" with current uid "12" returns "34". Matching uses contains, so a
        // part that merely includes the uid counts as self. A cid that does not split into exactly
        // two parts, or whose two parts both contain the uid, is returned whole.
        String[] split = cid.split(":");
        if (split.length == 2) {
            for (int i = 0; i < split.length; i++) {
                if (!split[i].contains(IM.getInstance().getCurrentUid().getUid()))
                    return split[i];
            }
        }
        return cid;
    }
}
