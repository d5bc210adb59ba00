/*
 * An in-app billing activity that shows a non-cancelable "initializing" progress dialog on every
 * resume and closes itself if the dialog is still up after 4 seconds or when the activity pauses.
 * When restoreComplete runs, it stores the restore flag through UserInfoSave and goes back.
 * purchaseCheck looks for SKU_NUM among the purchased items. If the SKU is absent it starts a
 * purchase one second later; if present it returns RESPONSE_RESULT_OK. After a completed purchase
 * it writes the app id, SKU, price, device model and OS release to file and starts Lk2LogService.
 */
package com.dortelin.fortune.common.lovematching2013;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.dortelin.fortune.common.lovematching2013.save.UserInfoSave;
import com.lk2.and.iab.Lk2DataManager;
import com.lk2.and.iab.Lk2IABActivity;
import com.lk2.and.iab.Lk2LogService;
import com.lk2.app.library.Lk2Util;

public class Restore extends Lk2IABActivity{
	private static final String PRICE = "1";
	private static final String ERROR_CODE = "-1";

	/**
	 * Public and static so other classes can choose the SKU before this activity runs; it stays at
	 * ERROR_CODE until assigned.
	 */
	public static String  SKU_NUM = ERROR_CODE;  
	private static final String APP_ID = "com.dortelin.adfortune";
	private ProgressDialog mProgressDialog;
	
	Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restore_activity);
		mProgressDialog = new ProgressDialog(this);
	}
	
	@Override
	public void restoreComplete() {
		super.restoreComplete();
		UserInfoSave.setIsRestore(getApplicationContext(), true);
		onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is still showing only while initialization has not finished, so leaving
		// during that wait dismisses it and abandons the activity.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mProgressDialog.setMessage("초기화중...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		
		// After 4000 ms a dialog that is still showing counts as a failed initialization, which
		// gives a toast and finishes the activity.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
					Lk2Util.showToast(getApplicationContext(), "Time Out 초기화 실패");
					finish();
				}
			}
		}, 4000);
		
	}
	

	protected  void purchaseCheck(final CatalogEntry item){
 		boolean notPurchased = true;
		// The loop does not break, so every purchased item is logged even after a match.
		for(String temp:getPurchaseItemList()){
			Lk2Util.showRedLog(getPackageName(), "아이템 : "+temp);
			if(temp.equals(SKU_NUM)){
				Lk2Util.showRedLog(getPackageName(), "존재함");
				notPurchased = false;
			}
		}
		
		if(notPurchased){
			requestPurchaseItem(item);
		}else{
			setResult(RESPONSE_RESULT_OK);
			onBackPressed();
		}
	}
	
	protected void requestPurchaseItem(final CatalogEntry item){
		// Waits 1000 ms before handing the item to itemPurchase.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				itemPurchase(item,null);			
			}
		}, 1000);
	}
	 
	@Override
	public void purchaseCompleteListener() { 
		Lk2DataManager.setUserInfoSaveToFile(getApplicationContext(), APP_ID, SKU_NUM, PRICE,
				Build.MODEL, Build.VERSION.RELEASE);
		startService(new Intent(getApplicationContext(), Lk2LogService.class));	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is ignored; Back sets result -1 and finishes; returning false leaves the event
		// unconsumed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(-1);
			mProgressDialog.dismiss();
			finish();
		}
		return false;
	}

}
