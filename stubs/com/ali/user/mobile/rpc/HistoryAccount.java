// Stand-in for the login SDK's record of an account signed in before.
package com.ali.user.mobile.rpc;

public class HistoryAccount {

    public String userId;
    public String mobile;
    public String nick;
}
