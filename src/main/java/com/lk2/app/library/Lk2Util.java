package com.lk2.app.library;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

public class Lk2Util {
	
	//로그출력시 플래그값 설정
	private static Boolean logFlag = true;
	
	/**
	 * Debug and error helpers both stay silent while logFlag is false.
	 */
	public static void showLog(String TAG,String msg){
		//true 일때만 로그출력 
		if( getLogFlag()){
			Log.d(TAG, msg);
		}
	}
	
	public static void showRedLog(String TAG,String msg){
		//true 일때만 로그출력 
		if( getLogFlag()){
			Log.e(TAG, msg);
		}
	}
	//로그 출력 플레그 trun /false 만 처리
	public static void setLogFlag(Boolean flag){
		logFlag = flag;
	}
	
	public static Boolean getLogFlag(){
		return logFlag;
	}
	
	//디버깅 목적용 , logFlag 값에 따라 우선적으로 활성화 비활성화 처리 
	public static void testToast(Context mContext,String msg){
		
		// Debug toasts follow logFlag, while showToast below always shows.
		if( getLogFlag() ){
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();	
		}
	}
	
	//릴리즈용, 배포용 토스트 
	public static void showToast(Context mContext,String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		
	}
	
	//시분초 관련 기능 반환
	public static int getTimeHour(){
		// The range is 0–23; minute and second are each 0–59.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	
	public static int getTimeMinute(){
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
	
	public static int getTimeSecond(){
		return Calendar.getInstance().get(Calendar.SECOND);
	}
}
