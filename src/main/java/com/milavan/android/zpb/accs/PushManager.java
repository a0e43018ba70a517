/*
 * Configures the ACCS client, binds the app, registers for agoo push, then relays callbacks to one
 * message listener and one bind-state listener. CNAppReceiver calls onBindApp and onBindUser, and
 * TaobaoIntentService calls onMessage. Each listener slot holds at most one listener, and a new
 * set call replaces the old one. bindUser and unBindUser use the result of getClient() directly,
 * so they throw if getClient returns null.
 */
package com.milavan.android.zpb.accs;

import android.content.Context;
import android.util.Log;

import com.milavan.wirelesscloud.android.common.utils.StringUtils;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.ILoginInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushManager {
    private Context context;
    private String appKey;

    private CNAppReceiver appReceiver;
    private MsgListener msgLis;
    private BindStateListener bdLis;
    private static final String TAG = PushManager.class.getSimpleName();

    /**
     * Created lazily on first call. Unlike ACCSPushManager, there is no locking around creation.
     */
    public static PushManager getInstance(){
        if (instance==null) instance = new PushManager();
        return instance;
    }
    private static PushManager instance;
    private PushManager(){

    }

    /**
     * 初始化ACCS、绑定应用并注册推送
     * @param context
     * @param env
     * @param appKey
     * @param services
     * @param ttid
     * @param loginInfo
     * @param iRegister
     * @return 是否初始化成功
     */
    public boolean init(final Context context, int env, String appKey, Map<String,String> services, String ttid,ILoginInfo loginInfo, IRegister iRegister){
        // Stored before any step that can fail, so the fields stay set even when init returns
        // false.
        this.context = context;
        this.appKey = appKey;
        //设置允许日志上传
        ALog.setUseTlog(true);
        anet.channel.util.ALog.setUseTlog(true);
        // If setting the environment fails, init returns false before the client is ever
        // initialized.
        try {
            ACCSClient.setEnvironment(context, env);
            Log.d(TAG,"setEnvironment:"+env);
        } catch (Exception e) {
            Log.d(TAG,"setEnvironment:"+e.getMessage());
            return false;
        }

        try {
            // The client config uses the same env and appKey as the environment call, with
            // keep-alive turned on.
            ACCSClient.init(context, new AccsClientConfig.Builder().setAppKey(appKey).setConfigEnv(env).setKeepAlive(true).build());
            ACCSClient client = getClient();
            // The receiver gets the non-blank service keys and the merged service map. It is kept
            // in appReceiver and bound together with the ttid.
            client.bindApp(ttid, appReceiver = new CNAppReceiver(context,getServiceNames(services),combineServices(services)));
            if (loginInfo != null) client.setLoginInfo(loginInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Registration reuses the same appKey and ttid. init returns true only if all three stages
        // succeed, and a later failure does not undo the earlier stages.
        try {
            TaobaoRegister.register(context, appKey, null, ttid, iRegister);
        } catch (AccsException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Any exception from the library is turned into a null return.
     */
    public ACCSClient getClient(){
        try {
            return ACCSClient.getAccsClient();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects the non-blank keys in the map's iteration order. For example, {"a":"x", " ":"y"}
     * gives ["a"]. A null or empty map gives an empty list, not null.
     */
    private static List<String> getServiceNames(Map<String,String> services){
        List<String> serviceNames = new LinkedList<>();
        if (services==null||services.size()==0) return serviceNames;
        Set<Map.Entry<String, String>> enties = services.entrySet();
        String serviceName;
        for(Map.Entry<String,String> entry:enties){
           serviceName = entry.getKey();
           if (StringUtils.isBlank(serviceName)) continue;
            serviceNames.add(serviceName);
        }
        return serviceNames;

    }

    /**
     * Because the default map is an empty HashMap, the result is a HashMap copy of services. Blank
     * keys are kept: {"a":"x", " ":"y"} keeps both entries, but only "a" gets bound. A null input
     * gives an empty map.
     */
    private static Map<String,String> combineServices(Map<String,String> services){
        Map<String,String> serviceMap = getDefaultServices();
        if (services==null||services.size()==0) return serviceMap;
        Set<Map.Entry<String, String>> enties = services.entrySet();
        for(Map.Entry<String,String> entry:enties){
            serviceMap.put(entry.getKey(),entry.getValue());
        }
        return serviceMap;
    }

    private static Map<String,String> getDefaultServices(){
        Map<String,String> serviceMap = new HashMap<>();
        return serviceMap;
    }

    /**
     * Static shortcuts that act on the singleton's current client.
     */
    public static void bindUser(String taobaoId){
        getInstance().getClient().bindUser(taobaoId);
    }
    public static void unBindUser(){
        getInstance().getClient().unbindUser();
    }

    /**
     * With no listener set, the message is logged and dropped. It is not queued for a listener set
     * later.
     */
    public void onMessage(String body) {
        if (msgLis !=null) msgLis.onMessage(body);
        else{
            ZpbAccsLog.d("msg come lis is null! msg:"+body);
        }
    }

    /**
     * Bind results with no listener set are silently discarded.
     */
    public void onBindApp(int errorCode) {
        if (bdLis == null) return;
        bdLis.onBindApp(errorCode);
    }

    public void onBindUser(String errorCode, int i) {
        if (bdLis == null) return;
        bdLis.onBindUser(errorCode,i);
    }

    public void setMsgListener(MsgListener listener){
        this.msgLis = listener;
    }

    public void setBindStateListener(BindStateListener bdLis) {
        this.bdLis = bdLis;
    }
}
