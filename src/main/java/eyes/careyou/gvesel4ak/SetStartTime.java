/*
 * Runs on the IntentService worker thread when the auto-start alarm fires. Unless the overlay is
 * already marked alive, it starts the overlay through an immediate job and broadcasts to the main
 * screen. While the auto-start switch is on and a start time is stored, it then re-arms the alarm
 * for the same time the next day.
 */
package eyes.careyou.gvesel4ak;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import java.util.concurrent.TimeUnit;

/**
 * Alarm target of the auto start: hands the start of the overlay to WindowJobService and re-arms
 * itself a day later with the request code that CardActivity cancels.
 */
public class SetStartTime extends IntentService {

    UserPreferences userPreferences;

    public SetStartTime() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            userPreferences = new UserPreferences(this);
            if (!userPreferences.isAlive()) {
                JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                // A deadline of 0 lets the job run at once, and reusing id 1 replaces any job of
                // that id still pending.
                jobScheduler.schedule(new JobInfo.Builder(1,
                        new ComponentName(this, WindowJobService.class))
                        .setOverrideDeadline(0)
                        .build());
                sendBroadcast(new Intent("StartReceiverButton"));
            }
            if(userPreferences.getAvailableSwitchStart())
                if(userPreferences.getStartAlarmMillis() > 0)
                    setAlarm();

        } catch (Exception ignored) {
        }
    }

    private void setAlarm(){
        Intent alarmIntent = new Intent(getApplicationContext(), SetStartTime.class);
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 10, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The stored time moves on before the alarm is armed, so every firing advances it by
        // exactly one day: a start at 7:00 next fires at 7:00 the following day.
        long nextStartAlarmMillis = userPreferences.getStartAlarmMillis() + TimeUnit.DAYS.toMillis(1);
        userPreferences.setStartAlarmMillis(nextStartAlarmMillis);
        // From API 23 the exact alarm also fires while the device idles in Doze.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextStartAlarmMillis, pi);
        else
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextStartAlarmMillis, pi);
    }
}
