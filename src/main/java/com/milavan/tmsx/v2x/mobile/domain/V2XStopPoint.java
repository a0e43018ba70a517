/*
 * Identifies a stop point by id and holds its location.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

public class V2XStopPoint implements Serializable {


    private static final long serialVersionUID = 7L;


    /**
     * 停靠点ID
     */
    String id;


    /**
     * 停靠点的地址位置
     */
    V2XLocation location;

    public String getId() {
        return id;
    }

    /**
     * Writes the id field despite its name, so the id is set through setSiteId and read back
     * through getId.
     */
    public void setSiteId(String id) {
        this.id = id;
    }

    public V2XLocation getLocation() {
        return location;
    }

    public void setLocation(V2XLocation location) {
        this.location = location;
    }
}
