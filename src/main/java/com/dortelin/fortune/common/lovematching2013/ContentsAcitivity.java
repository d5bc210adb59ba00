/*
 * Shows one fortune page in a web view, chosen by the static MODE that the caller sets before
 * starting this activity. onCreate makes the navigation bar's home button act as back. It then
 * maps MODE values 1 to 5 to a page URL and a matching title; any other value only logs an error
 * and leaves the web view empty.
 */
package com.dortelin.fortune.common.lovematching2013;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortelin.fortune.common.lovematching2013.save.URLmanager;
import com.lk2.app.library.Lk2Util;
import com.lk2.lib.ui.Lk2WebView;

public class ContentsAcitivity extends Activity {
	View navigationView;
	Lk2WebView webView;
	
	/**
	 * Shared selector that MainActivity writes just before launching this screen and that onCreate
	 * reads once. The initial value matches no case, so opening the screen before any assignment
	 * falls to the default branch.
	 */
	public static int MODE = -22;
	
	/**
	 * The codes run consecutively from 1 to 7, but only 1 to 5 have a case in onCreate's switch.
	 */
	public static int MODE_1 = 1;
	public static int MODE_2 = MODE_1 +1;
	public static int MODE_3 = MODE_2 +1;
	public static int MODE_4 = MODE_3 +1;
	public static int MODE_5 = MODE_4 +1;
	public static int MODE_6 = MODE_5 +1;
	public static int MODE_7 = MODE_6 +1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contents);
		
		navigationView = findViewById(R.id.contents_navi_view);

		ImageButton homeBtn = (ImageButton)navigationView.findViewById(R.id.navi_btn_home);
		
		homeBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				onBackPressed();
			}});
		
		TextView title = (TextView)navigationView.findViewById(R.id.navi_title);
		
		
		webView = (Lk2WebView)findViewById(R.id.contents_webview);
		
		// Each case passes the same MODE to URLmanager.getUrl, which picks the page address; the
		// case itself only chooses the title text.
		switch (MODE) {
		case 1:
			// 띠별 운세
			webView.loadUrl(URLmanager.getUrl(getApplicationContext(), MODE));
			title.setText("오늘의 띠별운세");
			break;
		case 2:
			// 신년 운세
			webView.loadUrl(URLmanager.getUrl(getApplicationContext(), MODE));
			title.setText("2013 올해 총운세");
			break;
		case 3:
			// 애정운세
			webView.loadUrl(URLmanager.getUrl(getApplicationContext(), MODE));
			title.setText("올해의 애정운세");
			break;
		case 4:
			// 궁합 
			webView.loadUrl(URLmanager.getUrl(getApplicationContext(), MODE));
			title.setText("정통 속궁합");
			break;
		case 5:
			// 운명의 로또번호
			webView.loadUrl(URLmanager.getUrl(getApplicationContext(), MODE));
			title.setText("행운! 로또번호");
			break;
		default:
			Lk2Util.showRedLog(getPackageName(), "Contents Mode is wrong !!!");
			break;
		}
	}
}
