/*
 * doCheck stores the request in a static map under a fresh id and starts the activity with only
 * that id, because the callback cannot travel in an Intent. onCreate looks the request up by id,
 * and answer removes it and reports once. The flow is optional dialog, then the system prompt,
 * then onRequestPermissionsResult, then answer, which finishes the screen before calling back.
 */
package com.milavan.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.permission.bean.PermissionTrigger;

import java.util.HashMap;
import java.util.Map;

/**
 * Transparent screen that asks for runtime permissions: it first shows the trigger's explanation
 * (when there is one), then the system prompt; on denial it shows the trigger's fail tip. The
 * result goes to the caller's IPermissionCheck.
 */
public class CNPermissionActivity extends Activity {

    private static final String EXTRA_REQUEST_ID = "cn_permission_request_id";
    private static final int REQUEST_CODE = PermissionChecker.REQUEST_CODE_PERMISSIONS;
    private static final String STATE_REQUESTED = "cn_permission_requested";

    /**
     * Shared between the caller and the activity; every access synchronizes on the map, because
     * doCheck may run on any thread.
     */
    private static final Map<Integer, Request> sRequests = new HashMap<>();
    /**
     * Pre-incremented, so the first id is 1 and the missing-extra default of 0 never matches a
     * stored request.
     */
    private static int sNextId;

    private static class Request {
        String[] perms;
        PermissionTrigger trigger;
        IPermissionCheck callback;
    }

    private Request mRequest;
    /**
     * Guards answer, so the callback fires at most once even if both the dialog and the permission
     * result try to report.
     */
    private boolean mAnswered;
    /**
     * Saved in the instance state, so a recreated screen waits for the pending result instead of
     * asking a second time.
     */
    private boolean mRequested;

    public static void doCheck(Context context, String[] perms, PermissionTrigger trigger, IPermissionCheck callback) {
        Request request = new Request();
        request.perms = perms;
        request.trigger = trigger;
        request.callback = callback;
        int id;
        synchronized (sRequests) {
            // Each call gets its own id, so two checks started together do not overwrite each
            // other.
            id = ++sNextId;
            sRequests.put(id, request);
        }
        Intent intent = new Intent(context, CNPermissionActivity.class);
        intent.putExtra(EXTRA_REQUEST_ID, id);
        // Starting an Activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (sRequests) {
            mRequest = sRequests.get(getIntent().getIntExtra(EXTRA_REQUEST_ID, 0));
        }
        // An unknown id, for example after the process died and the static map was emptied, just
        // closes the screen. No callback fires then.
        if (mRequest == null || mRequest.perms == null) {
            finish();
            return;
        }
        // After a recreation the system prompt is already showing, and its result still arrives in
        // onRequestPermissionsResult.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_REQUESTED)) {
            mRequested = true;
            return;
        }
        // With no trigger or an empty desc, the system prompt is shown at once and no explanation
        // dialog appears.
        String desc = mRequest.trigger != null ? mRequest.trigger.getDesc() : null;
        if (TextUtils.isEmpty(desc)) {
            requestPerms();
            return;
        }
        // The dialog cannot be dismissed by back or an outside tap, so the user must choose.
        // Cancel reports false without ever showing the system prompt.
        new AlertDialog.Builder(this)
                .setMessage(desc)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPerms();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void requestPerms() {
        mRequested = true;
        ActivityCompat.requestPermissions(this, mRequest.perms, REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_REQUESTED, mRequested);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result array, which the system sends when a request is interrupted, counts as
        // denied. Otherwise every single permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        answer(granted);
    }

    private void answer(boolean granted) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        synchronized (sRequests) {
            // Removes the entry so the static map does not keep the callback after this point.
            sRequests.remove(getIntent().getIntExtra(EXTRA_REQUEST_ID, 0));
        }
        String failTip = mRequest.trigger != null ? mRequest.trigger.getFailTip() : null;
        if (!granted && !TextUtils.isEmpty(failTip)) {
            Toast.makeText(getApplicationContext(), failTip, Toast.LENGTH_LONG).show();
        }
        // The screen finishes before the callback runs, so the caller's reaction happens after
        // this screen has closed.
        finish();
        if (mRequest.callback != null) {
            mRequest.callback.onCheckResult(granted, mRequest.trigger);
        }
    }
}
