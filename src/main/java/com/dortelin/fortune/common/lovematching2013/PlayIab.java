/*
 * Purchase gate for one in-app item, whose id comes from the static SKU_NUM that the caller sets.
 * onCreate builds a managed catalog entry from that id and scans the owned-item list. If the id is
 * found, the activity returns RESPONSE_RESULT_OK and closes; otherwise it shows a confirmation
 * dialog. Confirm asks the base class to buy the item after a delay, while cancel returns -1. When
 * a purchase completes, the record is saved to a file and the log service is started.
 */
package com.dortelin.fortune.common.lovematching2013;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lk2.and.iab.Lk2DataManager;
import com.lk2.and.iab.Lk2IABActivity;
import com.lk2.and.iab.Lk2LogService;
import com.lk2.app.library.Lk2Util;
import com.lk2.lib.ui.Lk2Customdialog;

public class PlayIab extends Lk2IABActivity{
	Lk2Customdialog dialog;
	
	private static final String APP_ID = "com.lk2.anod.jjacjjac";
	/**
	 * The app id and price are passed as strings into the purchase record saved in
	 * purchaseCompleteListener.
	 */
	private static final String PRICE = "1";
	
	public static String SKU_NUM =  "-1";
	/**
	 * Parsed into the int -1 and returned as the result code when the user cancels.
	 */
	private static final String ERROR_CODE = "-1";
	
	CatalogEntry item;
	

	
	private View.OnClickListener confirm = new View.OnClickListener() {
		public void onClick(View v) {
			dialog.dismiss();
			requestPurchaseItem(item);
		}
	};
	private View.OnClickListener cancel = new View.OnClickListener() {
		public void onClick(View v) {
			dialog.dismiss();
			setResult(Integer.parseInt(ERROR_CODE));
			onBackPressed();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.playiab_activity);
		
		Lk2Util.showRedLog(getPackageName(), "sku number is : "+SKU_NUM);
		
		// 아이템 생성코드
		item = new CatalogEntry(SKU_NUM, SKU_NUM,
				Managed.MANAGED);

		// 구매 여부 확인
		purchaseCheck();
	}

	private void popUpDialog() {
		dialog = new Lk2Customdialog(this, confirm, cancel);
		// The dialog is not cancelable, so the user must press confirm or cancel; the back key
		// cannot dismiss it without a result.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// If the dialog is still showing when the activity pauses, it is closed and the activity
		// finishes. No setResult call happens on this path, so the caller receives
		// RESULT_CANCELED.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 사용자 구매 여부 확인
	 */
	protected void purchaseCheck() {
		boolean notPurchased = true;

		// The loop runs over every owned item without breaking, and any match clears notPurchased.
		// An empty list therefore leads to the dialog.
		for (String temp : getPurchaseItemList()) {
			Lk2Util.showRedLog(getPackageName(), "아이템 : " + temp);
			if (temp.equals(SKU_NUM)) {
				Lk2Util.showRedLog(getPackageName(), "존재함");
				notPurchased = false;
			}
		}

	
		if (notPurchased) {
			// 구매한적이 없을때
			popUpDialog();
			Lk2Util.showRedLog(getPackageName(), "구매항목 확인 안됨");
		} else {
			// 구매한적있을때
			setResult(RESPONSE_RESULT_OK);
			onBackPressed();
		}
	}

	/**
	 * Schedules the purchase on the base class's mHandler 1500 ms after confirm. The item
	 * parameter is final so that the Runnable can capture it.
	 */
	protected void requestPurchaseItem(final CatalogEntry item) {
		
		// 구매 요청 하기위한 딜레이 
		mHandler.postDelayed(new Runnable() {
			public void run() {
				itemPurchase(item, null);
			}
		}, 1500);
	}

	/**
	 * 구매가 완료되었을때 불러오는 메소드 구매정보 저장 및 전송 서비스 시작
	 */
	@Override
	public void purchaseCompleteListener() {
		// Saves the app id, SKU, price, device model and OS release, then starts Lk2LogService.
		// MainActivity also starts that service at launch whenever this file exists.
		Lk2DataManager.setUserInfoSaveToFile(getApplicationContext(), APP_ID, SKU_NUM, PRICE, Build.MODEL, Build.VERSION.RELEASE);
		startService(new Intent(getApplicationContext(),Lk2LogService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Lk2Util.showRedLog(getPackageName(), "사이클 종료 ");
	}

}
