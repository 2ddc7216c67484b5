/*
 * Robolectric tests of timed auto-start and auto-stop. Picking a time on the main screen arms one
 * exact alarm, and firing it runs the target service. That service re-arms the alarm one day
 * later, and tapping the same card again cancels it. Alarms, started services and jobs are read
 * from shadows and replayed by hand in the order the system would use.
 */
package eyes.careyou.gvesel4ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /** Taps the card around the given time text and answers the picker as its OK button does. */
    private void pickTime(CardActivity card, int timeText, Calendar at) {
        ((View) card.findViewById(timeText).getParent()).performClick();
        // Clicking the card that holds the time text opens the picker as a fragment, which can be
        // found by its tag only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) card.getSupportFragmentManager()
                .findFragmentByTag("Datepickerdialog");
        card.onTimeSet(picker, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 0);
    }

    /** Fires the only scheduled alarm and runs the service that it starts, as the system would. */
    private <T extends android.app.Service> void fireAlarm(Class<T> target) throws Exception {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Both the start and the stop alarm must carry request code 10.
        assertEquals(10, shadowOf(scheduled.get(0).operation).getRequestCode());
        scheduled.get(0).operation.send();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(target.getName(), started.getComponent().getClassName());
        Robolectric.buildService(target, started).create().startCommand(0, 1);
        // The service handles its intent on a worker looper, so every looper is idled to let that
        // work finish.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        // The service's worker thread posts its broadcasts to the main looper, which may come first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar inMinutes(int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        // Seconds and milliseconds are zeroed because the picker passes only an hour and a minute,
        // so the expected time can match exactly.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    @Test
    public void autoStartRunsTheOverlayThroughTheJobAndReArmsUntilCancelled() throws Exception {
        CardActivity card = Robolectric.buildActivity(CardActivity.class).setup().get();
        Calendar at = inMinutes(120);
        pickTime(card, R.id.start_text, at);
        long trigger = alarms.peekNextScheduledAlarm().triggerAtTime;
        // The trigger may carry extra milliseconds, and subtracting trigger % 1000 drops them:
        // 10,000,250 becomes 10,000,000.
        assertEquals(at.getTimeInMillis(), trigger - trigger % 1000);

        fireAlarm(SetStartTime.class);
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(WindowJobService.class.getName(), jobs.get(0).getService().getClassName());
        // The job is run by hand with no parameters, and running it must start the window service.
        Robolectric.buildService(WindowJobService.class).create().get().onStartJob(null);
        assertEquals(WindowService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(new UserPreferences(app).isAlive());
        // The button shows the off text after the alarm's broadcast, without any tap on it.
        assertEquals(card.getString(R.string.off_button),
                ((Button) card.findViewById(R.id.button_start)).getText().toString());
        // The service advanced the stored time by exactly one day from the time just fired.
        assertEquals(trigger + TimeUnit.DAYS.toMillis(1), alarms.peekNextScheduledAlarm().triggerAtTime);

        ((View) card.findViewById(R.id.start_text).getParent()).performClick();
        // Tapping the card while its alarm is armed cancels the alarm and leaves none scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(card.getString(R.string.autostart_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoStopAtAPastTimeFiresTomorrowStopsTheOverlayAndItsReArmedAlarmCancels() throws Exception {
        // The overlay is marked running first, so the stop alarm has something to stop.
        new UserPreferences(app).setAlive(true);
        CardActivity card = Robolectric.buildActivity(CardActivity.class).setup().get();
        Calendar at = inMinutes(-60);
        pickTime(card, R.id.stop_text, at);
        long trigger = alarms.peekNextScheduledAlarm().triggerAtTime;
        // An hour ago is already past, so the alarm is set for the same minute tomorrow: the
        // picked time plus one day.
        assertEquals(at.getTimeInMillis() + TimeUnit.DAYS.toMillis(1), trigger - trigger % 1000);

        fireAlarm(StopServices.class);
        assertEquals(WindowService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(new UserPreferences(app).isAlive());
        assertEquals(card.getString(R.string.on_button),
                ((Button) card.findViewById(R.id.button_start)).getText().toString());
        // The stop alarm re-arms one day later, just as the start alarm does.
        assertEquals(trigger + TimeUnit.DAYS.toMillis(1), alarms.peekNextScheduledAlarm().triggerAtTime);

        ((View) card.findViewById(R.id.stop_text).getParent()).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
