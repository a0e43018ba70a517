/*
 * Plain holder of an offline task: its type, params text, title and onlyCanRun flag.
 */
package com.milavan.wireless.hybridx.ecology.api.offine.bean;

public class OfflineParams {
    public String type;
    public String params;
    public String title;
    public boolean onlyCanRun;
}
