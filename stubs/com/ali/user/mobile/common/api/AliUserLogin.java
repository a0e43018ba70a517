// Stand-in for the login SDK's configuration entry: the app's login filter and page fragments.
package com.ali.user.mobile.common.api;

import com.ali.user.mobile.filter.LoginFilter;

public final class AliUserLogin {

    private static volatile LoginFilter loginFilter;
    private static volatile LoginApprearanceExtensions appearanceExtensions;

    private AliUserLogin() {
    }

    /** The filter runs after each sign-in (one filter; the site number is not needed here). */
    public static void setLoginFilter(int site, LoginFilter filter) {
        loginFilter = filter;
    }

    public static LoginFilter getLoginFilter() {
        return loginFilter;
    }

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        appearanceExtensions = extensions;
    }

    public static LoginApprearanceExtensions getLoginAppreanceExtions() {
        return appearanceExtensions;
    }
}
