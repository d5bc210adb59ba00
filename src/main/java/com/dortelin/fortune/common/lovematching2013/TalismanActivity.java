/*
 * Shows a carousel of eleven talisman thumbnails with a matching title image and runs the
 * purchase-then-download flow. The prev and next buttons move a wrapping index. The ViewFlipper
 * gains the new thumbnail, flips to it and drops the old one. The "part" and "all" buttons set
 * isAll and show a confirmation dialog. Confirming sets PlayIab.SKU_NUM to the package id or the
 * current index's id and starts PlayIab for a result. An OK result calls acceptDownloads, which
 * queues SaveTalisman saves on this activity's Handler. Any other result shows an error toast.
 */
package com.dortelin.fortune.common.lovematching2013;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.lk2.and.iab.Lk2IABActivity;
import com.lk2.app.library.Lk2Util;

public class TalismanActivity extends Activity implements
		ViewSwitcher.ViewFactory {
	/**
	 * Number of talismans; talisman_thumb, the title drawables in changeTitle and
	 * SaveTalisman.AMULET_IDS all assume exactly this many.
	 */
	static final int Talisman_MAX = 11;
	private ImageSwitcher imgSwitcher;
	private ViewFlipper talismanViewFlipper;
	View navigation;
	/**
	 * Current talisman, kept in 0..Talisman_MAX-1 by showPrev and showNext; it picks the
	 * thumbnail, title, product id and the file saved.
	 */
	private int index = 0;
	private int[] talisman_thumb;
	/**
	 * True only between pressing the "all" button and a package download; getPurchaseId reads it
	 * to return the package id.
	 */
	private boolean isAll = false;
	/**
	 * Created on the UI thread, so the SaveTalisman jobs posted to it run there in posting order.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talisman_5_activity);
		init();
		changeTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	private void init() {
		talismanViewFlipper = (ViewFlipper) findViewById(R.id.talisman_ViewFlipper);

		imgSwitcher = (ImageSwitcher) findViewById(R.id.talismanImageSwitcher);
		// The ImageSwitcher calls makeView to build its child views; the factory must be set
		// before changeTitle calls setImageResource.
		imgSwitcher.setFactory(this);

		// 부적 이미지 ID 배열 생성
		talisman_thumb = new int[] { R.drawable.talisman_thumb_amulet_img_01,
				R.drawable.talisman_thumb_amulet_img_02, R.drawable.talisman_thumb_amulet_img_03,
				R.drawable.talisman_thumb_amulet_img_04, R.drawable.talisman_thumb_amulet_img_05,
				R.drawable.talisman_thumb_amulet_img_06, R.drawable.talisman_thumb_amulet_img_07,
				R.drawable.talisman_thumb_amulet_img_08, R.drawable.talisman_thumb_amulet_img_09,
				R.drawable.talisman_thumb_amulet_img_10, R.drawable.talisman_thumb_amulet_img_11 };

		for (int i = 0; i < Talisman_MAX; i++) {
			Lk2Util.showRedLog(getClass().getName(),
					"id : " + talisman_thumb[i]);
		}

		ImageButton prevBtn = (ImageButton) findViewById(R.id.talismanLeftBtn);
		ImageButton nextBtn = (ImageButton) findViewById(R.id.talismanRightBtn);

		prevBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPrev();
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNext();
			}
		});

		// The flipper starts with a single child, the thumbnail for index 0.
		talismanViewFlipper.addView(makeImageView(talisman_thumb[index]), 0);

		navigation = findViewById(R.id.talisman_navi_view);

		ImageView home_btn = (ImageView) navigation
				.findViewById(R.id.navi_btn_home);
		home_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView title = (TextView) navigation.findViewById(R.id.navi_title);
		title.setText("부적 다운로드");
		
		Button partDown = (Button)findViewById(R.id.talismanPartSaveBtn);
		partDown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared first so getPurchaseId returns the per-index id rather than the package
				// id.
				isAll = false;
				showDialog(getPurchaseId());
			}
		});
		
		Button allDown = (Button)findViewById(R.id.talismanAllSaveBtn);
		allDown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isAll = true;
				showDialog("pluszone.talisman.package");
			}
		});

	}
	
	private void showDialog(final String pid) {
		AlertDialog.Builder purchaseAlarm = new AlertDialog.Builder(this);
		purchaseAlarm.setTitle(R.string.dialog_title);
		purchaseAlarm.setMessage(R.string.dialog_guide);
		purchaseAlarm.setPositiveButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {						
						
						// Only the package id selects the full download; any other pid sends the
						// current index's id to PlayIab.
						if(pid.equals("pluszone.talisman.package")) { 
							Lk2Util.showRedLog(getPackageName(),
									"전체 다운로드 임 ");
							PlayIab.SKU_NUM = "pluszone.talisman.package";
						} else {
							Lk2Util.showRedLog(getPackageName(),
									"부분 다운로드 임 ");
							PlayIab.SKU_NUM = getPurchaseId();
						}
						
						dialog.dismiss();
						// The request code is the one onActivityResult matches to handle the
						// purchase result.
						startActivityForResult(new Intent(
								getApplicationContext(), PlayIab.class), Lk2IABActivity.REQUEST_PURCHASE_CODE);
					}
				});
		purchaseAlarm.show();
	}
	private String getPurchaseId(){
		String id = null;
		if(!isAll){
			// Index 0 maps to no1 and so on up to index 10 to no11; any other index yields null.
			id = (index==0)?"pluszone.talisman.no1": 
				(index==1)?"pluszone.talisman.no2":
					(index==2)?"pluszone.talisman.no3":
						(index ==3)?"pluszone.talisman.no4":
							(index ==4)?"pluszone.talisman.no5":
								(index ==5)?"pluszone.talisman.no6":
									(index ==6)?"pluszone.talisman.no7":
										(index ==7)?"pluszone.talisman.no8":
											(index ==8)?"pluszone.talisman.no9":
												(index ==9)?"pluszone.talisman.no10":
													(index ==10)?"pluszone.talisman.no11":null;
		}else{
			id= "pluszone.talisman.package";
		}
	
		return id;
	}
	private void showPrev() {
		Lk2Util.showLog(getClass().getName(), "prev");
		
		talismanViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.appear_from_left)); 
		talismanViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.disappear_to_right));

		imgSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.zoom_enter));
		imgSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.zoom_exit));

		Lk2Util.showRedLog(getClass().getName(), "index prev: " + index);
		// Wraps around: going back from 0 lands on Talisman_MAX - 1, which is 10.
		if (index != 0)
			index--;
		else
			index = Talisman_MAX - 1;

		// Trace: the flipper holds [A]. addView makes it [A, B], showPrevious wraps from child 0
		// to child 1 (B), and removeView drops A, leaving only B. The same three steps are used in
		// showNext.
		addView();
		talismanViewFlipper.showPrevious();
		removeView();

	}

	private void showNext() {
		Lk2Util.showLog(getClass().getName(), "next");
		talismanViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.appear_from_right));
		talismanViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.disappear_to_left));

		imgSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.zoom_enter));
		imgSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.zoom_exit));

		Lk2Util.showRedLog(getClass().getName(), "index next: " + index);
		// Wraps around: going forward from 10 returns to 0.
		if (index != Talisman_MAX - 1)
			index++;
		else
			index = 0;

		addView();
		talismanViewFlipper.showNext();
		removeView();

	}

	private void addView() {
		Lk2Util.showLog(getClass().getName(), "initView index is : " + index);
		// Keeps the title image in step with the index before the thumbnail is appended.
		changeTitle();
		talismanViewFlipper.addView(makeImageView(talisman_thumb[index]));

	}

	private View makeImageView(int id) {
		ImageView imgView = new ImageView(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		lp.setMargins(0, 0, 0, 0);
		imgView.setLayoutParams(lp);
		imgView.setImageResource(id);
		imgView.setScaleType(ScaleType.FIT_CENTER);

		return imgView;
	}

	private void removeView() {
		// Child 0 is always the previously shown thumbnail, because the new one was appended after
		// it.
		talismanViewFlipper.removeViewAt(0);
	}

	@Override
	public View makeView() {
		ImageView t = new ImageView(this);
		return t;
	}

	private void changeTitle() {
		Lk2Util.showLog(getClass().getName(), "changeTitle : " + index);
		// Maps index 0..10 to title drawables 1..11; an index outside that range leaves the
		// current title unchanged.
		if (index == 0) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_1);
		} else if (index == 1) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_2);
		} else if (index == 2) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_3);
		} else if (index == 3) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_4);
		} else if (index == 4) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_5);
		} else if (index == 5) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_6);
		} else if (index == 6) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_7);
		} else if (index == 7) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_8);
		} else if (index == 8) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_9);
		} else if (index == 9) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_10);
		} else if (index == 10) {
			imgSwitcher.setImageResource(R.drawable.talisman_text_11);
		}
	}
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data); 		
		// Only the purchase request is handled; other request codes are ignored.
		switch (requestCode) { 		 
		case Lk2IABActivity.REQUEST_PURCHASE_CODE: 
			if (resultCode == Lk2IABActivity.RESPONSE_RESULT_OK) { 
				acceptDownloads();					
			} else { 				
				showError(resultCode);
			} 
			break; 
		}
	}
	
	public void showError(int code) { 
		// Each known failure code gets its own toast; unlisted codes show nothing.
		switch (code) { 		
		case Lk2IABActivity.RESPONSE_USER_CANCEL: 
			Lk2Util.showToast(getApplicationContext(), "사용자 요청에 의해 취소되었습니다.");				
			break;	 
		case Lk2IABActivity.RESPONSE_SERVICE_UNAVAILABLE:			 
			Lk2Util.showToast(getApplicationContext(), "구매가 불가능한 상태입니다."); 
			break; 		 
		case Lk2IABActivity.RESPONSE_DEV_ERROR: 
			Lk2Util.showToast(getApplicationContext(), "에러로 인해 구매과정이 취소되었습니다. \n 잠시후 다시 시도 해주세요."); 			
			break; 		
		case Lk2IABActivity.RESPONSE_BILLING_UNAVAILABLE: 
			Lk2Util.showToast(getApplicationContext(), "구매가 불가능한 상태입니다. ");			
			break; 		
		case Lk2IABActivity.RESPONSE_ITEM_UNAVAILABLE: 
			Lk2Util.showToast(getApplicationContext(), "정지된 아이템 입니다."); 			
			break; 
		case Lk2IABActivity.RESPONSE_RESULT_ERROR: 
			Lk2Util.showToast(getApplicationContext(), "구매가 불가능한 상태입니다."); 
			break; 
		default : 			
			break; 	
		} 	
	} 
	
	public void acceptDownloads() {
		// Uses the index and isAll at the time the result arrives, and resets isAll after a full
		// download so the next purchase defaults to a single talisman.
		if(getPurchaseId().equals("pluszone.talisman.package")){
			SaveTalisman.saveAll(getApplicationContext(),mHandler);
			isAll = false;
		}else{	
			SaveTalisman.save(getApplicationContext(),mHandler,index,true); 
		}
			
	} 

}
