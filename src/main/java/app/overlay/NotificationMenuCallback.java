/*
 * Closes a prompt once it times out or is pressed, then schedules a NotificationMenuTask 100 ms
 * later on the current thread's Handler. The fields are what that task reads to place and style
 * the notifications prompt and to report the end of the sequence.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;

import com.hubengagesdk.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public final class NotificationMenuCallback implements MaterialTapTargetPrompt.PromptStateChangeListener
{

    public final AHBottomNavigation navigation;
    public final Activity activity;
    public final String backgroundColor;
    public final String textColor;
    public final OverlayMenus.OverlayDismissListener listener;
    public final ArrayList dialogs;

    /**
     * Parameter order differs from the chat and recognition callbacks: navigation comes before
     * activity, and the listener comes before dialogs, so call sites must follow this order.
     */
    public NotificationMenuCallback(
            AHBottomNavigation navigation,
            Activity activity,
            String backgroundColor,
            String textColor,
            OverlayMenus.OverlayDismissListener listener,
            ArrayList dialogs)
    {
        this.navigation = navigation;
        this.activity = activity;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.listener = listener;
        this.dialogs = dialogs;
    }

    @Override
    public final void onPromptStateChanged(MaterialTapTargetPrompt dialog, int which)
    {
        if (which == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT || which == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
                || which == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            if (dialog != null) {
                dialog.finish();
            }
            new Handler().postDelayed(new NotificationMenuTask(this), 100L);
        }
    }

}
