/*
 * Relays every broadcast it receives as a new PREVIOUS_MUSIC broadcast without extras, for
 * whatever receivers listen for it.
 */
package com.selviria.musictime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class previousButtonListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent("PREVIOUS_MUSIC");
        context.sendBroadcast(i);
    }

}
