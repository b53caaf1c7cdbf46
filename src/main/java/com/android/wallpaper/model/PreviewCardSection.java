/*
 * Builds and runs a wallpaper preview card inside a section view: createView inflates the layout,
 * wires the secondary SurfaceView to a PreviewController and the primary one to a ThemeManager,
 * and fades the card in. The controller's reload callback renders whichever wallpaper is pending
 * or current, and setPendingWallpaperInfo triggers that reload once the controller exists. A
 * reload signal from the SectionHost reattaches the primary surface with fresh wallpaper colors.
 * When used as an AppBarLayout offset listener, the class widens the card toward the full parent
 * width as the toolbar collapses, and narrows it again when the toolbar is fully expanded, using
 * one ValueAnimator per direction. createView must run before the surface, animation and card
 * methods do anything, and release cleans up the controller and helper and removes the lifecycle
 * observer.
 */
package com.android.wallpaper.model;

import picker.ColorProvider;
import picker.SectionHost;
import picker.SectionOptions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.res2.LayoutIds;
import app.res2.StringIds;
import app.res2.StyleIds;
import app.res2.ViewIds;

import theme.ThemeManager;

import com.android.wallpaper.picker.WallpaperSectionView;
import com.android.wallpaper.util.WallpaperColorWrap;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import palette.PreviewController;
import metrics.ScreenMetrics;
import palette.ThemeColors;

import render.AssetPreviewRenderer;
import render.PreviewRenderer;

import compat.VersionUtils;

import com.midelor.util.Utilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * View references are mutable fields that stay null until createView runs; the two animator fields
 * are non-null only while their animation is running.
 */
public class PreviewCardSection implements WallpaperSection, DefaultLifecycleObserver,
        AppBarLayout.OnOffsetChangedListener {
    private final Activity activity;
    private final LifecycleOwner lifecycleOwner;
    /**
     * Application context taken from the activity, used for strings, resources and the wallpaper
     * asset; the Activity itself is kept for theme attribute colors and the controller.
     */
    private final Context appContext;
    private final ColorProvider colorModel;
    private final SectionHost viewModel;
    private final SectionCallback listener;
    private final SectionOptions sectionOptions;
    private final Bundle savedState;
    private CardView cardView;
    private ViewGroup container;
    private SurfaceView primarySurface;
    private SurfaceView secondarySurface;
    private ThemeManager surfaceHelper;
    private PreviewController previewController;
    private ContentLoadingProgressBar loadingBar;
    private WallpaperInfo wallpaperInfo;
    /**
     * Wallpaper chosen but not yet applied; when non-null it takes precedence over wallpaperInfo
     * in reloadPreview.
     */
    private WallpaperInfo pendingWallpaperInfo;
    public WallpaperColorWrap colorWrap;
    /**
     * Duration in milliseconds of both the scale-up and the scale-down width animations.
     */
    final int animationDuration = 200;
    /**
     * Each is non-null only while its animation runs; the end and cancel listeners reset it to
     * null, which lets a later offset change start a new one.
     */
    private ValueAnimator scaleUpAnimator, scaleDownAnimator;

    public PreviewCardSection(Activity activity, LifecycleOwner lifecycleOwner,
                              ColorProvider colorModel, SectionHost sectionViewModel,
                              SectionCallback listener, SectionOptions sectionOptions,
                              Bundle savedState) {
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.appContext = activity.getApplicationContext();
        this.colorModel = colorModel;
        this.viewModel = sectionViewModel;
        this.listener = listener;
        this.sectionOptions = sectionOptions;
        this.savedState = savedState;
    }

    private static void onButtonClick(View view) {
    }

    @Override
    public boolean isAvailable(Context context) {
        // Reports the section as available for every context; the argument is not consulted.
        return true;
    }

    /**
     * Returns its argument unchanged; the Callable built in createView uses it, so the future
     * yields the very same color info object.
     */
    private static WallpaperInfo.WallpaperColorInfo identity(WallpaperInfo.WallpaperColorInfo colorInfo) {
        return colorInfo;
    }

    private void onBindViews() {
    }

    /**
     * The Boolean from the reload signal is ignored; every emission reattaches the primary surface
     * with the color model's current wallpaper colors.
     */
    private void onColorChanged(Boolean value) {
        reattachSurface(primarySurface, surfaceHelper, colorModel.getWallpaperColors().getValue());
    }

    /**
     * Shows the preview card and hides the placeholder on the given section view.
     */
    private void setControlsVisible(View view) {
        setOverlayVisibility(view, true);
    }

    /**
     * Fades the stored card and progress bar, so createView must already have assigned both.
     */
    private void fadeCard(boolean visible, int duration) {
        fadeCardAndShowBar(cardView, loadingBar, duration, visible);
    }

    /**
     * The card becomes INVISIBLE rather than GONE, so it keeps its layout space, while the
     * placeholder is removed from layout with GONE whenever the card shows.
     */
    private void setOverlayVisibility(View view, boolean visible) {
        view.findViewById(ViewIds.previewCard).setVisibility(visible
                ? View.VISIBLE
                : View.INVISIBLE);
        view.findViewById(ViewIds.previewPlaceholder).setVisibility(visible ? View.GONE
                : View.VISIBLE);
    }

    /**
     * A new asset renderer is created on every call, but it only draws into the controller's
     * thumbnail when that view exists and has no drawable yet, so a thumbnail that is already
     * showing is not redrawn.
     */
    private PreviewRenderer createRenderer(WallpaperInfo wallpaperInfo,
                                           PreviewController previewController) {
        ImageView thumbnailView = previewController.getThumbnailView();
        PreviewRenderer renderer = new AssetPreviewRenderer(appContext, wallpaperInfo.getAsset(appContext));
        if (thumbnailView != null && thumbnailView.getDrawable() == null) {
            final int secondaryColor =
                    ThemeColors.getAttrColor(activity, android.R.attr.colorSecondary);
            renderer.render(
                    activity, thumbnailView, secondaryColor, previewController);
        }
        return renderer;
    }

    private void reloadPreview() {
        // The chosen (pending) wallpaper is rendered, else wallpaperInfo; nothing before either is set.
        WallpaperInfo info = pendingWallpaperInfo != null ? pendingWallpaperInfo : wallpaperInfo;
        if (info != null) {
            // The returned renderer is not kept; only the drawing done inside createRenderer
            // matters here.
            createRenderer(info, previewController);
        }
    }

    /**
     * Before createView the controller is null, so the value is only stored and no reload happens
     * now; afterwards the controller's reload ends in reloadPreview.
     */
    public void setPendingWallpaperInfo(WallpaperInfo pendingWallpaperInfo) {
        this.pendingWallpaperInfo = pendingWallpaperInfo;
        if (previewController != null) {
            previewController.reload();
        }
    }

    /**
     * Either surface may still be null before createView, hence the separate checks.
     */
    private void applySurfaceVisibility(int visibility) {
        if (secondarySurface != null) {
            secondarySurface.setVisibility(visibility);
        }
        if (this.primarySurface != null) {
            primarySurface.setVisibility(visibility);
        }
    }

    /**
     * The secondary surface's holder events go to the PreviewController, which must already exist;
     * setZOrderMediaOverlay is only called where supportsMediaOverlay allows it.
     */
    private void addFirstSurfaceCallback() {
        secondarySurface.getHolder().addCallback(previewController);
        if (VersionUtils.supportsMediaOverlay()) {
            secondarySurface.setZOrderMediaOverlay(true);
        }
    }

    /**
     * Same set-up for the primary surface, whose holder callbacks go to the ThemeManager created
     * in createView.
     */
    private void addPrimarySurfaceCallback() {
        if (VersionUtils.supportsMediaOverlay()) {
            this.primarySurface.setZOrderMediaOverlay(true);
        }
        this.primarySurface.getHolder().addCallback(this.surfaceHelper);
    }

    /**
     * Removing the SurfaceView detaches it and destroys its surface, and adding it back creates a
     * new one, so the holder callbacks run again with the helper already reset and given the new
     * colors. The saved index puts the view back in the same place among its siblings. The view
     * must have a ViewGroup parent.
     */
    private void reattachSurface(SurfaceView surfaceView, ThemeManager helper,
                                 WallpaperColorWrap colorWrap) {
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        int index = parent.indexOfChild(surfaceView);
        parent.removeView(surfaceView);
        // With a null helper the view is still reattached, just without a color update.
        if (helper != null) {
            helper.reset();
            helper.setWallpaperColors(colorWrap);
        }
        parent.addView(surfaceView, index);
    }

    /**
     * The card starts from the opposite alpha and animates to 1 when visible, or to 0 otherwise.
     * With a duration of 200 the card fades over 200 ms, while the progress bar waits 200 ms,
     * calls show(), then animates to the same target alpha over 400 ms.
     */
    private void fadeCardAndShowBar(CardView cardView, ContentLoadingProgressBar progressBar,
                                    int duration, boolean visible) {
        final boolean finalFlag = visible;
        cardView.setAlpha(finalFlag ? 0f : 1f);
        cardView.animate().alpha(finalFlag ? 1f : 0f).setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    // Cancel restores the surfaces just as end does, so an interrupted fade never
                    // leaves them invisible.
                    public void onAnimationCancel(Animator animation) {
                        applySurfaceVisibility(View.VISIBLE);
                    }

                    public void onAnimationEnd(Animator animation) {
                        applySurfaceVisibility(View.VISIBLE);
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    // Surfaces are hidden while the card alpha is animating.
                    public void onAnimationStart(Animator animation) {
                        applySurfaceVisibility(View.INVISIBLE);
                    }
                });
        float alpha = finalFlag ? 1f : 0f;
        progressBar.animate().alpha(alpha).setDuration(duration * 2).setStartDelay(
                duration).withStartAction(progressBar::show).start();
        // Set visible right away; the alpha animation above only begins after its start delay.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Static accessors let the anonymous animator classes read the views and reset the animator
     * fields of the enclosing instance.
     */
    static CardView getCardView(PreviewCardSection previewCardSection) {
        return previewCardSection.cardView;
    }

    static ViewGroup getContainer(PreviewCardSection previewCardSection) {
        return previewCardSection.container;
    }

    static void setScaleUpAnimator(PreviewCardSection previewCardSection, ValueAnimator valueAnimator) {
        previewCardSection.scaleUpAnimator = valueAnimator;
    }

    static void setScaleDownAnimator(PreviewCardSection previewCardSection, ValueAnimator valueAnimator) {
        previewCardSection.scaleDownAnimator = valueAnimator;
    }

    static void setSurfaceVisibility(PreviewCardSection previewCardSection, int visibility) {
        previewCardSection.applySurfaceVisibility(visibility);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The first child of the AppBarLayout must be a CollapsingToolbarLayout, or the cast
        // throws.
        CollapsingToolbarLayout collapsingToolbarLayout =
                (CollapsingToolbarLayout) appBarLayout.getChildAt(0);
        View lowerView = collapsingToolbarLayout.findViewById(ViewIds.toolbarContent);
        if (lowerView != null) {
            // Distance the toolbar can collapse before the lower content reaches the top: with
            // toolbar height 600, padding top 40 and content height 160, the threshold is 400.
            final int threshold =
                    collapsingToolbarLayout.getHeight() - lowerView.getPaddingTop()
                            - lowerView.getHeight();
            // AppBarLayout offsets are 0 when fully expanded and grow more negative as it
            // collapses, so the threshold is negated; large screens use a fixed 20 instead of the
            // measured threshold.
            final int thresholdOffset =
                    -(Utilities.isLargeScreen(appContext) ? 20 : threshold);
            // With a threshold of 400, offset -450 scales up, -100 changes nothing and 0 scales
            // down, so between the two the card keeps whatever width it last animated to.
            if (verticalOffset <= thresholdOffset) {
                animateScaleUp();
            } else if (verticalOffset == 0) {
                animateScaleDown();
            }
        }
    }

    // Animates the card width back from its current scale to the collapsed size.
    private void animateScaleDown() {
        if (cardView != null) {
            // A width of 0 means the card has not been measured yet, so no start value can be
            // computed and nothing runs.
            int previousWidth = cardView.getMeasuredWidth();
            if (previousWidth != 0) {
                final float ratio = WallpaperSectionView.widthRatio;
                float parentWidth = ((ViewGroup) cardView.getParent()).getMeasuredWidth();
                // startX maps the current width onto 0..1: 0 at ratio times the parent width, 1 at
                // the full parent width. With ratio 0.5 and a parent 1000 wide, a card 750 wide
                // gives (750 - 500) / 500 = 0.5.
                float startX = ((previousWidth - (parentWidth * ratio)) / (
                        parentWidth * (1f - ratio)));
                // Exactly 0 means the card is already at its collapsed width.
                if (startX != 0f) {
                    // A running scale-down is left alone rather than restarted.
                    if (scaleDownAnimator == null) {
                        ValueAnimator animator = ValueAnimator.ofFloat(startX, 0f);
                        animator.setDuration((long) animationDuration).addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        // x is the normalized width, running from startX down to
                                        // 0.
                                        float x =
                                                ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                        ViewGroup.LayoutParams params = PreviewCardSection.getCardView(
                                                PreviewCardSection.this).getLayoutParams();
                                        int parentWidth =
                                                ((ViewGroup) PreviewCardSection.getCardView(
                                                        PreviewCardSection.this).getParent()).getMeasuredWidth();
                                        // The value from getScreenAspectRatio, held in density,
                                        // scales the vertical shift of the container.
                                        float density = ScreenMetrics.getInstance().getScreenAspectRatio(
                                                PreviewCardSection.getCardView(
                                                        PreviewCardSection.this).getContext());
                                        float widthF = parentWidth;
                                        // Worked frame with ratio 0.5, parent 1000 and x 0.5:
                                        // newWidth is 750, scale is 1.5, translationX is (1.5 - 1)
                                        // * 1000 * 0.5 = 250 and translationY is (500 - 750) *
                                        // density / 2 = -125 * density.
                                        int newWidth =
                                                (int) ((widthF * ratio) + ((1.0f - ratio) * widthF * x));
                                        params.width = newWidth;
                                        // scale is the card width relative to its collapsed width;
                                        // it is applied to the container on both axes, so the
                                        // content grows with the card.
                                        float scale = ((float) newWidth) / (ratio * widthF);
                                        PreviewCardSection.getContainer(
                                                PreviewCardSection.this).setScaleX(scale);
                                        PreviewCardSection.getContainer(
                                                PreviewCardSection.this).setScaleY(scale);
                                        PreviewCardSection.getContainer(
                                                PreviewCardSection.this).setTranslationX((scale - 1.0f) *
                                                ((ViewGroup) PreviewCardSection.getCardView(
                                                        PreviewCardSection.this).getParent()).getMeasuredWidth() * 0.5F);
                                        PreviewCardSection.getContainer(
                                                PreviewCardSection.this).setTranslationY(
                                                ((widthF * ratio * density) - (((float) params.width) * density)) / 2.0f);
                                        // requestLayout is needed because params.width was changed
                                        // in place on the existing LayoutParams.
                                        PreviewCardSection.getCardView(
                                                PreviewCardSection.this).requestLayout();
                                    }
                                });
                        // Both end and cancel clear the field, so the guard above lets a later
                        // call start a new animation.
                        animator.addListener(new AnimatorListenerAdapter() {
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                setScaleDownAnimator(PreviewCardSection.this, null);
                            }

                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                setScaleDownAnimator(PreviewCardSection.this, null);
                            }
                        });
                        animator.start();
                        // Stored so that repeated offset changes at 0 do not start a second
                        // scale-down while this one runs.
                        scaleDownAnimator = animator;
                    }
                }
            }
        }
    }

    // Animates the card width from its current scale up to the full parent width.
    private void animateScaleUp() {
        if (cardView != null) {
            int previousWidth = cardView.getMeasuredWidth();
            if (previousWidth != 0) {
                float ratio = WallpaperSectionView.widthRatio;
                float parentWidth = ((ViewGroup) cardView.getParent()).getMeasuredWidth();
                float startX = ((previousWidth - (parentWidth * ratio)) / (
                        parentWidth * (1f - ratio)));
                // The scale-up is skipped when the card is already within 0.0005 of full width;
                // unlike the scale-down check, this uses a tolerance rather than exact equality.
                float diff = Math.abs(startX - 1.0f);
                if (diff >= 0.0005f) {
                    // Scale-up and scale-down use separate fields, so this guard only prevents a
                    // second scale-up.
                    if (scaleUpAnimator == null) {
                        final float finalStartX = startX;
                        final float finalRatio = ratio;
                        scaleUpAnimator = ValueAnimator.ofFloat(finalStartX, 1.0f);
                        scaleUpAnimator.setDuration((long) animationDuration).addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        float x =
                                                ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                        ViewGroup.LayoutParams params = PreviewCardSection.getCardView(
                                                PreviewCardSection.this).getLayoutParams();
                                        int parentWidth =
                                                ((ViewGroup) PreviewCardSection.getCardView(
                                                        PreviewCardSection.this).getParent()).getMeasuredWidth();
                                        float density = ScreenMetrics.getInstance().getScreenAspectRatio(
                                                PreviewCardSection.getCardView(
                                                        PreviewCardSection.this).getContext());
                                        float widthF = parentWidth;
                                        // Same width formula as the scale-down, with x running
                                        // from startX to 1; at x of 1 the card reaches the full
                                        // parent width.
                                        int newWidth =
                                                (int) ((finalRatio * widthF) + ((1.0f - finalRatio) * widthF * x));
                                        params.width = newWidth;
                                        // x is reused to hold the scale factor; at full width with
                                        // ratio 0.5 it is 1000 / 500 = 2.
                                        x = ((float) newWidth) / (widthF * finalRatio);
                                        PreviewCardSection.getContainer(
                                                PreviewCardSection.this).setScaleX(x);
                                        PreviewCardSection.getContainer(
                                                PreviewCardSection.this).setScaleY(x);
                                        // At full width with parent 1000 and ratio 0.5, scrollX is
                                        // (2 - 1) * 1000 * 0.5 = 500 and scrollY is (500 - 1000) *
                                        // density / 2 = -250 * density; both are applied as
                                        // translations.
                                        float scrollX = ((x - 1.0f) *
                                                ((ViewGroup) PreviewCardSection.getCardView(
                                                        PreviewCardSection.this).getParent()).getMeasuredWidth() * 0.5F);
                                        float scrollY =
                                                ((((float) parentWidth * finalRatio) * density) -
                                                        (((float) params.width) * density)) / 2.0f;
                                        PreviewCardSection.getContainer(
                                                PreviewCardSection.this).setTranslationX(scrollX);
                                        PreviewCardSection.getContainer(
                                                PreviewCardSection.this).setTranslationY(scrollY);
                                        PreviewCardSection.getCardView(
                                                PreviewCardSection.this).requestLayout();
                                    }
                                });
                        // Clearing the field on end or cancel lets the next collapse past the
                        // threshold start a fresh scale-up.
                        scaleUpAnimator.addListener(new AnimatorListenerAdapter() {
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                setScaleUpAnimator(PreviewCardSection.this, null);
                            }

                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                setScaleUpAnimator(PreviewCardSection.this, null);
                            }
                        });
                        scaleUpAnimator.start();
                    }
                }
            }
        }
    }

    // Calls a public no-argument method by name through reflection.
    private void invokeMethodByName(Object obj, String methodName) {
        // getMethod searches public methods, including inherited ones; every reflective failure,
        // including an exception thrown by the invoked method itself, is rethrown unchecked, so
        // the caller fails too.
        Class clazz = obj.getClass();
        try {
            Method method = clazz.getMethod(methodName);
            method.setAccessible(true);
            method.invoke(obj);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void hideSurfaces() {
        // Each surface present gets the named setUseAlpha call before its alpha is set to 0; if
        // the method cannot be found, the RuntimeException from invokeMethodByName propagates from
        // here.
        if (secondarySurface != null) {
            invokeMethodByName(secondarySurface, "setUseAlpha");
            secondarySurface.setAlpha(0f);
        }
        if (primarySurface != null) {
            invokeMethodByName(primarySurface, "setUseAlpha");
            primarySurface.setAlpha(0f);
        }
    }

    @Override
    public WallpaperSectionView createView(Context context) {
        // Inflated without a parent, so the caller attaches the returned view; the root must be a
        // WallpaperSectionView, or the cast throws.
        View rawView = LayoutInflater.from(context).inflate(LayoutIds.wallpaperSection, null);
        WallpaperSectionView wallpaperSection = (WallpaperSectionView) rawView;
        cardView = wallpaperSection.findViewById(ViewIds.previewCard);
        // container is the view that the width animations scale and translate.
        ViewGroup cardGroup = cardView.findViewById(ViewIds.previewContainer);
        container = cardGroup;
        cardView.setContentDescription(appContext.getString(StringIds.previewCardDescription));
        primarySurface = cardView.findViewById(ViewIds.primarySurface);
        loadingBar = cardView.findViewById(ViewIds.previewProgress);
        // The helper is bound to the primary surface and later receives that surface's holder
        // callbacks and the wallpaper colors.
        surfaceHelper = new ThemeManager(primarySurface, appContext);
        secondarySurface = cardView.findViewById(ViewIds.secondarySurface);
        // Color info with a null first argument and the theme's colorSecondary; both branches
        // below hand this same object to the controller.
        final WallpaperInfo.WallpaperColorInfo colorInfo = new WallpaperInfo.WallpaperColorInfo(null,
                Integer.valueOf(ThemeColors.getAttrColor(activity, android.R.attr.colorSecondary)));
        Future future = null;
        // Outside emulation the color info is wrapped in a FutureTask that yields it through
        // identity once the task is run; on emulated builds an already completed future carries
        // it.
        if (!VersionUtils.isEmulated()) {
            FutureTask futureTask = new FutureTask(new Callable() {
                public final WallpaperInfo.WallpaperColorInfo call() {
                    return PreviewCardSection.identity(colorInfo);
                }
            });
            future = futureTask;
        } else {
            future = CompletableFuture.completedFuture(colorInfo);
        }
        // The controller calls reloadPreview as its reload callback. That call does nothing until
        // a wallpaper is set or chosen.
        previewController = new PreviewController(activity, cardView, secondarySurface, future,
                () -> PreviewCardSection.this.reloadPreview());
        // The controller is created first because addFirstSurfaceCallback below registers it on
        // the secondary surface.
        setControlsVisible(wallpaperSection);
        fadeCard(true, appContext.getResources().getInteger(
                android.R.integer.config_shortAnimTime));
        onBindViews();
        // Registers this as a lifecycle observer; release removes it again.
        lifecycleOwner.getLifecycle().addObserver(this);
        addFirstSurfaceCallback();
        addPrimarySurfaceCallback();
        Button button = wallpaperSection.findViewById(ViewIds.sectionButton);
        // The text and the drawable tint both come from one theme attribute, so the button's icon
        // matches its label.
        int buttonColor = ThemeColors.getAttrColor(context, StyleIds.sectionButtonColor);
        button.setTextColor(buttonColor);
        button.setCompoundDrawableTintList(ColorStateList.valueOf(buttonColor));
        button.setOnClickListener(view -> onButtonClick(view));
        // Every value of the reload signal, true or false, reattaches the primary surface;
        // observation is tied to the lifecycle owner.
        viewModel.getReloadSignal().observe(lifecycleOwner, value -> PreviewCardSection.this.onColorChanged(
                value));
        return wallpaperSection;
    }

    /**
     * Null until createView runs.
     */
    public View getCard() {
        return cardView;
    }

    @Override
    public void release() {
        // Each part is null-checked, so release also works if createView never ran; the helper is
        // cleaned up before it is released.
        if (previewController != null) {
            previewController.cleanUp();
        }
        if (surfaceHelper != null) {
            surfaceHelper.cleanUp();
            surfaceHelper.release();
        }
        lifecycleOwner.getLifecycle().removeObserver(this);
    }

    /**
     * Null until createView runs.
     */
    public PreviewController getPreviewController() {
        return previewController;
    }
}
