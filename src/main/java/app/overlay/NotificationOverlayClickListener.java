/*
 * Closes the notification overlay on click. It marks the overlay as not showing and dismissed,
 * registers the notification menu plus the chat and recognition menus that BrowserLauncher reports
 * as supported, dismisses each prompt in prompts, notifies the listener and hides the layout.
 */
package app.overlay;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import app.BrowserLauncher;

public final class NotificationOverlayClickListener implements View.OnClickListener
{
	public final Activity context;
	public final ArrayList prompts;
	public final OverlayMenus.OverlayDismissListener listener;
	public final RelativeLayout overlayLayout;

	public NotificationOverlayClickListener(Activity context, ArrayList prompts, OverlayMenus.OverlayDismissListener listener, RelativeLayout overlayLayout)
	{
		this.context = context;
		this.prompts = prompts;
		this.listener = listener;
		this.overlayLayout = overlayLayout;
	}

	@Override
	public void onClick(View v)
	{
		OverlayMenus.isOverlayShowing = false;
		OverlayMenus.isOverlayDismissed = true;
		// Unlike the close listeners, nothing is saved through NumberUtils and no items are
		// cleared; menu keys are added through OverlayMenus.addMenu.
		OverlayMenus.addMenu(context,"overlay_menu_notification");
		if(BrowserLauncher.isChatSupported(context)){
			OverlayMenus.addMenu(context,"overlay_menu_chat");
		}
		if(BrowserLauncher.isRecognitionSupported(context)){
			OverlayMenus.addMenu(context,"overlay_menu_recognition");
		}
		// Every element of prompts must be a non-null MaterialTapTargetPrompt, or the cast or dismiss call
		// fails.
		if(!prompts.isEmpty()) {
			for(Object o : prompts){
				MaterialTapTargetPrompt prompt = (MaterialTapTargetPrompt)o;
				prompt.dismiss();
			}
		}
		// The listener hears of the dismissal before the layout is hidden, the reverse of the
		// close listeners' order.
		listener.onDismiss();
		overlayLayout.setVisibility(View.GONE);
	}
}
