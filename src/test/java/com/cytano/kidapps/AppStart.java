package com.cytano.kidapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start, nothing more: launches the activity the manifest names as launcher,
 * runs the main looper and follows each activity the app itself starts next, printing its class
 * and saving a screenshot of it under target/screens/. It taps nothing and asserts nothing; it
 * gives only what a device has and the host lacks (AppFlow.host).
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppFlow.host();
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest names no launcher, and then the loop never runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        // Ends when an activity starts nothing within its time, or asks for an intent that names
        // no class.
        for (int step = 1; intent != null; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("started " + type.getName());
            // Without this, screens drawn on a SurfaceView never get a surface to draw on.
            AppFlow.createSurfaces(activity.getWindow().getDecorView());
            // Gives the activity up to 15 s of its own time (background loaders, delayed posts).
            intent = AppFlow.started(activity, 15);
            View root = activity.getWindow().getDecorView();
            // The host skips a view's first draw after it becomes visible, so it draws twice.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            // Uses the root's laid-out size. A zero width or height makes createBitmap throw.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // Named by step, so a screen that appears twice keeps both shots.
            File file = new File(screens, step + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + file);
            // An implicit intent names no class to build, so the walk prints it and stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("the app asks for " + intent);
                intent = null;
            }
        }
    }
}
