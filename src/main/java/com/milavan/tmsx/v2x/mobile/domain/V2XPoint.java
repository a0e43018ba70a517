/*
 * Like V2XLocation, it carries no fields, only Serializable and its serialVersionUID.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

/**
 * A point of a fence shape; nothing reads its content yet.
 */
public class V2XPoint implements Serializable {

    private static final long serialVersionUID = 1L;
}
