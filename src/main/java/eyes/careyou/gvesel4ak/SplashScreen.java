/*
 * Launch screen that routes the user. On first launch it opens the onboarding pager. Otherwise it
 * shows an interstitial ad before CardActivity, or goes straight to CardActivity when ads are
 * disabled. Every ad outcome (dismissed, failed to show, failed to load) ends in goToMainActivity,
 * so the user is not left on this screen.
 */
package eyes.careyou.gvesel4ak;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashScreen extends AppCompatActivity {

   Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        UserPreferences preferences = new UserPreferences(this);

        // isFirstEnter stays true until ViewPagerActivity.closeViewPager clears it.
        if(preferences.isFirstEnter()){
            intent = new Intent(SplashScreen.this, ViewPagerActivity.class);
            startActivity(intent);
            finish();
        }
        else {

            if(!preferences.adIsDisabled())
                initAd();
            else
                goToMainActivity();

        }

    }

    InterstitialAd mInterstitialAd;
    private void initAd(){
        String adID = "ca-app-pub-0000000000000000/0000000000";

        // The ad is shown from the load callback, so navigation happens only once loading either
        // succeeds or fails.
        InterstitialAd.load(this, adID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
              mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                  @Override
                  public void onAdDismissedFullScreenContent() {
                     goToMainActivity();
                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                      goToMainActivity();
                  }

                  @Override
                  public void onAdShowedFullScreenContent() {
                      // An interstitial is single-use, so the reference is dropped once it is on
                      // screen. Navigation waits for dismissal.
                      mInterstitialAd = null;
                  }
              });

                mInterstitialAd.show(SplashScreen.this);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
              goToMainActivity();
                mInterstitialAd = null;
            }
        });
    }

    /**
     * finish removes the splash from the back stack, so Back from CardActivity does not return
     * here.
     */
    private void goToMainActivity() {
        intent = new Intent(SplashScreen.this, CardActivity.class);
        startActivity(intent);
        finish();
    }
}
