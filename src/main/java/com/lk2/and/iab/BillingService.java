/*
 * Sends billing requests to the market's IMarketBillingService and routes each answer to
 * ResponseHandler. Each public request method builds a BillingRequest subclass and calls
 * runRequest. With a live service the request is sent at once; otherwise binding starts and the
 * request waits in mPendingRequests until onServiceConnected drains it. run fills the common
 * Bundle fields (method, API version 2, package name), lets the subclass add its own, then reports
 * the response code and passes any signed order data to purchaseStateChanged. setContext must be
 * called before any request, because binding and run both use mContext.
 */
package com.lk2.and.iab;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.lk2.and.iab.Consts.PurchaseState;
import com.lk2.and.iab.Consts.ResponseCode;
import com.lk2.app.library.Lk2Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 마켓 결제 서비스(IMarketBillingService)에 연결하여 요청을 보내고,
 * 응답 코드와 구매 상태를 ResponseHandler 로 넘긴다
 */
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";

	private Context mContext;
	private IMarketBillingService mService;
	/**
	 * Requests waiting for the bind to finish; runRequest adds them and onServiceConnected takes
	 * them off in FIFO order.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 마켓에 보내는 요청, 연결되어 있지 않으면 연결 후 보낸다
	 */
	abstract class BillingRequest {
		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		/**
		 * Returns true when the request was sent or queued, and false only when binding could not
		 * start; the market's own answer arrives later through responseCodeReceived.
		 */
		boolean runRequest() {
			if (mService != null) {
				run();
				return true;
			}
			if (bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		void run() {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, 2);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
			addParams(request);
			try {
				Bundle response = mService.sendBillingRequest(request);
				// The integer code maps by ordinal, so 0 becomes RESULT_OK and 1
				// RESULT_USER_CANCELED; it is reported before any order data, so observers see the
				// response before the purchase state change.
				responseCodeReceived(ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE)));
				purchaseStateChanged(response.getString(Consts.INAPP_SIGNED_DATA));
			} catch (RemoteException e) {
				Lk2Util.showRedLog(TAG, "마켓 결제 서비스 오류 : " + e);
				// Dropping the dead service makes the next runRequest bind again instead of
				// calling it.
				mService = null;
				responseCodeReceived(ResponseCode.RESULT_SERVICE_UNAVAILABLE);
			}
		}

		void addParams(Bundle request) {
		}

		abstract void responseCodeReceived(ResponseCode responseCode);
	}

	class CheckBillingSupported extends BillingRequest {
		private final String mProductType;

		CheckBillingSupported(String productType) {
			super("CHECK_BILLING_SUPPORTED");
			mProductType = productType;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mProductType);
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			// Only RESULT_OK counts as supported; every other code, including
			// RESULT_SERVICE_UNAVAILABLE from a failed call, reports false.
			ResponseHandler.checkBillingSupportedResponse(responseCode == ResponseCode.RESULT_OK, mProductType);
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		private final String mProductType;
		private final String mDeveloperPayload;

		RequestPurchase(String productId, String productType, String developerPayload) {
			super("REQUEST_PURCHASE");
			mProductId = productId;
			mProductType = productType;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mProductType);
			if (mDeveloperPayload != null)
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super("RESTORE_TRANSACTIONS");
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public boolean checkBillingSupported(String type) {
		return new CheckBillingSupported(type).runRequest();
	}

	public boolean requestPurchase(String productId, String type, String developerPayload) {
		return new RequestPurchase(productId, type, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	// 마켓이 알려준 주문들의 구매 상태를 넘긴다 (서명 검증 없음)
	private void purchaseStateChanged(String signedData) {
		if (signedData == null)
			return;
		try {
			// Each order must carry purchaseState, productId, orderId and purchaseTime; a missing
			// one throws and the rest of the array is skipped, while a missing developerPayload
			// becomes null.
			JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				ResponseHandler.purchaseResponse(mContext, PurchaseState.valueOf(order.getInt("purchaseState")),
						order.getString("productId"), order.getString("orderId"), order.getLong("purchaseTime"),
						order.optString("developerPayload", null));
			}
		} catch (JSONException e) {
			Lk2Util.showRedLog(TAG, "구매 정보 오류 : " + e.getMessage());
		}
	}

	private boolean bindToMarketBillingService() {
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
		intent.setPackage(Consts.MARKET_PACKAGE);
		try {
			// A true result only means binding started; the service itself arrives later in
			// onServiceConnected.
			return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			Lk2Util.showRedLog(TAG, "마켓 연결 불가 : " + e.getMessage());
		}
		return false;
	}

	// 연결되면 대기 중인 요청을 보낸다, 응답할 마켓이 없으면 서비스 불가로 알린다
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = IMarketBillingService.Stub.asInterface(service);
		while (!mPendingRequests.isEmpty()) {
			BillingRequest request = mPendingRequests.removeFirst();
			if (mService != null)
				request.run();
			else
				request.responseCodeReceived(ResponseCode.RESULT_SERVICE_UNAVAILABLE);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}

	public void unbind() {
		try {
			mContext.unbindService(this);
		} catch (IllegalArgumentException e) {
			// 연결된 적 없음
		}
	}
}
