/*
 * The contacts screen builds a vertical RecyclerView backed by a ContactAdapter, then has a
 * ContactPresenter load the list. A button opens the search screen. Results come back through
 * refreshData, which posts the adapter update through MainLooperHandler instead of touching the
 * adapter directly. onShow does nothing.
 */
package com.milavan.android.impaas.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.base.BaseFragment;
import com.milavan.android.impaas.ui.model.SimpleUserInfo;
import com.milavan.android.impaas.ui.search.SearchActivity;
import com.milavan.android.impaas.util.MainLooperHandler;

import java.util.ArrayList;

public class ContactFragment extends BaseFragment implements AbsContactView {

    private RecyclerView rv_contact;

    private ContactAdapter mContactAdapter;

    private ContactPresenter mContactPresenter;

    @Override
    protected void onShow() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        view.findViewById(R.id.btn_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.launch(getBaseContext());
            }
        });
        rv_contact = (RecyclerView) view.findViewById(R.id.rv_contact);
        // The adapter is attached before the presenter is created and init is called, so a
        // response can never arrive before there is an adapter to refresh.
        mContactAdapter = new ContactAdapter(getBaseContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_contact.setLayoutManager(layoutManager);
        rv_contact.setAdapter(mContactAdapter);
        mContactPresenter = new ContactPresenter(this);
        mContactPresenter.init();
    }

    @Override
    public Context getBaseContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void refreshData(final ArrayList<SimpleUserInfo> list) {
        MainLooperHandler.instance().post(new Runnable() {
            @Override
            public void run() {
                mContactAdapter.refresh(list);
            }
        });
    }
}
