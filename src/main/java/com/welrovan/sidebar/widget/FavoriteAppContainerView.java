/*
 * Shows the sidebar's favorite apps in a RecyclerView through AppShortcutAdapter. The constructor
 * builds the app lists synchronously and creates the adapter. Each onResume reloads the lists on a
 * background thread, then posts back to the view's thread to hand them to the adapter. Both lists
 * are read and rewritten only while holding the lock on mAllAppsList, so a load and an apply never
 * overlap. In compact mode, a tinted header is shown with a settings button that opens the
 * adapter's chooser.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.AppLaunchHelper;

import zalbevel.AppShortcutAdapter;

import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.ObserverCallBack;

import java.util.ArrayList;
import java.util.List;

import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

public class FavoriteAppContainerView extends BaseContainer {
	/**
	 * Raw lists of LauncherActivityInfoCompat; mAllAppsList also serves as the lock for both.
	 */
	private final ArrayList mAllAppsList = new ArrayList();
	private final ArrayList mVisibleAppsList = new ArrayList();
	private Context context;
	private RecyclerView appList;
	private AppShortcutAdapter adapter;

	private void setTypeface(TextView textView) {
	}

	private boolean showHeader;

	private String hiddenAppsPkg="";

	public FavoriteAppContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	/**
	 * showHeader is assigned only after the delegated constructor has built the views.
	 */
	public FavoriteAppContainerView(Context context, boolean showHeader) {
		this(context, null);
		this.showHeader = showHeader;
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(LayoutRes.sidebar_favorite_apps, this);
		initViews();
	}

	private void loadApps(){
		synchronized (mAllAppsList) {
			hiddenAppsPkg = AppLaunchHelper.getSideBarFavoriteAppPkg(context);
			mAllAppsList.clear();
			List<LauncherActivityInfoCompat> ai = AppLaunchHelper.resolveAppList(context, hiddenAppsPkg);
			mAllAppsList.addAll(ai);

			String hideApps = AppLaunchHelper.getHideAppsPref(context);

			// Walks backwards so removals do not shift entries not yet visited. A package is
			// dropped when its name occurs anywhere in the hide preference string, matched as a
			// substring.
			for (int i = mAllAppsList.size() - 1; i >= 0; i--) {
				LauncherActivityInfoCompat info = (LauncherActivityInfoCompat) mAllAppsList.get(i);
				if (hideApps.contains(info.getComponentName().getPackageName())) {
					mAllAppsList.remove(info);
				}
			}

			mVisibleAppsList.clear();

			// The visible list is copied before favorites are appended below, so the appended
			// entries appear only in mAllAppsList.
			mVisibleAppsList.addAll(mAllAppsList);

			List<LauncherActivityInfoCompat> appList = AppLaunchHelper.getSideBarFavoriteApps(context);
			for (LauncherActivityInfoCompat info:appList) {
				// A favorite is appended only if its package is in neither the favorite package
				// string nor the hide string.
				if (!hiddenAppsPkg.contains(info.getComponentName().getPackageName())&&!hideApps.contains(info.getComponentName().getPackageName())){
					mAllAppsList.add(info);
				}
			}

		}
	}

	private void initViews() {
		hiddenAppsPkg = AppLaunchHelper.getSideBarFavoriteAppPkg(context);
		appList = (RecyclerView) findViewById(IdRes.favorite_app_list);

		// Same filtering as loadApps, but without appending the favorite apps list.
		synchronized (mAllAppsList) {
			mAllAppsList.clear();
			List<LauncherActivityInfoCompat> ai = AppLaunchHelper.resolveAppList(context, hiddenAppsPkg);
			mAllAppsList.addAll(ai);

			mVisibleAppsList.clear();

			String hideApps = AppLaunchHelper.getHideAppsPref(context);

			for (int i = mAllAppsList.size() - 1; i >= 0; i--) {
				LauncherActivityInfoCompat info = (LauncherActivityInfoCompat) mAllAppsList.get(i);
				if (hideApps.contains(info.getComponentName().getPackageName())) {
					mAllAppsList.remove(info);
				}
			}
			mVisibleAppsList.addAll(mAllAppsList);

			adapter = new AppShortcutAdapter(
					context,
					appList,
					mAllAppsList,
					mVisibleAppsList);

		}

		if (isCompactMode()) {
			View viewGroup = findViewById(IdRes.favorite_header);

			((TextView) (findViewById(IdRes.favorite_header_title))).setTextColor(getResources().getColor(ColorRes.compact_header_color));


			viewGroup.setVisibility(VISIBLE);
			setBackgroundResource(DrawableRes.compact_container_bg);

			ImageView settings = findViewById(IdRes.favorite_settings);
			settings.setColorFilter(new PorterDuffColorFilter(getResources().getColor(ColorRes.compact_header_color), PorterDuff.Mode.SRC_IN));
			settings.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.openChooser();
				}
			});


		}

	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshApps();
	}

	public void refreshApps() {
		AsynHttpRequest.runInBackgroundWithCallback(() -> loadApps(), new ObserverCallBack() {
			@Override
			public void onResult(String filePath, int loadResultState) {
				// Posting moves the adapter update onto the view's own thread, whichever thread
				// delivers the callback.
				FavoriteAppContainerView.this.post(() -> applyApps());
			}
			private void applyApps(){
				synchronized (mAllAppsList) {
					adapter.setApps(mAllAppsList, mVisibleAppsList);
				}
			}
		});
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs after the base class sets the compact top margin, and overrides it with 0 for this
		// card.
		if (isCompactMode()) {
			MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
			if (marginLayoutParams!=null){
				marginLayoutParams.topMargin = 0;
			}
		}
	}

}
