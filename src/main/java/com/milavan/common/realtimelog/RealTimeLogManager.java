/*
 * Sends real-time log payloads over an ACCS push service and reports each send's outcome to the
 * caller's listener. sendEvent registers a data listener for the service, sends the request, and
 * stores the caller's listener under the data id that sendData returns. The data listener's
 * onSendData later removes that entry by data id and calls onSuccess for status 200, or onFailure
 * with the code and its text otherwise. pendingListeners is the only shared mutable state and is
 * read or written only while holding its own lock. When one of the ACCS calls throws
 * AccsException, the listener is failed at once instead.
 */
package com.milavan.common.realtimelog;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;

public class RealTimeLogManager {

    private static final String ACCS_LOG_SERVICE = "CN_APP_LOG_ACCS_SERVICE";
    /**
     * Created once when the class loads, so getInstance needs no locking and always returns this
     * same object.
     */
    private static final RealTimeLogManager instance = new RealTimeLogManager();
    private static final String TAG = "RealTimeLog";

    // Caller listeners keyed by the data id returned from sendData, so each result reaches its own caller.
    private final Map<String, RealTimeLogListener> pendingListeners = new HashMap<String, RealTimeLogListener>();

    public static RealTimeLogManager getInstance() {
        return instance;
    }

    /**
     * Sends the event payload over the log service. The listener may be null and hears the result
     * through onSendData, or a failure at once when the push link is not set up.
     */
    public void sendEvent(RealTimeLogEvent event, final RealTimeLogListener listener) {
        byte[] payload = event.payload();
        // The request names only the service id and the payload; the other two arguments are left
        // null.
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, ACCS_LOG_SERVICE, payload, null);

        try {
            ACCSClient accsClient = ACCSClient.getAccsClient();
            // A new data listener for the log service is registered on every sendEvent call,
            // before the send itself.
            accsClient.registerDataListener(ACCS_LOG_SERVICE, new AccsAbstractDataListener() {
                @Override
                public void onData(String s, String s1, String s2, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {

                }

                @Override
                public void onSendData(String s, String s1, int i, TaoBaseService.ExtraInfo extraInfo) {
                    // The second argument is the data id that sendData returned, and the int is
                    // the send status.
                    Log.v(TAG, "s : " + s + " , s1 : " + s1 + " i : " + i);
                    RealTimeLogListener resultListener;
                    synchronized (pendingListeners) {
                        // Removing rather than reading makes each data id report at most once; an
                        // id with no stored entry, such as a send made with a null listener,
                        // yields null and no callback.
                        resultListener = pendingListeners.remove(s1);
                    }
                    RealTimeLogResult rexExecuteResult = new RealTimeLogResult();
                    // Status 200 is success, and the result then carries no code or message; any
                    // other status, for example 105, gives error code "105" and the message for
                    // case 105.
                    if (i == 200) {
                        if (resultListener != null) {
                            resultListener.onSuccess(rexExecuteResult);
                        }
                    } else {
                        String error = errorCodeToMessage(i);
                        rexExecuteResult.setErrorCode("" + i);
                        rexExecuteResult.setErrorMessage(error);
                        if (resultListener != null) {
                            resultListener.onFailure(rexExecuteResult);
                        }
                    }
                }

                @Override
                public void onResponse(String s, String s1, int i, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {

                }

                @Override
                public void onBind(String s, int i, TaoBaseService.ExtraInfo extraInfo) {

                }

                @Override
                public void onUnbind(String s, int i, TaoBaseService.ExtraInfo extraInfo) {

                }
            });
            // The lock is held across both sendData and put, so an onSendData arriving on another
            // thread waits at its own synchronized block until the listener is stored and cannot
            // miss it.
            synchronized (pendingListeners) {
                String dataId = accsClient.sendData(request);
                if (listener != null) {
                    pendingListeners.put(dataId, listener);
                }
            }

        } catch (AccsException e) {
            e.printStackTrace();
            if (listener != null) {
                // The error code is left unset here; the message is the default text, because -1
                // matches no case in errorCodeToMessage.
                RealTimeLogResult result = new RealTimeLogResult();
                result.setErrorMessage(errorCodeToMessage(-1));
                listener.onFailure(result);
            }
        }
    }

    /**
     * 码对应的错误提示
     */
    private String errorCodeToMessage(int errorCode) {
        // Only the listed codes have their own text; any other value, including -1 and 200, falls
        // to the default message.
        switch (errorCode) {
            case 300:
                return "app没有绑定 没有执行bindApp或者bindApp失败 ，查看bindapp返回错误码";
            case 314:
                return "appkey没注册";
            case 100:
                return "dm异常";
            case 101:
                return "sal异常";
            case 102:
                return "appkey非法 or tail访问失败";
            case 103:
                return "packagename 非法";
            case 104:
                return "serviceId 非法";
            case 105:
                return "设备离线";
            case 106:
                return "服务异常 检查业务后台是否正常";
            default:
                return "发送日志异常";

        }
    }
}
