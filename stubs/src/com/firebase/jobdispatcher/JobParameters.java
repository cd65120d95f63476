// Stand-in for Firebase JobDispatcher: the parameters of one run of a job.
package com.firebase.jobdispatcher;

public final class JobParameters {

	final String tag;

	JobParameters(String tag) {
		this.tag = tag;
	}
}
