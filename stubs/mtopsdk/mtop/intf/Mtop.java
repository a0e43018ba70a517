// Stand-in for the mtop SDK's client instance: settings, ttid, sessions; requests go to the gateway of the "mtop.gateway" system property.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.global.SDKConfig;

public class Mtop {

    public interface Id {
        String INNER = "INNER";
    }

    /** The session key used when a request names no user (setUserInfo). */
    static final String DEFAULT_USER = "DEFAULT";

    private static final Map<String, Mtop> instanceMap = new HashMap<>();

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private volatile Context context;
    /** userInfo -> {sid, userId} */
    private final Map<String, String[]> sessions = new HashMap<>();

    private Mtop(String instanceId, MtopConfig mtopConfig) {
        this.instanceId = instanceId;
        this.mtopConfig = mtopConfig;
    }

    public static Mtop instance(Context context) {
        return instance(Id.INNER, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(Id.INNER, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    /** One instance per id (null means the default one); a context or ttid given later fills in what is missing. */
    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null ? Id.INNER : instanceId;
        Mtop mtop;
        synchronized (instanceMap) {
            mtop = instanceMap.get(id);
            if (mtop == null) {
                mtop = new Mtop(id, MtopSetting.configOf(id));
                instanceMap.put(id, mtop);
            }
        }
        if (context != null && mtop.context == null) {
            Context app = context.getApplicationContext();
            mtop.context = app != null ? app : context;
        }
        if (ttid != null) {
            mtop.registerTtid(ttid);
        }
        return mtop;
    }

    public static void logSwitch(boolean open) {
        TBSdkLog.setPrintLog(open);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public Context getContext() {
        return context;
    }

    public Mtop registerTtid(String ttid) {
        if (ttid != null) {
            mtopConfig.ttid = ttid;
            if (Id.INNER.equals(instanceId) || SDKConfig.getInstance().getGlobalTtid() == null) {
                SDKConfig.getInstance().setGlobalTtid(ttid);
            }
        }
        return this;
    }

    public String getTtid() {
        return mtopConfig.ttid;
    }

    /** Keeps the session of one user; requests that name this user (setUserInfo) carry it. A blank sid drops it. */
    public Mtop registerMultiAccountSession(String userInfo, String sid, String userId) {
        String key = StringUtils.isBlank(userInfo) ? DEFAULT_USER : userInfo;
        synchronized (sessions) {
            if (StringUtils.isBlank(sid)) {
                sessions.remove(key);
            } else {
                sessions.put(key, new String[]{sid, userId});
            }
        }
        return this;
    }

    /** The sid registered for the user, or null. */
    public String getMultiAccountSid(String userInfo) {
        String[] session = session(userInfo);
        return session == null ? null : session[0];
    }

    public String getMultiAccountUserId(String userInfo) {
        String[] session = session(userInfo);
        return session == null ? null : session[1];
    }

    private String[] session(String userInfo) {
        synchronized (sessions) {
            return sessions.get(StringUtils.isBlank(userInfo) ? DEFAULT_USER : userInfo);
        }
    }

    /** The app key at the configured index of the security store, or null when the store holds none. */
    String getAppKey() {
        if (context == null) {
            return null;
        }
        IStaticDataStoreComponent store = SecurityGuardManager.getInstance(context).getStaticDataStoreComp();
        return store == null ? null : store.getAppKeyByIndex(mtopConfig.appKeyIndex);
    }

    public MtopBuilder build(IMTOPDataObject inputDo, String ttid) {
        return new MtopBuilder(this, inputDo, ttid);
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }
}
