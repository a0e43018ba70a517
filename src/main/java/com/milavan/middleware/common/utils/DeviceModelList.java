/*
 * Adds one in-memory list to the inherited lists. getList returns the live list itself, so callers
 * fill it directly; it starts empty.
 */
package com.milavan.middleware.common.utils;

import com.milavan.sdk.base.utils.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The device lists of sdk.base plus the user's own list that AppConfig.addDevice fills.
 */
public class DeviceModelList extends com.milavan.sdk.base.utils.DeviceModelList {

    private final List<DeviceModel> mList = new ArrayList<DeviceModel>();

    public List<DeviceModel> getList() {
        return mList;
    }
}
