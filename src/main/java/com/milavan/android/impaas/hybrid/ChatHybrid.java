/*
 * Exposes chat operations to the hybrid engine under the "im" domain: creating a one-to-one
 * conversation, paging through message history, sending text and image messages, clearing a
 * conversation and marking a message read. Each method reads JSON parameters from the context,
 * builds SDK arguments, calls a service on the current IM manager and answers the context
 * asynchronously from the SDK listener. Message paging keeps its position in the instance fields
 * cursor and hasMore between calls. The first load should pass refresh=true so that both fields
 * are reset before the first page is fetched.
 */
package com.milavan.android.impaas.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMConvCreateSingleConvListener;
import com.alibaba.android.ark.AIMConvCreateSingleConvParam;
import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgListPreviousMsgsListener;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.hybrid.model.CreateSingleModel;
import com.milavan.android.impaas.hybrid.model.ImageMessageModel;
import com.milavan.android.impaas.hybrid.model.TextMessageModel;
import com.milavan.android.impaas.util.MD5Util;
import com.milavan.android.impaas.util.MessageInfoUtil;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@HBDomain(name = "im")
public class ChatHybrid implements IHybrid {
    /**
     * Upper time bound for the next history request; Long.MAX_VALUE asks for the newest messages,
     * and each non-empty page moves it to that page's first createdAt.
     */
    protected long cursor = Long.MAX_VALUE;
    /**
     * Cleared once a page comes back shorter than COUNT; while false, loadMessages answers with an
     * empty string and does not query the SDK.
     */
    protected boolean hasMore = true;
    /**
     * Page size for history requests and also the threshold that decides whether more pages
     * remain.
     */
    protected final static int COUNT = 20;

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @HBMethod
    public void createSingleConversation(final ICNHbridContext icnHbridContext) {
        // Null or empty parameters fail right away, before any JSON parsing.
        String params = icnHbridContext.getParams();
        if (TextUtils.isEmpty(params)) {
            icnHbridContext.onFail(-1, "创建失败");
            return;
        }
        CreateSingleModel model = JSON.parseObject(params, CreateSingleModel.class);
        // Only the keys of memberList become participants, each in the "milavan" domain; the whole
        // map is also serialized into the extension map below.
        Iterator<String> iterator = model.memberList.keySet().iterator();
        ArrayList<AIMUserId> list = new ArrayList<AIMUserId>();
        while (iterator.hasNext()) {
            list.add(new AIMUserId(iterator.next(), "milavan"));
        }

        // Extension data stored with the conversation: the corpId and the memberList as a JSON
        // string.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("corpId", model.corpId);
        map.put("memberList", JSON.toJSONString(model.memberList));

        // 创建会话
        AIMConvCreateSingleConvParam param = new AIMConvCreateSingleConvParam("", "im", map, list, new HashMap<String, String>(), false, null, null);
        // On success the caller receives only the new conversation id (cid) as plain text.
        IM.getInstance().getCurrentManager().GetConvService().CreateSingleConversation(param, new AIMConvCreateSingleConvListener() {
            @Override
            public void OnSuccess(AIMConversation conversation) {
                String cid = conversation.getCid();
                icnHbridContext.onSuccess(cid);
            }

            @Override
            public void OnFailure(AIMError e) {
                if (e.getCode() == 19) {
                    // 会话已存在
                    icnHbridContext.onFail(-1, "创建失败，该会话已存在");
                } else {
                    // Every error code other than 19 gives the same generic failure message.
                    icnHbridContext.onFail(-1, "创建失败");
                }
            }
        }, new HashMap<String, String>());
    }

    @HBMethod
    public void loadMessages(final ICNHbridContext icnHbridContext) {
        JSONObject param = JSON.parseObject(icnHbridContext.getParams());
        if (param.containsKey("cid")) {
            String cid = param.getString("cid");
            // getBooleanValue yields false when "refresh" is absent, so paging continues from the
            // stored cursor.
            boolean refresh = param.getBooleanValue("refresh");
            if (refresh) {
                // A refresh restarts paging from the newest message, whatever conversation was
                // loaded before.
                cursor = Long.MAX_VALUE;
                hasMore = true;
            }
            if (!hasMore) {
                icnHbridContext.onSuccess("");
                return;
            }
            // Asks for up to COUNT messages older than cursor in conversation cid.
            IM.getInstance().getCurrentManager().GetMsgService().ListPreviousMsgs(cid, cursor, COUNT, new AIMMsgListPreviousMsgsListener() {
                @Override
                public void OnSuccess(ArrayList<AIMMessage> list, boolean b) {
                    if (list == null) {
                        return;
                    }
                    // For example, a page of 20 keeps hasMore true, while a page of 7 sets it
                    // false, so the next non-refresh call returns "" at once.
                    if (list.size() < COUNT) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }

                    // Both branches send the same {"data": list, "success": true} payload; only a
                    // non-empty page moves the cursor, so an empty page leaves it where it was.
                    if (list.size() > 0) {
                        // The next request starts from the createdAt of the first message in this
                        // batch.
                        cursor = list.get(0).getCreatedAt();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data", list);
                        jsonObject.put("success", true);
                        icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data", list);
                        jsonObject.put("success", true);
                        icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
                    }
                }

                @Override
                public void OnFailure(ArrayList<ArrayList<AIMMessage>> arrayLists, AIMError error) {
                    System.out.println("========消息获取失败");
                    icnHbridContext.onFail(-1, "消息获取失败");
                }
            });
        }
    }

    @HBMethod
    public void sendTextMessage(final ICNHbridContext icnHbridContext) {
        String params = icnHbridContext.getParams();
        if (TextUtils.isEmpty(params)) {
            icnHbridContext.onFail(-1, "发送失败");
            return;
        }
        // A default model is created first so that a parse exception, which is only printed, still
        // leaves a non-null model to read from.
        TextMessageModel model = new TextMessageModel();
        try {
            model = JSON.parseObject(params, TextMessageModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AIMUserId otherUid = null;
        // A target user is built only when otherUid is given; otherwise null is passed to the
        // message builder along with cid and corpId.
        if (!TextUtils.isEmpty(model.otherUid)) {
            otherUid = new AIMUserId();
            otherUid.uid = model.otherUid;
            otherUid.domain = "milavan";
        }

        AIMMsgSendMessage message = MessageInfoUtil.buildTextMessage(model.msg, otherUid, model.cid, model.corpId);
        IM.getInstance().getCurrentManager().GetMsgService().SendMessage(message, new AIMMsgSendMsgListener() {
            @Override
            public void OnProgress(double v) {
                System.out.println("========发送中");
            }

            @Override
            public void OnSuccess(AIMMessage aimMessage) {
                System.out.println("========发送成功");
                // The caller gets a fixed success string, not the sent message.
                icnHbridContext.onSuccess("发送成功");
            }

            @Override
            public void OnFailure(AIMError aimError) {
                System.out.println("========发送失败，error:" + aimError);
                icnHbridContext.onFail(-1, "发送失败");
            }
        }, new HashMap<String, String>());

    }

    @HBMethod
    public void sendImageMessage(final ICNHbridContext icnHbridContext) {
        String params = icnHbridContext.getParams();
        if (TextUtils.isEmpty(params)) {
            icnHbridContext.onFail(-1, "发送失败");
            return;
        }
        ImageMessageModel model = new ImageMessageModel();
        try {
            model = JSON.parseObject(params, ImageMessageModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AIMUserId otherUid = null;
        if (!TextUtils.isEmpty(model.otherUid)) {
            otherUid = new AIMUserId();
            otherUid.uid = model.otherUid;
            otherUid.domain = "milavan";
        }

        // The file's MD5 is computed only for the log line that follows; it is not passed to the
        // message.
        String md5 = MD5Util.fileToMD5(model.path);
        System.out.println("==========image md5:" + md5);
        // The local file path goes straight to the image message builder, which takes the same
        // target, cid and corpId arguments as the text case.
        AIMMsgSendMessage message = MessageInfoUtil.buildImageMessage(model.path, otherUid, model.cid, model.corpId);
        IM.getInstance().getCurrentManager().GetMsgService().SendMessage(message, new AIMMsgSendMsgListener() {
            @Override
            public void OnProgress(double v) {
                System.out.println("========发送中");
            }

            @Override
            public void OnSuccess(AIMMessage aimMessage) {
                System.out.println("========发送成功");
                icnHbridContext.onSuccess("发送成功");
            }

            @Override
            public void OnFailure(AIMError aimError) {
                System.out.println("========发送失败，error:" + aimError);
                icnHbridContext.onFail(-1, "发送失败");
            }
        }, new HashMap<String, String>());

    }


    @HBMethod
    public void clearMessages(final ICNHbridContext icnHbridContext) {
        JSONObject param = JSON.parseObject(icnHbridContext.getParams());
        if (param.containsKey("cid")) {
            String cid = param.getString("cid");
            // Clears the conversation identified by cid and reports the outcome through the
            // listener.
            IM.getInstance().getCurrentManager().GetConvService().Clear(cid, new AIMConvServiceCompleteListener() {
                @Override
                public void OnSuccess() {
                    icnHbridContext.onSuccess("清空成功");
                }

                @Override
                public void OnFailure(AIMError e) {
                    icnHbridContext.onFail(-1, "清空失败");
                }
            });
        }
    }

    @HBMethod
    public void updateMessageToRead(final ICNHbridContext icnHbridContext) {
        JSONObject param = JSON.parseObject(icnHbridContext.getParams());
        if (param.containsKey("cid")) {
            String cid = param.getString("cid");
            String mid = param.getString("mid");
            ArrayList<String> mids = new ArrayList<String>();
            mids.add(mid);
            // The read update is not awaited: success is reported right after the call, for a
            // one-element list holding the given mid.
            IM.getInstance().getCurrentManager().GetMsgService().UpdateMessageToRead(cid, mids);
            icnHbridContext.onSuccess("成功");
        }
    }
}
