/*
 * Holds a logged-in account's tokens and profile, built from a login JSON response by fromJson and
 * passed between Android components as a Parcel. fromJson unwraps an optional data object and
 * reads the fields. It rejects a user id of the literal text "null". When the response carries a
 * hash, it also rejects the session unless that hash equals AppUtils.hash of the token fields. The
 * Parcel constructor and writeToParcel must keep the same field order: six strings, then the int.
 */
package com.valraren.gamesdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ScoinSessionCreator;

public class ScoinSession implements Parcelable {
	/**
	 * Parcelable needs a public static CREATOR; here it is a ScoinSessionCreator.
	 */
	public static final Creator CREATOR = new ScoinSessionCreator();
	public String accessToken;
	public String refreshToken;
	public String expireDate;
	public String userId;
	public String userName;
	public String email;
	/**
	 * fromJson sets 1 when the username starts with _fastlogin_ and 0 otherwise; it stays 0 when
	 * the response has no username.
	 */
	public int accountType;
	
	public ScoinSession(Parcel in){
		accessToken = in.readString();
		refreshToken = in.readString();
		expireDate = in.readString();
		userId = in.readString();
		userName = in.readString();
		email=in.readString();
		accountType = in.readInt();
	}

	public ScoinSession() {

	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(accessToken);
		dest.writeString(refreshToken);
		dest.writeString(expireDate);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(email);
		dest.writeInt(accountType);
	}

	public static ScoinSession fromJson(JSONObject json) {
		ScoinSession session = null;
		try {
			// Accepts both the full response and its inner object, so {"data":{...}} and {...}
			// parse the same way.
			if (json.has("data")) {
				json = json.getJSONObject("data");
			}
			session = new ScoinSession();
			// access_token, expires_in and user_id are required: a missing one throws
			// JSONException and the method returns null. refresh_token, username and email are
			// optional.
			String access_token = json.getString("access_token");
			String refresh_token = "";
			if (json.has("refresh_token"))
				refresh_token = json.getString("refresh_token");
			String expires_date = json.getString("expires_in");
			String username = "";
			if (json.has("username"))
				username = json.getString("username");
			if (json.has("username")) {
				String un = json.getString("username");
				if (un.startsWith("_fastlogin_")) {
					session.accountType = 1;
				} else {
					session.accountType = 0;
				}
			}
			String user_id = json.getString("user_id");
			// A user_id of the literal text "null" yields no session.
			if ("null".equals(user_id))
				return null;
			if (json.has("email"))
				session.email = (json.getString("email"));
			session.accessToken = (access_token);
			session.refreshToken = refresh_token;
			session.expireDate = expires_date;
			session.userId =user_id;
			session.userName = (username);

			if (json.has("hash")) {
				String compareHash = json.getString("hash");
				// The hash input joins the fields in this fixed order, with an absent refresh
				// token or username as the empty string; e.g. token "a", expires "3600", no
				// refresh, user "7", no name gives "a36007". Without a hash field no check is
				// made.
				String userHash = AppUtils.hash(access_token + expires_date + refresh_token + user_id + username);
				if (!TextUtils.equals(compareHash, userHash)) {
					return null;
				}
			}
			return session;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
