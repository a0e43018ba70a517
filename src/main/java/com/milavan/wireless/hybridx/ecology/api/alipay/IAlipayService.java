/*
 * Contract the Alipay facade forwards auth to. Initer registers AlipayService under it, and the
 * outcome arrives through callBack as an AuthResult.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.alipayservice.bean.AuthResult;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.AuthParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

public interface IAlipayService extends IProvider {

    void auth(Activity activity, AuthParams params, CallBack<AuthResult> callBack);
}
