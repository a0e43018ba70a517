/*
 * Ties the camera of the scan view to window visibility. When the view becomes visible it asks for
 * camera permission through PermissionChecker and opens the camera only if permission is granted;
 * any other visibility releases the camera. Since this runs on every visibility change, the
 * permission check repeats each time the view is shown again.
 */
package com.milavan.tmsx.app.android.component.windvane.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;

public class CNScanView extends ScanView {
    public CNScanView(Context context) {
        super(context);
    }

    public CNScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A denied request opens nothing, so the camera stays closed until the view becomes visible
     * again and permission is granted.
     */
    @Override

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == View.VISIBLE){
            requestPermission();
        }else{
            releaseCamera();
        }
    }

    private void requestPermission() {
        final String[] permission = new String[]{"android.permission.CAMERA"};
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(permission);
        // The failure tip and the rationale text are passed to the checker as user-facing strings.
        trigger.setFailTip("获取权限失败，请去设置相机权限！");
        trigger.setDesc("\"示例应用\"需要访问您的相机，方便您扫描条码或二维码进行运输作业。");
        PermissionChecker.doCheckAndRequest(CNScanView.this.getContext(), trigger, new IPermissionCheck() {
            public void onCheckResult(boolean granted, PermissionTrigger trigger) {
                if (granted) {
                    CNScanView.this.openCamera();
                }

            }
        });
    }
}
