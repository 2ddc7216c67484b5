/*
 * Checks at process start whether the ad-removal product has been bought, and records a purchase
 * through UserPreferences. onCreate opens a Play Billing connection. Once setup reports OK, it
 * scans the cached in-app purchases for the SKU held in the removeAdsID string resource. The
 * history query is also sent with the App as its listener, but that callback, the purchase-update
 * callback and the disconnect callback have empty bodies.
 */
package eyes.careyou.gvesel4ak;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;
import java.util.Objects;

public class App extends Application implements PurchaseHistoryResponseListener {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process start; the billing result arrives asynchronously, so code reading
        // UserPreferences early may see the flag before it is set.
        checkPurchase();
    }

    private void checkPurchase() {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            }
        };
        BillingClient billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Kept in a local because inside the anonymous state listener below, this refers to that
        // inner object, not the App.
        PurchaseHistoryResponseListener listener = this;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Only an OK setup triggers the queries; any other response code leaves the
                // preference unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, listener);
                    List<Purchase> purchaseList = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                    // requireNonNull throws NullPointerException when the result has no list,
                    // ending this callback.
                    for (Purchase purchase : Objects.requireNonNull(purchaseList)) {
                        // Matching is by exact SKU string; several matching purchases just repeat
                        // the same preference write.
                        if (purchase.getSku().equals(getString(R.string.removeAdsID))) {
                            new UserPreferences(getApplicationContext()).buyAdDisabled();
                        }
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
    }
}
