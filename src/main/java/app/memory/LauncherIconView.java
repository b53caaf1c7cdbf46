/*
 * Base frame for an icon-style view on the home screen. It inflates a BubbleTextView label, feeds
 * it a placeholder shortcut titled by getTitle(), and styles it from launcher preferences and the
 * device profile. Subclasses override initViews() to add an indicator view, which applyTextSize()
 * then sizes to the label's top icon. onMeasure() fills the given size, pushes the label's content
 * down by half of any height above one grid cell, and gives the indicator the same top offset.
 */
package app.memory;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.midelor.BubbleTextView;
import com.velmero.launcher.DeviceProfile2;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.R;
import com.velmero.launcher.ShortcutInfo2;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.LauncherSettings;

public abstract class LauncherIconView extends FrameLayout {

    protected Activity activity;
    
    /**
     * Stays null in this class; a subclass sets it inside initViews(), and applyTextSize() and
     * onMeasure() skip it while it is null.
     */
    protected View indicator;
    
    // 配置和显示标签
    protected BubbleTextView label;

    public LauncherIconView(Context context) {
        super(context);

        this.activity = (Activity)context;

        // This runs inside the base constructor, before a subclass's field initializers, so a
        // subclass field that has an initializer is reset after initViews() returns. It must come
        // before the calls below, which use label and indicator.
        initViews();
        
        applyTextSize(activity);
        applyTextColor(activity);
        //设置文字标签
        setLabelVisible(LauncherPrefs.getBooleanRes(activity, "ui_homescreen_general_show_icon_labels", R.bool.m));
        
        // Shadows end up on if either this preference or LauncherSettings.isFontShadowEnabled()
        // below says so; the later check can only turn them on.
        setShadowEnabled(LauncherPrefs.getBoolean2(activity, "ui_desktop_text_shadow", false));
        
        if (activity instanceof Launcher) {
            DeviceProfile2 grid = Launcher.sDeviceProfile;
            
            if (grid != null && grid.labelTypeface != null) {
            	label.setTypeface(grid.labelTypeface, grid.fontStyle);
            }

        }
        
        if (LauncherSettings.isFontShadowEnabled(activity)) {
        	label.setShadowsEnabled(true);
        }
    }

    protected void initViews() {
    	// The label is taken as child 0 of this frame, so a subclass must add its own views after
    	// calling this method.
    	LayoutInflater.from(activity).inflate(R.layout.l, this);

        //配置东西
        label = (BubbleTextView)getChildAt(0);
        // The label is drawn from a placeholder shortcut: title from getTitle(), a 1x1 bitmap as
        // icon, and an intent aimed at the Launcher activity.
        ShortcutInfo2 info = new ShortcutInfo2();
        info.title = getTitle();
        Bitmap dummy =Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        
        info.setIcon(dummy);
        info.intent = new Intent(Intent.ACTION_MAIN);
        info.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        info.intent.setComponent(new ComponentName(activity, Launcher.class.getName()));
        
        label.applyShortcutIcon(info, null, -100L);
        
        if (activity instanceof Launcher) {
        	label.setCompoundDrawablePadding(((Launcher)activity).getDeviceProfile().labelGap);
        }
	}
    
	public void applyTextColor(final Context context) {
		label.setTextColor(LauncherPrefs.getInt2(context, "ui_desktop_text_color_dark",Color.WHITE));
    }
    
    /**
     * INVISIBLE rather than GONE keeps the label's space, so hiding labels does not move the
     * indicator.
     */
    public void setLabelVisible(boolean isVisible) {
		if (isVisible) {
			label.setVisibility(View.VISIBLE);
		}
		else {
			label.setVisibility(View.INVISIBLE);
		}
    }
    
    public void setShadowEnabled(boolean isEnabled) {
    	label.setShadowsEnabled(isEnabled);
    }

    public void applyTextSize(final Context context) {
    	//indicator必须设置为和系统图标等大
    	if (indicator != null) {
        	// Index 1 of getCompoundDrawables() is the top drawable, which must be non-null here;
        	// its width sets both sides of the indicator, so a 48 px icon gives a 48 x 48
        	// indicator.
        	int legacyIconSize = label.getCompoundDrawables()[1].getBounds().width();
        	android.view.ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        	
        	lp.width = legacyIconSize;
        	lp.height = legacyIconSize;
        	indicator.setLayoutParams(lp);
    	}
    	
        LauncherAppState app = LauncherAppState.getInstance(getContext());
        DeviceProfile2 grid = app.getInvariantDeviceProfile().getDeviceProfile();
        
        Configuration config = getResources().getConfiguration();
        // The grid read above is the profile of the current orientation. Text size is that
        // profile's size times the user factor (default 1.0). For example, 14 px × 1.2 = 16.8 px.
                    
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.textSize * LauncherPrefs.getFloat2(context, "ui_desktop_text_size", 1.0f));
    	
    }
    
    /**
     * Read once during the base constructor, so an override must not rely on subclass fields.
     */
    public String getTitle() {

    	return null;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);

        LauncherAppState app = LauncherAppState.getInstance(getContext());
        DeviceProfile2 grid = app.getInvariantDeviceProfile().getDeviceProfile();
        int availableHeight = Math.min(getMeasuredHeight(), grid.cellHeight);

        // Required, to ensure that we measure later with the correct size specs.
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        
        lp.width = widthSize;
        lp.height = heightSize;
        // Use all available height, so as to give enough margin for the shortcut text
        int tp = (int) Math.max(0, (heightSize - availableHeight) / 2);
        int lr = (int) (grid.gridGap / 2); //间隙
        label.setPadding(lr, tp, lr, 0);

        int childWidthMeasureSpec =
           MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        int childheightMeasureSpec =
           MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        label.measure(childWidthMeasureSpec, childheightMeasureSpec);
        
        //位置TOP
        if (indicator != null) {
        	LayoutParams indicatorLp = (LayoutParams) indicator.getLayoutParams();
        	// Matching the label's top padding lines the indicator up with the label's icon, at
        	// the size applyTextSize() set.
        	indicatorLp.topMargin = tp;
        	
            childWidthMeasureSpec =MeasureSpec.makeMeasureSpec(indicatorLp.width, MeasureSpec.EXACTLY);
            childheightMeasureSpec =MeasureSpec.makeMeasureSpec(indicatorLp.height, MeasureSpec.EXACTLY);
            indicator.measure(childWidthMeasureSpec, childheightMeasureSpec);
        }
    }
}
