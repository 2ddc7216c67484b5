/*
 * Home screen widget that shows the stored brightness as a percentage, with minus and plus
 * buttons. onUpdate renders each widget and adds its id to a set kept in UserPreferences.
 * onReceive re-renders every stored id on each broadcast the provider gets, so the text follows
 * later brightness changes.
 */
package eyes.careyou.gvesel4ak;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Set;
import java.util.TreeSet;

public class Widget extends AppWidgetProvider {

    RemoteViews views;
    PendingIntent piMinus;
    PendingIntent piPlus;
    UserPreferences userPreferences;
    int[] ids;


    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
       super.onUpdate(context, appWidgetManager, appWidgetIds);
        userPreferences = new UserPreferences(context);
        // A fresh TreeSet is filled from the stored set, so additions do not touch the instance
        // SharedPreferences returned. Ids already stored are kept.
        Set<String> set = new TreeSet<>();
        if(userPreferences.getWidgetSet() != null)
            set.addAll(userPreferences.getWidgetSet());

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
            set.add(String.valueOf(appWidgetId));
        }
        userPreferences.setWidgetSet(set);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager,
                              int appWidgetId) {
        Intent intentMinus = new Intent("MinusBrightness");
        userPreferences = new UserPreferences(context);
        // Using the widget id as the request code gives each widget its own PendingIntents instead
        // of one shared per action.
        piMinus = PendingIntent.getBroadcast(context, appWidgetId, intentMinus, 0);
        Intent intentPlus = new Intent("PlusBrightness");
        piPlus = PendingIntent.getBroadcast(context, appWidgetId, intentPlus, 0);
        views = new RemoteViews(context.getPackageName(), R.layout.main_widget);
        // The text is the inverse of the stored value; e.g. brightness 0.25 shows 75 and the
        // default 0.5 shows 50.
        views.setTextViewText(R.id.widget_text , String.valueOf((int)(100 - (userPreferences.getBrightness() )*100)));
        views.setOnClickPendingIntent(R.id.widget_minus, piMinus);
        views.setOnClickPendingIntent(R.id.widget_plus, piPlus);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        userPreferences = new UserPreferences(context);
        try {
            Set<String> set = userPreferences.getWidgetSet();
            // When no set has been stored, getWidgetSet returns null and the resulting exception
            // is swallowed, so no widget is updated.
            for(int i = 0 ; i < set.size(); i++) {
                updateWidget(context, AppWidgetManager.getInstance(context), Integer.parseInt((String) set.toArray()[i]));
            }
        }catch (Exception ignored){

        }
    }
}
