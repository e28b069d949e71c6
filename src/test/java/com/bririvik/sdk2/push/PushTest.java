package com.bririvik.sdk2.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;
import com.bririvik.host.SdkServer;
import com.bririvik.sdk2.gcm.GCMResponseOnClick;
import com.bririvik.sdk2.gcm.PictoGCM;
import com.bririvik.soulproject.google.gl.AppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

public class PushTest extends RunningApp {
	/** The device hands a received push message to the app's listener service. */
	private List<Notification> receive(String strTicker, String strTitle, String strMsg, String strPopup) throws Exception {
		Intent push = new Intent(m_activity, PictoGcmListenerService.class).putExtra("from", "granbuster")
				.putExtra("ticker", URLEncoder.encode(strTicker, "UTF-8")).putExtra("title", URLEncoder.encode(strTitle, "UTF-8"))
				.putExtra("msg", URLEncoder.encode(strMsg, "UTF-8")).putExtra(PictoGCM.GCM_POP_UP, strPopup)
				.putExtra(PictoGCM.GCM_ON_CLICK, "http://127.0.0.1:18080/event/gift.html");
		m_activity.startService(push);
		Host.run(0);
		return shadowOf((NotificationManager) m_activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void pushShowsTheLatestMessageWhoseClickOpensItsPageThenTheGame() throws Exception {
		receive("New gift", "Soul Project", "Your gift has arrived", "0");
		List<Notification> notifications = receive("Event", "Soul Project", "Double gold & 50% off", "0");
		Notification notification = notifications.get(notifications.size() - 1);
		assertEquals("Event", notification.tickerText.toString());
		assertEquals("Soul Project", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Double gold & 50% off", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));

		m_activity.startActivity(shadowOf(notification.contentIntent).getSavedIntent());
		Host.run(0);
		assertTrue(SdkServer.requests.contains("/event/gift.html"));
		assertTrue(Host.screens.get(Host.screens.size() - 1).get() instanceof AppActivity);
		assertNull(Host.screen(GCMResponseOnClick.class));

		notification.deleteIntent.send();
		Host.run(0);
		assertTrue(m_activity.getSharedPreferences(PushMsgBox.PREF_NAME, Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void popupOnlyWhenAskedAndNothingWhenOffOrEmpty() throws Exception {
		int nShown = receive("Hi", "Raid", "Boss appeared", "1").size();
		TextView title = ShadowToast.getLatestToast().getView().findViewById(m_activity.getResources().getIdentifier("picto_gcm_popup_title", "id", m_activity.getPackageName()));
		assertEquals("Raid", title.getText().toString());

		assertEquals(nShown, receive("", "", "", "0").size());
		m_activity.getSharedPreferences("Cocos2dxPrefsFile", Activity.MODE_PRIVATE).edit().putBoolean("Option_Alarm", false).commit();
		assertEquals(nShown, receive("Hi", "Raid", "Boss appeared again", "0").size());
	}

	@Test
	public void severalLinesGiveTheInboxStyle() {
		PictoGCM.showNotification(m_activity, 0, android.R.drawable.ic_dialog_info, 0, "3 new", "Soul Project", "You've got message!",
				new String[] {"c", "b", "a"}, 3, new Bundle(), null, 7);
		Notification notification = shadowOf((NotificationManager) m_activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals(3, notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
		assertEquals("3 new messages", notification.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
		assertEquals("You've got message!", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
	}

	@Test
	public void messageBoxKeepsTheNewestTen() {
		PushMsgList list = null;
		for (int i = 0; i < 12; i++) {
			list = PushMsgBox.getMsgList(m_activity, "m" + i);
		}
		assertEquals(12, list.mUnreadCnt);
		assertEquals(10, list.mMsgList.length);
		assertEquals("m11", list.mMsgList[0]);
		assertEquals("m10", list.mMsgList[1]);
		assertEquals("m2", list.mMsgList[9]);
	}

	@Test
	public void sendGcmPostsToThePushPage() throws Exception {
		PictoGCM.sendGCM("0A0B0C0D0E0F", "Hi", "Soul Project", "Come & play 100%");
		for (int i = 0; i < 100 && SdkServer.pushMessages.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals("0A0B0C0D0E0F", SdkServer.pushMessages.get(0).get("deviceID"));
		assertEquals("Soul Project", SdkServer.pushMessages.get(0).get("title"));
		assertEquals("Come & play 100%", SdkServer.pushMessages.get(0).get("msg"));
	}
}
