/*
 * Empty Serializable type with a fixed serialVersionUID; it adds no fields.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

/**
 * A location sent to the server; nothing reads its content yet.
 */
public class V2XLocation implements Serializable {

    private static final long serialVersionUID = 1L;
}
