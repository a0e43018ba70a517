/*
 * Response wrapper extending BaseOutDo whose only added content is the typed data object, which
 * stays null until setData supplies it.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberVerifyWithAlipayResponse extends BaseOutDo {
    private MtopMilavanCnmemberVerifyWithAlipayResponseData data;
    public MtopMilavanCnmemberVerifyWithAlipayResponseData getData() {
            return this.data;
    }
    public void setData(MtopMilavanCnmemberVerifyWithAlipayResponseData data) {
            this.data = data;
    }

}
