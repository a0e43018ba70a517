/*
 * Shows the profile page as a Weex tab and gets its resume handling from BaseTabWeexFragment. The
 * root layout is inflated once and cached, and its container and tip views go to the base class.
 * The Weex instance is tagged with the mine-tab page name. A fixed tmscy URL is rendered from
 * onActivityCreated.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.homepage.fragment.base.BaseTabWeexFragment;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class UserFragment extends BaseTabWeexFragment {
    private static final String TAG = "UserFragment";
    private View mRootView;
    private AppCompatActivity wrapperActivity;

    @Override
    public String getPageName() {
        return TmsUtConstants.Page.PAGE_MINE_TAB;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.weex_container_fragment, container, false);
            creatViews();
        }

        // The cached root may still belong to the previous container. Adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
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
    protected void createWeexInstance() {
        super.createWeexInstance();
        // Runs after super so that mInstance exists, and the pageName value matches getPageName.
        mInstance.setContainerInfo("pageName", TmsUtConstants.Page.PAGE_MINE_TAB);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        weexUrl = "tmscy://weex/main/profile";
        LogUtil.d(TAG, "weexUrl: " + weexUrl);

        renderPageByURL(weexUrl);
    }

    private void creatViews() {
        ViewGroup container = mRootView.findViewById(R.id.index_container);
        setContainer(container);

        RelativeLayout tipView = mRootView.findViewById(R.id.tv_tips);
        setTipView(tipView);
    }
}
