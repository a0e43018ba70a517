// Stand-in for the WindVane registry of embed views by <embed> type.
package android.taobao.windvane.embed;

import android.taobao.windvane.webview.IWVWebView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class WVEVManager {

    private static final Map<String, Class<? extends BaseEmbedView>> sEmbedViews = new LinkedHashMap<>();

    /** isCache: whether a view may be reused by the page (ignored here). */
    public static synchronized boolean registerEmbedView(String type, Class<? extends BaseEmbedView> viewClass, boolean isCache) {
        if (type == null || viewClass == null) {
            return false;
        }
        sEmbedViews.put(type, viewClass);
        return true;
    }

    public static synchronized Class<? extends BaseEmbedView> getEmbedViewClass(String type) {
        return sEmbedViews.get(type);
    }

    public static synchronized Map<String, Class<? extends BaseEmbedView>> getRegisteredEmbedViews() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(sEmbedViews));
    }

    /** Makes the embed view for a page's element, as the container does; null for an unknown type. */
    public static BaseEmbedView createEmbedView(String type, String id, IWVWebView webView, EmbedParams params) {
        Class<? extends BaseEmbedView> viewClass = getEmbedViewClass(type);
        if (viewClass == null) {
            return null;
        }
        try {
            BaseEmbedView view = viewClass.newInstance();
            if (params != null) {
                params.mId = id;
                params.mType = type;
            }
            view.init(id, params, webView);
            return view;
        } catch (Exception e) {
            return null;
        }
    }
}
