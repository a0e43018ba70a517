// Stand-in for the login SDK's default app settings, with the switches the app sets.
package com.taobao.login4android.login;

import com.ali.user.mobile.app.dataprovider.DataProvider;

public class DefaultTaobaoAppProvider extends DataProvider {

    protected boolean isTaobaoApp = true;
    protected boolean saveHistoryWithoutSalt;
    protected boolean supportTwoStepMobileRegister;
    protected boolean supportOneKeyRegister;
    protected boolean needPwdGuide;
    protected boolean regPwdCheck;
}
