/*
 * Wraps a Play BillingClient for one activity. The constructor starts the connection, and a
 * successful setup calls onSetupComplete and then loads owned purchases. purchase() looks up the
 * product through ProductDetails when the client supports it, or through SkuDetails otherwise, and
 * launches the flow on the UI thread. Play answers in onPurchasesUpdated, which reloads owned
 * purchases on success. Owned in-app and subscription purchases come from two chained queries;
 * unacknowledged ones are acknowledged and the merged list goes to the listener.
 */
package app.purchase;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play billing for one screen. It connects when created; once connected it tells the
 * listener (onSetupComplete) and hands it every purchase the user owns (onPurchasesChanged, in-app
 * and subscriptions in one list), again after each purchase flow that ends in a purchase. A
 * purchase that can't be started (no connection, unknown product, failed flow) is reported with
 * the broadcast "<activity class name>com.velmero.launcher.SEND_PURCHASE_FAIL_INTENT", which the
 * screen listens for.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Both methods are called straight from the billing client's callbacks; this class doesn't
     * post them to another thread.
     */
    public interface BillingListener {
        void onSetupComplete();

        void onPurchasesChanged(List<Purchase> purchases);
    }

    /**
     * Added to the activity's class name with no separator to form the failure broadcast action,
     * so each screen class gets its own action.
     */
    private static final String PURCHASE_FAIL_SUFFIX = "com.velmero.launcher.SEND_PURCHASE_FAIL_INTENT";

    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;
    /**
     * False until setup answers OK, and false again after a disconnect or endConnection. Only a
     * new setup result sets it true.
     */
    private boolean connected;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The manager is its own PurchasesUpdatedListener, so the result of every flow arrives in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A response other than OK leaves connected false and skips both the listener and
                // the owned-purchase query.
                connected = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (connected) {
                    BillingManager.this.listener.onSetupComplete();
                    // Loads what the user already owns right after setup, so the listener hears of
                    // earlier purchases without a new flow.
                    queryOwnedPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    public boolean isProductDetailsSupported() {
        // Needs a live connection and the PRODUCT_DETAILS feature; if either is missing,
        // purchase() falls back to the SkuDetails query.
        return connected && billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
                .getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /** Product details of the one-time products and of the subscriptions, one answer per kind. */
    public void queryPurchases(List<String> inAppIds, List<String> subscriptionIds, ProductDetailsResponseListener detailsListener) {
        // These are two separate async queries that share detailsListener, so it is called once
        // for each non-empty id list; a null or empty list makes no call.
        queryProductDetails(BillingClient.ProductType.INAPP, inAppIds, detailsListener);
        queryProductDetails(BillingClient.ProductType.SUBS, subscriptionIds, detailsListener);
    }

    public void querySkuDetails(String skuType, List<String> skus, SkuDetailsResponseListener detailsListener) {
        // A null or empty list sends no query, so the listener is never called.
        if (skus == null || skus.isEmpty()) {
            return;
        }
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build(), detailsListener);
    }

    /** Starts Play's purchase flow for sku, of BillingClient.SkuType skuType. */
    public void purchase(final String sku, String skuType) {
        // Without a connection the failure broadcast goes out at once and no query is made.
        if (!connected) {
            sendPurchaseFail();
            return;
        }
        List<String> ids = Collections.singletonList(sku);
        if (isProductDetailsSupported()) {
            queryProductDetails(skuType, ids, (result, list) -> {
                ProductDetails details = null;
                // A non-OK answer, or a list without this exact product id, leaves details null
                // and is reported as a failure; if several items share the id, the last one is
                // used.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (ProductDetails item : list) {
                        if (TextUtils.equals(sku, item.getProductId())) {
                            details = item;
                        }
                    }
                }
                if (details == null) {
                    sendPurchaseFail();
                    return;
                }
                BillingFlowParams.ProductDetailsParams.Builder params =
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
                // The first subscription offer's token is used; a one-time product has null or
                // empty offers and gets no token.
                List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
                if (offers != null && !offers.isEmpty()) {
                    params.setOfferToken(offers.get(0).getOfferToken());
                }
                launch(BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(params.build())).build());
            });
        } else {
            // The same lookup through the older SkuDetails API, matched on getSku.
            querySkuDetails(skuType, ids, (result, list) -> {
                SkuDetails details = null;
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (SkuDetails item : list) {
                        if (TextUtils.equals(sku, item.getSku())) {
                            details = item;
                        }
                    }
                }
                if (details == null) {
                    sendPurchaseFail();
                    return;
                }
                launch(BillingFlowParams.newBuilder().setSkuDetails(details).build());
            });
        }
    }

    public void endConnection() {
        // Cleared before closing, so a later purchase() reports failure instead of using the
        // closed client.
        connected = false;
        billingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        // OK and ITEM_ALREADY_OWNED both reload the full owned list rather than use the purchases
        // argument, which is never read.
        if (code == BillingClient.BillingResponseCode.OK || code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryOwnedPurchases();
        } else if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
            sendPurchaseFail();
        }
    }

    private void queryProductDetails(String productType, List<String> ids, ProductDetailsResponseListener detailsListener) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // One Product entry per id, all of the one type, sent in a single query.
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), detailsListener);
    }

    private void launch(final BillingFlowParams params) {
        activity.runOnUiThread(() -> {
            // OK only means the flow opened, and its outcome arrives later in onPurchasesUpdated;
            // a code other than OK or USER_CANCELED sends the failure broadcast.
            int code = billingClient.launchBillingFlow(activity, params).getResponseCode();
            if (code != BillingClient.BillingResponseCode.OK && code != BillingClient.BillingResponseCode.USER_CANCELED) {
                sendPurchaseFail();
            }
        });
    }

    /** Owned in-app products, then subscriptions; the listener gets both in one list. */
    private void queryOwnedPurchases() {
        // The subscription query starts inside the in-app callback, so both results are at hand
        // together; if either is not OK, the listener hears nothing this round.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (inAppResult, inApp) -> billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        (subsResult, subs) -> {
                            if (inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                                    || subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                return;
                            }
                            List<Purchase> owned = new ArrayList<>(inApp);
                            owned.addAll(subs);
                            // Acknowledgements are requested before the listener is told, and the
                            // list passed on is the one as queried.
                            acknowledge(owned);
                            listener.onPurchasesChanged(owned);
                        }));
    }

    /** Play refunds a purchase that stays unacknowledged, so each new one is acknowledged. */
    private void acknowledge(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped until a later reload finds them PURCHASED. The result
            // callback is empty, so an acknowledgement that failed is tried again only when owned
            // purchases are next loaded.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {
                });
            }
        }
    }

    private void sendPurchaseFail() {
        Intent intent = new Intent(activity.getClass().getName() + PURCHASE_FAIL_SUFFIX);
        // Limits the broadcast to this app's own package.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
