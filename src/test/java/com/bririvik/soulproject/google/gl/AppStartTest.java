package com.bririvik.soulproject.google.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bririvik.sdk2.PictoSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void startLoadsSettings() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		assertEquals("GG", PictoSDK.getInstance().getMarketCode());
	}
}
