package com.bririvik.sdk2.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;

import com.bririvik.customdialog.PictoCustomDialog;
import com.bririvik.host.Host;
import com.bririvik.host.NativeGameShadow;
import com.bririvik.host.RunningApp;
import com.bririvik.soulproject.google.gl.R;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GoogleGamesTest extends RunningApp {
	@After
	public void signOut() {
		Host.send("{\"func\":\"logout\"}");
	}

	private static void signIn() throws Exception {
		assertEquals(1, send("{\"func\":\"reqLogin\",\"params\":{\"type\":3}}").getInt("procResCode"));
	}

	/** Opens the Games screen of the launch code and answers it through the main activity. */
	private JSONObject launch(int nLaunchCode, int nResultCode, Intent data) throws Exception {
		int nBefore = NativeGameShadow.results.size();
		assertEquals(null, Host.send("{\"func\":\"reqLaunchSocialFunc\",\"params\":{\"launchCode\":" + nLaunchCode + "}}"));
		Intent screen = Host.outsideIntents.remove(Host.outsideIntents.size() - 1);
		shadowOf(m_activity).receiveResult(screen, nResultCode, data);
		return new JSONObject(Host.awaitResult(nBefore));
	}

	@Test
	public void achievementsAndScoresNeedTheGoogleLogin() throws Exception {
		JSONObject refused = send("{\"func\":\"gpgUnlockAchiev\",\"params\":{\"gpgItemId\":\"first_win\"}}");
		assertEquals(-1, refused.getInt("procResCode"));
		assertEquals("G+ login first.", refused.getString("resMsg"));

		signIn();
		assertEquals(1, send("{\"func\":\"gpgUnlockAchiev\",\"params\":{\"gpgItemId\":\"first_win\"}}").getInt("procResCode"));
		assertEquals(1, send("{\"func\":\"gpgIncrementAchiev\",\"params\":{\"gpgItemId\":\"win_100\",\"gpgAchievStep\":3}}").getInt("procResCode"));
		send("{\"func\":\"gpgIncrementAchiev\",\"params\":{\"gpgItemId\":\"win_100\",\"gpgAchievStep\":2}}");
		assertEquals(1, send("{\"func\":\"gpgSubmitScore\",\"params\":{\"gpgItemId\":\"best_score\",\"gpgScore\":4200}}").getInt("procResCode"));
		assertTrue(Games.sUnlocked.contains("first_win"));
		assertEquals(5, (int) Games.sSteps.get("win_100"));
		assertEquals(4200L, (long) Games.sScores.get("best_score"));

		assertEquals(-1, send("{\"func\":\"gpgSubmitScore\",\"params\":{\"gpgItemId\":\"best_score\"}}").getInt("procResCode"));
	}

	@Test
	public void gamesScreensAnswerThroughTheMainActivity() throws Exception {
		signIn();
		assertEquals(1, launch(1, Activity.RESULT_OK, null).getInt("procResCode"));
		assertEquals(1, launch(2, Activity.RESULT_OK, null).getInt("procResCode"));

		JSONObject picked = launch(3, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("slot1")));
		assertEquals("slot1", picked.getJSONObject("result").getString("saveName"));
		assertFalse(picked.getJSONObject("result").getBoolean("bSave"));
		JSONObject created = launch(3, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true));
		assertTrue(created.getJSONObject("result").getString("saveName").startsWith("snapshot_SOULPROJECT-"));
		assertTrue(created.getJSONObject("result").getBoolean("bSave"));
		assertEquals(-3, launch(3, Activity.RESULT_CANCELED, null).getInt("procResCode"));
	}

	@Test
	public void gamesScreenWithoutLoginOffersTheLogin() throws Exception {
		assertEquals(-1, send("{\"func\":\"reqLaunchSocialFunc\",\"params\":{\"launchCode\":2}}").getInt("procResCode"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PictoCustomDialog);
		int nBefore = NativeGameShadow.results.size();
		dialog.findViewById(R.id.btn_left).performClick();
		JSONObject login = new JSONObject(Host.awaitResult(nBefore));
		assertEquals("reqLogin", login.getString("func"));
		assertEquals(3, login.getJSONObject("result").getJSONObject("loginInfo").getInt("type"));
	}

	@Test
	public void savedGameReadsBackTheSameBytes() throws Exception {
		signIn();
		String strData = Base64.encodeToString(new byte[] {1, 2, 3, 42, -7}, Base64.NO_WRAP);
		assertEquals(1, send("{\"func\":\"reqGameData\",\"params\":{\"bSave\":true,\"saveName\":\"slot1\",\"saveDesc\":\"Stage 7\",\"saveData\":\"" + strData + "\"}}").getInt("procResCode"));
		JSONObject loaded = send("{\"func\":\"reqGameData\",\"params\":{\"bSave\":false,\"saveName\":\"slot1\"}}");
		assertEquals(1, loaded.getInt("procResCode"));
		assertEquals(strData, loaded.getJSONObject("result").getString("saveData").trim());
	}
}
