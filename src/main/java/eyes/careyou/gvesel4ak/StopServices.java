/*
 * Background worker that turns the overlay off. If the shared alive flag is set, it clears the
 * flag, stops WindowService and broadcasts ActionCloseNotification. When the stop switch is on and
 * a stop time was stored, it also re-arms an exact alarm that runs this service again a day later.
 */
package eyes.careyou.gvesel4ak;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import java.util.concurrent.TimeUnit;

public class StopServices extends IntentService {

    UserPreferences userPreferences;

    public StopServices() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            userPreferences = new UserPreferences(this);
            if (userPreferences.isAlive()) {
                userPreferences.setAlive(false);
                stopService(new Intent(this, WindowService.class));
                sendBroadcast(new Intent("ActionCloseNotification"));
            }
            if(userPreferences.getAvailableSwitchStop())
                if(userPreferences.getStopAlarmMillis() > 0)
                    setAlarm();

        } catch (Exception ignored) {
        }
    }

    private void setAlarm(){
        Intent alarmIntent = new Intent(getApplicationContext(), StopServices.class);
        // Request code 10 with the same intent yields the same PendingIntent, so each re-arm
        // replaces the previous stop alarm instead of adding one.
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 10, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The next time is the stored time plus one day, not now plus one day; e.g. a stored
        // 1,000,000 ms becomes 87,400,000 ms. It is saved before arming.
        long nextStopAlarmMillis = userPreferences.getStopAlarmMillis() + TimeUnit.DAYS.toMillis(1);
        userPreferences.setStopAlarmMillis(nextStopAlarmMillis);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextStopAlarmMillis, pi);
            else
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextStopAlarmMillis, pi);
    }
}
