/*
 * Shows the battery home screen: charge percentage, temperature, an estimated remaining time and a
 * clipped battery icon. All of these values come from Settings2, not from a live system battery
 * query. onResume registers a package-local receiver, recomputes the stored time bonuses on a
 * worker thread and refreshes the display, and the receiver refreshes it again each time the
 * refresh action arrives; onStop unregisters it. The boost button and two tiles replace the
 * container with other screens or open system power screens, pushing the old title onto
 * BatteryActivity's title stack. When the launching intent asks for it, a shimmer overlay sweeps
 * twice across the icon.
 */
package app.clean.state;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.battery.BatteryActivity;
import com.midelor.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import app.clean.dialog.ComponentLauncher;
import app.clean.dialog.SystemAppUtils;
import com.velmero.launcher.R;
import battery.adapter.TileAdapter;
import model.Settings2;
import common.ShiftDrawable;

public class BatteryHomeFragment extends Fragment implements View.OnClickListener,
		TileAdapter.OnTileClickListener {

	/**
	 * Cached in onCreateView before initViews runs; every Settings2 read and fragment transaction
	 * here goes through it, so the methods assume onCreateView has already run.
	 */
	private AppCompatActivity activity;
	private ClipDrawable clipDrawable;
	private TitleListener titleListener;
	/**
	 * Non-null means it was created but may not be registered yet; onStop unregisters it and sets
	 * it to null, and onResume creates a fresh one in that case.
	 */
	private BatteryReceiver receiver;
	private TileAdapter cardAdapter;
	private TextView batteryLevel;
	private TextView temperatureNumber;
	private TextView lifetimeH;
	private TextView lifetimeM;
	private ImageView batteryImage;
	private ImageView shiftImage;
	private ImageView fastButton;
	private RecyclerView cardList;

	/**
	 * Current level of the shimmer drawable on the 0 to 10000 scale, changed in steps of 100 by
	 * shiftRunnable.
	 */
	private int shiftLevel = 0;
	private boolean shiftingUp;
	private ShiftDrawable shiftDrawable;

	/**
	 * Implemented by the host activity when it wants title updates; this fragment and the clean
	 * screens call it with the new title text after each screen switch.
	 */
	public interface TitleListener {
		void onTitleChange(String title);
	}

	private void initViews(View v) {
		batteryLevel = (TextView) v.findViewById(R.id.batteryLevelText);
		temperatureNumber = (TextView) v.findViewById(R.id.temperatureNumber);
		lifetimeH = (TextView) v.findViewById(R.id.lifetimeHour);
		lifetimeM = (TextView) v.findViewById(R.id.lifetimeMinute);
		batteryImage = (ImageView) v.findViewById(R.id.batteryImage);
		fastButton = (ImageView) v.findViewById(R.id.fastButton);
		fastButton.setOnClickListener(this);
		shiftImage = (ImageView) v.findViewById(R.id.shiftImage);

		cardList = (RecyclerView) v.findViewById(R.id.cardList);
		cardList.setNestedScrollingEnabled(false);
		// Two columns, vertical, with reverseLayout set to true, so tiles are laid out from the
		// end of the list area rather than the start.
		cardList.setLayoutManager(new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, true));
		cardAdapter = new TileAdapter(activity);
		cardAdapter.setOnTileClickListener(this);
		cardList.setAdapter(cardAdapter);

		// Only created here; registration happens in onResume, which runs after this.
		receiver = new BatteryReceiver();

		// Runs after shiftImage is bound above, because the animation writes to that view.
		startShiftAnimation();
	}

	/**
	 * Remaining minutes are level times a per-percent figure plus the clean and advanced bonuses.
	 * The per-percent figure is the stored battery_lifetime, with a default of 9 at 10% or below
	 * and 15 above. Example with defaults and no bonuses: 50% gives 750 minutes, shown as "12" and
	 * "30"; 8% gives 72 minutes, shown as "01" and "12".
	 */
	private void updateTime(Context context, int batteryLevel) {
        long singlelife;
		if (batteryLevel <= 10) {
            singlelife = Settings2.getLong(activity, "battery_lifetime",9);
		} else {
            singlelife = Settings2.getLong(activity, "battery_lifetime",15);
		}
        int singleClean = Settings2.getInt(activity,"add_clean_lifetime",0);
        int singleAdv = Settings2.getInt(activity,"add_advanced_time",0);
		float hour = batteryLevel * singlelife + singleClean + singleAdv;
		int h = (int) (hour / 60F);
		int m = (int) (hour % 60F);
		StringBuilder builder = new StringBuilder();
		// Only values under 10 get a leading zero, so hours above 99 print with three digits.
		if (h < 10)
			builder.append("0");
		builder.append(String.valueOf(h));
		lifetimeH.setText(builder.toString());
		// Empties the builder so it can be reused for the minutes text.
		builder.delete(0, builder.toString().length());
		if (m < 10)
			builder.append("0");
		builder.append(String.valueOf(m));
		lifetimeM.setText(builder.toString());
	}

	/**
	 * The shimmer plays only when the activity's launch intent carries SHOULD_PLAY_SHIFTING_VIEW
	 * as true; otherwise the overlay keeps its layout visibility and shiftRunnable is never
	 * posted.
	 */
	private void startShiftAnimation() {
		if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
			boolean play = intent.getBooleanExtra("SHOULD_PLAY_SHIFTING_VIEW", false);
			if (play) {
				shiftImage.setVisibility(View.VISIBLE);
				Drawable largeDrawable = ContextCompat.getDrawable(activity, R.drawable.battery_shifting);
				// shiftRunnable drives this drawable's level; the first step runs one second after
				// setup.
				shiftDrawable = new ShiftDrawable(largeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
				shiftImage.setImageDrawable(shiftDrawable);
				shiftImage.postDelayed(shiftRunnable, 1000);
			}
		}
	}

	/**
	 * Replaces the container and adds a back-stack entry. commitAllowingStateLoss lets the commit
	 * go through even after state is saved. The current title is pushed onto
	 * BatteryActivity.titleStack before it is overwritten, so it stays on that stack.
	 */
	private void switchFragment(Fragment fragment, int title) {
		activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null)
                .commitAllowingStateLoss();
		BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
		BatteryActivity.currentTitle = activity.getString(title);
		if (titleListener != null) {
			titleListener.onTitleChange(activity.getString(title));
		}
	}

	@Override
	public void onTileClick(View view, int position) {
		// Only tile positions 0 and 1 act; any other position does nothing. Position 1 follows the
		// same steps as switchFragment with the mode list, then logs an analytics event.
		if (position == 1) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, ModeListFragment.newInstance()).addToBackStack(null).commitAllowingStateLoss();
            BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
            BatteryActivity.currentTitle = activity.getString(R.string.power_save_mode);
            if (titleListener != null) {
                titleListener.onTitleChange(activity.getString(R.string.power_save_mode));
            }
            MobclickAgent.onEvent(activity,"battery_home_mode");
		} else if (position == 0) {
			try {
				// One exact brand and model pair gets a vendor power-manager component; every
				// other device gets the generic power usage summary. The analytics event is logged
				// only in the generic branch.
				if (TextUtils.equals("HONOR", Build.BRAND)
						&& TextUtils.equals("BLN-AL10",
								Build.MODEL)) {
					ComponentName componentName = new ComponentName(
							"com.huawei.systemmanager",
							"com.huawei.systemmanager.power.ui.HwPowerManagerActivity");
					ComponentLauncher.launchComponent(activity,
							componentName, null);
				} else {
					Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Utilities.startActivitySafely(activity, intent);
            		MobclickAgent.onEvent(activity,"battery_home_ranking");
				}
				return;
			} catch (Exception exception) {
				exception.printStackTrace();
				return;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switchFragment(new CleanProgressFragment(), R.string.clean);
        MobclickAgent.onEvent(activity,"battery_home_boost");
	}

	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only this action; the check still ignores any other intent
			// delivered to the receiver.
			if (intent.getAction().equals("com.battery.fragment.mObservedReceiver")) {
				refreshBattery(context);
			}
		}
	}

	/**
	 * Runs on the worker thread started in onResume. The clean bonus shrinks by one minute for
	 * each running non-system process above the count saved at the last clean, and only when
	 * clean_time is overdue by SystemAppUtils.isOverdue with argument 2. Example: bonus 10, 7
	 * running, 4 saved gives count 3 and a new bonus of 7; a bonus of 2 with count 3 is clamped to
	 * 0.
	 */
	private void updateCleanLifetime() {
		int cleanLifetimeMinute = Settings2.getInt(activity, "add_clean_lifetime",0);
		if (cleanLifetimeMinute != 0) {
			int appCount = SystemAppUtils.getRunningNonSystemProcesses(activity).size();
			int savedCount = Settings2.getInt(activity, "clean_app_size", 0);
			int count = appCount - savedCount;
			boolean isOverdue = SystemAppUtils.isOverdue(activity, "clean_time", 2);
			if (count > 0 && isOverdue) {
				int left = cleanLifetimeMinute - count;
				if (left >= 0) {
                    Settings2.putInt(activity, "add_clean_lifetime", left);
				} else {
                    Settings2.putInt(activity, "add_clean_lifetime", 0);
				}
			}
		}
		int advancedLifetimeHour = Settings2.getInt(activity, "add_advanced_time",0);
		if (advancedLifetimeHour != 0) {
			// The advanced bonus is not reduced step by step; it is cleared all at once when
			// advanced_time is overdue with argument 3.
			if (SystemAppUtils.isOverdue(activity, "advanced_time", 3)) {
                Settings2.putInt(activity, "add_advanced_time", 0);
			}
		}
	}

	/**
	 * Picks the low image at 5% or below, medium from 6 to 19%, and high from 20% up. The clip
	 * level is the percentage times 100 on ClipDrawable's 0 to 10000 scale, so 50% reveals the
	 * left half. A new ClipDrawable is built on every refresh.
	 */
	private void updateBatteryIcon(int level) {
		Drawable batteryStateDrawable;
		if (level <= 5) {
			batteryStateDrawable = ContextCompat.getDrawable(activity, R.drawable.battery_level_low);
		} else if (level > 5 && level < 20) {
			batteryStateDrawable = ContextCompat.getDrawable(activity, R.drawable.battery_level_medium);
		} else {
			batteryStateDrawable = ContextCompat.getDrawable(activity, R.drawable.battery_level_high);
		}
		clipDrawable = new ClipDrawable(batteryStateDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        batteryImage.setImageDrawable(clipDrawable);	//设置当前电量的背景图片
		clipDrawable = (ClipDrawable) batteryImage.getDrawable();
		clipDrawable.setLevel(level * 100);
	}

	/**
	 * Every value defaults to 0, so before anything is stored the screen shows 0%, 0℃ and a time
	 * made only of the bonuses.
	 */
	private void refreshBattery(Context context) {
		int level = Settings2.getInt(context, "battery_level", 0);
		batteryLevel.setText(String.valueOf(level) + "%");
		int temp = Settings2.getInt(context, "battery_temperature", 0);
		temperatureNumber.setText(temp + "℃");
		updateTime(context, level);
		updateBatteryIcon(level);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
		// The activity is cached before initViews because the grid's layout manager and the
		// adapter are built with it.
		activity = (AppCompatActivity) getActivity();
		if (activity instanceof TitleListener) {
			titleListener = (TitleListener) activity;
		}
		View view = inflater.inflate(R.layout.battery_fragment, container, false);

		initViews(view);
		return view;
	}

	private int shiftCycles = 0;
	/**
	 * Starting at level 0, each run raises the level by 100 until it reaches 10000. That run
	 * counts a cycle and drops the level back to 0, and the next run finds 0 and climbs again.
	 * After the second cycle the run at 0 returns without reposting, so the sweep plays exactly
	 * twice.
	 */
	Runnable shiftRunnable = new Runnable() {
		@Override
		public void run() {
			if (shiftCycles == 2)return;
			if (shiftLevel <=0){
				shiftingUp = true;
			}
			if (shiftLevel >= 10000){
				shiftCycles++;
				shiftingUp = false;
			}
			if (shiftingUp){
				shiftLevel+=100;
				shiftDrawable.setLevel(shiftLevel);
				// post has no delay, so each step waits only for the next turn of the main message
				// loop; one sweep takes 100 steps.
				shiftImage.post(shiftRunnable);
			} else {
				shiftLevel = 0;
				shiftDrawable.setLevel(shiftLevel);
				shiftImage.post(shiftRunnable);
			}
		}
	};

	@Override
	public void onResume() {
		// Runs on every return to the screen; onStop unregistered and nulled the receiver, so
		// registration must happen again here.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.battery.fragment.mObservedReceiver");
		// the receiver is dropped in onStop, so it has to be recreated when coming back
		if (receiver == null) {
			receiver = new BatteryReceiver();
		}
		ContextCompat.registerReceiver(activity, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		// updateCleanLifetime reads the process list and writes Settings2 off the main thread, and
		// any exception it throws is printed. refreshBattery below does not wait for it, so a
		// reduced bonus shows only on a later refresh.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					updateCleanLifetime();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}).start();
		// Refreshes right away so the screen is current without waiting for a broadcast.
		refreshBattery(activity);
		super.onResume();
	}

	@Override
	public void onStop() {
		// The null check prevents a second unregister if onStop runs twice. Nulling the field
		// makes onResume build and register a new receiver.
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onStop();
	}
}
