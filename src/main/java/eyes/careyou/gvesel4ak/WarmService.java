/*
 * Service that tints the screen with a translucent, non-touchable colored view. The view is added
 * to the window manager on every start command and removed in onDestroy. On Android O and later,
 * onCreate first puts the service in the foreground with a minimal notification on a silent
 * channel. onDestroy also clears the blue-filter flag in UserPreferences so other code sees the
 * filter as off.
 */
package eyes.careyou.gvesel4ak;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;

public class WarmService  extends IntentService {

    WindowManager.LayoutParams params;
    WindowManager wm;
    FrameLayout frameLayout ;
    UserPreferences userPreferences;

    public WarmService() {
        super("");
    }




    /**
     * The work is done in onStartCommand, which is overridden without calling super, so
     * IntentService never queues anything for this method.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initialization();
        // START_STICKY asks the system to restart the service after it is killed. That reruns
        // onStartCommand and re-adds the overlay.
        return START_STICKY;
    }

    private void initialization() {
        wm =  (WindowManager) getSystemService(WINDOW_SERVICE);
        userPreferences = new UserPreferences(this);
        createView();
    }

    private void createView() {

        int layoutFlag;
        // Overlay windows on O and later need TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // A square larger than the longer screen edge so the tint covers the display in any orientation
        int WIDTH = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) + 300 ;
        int HEIGHT = WIDTH;

        frameLayout = new FrameLayout(getApplicationContext());

        // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and keys pass through to apps
        // underneath. FLAG_LAYOUT_NO_LIMITS lets the oversized square extend past the screen
        // edges.
        params = new WindowManager.LayoutParams(
                WIDTH,
                HEIGHT,
                layoutFlag,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,

                PixelFormat.TRANSLUCENT
        );

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        // Window alpha 0.10 makes the fixed color a light tint rather than an opaque cover.
        params.alpha = 0.10f;

        frameLayout.setBackgroundColor(Color.parseColor("#DA8206"));
        frameLayout.setClickable(false);
        wm.addView(frameLayout,params);
    }


    @Override
    public void onDestroy() {
        // onDestroy can run without onStartCommand having run, so userPreferences, wm and
        // frameLayout may still be null here.
        if(userPreferences == null)
            userPreferences = new UserPreferences(this);
        userPreferences.setFilterAlive(false);

        if(wm != null)
            if(frameLayout != null)
                wm.removeView(frameLayout);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "CommonChannel";
            String CHANNEL_ONE_NAME = "CommonChannel";
            NotificationChannel notificationChannel;

            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_NONE);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);

            android.app.Notification notification =
                    new NotificationCompat.Builder(this,
                            CHANNEL_ONE_ID)
                            .setPriority(NotificationCompat.PRIORITY_MIN)
                            .build();

            startForeground(1, notification);

        }

    }
}
