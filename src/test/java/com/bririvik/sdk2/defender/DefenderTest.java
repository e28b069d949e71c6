package com.bririvik.sdk2.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

public class DefenderTest extends RunningApp {
	@Test
	public void plainDeviceRunsTheCheckerUntilReleased() throws Exception {
		Defender.Run();
		Thread checker = Defender.m_RootingChecker;
		Thread.sleep(200);
		Host.run(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(checker.isAlive());
		Defender.Release();
		checker.join(2000);
		assertFalse(checker.isAlive());
	}

	@Test
	public void rootedDeviceEndsTheGame() throws Exception {
		ShadowBuild.setTags("test-keys");
		Defender.Run();
		AlertDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(20);
			Host.run(0);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals("루팅폰 감지!", ((ShadowAlertDialog) Shadow.extract(dialog)).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(0);
		assertTrue(m_activity.isFinishing());
	}
}
