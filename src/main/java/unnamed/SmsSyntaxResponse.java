/*
 * Parcelable result of an SMS options request. fromJson turns the response's "data" object into a
 * list of CarrierItem entries, each holding SmsSyntax options, and also keeps the transaction id
 * and error code. fromJson does not set success, message or token, so parsed objects keep their
 * defaults for them. The parcel layout is a success byte, errorCode, message, transactionId,
 * token, then a flag byte and the option list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SmsSyntaxResponse implements Parcelable {

  private boolean success;

  private int errorCode;

  private String message;

  private long transactionId;

  private String token;

  private List telcoOptions;

  public final List getTelcoOptions() {
    return telcoOptions;
  }

  protected SmsSyntaxResponse(Parcel in) {
    // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
    success = in.readByte() != 0x00;
    errorCode = in.readInt();
    message = in.readString();
    transactionId = in.readLong();
    token = in.readString();
    if (in.readByte() == 0x01) {
      telcoOptions = new ArrayList<>();
      in.readList(telcoOptions, CarrierItem.class.getClassLoader());
    } else {
      telcoOptions = null;
    }
  }

  public static final Creator<SmsSyntaxResponse> CREATOR = new TelcoOptionsResponseCreator();

  public SmsSyntaxResponse() {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeByte((byte) (success ? 0x01 : 0x00));
    parcel.writeInt(errorCode);
    parcel.writeString(message);
    parcel.writeLong(transactionId);
    parcel.writeString(token);
    if (telcoOptions == null) {
      parcel.writeByte((byte) (0x00));
    } else {
      parcel.writeByte((byte) (0x01));
      parcel.writeList(telcoOptions);
    }
  }

  /**
   * Returns null rather than a partial response when any expected key is missing or has the wrong
   * type, because all reads share one try block. Example:
   * {"error_code":0,"data":{"transaction_id":7,"options":[{"telco":"X","option":[{"amount":10,"currency":"c","short_code":"s","syntax":"y","game_currency":5}]}]}}
   * gives one CarrierItem "X" with one SmsSyntax whose transactionId is 7.
   */
  public static SmsSyntaxResponse fromJson(JSONObject json) {
    SmsSyntaxResponse response = null;

    List telco = new ArrayList();
    JSONArray optionArray;

    try {
      JSONObject jsonData = json.getJSONObject("data");
      optionArray = jsonData.getJSONArray("options");
      response = new SmsSyntaxResponse();
      for (int i = 0; i < optionArray.length(); i++) {

        JSONObject itemObject = optionArray.getJSONObject(i);
        CarrierItem carrierItem = new CarrierItem();
        carrierItem.setTelco(itemObject.getString("telco"));

        JSONArray itemArray = itemObject.getJSONArray("option");
        List options = new ArrayList();

        for (int j = 0; j < itemArray.length(); j++) {
          SmsSyntax smsSyntax = new SmsSyntax();
          JSONObject optionObject = itemArray.getJSONObject(j);
          smsSyntax.setAmount(optionObject.getInt("amount"));
          smsSyntax.setCurrency(optionObject.getString("currency"));
          smsSyntax.setShortCode(optionObject.getString("short_code"));
          smsSyntax.setSyntax(optionObject.getString("syntax"));
          smsSyntax.setGameCurrency(optionObject.getInt("game_currency"));
          // Every option copies the top-level data.transaction_id, so all options in one response
          // share the same id.
          smsSyntax.setTransactionId(jsonData.getLong("transaction_id"));
          options.add(smsSyntax);
        }
        carrierItem.setOptions(options);
        telco.add(carrierItem);
      }
      response.telcoOptions = telco;
      response.transactionId = jsonData.getLong("transaction_id");
      response.errorCode = json.getInt("error_code");;
      return response;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }
}
