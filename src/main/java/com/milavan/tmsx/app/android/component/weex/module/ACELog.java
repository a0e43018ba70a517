/*
 * Weex module that forwards page log calls to LogUtil at the matching level. The page supplies
 * both the tag and the text, and nothing is returned to it.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class ACELog extends WXModule {

    @JSMethod
    public void verbose(String tag, String log){
        LogUtil.v(tag,log);
    }

    @JSMethod
    public void debug(String tag, String log){
        LogUtil.d(tag,log);
    }

    @JSMethod
    public void info(String tag, String log){
        LogUtil.i(tag,log);
    }

    @JSMethod
    public void warn(String tag, String log){
        LogUtil.w(tag,log);
    }

    @JSMethod
    public void error(String tag, String log){
        LogUtil.e(tag,log);
    }
}
