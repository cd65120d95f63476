// Stand-in for Firebase JobDispatcher: the service that runs a job when a driver starts it. onStartJob
// returns whether work is still going on; such jobs are stopped (onStopJob) when the service ends.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {

	private final List<JobParameters> running = new ArrayList<JobParameters>();

	public abstract boolean onStartJob(JobParameters job);

	public abstract boolean onStopJob(JobParameters job);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		JobParameters job = new JobParameters(intent == null ? null : intent.getStringExtra("tag"));
		if (onStartJob(job)) {
			running.add(job);
		} else if (running.isEmpty()) {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		for (JobParameters job : running) {
			onStopJob(job);
		}
		running.clear();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
