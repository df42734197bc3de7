/*
 * Carries the outcome of a payment transaction, filled from a JSON response by deserialize and
 * passed between components as a Parcel.
 */
package com.valraren.gamesdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ParcelCreator;

public class ScoinTransResult implements Parcelable {
	public int amount;
	public String time;
	public String paymentType;
	public String currency;
	public long transId;
	public boolean status;
	public int errorCode;
	public String message;
	public String partnerInfo;
	public int inGameAmount;
	public static final Creator CREATOR = new ParcelCreator();
	
	public ScoinTransResult(Parcel in) {
		// The read order must match writeToParcel field for field; status travels as a byte, 1 for
		// true and 0 for false.
		status = in.readByte() != 0;
		errorCode = in.readInt();
		message = in.readString();
		amount = in.readInt();
		time = in.readString();
		transId = in.readLong();
		currency = in.readString();
		paymentType=in.readString();
		inGameAmount = in.readInt();
		partnerInfo = in.readString();
	}

	public ScoinTransResult() {
		
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (this.status ? 1 : 0));
		dest.writeInt(errorCode);
		dest.writeString(message);
		dest.writeInt(amount);
		dest.writeString(time);
		dest.writeLong(transId);
		dest.writeString(currency);
		dest.writeString(paymentType);
		dest.writeInt(inGameAmount);
		dest.writeString(partnerInfo);


	}

	public static ScoinTransResult deserialize(JSONObject json) {
		ScoinTransResult res = null;
		try {
			res = new ScoinTransResult();
			// status, error_code and message are required; a missing or mistyped one throws, and
			// the catch makes deserialize return null.
			res.status = json.getBoolean("status");
			res.errorCode = json.getInt("error_code");
			res.message = json.getString("message");
			// Transaction details are read only when a data object is present; without it amount
			// and transId stay 0 and the strings null. A data object missing any of its five keys
			// makes the whole result null. inGameAmount and partnerInfo are not set here.
			if(json.has("data")) {
				JSONObject data = json.getJSONObject("data");
				res.amount = data.getInt("amount");
				res.time = data.getString("time");
				res.paymentType=data.getString("type");
				res.transId = data.getLong("transaction_id");
				res.currency = data.getString("currency");
			}
		} catch (JSONException e) {
			res = null;
			e.printStackTrace();
		}
		return res;
	}
	
}
