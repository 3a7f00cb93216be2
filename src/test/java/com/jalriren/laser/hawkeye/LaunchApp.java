/*
 * Runs the app once as the home screen would and prints what appears. The launch intent is looked
 * up through the package manager, its activity class is loaded by name and built through create,
 * start and resume, and every non-empty text in its window is printed depth-first. The first
 * screen it started, if any, is named.
 */
package com.jalriren.laser.hawkeye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a tap on its icon would: the manifest's launcher activity, in Robolectric, then
 * prints what the main screen shows. Run with `mvn -q test -Dtest=LaunchApp` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails at once if the launcher class is not an Activity, before any build is
        // tried.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        System.out.println("Started " + main.getSimpleName() + ", the screen shows:");
        print(activity.getWindow().getDecorView());
        // Only the first started activity is reported; any others stay queued.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("and it opened " + next.getComponent().getShortClassName());
        }
    }

    private static void print(View view) {
        // Empty TextViews are skipped, and views that are neither text nor groups print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
