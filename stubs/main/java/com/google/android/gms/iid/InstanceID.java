/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves.
 * The device has one Google account, which GoogleApiClient connects; see GoogleApiClient.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/** Gives this app instance a registration token, the same for the same sender and scope. */
public class InstanceID {
	private final Context mContext;

	private InstanceID(Context context) {
		mContext = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope, android.os.Bundle extras) throws IOException {
		String name = mContext.getPackageName() + "/" + authorizedEntity + "/" + scope;
		return UUID.nameUUIDFromBytes(name.getBytes("UTF-8")).toString().replace("-", "");
	}
}
