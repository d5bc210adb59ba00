package com.dortelin.fortune.common.lovematching2013;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * 화면 종료 시 뷰 트리의 이미지를 해제하여 메모리를 돌려준다
 */
public class RecycleUtils {

	public static void recursiveRecycle(View root) {
		if (root == null)
			return;

		root.setBackgroundDrawable(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
				recursiveRecycle(group.getChildAt(i));

			// AdapterView 는 removeAllViews 를 지원하지 않음
			if (!(root instanceof AdapterView))
				group.removeAllViews();
		}

		if (root instanceof ImageView)
			((ImageView) root).setImageDrawable(null);
	}
}
