/*
 * Shows a paged grid of the apps whose components or packages are marked hidden, and starts an app
 * when its icon is clicked. setHiddenComponents or setHiddenPackages fills hiddenApps from a clone
 * of the model's all-apps list and sorts it by name. recalculatePages then works out pageCount
 * from the same grid rule the cell layout uses and posts a page rebuild. syncPages creates one
 * SimpleHideCellLayout per page, and syncPageItems has each page bind its slice of hiddenApps. The
 * view is the click and touch listener for every icon that bindPage creates, so all press
 * animations share the animationEnabled flag.
 */
package com.velmero.launcher.hide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velmero.launcher.LauncherModel;
import com.velmero.launcher.PagedView;
import com.velmero.launcher.R;
import com.velmero.launcher.LauncherAppState;
import com.midelor.AppInfo;

import app.flush.AppLaunchUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleHideAppsView extends PagedView implements View.OnClickListener,View.OnTouchListener{

    /**
     * Cast to Activity for display metrics in recalculatePages, and cast to HideAppsShowActivity
     * by SimpleHideCellLayout.bindPage when hiddenApps is null.
     */
    public Context hostContext;
    /**
     * Number of pages syncPages builds; only recalculatePages sets it.
     */
    int pageCount;
    /**
     * Raw list of AppInfo that each page reads by index in bindPage, so its order decides where
     * each icon is placed.
     */
    public ArrayList hiddenApps = new ArrayList();
    
    /**
     * False from a press-down animation until 100 ms after release, so another ACTION_DOWN in that
     * window starts no new press animation.
     */
    private boolean animationEnabled =true;

    public SimpleHideAppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHideAppsView(Context context, AttributeSet attrs,
            int defaultStyle) {
        super(context, attrs, 0);
        hostContext = context;
        setAlwaysDrawnWithCacheEnabled(false);
    }

    @Override
    protected void updateContentSize(int[] containerSize) {
    }

    @Override
    public void syncPageItems(int page, boolean immediateAndOnly) {
        // syncPages creates every page as a SimpleHideCellLayout, so this cast holds; bindPage
        // clears the page and rebuilds its icons.
        SimpleHideCellLayout layout = (SimpleHideCellLayout) getPageAt(page);
        layout.bindPage(page);
    }

    @Override
    public void syncPages() {
        // Creates one empty page per pageCount, with wrap_content params. The icons are added
        // later by syncPageItems.
        removeAllViews();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Context context = getContext();
        for (int i = 0; i < pageCount; i++) {
            SimpleHideCellLayout layout = new SimpleHideCellLayout(context, this);
            addView(layout, lp);
        }
    }

    /**
     * Repeats the grid choice of SimpleHideCellLayout so that pageCount matches what each page
     * holds; if the two rules drift apart, apps are left off the last page or pages stay empty.
     */
    @SuppressWarnings("deprecation")
    public void recalculatePages() {
        boolean isLande = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        int column = 0;
        int row = 0;
        boolean is7 = false;
        // If the display lookup throws, for example when hostContext is not an Activity, startNum
        // stays 4.1, which is not below 4.1, so the larger grid is used.
        float startNum = 4.1f;

        try {
            Display defaultDisplay = ((Activity) hostContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            int mDeviceDpi = metrics.densityDpi;
            int width = 0;
            int height = 0;
            width = defaultDisplay.getWidth();
            height = defaultDisplay.getHeight();

             // Pixel diagonal over dpi gives the diagonal in inches: 720x1280 at 320 dpi gives
             // about 1468.6 / 320 = 4.59, so portrait uses 4x4.
             startNum = (float) Math.sqrt(width * width + height * height) / mDeviceDpi;
        } catch (Exception e) { }
       
        // screens with a diagonal under 4.1 inches use a smaller grid
        if(startNum<4.1f){
            is7 = true;
        }else {
            is7 = false;
        }

        if (!is7) {
            if (isLande) {
                column = 4;
                row = 3;
            } else {
                column = 4;
                row = 4;
            }
        } else {
            if (isLande) {
                column = 4;
                row = 2;
            } else {
                column = 3;
                row = 3;
            }
        }
        
        int mCellCount = column * row;

        // 17 hidden apps on a 4x4 grid give 17 / 16 = 1.06, rounded up to 2 pages; no hidden apps
        // give 0 pages.
        pageCount = (int) Math.ceil(hiddenApps.size() / (float) mCellCount);

        setPageSpacing(getResources().getDimensionPixelSize(
                R.dimen.hide_apps_page_spacing));
        // Posted so the rebuild runs on the view's message queue after pageCount and spacing are
        // set, marking data ready before invalidating and rebuilding the pages.
        this.post(new Runnable() {
            @Override
            public void run() {
                setDataReady();
                invalidatePageData();
                updatePages();
            }
        });
    }

    /**
     * Keeps each app whose componentName is in hiddenComponents, in all-apps order, then sorts by
     * name; the later clear only empties the clone, not the model's list.
     */
    public void setHiddenComponents(ArrayList hiddenComponents) {
        List allApps = (ArrayList)LauncherAppState.getInstance(getContext()).getModel()
                .allAppsList.data.clone();
        if(this.hiddenApps == null){
            this.hiddenApps = new ArrayList();
        }else {
            this.hiddenApps.clear();
        }
        
        for (int i = 0; i < allApps.size(); i++) {
            if (hiddenComponents
                    .contains(((AppInfo)allApps.get(i)).componentName)) {
                this.hiddenApps.add(allApps.get(i));
            }
        }
        allApps.clear();
        if (this.hiddenApps.size() == 0 || this.hiddenApps.isEmpty()) {
            return;
        }
        Collections.sort(this.hiddenApps,
                LauncherModel.getAppNameComparator());
    }

    public void setHiddenPackages(ArrayList hiddenPackages) {
        List allApps = (ArrayList)LauncherAppState.getInstance(getContext()).getModel()
                .allAppsList.data.clone();
        if(this.hiddenApps == null){
            this.hiddenApps = new ArrayList();
        }else {
            this.hiddenApps.clear();
        }
        
        for (int i = 0; i < allApps.size(); i++) {
            // Matches on package name, so every app of a listed package is kept; the break stops
            // after the first match, so an app is added once even if its package appears twice.
            for (int j = 0; j < hiddenPackages.size(); j++) {
                if (((AppInfo)allApps.get(i)).componentName.getPackageName().equals(
                        hiddenPackages.get(j))) {
                    this.hiddenApps.add(allApps.get(i));
                    break;
                }
            }
        }
        allApps.clear();
        if (this.hiddenApps.size() == 0 || this.hiddenApps.isEmpty()) {
            return;
        }
        Collections.sort(this.hiddenApps,
                LauncherModel.getAppNameComparator());
    }

    @Override
    public void onClick(final View v) {
        // Only views tagged with AppInfo by bindPage start anything; the package and class name go
        // to AppLaunchUtil.startComponent.
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            ComponentName componentName = ((AppInfo) tag).componentName;
            AppLaunchUtil.startComponent(getContext(), componentName.getPackageName(), componentName.getClassName());
        }

    }
    
    static void setAnimationEnabled(SimpleHideAppsView view, boolean flag) {
        view.animationEnabled = flag;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
    	final View tempView = view;
    	if(tempView.getTag() instanceof AppInfo){
			// fillAfter keeps the pressed look after press_down ends, until press_up replaces it.
			if (event.getAction() == MotionEvent.ACTION_DOWN && animationEnabled) {
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.press_down);
				anim.setFillAfter(true);
				view.startAnimation(anim);
				animationEnabled = false;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){	
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.press_up);
				anim.setFillAfter(true);
				Runnable run = new Runnable() {
					@Override
					public void run() {
						animationEnabled = true;
					}
				};
				view.startAnimation(anim);
				try{
					((Activity)getContext()).getWindow().getDecorView().getHandler().removeCallbacks(run);
					((Activity)getContext()).getWindow().getDecorView().getHandler().postDelayed(run,100);
				}catch(Exception e){
					
				}
			}
		}
        // Returning false leaves the event unconsumed, so the click listener still receives it and
        // onClick fires.
        return false;
    }
}
