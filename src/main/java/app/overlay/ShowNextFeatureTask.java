/*
 * Runnable posted by FeatureFinishedListener that reads the owner's index, items, layout and
 * listener to continue the sequence. Items tagged overlay_menu_menus or overlay_menu_featured go
 * to OverlayMenus.showMenu, any other non-null item to showItem, each with index + 1.
 */
package app.overlay;

import android.view.View;

public class ShowNextFeatureTask implements Runnable
{
	public final FeatureFinishedListener owner;

	public ShowNextFeatureTask(FeatureFinishedListener owner)
	{
		this.owner = owner;
	}

	// Shows the next overlay item, or hides the overlay once the last one is done
	@Override
	public void run()
	{

		// Example: with 3 items, index 2 gives 3 >= 3, so the layout goes GONE; index 1 moves on
		// to item 2.
		if(owner.index + 1 >= owner.items.size()){
			owner.overlayLayout.setVisibility(View.GONE);
			OverlayMenus.isOverlayShowing = false;
			owner.listener.onDismiss();
		}
		else if(owner.overlayLayout.getVisibility() != View.VISIBLE && !OverlayMenus.isOverlayDismissed){
			owner.overlayLayout.setVisibility(View.VISIBLE);
			owner.overlayLayout.bringToFront();
		}
		// Skipped after the end branch, since the layout is then GONE, and whenever a close
		// listener has set isOverlayDismissed.
		if(owner.overlayLayout.getVisibility() == View.VISIBLE && !OverlayMenus.isOverlayDismissed){
			if(owner.index + 1 < owner.items.size() && (((OverlayItem) owner.items.get(owner.index + 1)).getTag().equals("overlay_menu_menus") || ((OverlayItem) owner.items.get(owner.index + 1)).getTag().equals("overlay_menu_featured"))){
				OverlayMenus.showMenu(owner.context,owner.overlayLayout,owner.menuId,((OverlayItem) owner.items.get(owner.index + 1)).getTag(),owner.index + 1, owner.items,owner.menuKey, owner.menuTitle,owner.listener);
			}
			else {
				if (owner.index + 1 < owner.items.size() && owner.items.get(owner.index + 1) != null) {
					OverlayMenus.showItem(owner.context, owner.overlayLayout, owner.menuId, ((OverlayItem) owner.items.get(owner.index + 1)).getTag(), owner.index + 1, owner.items, owner.menuKey, owner.menuTitle, owner.listener);
				}
			}
		}
	}
}
