/*
 * Closes a prompt once it times out or is pressed, then schedules a RecognitionMenuTask 100 ms
 * later on the current thread's Handler. The fields carry the activity, navigation bar, colour
 * strings, shared dialog list and dismiss listener that the task uses to build its prompt.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;

import com.hubengagesdk.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public final class RecognitionMenuCallback implements MaterialTapTargetPrompt.PromptStateChangeListener
{

    public final Activity activity;
    public final AHBottomNavigation navigation;
    public final String backgroundColor;
    public final String textColor;
    public final ArrayList dialogs;
    public final OverlayMenus.OverlayDismissListener listener;

    public RecognitionMenuCallback(Activity activity, AHBottomNavigation navigation, String backgroundColor, String textColor, ArrayList dialogs, OverlayMenus.OverlayDismissListener listener)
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
        // Only these three states lead on; other state changes do nothing.
        if (which == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT || which == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
                || which == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            if (dialog != null) {
                // dialog may be null when a builder reports a press for a prompt it never showed.
                dialog.finish();
            }
            new Handler().postDelayed(new RecognitionMenuTask(this), 100);
        }
    }
}
