package com.dortelin.fortune.common.lovematching2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dortelin.fortune.common.lovematching2013.save.UserInfoSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsMenuAndRestoresPurchasesFromMarket() {
		AppHost.installMarket();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] { R.id.main_btn_1, R.id.main_btn_2, R.id.main_btn_3, R.id.main_btn_4, R.id.main_btn_5,
				R.id.main_btn_8 })
			assertTrue(main.findViewById(id).isShown());

		Restore restore = AppHost.start(Restore.class, shadowOf(main).getNextStartedActivity());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("초기화중...", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());

		assertTrue(restore.isFinishing());
		assertTrue(UserInfoSave.getIsRestore(restore));
		assertTrue(restore.getSharedPreferences("com.lk2.and.iab", 0).getBoolean("db_initialized", false));
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void restoreWithoutMarketAnswerTimesOutAfterFourSeconds() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Restore restore = AppHost.start(Restore.class, intent);
		AppHost.idleFor(3900);
		assertFalse(restore.isFinishing());

		AppHost.idleFor(100);
		assertEquals("Time Out 초기화 실패", ShadowToast.getTextOfLatestToast());
		assertTrue(restore.isFinishing());
		assertFalse(UserInfoSave.getIsRestore(RuntimeEnvironment.getApplication()));
	}
}
