package app.overlay;

import app.overlay.ui.widget.Dismissable;

/**
 * Unlike the step listeners, this ends the overlay directly instead of scheduling a next item.
 */
public class DismissListener implements Dismissable.OnDismissedListener
{

	public final ChatMenuTask task;

	public DismissListener(ChatMenuTask task)
	{
		this.task = task;
	}

	@Override
	public void onDismissed(Dismissable who, int status)
	{
		// only these dismiss statuses end the overlay
		if(status == 9 || status == 3 || status == 8){
			if(who != null)
				who.dismiss();
			// Reached through the task's owner, so task and its owner's listener must be non-null.
			task.owner.listener.onDismiss();
		}
	}
}
