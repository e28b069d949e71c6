/*
 * Stand-in for Google Play services (com.google.android.gms), which no reachable registry serves.
 * The device has one Google account, which GoogleApiClient connects; see GoogleApiClient.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final AccountApi AccountApi = new AccountApi();
	public static final PeopleApi PeopleApi = new PeopleApi();

	/** The Google+ profile of the device's account. */
	public static final String PERSON_ID = "104857600000000000001";
	static final String PERSON_NAME = "Google Player";

	public static final class AccountApi {
		public String getAccountName(GoogleApiClient client) {
			return client.getAccountName();
		}
	}

	public static final class PeopleApi {
		public Person getCurrentPerson(GoogleApiClient client) {
			if (!client.isConnected()) {
				return null;
			}
			return new Person(PERSON_ID, PERSON_NAME, "https://lh3.googleusercontent.com/" + PERSON_ID + "/photo.jpg");
		}
	}
}
