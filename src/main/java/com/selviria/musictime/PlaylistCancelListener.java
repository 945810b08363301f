/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package com.selviria.musictime;

import android.content.DialogInterface;

class PlaylistCancelListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
    }
}
