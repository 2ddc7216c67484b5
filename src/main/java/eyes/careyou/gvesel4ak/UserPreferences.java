/*
 * Thin wrapper over one private SharedPreferences file, MainPrefs, shared by the activities,
 * services and widget. Each setter writes through the editor made in the constructor and calls
 * apply at once. The new value is visible to later reads in this process immediately, while the
 * disk write happens in the background. Each getter supplies its own default, which callers see
 * before anything is stored. An instance holds only these handles, so the fresh instance each
 * caller creates reads the same data.
 */
package eyes.careyou.gvesel4ak;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.Set;

public class UserPreferences{

    /**
     * These strings are the stored key names; renaming one leaves previously saved values unread
     * under the new key.
     */
    final static String PREFERENCES_NAME = "MainPrefs";
    final static String PREFERENCES_WIDGET_SET = "WidgetArraySet";
    final static String PREFERENCES_DARK_THEME = "DarkTheme";
    final static String AD_IS_DISABLED = "AdIsDisabled";
    final static String PREFERENCES_FIRST_ENTER = "FirstEnter";
    final static String PREFERENCES_COLOR = "Color";
    final static String PREFERENCES_BRIGHTNESS = "Brightness";
    final static String PREFERENCES_ACTIVITY = "ActivityLifecycle";
    final static String PREFERENCES_ALIVE = "ServiceAlive";
    final static String PREFERENCES_START_TIME = "StartTime";
    final static String PREFERENCES_STOP_TIME = "StopTime";
    final static String PREFERENCES_CHECK_START = "CheckStart";
    final static String PREFERENCES_CHECK_STOP = "CheckStop";
    final static String PREFERENCES_CHECK_COLOR = "CheckColor";
    final static String PREFERENCES_ALARM_START = "AlarmStartMillis";
    final static String PREFERENCES_ALARM_STOP = "AlarmStopMillis";
    final static String PREFERENCES_IS_TIME_STOP = "IsTimeStop";
    final static String PREFERENCES_IS_TIME_START = "IsTimeStart";
    final static String PREFERENCES_WIDGET_ID = "WidgetID";
    final static String PREFERENCES_BLUE_FILTER = "BlueFilter";
    final static String PREFERENCES_NOTIFICATIONS = "NotificationService";

    /**
     * One editor is reused for every write; each setter applies immediately, so no pending edits
     * carry over between calls.
     */
    private final SharedPreferences.Editor editor;
    private boolean isAlive;
    private float brightness;
    private final SharedPreferences preferences;
    private int color;
    Context context;

    UserPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setTheme(boolean isDark){
        editor.putBoolean(PREFERENCES_DARK_THEME, isDark);
        editor.apply();
    }

    public boolean getTheme(){
       // Defaults to true, so the dark theme is used until the user turns it off.
       return preferences.getBoolean(PREFERENCES_DARK_THEME,true);
    }

    public void buyAdDisabled(){
        editor.putBoolean(AD_IS_DISABLED, true);
        editor.apply();
    }

    public boolean adIsDisabled(){
        return preferences.getBoolean(AD_IS_DISABLED,false);
    }

    public int getColor() {
        return preferences.getInt(PREFERENCES_COLOR , Color.BLACK);
    }
    public void setColor(int color) {
        editor.putInt(PREFERENCES_COLOR , color);
        editor.apply();
    }

    public float getBrightness() {
        // 0.5 is returned before any brightness is saved; the widget displays 100 minus this value
        // times 100.
        return preferences.getFloat(PREFERENCES_BRIGHTNESS ,0.5f);
    }


    void setBrightness(float brightness) {
        editor.putFloat(PREFERENCES_BRIGHTNESS , brightness);
        editor.apply();
    }

    /**
     * StopServices and WindowJobService read and write this flag to decide whether WindowService
     * should be stopped or started.
     */
    boolean isAlive(){
        return preferences.getBoolean(PREFERENCES_ALIVE ,false);
    }
    void setAlive(boolean isAlive){
        editor.putBoolean(PREFERENCES_ALIVE , isAlive);
        editor.apply();
    }



    String getStartTime(){
        // Returns an empty string until a time has been set.
        return preferences.getString(PREFERENCES_START_TIME , "");
    }

    String getStopTime(){
        return preferences.getString(PREFERENCES_STOP_TIME , "");
    }

    /**
     * Values under 10 are zero-padded and nothing is range-checked; e.g. 7 and 5 store "07:05",
     * and 12 and 30 store "12:30".
     */
    void setStartTime(int hours , int minutes){
        String hh = hours >= 10 ? String.valueOf(hours) : "0" + String.valueOf(hours);
        String mm = minutes >= 10 ? String.valueOf(minutes) : "0" + String.valueOf(minutes);

        editor.putString(PREFERENCES_START_TIME , hh + ":" + mm);
        editor.apply();
    }


    void setStopTime(int hours , int minutes){
        String hh = hours >= 10 ? String.valueOf(hours) : "0" + String.valueOf(hours);
        String mm = minutes >= 10 ? String.valueOf(minutes) : "0" + String.valueOf(minutes);

        editor.putString(PREFERENCES_STOP_TIME , hh + ":" + mm);
        editor.apply();
    }

    void setAvailableSwitchStart(boolean isAvailable){
        editor.putBoolean(PREFERENCES_CHECK_START , isAvailable);
        editor.apply();
    }

    boolean getAvailableSwitchStart(){
       return preferences.getBoolean(PREFERENCES_CHECK_START ,false);
    }

    void setAvailableSwitchStop(boolean isAvailable){
        editor.putBoolean(PREFERENCES_CHECK_STOP , isAvailable);
        editor.apply();
    }

    boolean getAvailableSwitchStop(){
        return preferences.getBoolean(PREFERENCES_CHECK_STOP ,false);
    }

    void setAvailableSwitchColor(boolean isAvailable){
        editor.putBoolean(PREFERENCES_CHECK_COLOR , isAvailable);
        editor.apply();
    }

    boolean getAvailableSwitchColor(){
        return preferences.getBoolean(PREFERENCES_CHECK_COLOR ,false);
    }

    void setStartAlarmMillis(long millis){
        editor.putLong(PREFERENCES_ALARM_START , millis);
        editor.apply();
    }


    long getStartAlarmMillis(){
       return preferences.getLong(PREFERENCES_ALARM_START ,0);
    }



    void setStopAlarmMillis(long millis){
        editor.putLong(PREFERENCES_ALARM_STOP , millis);
        editor.apply();
    }

    /**
     * 0 means no stop time is stored. StopServices re-arms only when this is above 0, and it
     * advances the value by a day on each run.
     */
    long getStopAlarmMillis(){
        return preferences.getLong(PREFERENCES_ALARM_STOP ,0);
    }

    void setStopTimeIs(boolean isStop){
        editor.putBoolean(PREFERENCES_IS_TIME_STOP , isStop);
        editor.apply();
    }

    boolean getStopTimeIs(){
        return preferences.getBoolean(PREFERENCES_IS_TIME_STOP ,false);
    }

    void setStartTimeIs(boolean isStart){
        editor.putBoolean(PREFERENCES_IS_TIME_START , isStart);
        editor.apply();
    }

    boolean getStartTimeIs(){
        return preferences.getBoolean(PREFERENCES_IS_TIME_START ,false);
    }

    void setWidgetId(int id){
        editor.putInt(PREFERENCES_WIDGET_ID , id);
        editor.apply();
    }

    int getWidgetId(){
        // Returns 0 until an id has been saved.
        return preferences.getInt(PREFERENCES_WIDGET_ID ,0);
    }

    void setWidgetSet(Set<String> arraySet){
        editor.putStringSet(PREFERENCES_WIDGET_SET, arraySet);
        editor.apply();
    }

    Set<String> getWidgetSet(){
        // Returns null, not an empty set, until a set is stored, so callers must check for null.
        return preferences.getStringSet(PREFERENCES_WIDGET_SET , null);
    }

    void setFilterAlive(boolean alive){
        editor.putBoolean(PREFERENCES_BLUE_FILTER , alive);
        editor.apply();
    }

    boolean getFilterAlive(){
        return preferences.getBoolean(PREFERENCES_BLUE_FILTER ,false);
    }

    /**
     * Only ever writes false. isFirstEnter defaults to true, so it reports true until this runs
     * once.
     */
    void setFirstEnter(){
        editor.putBoolean(PREFERENCES_FIRST_ENTER , false);
        editor.apply();
    }

    boolean isFirstEnter(){
        return preferences.getBoolean(PREFERENCES_FIRST_ENTER , true);
    }



}
