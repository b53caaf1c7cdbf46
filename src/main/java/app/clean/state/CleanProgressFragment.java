/*
 * Runs the animated clean screen: a circular progress advances by one every 40 ms while a worker
 * thread collects app packages and their icons. The handler then decides whether a clean is due.
 * If so, it shows the icons and kills those processes on another thread. Once cleanReady is set,
 * the tick loop sends batch messages that remove the icons five at a time before progress 90. At
 * 100 the screen pops its back-stack entry, opens CleanResultFragment with the cleaned count and
 * sets the result title. onStop halts and resets the loop; onStart restarts it.
 */
package app.clean.state;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.battery.BatteryActivity;
import com.battery.view.CirCleProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.clean.dialog.SystemAppUtils;
import app.clean.dialog.ToastCompat;
import com.velmero.launcher.R;
import battery.adapter.DrawableAdapter;
import model.AppItem;
import model.Settings2;

public class CleanProgressFragment extends Fragment {

	private CleanHandler cleanHandler;
	private AppCompatActivity activity;
	private BatteryHomeFragment.TitleListener titleListener;
	private DrawableAdapter appAdapter;
	/**
	 * AppItem entries are added by the loader thread, shown by appAdapter and removed from the
	 * front by message 2.
	 */
	private List apps = new ArrayList();
	private int progress = 0;
	/**
	 * Gates the tick loop: when false, the pending tick returns without posting again.
	 */
	private boolean running = false;
	private int cleanedCount = 0;
	private RecyclerView appList;
	private CirCleProgressView progressView;
	/**
	 * stage is the 1-based number of the next batch removal. stepSize is the count of ticks
	 * between batches and stageBase is the progress at which batching began; both are computed on
	 * the first tick that sees cleanReady. cleanReady is set by the kill thread.
	 */
	private int stage = 1; // 阶段标记
	private int stepSize = 0; // 每个清理阶段的进度
	private int stageBase = 0; // 每个阶段起始点
	private boolean cleanReady = false; //true 表示进程被杀掉了, 可以更新缓存列表了
	
	/**
	 * From Android N on, the user app package list is used; below N, the running non-system
	 * processes. Names that cannot be resolved are skipped. Message 1 is sent only if at least one
	 * app resolved; with none, no clean happens and the bar simply runs to 100 with a count of 0.
	 */
	private void loadInstalledApps() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List list = null;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
					list = SystemAppUtils.getUserAppPackages(activity);
				} else {
					list = SystemAppUtils.getRunningNonSystemProcesses(activity);
				}
				if (list == null)
					return;
				int size = list.size();
				if (size > 0) {
					PackageManager packageManager = activity.getPackageManager();
					for (int i = 0; i < list.size(); i++) {
						try {
							ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
									(String) list.get(i), 0);
							AppItem appItem = new AppItem();
							appItem.icon = applicationInfo.loadIcon(packageManager);
							appItem.packageName = applicationInfo.packageName;
							apps.add(appItem);
						} catch (Exception e) {
							// packages that cannot be resolved are skipped
						}
					}
					if (apps.size() > 0) {
						Message msg = cleanHandler.obtainMessage();
						msg.what = 1;
						cleanHandler.sendMessage(msg);
					}
				}
            }
		}).start();
	}
	
	/**
	 * Compares the current time with the stored clean_time field by field and ignores seconds. It
	 * returns true when the date, the hour or the minute differs. The same minute, or any parse
	 * failure, gives false. Example: stored 10:15:30 and now 10:15:59 gives false; now 10:16:01
	 * gives true.
	 */
	private boolean isCleanDue(Context context) {
		SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTime = timeFormatter.format(new Date(System.currentTimeMillis()));
		String cleanTime = Settings2.getString(context, "clean_time","2017-01-01 00:00:00");
		try {
			String[] s1 = currentTime.split(" ");
			String[] s2 = cleanTime.split(" ");
			String[] d1 = s1[0].split("-");
			String[] d2 = s2[0].split("-");
			for (int i = 0; i < d1.length; i++) {
				if (Integer.parseInt(d1[i]) != Integer.parseInt(d2[i])) {
					return true;
				}
			}
			String[] t1 = s1[1].split(":");
			String[] t2 = s2[1].split(":");
			if (Integer.parseInt(t1[0]) != Integer.parseInt(t2[0])) {
				return true;
			}
			if ((Math.abs(Integer.parseInt(t1[1]) -
					Integer.parseInt(t2[1])) >= 1)) {
				return true;
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * save the time if you had cleaned your apps
	 * 存储应用清理的时间
	 */
	public void saveCleanTime(String key) {
		// Same pattern that isCleanDue splits apart, so a saved value can be compared there.
		SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String cleanTime = timeFormatter.format(new Date(System.currentTimeMillis()));
		Settings2.putString(activity, key, cleanTime);
	}

	/**
	 * Each tick adds 1 to progress, so 100 ticks at 40 ms take about four seconds. While
	 * cleanReady is set, ticks also send batch-removal messages. Tick 100 hands over to the result
	 * screen.
	 */
	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if(progress < 0) return;
		    if(progress > 100) return;
			if (!running) return;
			progress++;
			progressView.setProgress(progress);
			// The next tick is posted before the rest of this step runs; the one posted at 100
			// finds running false and stops.
			progressView.postDelayed(this, 40);
			if (apps.size() <= 0) {
				//do nothing
			} else {
				if (cleanReady) {
					if(stepSize == 0){
						// The batch count rounds the app count up over groups of five. Example: 12
						// apps gives 3 batches; if cleanReady is first seen at progress 30,
						// stepSize is (90 - 30) / 3 = 20, and batches fire at 50, 70 and 90.
						int steps = apps.size() / 5;
						if ((apps.size() % 5) != 0) {
							steps++;
						}
						stageBase = progress;
						stepSize = (90 - progress) / steps;
					}
					if (progress == (stageBase+stage * stepSize)) {
						Message message = cleanHandler.obtainMessage();
						message.what = 2;
						cleanHandler.sendMessage(message);
						stage++;
					}
				}
			}
			if (progress == 100) {
				progress = 0;
				running = false;
				CleanResultFragment fragment = new CleanResultFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("Clean", cleanedCount);
				fragment.setArguments(bundle);
				// Pops this screen's back-stack entry before adding the result, so going back from
				// the result skips the progress screen. No title is pushed here.
				activity.getSupportFragmentManager().popBackStack();
				FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit);
				transaction.replace(R.id.container, fragment, "card_fragment")
						.addToBackStack(null).commitAllowingStateLoss();
				BatteryActivity.currentTitle = activity.getResources().getString(R.string.clean_result_title);
				if (titleListener != null) {
					titleListener.onTitleChange(activity.getResources().getString(R.string.clean_result_title));
				}
				return;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater,
						     ViewGroup container,
						     Bundle savedInstanceState) {
		activity = (AppCompatActivity) getActivity();
		if (activity instanceof BatteryHomeFragment.TitleListener) {
			titleListener = (BatteryHomeFragment.TitleListener) activity;
		}
		View view = inflater.inflate(R.layout.clean_progress, container, false);
		progressView = (CirCleProgressView) view.findViewById(R.id.cleanProgressView);
		appList = (RecyclerView) view.findViewById(R.id.cleanAppList);
		appList.setLayoutManager(new GridLayoutManager(activity, 5));
		appAdapter = new DrawableAdapter(activity);
		appList.setAdapter(appAdapter);

		RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
		appList.setItemAnimator(itemAnimator);
		// Resets the state and starts the tick loop right away, before any apps are loaded.
		progress = 0;
		running = true;
		progressView.reset();
		progressView.postDelayed(progressRunnable, 40);
		// Created before loadInstalledApps because the loader thread posts to it. The no-argument
		// Handler binds to this thread's looper, so handleMessage runs on the UI thread and may
		// touch views.
		cleanHandler = new CleanHandler();
		loadInstalledApps();
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// After onStop the loop is off, so it is restarted from progress 0. On the first start,
		// running is already true and the loop is not posted twice.
		if (!running && progressView != null) {
			progressView.removeCallbacks(progressRunnable);
			running = true;
			progressView.postDelayed(progressRunnable, 40);
		}
	}

	@Override
	public void onStop() {
		// Stops the tick loop. onStart restarts it when this fragment becomes visible again.
		running = false;
		// Progress and the view are reset so a restart begins from 0 instead of resuming partway.
		progress = 0;
		progressView.reset();
		super.onStop();
	}
	
	/**
	 * Message 1 means apps are loaded and a clean should be decided. Message 2 means one batch of
	 * icons should be removed.
	 */
	class CleanHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1: {
			    // An app count equal to the saved clean_app_size is treated as nothing new to
			    // clean. No icons are shown and cleanReady stays false, so the bar runs to 100
			    // with a count of 0.
			    if (apps.size() == Settings2.getInt(activity,"clean_app_size",0)){
			    	ToastCompat.makeToastText(activity, activity.getString(R.string.clean_skipped), Toast.LENGTH_SHORT).show();
			    	break;
				} else {
					boolean isCleanTimeOK = isCleanDue(activity);
					if (isCleanTimeOK) {
						saveCleanTime("clean_time");
						appAdapter.setItems(apps);
						appAdapter.notifyDataSetChanged();
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
                                // cleanReady is set right after the kill, so batching starts on
                                // the next ticks while the count is still being worked out here.
                                SystemAppUtils.killProcesses(activity,apps);
                                cleanReady = true;
								List runningList = null;
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
									// From N on, other apps' processes cannot be listed: every app
									// sent a kill counts as cleaned, and none as still running.
									cleanedCount = apps.size();
									Settings2.putInt(activity, "clean_app_size", 0);
									return;
								} else {
									runningList = SystemAppUtils.getRunningNonSystemProcesses(activity);
								}
								if (runningList == null)
									return;

								int runningCount = runningList.size();
								if (runningCount > 0) {
									// Below N, the cleaned count is the gap between the apps sent
									// a kill and the processes still running, and that running
									// count is saved for the next comparison. If nothing is left
									// running, the count stays 0 and the saved size is not
									// changed.
									cleanedCount = Math.abs(apps.size() - runningCount);
                                    Settings2.putInt(activity, "clean_app_size", runningCount);
								}
							}
						});
						thread.start();
					} else {
						ToastCompat.makeToastText(activity, activity.getString(R.string.clean_skipped), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			}
			case 2: {
				// Removes at most five icons from the front, notifying each removal, then rebinds
				// the remaining items so their positions refresh.
				if (apps.size() >= 5) {
					for (int i = 0; i < 5; i++) {
						apps.remove(0);
						appAdapter.notifyItemRemoved(0);
					}
				} else {
					int size = apps.size();
					for (int i = 0; i < size; i++) {
						apps.remove(0);
						appAdapter.notifyItemRemoved(0);
					}
				}
				appAdapter.notifyItemRangeChanged(0, apps.size());
			}
			default:
				break;
			}
			super.handleMessage(message);
		}
	}

}
