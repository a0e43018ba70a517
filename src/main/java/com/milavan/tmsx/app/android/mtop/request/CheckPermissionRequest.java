/*
 * Asks whether the given employees hold the given permission codes; the constructor fixes API,
 * version, NEED_ECODE and NEED_SESSION, so callers only set the two lists.
 */
package com.milavan.tmsx.app.android.mtop.request;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

import java.util.List;

/**
 * @description 检查员工的功能权限
 */
public class CheckPermissionRequest extends BaseRequest {

    /**
     * Both lists are null until set; ids are boxed Long, and nothing here checks for empty lists
     * or duplicates.
     */
    private List<Long> employeeIdList;

    private List<String> permissionCodeList;

    public CheckPermissionRequest() {
        this.setAPI_NAME("mtop.milavan.tmsx.basic.permission.check");
        this.setVERSION("1.0");
        this.setNEED_ECODE(true);
        this.setNEED_SESSION(true);
    }

    public List<Long> getEmployeeIdList() {
        return employeeIdList;
    }

    public void setEmployeeIdList(List<Long> employeeIdList) {
        this.employeeIdList = employeeIdList;
    }

    public List<String> getPermissionCodeList() {
        return permissionCodeList;
    }

    public void setPermissionCodeList(List<String> permissionCodeList) {
        this.permissionCodeList = permissionCodeList;
    }
}
