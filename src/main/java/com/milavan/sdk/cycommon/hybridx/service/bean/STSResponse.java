/*
 * Response object for an mtop call whose payload is an OssToken; getData overrides the base
 * accessor to return that typed payload.
 */
package com.milavan.sdk.cycommon.hybridx.service.bean;

import mtopsdk.mtop.domain.BaseOutDo;

public class STSResponse extends BaseOutDo {

    private OssToken data;

    @Override
    public OssToken getData() {
        return data;
    }

    public void setData(OssToken data) {
        this.data = data;
    }


    @Override
    public String toString() {
        // Renders as "[data = <token>,]", with "null" in place of the token when data is unset.
        StringBuilder sb = new StringBuilder();
        sb.append("[")
                .append("data")
                .append(" = ")
                .append(data != null ? data.toString(): null)
                .append(",")
                .append("]");
        return sb.toString();
    }
}
