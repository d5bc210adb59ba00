/*
 * Tests the purchase flow from the main menu through PlayIab, with both profiles saved and restore
 * already marked done. They cover four cases: an unpaid purchase, a paid purchase, a market that
 * never answers and a market bind that is refused. For each they check the result code and toast.
 * A paid purchase must also write a Lk2DataManager record, start Lk2LogService, open the content
 * page, and be known on the next attempt without any dialog.
 */
package com.dortelin.fortune.common.lovematching2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.android.vending.billing.StandInMarket;
import com.dortelin.fortune.common.lovematching2013.save.UserInfoSave;
import com.lk2.and.iab.Lk2DataManager;
import com.lk2.and.iab.Lk2LogService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void startMenuWithProfiles() {
		// StartTest shows that MainActivity launches Restore while this flag is unset. Setting it
		// first makes the next started activity the one the button opens.
		UserInfoSave.setIsRestore(app, true);
		AppHost.saveProfile(UserInfoSave.TYPE_MINE, "홍길동");
		AppHost.saveProfile(UserInfoSave.TYPE_PARTNER, "성춘향");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void unpaidPurchaseIsCanceledAfterConfirm() {
		AppHost.installMarket();
		main.findViewById(R.id.main_btn_2).performClick();
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(200, request.requestCode);
		PlayIab playIab = AppHost.start(PlayIab.class, request.intent);
		// SKU_NUM is a static field read after PlayIab starts, so it holds the product of the
		// PlayIab started last.
		assertEquals("com.dortelin.fortune.common.lovematching2013.totalfortune", PlayIab.SKU_NUM);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
		// At 1400 ms of looper time after the confirm PlayIab is still open, and at 1500 ms it is
		// finishing with code 100.
		AppHost.idleFor(1400);
		assertFalse(playIab.isFinishing());
		AppHost.idleFor(100);
		assertTrue(playIab.isFinishing());
		assertEquals(100, shadowOf(playIab).getResultCode());

		shadowOf(main).receiveResult(request.intent, 100, null);
		assertEquals("사용자 요청에 의해 취소되었습니다.", ShadowToast.getTextOfLatestToast());
		// After a cancel no purchase record file may exist.
		assertFalse(Lk2DataManager.isFileExist(app));
	}

	@Test
	public void paidPurchaseIsRecordedOpensThePageAndIsKnownNextTime() {
		// Only the next purchase request is paid; a later request is answered as canceled again.
		AppHost.installMarket().payNextPurchase();
		main.findViewById(R.id.main_btn_4).performClick();
		assertEquals(99, AppHost.runPlayIab(main));

		String record = Lk2DataManager.getUserInfoLoadFromFile(app);
		// The record holds the package, the product and a 1 as comma-separated fields. The fields
		// before them are not checked.
		assertTrue(record, record.contains(",com.lk2.anod.jjacjjac,com.dortelin.fortune.common.lovematching2013.lovematch,1,"));
		Intent logService = new Intent(app, Lk2LogService.class);
		assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(logService::filterEquals));
		// After code 99, main starts ContentsAcitivity for the love-match page.
		ContentsAcitivity page = AppHost.start(ContentsAcitivity.class, shadowOf(main).getNextStartedActivity());
		String url = shadowOf((WebView) page.findViewById(R.id.contents_webview)).getLastLoadedUrl();
		assertTrue(url, url.contains("/inner.asp?my_birth=19900503") && url.endsWith("&y_name=" + Uri.encode("성춘향")));

		// 구매한 적 있음: 대화상자 없이 바로 99
		int dialogs = ShadowDialog.getShownDialogs().size();
		// The market's pending payment was already used up, so a second answer from the market
		// would be a cancel. Code 99 without a new dialog therefore shows that the purchase is
		// known locally.
		main.findViewById(R.id.main_btn_4).performClick();
		assertEquals(99, AppHost.runPlayIab(main));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void marketThatDoesNotAnswerMakesPurchaseUnavailable() {
		// With no installMarket, no billing binder is registered, and the expected outcome is 102
		// with the unavailable toast.
		main.findViewById(R.id.main_btn_2).performClick();
		assertEquals(102, AppHost.runPlayIab(main));
		assertEquals("구매가 불가능한 상태입니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedMarketBindShowsUnsupportedDevice() {
		// This makes bindService fail for the market action. The unsupported-device toast then
		// appears at once, and confirming the dialog leads to the unsupported-purchase toast.
		shadowOf(app).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
		main.findViewById(R.id.main_btn_2).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		AppHost.start(PlayIab.class, intent);
		assertTrue(ShadowToast.showedToast("마켓 실행이 불가능 단말기입니다."));

		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
		AppHost.idleFor(1500);
		assertEquals("구매를 지원하지 않습니다.", ShadowToast.getTextOfLatestToast());
	}
}
