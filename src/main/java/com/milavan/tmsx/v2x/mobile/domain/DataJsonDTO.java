/*
 * Wraps a result payload as one raw JSON string beside the inherited result fields; nothing here
 * parses or checks it.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

public class DataJsonDTO extends BaseResultDTO implements Serializable {

    private static final long serialVersionUID = -1929651433738995433L;

    String jsonData;

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
