/*
 * Read at run time by CNHBridEngineer.register, which throws for a class without it; classes that
 * give the same name add to one domain.
 */
package com.milavan.hybridenginesdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JS domain a hybrid class answers under, e.g. "im" for calls named "im.method".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HBDomain {
    String name();
}
