/*
 * Picks which tap-target prompt to put on navigation slot 2, after an earlier prompt closes. It
 * shows a messages prompt when chat is supported and that item's feature is 2, and a recognition
 * prompt when recognition is supported and the feature is 3. Otherwise it shows a notifications
 * prompt. Each prompt is shown at most once per key, checked with OverlayMenus.wasShown and
 * recorded with markShown, and each shown prompt is added to the shared dialog list. When a prompt
 * was already shown, the first two branches push a press through the builder so the chain moves
 * on, while the last branch ends it.
 */
package app.overlay;

import android.graphics.Color;

import app.BrowserLauncher;
import app.R;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ChatMenuTask implements Runnable {

    public final ChatMenuCallback callback;

    public ChatMenuTask(ChatMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // When OverlayMenus.disabled is set, nothing is shown and the dismiss listener is not
        // called either.
        if (!OverlayMenus.disabled) {
            // Both conditions are required: chat support and getFeature() == 2 on slot 2. When
            // either fails, the recognition check runs next.
            if (BrowserLauncher.isChatSupported(callback.activity) && callback.navigation.getItem(2).getFeature() == 2) {
                MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(callback.activity);
                builder.setTarget(callback.navigation.getViewAtPosition(2));
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so both colour strings must be valid colour values.
                builder.setBackgroundColour(Color.parseColor(callback.backgroundColor));
                builder.setPrimaryTextColour(Color.parseColor(callback.textColor));
                builder.setSecondaryTextColour(Color.parseColor(callback.textColor));
                builder.setFocalPadding(R.dimen.overlay_paddingSmall);
                builder.setPrimaryText(callback.activity.getResources().getString(R.string.messages));
                // Only this prompt captures touches outside itself; the other two branches keep
                // the builder's default.
                builder.setCaptureTouchEventOutsidePrompt(true);
                builder.setSecondaryText(callback.activity.getResources().getString(R.string.overlay_action_menu_msg));
                builder.setAnimationInterpolator(new FastOutSlowInInterpolator());
                // The next step of the chain comes from OverlayMenus, built from the same six
                // values this task received.
                builder.setPromptStateChangeListener(OverlayMenus.createChatListener(callback.activity, callback.navigation, callback.backgroundColor, callback.textColor, callback.dialogs, callback.listener));
                // The key is recorded right after show(), so any later run takes the else branch.
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_chat")) {
                    callback.dialogs.add(builder.show());
                    OverlayMenus.markShown(callback.activity, "overlay_menu_chat");
                } else {
                    // A non-focal press is handed to the builder with a null dialog, since none
                    // was shown, so the chain skips ahead as if the user had tapped away.
                    builder.onPromptStateChanged(null, MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED);
                }
            } else if (BrowserLauncher.isRecognitionSupported(callback.activity) && callback.navigation.getItem(2).getFeature() == 3) {
                MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(callback.activity);
                builder.setTarget(callback.navigation.getViewAtPosition(2));
                builder.setBackgroundColour(Color.parseColor(callback.backgroundColor));
                builder.setPrimaryTextColour(Color.parseColor(callback.textColor));
                builder.setSecondaryTextColour(Color.parseColor(callback.textColor));
                builder.setFocalPadding(R.dimen.overlay_paddingSmall);
                builder.setPrimaryText(callback.activity.getResources().getString(R.string.overlay_recognition));
                builder.setSecondaryText(callback.activity.getResources().getString(R.string.overlay_recognition_msg));
                builder.setAnimationInterpolator(new FastOutSlowInInterpolator());
                builder.setPromptStateChangeListener(OverlayMenus.createRecognitionListener(callback.activity, callback.navigation, callback.backgroundColor, callback.textColor, callback.dialogs, callback.listener));
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_recognition")) {
                    callback.dialogs.add(builder.show());
                    OverlayMenus.markShown(callback.activity, "overlay_menu_recognition");
                } else {
                    builder.onPromptStateChanged(null, MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED);
                }
            } else {
                // Fallback branch: the notifications prompt, whose listener is a DismissListener
                // over this task rather than a listener from OverlayMenus.
                MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(callback.activity);
                builder.setTarget(callback.navigation.getViewAtPosition(2));
                builder.setBackgroundColour(Color.parseColor(callback.backgroundColor));
                builder.setPrimaryTextColour(Color.parseColor(callback.textColor));
                builder.setSecondaryTextColour(Color.parseColor(callback.textColor));
                builder.setFocalPadding(R.dimen.overlay_paddingSmall);
                builder.setPrimaryText(callback.activity.getResources().getString(R.string.overlay_notifications));
                builder.setSecondaryText(callback.activity.getResources().getString(R.string.overlay_notifications_msg));
                builder.setAnimationInterpolator(new FastOutSlowInInterpolator());
                builder.setPromptStateChangeListener(new DismissListener(this));
                if (!OverlayMenus.wasShown(callback.activity, "overlay_menu_notification")) {
                    callback.dialogs.add(builder.show());
                    OverlayMenus.markShown(callback.activity, "overlay_menu_notification");
                } else {
                    // Here an already-shown prompt ends the sequence by calling the owner's
                    // listener directly, with no press pushed through the builder.
                    callback.listener.onDismiss();
                }
            }
        }
    }
}
