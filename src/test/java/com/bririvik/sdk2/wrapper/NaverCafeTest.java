package com.bririvik.sdk2.wrapper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;
import com.naver.glink.android.sdk.Glink;

import org.junit.Test;

public class NaverCafeTest extends RunningApp {
	@Test
	public void noticeOpensTheCafeAndTheUserIdIsHandedOn() {
		Host.send("{\"func\":\"reqShowNotice\"}");
		Intent cafe = Host.outsideIntents.get(Host.outsideIntents.size() - 1);
		assertEquals(Intent.ACTION_VIEW, cafe.getAction());
		assertEquals("m.cafe.naver.com", cafe.getData().getHost());

		PictoSDKWrapper.getInstance().syncGameUserId("player-7");
		assertEquals("player-7", Glink.sGameUserId);
	}
}
