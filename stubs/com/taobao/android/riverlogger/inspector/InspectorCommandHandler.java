// Stand-in for the riverlogger handler of one devtools command.
package com.taobao.android.riverlogger.inspector;

import com.alibaba.fastjson.JSONObject;

public interface InspectorCommandHandler {

    void handle(String sessionId, JSONObject params);
}
