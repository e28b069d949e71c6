/*
 * Stand-in for the Android support library's NotificationCompat (support-v4), whose served
 * versions lack InboxStyle: the builder and the inbox style hand on to the platform's
 * Notification.Builder and Notification.InboxStyle.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
	public static class Builder {
		private final Notification.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) { mBuilder.setSmallIcon(icon); return this; }
		public Builder setTicker(CharSequence ticker) { mBuilder.setTicker(ticker); return this; }
		public Builder setContentTitle(CharSequence title) { mBuilder.setContentTitle(title); return this; }
		public Builder setContentText(CharSequence text) { mBuilder.setContentText(text); return this; }
		public Builder setNumber(int number) { mBuilder.setNumber(number); return this; }
		public Builder setLargeIcon(Bitmap icon) { mBuilder.setLargeIcon(icon); return this; }
		public Builder setDeleteIntent(PendingIntent intent) { mBuilder.setDeleteIntent(intent); return this; }
		public Builder setStyle(InboxStyle style) { mBuilder.setStyle(style.mStyle); return this; }
		public Notification build() { return mBuilder.build(); }
	}

	public static class InboxStyle {
		final Notification.InboxStyle mStyle = new Notification.InboxStyle();

		public InboxStyle addLine(CharSequence line) { mStyle.addLine(line); return this; }
		public InboxStyle setBigContentTitle(CharSequence title) { mStyle.setBigContentTitle(title); return this; }
		public InboxStyle setSummaryText(CharSequence text) { mStyle.setSummaryText(text); return this; }
	}
}
