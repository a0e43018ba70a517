/*
 * Implements the home tab as a Weex page. It inflates a container layout once and caches it, then
 * passes its container and tip views to the base class. It tags the Weex instance with the
 * home-tab page name and renders a fixed tmscy URL from onActivityCreated. Tab resume handling
 * comes from BaseTabWeexFragment.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage;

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

public class HomePageFragment extends BaseTabWeexFragment {

    private static final String TAG = "HomePageFragment";
    private View mRootView;
    private AppCompatActivity wrapperActivity;

    @Override
    public String getPageName() {
        return TmsUtConstants.Page.PAGE_HOME_TAB;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.weex_container_fragment, container, false);
            createViews();
        }

        // Views can have only one parent, and re-adding an attached root throws
        // IllegalStateException, so the cached root is detached before it is returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    protected void createWeexInstance() {
        super.createWeexInstance();
        // super must have created mInstance before this tag can be added.
        mInstance.setContainerInfo("pageName", TmsUtConstants.Page.PAGE_HOME_TAB);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set once the activity exists, so each onActivityCreated call re-renders this URL into
        // the cached container.
        weexUrl = "tmscy://weex/main/home";
        LogUtil.d(TAG, "weexUrl: " + weexUrl);

        renderPageByURL(weexUrl);
    }

    private void createViews() {
        ViewGroup container = mRootView.findViewById(R.id.index_container);
        setContainer(container);

        RelativeLayout tipView = mRootView.findViewById(R.id.tv_tips);
        setTipView(tipView);
    }
}
