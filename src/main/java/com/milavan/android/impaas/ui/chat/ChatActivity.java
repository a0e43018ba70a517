/*
 * Shows one conversation passed in through the intent and lets the user page back through older
 * messages and send text. initView reads the conversation and titles the screen from the other
 * member's stored profile. It then sets up the list and the input bar, creates a ChatPresenter and
 * loads the newest page. Presenter callbacks post their UI work to the main looper through
 * MainLooperHandler. While the activity is started it listens for message changes, and each change
 * reloads from the newest page.
 */
package com.milavan.android.impaas.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.fastjson.JSON;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.IMInner;
import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.base.BaseActivity;
import com.milavan.android.impaas.ui.model.SimpleUserInfo;
import com.milavan.android.impaas.util.MainLooperHandler;
import com.milavan.android.impaas.util.MessageInfoUtil;
import com.milavan.android.impaas.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatActivity extends BaseActivity implements AbsChatView {

    private static final String CONV = "CONV";
    private SwipeRefreshLayout srl_view;
    private RecyclerView recycler_view;
    private List<AIMMessage> mList;
    private ChatAdapter mChatAdapter;
    private LinearLayout lly_bottom;
    private EditText et_msg;
    private TextView tv_send;
    private AIMConversation aimConversation;
    private ChatPresenter mChatPresenter;

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires to
     * start an activity from outside an activity. The conversation travels as a serializable extra
     * under CONV.
     */
    public static void launch(Context from, AIMConversation aimConversation) {
        Intent intent = new Intent(from, ChatActivity.class);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(CONV, aimConversation);
        from.startActivity(intent);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        // The CONV extra must be present. Its extension is read both by user id, as a JSON
        // SimpleUserInfo, and by the keys conversationType and corpId.
        aimConversation = (AIMConversation) getIntent().getSerializableExtra(CONV);
        HashMap<String, String> extension = aimConversation.getExtension();
        // Finds the member other than the current user. Their stored profile name becomes the
        // title; when the profile is absent or empty, the cid is used.
        String userId = UserUtil.getOtherUserID(aimConversation.getUserids(), IM.getInstance().getCurrentUid().getUid()).getUid();
        final String remote = extension.get(userId);
        String title = aimConversation.getCid();
        if (!TextUtils.isEmpty(remote)) {
            SimpleUserInfo remoteInfo = JSON.parseObject(remote, SimpleUserInfo.class);
            title = remoteInfo.name;
        }

        setTitle(title);
        srl_view = (SwipeRefreshLayout) findViewById(R.id.srl_view);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short list pinned to the bottom, next to the input bar.
        layoutManager.setStackFromEnd(true);
        recycler_view.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        mChatAdapter = new ChatAdapter(this, mList);
        recycler_view.setAdapter(mChatAdapter);
        srl_view.setRefreshing(false);

        srl_view.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_view.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the spinner at once, then loads the next older page rather than
                // refreshing. Once the presenter has no more pages, this does nothing.
                srl_view.setRefreshing(false);
                mChatPresenter.loadMessage(false);
            }
        });
        recycler_view.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view = getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        lly_bottom = (LinearLayout) findViewById(R.id.lly_bottom);
        et_msg = (EditText) findViewById(R.id.et_msg);
        tv_send = (TextView) findViewById(R.id.tv_send);
        // conversationType "1" hides the input bar, so messages cannot be sent from this screen.
        if(extension.containsKey("conversationType") && extension.get("conversationType").equals("1")){
            lly_bottom.setVisibility(View.GONE);
        }
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored, but whitespace-only text is still sent. The field is
                // cleared only when onSendMsgSuccess runs.
                String text = et_msg.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                AIMUserId other = UserUtil.getOtherUserID(aimConversation.getUserids(), IM.getInstance().getCurrentUid().getUid());
                mChatPresenter.sendMessage(MessageInfoUtil.buildTextMessage(text, other, aimConversation.getCid(), extension.get("corpId")));
            }
        });

        // Created after the adapter exists, because the first load calls back into refreshData,
        // which uses it.
        mChatPresenter = new ChatPresenter(this, aimConversation.getCid());
        mChatPresenter.loadMessage(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so changes only trigger reloads while the
        // screen is visible. Keep the two calls paired if either moves.
        IMInner.registerMsgChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IMInner.unRegisterMsgChangeListener(this);
    }

    @Override
    public void refreshData(final ArrayList<AIMMessage> msgs) {
        MainLooperHandler.instance().post(new Runnable() {
            @Override
            public void run() {
                mChatAdapter.refresh(msgs);
                // The refresh replaces the whole list, then jumps to the last item, which is the
                // newest message.
                recycler_view.scrollToPosition(mChatAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void moreData(final ArrayList<AIMMessage> msgs) {
        MainLooperHandler.instance().post(new Runnable() {
            @Override
            public void run() {
                mChatAdapter.addMessage(msgs);
                // Older messages are added at the top, so the list jumps to position 0 to show
                // them.
                recycler_view.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onSendMsgSuccess() {
        MainLooperHandler.instance().post(new Runnable() {
            @Override
            public void run() {
                et_msg.setText("");
            }
        });
    }

    @Override
    public void onChange() {
        // Any message change reloads from scratch, which resets the cursor and hasMore in the
        // presenter.
        mChatPresenter.loadMessage(true);
    }
}
