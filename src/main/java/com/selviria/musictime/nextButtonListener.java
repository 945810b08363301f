/*
 * Relays every broadcast it receives as a new NEXT_MUSIC broadcast without extras, for whatever
 * receivers listen.
 */
package com.selviria.musictime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class nextButtonListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent("NEXT_MUSIC");
        context.sendBroadcast(i);
    }

}
