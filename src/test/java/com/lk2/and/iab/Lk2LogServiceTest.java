/*
 * Tests Lk2LogService, which MainActivity starts when a Lk2DataManager record file is waiting.
 * When the log server can be reached, the record arrives there and the file is deleted. When it
 * cannot, the file is kept for the next start. Each test runs the service through Robolectric and
 * waits until it stops itself.
 */
package com.lk2.and.iab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dortelin.fortune.common.lovematching2013.MainActivity;
import com.dortelin.fortune.common.lovematching2013.R;
import com.dortelin.fortune.common.lovematching2013.save.UserInfoSave;
import com.lk2.stub.LogServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class Lk2LogServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Intent started;

	// 기록이 남아 있으면 MainActivity 가 시작할 때 전송 서비스를 시작한다
	@Before
	public void startWithWaitingRecord() {
		UserInfoSave.setIsRestore(app, true);
		// This record line is the one the server test expects, as comma-separated fields.
		Lk2DataManager.setUserInfoSaveToFile(app, "com.lk2.anod.jjacjjac", "pluszone.talisman.no1", "1", "Nexus", "4.2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		started = shadowOf(main).getNextStartedService();
		assertEquals(Lk2LogService.class.getName(), started.getComponent().getClassName());
	}

	// 안드로이드처럼 서비스를 실행하고 스스로 멈출 때까지 기다린다
	private void runService() throws InterruptedException {
		// The test polls up to 100 times at 50 ms, so the service has about five seconds of real
		// time to stop itself.
		Lk2LogService service = Robolectric.buildService(Lk2LogService.class, started).create().startCommand(0, 1).get();
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++)
			Thread.sleep(50);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void recordsReachTheLogServerAndTheFileIsRemoved() throws Exception {
		// The port is taken from log_server_address, so the local LogServer listens where the
		// service sends.
		LogServer server = new LogServer(URI.create(app.getString(R.string.log_server_address)).getPort());
		try {
			runService();
			assertEquals(1, server.records().size());
			// Only the end of the line is checked: the saved fields in order, after a prefix the
			// test does not check.
			assertTrue(server.records().get(0).endsWith(",com.lk2.anod.jjacjjac,pluszone.talisman.no1,1,Nexus,4.2"));
			assertFalse(Lk2DataManager.isFileExist(app));
		} finally {
			// Stopping in finally releases the port even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void unreachableServerKeepsTheFileForTheNextStart() throws Exception {
		// No server is started, so sending fails and the record must still be in the file.
		runService();
		assertTrue(Lk2DataManager.getUserInfoLoadFromFile(app).contains("pluszone.talisman.no1"));
	}
}
