/*
 * Robolectric tests that press the main screen's controls and check the overlay window, the
 * notification, the home-screen widget and the stored preferences. Robolectric does not run
 * started services, so each test pops the started intent and drives the service itself. The window
 * manager shadow lists the added overlay views. Each overlay's alpha is read from its layout
 * params and its colour from its background drawable. Every test begins on a fully set-up main
 * screen with the overlay permission granted.
 */
package eyes.careyou.gvesel4ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final UserPreferences preferences = new UserPreferences(app);
    private CardActivity card;

    @Before
    public void openMainScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        card = Robolectric.buildActivity(CardActivity.class).setup().get();
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        return windowManager.getViews();
    }

    /** Runs the next service that the app started, as the system would. */
    private <T extends android.app.Service> ServiceController<T> runStarted(Class<T> service) {
        // Started intents queue in order, so callers must pop them in the order the app started
        // the services, such as the window service before the notification service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 match a first start of the service.
        return Robolectric.buildService(service, started).create().startCommand(0, 1);
    }

    private static float alpha(View overlay) {
        return ((WindowManager.LayoutParams) overlay.getLayoutParams()).alpha;
    }

    private static int color(View overlay) {
        return ((ColorDrawable) overlay.getBackground()).getColor();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so a broadcast takes effect only after idling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overlayButtonStartsTheDimmedOverlayWithItsNotificationAndStopsBoth() {
        Button button = card.findViewById(R.id.button_start);
        button.performClick();
        assertEquals(card.getString(R.string.off_button), button.getText().toString());
        assertTrue(preferences.isAlive());

        ServiceController<WindowService> window = runStarted(WindowService.class);
        View overlay = window.get().frameLayout;
        assertTrue(overlays().contains(overlay));
        assertEquals(0.47f, alpha(overlay), 0.001f);
        assertEquals(Color.BLACK, color(overlay));
        ServiceController<NotificationService> notification = runStarted(NotificationService.class);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID);
        assertEquals(card.getString(R.string.filter_on), shadowOf(shown).getContentText());
        // The tap target is checked through the intent saved inside the notification's
        // PendingIntent.
        assertEquals(CardActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        button.performClick();
        assertEquals(card.getString(R.string.on_button), button.getText().toString());
        assertFalse(preferences.isAlive());
        // Stopping goes in two steps: the button stops only the window service, and the
        // notification service's stop is expected only after the window service is destroyed.
        assertEquals(WindowService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying runs the window service's onDestroy, as the system would after the stop, and
        // that removes the overlay view.
        window.destroy();
        assertFalse(overlays().contains(overlay));
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        notification.destroy();
        assertNull(shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID));
    }

    @Test
    public void refusedOverlayPermissionOpensItsSettingsScreenAndStartsNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        card.findViewById(R.id.button_start).performClick();
        // Each of the two buttons must open the permission screen, one started activity per click,
        // read back in click order.
        card.findViewById(R.id.buttonFilter).performClick();

        Intent opened = shadowOf(card).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(card).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(preferences.isAlive());
        assertFalse(preferences.getFilterAlive());
    }

    @Test
    public void warmFilterButtonStartsAndStopsTheAmberOverlay() {
        ImageView filter = card.findViewById(R.id.buttonFilter);
        filter.performClick();
        assertTrue(preferences.getFilterAlive());
        // The filter icon is white_eye while the warm overlay runs and eye once it stops.
        assertEquals(R.drawable.white_eye, shadowOf(filter.getDrawable()).getCreatedFromResId());
        View overlay = runStarted(WarmService.class).get().frameLayout;
        assertTrue(overlays().contains(overlay));
        assertEquals(Color.parseColor("#DA8206"), color(overlay));

        filter.performClick();
        assertFalse(preferences.getFilterAlive());
        assertEquals(R.drawable.eye, shadowOf(filter.getDrawable()).getCreatedFromResId());
        assertEquals(WarmService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * The qualifiers give an 800 by 360 dp landscape screen, so the width exceeds the height.
     */
    @Test
    @Config(qualifiers = "w800dp-h360dp-land-xxhdpi")
    public void warmFilterCoversTheWholeScreenInLandscape() {
        card.findViewById(R.id.buttonFilter).performClick();
        View overlay = runStarted(WarmService.class).get().frameLayout;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertTrue(screen.widthPixels > screen.heightPixels);
        // Both sides reaching the screen size shows the overlay is not sized for portrait.
        assertTrue(params.width >= screen.widthPixels && params.height >= screen.heightPixels);
    }

    private int addWidget() {
        // Creates a widget instance from the app's provider and layout; the returned id is then
        // used to read its current views.
        return shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget.class, R.layout.main_widget);
    }

    private String widgetText(int widget) {
        // getViewFor returns the widget as last updated, so calling it after a change reads the
        // redrawn text.
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        return ((TextView) view.findViewById(R.id.widget_text)).getText().toString();
    }

    @Test
    public void brightnessSeekBarStoresTheStepAndTheRunningOverlayAndTheWidgetFollow() {
        card.findViewById(R.id.button_start).performClick();
        View overlay = runStarted(WindowService.class).get().frameLayout;
        int widget = addWidget();
        View seekBar = card.findViewById(R.id.seekbar_brightness);

        long now = SystemClock.uptimeMillis();
        // A touch at 70% of the bar's width sets the bar to 70, which is stored as brightness 0.3.
        // The stored value runs opposite to the bar, while the widget shows the bar's number.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                seekBar.getWidth() * 0.7f, seekBar.getHeight() / 2f, 0));
        // Idling delivers the new value to the running overlay and the widget.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0.3f, preferences.getBrightness(), 0.001f);
        assertEquals(0.3f, alpha(overlay), 0.001f);
        assertEquals("70", widgetText(widget));
    }

    @Test
    public void widgetButtonsStepTheRunningOverlayAndRedrawTheWidget() {
        card.findViewById(R.id.button_start).performClick();
        View overlay = runStarted(WindowService.class).get().frameLayout;
        int widget = addWidget();
        assertEquals("50", widgetText(widget));

        // From a widget reading of 50, plus stores 0.45 and reads 55. Each step moves the stored
        // value by 0.05, and the widget shows 100 times one minus that value.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.widget_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.45f, preferences.getBrightness(), 0.001f);
        assertEquals(0.45f, alpha(overlay), 0.001f);
        assertEquals("55", widgetText(widget));

        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.widget_minus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50", widgetText(widget));
    }

    @Test
    public void widgetStepsClampTheStoredBrightnessAndCapTheOverlay() {
        card.findViewById(R.id.button_start).performClick();
        View overlay = runStarted(WindowService.class).get().frameLayout;

        // Minus raises the stored value by a step: 0.95 plus 0.05 clamps to 1, while the overlay's
        // alpha stops at 0.97, short of fully opaque.
        preferences.setBrightness(0.95f);
        broadcast("MinusBrightness");
        assertEquals(1f, preferences.getBrightness(), 0f);
        assertEquals(0.97f, alpha(overlay), 0f);

        // Plus from 0.03 would go below zero, so the stored value clamps to 0 and the overlay
        // becomes fully transparent.
        preferences.setBrightness(0.03f);
        broadcast("PlusBrightness");
        assertEquals(0f, preferences.getBrightness(), 0f);
        assertEquals(0f, alpha(overlay), 0f);
    }

    /** Opens the colour sheet from the colour card and taps the swatch at the given place. */
    private void pickColor(int swatch) {
        card.findViewById(R.id.card_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet must be the only fragment, and its root holds the swatches as direct children
        // in index order.
        DialogFragment sheet = (DialogFragment) card.getSupportFragmentManager().getFragments().get(0);
        ((ViewGroup) sheet.requireView()).getChildAt(swatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedColourIsStoredShownOnTheCardAndAppliedToTheOverlay() {
        card.findViewById(R.id.button_start).performClick();
        View overlay = runStarted(WindowService.class).get().frameLayout;
        TextView cardText = card.findViewById(R.id.card_color_txt);

        // Swatch 3 is yellow, and a light colour gets dark grey card text.
        pickColor(3);
        assertEquals(Color.YELLOW, preferences.getColor());
        assertEquals(Color.YELLOW, color(overlay));
        assertEquals(Color.parseColor("#2e2e2e"), cardText.getCurrentTextColor());
        // Picking a swatch also dismisses the sheet.
        assertTrue(card.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void cardTextContrastsWithTheColourAndNoColourMeansBlack() {
        TextView cardText = card.findViewById(R.id.card_color_txt);
        // Swatch 10 is a dark blue, so the card text turns white. Swatch 1 gives dark grey text,
        // and swatch 17 stores plain black with white text.
        pickColor(10);
        assertEquals(Color.parseColor("#2342db"), preferences.getColor());
        assertEquals(Color.WHITE, cardText.getCurrentTextColor());

        pickColor(1);
        assertEquals(Color.parseColor("#2e2e2e"), cardText.getCurrentTextColor());

        pickColor(17);
        assertEquals(Color.BLACK, preferences.getColor());
        assertEquals(Color.WHITE, cardText.getCurrentTextColor());
    }
}
