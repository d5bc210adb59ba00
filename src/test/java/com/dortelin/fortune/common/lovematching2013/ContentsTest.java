/*
 * Tests the menu buttons that open ContentsAcitivity: the title bar text and the web URL built
 * from the saved profiles. When a needed profile is missing, the menu opens SettingActivity
 * instead. The page's WebViewClient is checked for its error page, for links kept in the view and
 * for links sent outside. Restore is marked done in setup so the menu's first started activity is
 * the one a button opens.
 */
package com.dortelin.fortune.common.lovematching2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dortelin.fortune.common.lovematching2013.save.SettingActivity;
import com.dortelin.fortune.common.lovematching2013.save.UserInfoSave;
import com.lk2.lib.ui.Lk2WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {
	private MainActivity main;

	@Before
	public void startMenu() {
		UserInfoSave.setIsRestore(RuntimeEnvironment.getApplication(), true);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private ContentsAcitivity click(int button) {
		// The click queues an intent, which getNextStartedActivity takes. AppHost.start then
		// checks that it targets ContentsAcitivity before launching.
		main.findViewById(button).performClick();
		return AppHost.start(ContentsAcitivity.class, shadowOf(main).getNextStartedActivity());
	}

	private static String title(ContentsAcitivity screen) {
		return ((TextView) screen.findViewById(R.id.navi_title)).getText().toString();
	}

	private static String url(ContentsAcitivity screen) {
		// The URL comes from the WebView shadow, which records loadUrl calls without fetching
		// anything.
		return shadowOf((WebView) screen.findViewById(R.id.contents_webview)).getLastLoadedUrl();
	}

	@Test
	public void todaysFortuneLoadsWithMyProfile() {
		AppHost.saveProfile(UserInfoSave.TYPE_MINE, "홍길동");
		ContentsAcitivity screen = click(R.id.main_btn_1);
		assertEquals("오늘의 띠별운세", title(screen));
		// The saved date and time are split into query fields. The name ends the query in UTF-8
		// percent encoding.
		assertEquals("http://app.fortune-host.example/tojung2013_s4/f03/todayDdi.asp?my_birth=19900503&my_hour=07"
				+ "&my_min=05&solar=Y&yundal=N&my_sex=M&my_name=%ED%99%8D%EA%B8%B8%EB%8F%99", url(screen));
	}

	@Test
	public void loveAndLottoPagesOpenWithBothProfiles() {
		AppHost.saveProfile(UserInfoSave.TYPE_MINE, "홍길동");
		AppHost.saveProfile(UserInfoSave.TYPE_PARTNER, "성춘향");
		ContentsAcitivity love = click(R.id.main_btn_3);
		assertEquals("올해의 애정운세", title(love));
		// The love page uses both profiles. The partner's name is encoded with Uri.encode and
		// placed at the end of the URL.
		assertTrue(url(love).contains("lovenu.asp?my_birth=19900503") && url(love).endsWith("&y_name=" + Uri.encode("성춘향")));
		assertEquals("행운! 로또번호", title(click(R.id.main_btn_5)));
	}

	@Test
	public void missingProfileOpensSettings() {
		// With no profile saved, button 1 opens settings. With only my profile saved, buttons 5
		// and 3 still open settings, so they need the partner's profile too.
		main.findViewById(R.id.main_btn_1).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		AppHost.saveProfile(UserInfoSave.TYPE_MINE, "홍길동");
		main.findViewById(R.id.main_btn_5).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.main_btn_3).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void webViewShowsErrorPageAndOpensOutsideLinksInViewer() {
		AppHost.saveProfile(UserInfoSave.TYPE_MINE, "홍길동");
		ContentsAcitivity screen = click(R.id.main_btn_1);
		Lk2WebView webView = (Lk2WebView) screen.findViewById(R.id.contents_webview);
		WebViewClient client = shadowOf((WebView) webView).getWebViewClient();

		// A load error sends the web view to the bundled error page in the assets.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", url(screen));
		assertEquals("file:///android_asset/error.html", url(screen));

		// Returning false keeps the first link inside the web view. Returning true means the
		// client handled the second link itself by starting an ACTION_VIEW intent for it.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://app.example/next.asp"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://other.example/"));
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.parse("http://other.example/"), viewer.getData());

		// 받을 앱이 없는 링크도 화면은 그대로 남는다
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=none"));
	}
}
