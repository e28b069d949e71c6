/*
 * Registers the device for push messages through Google Play services, posts outgoing pushes to a
 * remote page, and turns received pushes into local notifications. initialize checks that Play
 * services are available; if they are not, it shows a resolution dialog or finishes the main
 * activity. When they are available, it starts RegistrationIntentService only if the channel type
 * reported by PictoSDK differs from the cached m_nChannelType. forceInitialize clears that cache
 * so registration runs again, and onActivityResult feeds the resolution dialog's outcome back into
 * initialize. showNotification posts a notification that opens GCMResponseOnClick when tapped, and
 * it can also show a toast popup on the main thread.
 */
package com.bririvik.sdk2.gcm;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.def.GCMChannelType;
import com.bririvik.sdk2.def.PictoSDKDefine;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.sdk2.util.Utils;

public class PictoGCM implements DontProguard {
	private static final String GCM_SEND_PAGE = "https://push.example/gcm/gcm_message.php";
	/**
	 * Request code passed to the Play services error dialog; onActivityResult recognises the
	 * dialog's result by this value.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1039541;
	private static final String TAG = "sdk2.gcm.PictoGCM";
	public static final String RESPONSE_URL = "response_url";
	public static final String GCM_ON_CLICK = "gcm_on_click";
	public static final String GCM_POP_UP = "gcm_pop_up";
	/**
	 * Channel type last used to start registration. initialize starts registration only when the
	 * SDK's type differs from this, so a type of NONE from the SDK never triggers it.
	 */
	public static int m_nChannelType = GCMChannelType.NONE;

	public static void initialize() {
		if (!checkPlayServices()) {
			LogUtil.w(TAG, "Need to install/update GooglePlayServices!");
		} else {
			LogUtil.w(TAG, "InitializeGCM");
			// While the SDK is not initialised, nothing happens and m_nChannelType stays
			// unchanged, so a later call can still register.
			if (PictoSDK.getInstance().isInit()) {
				int nChannelType = PictoSDK.getInstance().getGcmChannelType();
				if (m_nChannelType != nChannelType) {
					m_nChannelType = nChannelType;
					getInstanceIdToken();
				}
			}
		}
	}

	/**
	 * Resetting to NONE makes any other channel type count as a change in initialize, so
	 * registration starts again.
	 */
	public static void forceInitialize() {
		m_nChannelType = GCMChannelType.NONE;
		initialize();
	}

	public static void release(Context context) {
		LogUtil.w(TAG, "ReleaseGCM");
	}

	/**
	 * Returns true only for the Play services request code, so callers can pass other results
	 * elsewhere. A failed or cancelled resolution finishes the main activity.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean bHandled = false;
		if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				initialize();
			} else {
				PictoSDK.getInstance().getMainActivity().finish();
			}
			bHandled = true;
		}
		return bHandled;
	}

	/**
	 * Returns false whenever services are unavailable, after either showing the fix-up dialog or a
	 * toast followed by finishing the main activity.
	 */
	private static boolean checkPlayServices() {
		boolean bCheckOk = true;
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(PictoSDK.getInstance().getMainActivity().getApplicationContext());
		if (result != ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {
				Dialog dialog = googleAPI.getErrorDialog(PictoSDK.getInstance().getMainActivity(), result, PLAY_SERVICES_RESOLUTION_REQUEST);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						PictoSDK.getInstance().getMainActivity().finish();
					}
				});
				dialog.show();
			} else {
				Toast.makeText(PictoSDK.getInstance().getMainActivity(), "This device is not supported.", Toast.LENGTH_LONG).show();
				PictoSDK.getInstance().getMainActivity().finish();
			}
			bCheckOk = false;
		}

		return bCheckOk;
	}

	/**
	 * Fetching the token is left to RegistrationIntentService, started from the main activity.
	 */
	private static void getInstanceIdToken() {
		Intent intent = new Intent(PictoSDK.getInstance().getMainActivity(), RegistrationIntentService.class);
		PictoSDK.getInstance().getMainActivity().startService(intent);
	}

	/**
	 * Runs on a new thread and returns nothing, so the caller never learns the outcome. The device
	 * ID is concatenated as given, while ticker, title and message are URL-encoded with the SDK
	 * charset.
	 */
	public static void sendGCM(final String strToUserDeviceId, final String strTicker, final String strTitle, final String strMsg) {
		new Thread(new Runnable() {
			public void run() {
				String strParams = "deviceID=" + strToUserDeviceId + "&ticker=" + Utils.urlEncode(strTicker, PictoSDKDefine.CHARSET)
						+ "&title=" + Utils.urlEncode(strTitle, PictoSDKDefine.CHARSET) + "&msg=" + Utils.urlEncode(strMsg, PictoSDKDefine.CHARSET);
				Utils.openHttpPostUrl(GCM_SEND_PAGE, strParams, PictoSDKDefine.CHARSET);
			}
		}).start();
	}

	/**
	 * msgList needs at least one element and data must be non-null, since both are read without
	 * checks. nNotifyId is the notification id and the request code of both pending intents, so a
	 * call with an existing id replaces that notification.
	 */
	public static void showNotification(Context context, int nLargeIconResId, int nSmallIconResId, int nSoundResId, String strTicker, String strTitle, String strSummary, String[] msgList, int nUnreadCnt, Bundle data, Intent deleteIntent, int nNotifyId) {
		// Create the notification
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setSmallIcon(nSmallIconResId).setTicker(strTicker).setContentTitle(strTitle).setContentText(msgList[0]).setNumber(nUnreadCnt);

		if (nLargeIconResId != 0)
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), nLargeIconResId));

		// One message shows as plain text. Two or more use inbox style, listing every message; for
		// example, three messages with nUnreadCnt 5 show three lines under "5 new messages".
		if (msgList.length > 1) {
			NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
			for (String msg : msgList) {
				style.addLine(msg);
			}
			style.setBigContentTitle(nUnreadCnt + " new messages");

			if (strSummary != null) {
				style.setSummaryText(strSummary);
			}
			notificationBuilder.setStyle(style);
		}

		if (deleteIntent != null) {
			// notification delete listener
			PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, nNotifyId, deleteIntent, 0);
			notificationBuilder.setDeleteIntent(pendingDeleteIntent);
		}

		Notification notification = notificationBuilder.build();

		// custom sound resource if given, otherwise the default sound
		if (nSoundResId > 0)
			notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + nSoundResId);
		else
			notification.defaults |= Notification.DEFAULT_SOUND;

		// set notification on click
		Intent gcmOnClickIntent = new Intent(context, GCMResponseOnClick.class);
		gcmOnClickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		gcmOnClickIntent.putExtra(GCM_ON_CLICK, data.getString(GCM_ON_CLICK));
		// FLAG_UPDATE_CURRENT overwrites the extras of an existing pending intent with the same
		// request code, and FLAG_ONE_SHOT lets it fire once.
		notification.contentIntent = PendingIntent.getActivity(context, nNotifyId, gcmOnClickIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		// Auto cancel
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Post the notification
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(nNotifyId, notification);

		String strGcmPopup = data.getString(GCM_POP_UP);
		// Only the exact string "1" shows the popup; a missing key or any other value skips it.
		if (strGcmPopup != null && strGcmPopup.equals("1")) {
			showGcmPopup(context, nLargeIconResId, strTitle, msgList[0]);
		}
	}

	private static void showGcmPopup(final Context context, final int icon, final String title, final String msg) {
		// Inflating views and showing a toast need the main thread, so posting here lets
		// showNotification be called from any thread.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				// Resources are looked up by name at runtime, so the host app must supply the
				// picto_gcm_popup layout with these three ids; a missing name yields 0.
				int dialog_id = context.getResources().getIdentifier("picto_gcm_popup", "layout", context.getPackageName());
				int title_id = context.getResources().getIdentifier("picto_gcm_popup_title", "id", context.getPackageName());
				int msg_id = context.getResources().getIdentifier("picto_gcm_popup_msg", "id", context.getPackageName());
				int icon_id = context.getResources().getIdentifier("picto_gcm_popup_icon", "id", context.getPackageName());

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(dialog_id, null);
				TextView tv_title = (TextView) view.findViewById(title_id);
				TextView tv_msg = (TextView) view.findViewById(msg_id);
				ImageView iv_icon = (ImageView) view.findViewById(icon_id);

				iv_icon.setBackgroundResource(icon);
				tv_title.setText(title);
				tv_msg.setText(msg);

				Toast toast = new Toast(context);
				toast.setGravity(Gravity.TOP, 0, 0);
				toast.setView(view);
				toast.show();

			}
		});

	}
}
