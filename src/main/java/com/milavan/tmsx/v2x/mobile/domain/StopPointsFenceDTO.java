/*
 * Returns a list of fence locations as a result object, together with the inherited result fields.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;
import java.util.List;

public class StopPointsFenceDTO extends BaseResultDTO implements Serializable {
    private static final long serialVersionUID = -5622639804944998309L;


    private List<FenceLocation> fenceLocationList;


    public List<FenceLocation> getFenceLocationList() {
        return fenceLocationList;
    }

    /**
     * Keeps the given list reference, so null or an empty list passes through unchanged.
     */
    public void setFenceLocationList(List<FenceLocation> fenceLocationList) {
        this.fenceLocationList = fenceLocationList;
    }


}
