/*
 * Exposes conversation-list operations to the hybrid engine under the "im" domain: loading local
 * conversations a page at a time, removing a local conversation and setting or clearing a
 * conversation's pinned state. Each method parses JSON parameters from the context, calls the
 * conversation service of the current IM manager and answers from the SDK listener. Paging is
 * stateless here: the caller supplies offset and count on every call.
 */
package com.milavan.android.impaas.hybrid;

import android.content.Intent;

import com.alibaba.android.ark.AIMConvGetConvListener;
import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMConvSetTopListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.impaas.IM;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;

import java.util.ArrayList;

@HBDomain(name = "im")
public class SessionHybrid implements IHybrid {
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @HBMethod
    public void loadConversations(final ICNHbridContext icnHbridContext) {
        JSONObject param = JSON.parseObject(icnHbridContext.getParams());
        // Missing parameters are turned into an empty object, so every default below applies.
        if (param == null) {
            param = new JSONObject();
        }
        // Default paging is offset 0 and count 20; for example, {"offset":40} asks for the 20
        // local conversations that start at position 40.
        int offset = 0;
        if (param.containsKey("offset")) {
            offset = param.getInteger("offset");
        }
        int count = 20;
        if (param.containsKey("count")) {
            count = param.getInteger("count");
        }
        try {
            // Only locally stored conversations are listed; the result goes back as {"data": list,
            // "success": true}.
            IM.getInstance().getCurrentManager().GetConvService()
                    .ListLocalConversationsWithOffset(offset, count, new AIMConvGetConvListener() {
                        @Override
                        public void OnSuccess(ArrayList<AIMConversation> list) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("data", list);
                            jsonObject.put("success", true);
                            icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
                        }

                        @Override
                        public void OnFailure(AIMError error) {
                            icnHbridContext.onFail(-1, "获取失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HBMethod
    public void removeConversation(final ICNHbridContext icnHbridContext) {
        JSONObject param = JSON.parseObject(icnHbridContext.getParams());
        if (param.containsKey("cid")) {
            String cid = param.getString("cid");
            try {
                // Removes only the local copy of the conversation identified by cid.
                IM.getInstance().getCurrentManager().GetConvService().RemoveLocalConversation(cid, new AIMConvServiceCompleteListener() {
                    @Override
                    public void OnSuccess() {
                        icnHbridContext.onSuccess("删除成功");
                    }

                    @Override
                    public void OnFailure(AIMError error) {
                        icnHbridContext.onFail(-1, "删除失败");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @HBMethod
    public void setTop(final ICNHbridContext icnHbridContext) {
        JSONObject param = JSON.parseObject(icnHbridContext.getParams());
        if (param.containsKey("cid")) {
            String cid = param.getString("cid");
            // isTop starts as true; if "isTop" is absent, getBoolean returns null, unboxing it
            // throws, the exception is caught, and the conversation is pinned.
            boolean isTop = true;
            try {
                isTop = param.getBoolean("isTop");
            } catch (Exception e) {
                e.printStackTrace();
            }
            IM.getInstance().getCurrentManager().GetConvService().SetTop(cid, isTop, new AIMConvSetTopListener() {
                @Override
                public void OnSuccess(long l) {
                    // The same success text is sent whether the conversation was pinned or
                    // unpinned.
                    icnHbridContext.onSuccess("置顶成功");
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    icnHbridContext.onFail(-1, "置顶失败");
                }
            });
        }
    }
}
