/*
 * Receives Agoo push messages and turns each one into a system notification, a queued in-app
 * message and possibly a played tone. onMessage parses the JSON body into a MessageDao on the
 * thread it is called on. It then posts parseMessage to the main looper and passes the raw text to
 * the static listener. parseMessage drops stale messages, app-offline messages, and track-offline
 * messages that arrive soon after a location save; LocationSavedReceiver records those saves while
 * the service lives. Clicks and dismissals on a notification return through
 * NotificationClickReceiver, and messages with a sound also broadcast a playback report.
 */
package com.milavan.tmsx.middleware.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.message.MessageManager;
import com.milavan.tmsx.app.android.component.tone.ToneManager;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.ProcessUtils;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.agoo.TaobaoRegister;

public class AgooMessageService extends TaobaoBaseIntentService {
    /**
     * 位置保存服务 发出的广播 action
     */
    public static final String LOCATION_SAVED_ACTION = "com.milavan.zyb.location.saved";

    private static final String TAG = "AgooMessageService";
    /**
     * Moves parseMessage onto the main thread, where the notification, MessageManager and
     * ToneManager calls run.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so one listener is shared by all instances; setAgooMsgListener replaces it, and null
     * stops the raw-message callback.
     */
    private static AgooMsgListener mListener;
    /**
     * 发送给后台的 key值
     */
    public static final String KEY_PARAMS_ID = "key_id";
    public static final String KEY_PARAMS_SHIPMENT_CODE = "key_shipment_code";

    /**
     * The location receiver registered here is unregistered in onDestroy, so saves are tracked
     * only while the service lives.
     */
    @Override
    public void onCreate() {
        LogUtil.d(TAG, "onCreate: ");
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOCATION_SAVED_ACTION);
        mLocationSavedReceiver = new LocationSavedReceiver();
        registerReceiver(mLocationSavedReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationSavedReceiver != null) {
            unregisterReceiver(mLocationSavedReceiver);
        }
    }

    private LocationSavedReceiver mLocationSavedReceiver;

    public static class LocationSavedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LOCATION_SAVED_ACTION.equals(intent.getAction())) {
                // Kept in a static so parseMessage can read it without a reference to the
                // receiver.
                lastLocationSaveTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Stays 0 until the first save broadcast arrives, so a track-offline message is never
     * suppressed before then.
     */
    private static long lastLocationSaveTime;
    /**
     * Starts at 0, so the first notification id is simply the current epoch second.
     */
    private static int lastNotifyId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onError(Context context, String errorMessage) {
        LogUtil.i(TAG, "onError: " + errorMessage);
    }

    @Override
    protected void onMessage(final Context context, final Intent intent) {
        // The id extra is the SDK message id used later for the click and dismiss reports; the
        // body extra holds the JSON payload.
        final String messageId = intent.getStringExtra("id");
        final String message = intent.getStringExtra("body");
        ALog.i(TAG, "onMessage", "messageId", messageId, "message", message);
        LogUtil.i(TAG, "onMessage():[1234566] start");
        try {
            // A body that fails to parse lands in the catch and shows no notification, but its raw
            // text still reaches the listener below.
            final MessageDao messageDTO = JSON.parseObject(message, MessageDao.class);
            getResources().getIdentifier("abc",
                    "raw", getPackageName());
            // Only the notification work is posted, so onMessage returns before parseMessage runs.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    parseMessage(context, messageDTO, messageId);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LogUtil.i(TAG, "onMessage():[1234566] end");
        LogUtil.i(TAG, "onMessage():[" + message + "]");
        LogUtil.i(TAG, "onMessage[current-thread-name:" + Thread.currentThread().getName() + "   "
                + ProcessUtils.getCurrentProcessName(AgooMessageService.this)
        );
        // The listener gets the raw body even when parsing failed or when parseMessage later drops
        // the message.
        if (!TextUtils.isEmpty(message)) {
            if (mListener != null) {
                mListener.onRecvAgooMsg(message);
            }
        }
    }

    private void parseMessage(Context context, final MessageDao messageDTO, String messageId) {

        if (messageDTO == null) {
            return;
        }
        //离线过久的消息忽略，10分钟之前的消息忽略
        if ((messageDTO.getExts() != null) && messageDTO.getExts().occurTime != 0L && ((System.currentTimeMillis() -
                messageDTO.getExts().occurTime) > 1000 * 60 * 10)) {
            // Reached when occurTime is set and more than 600000 ms old. For example, 11 minutes
            // gives 660000 ms and returns here. An occurTime of 0 keeps the message.
            return;
        }


        if ("APP离线".equals(messageDTO.getTitle())) {
            return;
        }
        if ("轨迹离线".equals(messageDTO.getTitle())) {
            // Five minutes is 300000 ms, so a location save 2 minutes ago (120000 ms) suppresses a
            // track-offline message.
            if (System.currentTimeMillis() - lastLocationSaveTime < 1000 * 60 * 5) {
                return;
            }
        }
        // The id is epoch seconds cast to int, moved on by one when a message of the same second
        // already took it, so each message keeps its own notification and its own click and
        // dismiss intents.
        int notifyId = Math.max((int) (System.currentTimeMillis() / 1000), lastNotifyId + 1);
        lastNotifyId = notifyId;
        // 事件点击
        Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
        clickIntent.setAction(NotificationClickReceiver.CLICKED_ACTION);
        clickIntent.putExtra(NotificationClickReceiver.MESSAGE_ID, messageId);
        // Using notifyId as the request code keeps each message's PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite another notification's message id extra.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A click goes to NotificationClickReceiver, which reports it and opens HomePageActivity.

        // 事件删除
        Intent dismissIntent = new Intent(context, NotificationClickReceiver.class);
        dismissIntent.setAction(NotificationClickReceiver.DISMISS_ACTION);
        dismissIntent.putExtra(NotificationClickReceiver.MESSAGE_ID, messageId);
        // This intent uses the same request code as the click intent, but its different action
        // keeps the two PendingIntents separate. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(this, notifyId, dismissIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // From Android O a notification must name a channel. Channel "0" is created with high
        // importance on every message, and creating an existing channel again does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("0", "0", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this, "0");
            builder.setSmallIcon(R.mipmap.tmsx_ic_launcher)
                    .setContentText(messageDTO.getText())
                    .setContentTitle(messageDTO.getTitle())
                    .setContentIntent(clickPendingIntent)
                    .setDeleteIntent(dismissPendingIntent);
            notificationManager.notify(notifyId, builder.build());
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.tmsx_ic_launcher)
                    .setContentText(messageDTO.getText())
                    .setContentTitle(messageDTO.getTitle())
                    .setContentIntent(clickPendingIntent)
                    .setDeleteIntent(dismissPendingIntent);
            notificationManager.notify(notifyId, builder.build());
        }
        // Queued for the in-app banner or dialog that the home screen shows on its next start.
        messageDTO.setNotifyID(notifyId);
        MessageManager.getInstance().addMessage(messageDTO);
        // Only messages that name a sound play it, looked up by raw resource name, and only those
        // messages send a playback report.
        if (!TextUtils.isEmpty(messageDTO.getSound())) {
            ToneManager.getInstance().playRawByName(messageDTO.getSound());
            feedbackMtop(messageDTO);
        }
    }

    private void feedbackMtop(MessageDao msg) {
        // The report needs both the id and the shipment code from exts; if either is missing,
        // nothing is sent.
        if (msg == null || msg.getExts() == null || msg.getExts().getId() == null || msg.getExts().getShipmentCode() == null) {
            return;
        }
        MessageDao.Exts exts = msg.getExts();
        Intent intent = new Intent();
        intent.setAction(AgooMessageFeedBackReceiver.REPORT_SOUND_SPELL);
        // setPackage limits the broadcast to this app's package, and its action matches the one
        // AgooMessageFeedBackReceiver checks.
        intent.setPackage(getPackageName());
        intent.putExtra(KEY_PARAMS_ID, exts.getId());
        intent.putExtra(KEY_PARAMS_SHIPMENT_CODE, exts.getShipmentCode());
        sendBroadcast(intent);
    }

    @Override
    protected void onRegistered(final Context context, final String registrationId) {
        LogUtil.i(TAG, "onRegistered()[current-thread-name:" + Thread.currentThread().getName() + "][" + registrationId + "]");
    }

    @Override
    protected void onUnregistered(final Context context, final String registrationId) {
        LogUtil.i(TAG, "onUnregistered()[current-thread-name:" + Thread.currentThread().getName() + "][" + registrationId + "]");
    }

    /**
     * 广播接收器，阿里AGOO SDK消息NotificationClickReceiver
     *
     */
    public static class NotificationClickReceiver extends BroadcastReceiver {
        public static final String CLICKED_ACTION = "notification_clicked";
        public static final String DISMISS_ACTION = "notification_dismiss";
        public static final String MESSAGE_ID = "message_id";

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Both actions carry the SDK message id, which the TaobaoRegister calls pass on to
            // report the click or dismissal.
            String action = intent.getAction();
            String messageId = intent.getStringExtra(MESSAGE_ID);
            // 处理点击事件
            if (action.equals(CLICKED_ACTION)) {
                ALog.d(TAG, "clicked", "msgid", messageId);
                TaobaoRegister.clickMessage(CApplication.getInstance(), messageId, null);
                Intent intent2Start = new Intent(context, HomePageActivity.class);
                // Starting an activity from a receiver's context, which is not an activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent2Start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2Start);
            } else if (action.equals(DISMISS_ACTION)) {
                ALog.d(TAG, "dismiss", "msgid", messageId);
                TaobaoRegister.dismissMessage(CApplication.getInstance(), messageId, null);
            }
        }
    }


    /**
     * Called on the thread that runs onMessage, with the unparsed body string.
     */
    public interface AgooMsgListener {
        void onRecvAgooMsg(String msgString);
    }

    public static void setAgooMsgListener(AgooMsgListener listener) {
        mListener = listener;
    }
}
