/*
 * Wraps AlarmManager for one PendingIntent: the constructor saves the intent action as the global
 * alarm key and fetches the alarm service, after which callers schedule a repeating alarm anchored
 * to a time of day and cancel it at once or after a delay.
 */
package com.lk2.app.library;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Lk2Alarm {
	AlarmManager am;
	PendingIntent sender;
	Context mContext;
	Handler mHandler = new Handler();
	
	public Lk2Alarm(Context context, String intentFilter, PendingIntent sender){
		mContext = context; 
		
		this.sender = sender;
		Lk2GlobalVars.setAlarmKey(intentFilter);

		am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}
	
	 /**
     * 오늘 지정 시각부터 인터벌마다 알람을 발생, 시각이 지났으면 다음날부터 시작
     * 
     * @param  
     * 		triggerTime : 시작 시각 (HH:mm:ss)
     *      intervalTimeSec : 인터벌 타임 (초)  
     *  
     * @return none
     */
    public void setAlarmDayRepeatHourMinSec(String triggerTime, long intervalTimeSec){

    	// Formats today's date with a trailing space so the HH:mm:ss trigger can be appended;
    	// Date.parse reads the result as local time in epoch milliseconds.
    	SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy ", Locale.ENGLISH);
    	Lk2Util.showLog(getClass().getName(), sdf.format(new Date()) + triggerTime );
    	long firstTime = Date.parse(sdf.format(new Date()) + triggerTime );
    	long currentTime = System.currentTimeMillis();
    	Lk2Util.showLog(getClass().getName(), "triggerTime : "+firstTime );
    	Lk2Util.showLog(getClass().getName(), "currentTime : "+currentTime);
		
		// Example: at 10:00 with trigger 09:57:10 the time has passed, so INTERVAL_DAY is added
		// and the first alarm comes tomorrow at 09:57:10; intervalTimeSec 10 becomes 10000 ms
		// between repeats.
		if( currentTime > firstTime  ){
			firstTime += AlarmManager.INTERVAL_DAY;
			am.setRepeating(
					AlarmManager.RTC_WAKEUP,
					firstTime,
					intervalTimeSec*1000L,
					sender);
			Lk2Util.showLog(getClass().getName(), "차일 진행");
    	}else{
    		am.setRepeating(
					AlarmManager.RTC_WAKEUP,
					firstTime,
					intervalTimeSec*1000L,
					sender);
    		Lk2Util.showLog(getClass().getName(), "바로 진행");
    	}
    }
    
  	//등록된 알람 해제
  	public void alarmCancel(){
  		if(am != null){
  			am.cancel(sender);
  		}
  	}
  	
    //지정 초 후 알람 해제, 핸들러가 main스레드에서 동작하므로 가급적 쓰지말것
    public void alarmTimeIntervalCancel(long time){
    	// A time of zero or less falls back to 1 second; the cancel runs on the looper of the
    	// thread that built this object, after time*1000 ms.
    	long baseTime = 1;
    	if(time > 0){
    		baseTime = time;	
    	}
    	if(am != null){
    		mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					am.cancel(sender);
				}
			}, baseTime*1000);
    		
    	}
    }
	
}
