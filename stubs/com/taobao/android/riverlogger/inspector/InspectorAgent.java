// Stand-in for the riverlogger devtools agent registered under a domain name.
package com.taobao.android.riverlogger.inspector;

import java.util.Map;

public interface InspectorAgent {

    Map<String, InspectorCommandHandler> getCommands();

    void connectionChanged(boolean connected);

    void sessionClosed(String sessionId);
}
