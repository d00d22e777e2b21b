package app.overlay;

import android.graphics.Color;

import app.BrowserLauncher;
import app.StringRes;
import c.i.r.a.a.m_2;
import ui.res.Dimens;
import ui.res.Strings;

/**
 * Runnable that shows one onboarding overlay anchored to bottom navigation slot 2. Whether that is
 * the chat, recognition or notification overlay depends on what the item in that slot reports. It
 * is posted with a delay by ChatMenuCallback.
 */
public class ChatMenuTask implements Runnable {

    public final ChatMenuCallback callback;

    public ChatMenuTask(ChatMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // While OverlayMenus.disabled is set, nothing is shown and the listener is not notified.
        if (!OverlayMenus.disabled) {
            // Both conditions are required: chat support and Yka() == 2 on slot 2. When either
            // fails, the recognition check runs next.
            if (BrowserLauncher.isChatSupported(callback.activity) && callback.navigation.getItem(2).Yka() == 2) {
                m_2.b_2 builder = new m_2.b_2(callback.activity);
                builder.od(callback.navigation.Ab(2));
                // Color.parseColor throws IllegalArgumentException for an unparsable string, so
                // both color fields must hold valid color strings.
                builder.hn(Color.parseColor(callback.backgroundColor));
                builder.jn(Color.parseColor(callback.textColor));
                builder.kn(Color.parseColor(callback.textColor));
                builder.in(Dimens.overlay_paddingSmall);
                builder.fg(callback.activity.getResources().getString(Strings.messages));
                builder.Wd(true);
                builder.gg(callback.activity.getResources().getString(Strings.overlay_action_menu_msg));
                builder.a(new b.n.a.a.b_2());
                builder.a(OverlayMenus.createChatListener(callback.activity, callback.navigation, callback.backgroundColor, callback.textColor, callback.dialogs, callback.listener));
                // Each overlay key is shown at most once. The dialog is added to the shared list
                // before the key is marked.
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_chat")) {
                    callback.dialogs.add(builder.show());
                    OverlayMenus.markShown(callback.activity, "overlay_menu_chat");
                } else {
                    if (builder.lsa() != null) {
                        // When the chat overlay was already shown, code 8 is passed on in place of
                        // showing a dialog.
                        builder.lsa().a(null, 8);
                    }
                }
            } else if (BrowserLauncher.isRecognitionSupported(callback.activity) && callback.navigation.getItem(2).Yka() == 3) {
                m_2.b_2 builder = new m_2.b_2(callback.activity);
                builder.od(callback.navigation.Ab(2));
                builder.hn(Color.parseColor(callback.backgroundColor));
                builder.jn(Color.parseColor(callback.textColor));
                builder.kn(Color.parseColor(callback.textColor));
                builder.in(Dimens.overlay_paddingSmall);
                builder.fg(callback.activity.getResources().getString(StringRes.overlay_recognition));
                builder.gg(callback.activity.getResources().getString(StringRes.overlay_recognition_msg));
                builder.a(new b.n.a.a.b_2());
                builder.a(OverlayMenus.createRecognitionListener(callback.activity, callback.navigation, callback.backgroundColor, callback.textColor, callback.dialogs, callback.listener));
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_recognition")) {
                    callback.dialogs.add(builder.show());
                    OverlayMenus.markShown(callback.activity, "overlay_menu_recognition");
                } else {
                    if (builder.lsa() != null) {
                        builder.lsa().a(null, 8);
                    }
                }
            } else {
                m_2.b_2 builder = new m_2.b_2(callback.activity);
                builder.od(callback.navigation.Ab(2));
                builder.hn(Color.parseColor(callback.backgroundColor));
                builder.jn(Color.parseColor(callback.textColor));
                builder.kn(Color.parseColor(callback.textColor));
                builder.in(Dimens.overlay_paddingSmall);
                builder.fg(callback.activity.getResources().getString(Strings.overlay_notifications));
                builder.gg(callback.activity.getResources().getString(Strings.overlay_notifications_msg));
                builder.a(new b.n.a.a.b_2());
                builder.a(new DismissListener(this));
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_notification")) {
                    callback.dialogs.add(builder.show());
                    OverlayMenus.markShown(callback.activity, "overlay_menu_notification");
                } else {
                    // When this overlay was already shown, the listener is told right away, so the
                    // sequence does not stall.
                    callback.listener.onDismiss();
                }
            }
        }
    }
}
