/*
 * Keeps one row per order id with its product and state in a SQLite table, and derives purchase
 * counts from it. updatePurchase writes a row and at once counts that product's PURCHASED rows,
 * while queryAllPurchasedItems lists each product with at least one such row. The writable
 * database is opened in the constructor and stays open until close.
 */
package com.lk2.and.iab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lk2.and.iab.Consts.PurchaseState;

/**
 * 마켓이 알려준 주문을 기록하는 SQLite DB
 * 구매된 상품은 구매 상태(PURCHASED)인 주문이 있는 상품
 */
public class PurchaseDatabase {
	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;
	private static final String HISTORY_TABLE_NAME = "history";

	private static final String HISTORY_ORDER_ID_COL = "_id";
	private static final String HISTORY_PRODUCT_ID_COL = "productId";
	private static final String HISTORY_STATE_COL = "state";

	private final DatabaseHelper mDatabaseHelper;
	private final SQLiteDatabase mDb;

	public PurchaseDatabase(Context context) {
		mDatabaseHelper = new DatabaseHelper(context);
		mDb = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		mDatabaseHelper.close();
	}

	// 주문 상태를 기록(같은 주문은 갱신)하고 그 상품의 구매 수량을 반환
	public synchronized int updatePurchase(String orderId, String productId, PurchaseState state) {
		ContentValues values = new ContentValues();
		values.put(HISTORY_ORDER_ID_COL, orderId);
		values.put(HISTORY_PRODUCT_ID_COL, productId);
		values.put(HISTORY_STATE_COL, state.ordinal());
		// replace keys on the order id, so a repeated order overwrites its state: an order stored
		// as PURCHASED and later as REFUNDED stops counting.
		mDb.replace(HISTORY_TABLE_NAME, null, values);

		// States are stored as enum ordinals and the product id is bound as an argument; COUNT
		// always yields one row, so moveToFirst never lands on an empty cursor.
		Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM " + HISTORY_TABLE_NAME + " WHERE " + HISTORY_PRODUCT_ID_COL
				+ "=? AND " + HISTORY_STATE_COL + "=" + PurchaseState.PURCHASED.ordinal(), new String[] { productId });
		cursor.moveToFirst();
		int quantity = cursor.getInt(0);
		cursor.close();
		return quantity;
	}

	// 구매된 상품 id 목록 (0번 컬럼)
	public Cursor queryAllPurchasedItems() {
		// The caller owns the returned cursor and must close it.
		return mDb.rawQuery("SELECT DISTINCT " + HISTORY_PRODUCT_ID_COL + " FROM " + HISTORY_TABLE_NAME + " WHERE "
				+ HISTORY_STATE_COL + "=" + PurchaseState.PURCHASED.ordinal(), null);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + HISTORY_TABLE_NAME + "(" + HISTORY_ORDER_ID_COL + " TEXT PRIMARY KEY, "
					+ HISTORY_PRODUCT_ID_COL + " TEXT, " + HISTORY_STATE_COL + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
