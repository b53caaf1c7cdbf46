/*
 * Shows a purchase screen for a one-time remove-ads product and a yearly subscription, above a
 * horizontally paging banner that advances by itself. onCreate fills both price labels from prices
 * cached in PurchaseStore, or from fixed fallback strings, and creates a BillingManager. When that
 * manager reports setup complete, onSetupComplete queries product or SKU details, and the
 * responses overwrite the labels with store prices and cache them for the next launch. Clicks on
 * the price views start a purchase unless AppLaunchUtil already reports a premium user,
 * onPurchasesChanged records the result in PurchaseStore, and onDestroy ends the billing
 * connection and unregisters the receiver created in onCreate.
 */
package com.velmero.launcher.prime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ToastUtil;
import com.midelor.util.Utilities;

import app.purchase.BillingManager;
import app.purchase.PurchaseStore;

import app.flush.AppLaunchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for billing setup, purchase changes and both kinds of detail
 * query, so every billing result arrives in the methods below.
 */
public class PrimeActivityShow extends ToolBarActivity implements View.OnClickListener, BillingManager.BillingListener, SkuDetailsResponseListener, ProductDetailsResponseListener {

  /**
   * Null until registerPurchaseFailReceiver runs in onCreate; onClick calls it without a null
   * check, so clicks rely on onCreate having finished.
   */
  private BillingManager billingManager;
  private TextView removeAdPriceText;
  private TextView yearlyPriceText;
  private TextView yearlyHintText;
  private View yearlyButton;
  private RecyclerView bannerRecycler;
  /**
   * The same helper is attached to the banner in onCreate and read by the auto-scroll task, so the
   * task always starts from the page that is currently snapped.
   */
  PagerSnapHelper snapHelper = new PagerSnapHelper();

  /**
   * Moves the banner one page forward and wraps at the end. With 7 images, snapped page 6 gives (6
   * + 1) % 7 = 0, so it scrolls back to the first image.
   */
  private Runnable autoScrollRunnable = new Runnable() {
    @Override
    public void run() {
      if (bannerRecycler != null) {
        View snapView = snapHelper.findSnapView(bannerRecycler.getLayoutManager());
        int currentPosition = bannerRecycler.getChildAdapterPosition(snapView);
        int nextPosition = (currentPosition + 1) % bannerImages.length;

        bannerRecycler.getLayoutManager().smoothScrollToPosition(bannerRecycler, null, nextPosition);

        // Re-posts itself, so the banner keeps advancing every 5 seconds until the scroll listener
        // removes the callback.
        bannerRecycler.postDelayed(this, 5000);
      }
    }
  };
  private BroadcastReceiver purchaseFailReceiver;
  private ImageView closeButton;

  /**
   * The order of this array sets the page order; its length gives both the adapter's item count
   * and the wrap modulus in the auto-scroll task.
   */
  private int[] bannerImages = {R.drawable.P5, R.drawable.Q5, R.drawable.R5, R.drawable.S5, R
      .drawable.T5, R.drawable.U5, R.drawable.V5};

  /**
   * Also creates billingManager, so this must run before any click or billing callback uses that
   * field.
   */
  private void registerPurchaseFailReceiver() {
    billingManager = new BillingManager(PrimeActivityShow.this, this);
    purchaseFailReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // The toast is shown only once a BillingManager exists, which is always true after this
        // method has run.
        if (billingManager != null) {
          ToastUtil.makeToastWithText(PrimeActivityShow.this, "The billing is not available for now" +
              " in your phone", Toast.LENGTH_LONG).show();
        }
      }
    };
    // The action is the class name with a fixed suffix, so a sender must build exactly the same
    // string. Because the receiver is registered as not exported, only broadcasts from inside this
    // app reach it.
    String action = getClass().getName() + "com.velmero.launcher.SEND_PURCHASE_FAIL_INTENT";
    ContextCompat.registerReceiver(this, purchaseFailReceiver, new IntentFilter(action),
        ContextCompat.RECEIVER_NOT_EXPORTED);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Picks the layout by screen size: 1080x2340 pixels passes both tests and uses the first
    // layout, while 720x1280 fails the height test and uses the second.
    final DisplayMetrics dm = getResources().getDisplayMetrics();
    if (dm.widthPixels > 480 && dm.heightPixels >= 1920) {
      setContentView(R.layout.d);
    } else {
      setContentView(R.layout.e);
    }
    Utilities.setFullscreenLayout(getWindow());
    Utilities.setLayoutInDisplayCutoutMode(getWindow());

    // Runs before the views are looked up, so the billing manager exists before any click listener
    // is attached.
    registerPurchaseFailReceiver();
    removeAdPriceText = findViewById(R.id.G1);
    yearlyButton = findViewById(R.id.n6);
    yearlyPriceText = findViewById(R.id.p6);
    yearlyHintText = findViewById(R.id.o6);
    // The cached store price is used when present; otherwise FeatureFlags.LOWER_PRICE_TIER picks
    // one of two fixed strings until a store response replaces it.
    String yearPrice = PurchaseStore.getCachedYearSubPrice(this);
    if (TextUtils.isEmpty(yearPrice)) {
      if (FeatureFlags.LOWER_PRICE_TIER) {
        yearPrice = "US$8.9";
      } else {
        yearPrice = "US$11.99";
      }
    }
    if (yearlyPriceText != null) {
      yearlyPriceText.setText(getResources().getString(R.string.H2, yearPrice));
    }

    // The remove-ads price is read through getYearSubPrice, the same key the detail responses
    // write with setYearSubPrice.
    String removeAdPrice = PurchaseStore.getYearSubPrice(this);
    if (TextUtils.isEmpty(removeAdPrice)) {
      if (FeatureFlags.LOWER_PRICE_TIER) {
        removeAdPrice = "US$18.99";
      } else {
        removeAdPrice = "US$19.99";
      }
    }
    if (removeAdPriceText != null) {
      removeAdPriceText.setText(getResources().getString(R.string.F2, removeAdPrice));
    }
    if (yearlyHintText != null && !TextUtils.isEmpty(yearPrice)) {
      yearlyHintText.setText(getResources().getString(R.string.w4, yearPrice));
    }
    // Unlike the setText calls above, these calls are not null-checked, so both layouts must
    // contain these views and the close button.
    removeAdPriceText.setOnClickListener(this);
    yearlyButton.setOnClickListener(this);
    yearlyPriceText.setSelected(true);
    closeButton = findViewById(R.id.l0);
    closeButton.setOnClickListener(this);

    bannerRecycler = findViewById(R.id.h3);
    if (bannerRecycler != null) {
      bannerRecycler.setAdapter(new BannerAdapter());
      bannerRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
      snapHelper.attachToRecyclerView(bannerRecycler);

      // The first advance comes after 2 seconds; later ones come from the task's own 5-second
      // re-post.
      bannerRecycler.postDelayed(autoScrollRunnable, 2000);

      // Any drag or settle cancels the pending advance, and reaching idle schedules a new one 5
      // seconds later. The smooth scroll started by the task passes through these same states.
      bannerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            bannerRecycler.postDelayed(autoScrollRunnable, 5000);
          } else {
            bannerRecycler.removeCallbacks(autoScrollRunnable);
          }
        }
      });
    }
  }

  /**
   * Exceptions from startActivity are swallowed, so a failed launch leaves the caller running and
   * shows nothing.
   */
  public static void start(Context context) {
    Intent skipToDesktop = new Intent(context, PrimeActivityShow.class);
    try {
      context.startActivity(skipToDesktop);
    } catch (Exception ignored) {
    }

  }

  class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {
    private RecyclerView recyclerView;

    /**
     * position indexes bannerImages directly; this stays in range because getItemCount returns
     * that array's length.
     */
    public void bindImage(BannerViewHolder holder, int position) {
      holder.imageView.setImageResource(bannerImages[position]);
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Inflating with the parent but not attaching gives the view the parent's layout params. The
      // cast requires the root of that layout to be an ImageView.
      ImageView imageView = (ImageView) LayoutInflater.from(PrimeActivityShow.this)
          .inflate(R.layout.c1, parent, false);
      return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
      bindImage(holder, position);
    }

    @Override
    public int getItemCount() {
      return bannerImages.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      this.recyclerView = recyclerView;
    }

  }

  class BannerViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;

    BannerViewHolder(ImageView view) {
      super(view);
      imageView = view;
    }
  }

  /**
   * Takes one of two query paths: the product-details path sends one request whose result goes to
   * onProductDetailsResponse, and the older path sends two SKU queries whose results both go to
   * onSkuDetailsResponse.
   */
  @Override
  public void onSetupComplete() {
    if (billingManager != null) {
      if (billingManager.isProductDetailsSupported()) {
        ArrayList<String> removeAdProducts = new ArrayList<>();
        removeAdProducts.add("p9_launcher_prime_key_remove_ad");

        ArrayList<String> subscriptProducts = new ArrayList<>();
        subscriptProducts.add("plauncher_subscript_yearly");
        subscriptProducts.add("plauncher_subscript_half_yearly");
        subscriptProducts.add("plauncher_subscript_monthly");
        billingManager.queryPurchases(removeAdProducts, subscriptProducts, this);
      } else {
        ArrayList<String> removeSkuList = new ArrayList<>();
        removeSkuList.add("p9_launcher_prime_key_remove_ad");
        removeSkuList.add("plauncher_subscript_half_yearly");
        removeSkuList.add("plauncher_subscript_monthly");
        // Each of these two queries answers separately, so one onSkuDetailsResponse call may
        // contain only in-app items and another only subscriptions.
        billingManager.querySkuDetails(BillingClient.SkuType.INAPP, removeSkuList, this);

        ArrayList<String> subSkuList = new ArrayList<>();
        subSkuList.add("plauncher_subscript_yearly");
        billingManager.querySkuDetails(BillingClient.SkuType.SUBS, subSkuList, this);
      }

    }
  }

  /**
   * Matches each returned item by its SKU id and ignores every id except the remove-ads item and
   * the yearly subscription. A failed response, a null list or an empty list leaves the labels as
   * they are.
   */
  @Override
  public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> purchases) {
    boolean success = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    if (success && purchases != null && purchases.size() > 0) {
      for (int i = 0; i < purchases.size(); i++) {
        SkuDetails skuDetails = purchases.get(i);
        if (skuDetails != null) {
          if (TextUtils.equals("p9_launcher_prime_key_remove_ad", skuDetails.getSku())) {
            removeAdPriceText.setText(getResources().getString(R.string.F2, skuDetails.getPrice()));
            PurchaseStore.setYearSubPrice(this, skuDetails.getPrice());
          } else if (TextUtils.equals("plauncher_subscript_yearly", skuDetails.getSku())) {
            String price = skuDetails.getPrice();
            yearlyPriceText.setText(getResources().getString(R.string.H2, price));
            PurchaseStore.saveYearSubPrice(this, price);
            if (yearlyHintText != null && !TextUtils.isEmpty(price)) {
              yearlyHintText.setText(getResources().getString(R.string.w4, price));
            }
          }
        }
      }
    }
  }

  @Override
  public void onProductDetailsResponse(@NonNull BillingResult result, @NonNull List<ProductDetails> list) {
    final int responseCode = result.getResponseCode();
    final boolean success = responseCode == BillingClient.BillingResponseCode.OK;
    if (success) {
      // The views are updated through runOnUiThread because this callback is not bound to the main
      // thread.
      runOnUiThread(() -> applyProductDetails(list));
    }
  }

  /**
   * For one-time items, only the remove-ads id updates its label. For subscriptions, every offer's
   * pricing phases are scanned, and any phase whose billing period is the ISO 8601 one-year value
   * "P1Y" sets the yearly label and cache. When several offers have a yearly phase, for example a
   * trial offer and a base plan, the last one in list order wins.
   */
  private void applyProductDetails(List<ProductDetails> list) {
    for (int i = 0; i < list.size(); i++) {
      ProductDetails it = list.get(i);
      if (TextUtils.equals("inapp", it.getProductType())) {
        ProductDetails.OneTimePurchaseOfferDetails oneOffer = it.getOneTimePurchaseOfferDetails();
        if (oneOffer != null) {
          if (TextUtils.equals("p9_launcher_prime_key_remove_ad", it.getProductId())) {
            removeAdPriceText.setText(getResources().getString(R.string.F2, oneOffer.getFormattedPrice()));
            PurchaseStore.setYearSubPrice(this, oneOffer.getFormattedPrice());
          }
        }
      } else if (TextUtils.equals("subs", it.getProductType())) {
        List<ProductDetails.SubscriptionOfferDetails> subscriptions = it.getSubscriptionOfferDetails();
        if (CollectionUtils.isNotEmpty(subscriptions)) {
          for (ProductDetails.SubscriptionOfferDetails subscription : subscriptions) {
            ProductDetails.PricingPhases offer = subscription.getPricingPhases();
            List<ProductDetails.PricingPhase> pricingPhases = offer.getPricingPhaseList();
            if (CollectionUtils.isNotEmpty(pricingPhases)) {
              for (ProductDetails.PricingPhase phase : pricingPhases) {
                if (TextUtils.equals(phase.getBillingPeriod(), "P1Y")) {
                  String price = phase.getFormattedPrice();
                  yearlyPriceText.setText(getResources().getString(R.string.H2, price));
                  PurchaseStore.saveYearSubPrice(this, price);
                  if (yearlyHintText != null && !TextUtils.isEmpty(price)) {
                    yearlyHintText.setText(getResources().getString(R.string.w4, price));
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Does nothing beyond passing the result to the superclass; purchase results arrive through the
   * billing listener.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    // Both purchase buttons first check AppLaunchUtil.isPremiumUser, so an existing premium user
    // gets a toast instead of a second purchase flow.
    if (v.getId() == R.id.n6) {
      if (AppLaunchUtil.isPremiumUser(this)) {
        Toast.makeText(this, R.string.G2, Toast.LENGTH_LONG).show();
      } else {
        billingManager.purchase("plauncher_subscript_yearly", BillingClient.SkuType.SUBS);
      }
    } else if (v.getId() == R.id.G1) {
      if (AppLaunchUtil.isPremiumUser(this)) {
        Toast.makeText(this, R.string.G2, Toast.LENGTH_LONG).show();
      } else {
        billingManager.purchase("p9_launcher_prime_key_remove_ad", BillingClient.SkuType.INAPP);
      }
    } else if (v.getId() == R.id.l0) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Ends the billing connection so no further callbacks reach this finished activity's views.
    super.onDestroy();
    if (billingManager != null) {
      billingManager.endConnection();
    }
    if (purchaseFailReceiver != null) {
      try {
        // A failure to unregister is ignored, so teardown continues even if the receiver was never
        // registered.
        unregisterReceiver(purchaseFailReceiver);
      } catch (Exception e) {

      }
    }

  }

  /**
   * A null list changes nothing in PurchaseStore. Only purchases in the PURCHASED state are
   * counted; pending ones are skipped.
   */
  @Override
  public void onPurchasesChanged(List<Purchase> purchases) {
    if (purchases != null) {

      boolean hasActiveSub = false;
      for (int i = 0; i < purchases.size(); i++) {
        Purchase purchase = purchases.get(i);
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
          ArrayList<String> skus = purchase.getSkus();
          boolean hasBasic = skus.contains("plauncher_subscript_monthly")
              || skus.contains("plauncher_subscript_half_yearly")
              || skus.contains("plauncher_subscript_monthly_free_try")
              || skus.contains("plauncher_subscript_yearly");
          // Once any purchased item carries one of the four subscription ids, the flag stays true
          // for the rest of the loop.
          if (hasBasic && !hasActiveSub) {
            hasActiveSub = true;
          }
          // Finding the remove-ads id marks the app as purchased and returns at once, so
          // setSubscribed is not called for this list.
          if (skus.contains("p9_launcher_prime_key_remove_ad")) {
            PurchaseStore.setPurchased(PrimeActivityShow.this, true);
            ToastUtil.makeToastWithResId(PrimeActivityShow.this, R.string.G2, Toast.LENGTH_LONG)
                .show();
            return;
          }
        }
      }

      // Also writes false when no purchased subscription was found, including for an empty list,
      // so an ended subscription clears the stored flag.
      PurchaseStore.setSubscribed(PrimeActivityShow.this, hasActiveSub);
      if (hasActiveSub) {
        ToastUtil.makeToastWithResId(PrimeActivityShow.this, R.string.G2, Toast.LENGTH_LONG)
            .show();
      }
    }
  }

  /**
   * Insets are applied to the status-bar holder view, and the close button's top margin is taken
   * from the same insets.
   */
  @Override
  public void applyWindowInsets(View rootView, boolean usingRelativePadding) {
    View statusBarHolder = findViewById(R.id.H3);
    if (statusBarHolder != null) {
      ViewCompat.setOnApplyWindowInsetsListener(statusBarHolder, new OnApplyWindowInsetsListener() {
        @NonNull
        @Override
        public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull
            WindowInsetsCompat insets) {
          Insets statusBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
          Insets cutouts = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
          Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
          int bottomPadding = nav.bottom;
          // Takes the larger of the status-bar and cutout tops, so the close button clears both.
          // For example, a status bar of 63 px and a cutout of 80 px give a top margin of 80 px.
          int topPadding = Math.max(statusBarsInsets.top, cutouts.top);

          if (closeButton != null) {
            ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            layoutParams.topMargin = topPadding;
          }

          // Top padding stays 0 because the close button's margin already handles the top edge;
          // the sides and bottom take the navigation-bar insets.
          v.setPadding(nav.left, 0, nav.right, bottomPadding);
          return insets;
        }
      });
    }
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  @Override
  public void onBackPressed() {
    // Back is ignored here; the close button finishes the activity.
  }
}
