/*
 * Screen that shows the conversation list. It builds the RecyclerView with a SessionAdapter, wires
 * pull-to-refresh and the long-press dialog to a SessionPresenter, and registers itself for
 * conversation-change and login events. Becoming shown, a conversation change, a login success, a
 * successful pin and a pull each reload the first page. List results from the presenter are posted
 * through MainLooperHandler before they touch the adapter or the spinner. Listeners registered
 * when the view is built are unregistered when the view is destroyed.
 */
package com.milavan.android.impaas.ui.session;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ark.AIMConversation;
import com.milavan.android.impaas.IMInner;
import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.base.BaseFragment;
import com.milavan.android.impaas.util.MainLooperHandler;

import java.util.ArrayList;
import java.util.List;

public class SessionFragment extends BaseFragment implements AbsSessionView {

    private SwipeRefreshLayout srl_view;
    private RecyclerView recycler_view;

    private SessionAdapter sessionAdapter;
    private List<AIMConversation> mList;
    private SessionPresenter mSessionPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        srl_view = (SwipeRefreshLayout) view.findViewById(R.id.srl_view);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManage = new LinearLayoutManager(getBaseContext());
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManage);
        // The adapter starts with an empty list. The first refreshData swaps in the list the
        // presenter delivered.
        mList = new ArrayList<>();
        sessionAdapter = new SessionAdapter(getBaseContext(), mList);
        sessionAdapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The adapter put the pressed row's conversation into the view tag just before
                // calling here.
                final AIMConversation aimConversation = (AIMConversation) view.getTag();
                SessionDialog sessionDialog = new SessionDialog(getActivity());
                sessionDialog.setOnItemClickListener(new SessionDialog.OnItemClickListener() {
                    @Override
                    public void onTop() {
                        mSessionPresenter.setTop(aimConversation);
                    }

                    @Override
                    public void onRemove() {
                        mSessionPresenter.removeConversation(aimConversation);
                    }
                });
                sessionDialog.show();
                // The adapter ignores this return value and consumes the long press itself.
                return false;
            }
        });
        recycler_view.setAdapter(sessionAdapter);
        srl_view.setRefreshing(false);
        srl_view.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_view.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from offset 0, replacing the list.
                mSessionPresenter.loadConversation(true);
            }
        });
        // The presenter is created only here, so onShow and onSuccess check for null in case they
        // run before the view exists.
        mSessionPresenter = new SessionPresenter(this);
        // Paired with the unregister calls in onDestroyView. A recreated view registers again.
        IMInner.registerConvChangeListener(this);
        IMInner.registerLoginListener(this);
    }

    @Override
    protected void onShow() {
        // Each time the fragment becomes visible, the list is reloaded from the start.
        if (mSessionPresenter != null) {
            mSessionPresenter.loadConversation(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMInner.unRegisterConvChangeListener(this);
        IMInner.unRegisterLoginListener(this);
    }

    @Override
    public Context getBaseContext() {
        return super.getActivity();
    }

    /**
     * Any conversation change reloads the first page, not only the changed item.
     */
    @Override
    public void onChange() {
        mSessionPresenter.loadConversation(true);
    }

    @Override
    public void refreshData(final ArrayList<AIMConversation> aimMessages) {
        MainLooperHandler.instance().post(new Runnable() {
            @Override
            public void run() {
                // The spinner is stopped even for null, which the presenter sends on failure; the
                // current list then stays as it is.
                srl_view.setRefreshing(false);
                if (aimMessages != null) {
                    System.out.println("=========size:"+aimMessages.size());
                    sessionAdapter.refresh(aimMessages);
                }
            }
        });
    }

    @Override
    public void moreData(final ArrayList<AIMConversation> aimMessages) {
        // Appends a further page. Only a non-refresh load calls this, and this fragment always
        // loads with refresh set.
        MainLooperHandler.instance().post(new Runnable() {
            @Override
            public void run() {
                srl_view.setRefreshing(false);
                if (aimMessages != null) {
                    System.out.println("=========size:"+aimMessages.size());
                    sessionAdapter.addConversations(aimMessages);
                }
            }
        });
    }

    @Override
    public void removeConversation(final AIMConversation aimConversation) {
        MainLooperHandler.instance().post(new Runnable() {
            @Override
            public void run() {
                // Posted like the other list updates, because the presenter calls this from the
                // remove callback.
                sessionAdapter.removeConversation(aimConversation);
            }
        });
    }

    @Override
    public void setTop() {
        // Pinning can change the order, so the whole first page is reloaded rather than one row
        // being moved.
        mSessionPresenter.loadConversation(true);
    }

    @Override
    public void onSuccess() {
        if (mSessionPresenter != null) {
            System.out.println("==============登录成功回调");
            mSessionPresenter.loadConversation(true);
        }
    }

    @Override
    public void onFail() {

    }
}
