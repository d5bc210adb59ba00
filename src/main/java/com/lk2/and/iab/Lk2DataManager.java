/*
 * Keeps a local record of purchase details in one private file, temp.dat, in the app's internal
 * storage. Saving appends a record, loading reads the whole file back as one string, and the other
 * two methods check for or delete the file. The four public methods share only that file name, so
 * any rename must change it in each of them.
 */
package com.lk2.and.iab;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lk2.app.library.Lk2Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Lk2DataManager {
	/**
	 * Record layout is phone number, appId, pId, price, model and osVer, joined by ',' and ended
	 * by '|'. Repeated saves pile up in order, e.g. "N,a,p,1000,m,4.0|N,a,q,...|". A field
	 * containing ',' or '|' would blur the record boundaries.
	 */
	public static void setUserInfoSaveToFile(Context mContext, String appId, String pId, String price, String model, String osVer) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getUniqId(mContext)).append(",")
				.append(appId).append(",")
				.append(pId).append(",")
				.append(price).append(",")
				.append(model).append(",")
				.append(osVer).append("|");

		try {
			// MODE_APPEND keeps earlier records. The bytes use the platform default charset, and
			// an IOException is only logged.
			FileOutputStream fileOutput = mContext.openFileOutput("temp.dat", Context.MODE_APPEND);
			fileOutput.write(buffer.toString().getBytes());
			fileOutput.close();
		} catch (IOException ioe) {
			Lk2Util.showRedLog("Save Error", "File save error : " + ioe.getMessage());
		}
	}

	private static String getUniqId(Context mContext) {
		TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getLine1Number();
	}

	public static String getUserInfoLoadFromFile(Context mContext) {
		String infoString = null;
		try {
			FileInputStream fileInput = mContext.openFileInput("temp.dat");
			// The buffer is sized from available(). The method returns null when the file is
			// missing or reading fails. Otherwise it returns the whole content decoded with the
			// default charset.
			byte[] data = new byte[fileInput.available()];
			if (fileInput.read(data) != -1) {
				fileInput.close();
				infoString = new String(data);
			}
		} catch (Exception e) {
			Lk2Util.showRedLog("Load Error", "File load error : " + e.getMessage());
		}
		return infoString;
	}

	/**
	 * Tests existence by opening the file. FileNotFoundException means absent. Any other error is
	 * logged and also yields false.
	 */
	public static boolean isFileExist(Context mContext) {
		boolean result = false;
		try {
			FileInputStream fis = mContext.openFileInput("temp.dat");
			fis.close();
			result = true;
		} catch (FileNotFoundException fe) {
			result = false;
		} catch (Exception e) {
			Lk2Util.showRedLog("File Check ", "File check error : " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * True only if the file existed and was deleted.
	 */
	public static boolean fileRemove(Context mContext){
		return mContext.deleteFile("temp.dat");
	}
}
