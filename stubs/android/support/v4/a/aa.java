// Stand-in for the support NotificationCompat under its shrunk name android.support.v4.a.aa: its style e is the real
// android.support.v4.app.NotificationCompat.DecoratedCustomViewStyle.
package android.support.v4.a;

import android.support.v4.app.NotificationCompat;

public class aa {

    public static class e extends NotificationCompat.DecoratedCustomViewStyle {
    }
}
