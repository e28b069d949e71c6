/*
 * Carries one logged-in account's index, name, type, shared secret, access token and linked social
 * IDs, and passes them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read back by position.
 */
package com.bririvik.sdk2.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririvik.sdk2.DontProguard;
import com.bririvik.sdk2.def.LoginType;

public class LoginData implements Parcelable, DontProguard {
	public int m_nUserIdx;
	public String m_strName;
	public int m_nAccountType;
	public String m_strSecret;// shared secret
	public String m_strPictoToken;// bririvik access token for login
	public String m_strConnGpId;// Connected Google+(GooglePlus) ID
	public String m_strConnFbId;// Connected Facebook ID
	public String m_strGuestRestoreCode; // if guestAccount

	/**
	 * Only the account type is set here, mapped from nType through LoginType; every other field
	 * stays 0 or null until the caller fills it.
	 */
	public LoginData(int nType) {
		m_nAccountType = LoginType.getAccountType(nType);
	}

	LoginData(Parcel in) {
		// Reading order must mirror writeToParcel exactly; a field added to one side must be added
		// at the same position on the other.
		m_nAccountType = in.readInt();
		m_nUserIdx = in.readInt();
		m_strSecret = in.readString();

		m_strName = in.readString();
		m_strConnGpId = in.readString();
		m_strConnFbId = in.readString();
		m_strPictoToken = in.readString();
		m_strGuestRestoreCode = in.readString();
	}

	/**
	 * Android looks this up by the exact name CREATOR to rebuild instances, so it must stay public
	 * static.
	 */
	public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
		@Override
		public LoginData createFromParcel(Parcel in) {
			return new LoginData(in);
		}

		@Override
		public LoginData[] newArray(int size) {
			return new LoginData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_nAccountType);
		dest.writeInt(m_nUserIdx);
		// Parcel.writeString accepts null, so unset string fields come back as null.
		dest.writeString(m_strSecret);

		dest.writeString(m_strName);
		dest.writeString(m_strConnGpId);
		dest.writeString(m_strConnFbId);
		dest.writeString(m_strPictoToken);
		dest.writeString(m_strGuestRestoreCode);
	}
}
