/*
 * Shows the outcome of a clean or a cooling run, with a list of follow-up cards below it. For a
 * clean, the cleaned-app count becomes minutes of added battery time based on the stored charge
 * level. That bonus is added to the stored clean bonus, the clean time is stamped, and the refresh
 * broadcast that BatteryHomeFragment listens for is sent. With no bonus, the full estimate is
 * shown instead. The cards open storage settings, the power usage screen or the power-save mode
 * list.
 */
package app.clean.state;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.battery.BatteryActivity;
import com.midelor.util.Utilities;

import app.clean.dialog.ComponentLauncher;
import app.clean.dialog.SystemAppUtils;
import com.velmero.launcher.R;
import battery.adapter.CardAdapter;
import model.Settings2;

public class CleanResultFragment extends Fragment implements CardAdapter.OnCardClickListener {

	private boolean mExtraIntent = false;
	private CardAdapter cardAdapter;
	private AppCompatActivity activity;
	private RecyclerView cardList;
	private TextView appText;
	private BatteryHomeFragment.TitleListener titleListener;

	/**
	 * The bonus depends on the stored level. At 0–1% it is 1, even when nothing was cleaned. At
	 * 2–5% it is the cleaned count capped at 4. At 6–10% it is the cleaned count. Above 10% (or
	 * below 0) it is count × battery_lifetime / 4 with a default of 15, as long as that figure is
	 * at least 4. Example: 50% and 8 cleaned gives 8 × 15 / 4 = 30.
	 */
	private void showCleanResult(int cleanNumber) {
		int lifetime = cleanNumber;
		int batteryLevel = Settings2.getInt(activity, "battery_level", 0);
		if (batteryLevel >= 0 && batteryLevel <= 1) {
			lifetime = 1;
		} else if (batteryLevel <= 5 && batteryLevel > 1) {
			if (cleanNumber >= 4) {
				lifetime = 4;
			} else {
				lifetime = cleanNumber;
			}
		} else if (batteryLevel <= 5 || batteryLevel > 10) {
			long singlelife = Settings2.getLong(activity, "battery_lifetime",15);
			if(singlelife / 4 >= 1) {
				lifetime = (int) (cleanNumber * singlelife / 4L);
			}
		}else{
			lifetime = cleanNumber;
		}
        if (lifetime != 0) {
			String message = activity.getResources().getString(R.string.clean_text_result)
					+ " " + (lifetime*2) + " " + activity.getResources().getString(R.string.text_minute);
			appText.setText(message);
			int savedLifetime = Settings2.getInt(activity, "add_clean_lifetime", 0);
			int newLifetime = savedLifetime + lifetime;
			SystemAppUtils.saveTimestamp(activity, "clean_time");
			Settings2.putInt(activity, "add_clean_lifetime", newLifetime);
			Intent mObservedIntent=new Intent();
			mObservedIntent.setAction("com.battery.fragment.mObservedReceiver");
			// Limited to this package, which matches the not-exported receiver that
			// BatteryHomeFragment registers; an open home screen refreshes on receipt.
			mObservedIntent.setPackage(activity.getPackageName());
			activity.sendBroadcast(mObservedIntent);
        } else {
            // Uses the same estimate as BatteryHomeFragment.updateTime, but hours and minutes are
            // printed without zero padding. Example: 50% with defaults and no bonuses gives "12"
            // hours and "30" minutes.
            long singlelife;
            if (batteryLevel <= 10) {
                singlelife = Settings2.getLong(activity, "battery_lifetime",9);
            } else {
                singlelife = Settings2.getLong(activity, "battery_lifetime",15);
            }
            float hour = batteryLevel * singlelife + (Settings2.getInt(activity, "add_clean_lifetime", 0) +  Settings2.getInt(activity, "add_advanced_time", 0));
            int h = (int) (hour / 60.0F);
            int m = (int) (hour % 60.0F);
            StringBuilder builder = new StringBuilder(activity.getResources().getString(R.string.clean_result_default) + " ");
            String h1 = String.valueOf(h) + " " + activity.getResources().getString(R.string.three_text_hour) + " ";
            String m1 = String.valueOf(m) + " " + activity.getResources().getString(R.string.three_text_minute);
            builder.append(h1);
            builder.append(m1);
            String display = builder.toString();
            appText.setText(display);
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCardClick(View card, int position) {
		// Position 0 opens internal storage settings, 1 the power usage screen and 2 the
		// power-save mode list; any other position does nothing.
		if (position == 0) {
			Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
			Utilities.startActivitySafely(getActivity(), intent);
		} else if (position == 1) {
			try {
				if (TextUtils.equals("HONOR", android.os.Build.BRAND)
						&& TextUtils.equals("BLN-AL10", android.os.Build.MODEL)) {
					ComponentName componentName = new ComponentName("com.huawei.systemmanager",
							"com.huawei.systemmanager.power.ui.HwPowerManagerActivity");
					ComponentLauncher.launchComponent(activity, componentName, null);
				} else {
					Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Request code 2; onActivityResult only calls the superclass, so the result is
					// not used.
					startActivityForResult(intent, 2);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else if (position == 2) {
            FragmentTransaction mode = activity.getSupportFragmentManager().beginTransaction();
            mode.replace(R.id.container, ModeListFragment.newInstance(), "card_content")
                    .addToBackStack(null).commitAllowingStateLoss();
			// Pushes the current title before the mode list takes over, the same way
			// BatteryHomeFragment does.
			BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
			BatteryActivity.currentTitle = activity.getString(R.string.power_save_mode);
			if (titleListener != null) {
				titleListener.onTitleChange(activity.getString(R.string.power_save_mode));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
		activity = (AppCompatActivity) getActivity();
		if (activity instanceof BatteryHomeFragment.TitleListener) {
			titleListener = (BatteryHomeFragment.TitleListener) activity;
		}
		View view = inflater.inflate(R.layout.clean_result, container, false);
		Bundle bundle = getArguments();
		appText = (TextView) view.findViewById(R.id.appText);
		// A clean count takes precedence over the cooler flag; with no arguments, the text stays
		// as the layout sets it.
		if (bundle != null) {
			if (bundle.containsKey("Clean")) {
				showCleanResult(bundle.getInt("Clean"));
			} else if (bundle.containsKey("cooler"))
				appText.setText(activity.getResources().getString(R.string.cpu_cooler_result));
		}

		cardList = (RecyclerView) view.findViewById(R.id.resultList);
		cardList.setLayoutManager(new LinearLayoutManager(activity));
		cardList.setNestedScrollingEnabled(false);

		cardAdapter = new CardAdapter(activity);
		cardAdapter.setOnCardClickListener(this);

		RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
		cardList.setItemAnimator(animator);
		cardList.setAdapter(cardAdapter);
		return view;
	}


	@Override
	public void onStart() {
		super.onStart();
	}

}
