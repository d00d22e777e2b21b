/*
 * Checks that the admin screen's app bar listener collapses and expands the AppBarLayout, reading
 * the offset its CoordinatorLayout behavior applies once the main looper has run.
 */
package com.hubengagesdk.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.admin.AdminAppBarListener;

@RunWith(RobolectricTestRunner.class)
public class AdminManageActivityTest {

    @Test
    public void collapseAndExpandRequestsMoveTheAppBar() {
        AdminManageActivity activity = Robolectric.buildActivity(AdminManageActivity.class).setup().get();
        AppBarLayout appBar = activity.getAppBarLayout(activity);
        AppBarLayout.Behavior behavior =
                (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        assertTrue(activity.appBarListener instanceof AdminAppBarListener);
        // With a zero scroll range the collapsed and expanded offsets would both be zero, so this
        // proves the bar has room to move.
        assertTrue(appBar.getTotalScrollRange() > 0);

        activity.appBarListener.collapseAppBar();
        // Running one second of main-looper time lets the animated offset change finish before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Fully collapsed means the bar is shifted up by its whole scroll range.
        assertEquals(-appBar.getTotalScrollRange(), behavior.getTopAndBottomOffset());

        activity.appBarListener.expandAppBar();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, behavior.getTopAndBottomOffset());
    }
}
