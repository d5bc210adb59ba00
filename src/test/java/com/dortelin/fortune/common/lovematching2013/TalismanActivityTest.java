/*
 * Tests TalismanActivity. Left and right buttons step through eleven talismans, updating a
 * ViewFlipper thumbnail and an ImageSwitcher title. Downloads, one talisman or the whole package,
 * go through a confirm AlertDialog and PlayIab before JPEGs are saved under the public DCIM
 * folder. Destroying the screen releases the images. Each test starts with restore done and a
 * fresh StandInMarket that pays only after payNextPurchase.
 */
package com.dortelin.fortune.common.lovematching2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.android.vending.billing.StandInMarket;
import com.dortelin.fortune.common.lovematching2013.save.UserInfoSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TalismanActivityTest {
	private StandInMarket market;
	private ActivityController<TalismanActivity> controller;
	private TalismanActivity screen;

	@Before
	public void open() {
		UserInfoSave.setIsRestore(RuntimeEnvironment.getApplication(), true);
		market = AppHost.installMarket();
		controller = Robolectric.buildActivity(TalismanActivity.class).setup();
		screen = controller.get();
	}

	private static int resId(ImageView view) {
		// Images are compared by the resource id their drawable was created from, not by their
		// pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void assertShown(int thumb, int title) {
		// The wrap test expects the flipper's child 0 to change as the buttons move, so the
		// current thumbnail is read from index 0.
		assertEquals(thumb, resId((ImageView) ((ViewFlipper) screen.findViewById(R.id.talisman_ViewFlipper)).getChildAt(0)));
		// Robolectric 의 ViewAnimator 그림자는 ImageSwitcher 의 다음 뷰로 늘 두 번째 자식을 주므로 제목 이미지는 거기 있다
		ImageSwitcher switcher = (ImageSwitcher) screen.findViewById(R.id.talismanImageSwitcher);
		ImageView latest = (ImageView) switcher.getChildAt(1);
		assertEquals(title, resId(latest));
	}

	// 다운로드 버튼 → 안내 대화상자 확인 → PlayIab, 그 상품 id 와 결과 코드
	private int download(int button, String productId) {
		screen.findViewById(button).performClick();
		// Confirming the last alert starts PlayIab through posted work, so the looper is idled
		// before SKU_NUM and the pending request are read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(productId, PlayIab.SKU_NUM);
		int code = AppHost.runPlayIab(screen);
		// Idling after the result lets the saving, broadcasts and toasts posted from
		// onActivityResult run before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return code;
	}

	private static File saved(String name) {
		// The file name is the talisman's display name followed by ".jpg".
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name + ".jpg");
	}

	@Test
	public void previousAndNextWrapAroundTheElevenTalismans() {
		assertShown(R.drawable.talisman_thumb_amulet_img_01, R.drawable.talisman_text_1);
		screen.findViewById(R.id.talismanLeftBtn).performClick();
		// Left from talisman 1 wraps to 11. Two rights from 11 give 1 and then 2.
		assertShown(R.drawable.talisman_thumb_amulet_img_11, R.drawable.talisman_text_11);
		screen.findViewById(R.id.talismanRightBtn).performClick();
		screen.findViewById(R.id.talismanRightBtn).performClick();
		assertShown(R.drawable.talisman_thumb_amulet_img_02, R.drawable.talisman_text_2);
	}

	@Test
	public void unpaidDownloadShowsTheCancelMessage() {
		// One right from talisman 1 selects talisman 2, whose product ends in no2. Unpaid, it
		// yields 100 and no file.
		screen.findViewById(R.id.talismanRightBtn).performClick();
		assertEquals(100, download(R.id.talismanPartSaveBtn, "pluszone.talisman.no2"));
		assertEquals("사용자 요청에 의해 취소되었습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(saved("만사형통 달마부적").exists());
	}

	@Test
	public void paidDownloadsSaveIntoTheGallery() {
		// Left selects talisman 11. Paid, it saves only that talisman's file, not talisman 1's.
		// The first broadcast asks the media scanner to index the file.
		screen.findViewById(R.id.talismanLeftBtn).performClick();
		market.payNextPurchase();
		assertEquals(99, download(R.id.talismanPartSaveBtn, "pluszone.talisman.no11"));
		assertTrue(saved("몸짱 부적").length() > 0);
		assertFalse(saved("만사형통 용부적").exists());
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

		market.payNextPurchase();
		// The package download saves the remaining talismans and ends with the all-downloaded
		// toast.
		assertEquals(99, download(R.id.talismanAllSaveBtn, "pluszone.talisman.package"));
		for (String name : new String[] { "만사형통 용부적", "승승장구 승진운", "대박 재물운", "애정운 부적", "튼튼 건강운", "통달 공부운",
				"취업성공부적", "애인생길부적", "S라인 부적" })
			assertTrue(name, saved(name).exists());
		assertEquals("모든 부적을 갤러리로 다운로드 했습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingReleasesTheImages() {
		// These views are captured before destroy because the screen clears them. Afterwards the
		// title image must be null and the flipper must have no children.
		ImageView title = (ImageView) ((ImageSwitcher) screen.findViewById(R.id.talismanImageSwitcher)).getChildAt(1);
		ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.talisman_ViewFlipper);
		controller.pause().stop().destroy();
		assertNull(title.getDrawable());
		assertEquals(0, flipper.getChildCount());
	}
}
