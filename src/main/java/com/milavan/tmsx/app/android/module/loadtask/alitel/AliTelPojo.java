/*
 * Response wrapper extending BaseData whose overridden getData returns the AliTel held in its data
 * field, which stays null until setData is called.
 */
package com.milavan.tmsx.app.android.module.loadtask.alitel;

import com.milavan.tmsx.app.android.base.BaseData;

public class AliTelPojo extends BaseData{
    AliTel data;

    @Override
    public AliTel getData() {
        return data;
    }

    public void setData(AliTel data) {
        this.data = data;
    }
}
