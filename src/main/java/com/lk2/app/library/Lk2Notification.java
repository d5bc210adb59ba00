/*
 * Builds a notification from icon, ticker, title, text and a PendingIntent, marked to clear when
 * tapped, wakes the screen through Lk2PowerManager, and later posts or cancels it by id through
 * NotificationManager, optionally vibrating first.
 */
package com.lk2.app.library;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * 노티를 이용하기 위한 기본적인 세팅과 기능들
 */
public class Lk2Notification {
	PendingIntent sender;
	Context mContext;
	NotificationManager nm;
	Notification notification;
	public Lk2Notification(Context context, PendingIntent sender ,int iconId, String tickerText, String title, String msg){
		Lk2Util.showRedLog("notification : ", " call ");
		this.mContext = context;
		this.sender = sender;
		//생성
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notification = new Notification(iconId, tickerText, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, msg, sender);
		PowerOn("NOTIFICATION");
		
		
	}
	/**
	 * The Lk2PowerManager instance is not kept; its constructor acquires a timed wake lock, which
	 * is all this call needs.
	 */
	private void PowerOn(String tag) {
		new Lk2PowerManager(mContext, tag);
	}
	//notification 단순호출목적일경우 // 옵션값들을 변경이 필요할경우 위에 생성자를 호출
	public Lk2Notification(Context context){
		this.mContext = context;
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void showNotification(int id, boolean vibe){
		if(vibe){
			vibe();	
		}
		
		if(nm != null){
			nm.notify(id, notification);	
		}else{
			Lk2Util.showLog( getClass().getName(), "notification Error is not init");
		}
	}
	//Notification 해제
	public void notiCancel(int id){
		if(nm != null){
			nm.cancel(id);	
		}else{
			Lk2Util.showLog( getClass().getName(), "notification Error is not init");
		}
		
	}
	
	public void vibe(){
		Lk2Vibe vibe = new Lk2Vibe(mContext);
		vibe.vibeOn();
	}
}
