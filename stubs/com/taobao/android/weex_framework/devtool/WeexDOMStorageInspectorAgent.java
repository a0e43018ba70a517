// Stand-in for the Weex 2 framework SDK devtools agent for page storage; it offers no commands in this host.
package com.taobao.android.weex_framework.devtool;

import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;

import java.util.HashMap;
import java.util.Map;

class WeexDOMStorageInspectorAgent implements InspectorAgent {

    @Override
    public Map<String, InspectorCommandHandler> getCommands() {
        return new HashMap<>();
    }

    @Override
    public void connectionChanged(boolean connected) {
    }

    @Override
    public void sessionClosed(String sessionId) {
    }
}
