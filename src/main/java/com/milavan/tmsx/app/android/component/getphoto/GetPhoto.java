/*
 * Lets a BaseActivity get one photo path, either from the camera or from the album, and hands it
 * to a GetPhotoCallback. Every entry point stores the activity and callback in static weak
 * references. It then requests a permission with request code 4100 for the camera or 4101 for the
 * album. The host must forward permission outcomes and activity results to onPermissionGranted,
 * onPermissionDenied and onActivityResult using the same code. A grant starts the matching intent.
 * A successful result calls onGetPhoto with the path. Because the state is static, only one
 * request can be in flight, and a new call overwrites the refs of any earlier one.
 */
package com.milavan.tmsx.app.android.component.getphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.data.Constant;
import com.milavan.tmsx.app.android.utils.FileUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.app.android.widget.ActionSheet;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class GetPhoto {

    private static final String TAG = "GetPhoto";

    /**
     * Index order matters: mOnItemClickListener treats position 0 as capture and position 1 as
     * album.
     */
    private static final String[] ACTION_SHEET_ITEMS = { "拍照", "从手机相册选择" };

    /**
     * Weak, so this static field does not keep a finished activity alive. It is set by each entry
     * point and cleared once the permission outcome arrives.
     */
    private static WeakReference<BaseActivity> mActivity;

    private static WeakReference<GetPhotoCallback> mCallback;

    private static ActionSheet mActionSheet;

    /**
     * The file path given to the camera intent. onActivityResult reads it back for code 4100,
     * because that result carries no path of its own.
     */
    private static String mLastCaptureFilePath =  null;

    /**
     * Picking an item dismisses the sheet and requests the matching permission. Cancelling it
     * leaves the stored refs in place until the next call.
     */
    public static void showGetPhotoDialog(BaseActivity activity, GetPhotoCallback callback) {
        LogUtil.v(TAG, "showGetPhotoDialog");
        mActivity = new WeakReference<>(activity);
        mCallback = new WeakReference<>(callback);


        mActionSheet = new ActionSheet.Builder(activity)
                .setItems(Arrays.asList(ACTION_SHEET_ITEMS), mOnItemClickListener)
                .setCancelable(true)
                .setHasCancelItem(true)
                .build();
        mActionSheet.show();
    }

    /**
     * Skips the sheet and goes straight to the camera permission request.
     */
    public static void capturePhoto(BaseActivity activity, GetPhotoCallback callback) {
        LogUtil.v(TAG, "capturePhoto");
        mActivity = new WeakReference<>(activity);
        mCallback = new WeakReference<>(callback);

        requestPermissionForCapture();
    }

    /**
     * Skips the sheet and goes straight to the album permission request.
     */
    public static void selectPhoto(BaseActivity activity, GetPhotoCallback callback) {
        LogUtil.v(TAG, "selectPhoto");
        mActivity = new WeakReference<>(activity);
        mCallback = new WeakReference<>(callback);

        requestPermissionForSelect();
    }

    /*****************************************************************************
     *
     * 权限事件处理相关
     *
     ****************************************************************************/

    public static void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) { // NOSONAR
        // Any exception from building the file name or starting the activity is logged, so it does
        // not propagate into the host's permission handler.
        try {
            safeOnPermissionGranted(requestCode, permissions, grantResults);
        } catch (Exception e) {
            LogUtil.e(TAG, "onPermissionGranted", e);
        }
    }

    private static void safeOnPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        // Codes other than 4100 and 4101 belong to other features and leave all state untouched.
        if (!isForGetPhoto(requestCode)) {
            return;
        }

        BaseActivity activity = null;
        if (mActivity != null) {
            activity = mActivity.get();
        }

        // 这是一次较长时间的异步过程，防止出现 Activity 被gc的情况
        if (activity != null) {
            switch (requestCode) {
                case 4100:
                    // Builds a name with the IMG_ prefix and .jpg suffix under the capture
                    // directory, and keeps it for onActivityResult.
                    mLastCaptureFilePath = FileUtil.makeFileName(
                            Constant.Capture.CAPTURE_BASE_DIR, "IMG_", ".jpg");
                    Intent intent = GetPhotoHelper.takePhoto(mLastCaptureFilePath);
                    // The same request code is reused, so isForGetPhoto accepts the result when
                    // the host forwards it.
                    activity.startActivityForResult(intent, requestCode);
                    break;
                case 4101:
                    activity.startActivityForResult(GetPhotoHelper.selectPhoto(), requestCode);
                    break;

            }
        }

        // 触发功能后，清理上下文信息，防止内存泄漏
        clearActivity();
    }

    /**
     * No callback method is called on denial, so the caller only sees the toast. Both refs are
     * dropped, ending the request.
     */
    public static void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
        if (isForGetPhoto(requestCode)) {
            switch (requestCode) {
                case 4101:
                    ToastUtil.show("申请读取相册权限失败");
                    break;
                case 4100:
                    ToastUtil.show("申请拍照权限失败");
                    break;
                default:
                    break;
            }
            // 触发功能后，清理上下文信息，防止内存泄漏
            clearActivity();
            clearCallback();
        }
    }
    /*****************************************************************************
     *
     * 选择照片 事件处理
     *
     ****************************************************************************/

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isForGetPhoto(requestCode)) {
            return;
        }

        // On a cancelled or failed result nothing is reported, but the callback is still cleared
        // below.
        if (Activity.RESULT_OK == resultCode) {
            String photoPath;
            switch (requestCode) {
                case 4101:
                    // Uses the application context, because the activity ref was already cleared
                    // when the intent was started.
                    photoPath = GetPhotoHelper.getSelectPhotoPath(TmsxApplication.getInstance(), data);
                    notifyResult(photoPath);
                    break;
                case 4100:
                    // The path chosen before launch. It is not reset here, so it stays set until
                    // the next capture.
                    photoPath = mLastCaptureFilePath;
                    notifyResult(photoPath);
                    break;
                default:
            }
        }

        clearCallback();
    }

    /**
     * Dismisses and nulls the static sheet before requesting, so a later showGetPhotoDialog call
     * starts with a fresh sheet.
     */
    private static final ActionSheet.ActionSheetListener mOnItemClickListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onItemClick(ActionSheet sheet, int which) {
            switch (which) {
                case 0:
                    if (mActionSheet != null) {
                        mActionSheet.dismiss();
                        mActionSheet = null;
                    }
                    requestPermissionForCapture();
                    break;
                case 1:
                    if (mActionSheet != null) {
                        mActionSheet.dismiss();
                        mActionSheet = null;
                    }
                    requestPermissionForSelect();
                default:
            }
        }
    };

    /*****************************************************************************
     *
     * 权限申请
     *
     ****************************************************************************/

    private static void requestPermissionForCapture() {
        LogUtil.v(TAG, "requestPermissionForCapture");

        BaseActivity activity = null;
        if (mActivity != null) {
            activity = mActivity.get();
        }
        if (activity != null) {

            // The description string is passed along with the code. The outcome comes back through
            // onPermissionGranted or onPermissionDenied with code 4100.
            activity.requestPermissions(
                    activity.getString(R.string.permission_desc_camera),
                    4100,
                    new String[]{Manifest.permission.CAMERA});

        } else {
            // With no live activity nothing is requested, so the callback is never called for this
            // attempt.
            LogUtil.w(TAG, "requestPermissionForCapture, invalid");
        }
    }

    private static void requestPermissionForSelect() {
        LogUtil.v(TAG, "requestPermissionForSelect");

        BaseActivity activity = null;
        if (mActivity != null) {
            activity = mActivity.get();
        }
        if (activity != null) {

            activity.requestPermissions(
                    activity.getString(R.string.permission_desc_album),
                    4101,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});

        } else {
            LogUtil.w(TAG, "requestPermissionForSelect, invalid");
        }
    }

    /**
     * If the callback has already been collected or cleared, the path is dropped without notice.
     */
    private static void notifyResult(String photoPath) {
        LogUtil.v(TAG, "notifyResult, photoPath = " + photoPath);

        GetPhotoCallback callback = null;
        if (mCallback != null) {
            callback = mCallback.get();
        }
        if (callback != null) {
            callback.onGetPhoto(photoPath);
        }
    }

    /*****************************************************************************
     *
     * 清理的方法
     *
     ****************************************************************************/

    private static void clearActivity() {
        LogUtil.v(TAG, "clearActivity");

        if (mActivity != null) {
            mActivity.clear();
            mActivity = null;
        }
    }

    private static void clearCallback() {
        LogUtil.v(TAG, "clearCallback");

        if (mCallback != null) {
            mCallback.clear();
            mCallback = null;
        }
    }

    // 4100: 拍照, 4101: 相册
    private static boolean isForGetPhoto(int requestCode) {
        return 4100 == requestCode
                || 4101 == requestCode;
    }



}
