/*
 * Stores each profile as one comma-separated text record in an app-private file named after its
 * type plus ".dat", and keeps a restore flag in shared preferences. The writer appends, so callers
 * delete an existing file before writing a new record. The reader splits the whole file on commas
 * and returns the pieces in the order they were written.
 */
package com.dortelin.fortune.common.lovematching2013.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.lk2.app.library.Lk2Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserInfoSave {

	public final static String TYPE_MINE="MINE";
	public final static String TYPE_PARTNER="PARTNER";

	//restore
	public static final String PREF_KEY= "com.dortelin.adfortune";
	/**
	 * Holds the same string as PREF_KEY and serves as the boolean's key inside that preference
	 * file.
	 */
	public static final String IS_RESTORE_FLAG = "com.dortelin.adfortune";

	public static boolean setIsRestore(Context con, boolean flag){
		SharedPreferences prefs = con.getSharedPreferences(PREF_KEY,Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(IS_RESTORE_FLAG, flag);
		// commit writes synchronously and reports whether the write succeeded.
		return prefsEditor.commit();
	}

	public static boolean getIsRestore(Context con){
		SharedPreferences prefs = con.getSharedPreferences(PREF_KEY,Context.MODE_PRIVATE);
        // Returns false when the flag was never set.
        boolean resultValue = prefs.getBoolean(IS_RESTORE_FLAG, false);
		return resultValue;
	}

	//파라미터로 받은 context 와 type 을 이용하여 고유의 파일에 dat 확장자를 붙여 데이터를 저장한다.
	public static void setUserInfoSaveToFile(Context mContext,String type,  String name, String sex, String birthday, String birthTime,
                                             String  solar, String leap_month){
		FileOutputStream fileOutput;
		// Fields are joined with bare commas, so no value may contain a comma, since the reader
		// splits on them.
		StringBuffer buffer = new StringBuffer();
		buffer.append(name)
		.append(",")
		.append(sex)
		.append(",")
		.append(birthday)
		.append(",")
		.append(birthTime)
		.append(",")
	    .append(solar)
	    .append(",")
	    .append(leap_month);
		
		try{
			// MODE_APPEND adds to an existing file, so any earlier record would stay in front of
			// this one.
			fileOutput = mContext.openFileOutput(type +".dat", Context.MODE_APPEND);
			fileOutput.write(buffer.toString().getBytes());
			fileOutput.close();
		}catch(IOException ioe){
			Lk2Util.showRedLog("Save Error", "File save error : " + ioe.getMessage());
		}
	}
	
	//type 을 이용하여 로컬에 저장되어 있는 데이터를 String 배열로 읽는다.
	public static String[] getUserInfoLoadFromFile(Context mContext, String type){
		String[] profile_data = null;
		FileInputStream fileInput;
		
		try {
			fileInput = mContext.openFileInput(type +".dat");
			// The buffer is sized by available(), and the whole file is read in one call.
			byte[] data = new byte[fileInput.available()];
			
			if(fileInput.read(data) != -1){
				fileInput.close();
				
				String item = new String(data);
				String[] load = item.split("\\,");
				
				profile_data = new String[load.length];
				for(int i = 0; i< load.length;i++){
					profile_data[i] = String.valueOf(load[i]);
				}
				
			}
				
		} catch (Exception e) {
			Lk2Util.showRedLog("Load Error", "File load error : " + e.getMessage());
		}
		
		// Returns null when the file is missing or reading fails.
		return profile_data;
	}
	
	//type 에 해당하는 파일이 존재하는지 체크한다.
	public static boolean isFileExist(Context mContext, String type){
		boolean result = false;
		
		try{
			 // Existence is tested by opening the file; a missing file raises
			 // FileNotFoundException and gives false, and other errors are logged and also give
			 // false.
			 FileInputStream fis = mContext.openFileInput(type +".dat");
			 fis.close();
			 result = true;
		}catch(FileNotFoundException fe){
			// 파일 없음: false 반환
		}catch(Exception e){
			Lk2Util.showRedLog("File Check ", "File check error : " + e.getMessage());
		}	
		return result;
	}
	
	//type 에 해당하는 파일을 삭제한다.
	public static boolean fileRemove(Context mContext, String type){
		// Returns true only if a file was actually deleted.
		return mContext.deleteFile(type + ".dat");
	}

}
