// Stand-in for the mtop SDK's request builder: sends one request to the gateway, synchronously or on a worker thread.
package mtopsdk.mtop.intf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.MtopConvert;

public class MtopBuilder {

    private static final String TAG = "mtopsdk.MtopBuilder";

    /** Worker threads of all requests. */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "mtop-worker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    protected final Mtop mtopInstance;
    protected final MtopRequest request;
    protected String ttid;
    protected Object requestContext;
    protected final List<MtopListener> listeners = new CopyOnWriteArrayList<>();
    final Map<String, String> requestHeaders = new LinkedHashMap<>();
    MethodEnum method = MethodEnum.GET;
    ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    JsonTypeEnum jsonType = JsonTypeEnum.JSON;
    int connectionTimeout = 15000;
    int socketTimeout = 15000;
    /** The user whose registered session goes with the request (Mtop.registerMultiAccountSession). */
    protected String userInfo;
    boolean useWua;
    /** Kept only: the address always comes from the gateway setting, never from a domain the code names. */
    String[] customDomain;

    public MtopBuilder(Mtop mtop, IMTOPDataObject inputDo, String ttid) {
        this(mtop, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop != null ? mtop : Mtop.instance(null);
        this.request = request;
        this.ttid = ttid;
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    /** Adds the headers; a later value replaces an earlier one of the same name. */
    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            this.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        if (jsonType != null) {
            this.jsonType = jsonType;
        }
        return this;
    }

    public MtopBuilder reqContext(Object requestContext) {
        this.requestContext = requestContext;
        return this;
    }

    public MtopBuilder setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    /** Asks for the device security signature; this client has none to add. */
    public MtopBuilder useWua() {
        useWua = true;
        return this;
    }

    /** 0 or more turns the device security signature on, a negative value off. */
    public MtopBuilder useWua(int wuaFlag) {
        useWua = wuaFlag >= 0;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            connectionTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            socketTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder setCustomDomain(String onlineDomain, String preDomain, String dailyDomain) {
        customDomain = new String[]{onlineDomain, preDomain, dailyDomain};
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /** Sends the request on the calling thread and returns the reply; failures come back as a reply too. */
    public MtopResponse syncRequest() {
        return sendRequest();
    }

    /** Sends the request on a worker thread; the finish listeners are called there. */
    public void asyncRequest() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = sendRequest();
                for (MtopListener listener : listeners) {
                    if (listener instanceof MtopCallback.MtopFinishListener) {
                        try {
                            ((MtopCallback.MtopFinishListener) listener).onFinished(new MtopFinishEvent(response), requestContext);
                        } catch (RuntimeException e) {
                            TBSdkLog.e(TAG, "onFinished of " + response.getApi() + " threw", e);
                        }
                    }
                }
            }
        });
    }

    /** One exchange with the gateway, through the network layer's interceptors. */
    protected MtopResponse sendRequest() {
        return MtopTransport.send(this);
    }
}
