/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves.
 * The device has one Google account, which GoogleApiClient connects; see GoogleApiClient.
 */
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.plus.Plus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Issues OAuth access tokens for the device's account and remembers whose each one is. */
public final class GoogleAuthUtil {
	static final Map<String, String> sTokenAccounts = new HashMap<String, String>();

	public static synchronized String getToken(Context context, String accountName, String scope) throws IOException {
		if (accountName == null) {
			throw new IOException("No signed-in account.");
		}
		String token = "ya29." + UUID.randomUUID().toString().replace("-", "");
		sTokenAccounts.put(token, accountName);
		return token;
	}

	/** Google's token info: the id of the Google user an access token was issued to, or null. */
	public static synchronized String tokenInfo(String token) {
		return sTokenAccounts.containsKey(token) ? Plus.PERSON_ID : null;
	}
}
