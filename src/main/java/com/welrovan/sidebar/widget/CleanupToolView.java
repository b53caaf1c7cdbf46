/*
 * Shows a memory card with used and available amounts and a progress bar. Each onResume starts a
 * CleanupTask on the thread pool. The task reads memory figures off the main thread, then
 * onPostExecute writes the texts and the bar and stores the fraction and byte count in the view.
 * onPause cancels the pending task so no stale result is applied. Taps on the button or the bar
 * log the same analytics event.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.MemoryHelper;

import com.midelor.util.MobclickAgentEvent;
import com.midelor.util.Utilities;

import java.text.DecimalFormat;

import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class CleanupToolView extends BaseContainer {

	private Context context;

	private TextView usedText;
	private TextView freeText;


	private ProgressBar progressBar;

	private CleanupTask cleanTask;

	public CleanupToolView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Below 1024, returns plain bytes. Below 1 MiB, returns whole KB from the shift, so 1536 gives
	 * "1.00KB". Anything larger is shown in GB with one decimal, so 512 MiB gives "0.5 GB".
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "byte";
		}
		// Is less than one MB
		else if (size < 1048576) {
			DecimalFormat dformat = new DecimalFormat("####.00");
			return dformat.format((float) (size >> 10)) + "KB";
		} else {
			DecimalFormat dformat = new DecimalFormat("###0.0");
			return dformat.format((size / 1024d / 1024d / 1024d))
					+ " GB";
		}
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Any exception from inflation or lookup is swallowed, which can leave later fields null;
		// the null checks in updateUi cover views left unset.
		try {
			mInflater.inflate(LayoutRes.sidebar_cleanup_tool, this);
			View cleanButton = findViewById(IdRes.cleanup_button);

			usedText = findViewById(IdRes.cleanup_used_text);
			freeText = findViewById(IdRes.cleanup_free_text);

			initDefaults();

			Display display;
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				display = wm.getDefaultDisplay();
			} else {
				display = null;
			}

			if (display != null) {
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);

				Resources r = getResources();
				DisplayMetrics displayMetrics = r.getDisplayMetrics();

				LinearLayout progressContainer = findViewById(IdRes.cleanup_progress_container);
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) progressContainer.getLayoutParams();

				// Same side-margin split as the battery card: the width left after five icons and
				// 21 dp, divided by ten, is added to each side.
				int margin = (int) ((metrics.widthPixels -
						(r.getDimensionPixelSize(DimenRes.sidebar_icon_size) * 5 +
								Utilities.dpToPx(21.0F, displayMetrics))) / 10.0F);
				lParams.setMargins(lParams.leftMargin + margin,
						lParams.topMargin, lParams.rightMargin + margin,
						lParams.bottomMargin);
				progressContainer.setLayoutParams(lParams);
			}

			progressBar = findViewById(IdRes.cleanup_progress);
			// Forwards taps on the bar to the button, so both run the button's listener.
			progressBar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cleanButton.performClick();
				}
			});

			cleanButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MobclickAgentEvent.onEvent(
							context, "Sidebar", "clickCleaner");
				}
			});
		} catch (Exception ignored) {
		}
	}

	private void initDefaults() {
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (cleanTask != null) {
			// cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute,
			// so the view is not updated after a pause.
			cleanTask.cancel(true);
			cleanTask = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startCleanup();
	}

	public void startCleanup() {
		// Each call replaces cleanTask, so onPause can cancel only the latest task.
		cleanTask = new CleanupTask();
		cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	class CleanupTask extends AsyncTask<Integer, Integer, Integer> {

		private String freeSizeText;
		private String usageText;

		private long totalBytes;
		private long freeBytes;

		protected Integer runCleanup(Integer... progress) {
			totalBytes = MemoryHelper.getTotalMemory();
			// Holds total minus available, which is the memory in use despite the field name;
			// usageText holds the formatted available amount.
			freeBytes = totalBytes - MemoryHelper.getAvailableMemory(context);

			freeSizeText = formatSize(freeBytes);
			usageText = MemoryHelper.getFormattedAvailMemory(context);
			return null;
		}

		protected void updateUi(Integer result) {
			super.onPostExecute(result);
			if (usedText != null) {
				usedText.setText(context.getString(StringRes.cleanup_used_format, freeSizeText));
			}
			if (freeText != null) {
				freeText.setText(context.getString(StringRes.cleanup_free_format, usageText));
			}
			if (progressBar != null) {
				// Fraction of memory in use: 3 GiB of 4 GiB gives 0.75, shown as 75 on the bar.
				float progress = (float) freeBytes / (float) totalBytes;
				CleanupToolView.this.progress = progress;
				CleanupToolView.this.freedBytes = freeBytes;

				progressBar.setProgress(Math.round(progress * 100));
			}
		}

		@Override
		protected Integer doInBackground(Integer... progress) {
			return runCleanup(progress);
		}

		@Override
		protected void onPostExecute(Integer result) {
			updateUi(result);
		}
	}

	long freedBytes;
	float progress;


	public CleanupToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);

	}
}
