// Stand-in for the WindVane base class of native views a page embeds with <embed type="...">.
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

public abstract class BaseEmbedView extends WVApiPlugin {

    protected String id;
    protected EmbedParams params;
    protected IWVWebView webView;
    private View mView;

    /** Called by WVEVManager when the page's element is created. */
    public void init(String id, EmbedParams params, IWVWebView webView) {
        this.id = id;
        this.params = params == null ? new EmbedParams() : params;
        this.webView = webView;
        initialize(webView == null ? null : webView.getContext(), webView);
    }

    protected abstract String getViewType();

    protected abstract View generateView(Context context);

    /** The native view, made on first use. */
    public View getView() {
        if (mView == null) {
            mView = generateView(mContext);
        }
        return mView;
    }

    /** No action of its own: an action a subclass does not take is unknown. */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
