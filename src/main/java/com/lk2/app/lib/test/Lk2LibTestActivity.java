/*
 * Test screen whose one button schedules a repeating broadcast alarm through Lk2Alarm and a
 * delayed cancel of it; Lk2Broadcast handles the broadcasts that result.
 */
package com.lk2.app.lib.test;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.lk2.app.library.Lk2Alarm;
import com.lk2.app.library.Lk2GlobalVars;
import com.lk2.app.library.Lk2Notification;
import com.lk2.lib.test.R;

public class Lk2LibTestActivity extends Activity {
    /** Called when the activity is first created. */
	AlarmManager am;
	Lk2Notification noti;
	NotificationManager nm;
	
	Handler mHandler = new Handler();
	
	PendingIntent sender;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        Button btn = (Button)findViewById(R.id.button1);
        btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This action must equal the one passed to Lk2Alarm below, because that
				// constructor stores it as the key Lk2Broadcast compares incoming actions against.
				Intent intent = new Intent("com.lk2.library.alarm");
				sender = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
				
				Lk2Alarm arm = new Lk2Alarm(getApplicationContext(), "com.lk2.library.alarm", sender);
				// Starts at 09:57:10 today, or tomorrow if that time has passed, and repeats every
				// 10 s; the 50 s cancel counts from the click, so a start more than 50 s away is
				// cancelled before it fires.
				arm.setAlarmDayRepeatHourMinSec("09:57:10", 10);
				//50초 후 알람 해제
				arm.alarmTimeIntervalCancel(50);
			}
		});
    }
}
