// Stand-in for Picasso's RequestCreator under the shrunk name com.a.a.x: hands on to the real
// com.squareup.picasso.RequestCreator.
package com.a.a;

import android.app.Notification;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.squareup.picasso.RequestCreator;

public class x {

    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    public x a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    public x b() {
        request.centerCrop();
        return this;
    }

    public void a(ImageView target) {
        request.into(target);
    }

    public void a(RemoteViews views, int viewId, int notificationId, Notification notification) {
        request.into(views, viewId, notificationId, notification);
    }
}
