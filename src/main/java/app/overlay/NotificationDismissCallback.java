package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Ends the sequence when the overlay from NotificationMenuTask closes.
 */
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
        if (which == 9 || which == 3 || which == 8) {
            if (dialog != null) {
                dialog.finish();
            }
            // The listener is reached through the task's callback and is notified after the dialog
            // is closed.
            task.callback.listener.onDismiss();
        }
    }

}
