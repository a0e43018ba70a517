/*
 * Response object that exposes TaskData through getData; the data field is public as well.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.task;

import mtopsdk.mtop.domain.BaseOutDo;

public class TaskPOJO extends BaseOutDo {

    public TaskData data;

    @Override
    public TaskData getData() {
        return data;
    }

    public void setData(TaskData data) {
        this.data = data;
    }
}
