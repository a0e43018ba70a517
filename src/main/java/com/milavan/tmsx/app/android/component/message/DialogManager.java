package com.milavan.tmsx.app.android.component.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.link.LinkCallback;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.linkiot.LinkIot;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.tmsx.middleware.service.MessageDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the two on-screen forms of a pushed message: a banner pinned to the top and a centred
 * confirm dialog. Both send the user to the message's target when it has one, otherwise to the
 * message centre.
 */
public class DialogManager {
    private static DialogManager dialogManager;

    public static DialogManager getInstance() {
        if (dialogManager == null) {
            synchronized (DialogManager.class) {
                if (dialogManager == null) {
                    dialogManager = new DialogManager();
                }
            }
        }
        return dialogManager;
    }

    /**
     * Shows the message as a full-width banner at the top of the screen. Title and content views
     * are hidden when their text is empty, so a message with neither shows only the button.
     */
    public void showTop(final Activity activity, final MessageDao messageDao) {
        final Dialog dialog = new Dialog(activity, R.style.MassageCenterDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.mc_top_warn, null);

        //设置提示内容
        TextView mTvMessage = (TextView) view.findViewById(R.id.dialog_confirm_tv_message);
        if (TextUtils.isEmpty(messageDao.getContent())) {
            mTvMessage.setVisibility(View.GONE);
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(messageDao.getContent());

        }

        TextView mTvTitle = (TextView) view.findViewById(R.id.dialog_confirm_tv_title);
        if (TextUtils.isEmpty(messageDao.getTitle())) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(messageDao.getTitle());
        }

        //消息中心按钮
        Button mSingleButton = (Button) view.findViewById(R.id.dialog_confirm_btn_confirm_single);
        // The label follows the same rule as the click handler below. A non-empty target means "go
        // handle", otherwise "got it" opens the message centre, so keep the two checks in step.
        if (TextUtils.isEmpty(messageDao.getTarget())) {
            mSingleButton.setText("我知道了");
        } else {
            mSingleButton.setText("去处理");
        }
        mSingleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read(messageDao);
                if (!TextUtils.isEmpty(messageDao.getTarget())) {
                    Intent intent = RouterManager.getInstance().openUrl(activity, messageDao.getTarget(), "milavan-tmsx/tmsx-app-weex");
                    // When routing yields no intent the handler returns before dismiss, so the
                    // banner stays open. Touching outside or pressing back still closes it.
                    if (intent == null) {
                        return;
                    }
                    activity.startActivity(intent);
                } else {
                    MessageManager.getInstance().jumpMessageCenter(activity);
                }
                dialog.dismiss();
            }
        });

        // 弹窗显示在屏幕顶部
        Window window = dialog.getWindow();
        // Width MATCH_PARENT with WRAP_CONTENT height and TOP gravity makes a strip along the top
        // edge. The gravity is set through the params and again through setGravity.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The view was inflated with no parent, so it gets its size only from the params passed
        // here. These match the window size above.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Parses extra "msgInfo" as "key:value" pieces joined by ';'. For example, "a:1;b:x:y" gives
     * {a:"1", b:"x:y"}. Only the first ':' splits a piece, and pieces without ':' are dropped. The
     * result is sent as the single entry of "messageLinkBaseInfoList" with status 2, and both
     * callbacks ignore the outcome.
     */
    private void read(MessageDao messageDao) {
        if (messageDao.getExtra() != null && messageDao.getExtra().containsKey("msgInfo")) {
            JSONObject extraJSon = new JSONObject();
            String msgInfoStr = messageDao.getExtra().getString("msgInfo");
            String[] msgInfoKv = msgInfoStr.split(";");
            for (String msgInfo : msgInfoKv) {
                if (msgInfo.contains(":")) {
                    int index = msgInfo.indexOf(":");
                    extraJSon.put(msgInfo.substring(0, index), msgInfo.substring(index + 1));
                }
            }
            Map<String, Object> params = new HashMap<String, Object>();
            JSONObject readParams = new JSONObject();
            readParams.put("status", 2);
            JSONArray messageLinkBaseInfoList = new JSONArray();
            messageLinkBaseInfoList.add(extraJSon);
            readParams.put("messageLinkBaseInfoList", messageLinkBaseInfoList);
            params.put("arg0", readParams);
            LinkRequest request = new LinkRequest.Builder().apiId("TMSX_UPDATE_MESSAGE_STATUS").params(params).build();
            LinkIot.getInstance().http(request, LinkResponse.class, new LinkCallback() {
                @Override
                public void onSuccess(LinkRequest request, LinkResponse response) {
                }

                @Override
                public void onFailure(LinkRequest request, String errorCode, String errorMsg) {

                }
            }, null);
        }
    }

    /**
     * Shows the message as a two-button confirm dialog. Confirm routes exactly as the banner does,
     * and onCancel adds nothing here.
     */
    public void showDialog(final Activity activity, final MessageDao messageDao) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTheme(2);
        dialog.setTitle(messageDao.getTitle());
        dialog.setMessage(messageDao.getContent());
        if (TextUtils.isEmpty(messageDao.getTarget())) {
            dialog.setConfirmButtonText("我知道了");
        } else {
            dialog.setConfirmButtonText("去处理");
        }
        dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog mDialog) {
                read(messageDao);
                // Returns without starting anything when the router gives no intent for the
                // target.
                if (!TextUtils.isEmpty(messageDao.getTarget())) {
                    Intent intent = RouterManager.getInstance().openUrl(activity, messageDao.getTarget(), "milavan-tmsx/tmsx-app-weex");
                    if (intent == null) {
                        return;
                    }
                    activity.startActivity(intent);
                } else {
                    MessageManager.getInstance().jumpMessageCenter(activity);
                }
            }

            @Override
            public void onCancel(Dialog mDialog) {
            }
        });
        dialog.setSingleButton(false);
        dialog.setCancelButtonText("取消");
        dialog.show();
    }
}
