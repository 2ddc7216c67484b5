/*
 * Robolectric tests of start-up. They check that a bought ad removal is restored when the
 * application is created. They also check the splash screen's three routes: to the onboarding
 * pager, to an ad followed by the main screen, or straight to the main screen.
 */
package eyes.careyou.gvesel4ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void forgetPurchases() {
        // Purchases added in one test would otherwise stay visible to the billing client in the
        // next.
        BillingClient.clearPurchases();
    }

    @Test
    public void appStartLeavesAdsOnWhenNothingWasBoughtAndRemovesThemAfterThePurchase() {
        assertFalse(new UserPreferences(app).adIsDisabled());

        BillingClient.addPurchase(new Purchase(app.getString(R.string.removeAdsID)));
        // Running onCreate again makes the app query purchases after one was added, and the stored
        // ad flag then turns on.
        app.onCreate();
        assertTrue(new UserPreferences(app).adIsDisabled());
    }

    @Test
    public void firstRunOpensTheOnboardingPager() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunShowsTheAdThenTheMainScreen() {
        new UserPreferences(app).setFirstEnter();
        // After create alone, no screen is started yet; the main screen starts only once queued
        // main-looper work for the ad path has run.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adFreeRunGoesStraightToTheMainScreen() {
        UserPreferences preferences = new UserPreferences(app);
        preferences.setFirstEnter();
        preferences.buyAdDisabled();
        // With ads removed, the main screen is started during create itself, with no looper
        // idling.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        assertEquals(CardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
