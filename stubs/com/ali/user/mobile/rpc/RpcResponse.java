// Stand-in for the login SDK's answer of the sign-in service.
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {

    public int code;
    public String message;
    public String actionType;
    public T returnValue;
}
