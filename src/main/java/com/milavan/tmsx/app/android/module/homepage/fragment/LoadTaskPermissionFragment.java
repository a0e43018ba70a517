/*
 * Keeps the load-task content hidden until the app holds three runtime permissions: fine location
 * and external storage read and write. Every onResume re-checks them. When all are held, the tip
 * view is hidden and afterPermissionInit runs. When any is missing, the PermissionTipView is shown
 * with a callback that re-checks on grant and restarts the whole check on denial.
 * afterPermissionInit is latched, so the child LoadTaskWeex2Fragment is attached and a one-shot
 * location request is started at most once per fragment instance.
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
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;

public class LoadTaskPermissionFragment extends BaseFragment {
    /**
     * Assigned in onViewCreated and used without a null check in checkPermissionState, so the view
     * must exist before onResume runs.
     */
    private PermissionTipView mPermissionTipView = null;

    /**
     * Used both for the hasPermissions test and as the list the tip view asks for; content unlocks
     * only when every entry is granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Latch read by afterPermissionInit. onResume re-checks on every resume, so without it the
     * one-shot location request would start again each time.
     */
    private boolean isAfterPermissionInited = false;
    /**
     * Its null check in showContent separately ensures the child is built and committed at most
     * once per instance.
     */
    Fragment mLoadTaskWeexFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold both permission_tip_view and the container that showContent fills.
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
            mLoadTaskWeexFragment = new LoadTaskWeex2Fragment();
            // The same route string is turned into the page URL here and passed unchanged as
            // routeKey, so the two arguments stay consistent.
            String pageUrl = RouterManager.getInstance().buildWeexUrl("tmscy://weex2/guopeiMain/transportList");
            Bundle bundle = new Bundle();
            bundle.putString("pageUrl", pageUrl);
            bundle.putString("routeKey", "tmscy://weex2/guopeiMain/transportList");
            // Handed to the child as arguments before the transaction, so they are set when the
            // child is attached.
            bundle.putBoolean("showLoading", false);
            mLoadTaskWeexFragment.setArguments(bundle);
            // Plain commit is rejected by the framework once the host state has been saved; the
            // calls reach here from onResume or the tip view's grant callback.
            getChildFragmentManager().beginTransaction().replace(com.mobile.auth.R.id.content, mLoadTaskWeexFragment).commit();
        }
    }

    private void checkPermissionState() {
        // Fast path: everything is already granted. Repeated resumes then stop at the latch in
        // afterPermissionInit.
        if(PermissionUtil.hasPermissions(permissions)) {
            mPermissionTipView.setVisibility(View.GONE);
            afterPermissionInit();
            return;
        } else {
            mPermissionTipView.setVisibility(View.VISIBLE);
            mPermissionTipView.updatePermissionList(new PermissionTipView.PermissionCallback() {
                                                        @Override
                                                        public void onPermissionGranted() {
                                                            // Checks the full set again instead of trusting the
                                                            // callback, because a partial grant must not unlock
                                                            // content.
                                                            if(PermissionUtil.hasPermissions(permissions)) {
                                                                mPermissionTipView.setVisibility(View.GONE);
                                                                afterPermissionInit();
                                                                // Only this grant path posts the trace start to the
                                                                // worker thread, off the main thread. The
                                                                // already-granted path in checkPermissionState does
                                                                // not post it.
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
                                                            // On denial the check runs again. It shows the tip
                                                            // view once more with a fresh callback, as long as
                                                            // something is still missing.
                                                            checkPermissionState();
                                                        }
                                                    },
                    permissions);
        }
    }


    /**
     * Example: first resume with all permissions held, so the flag is false; the content is
     * attached, the flag is set and location starts. Every later resume returns at the guard.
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
