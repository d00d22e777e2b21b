package app.overlay;

import android.graphics.Color;

import app.BrowserLauncher;
import app.StringRes;
import c.i.r.a.a.m_2;
import ui.res.Dimens;
import ui.res.Strings;

/**
 * Same flow as ChatMenuTask, but anchored to slot 3, with recognition first and notifications as
 * the fallback.
 */
public class RecognitionMenuTask implements Runnable {

    public final RecognitionMenuCallback callback;

    public RecognitionMenuTask(RecognitionMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (!OverlayMenus.disabled) {
            // Recognition is shown only if it is supported and slot 3 reports Yka() == 3.
            if (BrowserLauncher.isRecognitionSupported(callback.activity) && callback.navigation.getItem(3).Yka() == 3) {
                m_2.b_2 builder = new m_2.b_2(callback.activity);
                builder.od(callback.navigation.Ab(3));
                builder.hn(Color.parseColor(callback.backgroundColor));
                builder.jn(Color.parseColor(callback.textColor));
                builder.kn(Color.parseColor(callback.textColor));
                builder.in(Dimens.overlay_paddingSmall);
                builder.fg(callback.activity.getResources().getString(StringRes.overlay_recognition));
                builder.gg(callback.activity.getResources().getString(StringRes.overlay_recognition_msg));
                builder.a(new b.n.a.a.b_2());
                builder.a(OverlayMenus.createRecognitionListener(callback.activity, callback.navigation, callback.backgroundColor, callback.textColor, callback.dialogs, callback.listener));
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_recognition")) {
                    // The dialog is recorded in the shared list before the key is marked, so it
                    // appears once only.
                    callback.dialogs.add(builder.show());
                    OverlayMenus.markShown(callback.activity, "overlay_menu_recognition");
                } else {
                    // When the overlay was already shown, the listener is notified first, and only
                    // then is code 8 passed on.
                    callback.listener.onDismiss();
                    if (builder.lsa() != null) {
                        builder.lsa().a(null, 8);
                    }
                }
            } else {
                m_2.b_2 builder = new m_2.b_2(callback.activity);
                builder.od(callback.navigation.Ab(3));
                builder.hn(Color.parseColor(callback.backgroundColor));
                builder.jn(Color.parseColor(callback.textColor));
                builder.kn(Color.parseColor(callback.textColor));
                builder.in(Dimens.overlay_paddingSmall);
                builder.fg(callback.activity.getResources().getString(Strings.overlay_notifications));
                builder.gg(callback.activity.getResources().getString(Strings.overlay_notifications_msg));
                builder.a(new b.n.a.a.b_2());
                builder.a(new RecognitionDismissCallback(this));
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_notification")) {
                    callback.dialogs.add(builder.show());
                    OverlayMenus.markShown(callback.activity, "overlay_menu_notification");
                } else {
                    // When the notification overlay was already shown, the listener is notified
                    // directly.
                    callback.listener.onDismiss();
                }
            }
        }
    }
}
