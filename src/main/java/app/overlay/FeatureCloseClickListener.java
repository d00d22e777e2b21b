/*
 * Ends the feature overlay when its close view is clicked. It resets the shared OverlayMenus
 * flags, calls NumberUtils.saveFlag with true for the menu key, hides the layout, clears the items
 * through OverlayMenus, dismisses the prompt when one was given and then notifies the dismiss
 * listener.
 */
package app.overlay;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import app.util.NumberUtils;

public final class FeatureCloseClickListener implements View.OnClickListener
{
	public final Activity context;
	public final String menuKey;
	public final RelativeLayout overlayLayout;
	public final ArrayList items;
	public final MaterialTapTargetPrompt prompt;
	public final OverlayMenus.OverlayDismissListener listener;

	public FeatureCloseClickListener(Activity context, String key, RelativeLayout overlayLayout, ArrayList items, MaterialTapTargetPrompt prompt, OverlayMenus.OverlayDismissListener listener)
	{
		this.context = context;
		this.menuKey = key;
		this.overlayLayout = overlayLayout;
		this.items = items;
		this.prompt = prompt;
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		OverlayMenus.isOverlayShowing = false;
		// Once isOverlayDismissed is true, a show-next task still pending from an earlier prompt
		// shows no further item.
		OverlayMenus.isOverlayDismissed = true;
		NumberUtils.saveFlag(context, menuKey, true);
		overlayLayout.setVisibility(View.GONE);
		OverlayMenus.clear(context,items);
		if(prompt != null)
			prompt.dismiss();
		// listener is called without a null check, unlike prompt, so it must be non-null.
		listener.onDismiss();
	}
}
