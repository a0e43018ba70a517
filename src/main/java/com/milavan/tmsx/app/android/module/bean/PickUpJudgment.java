/*
 * Plain holder for four pick-up flags. Each flag has a getter and a setter, and nothing else acts
 * on them.
 */
package com.milavan.tmsx.app.android.module.bean;

public class PickUpJudgment {
    //本次是否需要探测
    private boolean needCheck;
    //本次探测是否有待提货的运单
    private boolean hasReserveTimeInCheck;
    //是否有待提货的运单
    private boolean hasUnRelationBeforeTransport;

    private boolean onlyPickUpReserveSpecificDay;


    public boolean getNeedCheck() {
        return needCheck;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setNeedCheck(Boolean needCheck) {
        this.needCheck = needCheck;
    }

    public boolean getHasReserveTimeInCheck() {
        return hasReserveTimeInCheck;
    }

    /**
     * Same unboxing as setNeedCheck: a null argument throws.
     */
    public void setHasReserveTimeInCheck(Boolean hasReserveTimeInCheck) {
        this.hasReserveTimeInCheck = hasReserveTimeInCheck;
    }

    public boolean getHasUnRelationBeforeTransport() {
        return hasUnRelationBeforeTransport;
    }

    /**
     * Same unboxing: a null argument throws.
     */
    public void setHasUnRelationBeforeTransport(Boolean hasUnRelationBeforeTransport) {
        this.hasUnRelationBeforeTransport = hasUnRelationBeforeTransport;
    }

    public boolean isOnlyPickUpReserveSpecificDay() {
        return onlyPickUpReserveSpecificDay;
    }

    /**
     * Unlike the other setters, this one takes a primitive, so null cannot reach it.
     */
    public void setOnlyPickUpReserveSpecificDay(boolean onlyPickUpReserveSpecificDay) {
        this.onlyPickUpReserveSpecificDay = onlyPickUpReserveSpecificDay;
    }
}
