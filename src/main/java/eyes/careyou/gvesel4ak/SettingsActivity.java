/*
 * Settings screen that lists three rows through SettingsAdapter and handles the rows the adapter
 * forwards back through ItemHelper.click. Row 1 opens the app's store listing. Row 2 starts a
 * one-time purchase through BillingProcessor, and onProductPurchased records it in
 * UserPreferences. The theme comes from the stored dark-theme flag, which is read both before and
 * after the layout is built. The billing connection opened in onCreate is released in onDestroy.
 */
package eyes.careyou.gvesel4ak;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class SettingsActivity extends AppCompatActivity implements ItemHelper , BillingProcessor.IBillingHandler{

    public static int REQUEST_CODE = 100;
    SettingsAdapter settingsAdapter;
    RecyclerView recyclerView;
    Context context;
    BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_zoom_enter, R.anim.anim_zoom_exit);
        // setTheme must run before super.onCreate and setContentView so inflated views use the
        // chosen style. The second call after initialization replaces the fixed status bar color
        // set there with the theme's bgColor.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        initialization();
        initTheme();
    }

    private void initialization() {
        this.getWindow().setStatusBarColor(
                getResources().getColor(R.color.fafafa)
        );

        context = this;
        settingsAdapter = new SettingsAdapter(this , this);
        recyclerView = findViewById(R.id.settings_recycler);
        recyclerView.setAdapter(settingsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        Toolbar toolbar = findViewById(R.id.settingsMainToolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.anim_zoom_enter, R.anim.anim_zoom_exit);
        });

        TextView appVersionText = findViewById(R.id.settings_app_version);
        appVersionText.setText(BuildConfig.VERSION_NAME);

        bp = new BillingProcessor(this , getString(R.string.license_key) , this);
        bp.initialize();

    }

    private void initTheme() {
        UserPreferences userPrefs = new UserPreferences(this);
        int bgColor;
        // getTheme defaults to true, so a fresh install starts in the dark style. The attribute
        // read falls back to the matching color resource when the style lacks bgColor.
        if(userPrefs.getTheme()){
            setTheme(R.style.SettingsActivityThemeDark);
            bgColor = obtainStyledAttributes(R.style.SettingsActivityThemeDark , new int[]{R.attr.bgColor}).getColor(0 , getResources().getColor(R.color.darkThemeBg));
        }
        else {
            setTheme(R.style.SettingsActivityTheme);
            bgColor = obtainStyledAttributes(R.style.SettingsActivityTheme , new int[]{R.attr.bgColor}).getColor(0 , getResources().getColor(R.color.fafafa));
        }
        this.getWindow().setStatusBarColor(bgColor);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_zoom_enter, R.anim.anim_zoom_exit);
    }

    @Override
    public void click(int index) {
        // Row 0 never arrives here because the adapter handles its switch itself. Any exception
        // thrown from this method is caught by the adapter's click listener and shown as a toast.
        if(index == 1)
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=eyes.careyou.gvesel4ak")));
        if(index == 2){
            boolean isAvailable = BillingProcessor.isIabServiceAvailable(this);
            boolean isSupported = bp.isOneTimePurchaseSupported();
            // When billing is unavailable or one-time purchases are unsupported, the tap does
            // nothing.
            if(isAvailable && isSupported){
                bp.purchase(this,getString(R.string.removeAdsID));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BillingProcessor sees the result first; only results it did not consume go to the
        // default handling.
        if(!bp.handleActivityResult(requestCode,resultCode,data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
       // The null check covers an activity destroyed before initialization assigned bp.
       if(bp != null)
           bp.release();
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Any purchased product id sets the ad-disabled flag. notifyItemChanged(2) then rebinds
        // that row, and onBindViewHolder hides it.
        UserPreferences preferences = new UserPreferences(this);
        preferences.buyAdDisabled();
        settingsAdapter.notifyItemChanged(2);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }
}
