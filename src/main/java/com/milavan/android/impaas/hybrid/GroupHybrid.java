/*
 * Exposes group operations to the hybrid engine under the "im" domain: creating a group
 * conversation from a title and a list of user ids, and listing a group's members. Both methods
 * parse JSON parameters from the context, call the group service of the current IM manager and
 * answer the context from the SDK listener.
 */
package com.milavan.android.impaas.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupCreateGroupConvListener;
import com.alibaba.android.ark.AIMGroupCreateGroupConvParam;
import com.alibaba.android.ark.AIMGroupListAllMemberListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.hybrid.model.CreateGroupModel;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;

import java.util.ArrayList;

@HBDomain(name = "im")
public class GroupHybrid implements IHybrid {
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @HBMethod
    public void createGroupConversation(final ICNHbridContext icnHbridContext) {
        String params = icnHbridContext.getParams();
        if (TextUtils.isEmpty(params)) {
            icnHbridContext.onFail(-1, "创建失败");
            return;
        }
        // The uids field is iterated directly, so the parameters must contain a uids array.
        CreateGroupModel model = JSON.parseObject(params, CreateGroupModel.class);
        // Only title and uids are filled in on the creation parameter; every uid is placed in the
        // "milavan" domain.
        AIMGroupCreateGroupConvParam param = new AIMGroupCreateGroupConvParam();
        param.uids = new ArrayList<AIMUserId>();
        param.title = model.title;
        for (String id : model.uids) {
            AIMUserId userId = new AIMUserId();
            userId.domain = "milavan";
            userId.uid = id;
            param.uids.add(userId);
        }
        IM.getInstance().getCurrentManager().GetGroupService().CreateGroupConversation(param, new AIMGroupCreateGroupConvListener() {
            @Override
            public void OnSuccess(AIMConversation conversation) {
                // Success reports a fixed message; the id of the new conversation is not returned
                // to the caller.
                icnHbridContext.onSuccess("创建成功");
            }

            @Override
            public void OnFailure(AIMError e) {
                icnHbridContext.onFail(-1, "创建失败");
            }
        });
    }

    @HBMethod
    public void getGroupMembers(final ICNHbridContext icnHbridContext) {
        String params = icnHbridContext.getParams();
        // Empty parameters, and parameters without a cid, both fail with the same query-failed
        // message.
        if (TextUtils.isEmpty(params)) {
            icnHbridContext.onFail(-1, "查询失败");
            return;
        }
        JSONObject param = JSON.parseObject(params);
        if (param.containsKey("cid")) {
            String cid = param.getString("cid");
            IM.getInstance().getCurrentManager().GetGroupService().ListAllMembers(cid, new AIMGroupListAllMemberListener() {
                @Override
                public void OnLocal(ArrayList<AIMGroupMember> list) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("data", list);
                    jsonObject.put("success", true);
                    icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
                }

                @Override
                public void OnFailure(AIMError e) {
                    icnHbridContext.onFail(-1, "查询失败");
                }

                @Override
                public void OnRefresh(ArrayList<AIMGroupMember> list) {

                }
            });
        } else {
            icnHbridContext.onFail(-1, "查询失败");
        }
    }
}
