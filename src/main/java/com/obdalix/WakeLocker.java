/*
 * Keeps the CPU awake while a pushed message is handled, holding at most one partial wake lock in
 * a static field.
 */
package com.obdalix;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock while a pushed message is handled.
 */
public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		// Any earlier lock is released first, so repeated acquires never stack.
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "obdalix:message");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
