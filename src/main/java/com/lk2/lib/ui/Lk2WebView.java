/*
 * A WebView that enables JavaScript and wide-viewport layout, and keeps pages under a fixed URL
 * prefix or the bundled error page inside the view. Any other URL is handed to an external
 * ACTION_VIEW activity, a load error swaps in the error page, and a progress dialog is shown while
 * pages load. Every constructor calls init and then stores the context. The anonymous clients read
 * mContext only when their callbacks fire, which happens after the constructor has set it.
 */
package com.lk2.lib.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lk2.app.library.Lk2Util;

public class Lk2WebView extends WebView {

	private static final String CHECKURL = "http://app.example";

	private static final String EXCEPTION_URL = "file:///android_asset/error.html";

	private ProgressDialog mProgressDialog;

	private Context mContext;
	
	public Lk2WebView(Context context) {
		super(context);
		init(context);
		mContext = context;
	}

	public Lk2WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		mContext = context;
	}

	public Lk2WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Lk2WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		init(context);
		mContext = context;
	}

	public void init(Context context) {
		// The dialog is built from the view's context and is only shown or dismissed by
		// onProgressChanged below.
		mProgressDialog = new ProgressDialog(context);

		getSettings().setJavaScriptEnabled(true);
		getSettings().setSupportZoom(false);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);

		setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Lk2Util.showRedLog(context.getClass().getName(), "error 처리");
				// The error page's URL passes the prefix check in shouldOverrideUrlLoading, so it
				// loads inside this view.
				loadUrl(EXCEPTION_URL);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Lk2Util.showRedLog("com.lk2.lib.ui", "url check : "
						+ CHECKURL);

				// Own pages stay in the view; other links open in an external app
				if (url.startsWith(CHECKURL)
						|| url.startsWith(EXCEPTION_URL)) {
					return false;
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					// Starting an activity from a context that is not an Activity requires
					// FLAG_ACTIVITY_NEW_TASK.
					if (!(mContext instanceof Activity))
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						mContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Lk2Util.showRedLog("com.lk2.lib.ui", "실행할 앱이 없음 : " + url);
					}
					// Returning true stops the WebView from loading the URL itself, even when no
					// app could handle it.
					return true;
				}
			}
		});

		setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(view != null){
					// Any progress below 100 shows the dialog. It is dismissed only when progress
					// reaches exactly 100 while it is showing.
					if (newProgress < 100) {
						mProgressDialog.setMessage("Loading...");
						mProgressDialog.show();
					} else if (newProgress == 100) {
						if(mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
					}
				}
			}

		});

	}
}
