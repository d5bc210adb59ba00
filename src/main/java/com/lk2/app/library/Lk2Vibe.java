package com.lk2.app.library;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

public class Lk2Vibe {
	Handler mHandler = new Handler();
	Context mContext;
	Vibrator vibe;
	public Lk2Vibe(Context context){
		this.mContext = context;
		vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	//진동 패턴 : 0.05초 대기, 0.5초 진동, 0.1초 대기, 0.5초 진동 (반복 없음)
	public void vibeOn(){
		// A repeat index of -1 plays the 1150 ms pattern once.
		vibe.vibrate(new long[]{50,500,100,500} , -1 );
	}
	
	//repeat 는 패턴에서 반복을 시작할 위치, timeSec 초 후 진동 해제
	public void vibeOnRepeat(int repeat, long timeSec){
		// The repeat index points into the four-entry pattern, so it must be below 4.
		int r = repeat;
		//음수면 1로 보정
		if(r < 0){
			// A negative index becomes 1, so vibration loops from the first 500 ms buzz.
			r = 1;
		}
		vibe.vibrate(new long[]{50,500,100,500} , r);
		
		// The repeat never ends by itself, so cancel after timeSec*1000 ms on this Handler's
		// thread.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				vibe.cancel();	
			}
		}, timeSec * 1000);
		
	}

}
