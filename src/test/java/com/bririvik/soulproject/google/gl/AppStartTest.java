package com.bririvik.soulproject.google.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.activity.IntroActivity;
import com.bririvik.sdk2.def.Intro;
import com.bririvik.sdk2.receiver.MultiInstallReferrerReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends RunningApp {
	@Test
	public void startCreatesTheWrapperWithTheSettingsXml() throws Exception {
		assertFalse(m_activity.isFinishing());
		assertEquals("SOULPROJECT", PictoSDK.getInstance().getServiceCode());
		assertEquals("GG", PictoSDK.getInstance().getMarketCode());
		assertEquals("1.0.2", send("{\"func\":\"getGameVersion\"}").getJSONObject("result").getString("ver"));
	}

	/** A build whose settings can't be read: they are looked up under another package. */
	static class UnsetActivity extends AppActivity {
		@Override
		public String getPackageName() {
			return "com.example.unset";
		}
	}

	@Test
	public void unreadableSettingsFinishTheActivity() throws Exception {
		resetSdk();
		AppActivity activity = Robolectric.buildActivity(UnsetActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertFalse(PictoSDK.getInstance().isSettingLoaded());
	}

	@Test
	public void installReferrerReachesTheSdk() {
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=cafe");
		new MultiInstallReferrerReceiver().onReceive(m_activity, intent);
		assertEquals("utm_source=cafe", PictoSDK.getInstance().getGoogleMarketReferrer());
	}

	@Test
	public void introLogoEndsWithMessage200() throws Exception {
		PictoSDK.getInstance().showIntroLogoActivity(Intro.AgencyType.PICTO_KOCCA_LOGO);
		Host.run(3000);
		assertNull(Host.screen(IntroActivity.class));
		assertTrue(logged("PictoWrapper", "Intro logo finished."));
	}

	@Test
	public void introRatingsEndWithMessage201() throws Exception {
		PictoSDK.getInstance().showIntroRatingsActivity(Intro.RatingsAgeType.AGE12,
				Intro.RatingsContentsFlag.FEAR | Intro.RatingsContentsFlag.VIOLENCE);
		Host.run(0);
		assertNotNull(Host.screen(IntroActivity.class));
		Host.run(2000);
		assertNull(Host.screen(IntroActivity.class));
		assertTrue(logged("PictoWrapper", "Intro ratings finished."));
	}
}
