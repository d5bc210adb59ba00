/*
 * Home screen that sends each menu button to a fortune page, a purchase screen or the settings
 * screen. Before showing content it checks the profiles saved by UserInfoSave. Two buttons need
 * only the "MINE" profile, three need both "MINE" and "PARTNER", and a missing profile opens
 * SettingActivity instead. Content buttons first set ContentsAcitivity.MODE; the paid ones also
 * set PlayIab.SKU_NUM and start PlayIab for a result, and onActivityResult opens ContentsAcitivity
 * with that same MODE once the purchase succeeds. onCreate also configures the billing library and
 * log server, and may start the restore screen and the log upload service.
 */
package com.dortelin.fortune.common.lovematching2013;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dortelin.fortune.common.lovematching2013.save.SettingActivity;
import com.dortelin.fortune.common.lovematching2013.save.UserInfoSave;
import com.lk2.and.iab.Lk2DataManager;
import com.lk2.and.iab.Lk2IABActivity;
import com.lk2.and.iab.Lk2LogService;
import com.lk2.and.iab.SelectC;
import com.lk2.and.iab.ServerRequest;
import com.lk2.app.library.Lk2Util;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// These static billing settings are assigned in onCreate, before any button can start
		// PlayIab.
		SelectC.COM = 1;
		SelectC.key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		SelectC.TEST = false;
		Lk2Util.setLogFlag(false);
		// Registers this package name and the log server address, taken from string resources,
		// with ServerRequest's shared instance.
		ServerRequest.getInstance().setServerInit(getPackageName(), getString(R.string.log_server_address));
		 
		ImageButton todayFortune_btn = (ImageButton)findViewById(R.id.main_btn_1);
		todayFortune_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(soloChecker()){
					// MODE has to be set before startActivity, because ContentsAcitivity reads it
					// in its own onCreate.
					ContentsAcitivity.MODE = ContentsAcitivity.MODE_1;
					startActivity(new Intent(getApplicationContext(),ContentsAcitivity.class));
				}else
					startActivity(new Intent(getApplicationContext(),SettingActivity.class));
		}});
		
		ImageButton tojung_btn = (ImageButton)findViewById(R.id.main_btn_2);
		tojung_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(soloChecker()){
					ContentsAcitivity.MODE = ContentsAcitivity.MODE_2;
					// PlayIab.onCreate reads SKU_NUM to build the catalog item and to match
					// already-owned items, so it is set before the intent starts. MODE stays set
					// so that onActivityResult can open the right page afterwards.
					PlayIab.SKU_NUM = "com.dortelin.fortune.common.lovematching2013.totalfortune";
					startActivityForResult(new Intent(getApplicationContext(),PlayIab.class),Lk2IABActivity.REQUEST_PURCHASE_CODE);
				}else
					startActivity(new Intent(getApplicationContext(),SettingActivity.class));
		}});
		
		ImageButton loveMatch_btn = (ImageButton)findViewById(R.id.main_btn_3);
		loveMatch_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// This button and the next two open only when both the user's and the partner's
				// profiles are saved.
				if(coupleChecker()){
					ContentsAcitivity.MODE = ContentsAcitivity.MODE_3;
					startActivity(new Intent(getApplicationContext(),ContentsAcitivity.class));
				}else
					startActivity(new Intent(getApplicationContext(),SettingActivity.class));
		}});
		
		ImageButton match_btn = (ImageButton)findViewById(R.id.main_btn_4);
		match_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(coupleChecker()){
					ContentsAcitivity.MODE = ContentsAcitivity.MODE_4;
					PlayIab.SKU_NUM = "com.dortelin.fortune.common.lovematching2013.lovematch";
					startActivityForResult(new Intent(getApplicationContext(),PlayIab.class),Lk2IABActivity.REQUEST_PURCHASE_CODE);
				}else
					startActivity(new Intent(getApplicationContext(),SettingActivity.class));
		}});
		
		
		ImageButton illusion_btn = (ImageButton)findViewById(R.id.main_btn_5);
		illusion_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(coupleChecker()){
					ContentsAcitivity.MODE = ContentsAcitivity.MODE_5;
					startActivity(new Intent(getApplicationContext(),ContentsAcitivity.class));
				}
				else
					startActivity(new Intent(getApplicationContext(),SettingActivity.class));
		}});
		
	
		
		
		// Settings opens with no profile check, so it is always reachable, including when no
		// profile has been saved yet.
		ImageButton setting_btn = (ImageButton)findViewById(R.id.main_btn_8);
		setting_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),SettingActivity.class));
		
		}});
		
		
		// 복원한 적이 없으면 복원 화면을 띄움
		if( !UserInfoSave.getIsRestore(getApplicationContext())){
		// The check runs on every creation of this activity, so the restore screen opens each time
		// until getIsRestore returns true.
		startActivity(new Intent(getApplicationContext(), Restore.class));
	}
		// If Lk2DataManager reports that its data file exists, the log service starts here at
		// launch. PlayIab.purchaseCompleteListener also starts it right after writing that file.
		if(Lk2DataManager.isFileExist(getApplicationContext())){
			startService(new Intent(this,Lk2LogService.class));
			
			Lk2Util.showRedLog(getClass().getName(),"전송 서비스를 시작합니다.");
		}
	}

	
	/**
	 * True when the user's own "MINE" profile file exists.
	 */
	private boolean soloChecker(){
		return UserInfoSave.isFileExist(getApplicationContext(), "MINE");
	}
	
	/**
	 * True only when both the "MINE" and "PARTNER" files exist; the partner file is checked only
	 * after the user's own file is found.
	 */
	private boolean coupleChecker(){
		if(UserInfoSave.isFileExist(getApplicationContext(), "MINE")){
			if(UserInfoSave.isFileExist(getApplicationContext(), "PARTNER"))
				return true;
		}
		
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Lk2IABActivity.REQUEST_PURCHASE_CODE:
			// PlayIab sets this code itself when the SKU is already owned. The intent carries no
			// mode, so ContentsAcitivity shows whatever MODE the button set before PlayIab was
			// launched.
			if (resultCode == Lk2IABActivity.RESPONSE_RESULT_OK) {
				
				Lk2Util.showRedLog(getPackageName(), "구매 확인됨 ");
				startActivity(new Intent(getApplicationContext(),
						ContentsAcitivity.class));
			} else {
				// Any other result code goes to showError, which shows a toast only for the codes
				// it lists.
				showError(resultCode);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * IAB의 결과코드에 맞는 에러 메시지를 보여주는 메소드
	 */
	public void showError(int code) {

		// Codes with no case fall to default and show no message.
		switch (code) {
		case Lk2IABActivity.RESPONSE_USER_CANCEL:
			Lk2Util.showToast(getApplicationContext(),
					"사용자 요청에 의해 취소되었습니다.");

			break;
		case Lk2IABActivity.RESPONSE_SERVICE_UNAVAILABLE:
			Lk2Util.showToast(getApplicationContext(),
					"구매가 불가능한 상태입니다.");
			break;
		case Lk2IABActivity.RESPONSE_BILLING_UNAVAILABLE:
			Lk2Util.showToast(getApplicationContext(),
					"구매가 불가능한 상태입니다. ");
			break;
		case Lk2IABActivity.RESPONSE_ITEM_UNAVAILABLE:
			Lk2Util.showToast(getApplicationContext(), "정지된 아이템 입니다.");
			break;
		case Lk2IABActivity.RESPONSE_DEV_ERROR:
			Lk2Util.showToast(getApplicationContext(),
					"에러로 인해 구매과정이 취소되었습니다. \n 잠시후 다시 시도 해주세요.");
			break;
		case Lk2IABActivity.RESPONSE_RESULT_ERROR:
			Lk2Util.showToast(getApplicationContext(), "구매가 불가능한 상태입니다.");
			break;			

		default:
			break;
		}
	}
}
