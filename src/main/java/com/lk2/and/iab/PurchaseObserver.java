/*
 * Base class for the screen side of billing: subclasses implement four callbacks, and
 * ResponseHandler calls the package-private post methods, which hand each call to the given
 * Handler. The callbacks therefore run later on the handler's thread, not on the thread that
 * received the market response.
 */
package com.lk2.and.iab;

import android.app.Activity;
import android.os.Handler;

import com.lk2.and.iab.BillingService.RequestPurchase;
import com.lk2.and.iab.BillingService.RestoreTransactions;
import com.lk2.and.iab.Consts.PurchaseState;
import com.lk2.and.iab.Consts.ResponseCode;

/**
 * 마켓의 응답을 받는 화면 쪽 옵저버, ResponseHandler 에 등록하여 사용
 * 응답은 화면의 핸들러에서 전달된다
 */
public abstract class PurchaseObserver {
	/**
	 * A handler created on the UI thread lets the callbacks update views directly.
	 */
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
			String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);

	void postBillingSupported(final boolean supported, final String type) {
		// Posts run in the order they were queued, so callbacks keep the order in which
		// ResponseHandler forwarded the responses.
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported, type);
			}
		});
	}

	void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId, final int quantity,
			final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final RequestPurchase request, final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postRestoreTransactionsResponse(final RestoreTransactions request, final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}
}
