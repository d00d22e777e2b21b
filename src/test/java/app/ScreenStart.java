package app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the screen named by -Dscreen (a manifest activity, by its
 * simple or full class name) under Robolectric and prints the views it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStart {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        android.content.Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Class<? extends Activity> screenClass = null;
        for (ActivityInfo info : activities) {
            if (info.name.equals(screen) || info.name.endsWith("." + screen)) {
                screenClass = Class.forName(info.name).asSubclass(Activity.class);
            }
        }
        if (screenClass == null) {
            throw new IllegalArgumentException("No screen named '" + screen + "'");
        }
        Activity activity = Robolectric.buildActivity(screenClass, new Intent(context, screenClass)).setup().get();
        System.out.println("Screen " + screenClass.getName());
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
