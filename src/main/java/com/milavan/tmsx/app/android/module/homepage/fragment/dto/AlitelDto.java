/*
 * Response wrapper for an mtop call whose payload holds a single phone-number field. getData is
 * overridden to return the narrower Alitel type.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.dto;

import mtopsdk.mtop.domain.BaseOutDo;

public class AlitelDto extends BaseOutDo {

    private Alitel data;

    @Override
    public Alitel getData() {
        return data;
    }

    public void setData(Alitel data) {
        this.data = data;
    }

    public static class Alitel {
        private String telPhone;

        public String getTelPhone() {
            return telPhone;
        }

        public void setTelPhone(String telPhone) {
            this.telPhone = telPhone;
        }
    }
}
