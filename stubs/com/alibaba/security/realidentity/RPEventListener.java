// Stand-in for the real-identity SDK's listener of a check.
package com.alibaba.security.realidentity;

public interface RPEventListener {

    void onFinish(RPResult result, RPDetail detail);
}
