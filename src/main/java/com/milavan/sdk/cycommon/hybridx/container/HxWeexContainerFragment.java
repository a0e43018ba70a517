/*
 * Owns one WXSDKInstance and renders a Weex page into the FrameLayout of its inflated layout.
 * onCreate renders the url from the WEEX_URL argument. Every render by url or template destroys
 * the previous instance, builds a new one and records its inputs, so reloadPage can repeat the
 * last render. The fragment's lifecycle calls and activity results are forwarded to the live
 * instance, and its render listener swaps the produced Weex view into mRootContainer. While the
 * view exists, ACCS push messages reach the page as a global "onACCSData" event.
 */
package com.milavan.sdk.cycommon.hybridx.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.accs.ACCSPushManager;
import com.milavan.android.zpb.accs.MsgListener;
import com.milavan.wireless.hybridx.container.weex.container.HxWeexDevHelper;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class HxWeexContainerFragment extends Fragment {
    private static String DEF_PAGE_NAME = "HxWeexPage";
    /**
     * Arguments key under which the hosting activity passes the page url.
     */
    public static final String WEEX_URL = "weex_url";

    /**
     * Context for new Weex instances; set on attach and in onCreate, cleared in onDetach.
     */
    private Activity mHostActivity;

    private WXSDKInstance mWXSDKInstance;
    private FrameLayout mRootContainer;

    /**
     * Inputs of the last render: a render sets either the url or the template and nulls the other,
     * and reloadPage replays them.
     */
    private String mCurUrl;
    private String mCurTemplate;
    private Map<String, Object> mCurOptions;

    /**
     * Drops empty messages and messages that arrive while no instance exists; any other message is
     * parsed with JSON.parseObject before being fired to the page.
     */
    private final MsgListener mPushListener = message -> {
        if (!TextUtils.isEmpty(message) && mWXSDKInstance != null) {
            mWXSDKInstance.fireGlobalEventCallback("onACCSData", JSON.parseObject(message));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> onCreateView");

        // The layout is inflated with no parent, so the fragment transaction attaches it to the
        // container.
        View layoutView = inflater.inflate(R.layout.hx_weex_fragment, null);
        mRootContainer = (FrameLayout) layoutView.findViewById(R.id.hxWeexContainerFragment);
        return layoutView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so the listener is registered only while
        // the view exists.
        ACCSPushManager.getInstance().registerListener(mPushListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> onCreate ");

        // The render below needs a context, which it takes from mHostActivity when set.
        ensureHostActivity(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurUrl = bundle.getString(WEEX_URL);
            // The render starts before onCreateView has run; it is asynchronous, and the
            // listener's null check covers a view that arrives while mRootContainer is still
            // unset, in which case that view is not added.
            renderPageByUrl(mCurUrl, null);
        }



    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // post runs after the pending layout pass, so the logged height is the measured one rather
        // than 0.
        mRootContainer.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.log(HxWeexDevHelper.TAG, "height: " + mRootContainer.getHeight());
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> onAttach ");
        ensureHostActivity(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ensureHostActivity(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHostActivity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> onStart");
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> onResume");
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> onPause");
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> onStop");
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ACCSPushManager.getInstance().unregisterListener(mPushListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> onDestroy");
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    private void ensureHostActivity(Context context) {
        // Accepts only a FragmentActivity; any other context leaves the field unchanged, and
        // getActivity() fills it when still null.
        if (context instanceof FragmentActivity) {
            mHostActivity = (Activity) context;
        }

        if (mHostActivity == null) {
            mHostActivity = this.getActivity();
        }
    }

    private boolean createWeexInstance() {
        // Tearing down first keeps at most one instance alive, so a reload never leaves an old
        // page rendering.
        destroyWeexInstance();

        // Falls back to the application context when no host activity is attached; false is
        // returned only if that is also null.
        Context context = (mHostActivity != null) ? mHostActivity : ContextUtil.getContext();

        boolean result = false;
        if (context != null) {

            mWXSDKInstance = new WXSDKInstance(context);

            // Starts the instance's lifecycle before render is called on it; the fragment
            // callbacks then forward start, resume, pause, stop and destroy.
            mWXSDKInstance.onActivityCreate();

            mWXSDKInstance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    LogUtil.log(HxWeexDevHelper.TAG, ("HxWeexContainerFragment >> onViewCreated (root,view) = " +
                            String.valueOf(mRootContainer) + "," + String.valueOf(view)));
                    if (mRootContainer != null) {
                        mRootContainer.removeAllViews();
                        mRootContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                    LogUtil.log(HxWeexDevHelper.TAG, ("HxWeexContainerFragment >> onRenderSuccess (width,height) = " + width) + "," + height);
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                    LogUtil.log(HxWeexDevHelper.TAG, ("HxWeexContainerFragment >> onRefreshSuccess (width,height) = " + width) + "," + height);
                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {
                    LogUtil.log(HxWeexDevHelper.TAG, ("HxWeexContainerFragment >> onException (code,msg) = " + errCode) + "," + msg);
                }
            });
            result = true;
        }

        LogUtil.log(HxWeexDevHelper.TAG, ("HxWeexContainerFragment >> createWeexInstance (result,context) = " + result) + "," + context);

        return result;

    }

    private void destroyWeexInstance() {
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> destroyWeexInstance");
        if (mWXSDKInstance != null) {
            // The listener is cleared before destroy so a late callback cannot touch
            // mRootContainer for a discarded instance.
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    public boolean installFragment(FragmentActivity fragmentAct,int layoutId){

        boolean result = false;
        try{
            FragmentTransaction transaction = fragmentAct.getSupportFragmentManager().beginTransaction();
            transaction.add(layoutId,this);
            // commitAllowingStateLoss does not throw after the activity's state is saved; any
            // exception, such as from a null fragmentAct, is printed and returned as false.
            transaction.commitAllowingStateLoss();
            result = true;
        } catch (Exception ex){
            ex.printStackTrace();
            result = false;
        }

        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> installFragment (result) = " + result);

        return result;
    }

    private boolean renderPageByUrl(String url, Map<String, Object> options) {
        boolean result = false;

        if (createWeexInstance()) {
            mCurUrl = url;
            mCurTemplate = null;
            mCurOptions = options;

            String pageName = getPageName();
            if (StringUtil.isTrimEmptyOrNull(pageName)) {
                pageName = DEF_PAGE_NAME;
            }

            // The options map is passed as given; APPEND_ASYNC makes the view arrive later through
            // the render listener.
            mWXSDKInstance.renderByUrl(pageName, url, options, null, WXRenderStrategy.APPEND_ASYNC);


            // the real bundle url follows the "_wx_tpl=" parameter
            if (!StringUtil.isTrimEmptyOrNull(url) && url.contains("_wx_tpl=")) {

                String bundleUrl = url.substring(url.indexOf("_wx_tpl=") + 8);
                mWXSDKInstance.setBundleUrl(bundleUrl + "?bundleType=Vue");
            }
            result = true;
        }

        LogUtil.log(HxWeexDevHelper.TAG, ((("HxWeexContainerFragment >> renderPageByUrl (result,url,options) = " + result) + "," + url) + "," + options));

        return result;

    }

    public boolean renderPageByTemplate(String template, Map<String, Object> options) {
        boolean result = false;

        if (createWeexInstance()) {
            // Clearing the url makes a later reloadPage replay this template rather than an
            // earlier url.
            mCurUrl = null;
            mCurTemplate = template;
            mCurOptions = options;

            String pageName = getPageName();
            if (StringUtil.isTrimEmptyOrNull(pageName)) {
                pageName = DEF_PAGE_NAME;
            }

            mWXSDKInstance.render(pageName, template, options, null, WXRenderStrategy.APPEND_ASYNC);
            result = true;
        }

        // Logs the template's length, 0 for null, rather than its text.
        LogUtil.log(HxWeexDevHelper.TAG, (((("HxWeexContainerFragment >> renderPageByTemplate (result,template,options) = " + result) + ",") + ((template != null) ? template.length() : 0)) + ",") + options);

        return result;
    }

    public void reloadPage() {
        LogUtil.log(HxWeexDevHelper.TAG, "HxWeexContainerFragment >> reloadPage");
        // A recorded url wins over a template; when both are blank, nothing is reloaded.
        if (!StringUtil.isTrimEmptyOrNull(mCurUrl)) {
            renderPageByUrl(mCurUrl, mCurOptions);
        } else if (!StringUtil.isTrimEmptyOrNull(mCurTemplate)) {
            renderPageByTemplate(mCurTemplate, mCurOptions);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWXSDKInstance != null){
            // Only an existing instance receives results; with none, they stop at the Fragment
            // default.
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returning null makes both renders use DEF_PAGE_NAME; a subclass can override this to name
     * its page.
     */
    public String getPageName() {
        return null;
    }

}
