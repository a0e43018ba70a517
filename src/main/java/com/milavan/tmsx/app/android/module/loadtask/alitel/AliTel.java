/*
 * Holds one virtual phone number as a string, with a plain getter and setter.
 */
package com.milavan.tmsx.app.android.module.loadtask.alitel;

public class AliTel {
    String telPhone;//虚拟号码；

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
