package com.lk2.and.iab;

/**
 * 마켓 결제 서비스(IMarketBillingService, API 2) 요청과 응답에 쓰는 상수
 */
public class Consts {
	// 마켓이 알려주는 구매 상태, 순서가 마켓의 값
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int index) {
			return values()[index];
		}
	}

	// 마켓의 응답 코드, 순서가 마켓의 값
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		public static ResponseCode valueOf(int index) {
			return values()[index];
		}
	}

	// 마켓 결제 서비스 연결
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";

	// 요청 Bundle 의 키
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_ITEM_TYPE = "ITEM_TYPE";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

	// 응답 Bundle 의 키: 응답 코드와 구매 상태(JSON: orders)
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
}
