/*
 * Returns a list of device records as a result object, together with the inherited result fields.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;
import java.util.List;

public class DeviceInfoResponse extends BaseResultDTO implements Serializable {


    private static final long serialVersionUID = 7161657020983620229L;

    List<DeviceInfoDTO> deviceInfoDTOList;


    public List<DeviceInfoDTO> getDeviceInfoDTOList() {
        return deviceInfoDTOList;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through this
     * response.
     */
    public void setDeviceInfoDTOList(List<DeviceInfoDTO> deviceInfoDTOList) {
        this.deviceInfoDTOList = deviceInfoDTOList;
    }
}
