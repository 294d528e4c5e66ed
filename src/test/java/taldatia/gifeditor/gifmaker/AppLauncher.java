/*
 * A Robolectric entry point that walks the app screen by screen. launch makes sure a server
 * address exists and grants permissions. It then builds each activity from the intent the previous
 * one started and renders its decor view to a PNG through screenshot. Next it asks the shadow for
 * the next started activity, clicking a named view when none was started. firstIntent picks the
 * start, and the only loop state is the current intent and the step number.
 */
package taldatia.gifeditor.gifmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import remote.LocalContentServer;

/**
 * The program's start under Robolectric (not a test; surefire leaves it out unless asked for):
 * starts the launcher activity (or -Dlaunch.activity), follows each activity it starts, and writes a
 * PNG of each screen to target/screenshots/. -Dlaunch.clicks=id1,id2 clicks the view of that id name on
 * the screen of the same step when it starts nothing by itself. The remote content comes from the
 * local content server (stubs/server) unless -Dremote.server names another.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        HttpServer server = null;
        // A server is started here only when no address is set beforehand. Otherwise server stays
        // null, and finally leaves an outside server alone.
        if (RemoteSettings.server == null) {
            server = LocalContentServer.start(new File("stubs/server"), LocalContentServer.PORT);
            RemoteSettings.server = "http://127.0.0.1:" + LocalContentServer.PORT + "/";
        }
        try {
            // The user allows what the app asks for (storage, camera), so the screens build fully.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
            Intent intent = firstIntent();
            // With no property, splitting the empty string gives one empty entry, and the isEmpty
            // check below treats that as no click.
            String[] clicks = System.getProperty("launch.clicks", "").split(",");
            File dir = new File("target/screenshots");
            dir.mkdirs();
            // At most eight screens are visited, so activities that keep starting each other still
            // let the walk end.
            for (int step = 0; intent != null && step < 8; step++) {
                // An intent without an explicit component names no class to build here, so the
                // walk stops.
                if (intent.getComponent() == null) {
                    System.out.println("[launch] leaves the app: " + intent);
                    break;
                }
                // asSubclass throws ClassCastException when the named class is not an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // Running the main looper lets posted layout and loading work finish before the
                // screenshot.
                shadowOf(Looper.getMainLooper()).idle();
                // Files are named by step and simple class name, so step 2 with an activity class
                // Foo writes 2-Foo.png.
                File png = new File(dir, step + "-" + cls.getSimpleName() + ".png");
                screenshot(activity, png);
                System.out.println("[launch] " + cls.getName() + " -> " + png);
                // getNextStartedActivity takes the intent off the shadow's queue, so each started
                // activity is followed once.
                intent = shadowOf(activity).getNextStartedActivity();
                // The click for step n comes from the nth entry of launch.clicks. It is used only
                // when the screen started nothing during setup, and the id is looked up by name in
                // the app's package.
                if (intent == null && step < clicks.length && !clicks[step].isEmpty()) {
                    int id = activity.getResources().getIdentifier(clicks[step], "id", activity.getPackageName());
                    activity.findViewById(id).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        } finally {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    private static Intent firstIntent() {
        String name = System.getProperty("launch.activity");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (name != null) {
            // A name beginning with a dot is taken relative to the package, so .Main under package
            // p becomes p.Main.
            return new Intent().setClassName(pkg, name.startsWith(".") ? pkg + name : name);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first matching launcher entry is used, and the copied intent keeps ACTION_MAIN, the
        // launcher category and the package.
        return new Intent(main).setClassName(pkg, found.get(0).activityInfo.name);
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // 720 by 1280 pixels matches the configured 360dp by 640dp at xhdpi, which scales by 2.
        int width = 720;
        int height = 1280;
        // Measuring and laying out at exact sizes forces the whole view tree to the image size
        // before drawing, whatever layout the window had.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
