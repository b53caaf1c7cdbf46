/*
 * An icon-and-label view for launcher items that shows an icon on top of its label, or at the
 * start when iconOnLeft, and sizes it by the drawer icon scale setting. draw() stacks an optional
 * background it paints itself, a two-pass text shadow, a corner bitmap and, in the all-apps select
 * mode, a selection badge. Touch and key handling keep a pressed-background bitmap and a
 * CheckLongPressHelper check in step, and the icon brightens while pressed. Each setTag, and each
 * BadgeNotificationListener.changes emission while attached, re-evaluates the notification badge,
 * and loadDominantColor fills static colours off the UI thread.
 */
package com.midelor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Observer;
import androidx.palette.graphics.Palette;

import com.midelor.ad.SuggestAppInfo;
import com.midelor.allapps.AllAppsContainerView;
import com.midelor.notify.badge.BadgeNotificationListener;
import com.midelor.settings.SettingsProvider;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.AutoChangeColorUtil;
import com.midelor.util.ObserverCallBack;
import com.midelor.util.PermissionUtils;
import com.midelor.util.Utilities;
import com.velmero.launcher.BaseRecyclerViewFastScrollBar;
import com.velmero.launcher.ShortcutInfo2;
import com.velmero.launcher.util.Slog;

import app.badge.BadgeDrawable;

public class BubbleTextView extends TextView
    implements BaseRecyclerViewFastScrollBar.FastScrollFocusable, ShakeEditMode, ReApplyItemInfo {

  private static SparseArray sPreloaderThemes = new SparseArray<>(2);

  // Values for textMode
  private static final int LABEL_ONLY = 0;
  /**
   * LABEL_ICON uses the all-apps text and icon sizes and is the only mode in which draw() paints
   * selection badges; LABEL_ONLY, the attribute default, uses the workspace sizes.
   */
  private static final int LABEL_ICON = 1;

  // When true, no pressed background is built when the view is touched down.
  private final boolean stayPressedDisabled;

  // While a key up is handled, setPressed() does not update the icon's pressed state.
  private boolean keyUpInProgress;

  // Suppresses requestLayout while the item info is re-applied.
  private boolean suppressRequestLayout;

  private int iconResolution;
  /**
   * Last colour given to setTextColor, kept so setTextVisibility(true) can restore it after the
   * label was made transparent.
   */
  private int textColor;
  //shadow
  private boolean shadowsEnabled;
  /**
   * The shadow parameters are static, so setShadowsEnabled on any instance changes them for every
   * BubbleTextView; they stay 0 (no shadow) until it is called with true.
   */
  static float shadowRadius = 0;
  static float pressedShadowRadius = 0;
  static float shadowDy = 0;
  static int shadowColor = 0;
  static int pressedShadowColor = 0;
  private final Context context;
  /**
   * True puts the icon at the start of the text instead of above it; drawBadge and
   * drawCornerBitmap only place their bitmaps against a top icon.
   */
  private final boolean iconOnLeft;

  private int textMode;
  private final int defaultMode = LABEL_ICON;
  private final int iconSize;

  private boolean hasFocusState = false;
  /**
   * Holds the view's XML background when shadows are enabled; draw() paints it itself so it lies
   * beneath both text passes.
   */
  private final Drawable backgroundDrawable;
  private Drawable icon;

  private boolean stayPressed;
  private final CheckLongPressHelper longPressHelper;
  private final StylusEventHelper stylusHelper;

  /**
   * Pending asynchronous icon load; reloadIcon cancels it before starting a new one.
   */
  private IconCache.IconLoadRequest iconLoadRequest;

  private final HolographicOutlineHelper holographicHelper;
  /**
   * Built by HolographicOutlineHelper on touch down, key down or setStayPressed(true) and passed
   * to the shadow handler; null while not pressed.
   */
  private Bitmap pressedBackground;

  private int direction = 1;
  private float initAngle = 0;

  public BubbleTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Text size and default icon size come from the DeviceProfile by text mode: LABEL_ONLY uses the
   * workspace sizes, LABEL_ICON the all-apps sizes, and any other value keeps the inherited text
   * size with iconSizePx. The iconSize attribute, when present, overrides that default.
   */
  public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    DeviceProfile deviceProfile = DeviceProfileManager.getDeviceProfile(context);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, defStyle, 0);

    shadowsEnabled = a.getBoolean(R.styleable.BubbleTextView_shadowsEnabled, true);

    iconOnLeft = a.getBoolean(R.styleable.BubbleTextView_iconOnLeft, false);

    stayPressedDisabled = a.getBoolean(R.styleable.BubbleTextView_stayPressedDisabled, false);

    textMode = a.getInteger(R.styleable.BubbleTextView_textMode, LABEL_ONLY);

    int defaultIconSize = deviceProfile.iconSizePx;
    if (textMode == LABEL_ONLY) {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceProfile.iconTextSizePx);
    } else if (textMode == LABEL_ICON) {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, deviceProfile.allAppsIconTextSizePx);
      defaultIconSize = deviceProfile.allAppsIconSizePx;
    }

    iconSize = a.getDimensionPixelSize(R.styleable.BubbleTextView_iconSize, defaultIconSize);

    a.recycle();

    // With shadows enabled the background is detached from the view and kept, so draw() can paint
    // it before the shadowed text passes.
    if (shadowsEnabled) {
      backgroundDrawable = getBackground();
      setBackground(null);
    } else {
      backgroundDrawable = null;
    }
    longPressHelper = new CheckLongPressHelper(this);
    stylusHelper = new StylusEventHelper(this);
    holographicHelper = HolographicOutlineHelper.obtain(getContext());

    if (shadowsEnabled) {
      setShadowLayer(shadowRadius, 0.0f, shadowDy, shadowColor);
    }
    applyDefaults();
  }

  /**
   * Set only by non-animated fast-scroll focus changes: 1 when focused, 0 otherwise.
   */
  private float focusAlpha;

  private Rect tmpBounds = new Rect();

  public float getInitAngle() {
    return initAngle;
  }

  public int getDirection() {
    return direction;
  }

  /**
   * Accent colour that loadDominantColor picks for the best contrast against the drawer
   * background; static, so shared by all views.
   */
  public static int dominantColor = 0xFF03AFFF;
  /**
   * One-element array whose entry loadDominantColor sets to the wallpaper-blended drawer colour
   * when storage can be read.
   */
  public static int[] dominantColors = new int[]{0xFFffffff};
  /** Label colour of the apps the drawer's search or ruler points out. */
  public static int highlightTextColor = 0xFFFFB733;
  /** White or black, whichever reads better on the drawer's background (loadDominantColor). */
  public static int dominantWhiteOrBlack = Color.WHITE;


  @Override
  public void setEditMode(boolean enable, boolean animated) {
  }


  @Override
  public void reapplyItemInfo(Context context, ItemInfo item) {
    // Acts only when the item is the very object bound as the tag, so a call for any other item
    // does nothing. The pending request is dropped without cancelling so the reloadIcon inside
    // applyAppInfo does not cancel it, and layout requests from setText and the compound drawables
    // are suppressed meanwhile.
    if (getTag() == item) {
      iconLoadRequest = null;
      suppressRequestLayout = true;
      if (item instanceof AppInfo) {
        applyAppInfo(context, (AppInfo) item, true);
      }
      suppressRequestLayout = false;
    }
  }

  @Override
  public void setFastScrollFocused(boolean visible, boolean animated) {
    // Animated changes leave focusAlpha untouched.
    if (!animated) {
      focusAlpha = visible ? 1 : 0;
    }
  }

  @Override
  public void cancelLongPress() {
    super.cancelLongPress();

    // Also removes the helper's delayed check so the long click cannot fire after cancellation.
    longPressHelper.cancelLongPress();
  }

  /**
   * Uses the item's own drawable when present, otherwise builds one from its bitmap. The size is
   * iconSize times the drawer icon scale setting, truncated: 96 px at scale 1.1 gives 105. setTag
   * runs after the icon is set so applyBadge wraps the new icon, and reloadIcon runs last because
   * it reads the tag.
   */
  public void applyAppInfo(Context context, AppInfo info, boolean notify) {
    Drawable drawable = info.iconDrawable;
    if (drawable == null) {
      drawable = Utilities.createIconDrawable(context, info.iconBitmap, notify);
    }
    float iconScale = SettingsProvider.getFloat(getContext(), "ui_drawer_icon_scale", 1f);
    int newIconSize = (int) (iconSize * iconScale);
    drawable.setBounds(0, 0, newIconSize, newIconSize);
    setIconDrawable(drawable, newIconSize);
    setText(info.title);
    if (info.contentDescription != null) {
      setContentDescription(info.contentDescription);
    }
    setTag(info);

    reloadIcon();
  }

  /**
   * Three paths: without shadows a normal draw; with shadows but a transparent label the shadow
   * layer is cleared so no shadow shows without text; otherwise the text is drawn twice under two
   * shadow layers. Each path then adds the corner bitmap and, for clickable LABEL_ICON views in
   * all-apps select mode, the selection badge.
   */
  @Override
  public void draw(Canvas canvas) {
    if (!shadowsEnabled) {
      super.draw(canvas);
      drawCornerBitmap(canvas);
      // Badge bitmaps are decoded on first use and cached per view.
      if (textMode == LABEL_ICON && AllAppsContainerView.isSelectMode() && this.hasOnClickListeners()) {
        if (this.isSelected()) {
          if (selectedBadge == null) {
            selectedBadge = BitmapFactory.decodeResource(getResources(), R.drawable.badge_selected);
          }
          drawBadge(canvas, selectedBadge);
        } else {
          if (unselectedBadge == null) {
            unselectedBadge = BitmapFactory.decodeResource(getResources(), R.drawable.badge_unselected);
          }
          drawBadge(canvas, unselectedBadge);
        }
      }
      return;
    }

    final Drawable background = backgroundDrawable;
    if (background != null) {
      Slog.d("Test","BubbleText.Draw()--background != null");

      final int scrollX = getScrollX();
      final int scrollY = getScrollY();

      // Bounds are recomputed only after setFrame saw a change of position or size.
      if (boundsChanged) {
        background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
        boundsChanged = false;
      }

      // The canvas is in scrolled coordinates, so the background is shifted by the scroll to stay
      // fixed to the view's frame.
      if ((scrollX | scrollY) == 0) {
        background.draw(canvas);
      } else {
        canvas.translate(scrollX, scrollY);
        background.draw(canvas);
        canvas.translate(-scrollX, -scrollY);
      }
    }

    if (this.getCurrentTextColor() == getResources().getColor(android.R.color.transparent)) {
      getPaint().clearShadowLayer();
      super.draw(canvas);
      drawCornerBitmap(canvas);
      if (textMode == LABEL_ICON && AllAppsContainerView.isSelectMode() && this.hasOnClickListeners()) {
        if (this.isSelected()) {
          if (selectedBadge == null) {
            selectedBadge = BitmapFactory.decodeResource(getResources(), R.drawable.badge_selected);
          }
          drawBadge(canvas, selectedBadge);
        } else {
          if (unselectedBadge == null) {
            unselectedBadge = BitmapFactory.decodeResource(getResources(), R.drawable.badge_unselected);
          }
          drawBadge(canvas, unselectedBadge);
        }
      }
      return;
    }

    // First pass: the whole view with the wider, downward-offset shadow.
    getPaint().setShadowLayer(shadowRadius, 0.0f, shadowDy, shadowColor);
    super.draw(canvas);

    // The second pass clips away the extended top padding, where a top icon sits, so only the text
    // area is redrawn, with the tighter centred shadow stacked over the first.
    canvas.save();
    canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(),
        getScrollX() + getWidth(),
        getScrollY() + getHeight());
    getPaint().setShadowLayer(pressedShadowRadius, 0.0f, 0.0f, pressedShadowColor);
    super.draw(canvas);
    canvas.restore();
    drawCornerBitmap(canvas);
    if (textMode == LABEL_ICON && AllAppsContainerView.isSelectMode() && this.hasOnClickListeners()) {
      if (this.isSelected()) {
        if (selectedBadge == null) {
          selectedBadge = BitmapFactory.decodeResource(getResources(), R.drawable.badge_selected);
        }

        drawBadge(canvas, selectedBadge);
      } else {
        if (unselectedBadge == null) {
          unselectedBadge = BitmapFactory.decodeResource(getResources(), R.drawable.badge_unselected);
        }

        drawBadge(canvas, unselectedBadge);
      }
    }
  }

  /**
   * Sets the icon and the label of this view from the given application info.
   */
  public void applyIconInfo(AppInfo info) {
    // Unlike applyAppInfo it always builds the drawable from the bitmap and calls super.setTag, so
    // applyBadge does not run here. A SuggestAppInfo without a bitmap is given this view through
    // bindView.
    Bitmap iconBitmap = info.iconBitmap;
    Drawable drawable = Utilities.createIconDrawable(getContext(), iconBitmap, true);
    float iconScale = SettingsProvider.getFloat(getContext(),
        "ui_drawer_icon_scale", 1f);
    int newIconSize = (int) (iconSize * iconScale);
    drawable.setBounds(0, 0, newIconSize, newIconSize);
    setIconDrawable(drawable, 80);
    setText(info.title);
    super.setTag(info);

    if (info instanceof SuggestAppInfo && iconBitmap == null) {
      ((SuggestAppInfo) info).bindView(this);
    }
    reloadIcon();
  }

  private final Rect tmpRect = new Rect();

  public Drawable getIcon() {
    return icon;
  }

  /** Shows the drawable as the icon, at the view's icon size. */
  public void setIcon(Drawable icon) {
    // setCompoundDrawables draws a drawable at the bounds it already has, so they are set to the
    // full icon size first.
    icon.setBounds(0, 0, iconSize, iconSize);
    setIconDrawable(icon, iconSize);
  }

  public void setIconDrawable(Drawable icon) {
    setIcon(icon);
  }

  /** Shows the drawable as the icon at the size its bounds already give (the theme previews size it to their cells). */
  public void setCustomIcon(Drawable icon) {
    setIconDrawable(icon, 0);
  }

  /** Draws the icon at the scale of the view's icon size (1 is full size). */
  public void setIconScale(float scale) {
    // Rescales the current icon: with iconSize 96, scale 0.5 gives 48 px bounds. Before any icon
    // is set it does nothing.
    if (icon == null) {
      return;
    }
    int size = (int) (iconSize * scale);
    icon.setBounds(0, 0, size, size);
    setIconDrawable(icon, size);
  }

  /** The label's shadow: its blur radius and its offset downward, in px. */
  public void setTextShadow(int radius, int dy) {
    // Keeps the shadow colour already on the paint, so only radius and offset change.
    setShadowLayer(radius, 0.0f, dy, getShadowColor());
  }

  /** Shows the header of a row of the widget list: the app's icon and name. */
  public void setColorProvider(v4.ColorProvider provider) {
    // A null provider icon keeps the current one; the title also becomes the content description.
    if (provider.icon != null) {
      setIcon(provider.icon);
    }
    setText(provider.title);
    setContentDescription(provider.title);
  }

  /** Shows a shortcut: its icon from the icon cache, its title and the item as the tag. */
  public void applyShortcutIcon(ShortcutInfo2 info, IconCache iconCache, long flags) {
    setIcon(Utilities.createIconDrawable(getContext(), info.getIcon(iconCache), true));
    setText(info.title);
    if (info.contentDescription != null) {
      setContentDescription(info.contentDescription);
    }
    // Through the setTag override this also re-evaluates the notification badge.
    setTag(info);
  }

  Bitmap selectedBadge;
  Bitmap unselectedBadge;

  /**
   * Draws the badge as a square of its width, overlapping the top-left corner of a top icon by a
   * third of that width. Example: view width 200, icon 96, badge 48 gives offset 16 and x = 100 -
   * 48 - 16 = 36; y is the icon's top minus 16, but never above the scroll origin. A start-only
   * icon or no icon gets no badge.
   */
  private void drawBadge(Canvas canvas, Bitmap badge) {
    canvas.save();
    Drawable topDrawable[] = getCompoundDrawables();
    Drawable topDrawable1 = topDrawable[1];
    if (topDrawable1 == null && topDrawable[0] == null) {
      return;
    } else {
      int totalWidth = getWidth();

      int mContentWidth = totalWidth;
      int cursorPosX = 0;

      int cursorPosY;
      int diffCursorHeight = badge.getWidth() / 3;

      // The badge is placed above the top left corner of the icon.
      if (topDrawable1 != null) {
        int iconWidth = topDrawable1.getBounds().width();
        int iconHeight = topDrawable1.getBounds().height();
        cursorPosX = ((mContentWidth / 2 - iconWidth / 2) - diffCursorHeight);
        // Clamped so a narrow view keeps the badge inside its left edge.
        if (cursorPosX < 0) {
          cursorPosX = 0;
        }
        cursorPosX += getScrollX();
        cursorPosY = Math.max(getScrollY(),
            getScrollY() + getCompoundPaddingTop() - getCompoundDrawablePadding() - iconHeight
                - diffCursorHeight);
      } else {
        return;
      }
      int cursorWidth =  badge.getWidth();
      cornerBounds.set(cursorPosX, cursorPosY, cursorPosX + cursorWidth, cursorPosY + cursorWidth);
      canvas.drawBitmap(badge, null, cornerBounds, null);
    }
    canvas.restore();
  }

  /**
   * Reused for each badge draw so draw() allocates no Rect.
   */
  Rect cornerBounds = new Rect();

  /**
   * Reapplies the paint's current shadow when shadows are enabled, and reads the icon resolution
   * from resources.
   */
  private void applyDefaults() {
    if (shadowsEnabled) {
      setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
    }
    iconResolution = getContext().getResources().getInteger(R.integer.icon_resolution);
  }

  /**
   * The bitmap's right edge lines up with the right edge of the centred top icon. Example: width
   * 200, height 200, font spacing 40, icon 96, bitmap 24 gives x = 100 + 48 - 24 = 124; y = 80 -
   * 48 - 12 = 20 by default, or 80 + 48 - 48 = 80 when above is set.
   */
  private void drawCornerBitmap(Canvas canvas) {
    if (cornerBitmap != null) {
      canvas.save();
      Drawable topDrawable[] = getCompoundDrawables();
      Drawable topDrawable1 = topDrawable[1];
      if (topDrawable1 == null) {
        return;
      }

      int iconWidth = topDrawable1.getBounds().width();
      int iconHeight = topDrawable1.getBounds().height();
      int width = getWidth();
      int height = getHeight();
      Paint paint = getPaint();
      if (cornerBitmapAbove) {
        canvas.drawBitmap(cornerBitmap,
            getScrollX() + width / 2 + iconWidth / 2 - cornerBitmap.getWidth(),
            getScrollY() + (height - paint.getFontSpacing()) / 2 + iconHeight / 2 - cornerBitmap.getHeight() * 2,
            null);
      } else {
        canvas.drawBitmap(cornerBitmap,
            getScrollX() + width / 2 + iconWidth / 2 - cornerBitmap.getWidth(),
            getScrollY() + (height - paint.getFontSpacing()) / 2 - iconHeight / 2 - cornerBitmap.getHeight() / 2,
            null);
      }
      canvas.restore();
    }
  }

  /**
   * Optional overlay drawn by drawCornerBitmap; null draws nothing.
   */
  private Bitmap cornerBitmap;
  private boolean cornerBitmapAbove;

  public void setCornerBitmap(Bitmap cornerBitmap) {
    this.cornerBitmap = cornerBitmap;
  }

  /**
   * above selects the alternate vertical placement in drawCornerBitmap.
   */
  public void setCornerBitmapAbove(Bitmap cornerBitmap, boolean above) {
    setCornerBitmap(cornerBitmap);
    this.cornerBitmapAbove = above;
  }

  /**
   * Items that carry their own drawable never load from the icon cache. Any earlier request is
   * cancelled first; a new async load starts only for an AppInfo still showing its low-resolution
   * icon.
   */
  public void reloadIcon() {
    if (getTag() instanceof ItemInfo && ((ItemInfo) getTag()).iconDrawable != null) {
      return;
    }
    if (iconLoadRequest != null) {
      iconLoadRequest.cancel();
      iconLoadRequest = null;
    }
    if (getTag() instanceof AppInfo) {
      ItemInfo info = (AppInfo) getTag();
      if (info.usingLowResIcon) {
        iconLoadRequest = IconCache.getInstance(getContext()).loadIconAsync(this, info);
      }
    }
  }

  /**
   * On JB MR1 and later the relative setter is used so right-to-left layouts put the icon on the
   * right. Each call replaces every compound drawable, including a BadgeDrawable wrapper set
   * earlier.
   */
  private Drawable setIconDrawable(Drawable icon, int alignTop) {
    this.icon = icon;

    Slog.log("setIcon", "" + alignTop);
    if (iconOnLeft) {
      if (Utilities.atLeastJbMr1) {
        setCompoundDrawablesRelative(this.icon, null, null, null);
      } else {
        setCompoundDrawables(this.icon, null, null, null);
      }
    } else {
      setCompoundDrawables(null, this.icon, null, null);
    }
    return icon;
  }

  /**
   * The background callback routes its invalidations to this view, and touch slop is read here, so
   * it is 0 before the first attach. The badge observer added with observeForever is removed again
   * in onDetachedFromWindow.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (backgroundDrawable != null) {
      backgroundDrawable.setCallback(this);
    }

    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    BadgeNotificationListener.changes.observeForever(badgeObserver);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    BadgeNotificationListener.changes.removeObserver(badgeObserver);
    if (backgroundDrawable != null) {
      backgroundDrawable.setCallback(null);
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // The kept background is not the view's own background, so without this check the framework
    // would ignore its invalidate requests.
    return who == backgroundDrawable || super.verifyDrawable(who);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The pressed background is built only when the key was handled.
    boolean result = super.onKeyDown(keyCode, event);
    if (result) {
      if (pressedBackground == null) {
        pressedBackground = holographicHelper.createPressedBackground(this);
      }
    }
    return result;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The flag stops setPressed, called inside super.onKeyUp, from updating the icon midway; the
    // state is updated once after the background is cleared.
    keyUpInProgress = true;
    boolean result = super.onKeyUp(keyCode, event);
    //null out the pressed background bitmap
    pressedBackground = null;
    keyUpInProgress = false;
    updatePressedState();
    return result;
  }

  private float touchSlop;


  /**
   * Stylus handling runs before the action switch; when it takes the event, the finger long-press
   * check is cancelled and the event reported as handled.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean result = super.onTouchEvent(event);

    // Detect long-presses with a stylus
    if (stylusHelper.handleTouchEvent(event)) {
      longPressHelper.cancelLongPress();
      result = true;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (!stayPressedDisabled && pressedBackground == null) {
          pressedBackground = holographicHelper.createPressedBackground(this);
        }
        if (!stylusHelper.isLongPressTriggered()) {
          longPressHelper.postLongPressCheck();
        }
        break;

      case MotionEvent.ACTION_MOVE:
        // Leaving the view expanded by touchSlop cancels the long press, so small jitter keeps it.
        if (!Utilities.isPointInsideView(this, event.getX(), event.getY(), touchSlop)) {
          longPressHelper.cancelLongPress();
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // A view that still reports pressed keeps its background.
        if (!this.isPressed()) {
          pressedBackground = null;
        }
        longPressHelper.cancelLongPress();
        break;
    }
    return result;
  }


  /**
   * Keeps the pressed look after the touch ends: true builds the pressed background if needed,
   * false releases it. The bitmap, or null, goes to the grandparent when it implements
   * BubbleTextShadowHandler, then the icon brightening is updated.
   */
  void setStayPressed(boolean stayPressed) {
    this.stayPressed = stayPressed;
    if (!stayPressed) {
      pressedBackground = null;
    } else if (pressedBackground == null) {
      Slog.d("click_test", "build pressed bg");
      pressedBackground = holographicHelper.createPressedBackground(this);
    }

    ViewParent p = this.getParent();

    if (p != null) {
      p = p.getParent();
      if (p instanceof BubbleTextShadowHandler) {
        Slog.d("click_test", "build pressed shadow");
        ((BubbleTextShadowHandler) p).onPressedShadowBuilt(this, pressedBackground);
      }
    }
    updatePressedState();
  }


  /**
   * Implemented by a view two levels up that shows the pressed shadow; it receives null when the
   * stay-pressed state ends.
   */
  public interface BubbleTextShadowHandler {

    void onPressedShadowBuilt(BubbleTextView v, Bitmap pressedShadow);
  }


  @Override
  public void setTag(Object tag) {
    // Each tag change re-evaluates the notification badge for the new item.
    super.setTag(tag);
    applyBadge();
  }

  /**
   * Ignores the emitted value and re-evaluates this view's badge.
   */
  private final Observer<Integer> badgeObserver = changes -> applyBadge();

  /**
   * The icon of an app chosen in the badge screen draws through a BadgeDrawable, its badge shown
   * while the app has a posted notification.
   */
  public void applyBadge() {
    // The package comes from the component of the tag item's intent; no item, intent or component
    // means no badge. An existing BadgeDrawable is toggled in place, while a plain icon is wrapped
    // only when a badge must show.
    Intent intent = getTag() instanceof ItemInfo ? ((ItemInfo) getTag()).getIntent() : null;
    ComponentName cn = intent == null ? null : intent.getComponent();
    boolean show = cn != null && BadgeNotificationListener.showsBadge(getContext(), cn.getPackageName());
    if (icon instanceof BadgeDrawable) {
      ((BadgeDrawable) icon).setShowBadge(show);
    } else if (show && icon != null) {
      BadgeDrawable badge = new BadgeDrawable(getContext(), icon);
      badge.setShowBadge(true);
      setIconDrawable(badge, 0);
    }
  }

  @Override
  public void setTextColor(int color) {
    textColor = color;
    super.setTextColor(color);
  }

  @Override
  public void setTextColor(ColorStateList colors) {
    // Only the default colour is stored, so setTextVisibility(true) restores a single colour
    // rather than the state list.
    textColor = colors.getDefaultColor();
    super.setTextColor(colors);
  }

  /**
   * Hiding uses a transparent colour rather than empty text, which keeps the layout and makes
   * draw() skip the shadow; super is called so textColor keeps the visible colour.
   */
  public void setTextVisibility(boolean visible) {
    Resources resources = getResources();
    if (visible) {
      super.setTextColor(textColor);
    } else {
      super.setTextColor(resources.getColor(android.R.color.transparent));
    }
  }

  private void updatePressedState() {
    // Brightening applies only to a FastBitmapDrawable icon and stays on while stayPressed holds,
    // even after release.
    if (icon instanceof FastBitmapDrawable) {
      FastBitmapDrawable drawable = (FastBitmapDrawable) icon;
      drawable.setBrightening(isPressed() || stayPressed);
    }
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    if (!keyUpInProgress) {
      updatePressedState();
    }
  }

  @Override
  public void requestLayout() {
    // Skipped while reapplyItemInfo re-binds the same item.
    if (!suppressRequestLayout) {
      super.requestLayout();
    }
  }

  @Override
  protected boolean setFrame(int left, int top, int right, int bottom) {
    // Any change of position or size marks the background for resizing on the next draw.
    if (getLeft() != left || getRight() != right || getTop() != top || getBottom() != bottom) {
      boundsChanged = true;
    }
    return super.setFrame(left, top, right, bottom);
  }

  public void setLongPressTimeout(int longPressTimeout) {
    longPressHelper.setLongPressTimeout(longPressTimeout);
  }

  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    super.setPadding(left, top, right, bottom);
  }

  public void setShadowsEnabled(boolean shadowsEnabled) {
    this.shadowsEnabled = shadowsEnabled;
    // The values go to the static fields, so every view's next draw uses them, but only this view
    // is invalidated. The paint's shadow is cleared here; draw() sets it again each frame while
    // shadows are on.
    if (shadowsEnabled) {
      shadowRadius = 4.0f;
      pressedShadowRadius = 1.75f;
      shadowDy = 2.0f;
      shadowColor = 0xDD000000;
      pressedShadowColor = 0xCC000000;
    } else {
      shadowRadius = 0;
      pressedShadowRadius = 0;
      shadowDy = 0;
      shadowColor = 0;
      pressedShadowColor = 0;
    }
    getPaint().clearShadowLayer();
    invalidate();
  }

  private boolean boundsChanged;

  /**
   * Runs the computation through AsynHttpRequest; the completion callback forwards to back and
   * refreshes the all-apps adapter on the UI thread so views pick up the new static colours.
   */
  public static void loadDominantColor(final Activity activity, final ObserverCallBack back) {
    AsynHttpRequest.execute(new Runnable() {
      @Override
      public void run() {
        // Any exception ends the computation, leaving the static colours as far as they had been
        // updated.
        try {
          // The drawer colour setting falls back to the drawer_background resource; color starts
          // as that same ARGB value.
          int drawer = SettingsProvider
              .getInt(activity, "ui_drawer_background",
                  activity.getResources().getColor(R.color.drawer_background));
          int color = Color.rgb(Color.red(drawer), Color.green(drawer), Color.blue(drawer));
          color = Color.argb(Color.alpha(drawer), Color.red(color), Color.green(color),
              Color.blue(color));
          // With read-storage permission the wallpaper palette is used: its dominant colour, or
          // white or black against its lightness when it has none, fills a 20x20 bitmap, the
          // drawer colour is blended over it, and the dominant colour of that blend becomes color
          // and dominantColors[0].
          if (PermissionUtils.hasReadStoragePermission(activity)) {
            Palette palette = AutoChangeColorUtil.generatePalette(activity);
            if (palette != null) {
              int dominanceColor = !AutoChangeColorUtil.isBackgroundLight(palette) ? Color.WHITE : Color.BLACK;
              dominanceColor = palette.getDominantColor(dominanceColor);

              Bitmap dialogBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas();
              canvas.setBitmap(dialogBitmap);
              canvas.drawColor(dominanceColor);
              canvas.drawColor(drawer);
              color = Palette.from(dialogBitmap).clearFilters().generate()
                  .getDominantColor(dominanceColor);
              dominantColors[0] = color;
            }
          }
          // Alpha is forced opaque because calculateContrast needs an opaque background; the label
          // colour is white unless black contrasts more.
          color = Color
              .argb(0xff, Color.red(color), Color.green(color), Color.blue(color));
          dominantWhiteOrBlack = ColorUtils.calculateContrast(Color.WHITE, color)
              >= ColorUtils.calculateContrast(Color.BLACK, color) ? Color.WHITE : Color.BLACK;

          int[] colors = new int[]{-15013911, -15017751, -15021591, -15026455, -15031575,
              -15038999, -15044375, -15048727, -15058968, -14877697, -14881537, -14885377,
              -14891265, -14896129, -14898945, -14904833, -14910465, -14915329, -14927105,
              -14930945, -5404673};
          // Picks the list entry with the highest contrast against color; a contrast ratio is at
          // least 1, so the first entry always replaces the reset default and later ones win only
          // with a strictly higher ratio.
          double[] contrasts = new double[colors.length];
          double max = 0;
          dominantColor = 0xFF03AFFF;
          for (int i = 0; i < colors.length; i++) {
            contrasts[i] = ColorUtils.calculateContrast(colors[i], color);
            if (contrasts[i] > max) {
              dominantColor = colors[i];
              max = contrasts[i];
            }
          }
        } catch (Exception e) {
        }
      }
    }, new ObserverCallBack() {
      @Override
      public void onResult(String key, int requestId) {
        // The caller's callback runs first, then the refresh is posted to the UI thread; a missing
        // apps view is skipped.
        if (back != null) {
          back.onResult(key, requestId);
        }
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            AllAppsContainerView view = activity.findViewById(R.id.apps_view);
            if (view != null) {
              view.refreshAdapter();
            }
          }
        });
      }
    });
  }
}
