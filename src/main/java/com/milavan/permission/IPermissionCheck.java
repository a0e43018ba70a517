/*
 * One callback per check; CNPermissionActivity calls it at most once, after it has called finish.
 */
package com.milavan.permission;

import com.milavan.permission.bean.PermissionTrigger;

/**
 * Outcome of a permission check: granted, with the trigger that asked.
 */
public interface IPermissionCheck {
    void onCheckResult(boolean granted, PermissionTrigger trigger);
}
