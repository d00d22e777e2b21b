/*
 * Moves the menu overlay on from the item at index once its tap-target prompt closes by timeout or
 * by a focal or non-focal press. It dismisses that prompt and, 100 ms later, runs
 * ShowNextMenuTask, which reads this listener's fields to pick and show the next item.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public final class MenuFinishedListener implements MaterialTapTargetPrompt.PromptStateChangeListener
{
	public final int menuId;
	public final Activity context;
	public final int index;
	public final ArrayList items;
	public final RelativeLayout overlayLayout;
	public final OverlayMenus.OverlayDismissListener listener;
	public final String menuKey;
	public final String menuTitle;

	public MenuFinishedListener(int index, ArrayList items, RelativeLayout overlayLayout, OverlayMenus.OverlayDismissListener listener, Activity context, int menuId, String menuKey, String menuTitle)
	{
		this.index = index;
		this.items = items;
		this.overlayLayout = overlayLayout;
		this.listener = listener;
		this.context = context;
		this.menuId = menuId;
		this.menuKey = menuKey;
		this.menuTitle = menuTitle;
	}

	@Override
	public void onPromptStateChanged(MaterialTapTargetPrompt who, int status)
	{
		// only these dismiss statuses move on to the next item
		if(status == MaterialTapTargetPrompt.STATE_SHOW_FOR_TIMEOUT || status == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
				|| status == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED){
			if(who != null)
				who.dismiss();
			// new Handler() binds to the calling thread's Looper, so this must run on a Looper
			// thread such as the UI thread; other statuses post nothing.
			new Handler().postDelayed(new ShowNextMenuTask(this), 100);
		}
	}
}
