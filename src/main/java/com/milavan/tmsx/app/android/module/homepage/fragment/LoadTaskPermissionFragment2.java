/*
 * Keeps the load-task content hidden until fine location and external storage read and write are
 * all granted. It re-checks on every onResume and uses a PermissionTipView to ask for whatever is
 * missing. Once every permission is held, afterPermissionInit attaches a LoadTaskWeexFragment
 * child and starts a one-shot location request. A flag limits this to once per instance. Only the
 * tip view's grant callback also posts OctansWrapper's config fetch to the worker thread.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.android.login.activity.privacy.PermissionTipView;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseFragment;
import com.milavan.tmsx.app.android.component.WorkerThread;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.octans.OctansWrapper;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;

public class LoadTaskPermissionFragment2 extends BaseFragment {
    /**
     * Set in onViewCreated; checkPermissionState uses it without a null check, so onResume depends
     * on the view having been created.
     */
    private PermissionTipView mPermissionTipView = null;

    /**
     * Both the hasPermissions test and the tip view's request list use this array, so content
     * appears only when all three are granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Makes afterPermissionInit do its work once, although onResume calls the check on every
     * resume.
     */
    private boolean isAfterPermissionInited = false;
    /**
     * A non-null value means the child has already been committed; showContent skips it then.
     */
    Fragment mLoadTaskWeexFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_loadtask_permission_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPermissionTipView = (PermissionTipView) view.findViewById(R.id.permission_tip_view);

    }

    @Override
    public void onResume() {
        super.onResume();
        checkPermissionState();
    }

    private void showContent() {
        if(null == mLoadTaskWeexFragment) {
            // Logged at error level under the AppStart tag with a wall-clock timestamp, marking
            // when the content attach begins.
            LogUtil.e("AppStart", "LoadTaskPermissionFragment2 showContent: " + System.currentTimeMillis());
            // Created without arguments, unlike a child that needs a page URL.
            mLoadTaskWeexFragment = new LoadTaskWeexFragment();
            // commitAllowingStateLoss lets the transaction go through even after the host saved
            // its state. The cost is that the change may not be restored.
            getChildFragmentManager().beginTransaction().replace(com.mobile.auth.R.id.content, mLoadTaskWeexFragment).commitAllowingStateLoss();
        }
    }

    private void checkPermissionState() {
        // Every permission is already held: hide the tip and continue; the latch in
        // afterPermissionInit makes repeat resumes no-ops.
        if(PermissionUtil.hasPermissions(permissions)) {
            mPermissionTipView.setVisibility(View.GONE);
            afterPermissionInit();
            return;
        } else {
            mPermissionTipView.setVisibility(View.VISIBLE);
            mPermissionTipView.updatePermissionList(new PermissionTipView.PermissionCallback() {
                                                        @Override
                                                        public void onPermissionGranted() {
                                                            // Re-tests the whole set because the callback alone
                                                            // does not prove that every permission was granted.
                                                            if(PermissionUtil.hasPermissions(permissions)) {
                                                                mPermissionTipView.setVisibility(View.GONE);
                                                                afterPermissionInit();
                                                                // Runs on the worker thread, and only on this grant
                                                                // path.
                                                                WorkerThread.getInstance().postRunnable(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        OctansWrapper.fetchConfigAndStartTrace();
                                                                    }
                                                                });
                                                            }
                                                        }

                                                        @Override
                                                        public void onPermissionDenied() {
                                                            // Denial restarts the check, which shows the tip
                                                            // view again with a new callback while anything is
                                                            // still missing.
                                                            checkPermissionState();
                                                        }
                                                    },
                    permissions);
        }
    }


    /**
     * Example: first resume with permissions held, so the child is attached, the latch is set and
     * location starts; the next resume returns here at once.
     */
    private void afterPermissionInit() {
        if(isAfterPermissionInited) {
            return;
        }
        showContent();
        isAfterPermissionInited = true;
        LocationManagerSingleton.getInstance().startLocationOnce(null);
    }
}
