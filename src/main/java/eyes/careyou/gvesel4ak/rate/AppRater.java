/*
 * Counts launches in a private preferences file and, once the configured wait and launch count are
 * both reached, shows a dialog. The dialog either opens the store page for good or restarts the
 * wait. The builder setters only fill fields; appLaunched does all the counting and deciding, and
 * a stored done flag ends everything.
 */
package eyes.careyou.gvesel4ak.rate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import eyes.careyou.gvesel4ak.R;

import java.util.concurrent.TimeUnit;

/**
 * Rate-us prompt. It keeps the first launch time and the launch count in its own preferences and
 * shows its dialog once the wait has passed and enough launches were counted.
 */
public class AppRater {

    static final String PREFERENCES_NAME = "AppRater";
    static final String FIRST_LAUNCH = "FirstLaunch";
    static final String LAUNCHES = "Launches";
    static final String DONE = "Done";

    public static class DefaultBuilder {

        private final Context context;
        private final String packageName;
        private final SharedPreferences preferences;
        private boolean showDefault;
        private long waitMillis;
        private int timesToLaunch;
        private String title;
        private String notNowButton;
        private String rateButton;

        public DefaultBuilder(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
            preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        public DefaultBuilder showDefault() {
            showDefault = true;
            return this;
        }

        public DefaultBuilder timeToWait(TimeUnit unit, long time) {
            waitMillis = unit.toMillis(time);
            return this;
        }

        public DefaultBuilder timesToLaunch(int times) {
            timesToLaunch = times;
            return this;
        }

        public DefaultBuilder title(String title) {
            this.title = title;
            return this;
        }

        public DefaultBuilder notNowButton(String text) {
            notNowButton = text;
            return this;
        }

        public DefaultBuilder rateButton(String text) {
            rateButton = text;
            return this;
        }

        /**
         * Counts a launch and shows the prompt when it is due.
         */
        public void appLaunched() {
            if (preferences.getBoolean(DONE, false)) {
                return;
            }
            long now = System.currentTimeMillis();
            // The first call finds no stored time and stores now; later calls keep that first
            // value.
            long firstLaunch = preferences.getLong(FIRST_LAUNCH, now);
            int launches = preferences.getInt(LAUNCHES, 0) + 1;
            // The count is saved before the check, so a launch counts even when no dialog is
            // shown.
            preferences.edit().putLong(FIRST_LAUNCH, firstLaunch).putInt(LAUNCHES, launches).apply();
            // Example: with a three-day wait and two launches, the first launch at time T stores
            // count 1, and a launch at T plus three days reaches count 2 and shows. With the
            // default zero wait and zero launches, every launch shows once showDefault is set.
            if (showDefault && now - firstLaunch >= waitMillis && launches >= timesToLaunch) {
                show();
            }
        }

        private void show() {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(rateButton, (d, which) -> {
                        // Rating sets done, so appLaunched returns early on every later call.
                        preferences.edit().putBoolean(DONE, true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    });
            // Without a not-now button, dismissing stores nothing and the next launch shows the
            // prompt again. Not now resets only the first-launch time, so the wait restarts but
            // the launch count stays.
            if (notNowButton != null) {
                dialog.setNegativeButton(notNowButton, (d, which) ->
                        preferences.edit().putLong(FIRST_LAUNCH, System.currentTimeMillis()).apply());
            }
            dialog.show();
        }
    }
}
