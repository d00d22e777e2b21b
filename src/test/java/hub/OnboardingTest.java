/*
 * Robolectric tests of the home onboarding walk. It is an overlay layout with a title, a skip
 * button and a close button, followed by tap-target prompts for the navigation bar, each collected
 * in the static OverlayMenus.dialogs list. Tests read the newest prompt's options through
 * reflection and tap its target through the decor view, then let the main looper run for a second
 * so the next prompt can appear. Progress is kept as flags in NumberUtils.settings, so a second
 * start in the same test sees the flags written by the first.
 */
package hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import app.R;
import app.Screens;
import app.overlay.ChatMenuCallback;
import app.overlay.OverlayMenus;
import app.util.NumberUtils;
import server.StandInServer;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * setup() shows the activity, and settle() gives the first prompt time to appear before the
     * test reads OverlayMenus.dialogs.
     */
    private static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the private fields mView and then mPromptOptions, because the target and primary text
     * are only held there. If the library renames either field, getDeclaredField throws
     * NoSuchFieldException.
     */
    private static PromptOptions options(MaterialTapTargetPrompt prompt) throws Exception {
        Field view = MaterialTapTargetPrompt.class.getDeclaredField("mView");
        view.setAccessible(true);
        Object promptView = view.get(prompt);
        Field options = promptView.getClass().getDeclaredField("mPromptOptions");
        options.setAccessible(true);
        return (PromptOptions) options.get(promptView);
    }

    /**
     * Returns the newest prompt. If no prompt has been shown, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static MaterialTapTargetPrompt last() {
        return OverlayMenus.dialogs.get(OverlayMenus.dialogs.size() - 1);
    }

    /**
     * Taps the focal circle of the newest prompt, on its target.
     */
    private static void pressFocal(HomeActivity activity) throws Exception {
        touch(activity, options(last()).getTargetView());
    }

    /**
     * Taps the target's centre in window coordinates through the decor view, so the touch reaches
     * the prompt drawn above the content and not the target itself. Then it settles so the next
     * prompt can show.
     */
    private static void touch(HomeActivity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * assertSame checks the prompt is anchored to that exact view instance, not just to an equal
     * one.
     */
    private static void assertPrompt(String title, View target) throws Exception {
        assertEquals(title, options(last()).getPrimaryText().toString());
        assertSame(target, options(last()).getTargetView());
    }

    /**
     * The order is post box, feed, navigation, then Messages at navigation slot 2. The overlay
     * stays visible through these four steps and hides after the fourth press. Recognition and
     * Notifications follow, and the walk only counts as finished after the last press, with six
     * prompts shown in all.
     */
    @Test
    public void overlayStepsThenNavigationPromptsShowOnceInOrder() throws Exception {
        HomeActivity activity = start();
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        assertEquals("Welcome to the hub", ((TextView) activity.findViewById(R.id.tvOverlayTitle)).getText().toString());
        assertPrompt("Share a post", activity.findViewById(R.id.etPost));
        pressFocal(activity);
        assertPrompt("Your feed", activity.feedList);
        pressFocal(activity);
        assertPrompt("Menus", activity.navigation);
        pressFocal(activity);
        assertPrompt("Messages", activity.navigation.getViewAtPosition(2));
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        pressFocal(activity);
        assertEquals(View.GONE, activity.overlayLayout.getVisibility());

        assertPrompt("Recognition", activity.navigation.getViewAtPosition(3));
        pressFocal(activity);
        assertPrompt("Notifications", activity.navigation.getViewAtPosition(4));
        assertFalse(activity.onboardingFinished);
        pressFocal(activity);
        assertTrue(activity.onboardingFinished);
        assertEquals(6, OverlayMenus.dialogs.size());

        // The stored flags stop a second start from showing the overlay or any prompt. A dialogs
        // size of 0 also shows the list is reset when the activity starts.
        HomeActivity again = start();
        assertEquals(View.GONE, again.overlayLayout.getVisibility());
        assertEquals(0, OverlayMenus.dialogs.size());
        assertTrue(again.onboardingFinished);
    }

    /**
     * After one press, the close button ends the overlay steps and stores overlay_home. The walk
     * then goes straight to Messages, for three prompts in all: two overlay prompts and Messages.
     */
    @Test
    public void closeButtonEndsTheWalkAndStoresItsKey() throws Exception {
        HomeActivity activity = start();
        pressFocal(activity);
        touch(activity, activity.findViewById(R.id.btnOverlayClose));

        assertEquals(View.GONE, activity.overlayLayout.getVisibility());
        assertTrue(NumberUtils.settings(activity).getBoolean("overlay_home", false));
        assertPrompt("Messages", activity.navigation.getViewAtPosition(2));
        assertEquals(3, OverlayMenus.dialogs.size());
    }

    /**
     * Skip ends the walk after only the first prompt and marks onboarding as finished.
     */
    @Test
    public void skippingCoversEveryPromptAtOnce() throws Exception {
        HomeActivity activity = start();
        activity.findViewById(R.id.btnOverlaySkip).performClick();
        settle();

        assertEquals(View.GONE, activity.overlayLayout.getVisibility());
        assertEquals(1, OverlayMenus.dialogs.size());
        assertTrue(activity.onboardingFinished);
    }

    /**
     * Storing overlay_home first makes the walk start at Messages. A separate callback is then fed
     * prompt states directly, and the states 1, 2, 4, 5, 6, 7 and 10 add no prompt.
     */
    @Test
    public void onlyPressStatesAdvanceANavigationStep() throws Exception {
        NumberUtils.saveFlag(RuntimeEnvironment.getApplication(), "overlay_home", true);
        HomeActivity activity = start();
        assertPrompt("Messages", activity.navigation.getViewAtPosition(2));
        ChatMenuCallback callback = new ChatMenuCallback(activity, activity.navigation, "#000000", "#FFFFFF", OverlayMenus.dialogs, () -> { });

        for (int state : new int[]{1, 2, 4, 5, 6, 7, 10}) {
            callback.onPromptStateChanged(null, state);
        }
        settle();
        assertEquals(1, OverlayMenus.dialogs.size());
        // The chat step's flag is reset to false before state 9, and that state then adds a second
        // prompt.
        NumberUtils.saveFlag(activity, "overlay_menu_chat", false);
        callback.onPromptStateChanged(null, 9);
        settle();
        assertEquals(2, OverlayMenus.dialogs.size());
    }

    /**
     * Disabling chat moves Recognition to slot 2 and Notifications to slot 3. clear() wipes the
     * earlier flags before recognition is also disabled, which leaves Notifications alone at slot
     * 2.
     */
    @Test
    public void notificationSlotFollowsTheFeaturesThatAreOn() throws Exception {
        NumberUtils.settings(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("overlay_home", true).putBoolean("chat_enabled", false).commit();
        HomeActivity withoutChat = start();
        assertPrompt("Recognition", withoutChat.navigation.getViewAtPosition(2));
        pressFocal(withoutChat);
        assertPrompt("Notifications", withoutChat.navigation.getViewAtPosition(3));

        NumberUtils.settings(withoutChat).edit().clear().putBoolean("overlay_home", true)
                .putBoolean("chat_enabled", false).putBoolean("recognition_enabled", false).commit();
        HomeActivity notificationsOnly = start();
        assertPrompt("Notifications", notificationsOnly.navigation.getViewAtPosition(2));
    }

    /**
     * With overlay_disabled set, no prompt is shown and onboarding is never marked as finished.
     */
    @Test
    public void nothingShowsWhileDisabled() {
        NumberUtils.settings(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("overlay_home", true).putBoolean("overlay_disabled", true).commit();
        HomeActivity activity = start();
        assertEquals(0, OverlayMenus.dialogs.size());
        assertFalse(activity.onboardingFinished);
    }

}
