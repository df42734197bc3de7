/*
 * Parcelable history record holding a time, a description, an amount and a private id; parseList
 * builds these records from a JSON object's "data" array. writeToParcel and the parcel constructor
 * both use the order id, time, description, amount.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryEntry implements Parcelable {

  protected HistoryEntry(Parcel in) {
    id = in.readString();
    time = in.readString();
    description = in.readString();
    amount = in.readInt();
  }

  public static final Creator<HistoryEntry> CREATOR = new HistoryEntryCreator();

  public HistoryEntry() {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  private String id;

  public String time;
  public String description;
  public int amount;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(id);
    parcel.writeString(time);
    parcel.writeString(description);
    parcel.writeInt(amount);
  }

  /**
   * The first malformed element or missing key ends the loop, and the entries parsed before it are
   * returned; a missing "data" array gives an empty list. The id is not read from JSON, so parsed
   * entries have a null id.
   */
  public static List parseList(JSONObject root) {
    List list = new ArrayList();
    JSONArray array;
    try {
      array = root.getJSONArray("data");
      for (int i = 0; i < array.length(); i++) {
        JSONObject current = array.getJSONObject(i);
        HistoryEntry entry = new HistoryEntry();
        entry.description = current.getString("description");
        entry.amount = current.getInt("amount");
        entry.time = current.getString("time");
        list.add(entry);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }
}
