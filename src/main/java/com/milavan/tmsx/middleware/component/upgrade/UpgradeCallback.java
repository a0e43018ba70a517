/*
 * Reports an update check's result: upgrade details with a forced flag, or none needed.
 */
package com.milavan.tmsx.middleware.component.upgrade;

import com.milavan.operate.modal.AppModal;

public interface UpgradeCallback {
    void onUpgradeData(AppModal model, boolean isForce);

    void onNoNeedToUpgrade();
}
