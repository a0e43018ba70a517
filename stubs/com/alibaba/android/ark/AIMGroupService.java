// Stand-in for the IM SDK: group conversations on the device: create one, list its members.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMGroupService {
    private final AIMManager manager;

    AIMGroupService(AIMManager manager) {
        this.manager = manager;
    }

    public void CreateGroupConversation(AIMGroupCreateGroupConvParam param, AIMGroupCreateGroupConvListener listener) {
        AIMError error = manager.checkAuthed();
        AIMConversation conv = null;
        if (error == null) {
            AIMConvService convService = manager.GetConvService();
            ArrayList<AIMUserId> members = convService.members(param == null ? null : param.uids);
            if (members.size() < 2) {
                error = new AIMError(AIMManager.ERR_INVALID_PARAM, "a group needs other users");
            } else {
                synchronized (manager.store) {
                    long time = manager.store.nextTime();
                    conv = convService.add("group_" + manager.getUserId().uid + "_" + time, "group",
                            param.title, true, members, null);
                }
            }
        }
        if (conv != null) {
            listener.OnSuccess(conv);
            manager.GetConvService().notifyAdded(conv);
        } else {
            listener.OnFailure(error);
        }
    }

    public void ListAllMembers(String cid, AIMGroupListAllMemberListener listener) {
        ArrayList<AIMGroupMember> members = null;
        synchronized (manager.store) {
            AIMConversation conv = manager.store.find(cid);
            if (conv != null && conv.group) {
                members = new ArrayList<AIMGroupMember>();
                for (AIMUserId id : conv.userids) {
                    members.add(new AIMGroupMember(cid, id));
                }
            }
        }
        if (members == null) {
            listener.OnFailure(AIMConvService.notFound(cid));
        } else {
            listener.OnLocal(members);
        }
    }
}
