/*
 * Puts the notifications tap-target prompt on the navigation bar, at most once for the key
 * "overlay_menu_notification". When it was already shown, the dismiss listener is called at once.
 * Otherwise NotificationDismissCallback calls it after the prompt times out or is pressed.
 */
package app.overlay;

import android.graphics.Color;

import app.R;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Shows the notification overlay on whichever navigation slot holds the item reporting
 * getFeature() == 4.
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
            // Slot 4 is the default. Slot 3 is tried first and then slot 2, so slot 3 wins if both
            // report feature 4. For example, a null getItem(3) with getItem(2).getFeature() == 4
            // gives index 2; if neither matches, index stays 4.
            int index = 4;
            // getItem may return null here, so it is checked before getFeature() is called.
            if (callback.navigation.getItem(3) != null && callback.navigation.getItem(3).getFeature() == 4) {
                index = 3;
            } else if (callback.navigation.getItem(2) != null && callback.navigation.getItem(2).getFeature() == 4) {
                index = 2;
            }
            MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(callback.activity);
            builder.setTarget(callback.navigation.getViewAtPosition(index));
            builder.setBackgroundColour(Color.parseColor(callback.backgroundColor));
            builder.setPrimaryTextColour(Color.parseColor(callback.textColor));
            builder.setSecondaryTextColour(Color.parseColor(callback.textColor));
            builder.setFocalPadding(R.dimen.overlay_paddingSmall);
            builder.setPrimaryText(callback.activity.getResources().getString(R.string.overlay_notifications));
            builder.setSecondaryText(callback.activity.getResources().getString(R.string.overlay_notifications_msg));
            builder.setAnimationInterpolator(new FastOutSlowInInterpolator());
            // The dismiss callback reaches the listener through this task's callback field.
            builder.setPromptStateChangeListener(new NotificationDismissCallback(this));
            if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_notification")) {
                callback.dialogs.add(builder.show());
                OverlayMenus.markShown(callback.activity, "overlay_menu_notification");
            } else {
                callback.listener.onDismiss();
            }
        }
    }
}
