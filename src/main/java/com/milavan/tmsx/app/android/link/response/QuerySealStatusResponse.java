/*
 * Carries two nullable Integer codes, a seal status and an unseal status, with int constants to
 * compare them against.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;

public class QuerySealStatusResponse extends LinkResponse {

    public static final int STATUS_UN_SEAL = 1; //未封志
    public static final int STATUS_SEAL = 2; //需要封志
    /**
     * STATUS_SEAL and STATUS_UN_SEALED share the value 2, and only the field being compared,
     * sealStatus or unSealStatus, tells them apart.
     */
    public static final int STATUS_UN_SEALED = 2; //需要开封
    public static final int STATUS_SEALED = 3; //已封

    private Integer sealStatus; //封志状态，1-未封，2-需要封志, 3-已封
    //(注意，是线路最后一站需要封志，且未封志时，status才会是2，其他情况无论是否已封志status都是1，都不需要显示封志角标)
    private Integer unSealStatus; //开封状态，1-未开封且不需要开封；2-需要开封；3-已开封


    /**
     * Returns Integer, so comparing a null result with an int constant using == unboxes it and
     * throws NullPointerException.
     */
    public Integer getSealStatus() {
        return sealStatus;
    }

    public void setSealStatus(Integer sealStatus) {
        this.sealStatus = sealStatus;
    }

    public Integer getUnSealStatus() {
        return unSealStatus;
    }

    public void setUnSealStatus(Integer unSealStatus) {
        this.unSealStatus = unSealStatus;
    }
}
