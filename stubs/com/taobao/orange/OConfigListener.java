// Stand-in for the remote-config SDK's update listener.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String group, Map<String, String> configs);
}
