/*
 * Response wrapper extending BaseOutDo whose only added content is the typed data object, which
 * stays null until setData supplies it.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanCnmemberGetAlipayAuthUrlResponse extends BaseOutDo {
    private MtopMilavanCnmemberGetAlipayAuthUrlResponseData data;
    public MtopMilavanCnmemberGetAlipayAuthUrlResponseData getData() {
            return this.data;
    }
    public void setData(MtopMilavanCnmemberGetAlipayAuthUrlResponseData data) {
            this.data = data;
    }

}
