/*
 * Shared constants plus a mutable alarm action key, which stays empty until setAlarmKey is called,
 * as Lk2Alarm's constructor does.
 */
package com.lk2.app.library;

/**
 * @brief 전역으로 사용되는 정적변수 저장
 */
public class Lk2GlobalVars {
	public static final String ACTION_NOTIFICATION_SERVICE = "Notification_Service";
	public static final String ACTION_C2DM_SERVICE_TEST = "c2dm_test_service";
	public static String ACTION_ALARM = "";
	
	
	public static void setAlarmKey(String key){
		ACTION_ALARM = key;
		
	}
	
	
}
