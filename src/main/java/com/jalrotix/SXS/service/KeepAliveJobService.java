package com.jalrotix.SXS.service;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;

import com.jalrotix.util.MoneyFormatter;

@SuppressLint("NewApi")
public class KeepAliveJobService extends JobService {
    private JobScheduler jobScheduler;
    private int nextJobId = 0;

    private JobInfo.Builder jobInfoBuilder = null;

    public JobInfo buildJobInfo() {
        jobInfoBuilder = new JobInfo.Builder(nextJobId++, new ComponentName(this, KeepAliveJobService.class));

        jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        jobInfoBuilder.setPersisted(false);
        jobInfoBuilder.setRequiresCharging(false);
        jobInfoBuilder.setRequiresDeviceIdle(false);
        jobInfoBuilder.setPeriodic(110000);

        return jobInfoBuilder.build();
    }

    public void scheduleJob(JobInfo t) {
        try {
            if (jobScheduler == null) {
                jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(t);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (jobScheduler != null) {
                jobScheduler.cancelAll();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleJob(buildJobInfo());
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        boolean isServiceRunning = MoneyFormatter.isServiceRunning(this, "com.jalrotix.SXS.service.SxsLService");
        boolean isServiceRunning1 = MoneyFormatter.isServiceRunning(this, "com.jalrotix.SXS.service.SxsRService");
        if (!isServiceRunning || !isServiceRunning1) {
            startService(new Intent(this, SxsLService.class));
            startService(new Intent(this, SxsRService.class));
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (!MoneyFormatter.isServiceRunning(this, "com.jalrotix.SXS.service.SxsJobService")) {
            scheduleJob(buildJobInfo());
        }
        return true;
    }
}
