// Stand-in for the HybridX Weex 2 container activity: hosts one HxWeexV2ContainerFragment with the intent's extras.
package com.android.hxcontainer.container.weexv2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;

import java.util.HashMap;

public class HxWeexV2ContainerActivity extends AppCompatActivity implements IContainer {

    public static final String EVENT_BACK = "back";

    private boolean mInterceptBack;
    private HxWeexV2ContainerFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mFragment = new HxWeexV2ContainerFragment();
        Bundle args = getIntent().getExtras();
        mFragment.setArguments(args == null ? new Bundle() : new Bundle(args));
        getSupportFragmentManager().beginTransaction().replace(content.getId(), mFragment).commitNow();
    }

    public HxWeexV2ContainerFragment getContainerFragment() {
        return mFragment;
    }

    /** While set, back goes to the page as a "back" event instead of closing it. */
    public void setInterceptBack(boolean intercept) {
        mInterceptBack = intercept;
    }

    @Override
    public void onBackPressed() {
        if (mInterceptBack) {
            HybridxContainerManager.getInstance().postEvent(this, this, EVENT_BACK, new HashMap<String, Object>());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getRouteKey() {
        return getIntent().getStringExtra(HxWeexV2ContainerFragment.KEY_ROUTE_KEY);
    }

    @Override
    public String getPageUrl() {
        return getIntent().getStringExtra(HxWeexV2ContainerFragment.KEY_PAGE_URL);
    }

    @Override
    public String getPageName() {
        String name = getIntent().getStringExtra(HxWeexV2ContainerFragment.KEY_PAGE_NAME);
        return TextUtils.isEmpty(name) ? "default_name" : name;
    }

    @Override
    public String getContainerName() {
        return "weexv2";
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }
}
