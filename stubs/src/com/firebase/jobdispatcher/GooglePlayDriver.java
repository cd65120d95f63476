// Stand-in for Firebase JobDispatcher: a driver that runs each job at once by starting its JobService
// (action com.firebase.jobdispatcher.ACTION_EXECUTE, extra "tag").
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public final class GooglePlayDriver implements Driver {

	private final Context context;

	public GooglePlayDriver(Context context) {
		this.context = context;
	}

	@Override
	public void schedule(Job job) {
		context.startService(new Intent(context, job.service)
				.setAction("com.firebase.jobdispatcher.ACTION_EXECUTE").putExtra("tag", job.tag));
	}
}
