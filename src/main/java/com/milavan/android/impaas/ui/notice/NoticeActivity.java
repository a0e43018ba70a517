/*
 * Shows the messages of one conversation as a list of notice cards. launch packs the conversation
 * into the intent, and initView reads it back, binds an empty NoticeAdapter to the RecyclerView
 * and asks a NoticePresenter for that conversation's messages. Lists arrive through the
 * AbsChatView callback refreshData, which hands them to the adapter inside a posted Runnable.
 */
package com.milavan.android.impaas.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMMessage;
import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.base.BaseActivity;
import com.milavan.android.impaas.ui.chat.AbsChatView;
import com.milavan.android.impaas.util.MainLooperHandler;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements AbsChatView {
    /**
     * Intent extra key shared by launch and initView; both must use it for the conversation to
     * arrive.
     */
    private static final String CONV = "CONV";
    private RecyclerView recycler_view;
    private NoticeAdapter mNoticeAdapter;
    private List<AIMMessage> mList;
    private AIMConversation aimConversation;
    private NoticePresenter mNoticePresenter;

    public static void launch(Context context, AIMConversation conv) {
        Intent intent = new Intent(context, NoticeActivity.class);
        if (!(context instanceof Activity)) {  // 其它启动方式需要指定FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(CONV, conv);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        // Precondition: the activity was started through launch, otherwise this is null and getCid
        // below throws.
        aimConversation = (AIMConversation) getIntent().getSerializableExtra(CONV);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);

        mList = new ArrayList<>();
        mNoticeAdapter = new NoticeAdapter(this, mList);
        recycler_view.setAdapter(mNoticeAdapter);
        mNoticePresenter = new NoticePresenter(this, aimConversation.getCid());
        // Runs after the adapter is attached, so any list delivered to refreshData has an adapter
        // to land in.
        mNoticePresenter.loadMessage(true);
    }

    @Override
    public void refreshData(final ArrayList<AIMMessage> aimMessages) {
        // The update is posted rather than applied on the calling thread; when the Runnable runs,
        // the adapter takes the list and re-sorts it.
        MainLooperHandler.instance().post(new Runnable() {
            @Override
            public void run() {
                mNoticeAdapter.refresh(aimMessages);
            }
        });
    }

    @Override
    public void onChange() {

    }

    @Override
    public void moreData(ArrayList<AIMMessage> aimMessages) {

    }

    @Override
    public void onSendMsgSuccess() {

    }
}
