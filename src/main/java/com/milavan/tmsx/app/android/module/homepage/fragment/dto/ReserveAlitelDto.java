/*
 * Wraps the reply in BaseOutDo; the number sits one level down, in getData().getResult(), and
 * either level is null when absent.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.dto;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Mtop response of the reservation phone binding; result is the number to dial.
 */
public class ReserveAlitelDto extends BaseOutDo {

    private ReserveAlitel data;

    @Override
    public ReserveAlitel getData() {
        return data;
    }

    public void setData(ReserveAlitel data) {
        this.data = data;
    }

    /**
     * Inner holder whose result String is kept exactly as the server sent it.
     */
    public static class ReserveAlitel {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
