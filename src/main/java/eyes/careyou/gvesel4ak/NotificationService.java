/*
 * Posts one ongoing notification each time the service is started and removes it when the service
 * is destroyed. The notification id is the only state those two callbacks share.
 */
package eyes.careyou.gvesel4ak;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Shows an ongoing notification while the overlay runs; WindowService starts and stops it and
 * creates the "CommonChannel" channel that it posts to. A tap opens the main screen.
 */
public class NotificationService extends Service {

    static final int NOTIFICATION_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, CardActivity.class), 0);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posting again under the same id replaces the earlier notification, so repeated starts
        // never stack copies. Ongoing keeps the user from swiping it away.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, "CommonChannel")
                .setSmallIcon(R.drawable.white_eye)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.filter_on))
                .setContentIntent(open)
                .setOngoing(true)
                .build());
        // Not sticky: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
