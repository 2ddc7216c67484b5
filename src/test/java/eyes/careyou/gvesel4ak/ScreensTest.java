/*
 * Robolectric tests of the screens around the overlay. They cover the onboarding pager, the
 * settings list with its theme, rate and remove-ads rows, the confetti shown with a gift ad, and
 * the rate prompt. Views are found through the real layouts and clicked, and started activities
 * are read back from the shadow of the activity that started them.
 */
package eyes.careyou.gvesel4ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import nl.dionsegijn.konfetti.KonfettiView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The store page for this package, which both the settings rate row and the rate prompt must
     * open.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=eyes.careyou.gvesel4ak";

    private final Application app = RuntimeEnvironment.getApplication();
    private final UserPreferences preferences = new UserPreferences(app);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onboardingShowsFourPagesAndItsButtonOpensTheMainScreenForGood() {
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
        ViewPager pages = pager.findViewById(R.id.first_pager);
        assertEquals(4, pages.getAdapter().getCount());
        TextView firstPage = pages.getChildAt(0).findViewById(R.id.page_text);
        assertEquals(app.getResources().getStringArray(R.array.pages)[0], firstPage.getText().toString());

        ((ViewGroup) pages.getParent()).getChildAt(2).performClick();
        // The pager's button is found by position, as the third child of the pager's parent.
        assertEquals(CardActivity.class.getName(),
                shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        // Leaving through the button clears the first-run flag, so the splash screen stops routing
        // to the pager.
        assertFalse(preferences.isFirstEnter());
    }

    private RecyclerView settingsRows(Activity settings) {
        RecyclerView rows = settings.findViewById(R.id.settings_recycler);
        // A RecyclerView creates no row views until it is measured and laid out, and a 1000 by
        // 1000 box holds all three rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        return rows;
    }

    @Test
    public void settingsOpenFromTheMainScreenRateTheAppAndGoBack() {
        CardActivity card = Robolectric.buildActivity(CardActivity.class).setup().get();
        card.openSettings(null);
        Intent open = shadowOf(card).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertEquals("4.3 - DA",
                ((TextView) settings.findViewById(R.id.settings_app_version)).getText().toString());

        RecyclerView rows = settingsRows(settings);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1 opens the store page. Row 2, remove ads, starts no activity and leaves ads on,
        // since no purchase completes here.
        rows.getChildAt(1).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
        rows.getChildAt(2).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(preferences.adIsDisabled());

        Toolbar toolbar = settings.findViewById(R.id.settingsMainToolbar);
        // The toolbar's navigation button is its ImageButton child, and clicking it must finish
        // settings.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void darkThemeSwitchIsSavedAndRecreatesSettingsAndTheMainScreen() {
        // Starting in the light theme lets the switch turn the dark theme on.
        preferences.setTheme(false);
        ActivityController<CardActivity> card = Robolectric.buildActivity(CardActivity.class).setup();
        card.get().openSettings(null);
        // Peeking leaves the intent queued, and it is reused below to deliver the settings result
        // back to the main screen.
        Intent open = shadowOf(card.get()).peekNextStartedActivity();
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, open).setup();
        SettingsActivity lightSettings = settings.get();

        // Row 0 is the theme switch. Tapping it stores dark and recreates settings, so the old
        // instance is destroyed and the controller now returns the new one.
        settingsRows(lightSettings).getChildAt(0).performClick();
        idle();
        assertTrue(preferences.getTheme());
        assertTrue(lightSettings.isDestroyed());
        assertEquals(app.getColor(R.color.darkThemeBg), settings.get().getWindow().getStatusBarColor());

        // A result from settings, even a cancelled one, makes the main screen recreate in the
        // stored theme.
        shadowOf(card.get()).receiveResult(open, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(app.getColor(R.color.darkThemeBg), card.get().getWindow().getStatusBarColor());
    }

    @Test
    public void removeAdsRowHidesOnceAdsAreRemoved() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settingsRows(settings).getChildAt(2).getVisibility());

        // Calls the purchase callback directly with the remove-ads product id and no purchase
        // details.
        settings.onProductPurchased(app.getString(R.string.removeAdsID), null);
        idle();
        assertTrue(preferences.adIsDisabled());
        assertEquals(View.GONE, settingsRows(settings).getChildAt(2).getVisibility());
    }

    @Test
    public void giftThrowsConfettiUntilTheAdEnds() {
        CardActivity card = Robolectric.buildActivity(CardActivity.class).setup().get();
        KonfettiView confetti = card.findViewById(R.id.konfettiView);
        // Confetti starts with the gift ad and stops once the queued ad work has run on the main
        // looper.
        card.showGiftAd(null);
        assertTrue(confetti.isActive());
        idle();
        assertFalse(confetti.isActive());
    }

    /**
     * Instrumenting the rate package makes its System.currentTimeMillis read Robolectric's clock,
     * so idling for three days moves its idea of now.
     */
    @Test
    @Config(instrumentedPackages = "eyes.careyou.gvesel4ak.rate")
    public void ratePromptWaitsThreeDaysThenOpensTheStorePage() {
        Robolectric.buildActivity(CardActivity.class).setup();
        // The first launch stores the first-launch time and shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3));
        // A second main screen three days later counts another launch and meets the wait, so the
        // prompt shows.
        CardActivity card = Robolectric.buildActivity(CardActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(card).getNextStartedActivity();
        assertEquals(STORE_PAGE, store.getDataString());
    }
}
