/*
 * Base activity that runs in-app purchases through BillingService and reports the outcome to its
 * caller as a setResult code before closing. onCreate builds an IABHandler observer, binds the
 * billing service and purchase database, and registers the observer with ResponseHandler. onStart
 * and onStop register and unregister it. itemPurchase records mPendingSku and sends the request.
 * IABHandler's callbacks then clear the SKU and finish the activity with a RESPONSE_* code. A
 * SharedPreferences flag makes restoreDatabase restore transactions only until one restore
 * succeeds. restoreComplete and purchaseCompleteListener are empty hooks that a subclass can
 * override.
 */
package com.lk2.and.iab;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import com.lk2.and.iab.BillingService.RequestPurchase;
import com.lk2.and.iab.BillingService.RestoreTransactions;
import com.lk2.and.iab.Consts.PurchaseState;
import com.lk2.and.iab.Consts.ResponseCode;
import com.lk2.app.library.Lk2Util;

import java.util.ArrayList;

public class Lk2IABActivity extends Activity{
    public String TAG;
    public static final int REQUEST_PURCHASE_CODE = 200;
    /**
     * exitCode passes these to setResult. RESPONSE_RESULT_OK comes from a completed purchase. Each
     * error value matches one ResponseCode in onRequestPurchaseResponse.
     */
    public static final int RESPONSE_RESULT_OK = 99;
    public static final int RESPONSE_USER_CANCEL = 100;
    public static final int RESPONSE_SERVICE_UNAVAILABLE = 102;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 105;
    public static final int RESPONSE_ITEM_UNAVAILABLE = 109;
    public static final int RESPONSE_DEV_ERROR = 114;
    public static final int RESPONSE_RESULT_ERROR = 120;
    
    public static final int REQUEST_RESTORE_TRANSACTIONS = 500;
    public static final int RESTORE_RESPONSE_RESULT_OK = 127;
    public static final int RESTORE_RESPONSE_OTHER = 135;

    private static final String PREF_KEY = "com.lk2.and.iab";
    /**
     * Preference key that records whether a restore has succeeded. Once it is true,
     * restoreDatabase does nothing.
     */
    private static final String DB_INITIALIZED = "db_initialized";

    public Handler mHandler;
    public BillingService mBillingService;
    public PurchaseDatabase mPurchaseDatabase;

    public IABHandler inAppHandler;

    /**
     * SKU of the purchase in flight. A purchase completes only when the purchased item equals it.
     * Every error response resets it to null.
     */
    private String mPendingSku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);    
    	TAG = getClass().getName();
    	mHandler = new Handler();
    	// The Handler created here in onCreate is bound to the main thread's looper.
    	inAppHandler = new IABHandler(mHandler);
    	mBillingService = new BillingService();
    	mBillingService.setContext(this);
    	
    	mPurchaseDatabase = new PurchaseDatabase(this);
    
    	if(inAppHandler != null){
    		Lk2Util.showRedLog(TAG, "초기화 완료됨");
    		ResponseHandler.register(inAppHandler);
    		// A false return only shows a toast. The inapp support answer is also handled in
    		// IABHandler.onBillingSupported.
    		if(!mBillingService.checkBillingSupported("inapp")){
    			Lk2Util.showToast(getApplicationContext(), "마켓 실행이 불가능 단말기입니다.");
    		}
    	}else{
    		Lk2Util.showRedLog(TAG, "초기화 안됨 not initialize");
    	}
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with the unregister in onStop, so callbacks reach this activity between onStart
		// and onStop.
		ResponseHandler.register(inAppHandler);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.unregister(inAppHandler);
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database and service that onCreate opened. Neither may be used after this.
        mPurchaseDatabase.close();
        mBillingService.unbind();
    }
    

    public ArrayList<String> getPurchaseItemList(){
    	// Collects column 0 of every row into a list, which is empty when there are no rows.
    	// startManagingCursor ties the cursor to the activity's lifecycle.
    	Cursor itemsCursor = mPurchaseDatabase.queryAllPurchasedItems();
        startManagingCursor(itemsCursor);
        ArrayList<String> purchaseItems = new ArrayList<String>();
        while (itemsCursor.moveToNext()){
        	String id = itemsCursor.getString(0);
        	purchaseItems.add(id);
        }
        return purchaseItems;
    }
    
    public void itemAll(){
    	// Restores all past transactions. The result arrives in onRestoreTransactionsResponse.
    	mBillingService.restoreTransactions();
    }  
    
    
    public void itemPurchase(CatalogEntry catalogEntry, String dynamicPayload){
		
		// Subscription items are not purchased here
		if (catalogEntry.managed != Managed.SUBSCRIPTION) {
            // Purchase a regular item
        	mPendingSku = catalogEntry.sku;
        	if(!mBillingService.requestPurchase(catalogEntry.sku, "inapp", dynamicPayload)) {
        		mPendingSku = null;
				Lk2Util.showToast(getApplicationContext(), "구매를 지원하지 않습니다.");
            }
        }
	}
	
	public static class CatalogEntry{
		public String sku;
		public String nameId;
		public Managed managed;
		
	    public CatalogEntry(String sku, String nameId, Managed managed) {
	    	this.sku = sku;
	    	this.nameId = nameId;
	    	this.managed = managed;
		}
	}
	
	public enum Managed {MANAGED, UNMANAGED, SUBSCRIPTION}
    
    /**
     * Stores the code as the activity result, then calls onBackPressed, which by default finishes
     * the activity and returns that code to the caller.
     */
    private void exitCode(int code){
    	Lk2Util.showRedLog(getPackageName(), "종료 코드 : "+code);
    	setResult(code);
    	onBackPressed();
    }
    
    
    public void restoreDatabase(){
        SharedPreferences prefs = getSharedPreferences(PREF_KEY, MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        // Triggers a restore on every call until onRestoreTransactionsResponse stores true.
        if (!initialized) {
            mBillingService.restoreTransactions();
            Lk2Util.showRedLog(getPackageName(), "아이템 restore 진행됨");
        }
    }
    
    public void restoreComplete(){
    	
    }
    
    public void purchaseCompleteListener(){
    	
    }

	public class IABHandler extends PurchaseObserver{

		public IABHandler(Handler handler) {
			super(Lk2IABActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			Lk2Util.showLog(TAG, "supported: " + supported);
			
			// A null type is treated as inapp. Supported inapp billing starts restoreDatabase.
			if (type == null || type.equals("inapp")) {
				if (supported) {
					restoreDatabase();
					Lk2Util.showRedLog(TAG, "onBillingSupported 구매 가능 상태 ");
            	} else {
            		Lk2Util.showRedLog(TAG, "onBillingSupported 구매 불가");
            	}
            }
        }

		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			
			if(developerPayload == null){
				Lk2Util.showRedLog(TAG, "onPurchaseStateChange "+itemId+" "+purchaseState.toString());
			}else{
				Lk2Util.showRedLog(TAG, purchaseState+"onPurchaseStateChange payload not null"+developerPayload);
			}

			// Only PURCHASED for the pending SKU runs purchaseCompleteListener and then finishes
			// with RESPONSE_RESULT_OK. Other states or other items, such as restored ones, are
			// only logged.
			if (purchaseState == PurchaseState.PURCHASED) {
				Lk2Util.showRedLog(TAG, "onPurchaseStateChange 구매 항목 확인 : "+itemId);
				if (itemId != null && itemId.equals(mPendingSku)) {
					mPendingSku = null;
					purchaseCompleteListener();
					exitCode(RESPONSE_RESULT_OK);
				}
			}
		}

		
	    @Override
	    public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
	        Lk2Util.showLog(TAG, request.mProductId + ": " + responseCode);
	        // RESULT_OK only logs, since completion arrives later through onPurchaseStateChange.
	        // Each listed error clears mPendingSku and exits with its matching value, e.g.
	        // RESULT_USER_CANCELED gives 100. Codes not listed here leave the activity open.
	        if (responseCode == ResponseCode.RESULT_OK) {
	            Lk2Util.showRedLog(TAG, request.mProductId+"onRequestPurchaseResponse RESULT_OK");
	        } else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
	        	mPendingSku = null;
	        	Lk2Util.showRedLog(request.mProductId, "onRequestPurchaseResponse RESULT_USER_CANCELED");
	        	exitCode(RESPONSE_USER_CANCEL);
	        } else if (responseCode == ResponseCode.RESULT_DEVELOPER_ERROR) {
	        	mPendingSku = null;
	        	Lk2Util.showRedLog(request.mProductId, "onRequestPurchaseResponse error" +responseCode);
        		exitCode(RESPONSE_DEV_ERROR);
	        } else if (responseCode == ResponseCode.RESULT_ITEM_UNAVAILABLE) {
	            mPendingSku = null;
	            Lk2Util.showRedLog(request.mProductId, "onRequestPurchaseResponse error" +responseCode);
        		exitCode(RESPONSE_ITEM_UNAVAILABLE);
	        } else if (responseCode == ResponseCode.RESULT_ERROR) {
	            mPendingSku = null;
	            Lk2Util.showRedLog(request.mProductId, "onRequestPurchaseResponse error" +responseCode);
        		exitCode(RESPONSE_RESULT_ERROR);
	        } else if (responseCode == ResponseCode.RESULT_SERVICE_UNAVAILABLE) {
	            mPendingSku = null;
	            Lk2Util.showRedLog(request.mProductId, "onRequestPurchaseResponse error" +responseCode);
        		exitCode(RESPONSE_SERVICE_UNAVAILABLE);
	        } else if (responseCode == ResponseCode.RESULT_BILLING_UNAVAILABLE) {
	            mPendingSku = null;
	            Lk2Util.showRedLog(request.mProductId, "onRequestPurchaseResponse error" +responseCode);
        		exitCode(RESPONSE_BILLING_UNAVAILABLE);
	        }
	    }

	    /**
	     * Marks the purchase database as initialized once the restore succeeds.
	     */
	    @Override
	    public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode) {
	        // commit writes the flag synchronously before restoreComplete runs. On any other code
	        // the flag stays unset, so the next restoreDatabase call retries.
	        if (responseCode == ResponseCode.RESULT_OK) {
	            Lk2Util.showLog(TAG, "onRestoreTransactionsResponse RESULT_OK");
	            SharedPreferences prefs = getSharedPreferences(PREF_KEY, MODE_PRIVATE);
	            Editor edit = prefs.edit();
	            edit.putBoolean(DB_INITIALIZED,true);
	            edit.commit();
	            Lk2Util.showRedLog(getPackageName(), "초기화 진행 완료됨 ");
	            restoreComplete();
	        } else {
	           Lk2Util.showLog(TAG, "onRestoreTransactionsResponse error: " + responseCode);       
	        }
	    }
	       
	 }

}
