/*
 * Shows a prompt on navigation slot 3 after an earlier prompt closes. It shows a recognition
 * prompt when recognition is supported and that item's feature is 3; otherwise it shows a
 * notifications prompt. Each prompt is shown at most once per key, checked with
 * OverlayMenus.wasShown and recorded with markShown, and each shown prompt is added to the shared
 * dialog list.
 */
package app.overlay;

import android.graphics.Color;

import app.BrowserLauncher;
import app.R;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class RecognitionMenuTask implements Runnable {

    public final RecognitionMenuCallback callback;

    public RecognitionMenuTask(RecognitionMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (!OverlayMenus.disabled) {
            // Recognition is shown only if it is supported and slot 3 reports getFeature() == 3.
            if (BrowserLauncher.isRecognitionSupported(callback.activity) && callback.navigation.getItem(3).getFeature() == 3) {
                MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(callback.activity);
                // Unlike ChatMenuTask, this task targets slot 3, not slot 2.
                builder.setTarget(callback.navigation.getViewAtPosition(3));
                builder.setBackgroundColour(Color.parseColor(callback.backgroundColor));
                builder.setPrimaryTextColour(Color.parseColor(callback.textColor));
                builder.setSecondaryTextColour(Color.parseColor(callback.textColor));
                builder.setFocalPadding(R.dimen.overlay_paddingSmall);
                builder.setPrimaryText(callback.activity.getResources().getString(R.string.overlay_recognition));
                builder.setSecondaryText(callback.activity.getResources().getString(R.string.overlay_recognition_msg));
                builder.setAnimationInterpolator(new FastOutSlowInInterpolator());
                // Once this prompt closes, the listener from OverlayMenus takes the chain on.
                builder.setPromptStateChangeListener(OverlayMenus.createRecognitionListener(callback.activity, callback.navigation, callback.backgroundColor, callback.textColor, callback.dialogs, callback.listener));
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_recognition")) {
                    callback.dialogs.add(builder.show());
                    // Recording the key right after show() makes later runs take the else branch.
                    OverlayMenus.markShown(callback.activity, "overlay_menu_recognition");
                } else {
                    // Already shown: the dismiss listener is called first, and then a non-focal
                    // press with a null dialog goes through the builder, so the OverlayMenus
                    // listener runs as well.
                    callback.listener.onDismiss();
                    builder.onPromptStateChanged(null, MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED);
                }
            } else {
                // Fallback: a notifications prompt on slot 3, closed by
                // RecognitionDismissCallback, which calls the dismiss listener.
                MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(callback.activity);
                builder.setTarget(callback.navigation.getViewAtPosition(3));
                builder.setBackgroundColour(Color.parseColor(callback.backgroundColor));
                builder.setPrimaryTextColour(Color.parseColor(callback.textColor));
                builder.setSecondaryTextColour(Color.parseColor(callback.textColor));
                builder.setFocalPadding(R.dimen.overlay_paddingSmall);
                builder.setPrimaryText(callback.activity.getResources().getString(R.string.overlay_notifications));
                builder.setSecondaryText(callback.activity.getResources().getString(R.string.overlay_notifications_msg));
                builder.setAnimationInterpolator(new FastOutSlowInInterpolator());
                builder.setPromptStateChangeListener(new RecognitionDismissCallback(this));
                // Uses the same key as NotificationMenuTask, so showing it in either place counts
                // for both.
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_notification")) {
                    callback.dialogs.add(builder.show());
                    OverlayMenus.markShown(callback.activity, "overlay_menu_notification");
                } else {
                    // Already shown: the sequence ends here with no prompt.
                    callback.listener.onDismiss();
                }
            }
        }
    }
}
