// Stand-in for the pop-layer SDK's view-type annotation.
package com.alibaba.poplayer.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PLViewInfo {
    String type();

    boolean isDefaultType() default false;
}
