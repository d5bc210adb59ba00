/*
 * Stand-in: 안드로이드의 런처. 앱의 호스트 Robolectric 안에서 manifest 의 런처 화면 MainActivity 를 띄운다.
 * 마켓 결제 서비스 자리에는 StandInMarket 을 건네고, 각 화면에 보이는 글자를 출력한다.
 * 실행: mvn -q test-compile exec:java (README)
 */
package com.lk2.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInMarket;
import com.dortelin.fortune.common.lovematching2013.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "MarketBillingService"), new StandInMarket());

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		show(main);

		// 처음 시작하면 MainActivity 가 여는 화면 (복원)
		Intent next = shadowOf(main).getNextStartedActivity();
		while (next != null) {
			// Each started activity is built and set up on its own while the one that started it
			// stays resumed, unlike Android, which pauses the calling activity when it starts
			// another and keeps it on a back stack.
			Activity activity = Robolectric.buildActivity(classOf(next), next).setup().get();
			show(activity);
			if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
				print("  (대화상자)", ShadowDialog.getLatestDialog().getWindow().getDecorView());
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("  (토스트) " + ShadowToast.getTextOfLatestToast());
			System.out.println("  " + (activity.isFinishing() ? "화면 닫힘" : "화면 열림"));
			next = shadowOf(activity).getNextStartedActivity();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " : " + activity.getTitle());
		print("", activity.getWindow().getDecorView());
	}

	// 보이는 뷰의 글자와 설명을 출력
	private static void print(String prefix, View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(prefix + "  " + ((TextView) view).getText());
		else if (view.getContentDescription() != null)
			System.out.println(prefix + "  [" + view.getContentDescription() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(prefix, ((ViewGroup) view).getChildAt(i));
	}
}
