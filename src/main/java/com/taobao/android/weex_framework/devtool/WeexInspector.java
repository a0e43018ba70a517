/*
 * Holds static debug-inspector state for Weex: whether a debugger is connected, and whether
 * caching is disabled. The static block registers two agents under "Weex", and the first agent's
 * connectionChanged keeps _connected current after its start value from Inspector.connected(). The
 * cache flag is saved in shared preferences as the app version that turned it off. setContext has
 * to run before setCacheDisabled can change the flag, since it opens those preferences.
 */
package com.taobao.android.weex_framework.devtool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.common.MUSConfig;

import java.util.HashMap;
import java.util.Map;

public class WeexInspector {

    private static final String cacheDisabledKey = "cacheDisabled";
    private static SharedPreferences _sharedPref;
    private static String _appVersion;
    private static boolean _cacheDisabled = false;
    /**
     * Starts from the inspector's state when the class loads; after that only connectionChanged
     * updates it.
     */
    private static boolean _connected = Inspector.connected();
    static {
        Inspector.registerAgent(new WeexInspectorAgent(), "Weex");
        Inspector.registerAgent(new WeexDOMStorageInspectorAgent(), "Weex");
    }

    public static boolean cacheDisabled() {
        return _cacheDisabled;
    }

    public static void setCacheDisabled(boolean newValue) {
        if (_cacheDisabled == newValue) {
            return;
        }
        _cacheDisabled = newValue;
        if (_cacheDisabled) {
            // Storing the app version rather than a boolean lets setContext ignore the flag after
            // an app update.
            _sharedPref.edit().putString(cacheDisabledKey, _appVersion).apply();
        } else {
            _sharedPref.edit().remove(cacheDisabledKey).apply();
        }
    }

    public static boolean showDebugHint() {
        return _connected;
    }

    /**
     * Only the first call has any effect; later calls, even with a different context, return at
     * once.
     */
    public static void setContext(Application context) {
        if (_sharedPref == null) {
            _sharedPref = context.getSharedPreferences("Weex.Inspector", Context.MODE_PRIVATE);
            _appVersion = MUSEnvironment.getWXConfig(MUSConfig.APP_VERSION);
            // A missing version becomes "unknown", so builds without a version still match one
            // another.
            if (TextUtils.isEmpty(_appVersion)) {
                _appVersion = "unknown";
            }
            // Cache stays disabled only for the app version that disabled it
            _cacheDisabled = _appVersion.contentEquals(_sharedPref.getString(cacheDisabledKey, ""));
        }
    }

    private static class WeexInspectorAgent implements InspectorAgent {
        @Override
        public Map<String, InspectorCommandHandler> getCommands() {
            // A new, empty map on each call: this agent handles no commands and is only used for
            // connection changes.
            Map<String, InspectorCommandHandler> handlers = new HashMap<>();
            return handlers;
        }

        @Override
        public void connectionChanged(boolean connected) {
            _connected = connected;
        }

        @Override
        public void sessionClosed(String sessionId) {

        }

    }
}
