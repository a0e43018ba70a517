/*
 * Runs a loop of system-camera captures for one multiCamera call. Each shot is written to a
 * FileProvider URI, saved through PhotoManager and recorded as a path map. The next capture
 * follows until the count limit is reached, the camera is cancelled or saving fails. answer then
 * hands the collected maps to the listener found in ImgService.cameraListeners under this Intent's
 * callback_id, and closes the screen. The capture file and the taken paths survive recreation
 * through the saved instance state.
 */
package com.milavan.wireless.imgservice.mutil_img;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.imgservice.ImgService;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Multi-photo capture for HxImageSdk.multiCamera: takes photos one after another with the system
 * camera, saves each (compressed, watermarked) and answers the caller once the limit is reached or
 * the user cancels.
 */
public class MutilCameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    private MutilCameraParams params;
    private File capture;
    /**
     * Each entry is a map with only a "path" key; this list is what the listener finally receives.
     */
    private final ArrayList<Map<String, Object>> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getParcelableExtra("params");
        // Missing params fall back to a default MutilCameraParams, whose limit fields then decide
        // how many shots are taken.
        if (params == null) {
            params = new MutilCameraParams();
        }
        // Recreated while the camera was open: restore the pending capture file and the paths so
        // far. takePhoto is skipped because the camera's result still arrives in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("capture_path") != null) {
            capture = new File(savedInstanceState.getString("capture_path"));
            ArrayList<String> paths = savedInstanceState.getStringArrayList("photo_paths");
            if (paths != null) {
                for (String path : paths) {
                    Map<String, Object> photo = new HashMap<>();
                    photo.put("path", path);
                    photos.add(photo);
                }
            }
            return;
        }
        takePhoto();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (capture != null) {
            outState.putString("capture_path", capture.getAbsolutePath());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Map<String, Object> photo : photos) {
            paths.add(String.valueOf(photo.get("path")));
        }
        outState.putStringArrayList("photo_paths", paths);
    }

    private void takePhoto() {
        // A new file per shot in the app's external cache, named by the current time in
        // milliseconds.
        capture = new File(getExternalCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".provider", so getUriForFile needs a
        // FileProvider declared with that authority covering the external cache.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", capture);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The flags let the camera app write to and read the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Cancel or any other non-OK result ends the session, answering with the photos taken so
        // far.
        if (resultCode != RESULT_OK) {
            answer();
            return;
        }
        // Snapshots this shot's file for the callback, since the capture field is replaced by the
        // next takePhoto.
        final File shot = capture;
        PhotoManager.saveCapturePicture(this, false, null, 0, null, shot.getAbsolutePath(),
                params.watermark, params.markX, params.markY, false, new PhotoManager.CapturePictureCallback() {
                    @Override
                    public void onSuccess(PhotoManager.PictureBean bean) {
                        // When PhotoManager saved the picture at another path, the raw capture is
                        // deleted so the cache does not keep both.
                        if (!shot.getAbsolutePath().equals(bean.originPath)) {
                            shot.delete();
                        }
                        Map<String, Object> photo = new HashMap<>();
                        photo.put("path", bean.originPath);
                        photos.add(photo);
                        // limitCount wins when positive, else maxCount. E.g. limitCount 0 and
                        // maxCount 3 stop after the third photo, and a limit of 0 or less stops
                        // after the first.
                        int limit = params.limitCount > 0 ? params.limitCount : params.maxCount;
                        if (photos.size() < limit) {
                            takePhoto();
                        } else {
                            answer();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed save also ends the session, and the photos kept before it are
                        // still answered.
                        answer();
                    }
                });
    }

    /** Answers the caller once (its listener leaves the map) with the photos taken so far. */
    private void answer() {
        // remove makes the answer one-shot: a second call finds no listener and only finishes.
        MutilCameraListener listener = ImgService.cameraListeners.remove(getIntent().getStringExtra("callback_id"));
        if (listener != null) {
            // An empty list is reported as a failure with code -1 rather than as an empty success.
            if (photos.isEmpty()) {
                listener.onFail(-1, "no photo taken");
            } else {
                listener.onSuccess(photos);
            }
        }
        // The screen closes even when no listener is found, e.g. after the process was recreated
        // and the static map started empty.
        finish();
    }
}
