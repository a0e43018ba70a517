/*
 * Shows the work-record Weex page in a fragment. The root layout is inflated once and cached, and
 * its container and tip views are handed to the base class. Rendering of a fixed tmscy URL starts
 * in onActivityCreated. When the fragment becomes visible again, it resets the host activity's
 * toolbar title and icons.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.weex.base.AbstractWeexFragment;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;

public class ScheduleFragment extends AbstractWeexFragment {

    private static final String TAG = "ScheduleFragment";

    private View mRootView;
    private AppCompatActivity wrapperActivity;


    @Override
    public String getPageName() {
        return TmsUtConstants.Page.page_workRecord;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and reused. A reused root is detached from its old parent,
        // because adding a view that already has a parent throws IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.weex_container_fragment, container, false);
            creatViews();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rendering starts here, once the activity exists, rather than in onCreateView, so it runs
        // again on each onActivityCreated call.
        weexUrl = "tmscy://weex/tmsxMain/schedule";
        renderPageByURL(weexUrl);
    }

    private void creatViews() {
        ViewGroup container = mRootView.findViewById(R.id.index_container);
        setContainer(container);

        RelativeLayout tipView = mRootView.findViewById(R.id.tv_tips);
        setTipView(tipView);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getActivity() is cast to BaseActivity, so the host must be a BaseActivity or this throws
        // ClassCastException. The toolbar is only updated when the fragment becomes visible, not
        // when it is hidden.
        if (!hidden) {
            ((BaseActivity) getActivity()).setToolBarTitle("工作日志");
            ((BaseActivity) getActivity()).setToolBarTitleIcon(0);
            ((BaseActivity) getActivity()).setToolBarRightIcon(0);
        }
    }
}
