/*
 * Ends the overlay chain when the notifications prompt from a NotificationMenuTask times out or is
 * pressed. It finishes that prompt when one is given, then calls the dismiss listener held by the
 * task's callback.
 */
package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class NotificationDismissCallback implements MaterialTapTargetPrompt.PromptStateChangeListener
{

    public final NotificationMenuTask task;

    public NotificationDismissCallback(NotificationMenuTask task)
    {
        this.task = task;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt dialog, int which)
    {
        if (which == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT || which == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
                || which == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            if (dialog != null) {
                dialog.finish();
            }
            task.callback.listener.onDismiss();
        }
    }

}
