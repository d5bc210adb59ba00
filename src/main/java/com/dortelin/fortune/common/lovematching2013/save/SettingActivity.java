/*
 * Edits two stored profiles, one for the user and one for the partner, in a single form backed by
 * UserInfoSave files. The form starts on the user's profile. Pressing the select-user button or
 * the next/save button runs save, and only when the required fields are filled does it flip to the
 * other profile, swap the button images, and reload the form from that profile's file or reset it.
 * The date and time pickers write formatted text into the birthday and birth-time fields, which
 * save later reads back as plain strings.
 */
package com.dortelin.fortune.common.lovematching2013.save;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dortelin.fortune.common.lovematching2013.R;
import com.lk2.app.library.Lk2Util;
import com.lk2.lib.ui.Lk2SlideToggle;

import java.util.Calendar;

public class SettingActivity extends Activity{
	
	/**
	 * True while the user's own profile is shown. switching toggles it together with switch_Type,
	 * and the two must stay in step because switch_Type picks the file that save and load work on.
	 */
	boolean switchButton = true;
	/**
	 * Profile key passed to UserInfoSave; starting at TYPE_MINE makes the first load show the
	 * user's profile.
	 */
	String switch_Type = UserInfoSave.TYPE_MINE;
	
	
	View navigation;
	ImageButton home_btn;
	
	
	ImageButton select_user_btn;
	
	
	View userInfoView;
	
	EditText name_field;
	
	View sexToggleView;
	Lk2SlideToggle sex_toggle;
	
	TextView birth_day_field;
	ImageButton birth_day_input_btn;
	
	TextView birth_time_field;
	ImageButton birth_time_input_btn;
	
	
	View solarCheckToggleView;
	Lk2SlideToggle solar_toggle;
	
	View leapMonthToggleView;
	Lk2SlideToggle leap_month_toggle;
	
	ImageView name_title_bg,sex_title_bg,birth_title_bg,solar_title_bg,leapmonth_title_bg;
	ImageButton finish_btn;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		
		//navigation bar
		navigation = findViewById(R.id.setting_navi_view);
		TextView titleView = (TextView)navigation.findViewById(R.id.navi_title);
		titleView.setText("사용자 설정");
		home_btn = (ImageButton)navigation.findViewById(R.id.navi_btn_home);
		
		
		
		//사용자 선택 버튼
		select_user_btn = (ImageButton)findViewById(R.id.setting_select_user_btn);
		// Both this button and the finish button call switching, so a change of profile always
		// tries to save the visible one first.
		select_user_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switching();
			}
		});
		
		
		//입력 프로필
		userInfoView = findViewById(R.id.setting_info_view);
		
		//이름
		name_field = (EditText)userInfoView.findViewById(R.id.setting_editText_name);
		
		//성별
		sexToggleView = userInfoView.findViewById(R.id.setting_sex_toggle_view);
		sex_toggle = (Lk2SlideToggle)sexToggleView.findViewById(R.id.setting_sex_check_slideButton);

		//생년월일
		birth_day_field = (TextView)userInfoView.findViewById(R.id.setting_textView_birthday);
		birth_day_input_btn = (ImageButton)userInfoView.findViewById(R.id.setting_button_input_birth);
		birth_day_input_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
		
		//생시
		birth_time_field = (TextView)userInfoView.findViewById(R.id.setting_textView_birth_time);
		birth_time_input_btn= (ImageButton)userInfoView.findViewById(R.id.setting_button_input_birth_time);
		birth_time_input_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimeDialog();
			}
		});
		
		//양력
		solarCheckToggleView = userInfoView.findViewById(R.id.setting_solar_toggle_view);
		solar_toggle = (Lk2SlideToggle)solarCheckToggleView.findViewById(R.id.setting_solar_check_slideButton);
		

		//윤달
		leapMonthToggleView = userInfoView.findViewById(R.id.setting_leap_month_toggle_view);
		leap_month_toggle = (Lk2SlideToggle)leapMonthToggleView.findViewById(R.id.setting_leap_month_slideButton);
		
		//layout name image
		name_title_bg = (ImageView)userInfoView.findViewById(R.id.profile_name_field);
		sex_title_bg = (ImageView)userInfoView.findViewById(R.id.profile_sex_field);
		birth_title_bg = (ImageView)userInfoView.findViewById(R.id.profile_birth_field);
		solar_title_bg = (ImageView)userInfoView.findViewById(R.id.profile_solar_field);
		leapmonth_title_bg = (ImageView)userInfoView.findViewById(R.id.profile_leapmonth_field);
		
		//다음/저장 버튼
		finish_btn = (ImageButton)userInfoView.findViewById(R.id.setting_next_button);
		
		//1. 리스너 설정  2. 사용자 데이터 로드
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	//1. 리스너 설정  2. 사용자 데이터 로드
	private void init(){
		//다음/저장 버튼: 저장 후 사용자 전환
		finish_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switching();
			}
		});
		
		home_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes back without calling save, so edits made since the last switch are not
				// written.
				onBackPressed();
			}
		});
		
		load();
		
	}
	
	//날짜 피커 다이얼로그
	private void showDateDialog(){
		
		// The picker opens on today's date, not on the stored birthday.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this,this.mDateSetListener,c.get(Calendar.YEAR), 
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String temp_year = String.valueOf(year);
			// DatePicker months are zero-based, so 1 is added, and single digits get a leading
			// zero; year 2013, month index 2, day 5 gives "2013.03.05", the dotted form URLmanager
			// strips back to 20130305.
			String temp_month = String.valueOf(monthOfYear+1);
			String temp_day = String.valueOf(dayOfMonth);
			if(temp_month.length() < 2){
				temp_month = "0"+temp_month;
			}
			if(temp_day.length() < 2){
				temp_day = "0"+temp_day;
			}
			birth_day_field.setText(temp_year + "." + temp_month+"." + temp_day);
			
		}
		
	};
	
	//시간 피커 다이얼로그
	private void showTimeDialog(){
		
		Calendar c = Calendar.getInstance();
		new TimePickerDialog(this,this.mTimeSetListener,
				c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),true).show();
		
	}
	
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener(){

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String temp_hour =String.valueOf(hourOfDay);
			String temp_m = String.valueOf(minute);
			if(temp_hour.length() < 2){
				temp_hour = "0"+temp_hour;
			}
			if(temp_m.length() < 2){
				temp_m = "0"+temp_m;
			}
			birth_time_field.setText(temp_hour + ":" + temp_m);
			
		}
		
	};
	
	
	//사용자 스위칭
	private void switching(){
		// Nothing switches unless save succeeds, so the form cannot leave a profile whose name,
		// birthday or birth time is empty.
		if(save()){
			// Moving from the user to the partner shows the save image on the finish button;
			// moving back restores the next image.
			if(switchButton){
				switchButton = false;
				switch_Type = UserInfoSave.TYPE_PARTNER;
				select_user_btn.setImageResource(R.drawable.setting_btn_2);
				finish_btn.setImageResource(R.drawable.setting_save_btn);
			}
			else{
				switchButton = true;
				switch_Type = UserInfoSave.TYPE_MINE;
				select_user_btn.setImageResource(R.drawable.setting_btn_1);
				finish_btn.setImageResource(R.drawable.setting_next_btn);
			}
			// Reloads from the newly selected profile's file so values typed for the previous
			// profile do not carry over.
			load();
		}
	}
	
	//사용자 정보 저장하기
	private boolean save() {
		boolean saved = false;
		
		String name = name_field.getText().toString();
		String sex = "";
		String birthday = birth_day_field.getText().toString();
		String birthTime = birth_time_field.getText().toString();
		String solar = "";
		String leap_month = "";
		
		// Toggles are stored as the text "true" or "false", which load turns back into booleans
		// with Boolean.valueOf.
		if(sex_toggle.isChecked())
			sex = "true";
		else
			sex = "false";
		
		if(solar_toggle.isChecked())
			solar = "true";
		else
			solar = "false";
		
		if(leap_month_toggle.isChecked())
			leap_month = "true";
		else
			leap_month = "false";
		
		
		// Only the three text fields are checked, since the toggles always hold a value.
		if(name.length() > 0 && birthday.length() > 0 && birthTime.length() > 0){
			//save 하기
			
			Lk2Util.showRedLog(this.getClass().getName(), switch_Type + "," + name + "," + sex +","+ birthday + "," +birthTime + "," + solar +"," + leap_month);
			
			// An existing file is deleted before writing because setUserInfoSaveToFile opens it in
			// append mode; without removal a second record would follow the first and the comma
			// split on load would return more than six items.
			if(!UserInfoSave.isFileExist(this.getApplicationContext(), switch_Type)){
				UserInfoSave.setUserInfoSaveToFile(this.getApplicationContext(), switch_Type, name, sex, birthday, birthTime, solar, leap_month);
			}else{
				UserInfoSave.fileRemove(this.getApplicationContext(), switch_Type);
				UserInfoSave.setUserInfoSaveToFile(this.getApplicationContext(), switch_Type, name, sex, birthday, birthTime, solar, leap_month);
			}
			saved = true;
			Lk2Util.showToast(getApplicationContext(), "사용자 정보를 저장합니다.");
		}else{
			Lk2Util.showToast(getApplicationContext(), "미입력 정보가 있습니다.");
		}
		
		return saved;
	}

	
	//사용자 정보 로드
	private void load(){
		// Load in the saved data
		if(UserInfoSave.isFileExist(this.getApplicationContext(), switch_Type)){
			// Items are read by position in the order save writes them: name, sex, birthday, birth
			// time, solar, leap month.
			String[] data = UserInfoSave.getUserInfoLoadFromFile(this.getApplicationContext(), switch_Type);
			
			name_field.setText(data[0]);
			sex_toggle.setChecked(Boolean.valueOf(data[1]));
			birth_day_field.setText(data[2]);
			birth_time_field.setText(data[3]);
			solar_toggle.setChecked(Boolean.valueOf(data[4]));
			
			
			leap_month_toggle.setChecked(Boolean.valueOf(data[5]));
			
			for(int i = 0; i < data.length;i++){
				Lk2Util.showRedLog(this.getClass().getName(), data[i]);
			}
			
		}else{
			// No file exists yet for this profile, for example on the first visit to the partner
			// profile, so defaults are shown.
			formReset();
		}
	}
	
	
	/**
	 * Defaults are blank text fields with all three toggles on.
	 */
	private void formReset(){
		name_field.setText("");
		sex_toggle.setChecked(true);
		birth_day_field.setText("");
		birth_time_field.setText("");
		solar_toggle.setChecked(true);
		leap_month_toggle.setChecked(true);
	}
	
	@Override
	@SuppressWarnings({ "deprecation", "static-access" })
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == event.KEYCODE_MENU){
			
		}else if(keyCode == event.KEYCODE_BACK){
			// The back key behaves like the home button.
			home_btn.performClick();
		}
		
		return false;
	}
}
