/*
 * Tests Lk2LibTestActivity's alarm. button1 schedules a repeating alarm at 09:57:10, still in the
 * future, every 10000 ms. Firing the alarm's PendingIntent posts notification 1234 titled "title",
 * whose tap intent opens the same activity, and takes a wake lock that turns the screen on. After
 * 50 seconds of looper time no alarm is left scheduled.
 */
package com.lk2.app.lib.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;

import com.lk2.lib.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class Lk2LibTestActivityTest {

	@Test
	public void firstAlarmPostsTheNotificationAndStopsAfterFiftySeconds() throws Exception {
		Lk2LibTestActivity screen = Robolectric.buildActivity(Lk2LibTestActivity.class).setup().get();
		screen.findViewById(R.id.button1).performClick();

		AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.getTriggerAtMs());
		// Times are compared as seconds of the day: 9×3600 + 57×60 + 10 = 35830.
		assertEquals(9 * 3600 + 57 * 60 + 10, trigger.get(Calendar.HOUR_OF_DAY) * 3600 + trigger.get(Calendar.MINUTE) * 60
				+ trigger.get(Calendar.SECOND));
		// For this to hold when 09:57:10 has already passed today, the trigger must fall on a
		// later day.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertEquals(10000, alarm.getIntervalMs());

		// The PendingIntent is sent by hand instead of advancing the clock to the trigger time.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(1234);
		assertEquals("title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(Lk2LibTestActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// 화면이 꺼져 있어도 알림이 화면을 켠다
		int lockFlags = ReflectionHelpers.getField(ShadowPowerManager.getLatestWakeLock(), "mFlags");
		assertEquals(PowerManager.ACQUIRE_CAUSES_WAKEUP, lockFlags & PowerManager.ACQUIRE_CAUSES_WAKEUP);

		// The alarm is gone after 50 seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}
}
