/*
 * Closes a tap-target prompt once it times out or is pressed, then schedules a ChatMenuTask 100 ms
 * later. The fields hold what that task reads to build the next prompt: the activity, the
 * navigation bar, the colour strings, the shared dialog list and the final dismiss listener.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;

import com.hubengagesdk.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public final class ChatMenuCallback implements MaterialTapTargetPrompt.PromptStateChangeListener
{

    public final Activity activity;
    public final AHBottomNavigation navigation;
    public final String backgroundColor;
    public final String textColor;
    public final ArrayList dialogs;
    public final OverlayMenus.OverlayDismissListener listener;

    public ChatMenuCallback(Activity activity, AHBottomNavigation navigation, String backgroundColor, String textColor, ArrayList dialogs, OverlayMenus.OverlayDismissListener listener)
    {
        this.activity = activity;
        this.navigation = navigation;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.dialogs = dialogs;
        this.listener = listener;
    }

    @Override
    public final void onPromptStateChanged(MaterialTapTargetPrompt dialog, int which)
    {
        // Only these three states go on to the next step; any other state change is ignored.
        if (which == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT || which == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
                || which == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            // dialog may be null, as when a builder reports a press for a prompt it never showed.
            if (dialog != null) {
                dialog.finish();
            }
            // Handler() binds to the calling thread's Looper, so the task runs on that same
            // thread.
            new Handler().postDelayed(new ChatMenuTask(this), 100);
        }
    }


}
