/*
 * Shared helpers for the Robolectric tests, all run on the paused main looper. installMarket
 * registers a fresh StandInMarket as the service bound for the market billing component.
 * saveProfile writes one fixed profile through UserInfoSave. start checks that a captured intent
 * targets the expected class and then launches that activity. runPlayIab combines these to answer
 * a PlayIab started for a result and hand its code back to the screen that asked. idleFor moves
 * simulated time forward so that delayed work posted by the screens runs.
 */
package com.dortelin.fortune.common.lovematching2013;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StandInMarket;
import com.dortelin.fortune.common.lovematching2013.save.UserInfoSave;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 테스트 쪽 호스트: 마켓 대역을 결제 서비스 연결에 건네고, 메인 루퍼를 돌리고, 화면의 결과를 호출한 화면에 돌려준다
 */
class AppHost {

	/**
	 * Each call builds a new market with no purchases and no pending payment, so a payNextPurchase
	 * made on an earlier instance does not carry over.
	 */
	static StandInMarket installMarket() {
		StandInMarket market = new StandInMarket();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "MarketBillingService"), market);
		return market;
	}

	/**
	 * This advances Robolectric's simulated clock and runs the tasks that fall due, so no real
	 * time passes.
	 */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Only the type and name vary. The fixed date and time turn into my_birth=19900503, my_hour=07
	 * and my_min=05 in the page URLs that ContentsTest expects.
	 */
	static void saveProfile(String type, String name) {
		UserInfoSave.setUserInfoSaveToFile(RuntimeEnvironment.getApplication(), type, name, "true", "1990.05.03", "07:05",
				"true", "true");
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// A wrong target fails here instead of starting a screen that was never requested. setup()
		// takes the activity through create, start and resume.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// caller 가 결과를 받으려 띄운 PlayIab 을 실행하고(구매 대화상자는 확인), 그 결과를 caller 에 돌려준다
	static int runPlayIab(Activity caller) {
		// This takes the pending start-for-result request. Its intent is used both to launch
		// PlayIab and to match the result delivered back.
		IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		PlayIab playIab = start(PlayIab.class, request.intent);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A product already bought makes PlayIab finish during setup, as in BillingTest's second
		// purchase. In that case there is no dialog to confirm.
		if (!playIab.isFinishing()) {
			dialog.findViewById(R.id.dialog_confirm_btn).performClick();
			// BillingTest shows that PlayIab finishes between 1400 and 1500 ms after the confirm,
			// so 1500 ms is enough.
			idleFor(1500);
		}
		int code = shadowOf(playIab).getResultCode();
		// Robolectric does not return results between activities by itself. The code is handed to
		// the caller's onActivityResult with null data.
		shadowOf(caller).receiveResult(request.intent, code, null);
		return code;
	}
}
