/*
 * Runs an Android foreground service around the Seuic scanner SDK. onCreate posts a status-bar
 * notification, moves the service to the foreground and opens the scanner. onStartCommand attaches
 * the decode and status callbacks, registers a scan-key listener and pushes decoder parameters.
 * Key presses then start and stop scanning, and each decoded barcode is wrapped in a
 * LaserScanResult inside a SeuicMessage and posted on EventBus from the main thread. onDestroy
 * detaches the callbacks, closes the scanner, unregisters the key listener and cancels the
 * notification.
 */
package com.milavan.wireless.sdk.laser.custom.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.R;
import com.milavan.wireless.sdk.laser.custom.SeuicMessage;

import org.greenrobot.eventbus.EventBus;
import com.seuic.scankey.IKeyEventCallback;
import com.seuic.scankey.ScanKeyService;
import com.seuic.scanner.DecodeInfo;
import com.seuic.scanner.DecodeInfoCallBack;
import com.seuic.scanner.Scanner;
import com.seuic.scanner.ScannerFactory;
import com.seuic.scanner.StatusCallBack;

public class SeuicHanderService extends Service {

    /**
     * Created in onCreate and set to null in onDestroy. The key callbacks and barcodeSetting check
     * it for null, so a call that runs after onDestroy does nothing.
     */
    private Scanner scanner;
    private ScanKeyService mScanKeyService = ScanKeyService.getInstance();
    /**
     * Bound to the main looper, so decode results are re-posted onto the main thread before they
     * reach EventBus.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();

        // Posts the notification and puts the service in the foreground before any scanner work
        // begins.
        addIconToStatusBar(0);

        // 开启扫码模块
        scanner = ScannerFactory.getScanner(this);
        if (scanner.open()) {
        } else {
            // 打开失败
        }
    }

    /**
     * Runs on every start request, so callbacks, key registration and parameters are applied again
     * each time the service is started. It relies on onCreate having set scanner.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 设置回调（扫码成功回调、扫码模块状态回调）
        scanner.setDecodeInfoCallBack(decodeInfoCallBack);
        scanner.setStatusCallBack(statusCallBack);

        // 注册扫描按键的监听
        mScanKeyService.registerCallback(mCallback, "248,249,250");

        // 参数设置
        barcodeSetting();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Writes a fixed list of id/value pairs to the scanner in this order on every start. Does
     * nothing when the scanner field is null.
     */
    private void barcodeSetting() {
        if (scanner == null)
            return;
        scanner.setParams(4, 0);// 串口波特率
        scanner.setParams(19, 0);// 设置串口允许连续发送
        scanner.setParams(20, 3);// 设置2d照度等级
        scanner.setParams(12, 0);// 设置图片最大尺寸
        scanner.setParams(289, 1);// 读条码最长时间时长,数值为0-5，对应1-3-5-8-10-15秒
        scanner.setParams(290, 0);// 读条码最大时长间隔,数值为0-5，对应1-3-5-8-10-15秒
        scanner.setParams(291, 80);// 读二维码照度等级调整（30-80）
        scanner.setParams(292, 1);// 读二维码延时读码（0-1）（解决初始启动效率低）
        scanner.setParams(293, 1);// 是否反差读码（0-1）
        scanner.setParams(305, 1);// 是否对相机gain进行限制等级（0-1）
        scanner.setParams(307, 0);// 边缘检测（0-1）
        scanner.setParams(310, 2);// 读二维码角度识别范围（1-3）（注：数值越小范围越窄，启动效率越高）
        scanner.setParams(311, 48);// 2D读码超时时长（10~90）
        scanner.setParams(312, 0);// 二维码敏感度高（0-1）
        scanner.setParams(313, 0);// 锐化二维码低（0-1）
        scanner.setParams(314, 0);// 边界补性能（0-3）
        scanner.setParams(321, 1);// 降噪（0-1）
        scanner.setParams(322, 0);// 降噪等级低（0-1）
        scanner.setParams(323, 80);// 处理快角度控制（>40）

        scanner.setParams(337, 1);//解码优化
        scanner.setParams(338, 4);
        scanner.setParams(339, 80);
        scanner.setParams(340, 4);

        scanner.setParams(257, 1);// 条码类型开关信息
        scanner.setParams(258, 1);
        scanner.setParams(259, 1);
        scanner.setParams(260, 1);
        scanner.setParams(261, 1);
        scanner.setParams(263, 1);
        scanner.setParams(264, 1);
        scanner.setParams(265, 1);
        scanner.setParams(266, 1);
        scanner.setParams(267, 1);
        scanner.setParams(268, 0);
        scanner.setParams(269, 0);
        scanner.setParams(270, 0);
        scanner.setParams(276, 0);
        scanner.setParams(277, 0);
        scanner.setParams(278, 0);
        scanner.setParams(279, 0);
        scanner.setParams(280, 0);
        scanner.setParams(281, 0);
        scanner.setParams(282, 0);
        scanner.setParams(283, 0);
        scanner.setParams(802, 0);// 关闭震动
        scanner.setParams(929, 1);// 打开亮瞄 0为点瞄，1为亮瞄
    }

    /**
     * Callbacks are cleared before close. The field is then nulled, so the key listener's null
     * checks turn any later key event into a no-op.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scanner != null) {
            scanner.setDecodeInfoCallBack(null);
            scanner.setStatusCallBack(null);
            scanner.close();
            scanner = null;
        }

        mScanKeyService.unregisterCallback(mCallback);
        deleteIconToStatusBar();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    /**
     * 1、扫码模块回调接口
     */
    private MyDecodeInfoCallBack decodeInfoCallBack = new MyDecodeInfoCallBack();

    /**
     * Receives decode results from the scanner and posts each one to the main-thread handler. That
     * code builds a LaserScanResult with the barcode text and code type and publishes it, wrapped
     * in a SeuicMessage, on the default EventBus.
     */
    private class MyDecodeInfoCallBack implements DecodeInfoCallBack {
        @Override
        public void onDecodeComplete(DecodeInfo info) {
            // The post moves result building and EventBus delivery onto the main thread, so
            // subscribers that use the posting thread run there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
                    barcodeResult.setBarcode(info.barcode);
                    barcodeResult.setType(info.codetype);

                    LaserScanResult result = new LaserScanResult();
                    result.setBarcodeResult(barcodeResult);

                    SeuicMessage message = new SeuicMessage();
                    message.result = result;
                    EventBus.getDefault().post(message);
                }
            });
        }
    }

    /**
     * 2、扫码模块状态回调接口
     */
    private StatusCallBack statusCallBack = new StatusCallBack() {
        // Status changes are received and ignored.
        @Override
        public void onStatusCallBack(int status, int flags) {
        }
    };

    /**
     * 3、控制解码模块开启停止，根据按键触发逻辑进行开启、停止
     */
    private IKeyEventCallback mCallback = new IKeyEventCallback.Stub() {

        // Pressing a registered key starts a scan and releasing it stops the scan, so a scan lasts
        // as long as the key is held.
        @Override
        public void onKeyDown(int keycode) throws RemoteException {
            if (scanner != null)
                scanner.startScan();// 启动扫码
        }

        @Override
        public void onKeyUp(int keycode) throws RemoteException {
            if (scanner != null)
                scanner.stopScan();// 关闭停止
        }
    };


    /**
     * On API 26 and above, a low-importance channel named after this class is created first,
     * because notifications there need a channel. Older versions use the compat builder without a
     * channel. Either way the notification is posted with id 1 and also passed to startForeground
     * with id 888.
     */
    private void addIconToStatusBar(int buttonVisible) {
        Notification notification;
        NotificationManager mNotificationManager = (NotificationManager) (getSystemService(NOTIFICATION_SERVICE));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = SeuicHanderService.class.getSimpleName();
            final String CHANNEL_NAME = SeuicHanderService.class.getSimpleName();

            final NotificationChannel channel = new NotificationChannel(
                                CHANNEL_ID,
                                CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);

            mNotificationManager.createNotificationChannel(channel);

            notification = new Notification.Builder(this, CHANNEL_ID)
                                .setCategory(Notification.CATEGORY_MESSAGE)
                                .setSmallIcon( (R.drawable.ic_flash_on))
                                .setAutoCancel(true)
                                .build();

            mNotificationManager.notify(1, notification);

        } else {

            notification = new NotificationCompat.Builder(this)
                    //设置小图标
                    .setSmallIcon((R.drawable.ic_flash_on))
                    .build();

            mNotificationManager.notify(1, notification);
        }

        // 以前台服务方式运行
        startForeground(888, notification);
    }

    /**
     * Cancels only the notification posted with id 1.
     */
    private void deleteIconToStatusBar() {
        getApplication();
        NotificationManager mNotificationManager = (NotificationManager) (getSystemService(NOTIFICATION_SERVICE));
        mNotificationManager.cancel(1);
    }

}
