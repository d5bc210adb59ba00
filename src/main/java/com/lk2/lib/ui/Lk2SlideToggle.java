package com.lk2.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * 슬라이딩 드로어(손잡이 slideHandle, 내용 slideContentLayout)를 토글 버튼으로 사용
 * 열려 있으면 체크된 상태
 */
public class Lk2SlideToggle extends SlidingDrawer {

	public Lk2SlideToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isChecked() {
		return isOpened();
	}

	public void setChecked(boolean checked) {
		if (checked)
			open();
		else
			close();
	}
}
