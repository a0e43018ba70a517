/*
 * Holds settings gathered through chained calls: a debug flag that starts on, and ordered lists of
 * request interceptors, target interceptors, HTTP observers and not-found observers. The
 * package-private getters hand out these same lists, so later add calls are seen by anyone already
 * holding them. apply replaces the global target bindings.
 */
package com.milavan.phoenix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Phoenix 配置.
 * {@link #apply(Map)} 及各 add/set 方法返回相同的实例。
 *
 */
public class PhoenixConfig {

    private boolean                           debug                  = true;

    private List<TargetNotFoundObserver>      targetNotFoundObservers = new ArrayList<>(3);

    private List<HttpTargetFoundObserver> httpObservers           = new ArrayList<>(3);

    private List<Interceptor>                 requestInterceptors    = new ArrayList<>(3);

    private List<Interceptor>                 targetInterceptors     = new ArrayList<>(3);

    PhoenixConfig() {
    }

    /**
     * Copying first means that passing the registry's own live map still works; without the copy,
     * the clear below would empty it before bindAll reads it. Every earlier binding is dropped.
     */
    PhoenixConfig apply(Map<String, Target> targetMap) {
        targetMap = new HashMap<>(targetMap);
        TargetBinder.clear();
        TargetBinder.bindAll(targetMap);
        return this;
    }

    /**
     * Interceptors are kept in insertion order, and duplicates are allowed.
     */
    public PhoenixConfig addRequestInterceptor(Interceptor interceptor) {
        requestInterceptors.add(interceptor);
        return this;
    }

    public PhoenixConfig addTargetInterceptor(Interceptor interceptor) {
        targetInterceptors.add(interceptor);
        return this;
    }

    public PhoenixConfig addHttpTargetFoundObserver(HttpTargetFoundObserver httpObserver) {
        httpObservers.add(httpObserver);
        return this;
    }

    public PhoenixConfig addTargetNotFoundObserver(TargetNotFoundObserver observer) {
        targetNotFoundObservers.add(observer);
        return this;
    }

    /**
     * Debug mode 开关
     */
    public PhoenixConfig setDebugMode(boolean debugMode) {
        debug = debugMode;
        return this;
    }

    boolean isDebugMode() {
        return debug;
    }

    List<TargetNotFoundObserver> getTargetNotFoundObservers() {
        return targetNotFoundObservers;
    }

    List<HttpTargetFoundObserver> getHttpObservers() {
        return httpObservers;
    }

    List<Interceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    List<Interceptor> getTargetInterceptors() {
        return targetInterceptors;
    }

}
