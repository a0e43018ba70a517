package com.milavan.sdk.cycommon.hybridx.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.wireless.hybridx.container.weex.container.HxWeexDevHelper;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.Map;

public class HxWeexContainerActivity extends BaseActivity {
    /**
     * Scheme and host of the intent data uri built by launchByUrl; the page url travels in its
     * DEF_QUERY_URL parameter.
     */
    private static String DEF_SCHEME = "hx";
    private static String DEF_HOST = "weex";
    private static String DEF_QUERY_URL = "url";

    /**
     * Set by parseIntent and read by initWeexFragment, so onCreate must call them in that order.
     */
    private String mWeexUrl;

    private HxWeexContainerFragment mHxWeexContainerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerActivity >> onCreate");
        setContentView(R.layout.activity_wxfragment_container);
        // Expects intent data shaped like the uri launchByUrl builds; if the "url" parameter is
        // absent, mWeexUrl stays null.
        parseIntent();
        initWeexFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerActivity >> onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerActivity >> onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerActivity >> onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerActivity >> onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerActivity >> onDestroy");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int kyeCode = event.getKeyCode();

        LogUtil.log(HxWeexDevHelper.TAG, (("HxWeexContainerActivity >> dispatchKeyEvent (action,keycode) = " + action) + "," + kyeCode));

        // debug builds: volume-down or F1 reloads the weex page
        if (AppUtil.isDebug()) {
            // Reacting only to ACTION_DOWN gives one reload per press instead of one for the down
            // and one for the up event.
            if (action == KeyEvent.ACTION_DOWN) {
                if (kyeCode == KeyEvent.KEYCODE_VOLUME_DOWN || kyeCode == KeyEvent.KEYCODE_F1) {
                    reloadWeexPage();
                }
            }
        }
        // The event is always passed on, so volume-down still changes the volume while it reloads.
        return super.dispatchKeyEvent(event);
    }

    private void reloadWeexPage(){
        // Null before initWeexFragment has run.
        if (mHxWeexContainerFragment != null){
            mHxWeexContainerFragment.reloadPage();
        }
    }

    private void parseIntent() {
        Uri data = getIntent().getData();
        // getQueryParameter decodes the value, giving back the nested page url unescaped with its
        // own query string.
        mWeexUrl = data.getQueryParameter(DEF_QUERY_URL);
    }

    private void initWeexFragment() {
        mHxWeexContainerFragment = new HxWeexContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HxWeexContainerFragment.WEEX_URL, mWeexUrl);
        mHxWeexContainerFragment.setArguments(bundle);
        mHxWeexContainerFragment.installFragment(this,R.id.fl_container);
    }

    public static void launchByUrl(Activity activity, String url, Map<String, String> options) {
        if (StringUtil.isTrimEmptyOrNull(url)) {
            return;
        }

        Uri result = Uri.parse(url);
        if (options != null) {
            Uri.Builder builder = result.buildUpon();

            for (Map.Entry<String, String> entry : options.entrySet()) {
                if (entry != null) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    // Entries with a blank key are skipped; the other entries are appended in the
                    // map's iteration order.
                    if (!StringUtil.isTrimEmptyOrNull(name)) {
                        builder.appendQueryParameter(name, value);
                    }
                }
            }
            result = builder.build();
        }

        Intent intent = new Intent(ContextUtil.getContext(), HxWeexContainerActivity.class);
        intent.setData(Uri.parse(DEF_SCHEME + "://" + DEF_HOST).
                buildUpon().appendQueryParameter(DEF_QUERY_URL, result.toString()).build());

        // The given activity starts the intent when there is one; otherwise the application
        // context does.
        AppUtil.startActivity((activity == null) ? ContextUtil.getContext() : activity, intent);
    }



}
