/*
 * Stand-in: Google Play 마켓의 결제 서비스 대역. 실제 마켓은 다시 만들지 않는다.
 * 호스트(Robolectric)가 com.android.vending 의 결제 서비스 연결에 이 바인더를 건넨다.
 * - 결제를 지원하고, 처음에는 구매 내역이 없다.
 * - 구매 요청은 모두 미결제: 구매자가 취소한 것으로 RESULT_USER_CANCELED 를 답한다.
 * - 복원 요청에는 RESULT_OK 와 가지고 있는 구매 내역을 답한다.
 * - 테스트가 직접 payNextPurchase() 를 부른 때에만 다음 구매가 결제된다: RESULT_OK 와
 *   그 상품의 PURCHASED 상태를 알리고, 이후 복원에 쓰도록 보관한다.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class StandInMarket extends IMarketBillingService.Stub {
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int PURCHASED = 0;

	private final List<String> purchases = new ArrayList<String>();
	private boolean payNext;

	public void payNextPurchase() {
		payNext = true;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString("BILLING_REQUEST");
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", RESULT_OK);
		if ("REQUEST_PURCHASE".equals(method)) {
			if (payNext) {
				payNext = false;
				purchases.add(request.getString("ITEM_ID"));
				response.putString("inapp_signed_data", orders(purchases.size() - 1, purchases.size()));
			} else {
				response.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
			}
		} else if ("RESTORE_TRANSACTIONS".equals(method)) {
			response.putString("inapp_signed_data", orders(0, purchases.size()));
		}
		return response;
	}

	// 보관한 구매 from..to-1 을 마켓의 주문 JSON 으로
	private String orders(int from, int to) {
		StringBuilder json = new StringBuilder("{\"orders\":[");
		for (int i = from; i < to; i++) {
			json.append(i > from ? "," : "").append("{\"orderId\":\"stand-in.").append(i)
					.append("\",\"productId\":\"").append(purchases.get(i))
					.append("\",\"purchaseState\":").append(PURCHASED)
					.append(",\"purchaseTime\":").append(System.currentTimeMillis()).append("}");
		}
		return json.append("]}").toString();
	}
}
