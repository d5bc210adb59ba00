/*
 * Wakes the screen with a full wake lock; acquire(60000) holds it for 60 seconds and releases it
 * by timeout, since no reference is kept.
 */
package com.lk2.app.library;

import android.content.Context;
import android.os.PowerManager;

public class Lk2PowerManager {
	public Lk2PowerManager(Context mContext, String tag) {
		// 화면을 켜고 60초 동안 wake lock 유지
		PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
		wakeLock.acquire(1000*60);
	}
}
