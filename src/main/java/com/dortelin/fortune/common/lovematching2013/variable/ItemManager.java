/*
 * Holds the app's shared constants: display titles for five fortune modes, the request URL for
 * each mode, a fallback host URL, and in-app product IDs paired with display names for talismans
 * and two paid modes. There are no methods or state. Each product ID constant has a matching _NAME
 * constant.
 */
package com.dortelin.fortune.common.lovematching2013.variable;

public class ItemManager
{
	// 상품 및 모드 정의

	public final static String APP_ID = "com.dortelin.fortune.common.lovematching2013";
	/** 모드 별 타이틀 **/
	public final static String MODE1_TITLE = "오늘의 띠별운세";
	public final static String MODE2_TITLE = "2013 올해 총운세";
	public final static String MODE3_TITLE = "올해의 애정운세";
	public final static String MODE4_TITLE = "정통 속궁합";
	public final static String MODE5_TITLE = "행운! 로또번호";

	/** MODE 별 호출 URL **/
	public final static String MODE_1_URL = "http://app.fortune.example/tojung2013_s4/f03/todayDdi.asp?";
	public final static String MODE_2_URL = "http://app.fortune.example/tojung2013_s4/f03/tojung.asp?";
	public final static String MODE_3_URL = "http://app.fortune.example/tojung2013_s4/f03/lovenu.asp?";
	public final static String MODE_4_URL = "http://app.fortune.example/tojung2013_s4/f03/inner.asp?";
	public final static String MODE_5_URL = "http://app.fortune.example/tojung2013_s4/f03/lotto.asp";

	/**
	 * Root address of the same host as the mode URLs, with no path or query.
	 */
	public final static String EXCEPTION_URL = "http://app.fortune.example";

	/** 부적 상품 ID 와 이름 **/
	public final static String PID_TALISMAN_PACKAGE = "pluszone.talisman.package";
	public final static String PID_TALISMAN_PACKAGE_NAME = "부적패키지";
	public final static String PID_TALISMAN_NO_1 = "pluszone.talisman.no1";
	public final static String PID_TALISMAN_NO_1_NAME = "만사형통 용부적";
	public final static String PID_TALISMAN_NO_2 = "pluszone.talisman.no2";
	public final static String PID_TALISMAN_NO_2_NAME = "만사형통 달마부적";
	public final static String PID_TALISMAN_NO_3 = "pluszone.talisman.no3";
	public final static String PID_TALISMAN_NO_3_NAME = "승승장구 승진운";
	public final static String PID_TALISMAN_NO_4 = "pluszone.talisman.no4";
	public final static String PID_TALISMAN_NO_4_NAME = "대박 재물운";
	public final static String PID_TALISMAN_NO_5 = "pluszone.talisman.no5";
	public final static String PID_TALISMAN_NO_5_NAME = "애정운 부적";
	public final static String PID_TALISMAN_NO_6 = "pluszone.talisman.no6";
	public final static String PID_TALISMAN_NO_6_NAME = "튼튼 건강운";
	public final static String PID_TALISMAN_NO_7 = "pluszone.talisman.no7";
	public final static String PID_TALISMAN_NO_7_NAME = "통달 공부운";
	public final static String PID_TALISMAN_NO_8 = "pluszone.talisman.no8";
	public final static String PID_TALISMAN_NO_8_NAME = "취업성공부적";
	public final static String PID_TALISMAN_NO_9 = "pluszone.talisman.no9";
	public final static String PID_TALISMAN_NO_9_NAME = "애인생길부적";
	public final static String PID_TALISMAN_NO_10 = "pluszone.talisman.no10";
	public final static String PID_TALISMAN_NO_10_NAME = "S라인 부적";
	public final static String PID_TALISMAN_NO_11 = "pluszone.talisman.no11";
	public final static String PID_TALISMAN_NO_11_NAME = "몸짱 부적";

	/** 모드 별 구매 상품 **/
	public final static String PID_MODE_2 = "com.dortelin.fortune.common.lovematching2013.totalfortune";
	public final static String PID_MODE_2_NAME = "2013 올해의 총운세";
	public final static String PID_MODE_5 = "com.dortelin.fortune.common.lovematching2013.lovematch";
	public final static String PID_MODE_5_NAME = "정통 속궁합";
}
