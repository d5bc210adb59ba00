/*
 * Uploads the saved purchase record to the log server on a background thread, one upload per start
 * command. send reads the record through Lk2DataManager, posts it as a form together with the
 * package name, and deletes the file only on HTTP 200.
 */
package com.lk2.and.iab;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lk2.app.library.Lk2Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Lk2DataManager 가 temp.dat 에 모아 둔 구매 기록을 ServerRequest 의 로그 서버로 전송
 * 서버가 받으면 파일을 지우고, 실패하면 남겨 두어 다음 시작 때 다시 보낸다
 */
public class Lk2LogService extends Service {
	private static final String TAG = "Lk2LogService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// 네트워크 작업은 별도 스레드에서, 끝나면 서비스 종료
		new Thread(new Runnable() {
			public void run() {
				send();
				// stopSelf(startId) stops the service only if no newer start arrived meanwhile, so
				// overlapping starts each finish their upload.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void send() {
		String data = Lk2DataManager.getUserInfoLoadFromFile(getApplicationContext());
		if (data == null)
			return;

		ServerRequest server = ServerRequest.getInstance();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(server.getAddress()).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Both values are URL-encoded as UTF-8, so spaces, ampersands and equals signs inside
			// the data cannot break the form fields.
			out.write(("packageName=" + URLEncoder.encode(server.getPackageName(), "UTF-8") + "&data="
					+ URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();

			// Any other status, such as 201 or 500, keeps the file.
			if (code == HttpURLConnection.HTTP_OK) {
				Lk2DataManager.fileRemove(getApplicationContext());
				Lk2Util.showRedLog(TAG, "구매 기록 전송 완료");
			} else {
				Lk2Util.showRedLog(TAG, "구매 기록 전송 실패 : " + code);
			}
		} catch (IOException e) {
			Lk2Util.showRedLog(TAG, "구매 기록 전송 실패 : " + e.getMessage());
		}
	}
}
