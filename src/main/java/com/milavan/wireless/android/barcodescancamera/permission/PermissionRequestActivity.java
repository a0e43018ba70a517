/*
 * gotoPActivity parks the listener in a static map under a nanoTime id and starts this screen with
 * the permissions and that id as extras; the result handler takes the listener out by that id,
 * calls it once and finishes. sShowing points at the live instance from onCreate to onDestroy.
 */
package com.milavan.wireless.android.barcodescancamera.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transparent screen that asks for runtime permissions on behalf of code without an Activity and
 * hands the system's answer to the listener, then closes.
 */
public class PermissionRequestActivity extends Activity {

    public static final int REQUEST_CODE = 0x5043;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_LISTENER_ID = "listener_id";

    /**
     * A concurrent map lets gotoPActivity register from any thread while the main thread removes
     * entries.
     */
    private static final Map<String, PermissionListener> LISTENERS = new ConcurrentHashMap<>();
    private static Activity sShowing;

    public interface PermissionListener {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }

    public static void gotoPActivity(Context context, String[] permissions, PermissionListener listener) {
        String id = String.valueOf(System.nanoTime());
        // A null listener is not stored but the id is still sent, so the answer finds nothing to
        // call and the screen just closes.
        if (listener != null) {
            LISTENERS.put(id, listener);
        }
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_LISTENER_ID, id);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The request screen while it is shown, for callers that need an Activity for a follow-up prompt.
     */
    public static Activity lastActivity() {
        return sShowing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sShowing = this;
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // With nothing to ask, the result path runs at once with empty arrays, so the listener
        // still hears back and the screen closes.
        if (permissions == null || permissions.length == 0) {
            onRequestPermissionsResult(REQUEST_CODE, new String[0], new int[0]);
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionListener listener = LISTENERS.remove(String.valueOf(getIntent().getStringExtra(EXTRA_LISTENER_ID)));
        if (listener != null) {
            listener.onRequestPermissionsResult(permissions, grantResults);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if still this instance, so an older screen being destroyed does not wipe a
        // newer one already recorded.
        if (sShowing == this) {
            sShowing = null;
        }
    }
}
