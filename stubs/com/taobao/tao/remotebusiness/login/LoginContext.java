// Stand-in for the mtop SDK's session a remote login reports.
package com.taobao.tao.remotebusiness.login;

public class LoginContext {

    public String sid;
    public String userId;
    public String nickname;
}
