/*
 * Tests SettingActivity's two-step form: my profile first, then my partner's. The next button
 * saves each step through UserInfoSave as a string array. Date and time come from picker dialogs,
 * and the switches are Lk2SlideToggle, which counts as checked when its drawer is open. The tests
 * also check that an incomplete form is not saved and that home and back both finish the screen.
 */
package com.dortelin.fortune.common.lovematching2013.save;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dortelin.fortune.common.lovematching2013.R;
import com.lk2.lib.ui.Lk2SlideToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static String text(SettingActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void entersMyProfileThenPartnerAndLoadsThemAgain() {
		SettingActivity screen = open();
		((EditText) screen.findViewById(R.id.setting_editText_name)).setText("홍길동");
		((Lk2SlideToggle) screen.findViewById(R.id.setting_sex_check_slideButton)).setChecked(false);
		((Lk2SlideToggle) screen.findViewById(R.id.setting_leap_month_slideButton)).setChecked(false);

		screen.findViewById(R.id.setting_button_input_birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 0 with day 9 is shown as 1985.01.09, zero-padded.
		date.updateDate(1985, 0, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker's result reaches the text views through posted work, so the looper is idled
		// before the next step.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.setting_button_input_birth_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hour 7 and minute 5 are shown zero-padded as 07:05.
		time.updateTime(7, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1985.01.09", text(screen, R.id.setting_textView_birthday));
		assertEquals("07:05", text(screen, R.id.setting_textView_birth_time));

		// 다음: 내 정보 저장 후 상대방 입력 화면 (빈 양식)
		screen.findViewById(R.id.setting_next_button).performClick();
		// The array holds the name, the birthday and the time. The two toggles that were unchecked
		// are saved as "false", and the untouched solar toggle as "true".
		assertArrayEquals(new String[] { "홍길동", "false", "1985.01.09", "07:05", "true", "false" },
				UserInfoSave.getUserInfoLoadFromFile(screen, UserInfoSave.TYPE_MINE));
		// After my profile is saved, the form is cleared for the partner.
		assertEquals("", text(screen, R.id.setting_editText_name));

		((EditText) screen.findViewById(R.id.setting_editText_name)).setText("성춘향");
		((TextView) screen.findViewById(R.id.setting_textView_birthday)).setText("1986.02.10");
		((TextView) screen.findViewById(R.id.setting_textView_birth_time)).setText("23:30");
		screen.findViewById(R.id.setting_next_button).performClick();
		assertEquals("성춘향", UserInfoSave.getUserInfoLoadFromFile(screen, UserInfoSave.TYPE_PARTNER)[0]);
		// After the partner is saved, the form goes back to my saved profile.
		assertEquals("홍길동", text(screen, R.id.setting_editText_name));

		SettingActivity again = open();
		// A new screen reloads my profile, including each toggle's checked state.
		assertEquals("1985.01.09", text(again, R.id.setting_textView_birthday));
		assertFalse(((Lk2SlideToggle) again.findViewById(R.id.setting_sex_check_slideButton)).isChecked());
		assertTrue(((Lk2SlideToggle) again.findViewById(R.id.setting_solar_check_slideButton)).isChecked());
	}

	@Test
	public void missingFieldIsNotSaved() {
		SettingActivity screen = open();
		((EditText) screen.findViewById(R.id.setting_editText_name)).setText("홍길동");
		((TextView) screen.findViewById(R.id.setting_textView_birthday)).setText("1985.01.09");
		screen.findViewById(R.id.setting_next_button).performClick();

		assertEquals("미입력 정보가 있습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfoSave.isFileExist(screen, UserInfoSave.TYPE_MINE));
		// 입력한 것은 양식에 남는다
		assertEquals("홍길동", text(screen, R.id.setting_editText_name));
		assertEquals("1985.01.09", text(screen, R.id.setting_textView_birthday));
	}

	@Test
	public void homeAndBackLeaveTheScreen() {
		SettingActivity screen = open();
		screen.findViewById(R.id.navi_btn_home).performClick();
		assertTrue(screen.isFinishing());

		SettingActivity other = open();
		// The key event is passed straight to onKeyDown, so back handling is tested without the
		// input system.
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}
}
