/*
 * Response wrapper whose data field carries the PickUpJudgment payload.
 */
package com.milavan.tmsx.app.android.module.bean;

import mtopsdk.mtop.domain.BaseOutDo;

public class PickUpJudgementPojo extends BaseOutDo {

    PickUpJudgment data;

    @Override
    public PickUpJudgment getData() {
        return data;
    }

    public void setData(PickUpJudgment data) {
        this.data = data;
    }
}
