/*
 * Holds four int counters for one record as a plain mutable bean: two counts of calls placed and
 * two counts of calls that connected, each split into an ordinary and an intelligent variant. No
 * method relates the counters to each other. Each setter overwrites its value without checks, so a
 * negative value, or a connected count above its placed count, is stored as given. A counter that
 * is never set reads as 0.
 */
package com.milavan.tmsx.v2x.mobile.json.extra;

public class CallTimes {
    // 拨打电话次数
    private int callNumber;
    // 真实产生通话次数
    private int connectedCallNumber;
    // 电话送达拨打次数
    private int intelligentCallNumber;
    // 电话送达产生通话次数
    private int intelligentConnectedCallNumber;

    public int getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(int callNumber) {
        this.callNumber = callNumber;
    }

    public int getConnectedCallNumber() {
        return connectedCallNumber;
    }

    public void setConnectedCallNumber(int connectedCallNumber) {
        this.connectedCallNumber = connectedCallNumber;
    }

    public int getIntelligentCallNumber() {
        return intelligentCallNumber;
    }

    public void setIntelligentCallNumber(int intelligentCallNumber) {
        this.intelligentCallNumber = intelligentCallNumber;
    }

    public int getIntelligentConnectedCallNumber() {
        return intelligentConnectedCallNumber;
    }

    public void setIntelligentConnectedCallNumber(int intelligentConnectedCallNumber) {
        this.intelligentConnectedCallNumber = intelligentConnectedCallNumber;
    }
}
