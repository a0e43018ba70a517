package com.milavan.tmsx.app.android.component.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.middleware.service.MessageDao;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Process-wide holder of queued messages and the new-message flag. It picks a banner or a dialog
 * from the message's extra "type".
 */
public class MessageManager {

    private static MessageManager messageManager;
    /**
     * Starts true, so a fresh process reports new messages until the message centre is opened.
     */
    private boolean hasNewMsg = true;
    private LinkedList<MessageDao> messageDaoList;
    private Map<String, MessageDao> messageIdMaps;

    public static MessageManager getInstance() {
        if (messageManager == null) {
            synchronized (MessageManager.class) {
                if (messageManager == null) {
                    messageManager = new MessageManager();
                }
            }
        }
        return messageManager;
    }

    private MessageManager() {
        messageDaoList = new LinkedList<>();
        messageIdMaps = new HashMap<>();
    }

    /**
     * Keeps at most one entry per id. A repeated id drops the older entry and appends the new one
     * at the tail, so silentHandle takes the newest arrival first. messageDaoList is the lock for
     * both the list and the id map.
     */
    public void addMessage(MessageDao messageDao) {
        synchronized (messageDaoList) {
            MessageDao existsDao = messageIdMaps.get(messageDao.getId());
            if (existsDao != null) {
                messageDaoList.remove(existsDao);
            }
            messageDaoList.add(messageDao);
            messageIdMaps.put(messageDao.getId(), messageDao);
        }
    }

    public void setNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public boolean hasNewMessage() {
        return hasNewMsg;
    }

    /**
     * Any exception while showing the message is swallowed and never reaches the caller.
     */
    public void handleMessage(Activity activity, MessageDao messageDao) {
        try {
            handleMessageSafe(activity, messageDao);
        } catch (Exception e) {

        }
    }

    private void handleMessageSafe(Activity activity, MessageDao messageDao) {
        if (messageDao == null) return;
        if (messageDao.getExtra() == null) {
            return;
        }
        // A missing or empty type shows the top banner, as "top" does. "dialog" shows the confirm
        // dialog, and any other value shows nothing.
        String type = messageDao.getExtra().getString("type");
        if (TextUtils.isEmpty(type)) {
            DialogManager.getInstance().showTop(activity, messageDao);
        } else {
            switch (type) {
                case "top":
                    DialogManager.getInstance().showTop(activity, messageDao);
                    break;
                case "dialog":
                    DialogManager.getInstance().showDialog(activity, messageDao);
                    break;
                default:
                    break;
            }
        }
    }

    public void jumpMessageCenter(Activity activity) {
        // The flag is cleared before routing, so it is cleared even when no intent comes back.
        MessageManager.getInstance().setNewMsg(false);
        Intent intent = RouterManager.getInstance().openUrl(activity, "user/message/message-list.js", "milavan-tmsx/tmsx-app-weex");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Takes the most recently added message off the queue and acts on it once. An empty queue does
     * nothing.
     */
    public void silentHandle(Activity activity) {
        MessageDao messageDao = null;
        try {
            synchronized (messageDaoList) {
                if (messageDaoList.isEmpty()) {
                    return;
                }
                messageDao = messageDaoList.removeLast();
                if (messageDao == null) return;
                messageIdMaps.remove(messageDao.getId());
            }
        } catch (NoSuchElementException exception) {
            return;
        }
        // A positive notify id means a system notification was posted for it. That notification is
        // cancelled and the message is shown in-app. Otherwise the user goes straight to the
        // target or the message centre.
        if (messageDao.getNotifyID() > 0) {
            MessageUtils.cancelMessage(activity, messageDao);
            MessageManager.getInstance().handleMessage(activity, messageDao);
        } else if (!TextUtils.isEmpty(messageDao.getTarget())) {
            Intent intent = RouterManager.getInstance().openUrl(activity, messageDao.getTarget(), "milavan-tmsx/tmsx-app-weex");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        } else {
            MessageManager.getInstance().jumpMessageCenter(activity);
        }
    }
}
