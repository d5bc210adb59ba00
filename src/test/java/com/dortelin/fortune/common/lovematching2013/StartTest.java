/*
 * Tests first launch. With no restore flag, MainActivity still shows its six menu buttons and
 * starts Restore. Restore shows a progress dialog, copies past purchases from the market into
 * PurchaseDatabase and sets the restore flag. When the market never answers, Restore times out
 * after four seconds of looper time and leaves the flag unset.
 */
package com.dortelin.fortune.common.lovematching2013;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vending.billing.StandInMarket;
import com.dortelin.fortune.common.lovematching2013.save.UserInfoSave;
import com.lk2.and.iab.PurchaseDatabase;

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
		// 다른 설치에서 산 상품을 마켓이 가지고 있다
		StandInMarket market = AppHost.installMarket();
		// The purchase is made straight through the binder with payment pending, so the market
		// keeps it and returns it in restore answers.
		Bundle earlier = new Bundle();
		earlier.putString("BILLING_REQUEST", "REQUEST_PURCHASE");
		earlier.putString("ITEM_ID", "pluszone.talisman.package");
		market.payNextPurchase();
		market.sendBillingRequest(earlier);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] { R.id.main_btn_1, R.id.main_btn_2, R.id.main_btn_3, R.id.main_btn_4, R.id.main_btn_5,
				R.id.main_btn_8 })
			assertTrue(main.findViewById(id).isShown());

		Restore restore = AppHost.start(Restore.class, shadowOf(main).getNextStartedActivity());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("초기화중...", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());

		// Restore is already finishing right after setup, with no looper idling.
		assertTrue(restore.isFinishing());
		assertTrue(UserInfoSave.getIsRestore(restore));
		// Restore records a completed database setup in the com.lk2.and.iab preferences.
		assertTrue(restore.getSharedPreferences("com.lk2.and.iab", 0).getBoolean("db_initialized", false));
		PurchaseDatabase db = new PurchaseDatabase(restore);
		Cursor purchased = db.queryAllPurchasedItems();
		assertTrue(purchased.moveToNext());
		// Column 0 of queryAllPurchasedItems holds the product id.
		assertEquals("pluszone.talisman.package", purchased.getString(0));
		purchased.close();
		db.close();
		// Once the restore flag is set, a new MainActivity starts no activity.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void restoreWithoutMarketAnswerTimesOutAfterFourSeconds() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Restore restore = AppHost.start(Restore.class, intent);
		// At 3900 ms the screen is still waiting. The extra 100 ms reaches 4000 ms, which brings
		// the time-out toast and the finish.
		AppHost.idleFor(3900);
		assertFalse(restore.isFinishing());

		AppHost.idleFor(100);
		assertEquals("Time Out 초기화 실패", ShadowToast.getTextOfLatestToast());
		assertTrue(restore.isFinishing());
		assertFalse(UserInfoSave.getIsRestore(RuntimeEnvironment.getApplication()));
	}
}
