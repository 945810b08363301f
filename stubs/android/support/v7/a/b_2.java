// Stand-in for the support NotificationCompat under its shrunk name android.support.v7.a.b_2: its builder a_2 is the
// real android.support.v4.app.NotificationCompat.Builder.
package android.support.v7.a;

import android.app.Notification;
import android.content.Context;
import android.support.v4.a.aa;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class b_2 {

    public static class a_2 extends NotificationCompat.Builder {

        public a_2(Context context) {
            super(context);
        }

        public a_2 a(int icon) {
            setSmallIcon(icon);
            return this;
        }

        public a_2 a(aa.e style) {
            setStyle(style);
            return this;
        }

        public a_2 a(RemoteViews views) {
            setCustomContentView(views);
            return this;
        }

        public a_2 b(RemoteViews views) {
            setCustomBigContentView(views);
            return this;
        }

        public a_2 a(String channelId) {
            setChannelId(channelId);
            return this;
        }

        public a_2 c(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        public Notification a() {
            return build();
        }
    }
}
