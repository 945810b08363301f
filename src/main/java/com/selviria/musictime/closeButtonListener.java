/*
 * On receipt, sends a CLOSE_APP broadcast for any receiver registered for that action and cancels
 * the notification posted with id 1.
 */
package com.selviria.musictime;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class closeButtonListener extends BroadcastReceiver {
    public closeButtonListener() {
    }

    @Override
    public void onReceive(Context context, Intent intent){
        context.sendBroadcast(new Intent("CLOSE_APP"));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }
}
