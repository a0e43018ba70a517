// Stand-in for the push channel SDK's login-info provider.
package com.taobao.accs;

public interface ILoginInfo {
}
