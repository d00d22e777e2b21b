package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Ends the sequence when the notification overlay built by RecognitionMenuTask closes.
 */
public class RecognitionDismissCallback implements MaterialTapTargetPrompt.PromptStateChangeListener
{

    public final RecognitionMenuTask task;

    public RecognitionDismissCallback(RecognitionMenuTask task)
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
            // This reads the listener through the owning task's callback.
            task.callback.listener.onDismiss();
        }
    }

}
