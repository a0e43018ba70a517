package com.milavan.tmsx.app.android.component.message;

import android.app.NotificationManager;
import android.content.Context;

import com.milavan.tmsx.middleware.service.MessageDao;

public class MessageUtils {

    /**
     * Cancels the system notification posted for this message. A null message or a notify id of
     * zero or less does nothing.
     */
    public static final void cancelMessage(Context context, MessageDao messageDao) {
        if (messageDao == null) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (messageDao.getNotifyID() >0) {
            notificationManager.cancel(messageDao.getNotifyID());
        }
    }
}
