package app.overlay;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Unlike the step listeners, this ends the overlay directly instead of scheduling a next item.
 */
public class DismissListener implements MaterialTapTargetPrompt.PromptStateChangeListener
{

	public final ChatMenuTask task;

	public DismissListener(ChatMenuTask task)
	{
		this.task = task;
	}

	@Override
	public void onPromptStateChanged(MaterialTapTargetPrompt who, int status)
	{
		// only these dismiss statuses end the overlay
		if(status == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT || status == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
				|| status == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED){
			if(who != null)
				who.dismiss();
			// Reached through the task's callback, so task and its callback's listener must be non-null.
			task.callback.listener.onDismiss();
		}
	}
}
