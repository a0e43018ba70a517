/*
 * Runtime-retained class annotation; its name is the key under which HeManager.registerHybridApi
 * stores the handler.
 */
package com.milavan.wireless.hybridx.framework.he;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a CustomApi class as the handler of one He domain.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HeDomain {
    String name();
}
