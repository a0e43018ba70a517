// Stand-in for the WindVane page fragment: shows a WindVane WebView loading the URL of its arguments.
package android.taobao.windvane.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WVWebViewFragment extends Fragment {

    public static final String URL = "url";

    private Activity mActivity;
    private WVWebView mWebView;
    private WVWebViewClient mWebViewClient;

    public WVWebViewFragment() {
    }

    public WVWebViewFragment(Activity activity) {
        mActivity = activity;
    }

    public void setWebViewClient(WVWebViewClient client) {
        mWebViewClient = client;
        if (mWebView != null && client != null) {
            mWebView.setWebViewClient(client);
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WVWebView(mActivity != null ? mActivity : getActivity());
        if (mWebViewClient != null) {
            mWebView.setWebViewClient(mWebViewClient);
        }
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
