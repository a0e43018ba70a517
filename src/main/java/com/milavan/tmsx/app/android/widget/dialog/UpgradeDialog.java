/*
 * Runs an in-app upgrade. show builds a prompt from an AppModal that cannot be cancelled. The
 * upgrade button either installs an already finished download, or swaps the dialog content to a
 * progress view and starts a FileDownloader with this object as its callback. FileCache maps the
 * download URL to its download id, so a later attempt can reuse a completed file instead of
 * downloading again. onProgress updates the bar and size text, onSuccess dismisses and launches
 * the package installer, and onFail dismisses and shows a toast. The force flag hides every cancel
 * control in both views.
 */
package com.milavan.tmsx.app.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.operate.modal.AppModal;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.cache.FileCache;
import com.milavan.tmsx.app.android.component.download.DownloadCallback;
import com.milavan.tmsx.app.android.component.download.FileDownloader;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.app.android.utils.DisplayUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.File;

public class UpgradeDialog implements DownloadCallback {

    private static final String TAG = "UpgradeDialog";

    /**
     * The only field set at construction; show must run first, since it creates mDialog and stores
     * the AppModal that the other methods read.
     */
    private Context        mContext;
    private Dialog         mDialog;
    private TextView       mTvFileSize;
    private ProgressBar    mProgressBar;
    private FileDownloader mFileDownloader;

    /**
     * Supplies the version, description and download URL; assigned in show.
     */
    private AppModal mAppModal;
    private boolean     mIsForce;

    public UpgradeDialog(Context context) {
        this.mContext = context;
    }

    public void show(AppModal appModal, boolean isForce) {
        try {
            // Both fields are stored before getHintView runs, because it reads them to fill the
            // text and to hide the cancel controls.
            this.mAppModal = appModal;
            this.mIsForce = isForce;

            mDialog = new Dialog(this.mContext, R.style.UpgradeDialog);

            // 视图呈现
            View hintView = getHintView();

            // 尺寸设置
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.x = 0;
            lp.y = 0;
            // Width is the screen width minus the horizontal margin on each side; for example, a
            // 1080 px screen with a 40 px margin gives 1000 px.
            lp.width = DisplayUtil.getScreenMetrics(this.mContext).x - this.mContext.getResources()
                    .getDimensionPixelOffset(R.dimen.dialog_upgrade_margin_hor) * 2;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            mDialog.getWindow().setAttributes(lp);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.setContentView(hintView);
            // Back presses and outside taps are both disabled, so only the buttons or the download
            // callbacks close the dialog; a forced upgrade has no cancel button at all.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

        } catch (Exception e) {

        }
    }

    // 提示视图
    private View getHintView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_upgrade, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_upgrade_tv_title);
        TextView tvDesc = (TextView) view.findViewById(R.id.dialog_upgrade_tv_desc);
        TextView btnCancel = (TextView) view.findViewById(R.id.dialog_upgrade_btn_cancel);
        View divider = view.findViewById(R.id.dialog_upgrade_btn_divider_ver);
        TextView btnUpgrade = (TextView) view.findViewById(R.id.dialog_upgrade_btn_upgrade);

        // 强制升级，取消按钮隐藏
        if (this.mIsForce) {
            btnCancel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        // 内容
        tvTitle.setText(String.format("%s 版本更新", this.mAppModal.appVersion));
        tvDesc.setText(this.mAppModal.description);

        // Cancel in the prompt only dismisses; no download has started at this point.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUpgrade();
            }
        });

        return view;
    }

    // 下载视图
    private View getDownloadingView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_upgrade_downloading,
                null);

        this.mProgressBar = (ProgressBar) view.findViewById(R.id.dialog_upgrade_progress);
        this.mTvFileSize = (TextView) view.findViewById(R.id.dialog_upgrade_tv_file_size);

        View divider = view.findViewById(R.id.dialog_upgrade_btn_divider_hor);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_upgrade_btn_cancel);

        // 强制升级，取消按钮隐藏
        if (this.mIsForce) {
            divider.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);

        } else {
            divider.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
        }

        // mFileDownloader is non-null here because startUpgrade creates it before it builds this
        // view.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                mFileDownloader.stop();
            }
        });

        return view;
    }

    private void startUpgrade() {
        LogUtil.d(TAG, "startUpgrade");

        // Created once on the application context and reused, so repeated taps share the same
        // downloader.
        if (this.mFileDownloader == null) {
            this.mFileDownloader = new FileDownloader(TmsxApplication.getInstance().getApplicationContext());
        }

        String apkUrl = mAppModal.downloadUrl;

        // 避免重复下载
        Long id = FileCache.getInstance().get(apkUrl, Long.class);

        LogUtil.d(TAG, "startUpgrade, apkUrl: " + apkUrl + ", downloadId: " + id);

        if (id != null && this.mFileDownloader.isCompleted(id)) {
            this.installApk(this.mFileDownloader.getDestFilePath(id));

        } else {
            // 更新UI
            View downloadingView = this.getDownloadingView();
            // The same dialog stays on screen with new content, so the callbacks dismiss the
            // dialog that shows the progress.
            this.mDialog.setContentView(downloadingView);

            this.mFileDownloader.setDownloadCallback(this);

            id = this.mFileDownloader.start(apkUrl);

            FileCache.getInstance().put(apkUrl, id);
        }
    }

    @Override
    public void onProgress(int downloadedBytes, int totalBytes) {
        // An unknown or zero total is only logged, which also avoids dividing by zero.
        if (totalBytes > 0) {
            // Float math keeps downloadedBytes * 100 from overflowing int past about 21 million
            // bytes; for example, 5242880 of 20971520 bytes gives 25.
            int progress = (int) (downloadedBytes * 100f / totalBytes);
            mProgressBar.setProgress(progress);
            mTvFileSize.setText(String.format("%sM / %sM", this.bytes2Mb(downloadedBytes), this.bytes2Mb(totalBytes)));

            LogUtil.d(TAG, "onProgress, downloadedBytes: " + downloadedBytes + ", totalBytes: " + totalBytes + ", progress: " + progress);

        } else {
            LogUtil.e(TAG, "onProgress, downloadedBytes: " + downloadedBytes + ", totalBytes: " + totalBytes);
        }
    }

    @Override
    public void onSuccess(String destPath) {
        try {
            LogUtil.d(TAG, "onSuccess, filePath: " + destPath);

            // The dialog closes first, then installation starts; an exception from either is
            // logged.
            this.mDialog.dismiss();

            this.installApk(destPath);

        } catch (Exception e) {
            LogUtil.e(TAG, "onSuccess, filePath: " + destPath, e);
        }
    }

    @Override
    public void onFail(String errMsg) {
        try {
            LogUtil.d(TAG, "onFail, reason: " + errMsg);

            this.mDialog.dismiss();

            ToastUtil.show("下载失败, " + errMsg);

        } catch (Exception e) {
            LogUtil.e(TAG, "onFail, reason: " + errMsg, e);
        }
    }

    private void installApk(String destPath) {
        try {
            LogUtil.d(TAG, "installApk, apkPath: " + destPath);

            // When the context is an Activity, that activity is finished before the installer is
            // launched.
            if (this.mContext instanceof Activity) {
                ((Activity) this.mContext).finish();
            }

            if (TextUtils.isEmpty(destPath)) {
                LogUtil.e(TAG, "installApk, apkPath is empty");
                return;
            }

            // The intent starts from the application context, not an Activity, which is why both
            // branches set FLAG_ACTIVITY_NEW_TASK.
            Context appContext = TmsxApplication.getInstance().getApplicationContext();
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Android 7.0及其以上版本需通过 FileProvider 提供文件
            if (Build.VERSION.SDK_INT >= 24) {
                File file = new File(destPath);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri fileUri = FileProvider.getUriForFile(appContext,
                        AppUtil.getPackageName() + ".provider", file);

                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(destPath)),
                        "application/vnd.android.package-archive");
            }

            appContext.startActivity(intent);

        } catch (Exception e) {
            LogUtil.e(TAG, "installApk, apkPath: " + destPath, e);
        }
    }

    private String bytes2Mb(int bytes) {
        // Converts to binary megabytes with one decimal, for example 1572864 bytes to "1.5"; the
        // default locale chooses the decimal separator.
        return String.format("%.1f", bytes * 1.0f / 1024f / 1024f);
    }
}
