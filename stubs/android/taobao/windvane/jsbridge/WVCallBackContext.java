// Stand-in for the WindVane callback of one page call: keeps each answer and hands it to the page's callback.
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WVCallBackContext {

    /** One answer: whether it was a success and the JSON text given to the page. */
    public static class Answer {
        public final boolean success;
        public final String data;
        public final boolean keepAlive;

        Answer(boolean success, String data, boolean keepAlive) {
            this.success = success;
            this.data = data;
            this.keepAlive = keepAlive;
        }
    }

    private final IWVWebView mWebView;
    private final String mCallbackId;
    private final List<Answer> mAnswers = new ArrayList<>();

    public WVCallBackContext(IWVWebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    public IWVWebView getWebview() {
        return mWebView;
    }

    public void success() {
        success(new WVResult(WVResult.SUCCESS));
    }

    public void success(WVResult result) {
        if (result.getResult() == null) {
            result.setResult(WVResult.SUCCESS);
        }
        answer(true, result.toJsonString(), false);
    }

    public void success(String json) {
        answer(true, json, false);
    }

    public void successAndKeepAlive(String json) {
        answer(true, json, true);
    }

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(WVResult result) {
        if (result.getResult() == null) {
            result.setResult(WVResult.FAIL);
        }
        answer(false, result.toJsonString(), false);
    }

    public void error(String json) {
        answer(false, json, false);
    }

    /** Answers given so far, in order. */
    public synchronized List<Answer> getAnswers() {
        return Collections.unmodifiableList(new ArrayList<>(mAnswers));
    }

    private void answer(boolean success, String data, boolean keepAlive) {
        synchronized (this) {
            mAnswers.add(new Answer(success, data, keepAlive));
        }
        if (mWebView == null || mCallbackId == null) {
            return;
        }
        final String script = "window.WindVane&&window.WindVane.onComplete&&window.WindVane.onComplete("
                + JSON.toJSONString(mCallbackId) + "," + success + "," + JSON.toJSONString(data) + "," + keepAlive + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }
}
