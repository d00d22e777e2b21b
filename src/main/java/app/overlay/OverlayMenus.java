package app.overlay;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.hubengagesdk.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

import app.R;
import app.util.NumberUtils;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Runs the onboarding overlay: a walk through a list of OverlayItems, each a tap-target prompt on
 * its view over the overlay layout, then the bottom navigation prompts. Remembers which prompts
 * were shown.
 */
public class OverlayMenus {
    public static boolean isOverlayShowing;
    public static boolean isOverlayDismissed;
    public static boolean disabled;
    /**
     * Every prompt shown, so that they can all be dismissed at once.
     */
    public static final ArrayList<MaterialTapTargetPrompt> dialogs = new ArrayList<>();

    /**
     * Told when the overlay walk, or the navigation prompts, end or are closed.
     */
    public interface OverlayDismissListener {
        void onDismiss();
    }

    /**
     * Shows the overlay layout and its first item, unless the walk under menuKey was closed before
     * or the list is empty. menuId is the layout's close button, menuTitle the layout's title.
     */
    public static void start(Activity context, RelativeLayout overlayLayout, int menuId, ArrayList items, String menuKey, String menuTitle, OverlayDismissListener listener) {
        if (items.isEmpty() || NumberUtils.settings(context).getBoolean(menuKey, false)) {
            listener.onDismiss();
            return;
        }
        isOverlayShowing = true;
        isOverlayDismissed = false;
        overlayLayout.setVisibility(View.VISIBLE);
        overlayLayout.bringToFront();
        String tag = ((OverlayItem) items.get(0)).getTag();
        if ("overlay_menu_menus".equals(tag) || "overlay_menu_featured".equals(tag)) {
            showMenu(context, overlayLayout, menuId, tag, 0, items, menuKey, menuTitle, listener);
        } else {
            showItem(context, overlayLayout, menuId, tag, 0, items, menuKey, menuTitle, listener);
        }
    }

    /**
     * Shows a menu item: its state listener is MenuFinishedListener, or FeatureFinishedListener
     * for a featured item.
     */
    public static void showMenu(Activity context, RelativeLayout overlayLayout, int menuId, String tag, int index, ArrayList items, String menuKey, String menuTitle, OverlayDismissListener listener) {
        boolean featured = "overlay_menu_featured".equals(tag);
        MaterialTapTargetPrompt prompt = show(context, overlayLayout, menuTitle, (OverlayItem) items.get(index), featured
                ? new FeatureFinishedListener(index, items, overlayLayout, listener, context, menuId, menuKey, menuTitle)
                : new MenuFinishedListener(index, items, overlayLayout, listener, context, menuId, menuKey, menuTitle));
        overlayLayout.findViewById(menuId).setOnClickListener(featured
                ? new FeatureCloseClickListener(context, menuKey, overlayLayout, items, prompt, listener)
                : new MenuCloseClickListener(context, menuKey, overlayLayout, items, prompt, listener));
    }

    /**
     * Shows any other item: its state listener is ChatFinishedListener for the chat item, else
     * OverlayFinishedListener. The chat item stores its tag, the key of the navigation's chat
     * prompt, which it covers.
     */
    public static void showItem(Activity context, RelativeLayout overlayLayout, int menuId, String tag, int index, ArrayList items, String menuKey, String menuTitle, OverlayDismissListener listener) {
        boolean chat = "overlay_menu_chat".equals(tag);
        MaterialTapTargetPrompt prompt = show(context, overlayLayout, menuTitle, (OverlayItem) items.get(index), chat
                ? new ChatFinishedListener(index, items, overlayLayout, listener, context, menuId, menuKey, menuTitle)
                : new OverlayFinishedListener(index, items, overlayLayout, listener, context, menuId, menuKey, menuTitle));
        overlayLayout.findViewById(menuId).setOnClickListener(chat
                ? new ChatCloseClickListener(context, menuKey, overlayLayout, items, prompt, listener)
                : new OverlayCloseClickListener(context, menuKey, overlayLayout, items, prompt, listener));
        if (chat) {
            markShown(context, tag);
        }
    }

    private static MaterialTapTargetPrompt show(Activity context, RelativeLayout overlayLayout, String menuTitle, OverlayItem item,
                                                MaterialTapTargetPrompt.PromptStateChangeListener listener) {
        ((TextView) overlayLayout.findViewById(R.id.tvOverlayTitle)).setText(menuTitle);
        MaterialTapTargetPrompt prompt = new MaterialTapTargetPrompt.Builder(context)
                .setTarget(item.getView())
                .setPrimaryText(item.getTitle())
                .setSecondaryText(item.getMessage())
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setPromptStateChangeListener(listener)
                .show();
        item.setShown(true);
        if (prompt != null) {
            dialogs.add(prompt);
        }
        return prompt;
    }

    public static void clear(Activity context, ArrayList items) {
        items.clear();
    }

    /**
     * The listener that, once the chat prompt is pressed, shows the recognition prompt.
     */
    public static MaterialTapTargetPrompt.PromptStateChangeListener createChatListener(Activity activity, AHBottomNavigation navigation, String backgroundColor, String textColor, ArrayList dialogs, OverlayDismissListener listener) {
        return new RecognitionMenuCallback(activity, navigation, backgroundColor, textColor, dialogs, listener);
    }

    /**
     * The listener that, once the recognition prompt is pressed, shows the notification prompt.
     */
    public static MaterialTapTargetPrompt.PromptStateChangeListener createRecognitionListener(Activity activity, AHBottomNavigation navigation, String backgroundColor, String textColor, ArrayList dialogs, OverlayDismissListener listener) {
        return new NotificationMenuCallback(navigation, activity, backgroundColor, textColor, listener, dialogs);
    }

    public static boolean wasShown(Activity context, String key) {
        return NumberUtils.settings(context).getBoolean(key, false);
    }

    public static void markShown(Activity context, String key) {
        NumberUtils.saveFlag(context, key, true);
    }

    /**
     * Records a navigation prompt as covered, so that it is not shown any more.
     */
    public static void addMenu(Activity context, String key) {
        markShown(context, key);
    }
}
