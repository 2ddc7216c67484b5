/*
 * Job that starts WindowService only when the shared alive flag is false, then sets the flag.
 * Returning false reports the work as finished, so there is nothing to stop.
 */
package eyes.careyou.gvesel4ak;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

public class WindowJobService  extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        UserPreferences preferences = new UserPreferences(this);
        if(!preferences.isAlive()){
            startService(new Intent(this , WindowService.class));
            preferences.setAlive(true);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
