/*
 * Retained at run time and allowed only on types, so it can be read from a class by reflection.
 */
package com.milavan.middleware.common.mtop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Project a request belongs to; debug builds send it as the EagleEye-UserData header.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProjectTag {
    String tag();
}
