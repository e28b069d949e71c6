package com.bririvik.sdk2.connector;

import static org.junit.Assert.assertEquals;

import com.bririvik.host.Host;
import com.bririvik.host.RunningApp;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class FacebookSocialTest extends RunningApp {
	@After
	public void signOut() {
		Host.send("{\"func\":\"logout\"}");
	}

	private static void signIn() throws Exception {
		assertEquals(1, send("{\"func\":\"reqLogin\",\"params\":{\"type\":4}}").getInt("procResCode"));
	}

	@Test
	public void friendsListJoinsEveryPage() throws Exception {
		String strRequest = "{\"func\":\"reqGetFbFriendsList\",\"params\":{\"friendsType\":\"/me/friends\",\"width\":50,\"height\":50}}";
		assertEquals(-1, send(strRequest).getInt("procResCode"));
		signIn();
		JSONArray friends = send(strRequest).getJSONObject("result").getJSONArray("friendsList");
		assertEquals(5, friends.length());
		assertEquals("100000000000006", friends.getJSONObject(4).getString("id"));
	}

	@Test
	public void gameRequestGoesToTheRecipientsOrTheFilteredFriends() throws Exception {
		signIn();
		JSONObject sent = send("{\"func\":\"reqFbGameRequest\",\"params\":{\"msg\":\"Help me!\",\"filter\":0,\"recipientList\":[\"100000000000003\"]}}");
		assertEquals(1, sent.getInt("procResCode"));
		assertEquals("[\"100000000000003\"]", sent.getJSONObject("result").getJSONArray("recipientList").toString());

		JSONArray players = send("{\"func\":\"reqFbGameRequest\",\"params\":{\"msg\":\"Play!\",\"filter\":1}}").getJSONObject("result").getJSONArray("recipientList");
		assertEquals("[\"100000000000002\",\"100000000000004\",\"100000000000006\"]", players.toString());

		GameRequestDialog.sCancelNext = true;
		assertEquals(-3, send("{\"func\":\"reqFbGameRequest\",\"params\":{\"msg\":\"Play!\",\"filter\":2}}").getInt("procResCode"));
	}

	@Test
	public void appInviteAndPhotoShare() throws Exception {
		signIn();
		assertEquals(1, send("{\"func\":\"reqFbAppInvite\",\"params\":{\"msg\":\"Join me\",\"promo_code\":\"SOUL77\"}}").getInt("procResCode"));
		assertEquals("SOUL77", AppInviteDialog.sSent.get(AppInviteDialog.sSent.size() - 1).mPromotionCode);

		JSONObject shared = send("{\"func\":\"reqFbSharePhoto\",\"params\":{}}");
		assertEquals("reqFbSharePhoto", shared.getString("func"));
		assertEquals(1, shared.getInt("procResCode"));
	}
}
