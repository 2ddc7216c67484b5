/*
 * Keeps a translucent coloured overlay above other apps, with its opacity and colour read from
 * UserPreferences. onCreate puts the service in the foreground and starts NotificationService.
 * Each onStartCommand then builds the overlay view and registers four broadcast receivers. The
 * receivers share the wm, frameLayout and params fields: one rereads the stored brightness, two
 * step it by 0.05 and save it, and one reapplies the stored colour, each pushing the change
 * through updateViewLayout. onDestroy removes the view, stops NotificationService, unregisters the
 * receivers and marks the preferences not alive.
 */
package eyes.careyou.gvesel4ak;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;

/**
 * onHandleIntent is empty, so all work happens in the lifecycle callbacks and the receivers.
 */
public class WindowService extends IntentService {
    FrameLayout frameLayout;
    BroadcastReceiver receiverMinus;
    BroadcastReceiver receiverPlus;
    BroadcastReceiver receiverColor;
    BroadcastReceiver receiverBrightness;
    WindowManager wm;
    /**
     * Shared by createView and every receiver; the receivers change alpha on this same object and
     * resend it with updateViewLayout.
     */
    WindowManager.LayoutParams params;
    UserPreferences userPreferences;
    /**
     * Holds only the most recent SeekBarReceiver intent, replaced on each brightness step.
     */
    Intent seekBarReceiver;


    public WindowService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, not only the first.
        initialization();
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // argument is never read, so a null intent on restart does no harm here.
        return Service.START_STICKY;
    }

    private void initialization() {
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        userPreferences = new UserPreferences(this);
        // The view must exist before the receivers are registered, because each receiver
        // dereferences wm, frameLayout and params.
        createView();
        registrationReceiver();
    }

    @SuppressLint("RtlHardcoded")
    private void createView() {
        // TYPE_APPLICATION_OVERLAY replaces TYPE_PHONE for drawing over other apps from Android O
        // onward.
        int layoutType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Both sides become width + height, so a 1080x1920 screen gives 1080 + 2220 = 3300 pixels
        // square, larger than the screen in either orientation; FLAG_LAYOUT_NO_LIMITS lets it
        // extend past the edges.
        int height = metrics.heightPixels + 300;
        frameLayout = new FrameLayout(getApplicationContext());
        params = new WindowManager.LayoutParams(
                width + height,
                width + height,
                layoutType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                PixelFormat.TRANSLUCENT
        );
        // Anchored at the top-left with zero offset, so the oversized window starts at the screen
        // corner and overflows right and down.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        // Starts 0.03 below the stored value, clamped at zero; for example, a stored 0.5 gives
        // alpha 0.47 and a stored 0.01 gives 0.
        if ((userPreferences.getBrightness() - 0.03f) < 0)
            params.alpha = 0;
        else params.alpha = userPreferences.getBrightness() - 0.03f;
        frameLayout.setBackgroundColor(userPreferences.getColor());
        frameLayout.setClickable(false);
        // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key input pass through to the
        // apps underneath.
        wm.addView(frameLayout, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_NONE keeps the channel silent; from O onward a foreground service still
            // needs a notification on some channel.
            NotificationChannel channel = new NotificationChannel("CommonChannel", "CommonChannel", NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            startForeground(1, new NotificationCompat.Builder(this, "CommonChannel").setPriority(NotificationCompat.PRIORITY_MIN).build());
        }
        // Runs on every Android version, after the foreground call where that applies.
        createNotification();
    }

    private void createNotification() {
        try {
            Intent intent = new Intent(this, NotificationService.class);
            // Any failure to start NotificationService is swallowed, so the overlay still appears.
            startService(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            // All cleanup shares one try block, so an exception in one step skips the steps after
            // it, while super.onDestroy still runs.
            if (wm != null && frameLayout != null) wm.removeView(frameLayout);
            Intent intent = new Intent(this, NotificationService.class);
            stopService(intent);
            if (receiverBrightness != null) unregisterReceiver(receiverBrightness);
            if (receiverMinus != null) unregisterReceiver(receiverMinus);
            if (receiverPlus != null) unregisterReceiver(receiverPlus);
            if (receiverColor != null) unregisterReceiver(receiverColor);
            if (userPreferences != null) userPreferences.setAlive(false);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    private void registrationReceiver() {
        receiverBrightness = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Caps alpha at 0.97 but does not clamp at zero, unlike the stepping receivers.
                if (userPreferences.getBrightness() > 0.97f)
                    params.alpha = 0.97f;
                else params.alpha = userPreferences.getBrightness();
                wm.updateViewLayout(frameLayout, params);
            }
        };
        receiverMinus = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Raises the stored value, which makes the overlay more opaque; for example, 0.95
                // becomes 1.0, alpha is capped at 0.97 and the stored value is kept at 1.
                userPreferences.setBrightness(userPreferences.getBrightness() + 0.05f);
                if (userPreferences.getBrightness() >= 0.97) {
                    params.alpha = 0.97f;
                    if (userPreferences.getBrightness() > 1) {
                        userPreferences.setBrightness(1);
                    }
                } else params.alpha = userPreferences.getBrightness();
                wm.updateViewLayout(frameLayout, params);
                // Notifies listeners of the new value, then sends an explicit broadcast to Widget
                // with the standard widget-update action.
                seekBarReceiver = new Intent("SeekBarReceiver");
                sendBroadcast(seekBarReceiver);
                Intent widgetIntent = new Intent(getApplicationContext(), Widget.class);
                widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                sendBroadcast(widgetIntent);
            }
        };
        receiverPlus = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Lowers the stored value and the opacity; for example, 0.02 becomes -0.03, which
                // is reset to 0 with alpha 0.
                userPreferences.setBrightness(userPreferences.getBrightness() - 0.05f);
                if (userPreferences.getBrightness() < 0) {
                    userPreferences.setBrightness(0);
                    params.alpha = 0;
                } else params.alpha = userPreferences.getBrightness();
                // Sends the seek-bar broadcast before the layout update, the reverse of the order
                // in receiverMinus.
                seekBarReceiver = new Intent("SeekBarReceiver");
                sendBroadcast(seekBarReceiver);
                wm.updateViewLayout(frameLayout, params);
                Intent widgetIntent = new Intent(getApplicationContext(), Widget.class);
                widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                sendBroadcast(widgetIntent);
            }
        };
        receiverColor = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the colour is reread; alpha keeps whatever the last receiver or createView
                // set.
                if (frameLayout != null) {
                    frameLayout.setBackgroundColor(userPreferences.getColor());
                    wm.updateViewLayout(frameLayout, params);
                }
            }
        };
        // Each custom action maps to one receiver; these are plain string actions, so any sender
        // of these actions triggers the change.
        registerReceiver(receiverBrightness, new IntentFilter("ReceiveBrightness"));
        registerReceiver(receiverMinus, new IntentFilter("MinusBrightness"));
        registerReceiver(receiverPlus, new IntentFilter("PlusBrightness"));
        registerReceiver(receiverColor, new IntentFilter("ReceiveColor"));
    }
}
