package app.overlay;

import android.graphics.Color;

import app.StringRes;
import c.i.r.a.a.m_2;
import ui.res.Dimens;

/**
 * Shows the notification overlay on whichever navigation slot holds the item reporting Yka() == 4.
 */
public class NotificationMenuTask implements Runnable {

    public final NotificationMenuCallback callback;

    public NotificationMenuTask(NotificationMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (!OverlayMenus.disabled) {
            // Slot 3 is checked before slot 2, and slot 4 is the default. For example, if slot 3
            // returns 4, index becomes 3. If neither slot matches, index stays 4.
            int index = 4;
            // getItem may return null here, so it is checked before Yka() is called.
            if (callback.navigation.getItem(3) != null && callback.navigation.getItem(3).Yka() == 4) {
                index = 3;
            } else if (callback.navigation.getItem(2) != null && callback.navigation.getItem(2).Yka() == 4) {
                index = 2;
            }
            m_2.b_2 builder = new m_2.b_2(callback.activity);
            builder.od(callback.navigation.Ab(index));
            builder.hn(Color.parseColor(callback.backgroundColor));
            builder.jn(Color.parseColor(callback.textColor));
            builder.kn(Color.parseColor(callback.textColor));
            builder.in(Dimens.overlay_paddingSmall);
            builder.fg(callback.activity.getResources().getString(StringRes.overlay_notifications));
            builder.gg(callback.activity.getResources().getString(StringRes.overlay_notifications_msg));
            builder.a(new b.n.a.a.b_2());
            builder.a(new NotificationDismissCallback(this));
            // Shown once per key. On later runs the listener is notified instead.
            if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_notification")) {
                callback.dialogs.add(builder.show());
                OverlayMenus.markShown(callback.activity, "overlay_menu_notification");
            } else {
                callback.listener.onDismiss();
            }
        }
    }
}
