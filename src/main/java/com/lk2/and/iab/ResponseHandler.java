/*
 * Holds one static observer and forwards each market response to it through its post methods;
 * responses arriving while none is registered are dropped.
 */
package com.lk2.and.iab;

import android.content.Context;

import com.lk2.and.iab.BillingService.RequestPurchase;
import com.lk2.and.iab.BillingService.RestoreTransactions;
import com.lk2.and.iab.Consts.PurchaseState;
import com.lk2.and.iab.Consts.ResponseCode;

/**
 * BillingService 가 받은 마켓의 응답을 등록된 옵저버 하나에게 넘기고,
 * 구매 상태 변경은 PurchaseDatabase 에 기록한다
 */
public class ResponseHandler {
	/**
	 * Registering a new observer replaces the previous one.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		sPurchaseObserver = null;
	}

	public static synchronized void checkBillingSupportedResponse(boolean supported, String type) {
		if (sPurchaseObserver != null)
			sPurchaseObserver.postBillingSupported(supported, type);
	}

	public static synchronized void responseCodeReceived(RequestPurchase request, ResponseCode responseCode) {
		if (sPurchaseObserver != null)
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
	}

	public static synchronized void responseCodeReceived(RestoreTransactions request, ResponseCode responseCode) {
		if (sPurchaseObserver != null)
			sPurchaseObserver.postRestoreTransactionsResponse(request, responseCode);
	}

	// 주문 상태를 기록하고, 그 상품의 구매 수량과 함께 옵저버에 알린다
	public static synchronized void purchaseResponse(Context context, PurchaseState purchaseState, String productId,
			String orderId, long purchaseTime, String developerPayload) {
		// The order is recorded even when no observer is registered; the database is opened and
		// closed on each call, and the class lock serializes these writes.
		PurchaseDatabase db = new PurchaseDatabase(context);
		int quantity = db.updatePurchase(orderId, productId, purchaseState);
		db.close();

		// quantity counts that product's PURCHASED orders after this update, for example 1 after a
		// first purchase and 0 once that order is refunded.
		if (sPurchaseObserver != null)
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
	}
}
