/*
 * Retained at run time on types, so XMtopRequest.getApi can read it; the bound restricts the
 * target to BaseOutDo subclasses.
 */
package com.milavan.middleware.mtop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Marks an XMtopRequest with the output class its response is converted into.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MtopApi {
    Class<? extends BaseOutDo> clazz();
}
