package app;

import android.app.Application;

/**
 * The app's Application; code without a Context of its own reads the settings through it.
 */
public class HubApplication extends Application {
    public static HubApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
