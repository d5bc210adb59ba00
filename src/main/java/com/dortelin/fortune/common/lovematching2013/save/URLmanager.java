/*
 * Builds request URLs for fortune pages from the stored profiles. getUrl picks a page by number
 * and appends query text from getMineData, plus getPartnerData for the two pages that take a pair.
 * Both helpers read the saved profile files, so those files must hold six comma-separated fields
 * before a URL is requested.
 */
package com.dortelin.fortune.common.lovematching2013.save;

import android.content.Context;
import android.net.Uri;

import com.lk2.app.library.Lk2Util;

public class URLmanager{
	private static final String TAG = "com.snj.fortune2013.save.URLmanager";
	
	/**
	 * Values 1 and 2 use only the user's profile, 3 and 4 use both profiles, and 5 uses no profile
	 * data. Any other value returns null, as does any exception raised while reading or parsing a
	 * profile.
	 */
	public static String getUrl(Context con,int value){
		
		String url = null;
		
		try{
			switch(value){
			case 1:
				Lk2Util.showRedLog(TAG, "http://app.fortune-host.example/tojung2013_s4/f03/todayDdi.asp?" + getMineData(con));
				url = "http://app.fortune-host.example/tojung2013_s4/f03/todayDdi.asp?" + getMineData(con);
				break;
				
			case 2:
				url = "http://app.fortune-host.example/tojung2013_s4/f03/tojung.asp?" + getMineData(con);
				break;
				
			case 3:
				// The partner text begins with "&", so it is appended directly after the user's
				// parameters.
				Lk2Util.showRedLog(TAG, "http://app.fortune-host.example/tojung2013_s4/f03/lovenu.asp?" + getMineData(con) + getPartnerData(con));
				url = "http://app.fortune-host.example/tojung2013_s4/f03/lovenu.asp?"+ getMineData(con) + getPartnerData(con);
				break;
				
			case 4:
				Lk2Util.showRedLog(TAG, "http://app.fortune-host.example/tojung2013_s4/f03/inner.asp?" + getMineData(con) + getPartnerData(con));
				url = "http://app.fortune-host.example/tojung2013_s4/f03/inner.asp?" + getMineData(con) + getPartnerData(con);
				break;
				
			case 5:
				Lk2Util.showRedLog(TAG, "http://app.fortune-host.example/tojung2013_s4/f03/lotto.asp");
				url = "http://app.fortune-host.example/tojung2013_s4/f03/lotto.asp";
				break;
			}
			
		}catch(Exception e){
			Lk2Util.showRedLog(TAG, "url exception " + e.toString());
			url = null;
		}
		
		return url;
	}
	
	/*
	 * 	내정보부분	
	 	-내 이름(한글)
		-성별(남:M/여:F)
		-양력(Y/N)
		-음력윤달(Y/N)
		-생년월일(길이8)
		-출생시(길이2)
		-출생분(길이2)	
	 */
	private static String getMineData(Context con){
		String data = null;
		// Items are read by position: name, sex flag, dotted birthday, HH:mm time, solar flag,
		// leap-month flag.
		String[] temp = UserInfoSave.getUserInfoLoadFromFile(con, UserInfoSave.TYPE_MINE);
		
		String name = temp[0];
		String sex = "M";
		if(Boolean.valueOf(temp[1]))
			sex = "M";
		else
			sex = "F";
		// "2013.03.05" becomes the eight-character 20130305, and "09:05" loses its colon and is
		// cut into hour 09 and minute 05.
		String birth = temp[2].replace(".", "");
		String birthHour = temp[3].replace(":", "").substring(0, 2);
		String birthMin = temp[3].replace(":", "").substring(2, 4);
		String solar = "N";
		if(Boolean.valueOf(temp[4]))
			solar = "Y";
		String yundal = "N";
		if(Boolean.valueOf(temp[5]))
			yundal = "N";
		else
			yundal = "Y";
		
		
		// Only the name is URL-encoded; every other value here is digits or a single letter.
		data = "my_birth="+birth+"&my_hour="+birthHour+"&my_min="+birthMin+"&solar="+solar+"&yundal="+yundal+"&my_sex="+sex+"&my_name="+Uri.encode(name);
		
		return data;
	}
	
	/*
	 *  상대방 정보 부분
	-상대 이름(한글)
	-성별(남:M/여:F)
	-양력(Y/N)
	-음력윤달(Y/N)
	-생년월일(길이8)
	-출생시(길이2)
	-출생분(길이2)	
	 */
	
	private static String getPartnerData(Context con){
		String data = null;
		String[] temp = UserInfoSave.getUserInfoLoadFromFile(con, UserInfoSave.TYPE_PARTNER);
		
		String name = temp[0];
		String sex = "M";
		if(Boolean.valueOf(temp[1]))
			sex = "M";
		else
			sex = "F";
		String birth = temp[2].replace(".", "");
		String birthHour = temp[3].replace(":", "").substring(0, 2);
		String birthMin = temp[3].replace(":", "").substring(2, 4);
		String solar = "N";
		if(Boolean.valueOf(temp[4]))
			solar = "Y";
		String yundal = "N";
		if(Boolean.valueOf(temp[5]))
			yundal = "N";
		else
			yundal = "Y";
		
		// Carries the same fields as the user's data, under y_-prefixed names.
		data = "&y_birth="+birth+"&y_hour="+birthHour+"&y_min="+birthMin+"&y_solar="+solar+"&y_yundal="+yundal+"&y_sex="+sex+"&y_name="+Uri.encode(name);
		
		return data;
	}
}
