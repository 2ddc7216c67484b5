/*
 * Main control screen: it toggles the overlay service (WindowService) and the warm filter service
 * (WarmService), picks the overlay colour and brightness, and schedules automatic start and stop
 * through AlarmManager. UserPreferences is the shared state: its alive flags, colour, brightness
 * and schedule flags drive the button looks on startup, and every user action writes back to it
 * before broadcasting ReceiveColor, ReceiveBrightness or a widget update so other components
 * reload. Broadcasts from elsewhere flip the button and slider here through receivers. onCreate
 * must set the theme before super.onCreate and run initialization only after setContentView. A
 * gift button shows confetti while an interstitial ad loads and plays.
 */
package eyes.careyou.gvesel4ak;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import dev.sasikanth.colorsheet.ColorSheet;

import eyes.careyou.gvesel4ak.rate.AppRater;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.talrevan.android.view.SeekView;
import org.talrevan.android.view.listener.SVCallback;

import rb.popview.PopField;

public class CardActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

    /**
     * Every persisted setting read or written by this screen goes through this object; it is
     * created first because initTheme needs it.
     */
    UserPreferences userPreferences;
    TextView cardColorText;
    TextView startText;
    TextView stopText;
    TextView brightness_text;
    Button button;
    ImageView buttonFilter;
    /**
     * One shared background for the overlay button: each state change recolours it, green #2AE676
     * with on_button text and red #E62A2A with off_button text, then assigns it again.
     */
    GradientDrawable gradientDrawable;
    GradientDrawable gradientDrawableTime;
    Intent intent;
    Intent filterIntent;
    AlarmManager alarmManager;
    /**
     * Target service for the next alarm; onTimeSet sets it right before setAlarm reads it.
     */
    Intent serviceI;
    /**
     * Epoch milliseconds for the next alarm, computed in onTimeSet.
     */
    long alarmTime;
    boolean allowPermission=false;
    CardView viewColor;
    SeekView seekBar;
    FrameLayout startFrame;
    FrameLayout stopFrame;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so the window and views are built with
        // it.
        userPreferences=new UserPreferences(this);
        initTheme();
        super.onCreate(savedInstanceState);
        rateUsDialog();
        setContentView(R.layout.card_layout);
        // Views exist only after setContentView, so every findViewById must come after it.
        initialization();
    }

    /*
    This function initialize all of views, preferences, receivers etc.
     */
    private void initialization(){
        seekBar = findViewById(R.id.seekbar_brightness);
        brightness_text = findViewById(R.id.text_brightness);
        startText = findViewById(R.id.start_text);
        stopText = findViewById(R.id.stop_text);
        cardColorText = findViewById(R.id.card_color_txt);
        button=findViewById(R.id.button_start);
        intent = new Intent(this, WindowService.class);
        buttonFilter=findViewById(R.id.buttonFilter);
        filterIntent=new Intent(this,WarmService.class);
        viewColor=findViewById(R.id.card_color);
        gradientDrawable = new GradientDrawable();
        // This radius is in raw pixels, while the time drawable below scales by screen density.
        gradientDrawable.setCornerRadius(70f);
        alarmManager= (AlarmManager) getSystemService(ALARM_SERVICE);
        gradientDrawableTime=new GradientDrawable();
        // 30 density-independent pixels in pixels: at density 2.0 the radius is 60 px.
        gradientDrawableTime.setCornerRadius(30f*getResources().getDisplayMetrics().density);
        startFrame=findViewById(R.id.startFrameLayout);
        stopFrame=findViewById(R.id.stopFrameLayout);
        // These steps read the views and drawables assigned above, so they must stay at the end.
        checkAlive();
        setDataPreferences();
        setSeekBarListener();
        registerReceivers();
        initCards();
    }

    /**
     * Picks the dark or light full-screen theme from the stored flag, then reads bgColor from that
     * same style to tint the status bar; if the style lacks the attribute, darkThemeBg or fafafa
     * is used instead.
     */
    private void initTheme() {
        int[] attrs = new int[] { R.attr.bgColor };
        int statusBarColor;
        if (userPreferences.getTheme()) {
            setTheme(R.style.Theme_AppCompat_FullScreen_Main_Dark);
            TypedArray ta = obtainStyledAttributes(R.style.Theme_AppCompat_FullScreen_Main_Dark, attrs);
            statusBarColor = ta.getColor(0, getResources().getColor(R.color.darkThemeBg));
        } else {
            setTheme(R.style.Theme_AppCompat_FullScreen_Main);
            TypedArray ta = obtainStyledAttributes(R.style.Theme_AppCompat_FullScreen_Main, attrs);
            statusBarColor = ta.getColor(0, getResources().getColor(R.color.fafafa));
        }
        getWindow().setStatusBarColor(statusBarColor);

    }

    /**
     * A visible frame means no schedule is active. onTimeSet hides a frame with GONE once its
     * alarm is set, and the cancel branch of showStartTime or showStopTime shows it again.
     */
    private void initCards() {
        if (!userPreferences.getAvailableSwitchStop()) {
            stopFrame.setVisibility(View.VISIBLE);
        }
        if (!userPreferences.getAvailableSwitchStart()) {
            startFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on every onCreate, including each recreate after returning from settings, with a
     * 3-day wait and a launch count of 0 passed to AppRater.
     */
    private void rateUsDialog(){
        new AppRater.DefaultBuilder(this, getPackageName())
                .showDefault()
                .timeToWait(TimeUnit.DAYS, 3L)
                .timesToLaunch(0)
                .title("Rate app (´｡• ᵕ •｡) ♡")
                .notNowButton(null)
                .rateButton("I want to rate")
                .appLaunched();
    }

    /**
     * Lets other components sync this screen: ActionCloseNotification sets the green on state,
     * StartReceiverButton sets the red off state, and SeekBarReceiver reloads the slider from
     * stored brightness.
     */
    private void registerReceivers() {
        this.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the look changes here; the isAlive flag in preferences is not touched by
                // these receivers.
                gradientDrawable.setColor(Color.parseColor("#2AE676"));
                button.setText(R.string.on_button);
                button.setBackground(gradientDrawable);
            }
        }, new IntentFilter("ActionCloseNotification"));
        this.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                gradientDrawable.setColor(Color.parseColor("#E62A2A"));
                button.setText(R.string.off_button);
                button.setBackground(gradientDrawable);
            }
        }, new IntentFilter("StartReceiverButton"));

        this.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Brightness is stored as a 0..1 fraction, the inverse of the slider: 0.25 gives
                // (1-0.25)*100 = 75.
                seekBar.init((int)((1-userPreferences.getBrightness()) * 100));
            }
        }, new IntentFilter("SeekBarReceiver"));
    }

    // Initialize basic users`s preferences
    private void setDataPreferences(){
        startText.setText(userPreferences.getStartTime());
        stopText.setText(userPreferences.getStopTime());
        // The same inversion written another way: a stored 0.25 gives 100 - 25 = 75, matching the
        // receiver and setSeekBarListener.
        seekBar.init((int)(100 - userPreferences.getBrightness() * 100));
        gradientDrawableTime.setColor(userPreferences.getColor());
        viewColor.setCardBackgroundColor(userPreferences.getColor());
    }

    // Start Screen View service
    public void StartService(View view) {
        // Overlay drawing is a runtime grant only from Android M; older versions count as granted.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // When not granted, checkPermisson opens the system settings page and this tap does
            // nothing else; the user has to tap again after granting.
            allowPermission=checkPermisson();
        }else {
            allowPermission=true;
        }
        if (allowPermission){

            // Attached before the branch so the pop effect can run on the button after either
            // change.
            PopField popField = PopField.attach2Window(CardActivity.this);

            // isAlive is the only record read here of whether WindowService runs; both branches
            // keep the button look and the flag in step.
            if (!userPreferences.isAlive()){
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    // From Android O a service started from here goes through
                    // startForegroundService, and that service must then call startForeground
                    // itself.
                    startForegroundService(intent);
                }else {
                    startService(intent);
                }
                gradientDrawable.setColor(Color.parseColor("#E62A2A"));
                button.setText(R.string.off_button);
                button.setBackground(gradientDrawable);
                userPreferences.setAlive(true);
            }else {
                stopService(intent);
                gradientDrawable.setColor(Color.parseColor("#2AE676"));
                button.setText(R.string.on_button);
                button.setBackground(gradientDrawable);
                userPreferences.setAlive(false);
            }
            popField.popView(button);
            // Returns scale and alpha to 1 after the pop so the button stays visible for the next
            // tap.
            button.animate().scaleX(1).scaleY(1).alpha(1).start();
        }
    }

    /*
    Show color picker dialog
     */
    public void selectColor(View view) {
        // A fixed palette of 17 swatches; the stored colour is passed in as the current selection.
        int[] colors = new int[]{
                Color.BLACK,
                Color.parseColor("#f2f0f0"),
                Color.parseColor("#383838"),
                Color.YELLOW,
                Color.parseColor("#f2a51f"),
                Color.parseColor("#db1616"),
                Color.GREEN,
                Color.MAGENTA,
                Color.parseColor("#eb3477"),
                Color.parseColor("#7734eb"),
                Color.parseColor("#2342db"),
                Color.parseColor("#34ebb4"),
                Color.parseColor("#34ebeb"),
                Color.parseColor("#19d1fa"),
                Color.parseColor("#38e884"),
                Color.parseColor("#bc0ce8"),
                Color.parseColor("#e80c97")
        };
        ColorSheet colorSheet = new ColorSheet().colorPicker(
                colors, userPreferences.getColor(),
                true, color -> {
                    // A value of -1 is handled as no choice: black is stored and the label turns
                    // white.
                    if (color!=-1) {
                        userPreferences.setColor(color);
                        gradientDrawableTime.setColor(color);
                        viewColor.setBackground(gradientDrawableTime);
                        if (isColorDark(color)) {
                            cardColorText.setTextColor(Color.WHITE);
                        } else {
                            cardColorText.setTextColor(Color.parseColor("#2e2e2e"));
                        }
                    }else {
                        userPreferences.setColor(Color.BLACK);
                        gradientDrawableTime.setColor(Color.BLACK);
                        viewColor.setBackground(gradientDrawableTime);
                        cardColorText.setTextColor(Color.WHITE);
                    }
                    // The intent carries no extras, so receivers have to read the new colour from
                    // preferences.
                    sendBroadcast(new Intent("ReceiveColor"));
                    // The picker callback's type requires a return value, so null is returned.
                    return null;
                });
        colorSheet.setStyle(0, R.style.AppTheme);
        colorSheet.show(getSupportFragmentManager());
    }

    /**
     * Weights channels by perceived luminance (0.299, 0.587, 0.114). Pure red 255,0,0 gives 1 -
     * 76.2/255 ≈ 0.70, which is at least 0.5, so it counts as dark. Transparent is treated as
     * light.
     */
    private boolean isColorDark(int color) {
        if (color == Color.TRANSPARENT) {
            return false;
        }
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    /*
        Check permission to draw others apps
     */
    private boolean checkPermisson() {
        // Reached only on Android M and later, where Settings.canDrawOverlays exists.
        if (Settings.canDrawOverlays(getApplicationContext())){
            return true;
        }
        // Opens the overlay-permission page for this package and reports false at once; the caller
        // does not wait for the user's answer.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), 2);
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so the label's contrast follows whatever colour is stored, not only
        // the last picker choice.
        if (isColorDark(userPreferences.getColor())) {
            cardColorText.setTextColor(Color.parseColor("#ffffff"));
        }else {
            cardColorText.setTextColor(Color.parseColor("#2e2e2e"));
        }
    }

    /**
     * Restores the looks from stored flags only, without asking whether the services are running.
     * Only the running overlay and the stopped filter states are set here; the other two states
     * keep the look from the layout.
     */
    private void checkAlive() {
        if (userPreferences.isAlive()) {
            gradientDrawable.setColor(Color.parseColor("#E62A2A"));
            button.setText(R.string.off_button);
            button.setBackground(gradientDrawable);
        }
        if (!userPreferences.getFilterAlive()){
            buttonFilter.setBackground(ContextCompat.getDrawable(this, R.drawable.back_for_eye_stop));
            buttonFilter.setImageResource(R.drawable.eye);
        }
    }

    /*
    Set listener on brightness seekbar
     */
    private void setSeekBarListener() {
        seekBar.setSVCallback(new SVCallback() {
            @Override public void step(int progress) {
                // Inverts the slider: progress 75 stores 1 - 0.75 = 0.25.
                userPreferences.setBrightness(1 - (float)progress / 100);
                Intent intent = new Intent("ReceiveBrightness");
                sendBroadcast(intent);

                // An explicit APPWIDGET_UPDATE to the Widget class, so the widget is asked to
                // refresh along with the live listeners above.
                Intent widgetIntent = new Intent(getApplicationContext(), Widget.class);
                widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                sendBroadcast(widgetIntent);
            }
        });
    }

    private void setAlarm() {
        // Request code 10 with flag 0; the cancel branches of showStartTime and showStopTime build
        // an intent to the same component with the same code so that cancel matches this alarm.
        // Start and stop use different components, so their alarms stay separate.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(),
                10, serviceI, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M this call is needed for an exact wakeup alarm that also fires while
            // the device is idle.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    alarmTime, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }

    public void startWarmMode(View view) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // On M and later the filter toggles only if overlay permission is already held;
            // otherwise the permission page opens and nothing toggles.
            if (checkPermisson()){
                activateBlueFilter();
            }
        }else {
            activateBlueFilter();
        }
    }

    /**
     * The stored filter flag decides the direction: true stops WarmService and shows the stop
     * look, false starts it and shows the start look. The flag is flipped last, after the service
     * call.
     */
    private void activateBlueFilter() {
        if (userPreferences.getFilterAlive()){
            stopService(filterIntent);
            buttonFilter.setBackground(ContextCompat.getDrawable(this, R.drawable.back_for_eye_stop));
            buttonFilter.setImageResource(R.drawable.eye);
            userPreferences.setFilterAlive(false);
        }else {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                startForegroundService(filterIntent);
            }else {
                startService(filterIntent);
            }
            buttonFilter.setBackground(ContextCompat.getDrawable(this, R.drawable.back_for_eye_start));
            buttonFilter.setImageResource(R.drawable.white_eye);
            userPreferences.setFilterAlive(true);
        }
    }

    /*
    Open settings activity
     */
    public void openSettings(View view) {
        // Whatever result comes back, onActivityResult recreates the screen for this request code.
        startActivityForResult(new Intent(this,SettingsActivity.class),SettingsActivity.REQUEST_CODE);
    }

    /*
    Show time dialog for setting a stop service alarm
     */
    public void showStopTime(View view) {
        // A true flag means an auto-stop is scheduled, so this tap cancels it instead of opening
        // the picker.
        if (!userPreferences.getAvailableSwitchStop()) {
            final Calendar myCalendar = Calendar.getInstance();
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(CardActivity.this
                    , myCalendar.get(Calendar.HOUR_OF_DAY)
                    , myCalendar.get(Calendar.MINUTE)
                    , true);

            timePickerDialog.setAccentColor(Color.BLACK);
            timePickerDialog.setOkColor(Color.BLACK);
            timePickerDialog.setCancelColor(Color.BLACK);
            // onTimeSet tells start from stop only by this title, so it must stay equal to the
            // selectStop string.
            timePickerDialog.setTitle(getString(R.string.selectStop));
            timePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
        } else {
            userPreferences.setAvailableSwitchStop(false);
            stopFrame.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.autostop_cancel, Toast.LENGTH_LONG).show();
            Intent alarmIntent = new Intent(getApplicationContext(), StopServices.class);
            // Same component and request code 10 as in setAlarm, so cancel matches the pending
            // stop alarm.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(),
                    10, alarmIntent, 0);
            alarmManager.cancel(pendingIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == SettingsActivity.REQUEST_CODE) {
            // recreate runs onCreate again, which reloads the theme and every stored setting.
            recreate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
    Show time dialog for setting a start service alarm
     */
    public void showStartTime(View view) {
        // A true flag means an auto-start is scheduled, so this tap cancels it instead of opening
        // the picker.
        if (!userPreferences.getAvailableSwitchStart()) {
            final Calendar myCalendar = Calendar.getInstance();
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(CardActivity.this
                    , myCalendar.get(Calendar.HOUR_OF_DAY)
                    , myCalendar.get(Calendar.MINUTE)
                    , true);
            timePickerDialog.setAccentColor(Color.BLACK);
            timePickerDialog.setOkColor(Color.BLACK);
            timePickerDialog.setCancelColor(Color.BLACK);
            // This title is what onTimeSet compares against to pick the start branch.
            timePickerDialog.setTitle(getString(R.string.selectStart));
            timePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
        } else {
            userPreferences.setAvailableSwitchStart(false);
            startFrame.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.autostart_cancel, Toast.LENGTH_LONG).show();
            Intent alarmIntent = new Intent(getApplicationContext(), SetStartTime.class);
            // Matches the start alarm built in setAlarm by component and request code 10, so
            // cancel removes it.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(),
                    10, alarmIntent, 0);
            alarmManager.cancel(pendingIntent);
        }

    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The labels are read back from the MainPrefs file under StartTime and StopTime after the
        // setters run, falling back to notPlanned.
        SharedPreferences sharedPreferences = getSharedPreferences("MainPrefs", MODE_PRIVATE);
        Calendar setCalendar = Calendar.getInstance();
        setCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        setCalendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed so the alarm falls on the chosen minute; the millisecond field keeps
        // its current value.
        setCalendar.set(Calendar.SECOND, 0);
        alarmTime = setCalendar.getTimeInMillis();
        // Times not at least 500 ms ahead move to the next day. At 22:00,
        // choosing 07:30 schedules 07:30 tomorrow.
        if (alarmTime < (System.currentTimeMillis() + 500)) {
            alarmTime += AlarmManager.INTERVAL_DAY;
        }

        // Compares the dialog title with the string that showStartTime set.
        if (view.getTitle().equals(getString(R.string.selectStart))) {
            userPreferences.setStartTime(hourOfDay, minute);
            startText.setText(sharedPreferences.getString("StartTime",
                    getString(R.string.notPlanned)));
            // serviceI picks the alarm target for setAlarm at the end: SetStartTime here,
            // StopServices in the other branch.
            serviceI = new Intent(getApplicationContext(), SetStartTime.class);
            userPreferences.setStartAlarmMillis(alarmTime);
            userPreferences.setStartTimeIs(true);
            userPreferences.setAvailableSwitchStart(true);
            // Hiding the frame marks the start schedule as active; the cancel branch shows it
            // again.
            startFrame.setVisibility(View.GONE);
            Toast.makeText(this, R.string.autostart_set, Toast.LENGTH_LONG).show();
        } else {
            userPreferences.setStopTime(hourOfDay, minute);
            stopText.setText(sharedPreferences.getString("StopTime",
                    getString(R.string.notPlanned)));
            serviceI = new Intent(this, StopServices.class);
            userPreferences.setStopAlarmMillis(alarmTime);
            userPreferences.setStopTimeIs(true);
            userPreferences.setAvailableSwitchStop(true);
            stopFrame.setVisibility(View.GONE);
            Toast.makeText(this, R.string.autostop_set, Toast.LENGTH_LONG).show();
        }
        // Needs both serviceI and alarmTime to be set first, which both branches do above.
        setAlarm();

    }

    /**
     * Streams confetti at 150 particles per second for up to 30 000 ms, spawned across a strip 50
     * px above the top edge and 50 px past each side. Every ad callback resets the view, so the
     * stream ends as soon as the ad closes, fails to load or is shown.
     */
    public void showGiftAd(View view) {
        KonfettiView konfettiView = findViewById(R.id.konfettiView);

        konfettiView.build()
                .addColors(Color.parseColor("#03fcba"), Color.parseColor("#fffb19"),
                        Color.parseColor("#ff001e"))
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(150, 30000L);
        initGiftAd(konfettiView);
    }

    private void initGiftAd(KonfettiView konfettiView) {

        // A fresh ad is loaded on every tap and shown as soon as it arrives; mInterstitialAd holds
        // it only until then.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                konfettiView.reset();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                konfettiView.reset();
                                Toast.makeText(getApplicationContext(), "Please, try later"
                                        ,Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // An interstitial can be shown only once, so the reference is
                                // dropped when it appears; the next tap loads a new one.
                                mInterstitialAd = null;
                                konfettiView.reset();
                            }
                        });
                        mInterstitialAd.show(CardActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load clears the reference, stops the confetti and asks the user
                        // to try again.
                        mInterstitialAd = null;
                        konfettiView.reset();
                        Toast.makeText(getApplicationContext(), "Please, try later"
                                ,Toast.LENGTH_SHORT).show();
                    }
                });

    }


}
