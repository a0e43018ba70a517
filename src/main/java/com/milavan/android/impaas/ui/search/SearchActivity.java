/*
 * Creates a one-to-one conversation between the current user and a user id typed into a text
 * field. Pressing the button builds a two-member list and a map of per-member JSON profiles, then
 * submits them to the conversation service. Success shows a toast and closes the screen; failure
 * shows a toast and keeps it open.
 */
package com.milavan.android.impaas.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.ark.AIMConvCreateSingleConvListener;
import com.alibaba.android.ark.AIMConvCreateSingleConvParam;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.fastjson.JSON;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.base.BaseActivity;
import com.milavan.android.impaas.ui.model.SimpleUserInfo;
import com.milavan.android.impaas.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity {

    private EditText et_id;
    private Button btn_create;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {  // 其它启动方式需要指定FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        et_id = (EditText) findViewById(R.id.et_id);
        btn_create = (Button) findViewById(R.id.btn_create);
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String id = et_id.getText().toString();
                // An empty field does nothing; otherwise the text is used exactly as typed,
                // including any surrounding spaces.
                if (TextUtils.isEmpty(id)) return;

                final AIMUserId uidA = IM.getInstance().getCurrentUid();
                // The other member uses the typed id under the fixed domain string given here.
                final AIMUserId uidB = new AIMUserId(id, "milavan");

                ArrayList<AIMUserId> members = new ArrayList<>();
                members.add(uidA);
                members.add(uidB);

                // Keys are uids and values are SimpleUserInfo JSON with only the name set; if the
                // typed id equals the current uid, the second put overwrites the first, leaving
                // one entry.
                HashMap<String, String> mUserData = new HashMap<>();
                mUserData.put(id, JSON.toJSONString(new SimpleUserInfo("别人")));
                mUserData.put(uidA.getUid(), JSON.toJSONString(new SimpleUserInfo("自己")));

                final AIMConvCreateSingleConvParam aimConvCreateSingleConvParam = new AIMConvCreateSingleConvParam("", "im", mUserData, members, new HashMap<String, String>(), false, null, null);
                IM.getInstance().getCurrentManager().GetConvService().CreateSingleConversation(aimConvCreateSingleConvParam, new AIMConvCreateSingleConvListener() {
                    @Override
                    public void OnSuccess(AIMConversation aimConversation) {
                        ToastUtil.show(SearchActivity.this, "创建成功");
                        // The screen closes only on success, which lets the user correct the id
                        // and retry after a failure.
                        finish();
                    }

                    @Override
                    public void OnFailure(AIMError aimError) {
                        // Error code 19 gets the toast saying the conversation already exists; any
                        // other error shows a generic failure toast with the error appended.
                        if (aimError.getCode() == 19) {
                            ToastUtil.show(SearchActivity.this, "创建失败，该会话已存在");
                        } else {
                            ToastUtil.show(SearchActivity.this, "创建失败，code:" + aimError);
                        }
                    }
                }, new HashMap<>());
            }
        });
    }
}
