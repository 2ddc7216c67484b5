/*
 * Runs as one Robolectric test with native graphics, so real drawing lands in the bitmap. Each
 * pass builds an activity through its whole lifecycle, drains the main looper, and asks that
 * activity's shadow which activity it started next. The last activity, the one that starts
 * nothing, is the one captured.
 */
package eyes.careyou.gvesel4ak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does what the phone's launcher does. It starts the manifest's MAIN/LAUNCHER activity,
 * follows each activity that this opens to the one that stays on screen, prints its class name
 * and saves what it shows as target/screen.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(next, intent).setup().get();
            // Runs the work posted to the main looper during setup, so any startActivity call made
            // from that work is recorded before the next line reads the list.
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the earliest recorded started intent and removes it from the list; null ends
            // the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("On screen: " + activity.getClass().getName());

        View screen = activity.getWindow().getDecorView();
        // Sizes the bitmap to the decor view's laid-out size; createBitmap throws if either
        // dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
