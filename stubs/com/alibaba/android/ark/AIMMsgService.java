// Stand-in for the IM SDK: messages of the user's conversations on the device: send (stored in its conversation), page back, mark read.
package com.alibaba.android.ark;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMMsgService {
    private final AIMManager manager;
    private final CopyOnWriteArrayList<AIMMsgListener> listeners = new CopyOnWriteArrayList<AIMMsgListener>();
    private final CopyOnWriteArrayList<AIMMsgChangeListener> changeListeners = new CopyOnWriteArrayList<AIMMsgChangeListener>();

    AIMMsgService(AIMManager manager) {
        this.manager = manager;
    }

    public void AddMsgListener(AIMMsgListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void AddMsgChangeListener(AIMMsgChangeListener listener) {
        if (listener != null) {
            changeListeners.addIfAbsent(listener);
        }
    }

    /**
     * Stores the message in its conversation as sent by the signed-in user, makes it the
     * conversation's last message, and tells the listeners. An image must be a file on the device.
     */
    public void SendMessage(AIMMsgSendMessage send, AIMMsgSendMsgListener listener, HashMap<String, String> extra) {
        AIMError error = manager.checkAuthed();
        if (error == null && (send == null || send.content == null || send.content.contentType == null)) {
            error = new AIMError(AIMManager.ERR_INVALID_PARAM, "empty message");
        }
        boolean image = error == null && send.content.contentType == AIMMsgContentType.CONTENT_TYPE_IMAGE;
        if (image && (send.content.imageContent == null || send.content.imageContent.localPath == null
                || !new File(send.content.imageContent.localPath).isFile())) {
            error = new AIMError(AIMManager.ERR_INVALID_PARAM, "no image file");
        }
        AIMConversation conv = null;
        AIMMessage msg = null;
        if (error == null) {
            synchronized (manager.store) {
                conv = manager.store.find(send.cid);
                if (conv == null) {
                    error = AIMConvService.notFound(send.cid);
                } else {
                    msg = new AIMMessage();
                    msg.cid = conv.cid;
                    // Each message gets its own id objects, so the JSON of a message list holds no
                    // shared references.
                    msg.sender = copy(manager.getUserId());
                    msg.createdAt = manager.store.nextTime();
                    msg.mid = msg.sender.uid + ":" + msg.createdAt;
                    msg.content = send.content;
                    msg.receivers = new ArrayList<AIMUserId>();
                    for (AIMUserId id : send.receivers != null ? send.receivers : conv.userids) {
                        msg.receivers.add(copy(id));
                    }
                    msg.read = true;
                    manager.store.messagesOf(conv.cid).add(msg);
                    conv.lastMsg = msg;
                    conv.modifyTime = msg.createdAt;
                    manager.save();
                }
            }
        }
        if (msg == null) {
            if (listener != null) {
                listener.OnFailure(error);
            }
            return;
        }
        if (image) {
            for (AIMMsgChangeListener l : changeListeners) {
                l.OnMsgSendMediaProgressChanged(new AIMMsgSendMediaProgress(msg.cid, msg.mid, 1.0));
            }
        }
        if (listener != null) {
            listener.OnProgress(1.0);
        }
        ArrayList<AIMNewMessage> added = new ArrayList<AIMNewMessage>();
        added.add(new AIMNewMessage(msg));
        for (AIMMsgListener l : listeners) {
            l.OnAddedMessages(added);
        }
        manager.GetConvService().notifyLastMessageChanged(conv);
        if (listener != null) {
            listener.OnSuccess(msg);
        }
    }

    /** Up to count messages created before cursor, oldest first. */
    public void ListPreviousMsgs(String cid, long cursor, int count, AIMMsgListPreviousMsgsListener listener) {
        ArrayList<AIMMessage> page = new ArrayList<AIMMessage>();
        boolean hasMore = false;
        boolean found;
        synchronized (manager.store) {
            found = manager.store.find(cid) != null;
            if (found) {
                ArrayList<AIMMessage> all = manager.store.messagesOf(cid);
                int end = all.size();
                while (end > 0 && all.get(end - 1).createdAt >= cursor) {
                    end--;
                }
                int start = Math.max(0, end - Math.max(0, count));
                page.addAll(all.subList(start, end));
                hasMore = start > 0;
            }
        }
        if (found) {
            listener.OnSuccess(page, hasMore);
        } else {
            listener.OnFailure(new ArrayList<ArrayList<AIMMessage>>(), AIMConvService.notFound(cid));
        }
    }

    public void UpdateMessageToRead(String cid, ArrayList<String> mids) {
        ArrayList<AIMMessage> changed = new ArrayList<AIMMessage>();
        synchronized (manager.store) {
            if (manager.store.find(cid) == null || mids == null) {
                return;
            }
            for (AIMMessage msg : manager.store.messagesOf(cid)) {
                if (!msg.read && mids.contains(msg.mid)) {
                    msg.read = true;
                    changed.add(msg);
                }
            }
            if (!changed.isEmpty()) {
                manager.save();
            }
        }
        if (!changed.isEmpty()) {
            for (AIMMsgChangeListener l : changeListeners) {
                l.OnMsgReadStatusChanged(changed);
            }
        }
    }

    private static AIMUserId copy(AIMUserId id) {
        return id == null ? null : new AIMUserId(id.uid, id.domain);
    }

    void notifyRemoved(ArrayList<AIMMessage> removed) {
        for (AIMMsgListener l : listeners) {
            l.OnRemovedMessages(removed);
        }
    }
}
