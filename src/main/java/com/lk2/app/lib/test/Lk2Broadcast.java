/*
 * Handles broadcasts whose action matches the alarm key that Lk2Alarm's constructor stored in
 * Lk2GlobalVars: it shows a debug toast with the current second, logs, vibrates, and posts a
 * notification that opens Lk2LibTestActivity.
 */
package com.lk2.app.lib.test;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lk2.app.library.Lk2GlobalVars;
import com.lk2.app.library.Lk2Notification;
import com.lk2.app.library.Lk2Util;

public class Lk2Broadcast extends BroadcastReceiver {
	Lk2Notification noti;
	PendingIntent sender;
	Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		
		if( intent.getAction().equals(Lk2GlobalVars.ACTION_ALARM) ){
			Lk2Util.testToast(mContext, "Second: " + Lk2Util.getTimeSecond() );
			Lk2Util.showRedLog((Lk2Broadcast.this.getClass().getName()), "check");
			// Request code and notification id are both 1234, so each repeat updates the same
			// pending intent and replaces the same notification instead of adding a new one.
			sender = PendingIntent.getActivity(mContext, 1234, new Intent(mContext, Lk2LibTestActivity.class), 
					PendingIntent.FLAG_UPDATE_CURRENT);
			
			String ticker = "ticker";
			String title = "title";
			String text = "text";
			noti = new Lk2Notification(mContext, sender, android.R.drawable.btn_star, ticker, title, text);
			
			noti.showNotification(1234, true);
		}
		
	}

}
