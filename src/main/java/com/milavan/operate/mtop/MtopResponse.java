/*
 * Generic base for parsed responses: payload in data, plus api and version.
 */
package com.milavan.operate.mtop;

import java.io.Serializable;

public class MtopResponse<T> implements Serializable {

    public T data;
    public String api;
    public String v;

}
