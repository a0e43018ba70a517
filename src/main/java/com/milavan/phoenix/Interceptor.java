package com.milavan.phoenix;

/**
 * 拦截器
 *
 */
public interface Interceptor {

    /**
     * 拦截器回调方法
     *
     * @param chain 过程链
     * @return 过程链
     */
    Chain intercept(Chain chain);

}
