// Stand-in for the IM SDK: the user's conversations on the device: create, list (pinned first, then newest), pin, remove, clear.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMConvService {
    private final AIMManager manager;
    private final CopyOnWriteArrayList<AIMConvListListener> listListeners = new CopyOnWriteArrayList<AIMConvListListener>();
    private final CopyOnWriteArrayList<AIMConvChangeListener> changeListeners = new CopyOnWriteArrayList<AIMConvChangeListener>();

    private static final Comparator<AIMConversation> ORDER = new Comparator<AIMConversation>() {
        @Override
        public int compare(AIMConversation a, AIMConversation b) {
            if (a.topRank != b.topRank) {
                return a.topRank > b.topRank ? -1 : 1;
            }
            return a.modifyTime == b.modifyTime ? 0 : (a.modifyTime > b.modifyTime ? -1 : 1);
        }
    };

    AIMConvService(AIMManager manager) {
        this.manager = manager;
    }

    public void AddConvListListener(AIMConvListListener listener) {
        if (listener != null) {
            listListeners.addIfAbsent(listener);
        }
    }

    public void AddConvChangeListener(AIMConvChangeListener listener) {
        if (listener != null) {
            changeListeners.addIfAbsent(listener);
        }
    }

    /**
     * A single conversation holds the given users and the signed-in user; its cid is their two
     * uids joined by ":". A second one for the same pair fails with code 19.
     */
    public void CreateSingleConversation(AIMConvCreateSingleConvParam param, AIMConvCreateSingleConvListener listener,
            HashMap<String, String> extra) {
        AIMError error = manager.checkAuthed();
        AIMConversation conv = null;
        if (error == null) {
            ArrayList<AIMUserId> members = members(param == null ? null : param.uids);
            if (members.size() != 2) {
                error = new AIMError(AIMManager.ERR_INVALID_PARAM, "a single conversation needs two users");
            } else {
                ArrayList<String> uids = new ArrayList<String>();
                for (AIMUserId id : members) {
                    uids.add(id.uid);
                }
                Collections.sort(uids);
                String cid = uids.get(0) + ":" + uids.get(1);
                synchronized (manager.store) {
                    if (manager.store.find(cid) != null) {
                        error = new AIMError(AIMManager.ERR_CONV_EXISTS, "conversation exists");
                    } else {
                        conv = add(cid, param.bizType, null, false, members, param.ext);
                    }
                }
            }
        }
        if (conv != null) {
            if (listener != null) {
                listener.OnSuccess(conv);
            }
            notifyAdded(conv);
        } else if (listener != null) {
            listener.OnFailure(error);
        }
    }

    public void ListLocalConversationsWithOffset(int offset, int count, AIMConvGetConvListener listener) {
        if (offset < 0 || count < 0) {
            listener.OnFailure(new AIMError(AIMManager.ERR_INVALID_PARAM, "bad offset or count"));
            return;
        }
        ArrayList<AIMConversation> page = new ArrayList<AIMConversation>();
        synchronized (manager.store) {
            ArrayList<AIMConversation> all = new ArrayList<AIMConversation>(manager.store.conversations);
            Collections.sort(all, ORDER);
            for (int i = offset; i < all.size() && page.size() < count; i++) {
                page.add(all.get(i));
            }
        }
        listener.OnSuccess(page);
    }

    public void RemoveLocalConversation(String cid, AIMConvServiceCompleteListener listener) {
        AIMConversation conv;
        synchronized (manager.store) {
            conv = manager.store.find(cid);
            if (conv != null) {
                manager.store.conversations.remove(conv);
                manager.store.messages.remove(cid);
                manager.save();
            }
        }
        if (conv == null) {
            if (listener != null) {
                listener.OnFailure(notFound(cid));
            }
            return;
        }
        if (listener != null) {
            listener.OnSuccess();
        }
        ArrayList<String> cids = new ArrayList<String>();
        cids.add(cid);
        for (AIMConvListListener l : listListeners) {
            l.OnRemovedConversations(cids);
        }
    }

    /** Pinning gives a rank later than every earlier one, so the last pinned lists first. */
    public void SetTop(String cid, boolean top, AIMConvSetTopListener listener) {
        AIMConversation conv;
        synchronized (manager.store) {
            conv = manager.store.find(cid);
            if (conv != null) {
                conv.topRank = top ? manager.store.nextTime() : 0;
                manager.save();
            }
        }
        if (conv == null) {
            if (listener != null) {
                listener.OnFailure(notFound(cid));
            }
            return;
        }
        if (listener != null) {
            listener.OnSuccess(conv.topRank);
        }
        for (AIMConvChangeListener l : changeListeners) {
            l.OnConvTopChanged(single(conv));
        }
    }

    /** Removes every message of the conversation and keeps the conversation. */
    public void Clear(String cid, AIMConvServiceCompleteListener listener) {
        AIMConversation conv;
        ArrayList<AIMMessage> removed = null;
        synchronized (manager.store) {
            conv = manager.store.find(cid);
            if (conv != null) {
                removed = manager.store.messages.remove(cid);
                conv.lastMsg = null;
                manager.save();
            }
        }
        if (conv == null) {
            if (listener != null) {
                listener.OnFailure(notFound(cid));
            }
            return;
        }
        if (listener != null) {
            listener.OnSuccess();
        }
        for (AIMConvChangeListener l : changeListeners) {
            l.OnConvClearMessage(single(conv));
        }
        if (removed != null && !removed.isEmpty()) {
            manager.GetMsgService().notifyRemoved(removed);
        }
    }

    /** The given users plus the signed-in user, each once. */
    ArrayList<AIMUserId> members(ArrayList<AIMUserId> uids) {
        ArrayList<AIMUserId> members = new ArrayList<AIMUserId>();
        HashSet<String> seen = new HashSet<String>();
        ArrayList<AIMUserId> all = new ArrayList<AIMUserId>();
        if (uids != null) {
            all.addAll(uids);
        }
        all.add(manager.getUserId());
        for (AIMUserId id : all) {
            if (id != null && id.uid != null && id.uid.length() > 0 && seen.add(id.uid)) {
                members.add(new AIMUserId(id.uid, id.domain));
            }
        }
        return members;
    }

    /** Adds a conversation to the store; the caller holds the store's lock. */
    AIMConversation add(String cid, String bizType, String title, boolean group, ArrayList<AIMUserId> members,
            HashMap<String, String> ext) {
        AIMConversation conv = new AIMConversation();
        conv.cid = cid;
        conv.bizType = bizType;
        conv.title = title;
        conv.group = group;
        conv.userids = members;
        if (ext != null) {
            conv.extension.putAll(ext);
        }
        conv.createdAt = manager.store.nextTime();
        conv.modifyTime = conv.createdAt;
        manager.store.conversations.add(conv);
        manager.save();
        return conv;
    }

    void notifyAdded(AIMConversation conv) {
        for (AIMConvListListener l : listListeners) {
            l.OnAddedConversations(single(conv));
        }
    }

    void notifyLastMessageChanged(AIMConversation conv) {
        for (AIMConvChangeListener l : changeListeners) {
            l.OnConvLastMessageChanged(single(conv));
        }
    }

    static AIMError notFound(String cid) {
        return new AIMError(AIMManager.ERR_NOT_FOUND, "no conversation " + cid);
    }

    private static ArrayList<AIMConversation> single(AIMConversation conv) {
        ArrayList<AIMConversation> list = new ArrayList<AIMConversation>();
        list.add(conv);
        return list;
    }
}
