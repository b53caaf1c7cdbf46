/*
 * Keeps the launcher coming back through a persisted periodic job with id 1010. scheduleJob must
 * be called first; it cancels any pending job with that id and schedules a new one. Each run reads
 * the last-open time that Launcher stores in the default shared preferences and checks screen and
 * audio state. It then either starts Launcher in a new task or logs a no-action event. All work is
 * done inline, so the job reports nothing left running.
 */
package com.velmero.launcher.alive;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.RequiresApi;

import com.velmero.launcher.Launcher;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import app.flush.AppUtils;
import app.flush.EventTracker;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {

    /**
     * Returns silently when no JobScheduler service exists. Scheduling failures are reported to
     * Umeng's MobclickAgent rather than thrown to the caller.
     */
    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }

        // Replace any pending job with the same id
        List<JobInfo> jobInfo = jobScheduler.getAllPendingJobs();
        // Only the first match triggers a cancel. Since cancel removes the job by id, one call is
        // enough.
        for (JobInfo info : jobInfo) {
            if (info.getId() == 1010) {
                jobScheduler.cancel(1010);
                break;
            }
        }

        JobInfo.Builder builder = new JobInfo.Builder(1010,
                new ComponentName(context,AliveJobService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // A persisted job survives reboots. The platform makes schedule throw if the app lacks the
        // boot-completed permission, and that failure lands in the catch below.
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        // The period of 7200000 ms equals 2 hours, the same threshold onStartJob compares against.
        builder.setPeriodic(7200000L);

        JobInfo job = builder.build();
        try {
            jobScheduler.schedule(job);
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // The default of -1 applies when no time was ever stored. The elapsed value then becomes
        // the whole current epoch time plus one, so the two-hour test passes.
        long lastOpenTask = sharedPreferences.getLong(Launcher.PREF_LAST_OPEN_TIME, -1);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Bring the launcher up only after two hours without an open and while no music is playing
        if (System.currentTimeMillis() - lastOpenTask > 7200000L
                && !AppUtils.isScreenOn(AliveJobService.this) && audioManager != null && !audioManager.isMusicActive()) {
            // This is reached only with the screen off and an AudioManager present as well. For
            // example, a last open at 1000 ms and a run at 7201001 ms gives 7200001, just over the
            // threshold.
            Intent intent = new Intent(getApplicationContext(), Launcher.class);
            // NEW_TASK is needed because a Service context has no activity task to start into.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_jbo_start", true);
            try {
                // Any failure to start is caught and ignored, so the job still returns normally.
                startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            EventTracker.onEvent(this,"job_scheduler_wakeup_no_action");
        }


        // Returning false tells JobScheduler the work is finished. The next run still follows the
        // two-hour period.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to retry an interrupted run. Because onStartJob
        // finishes synchronously, nothing is left in flight.
        return false;
    }
}
