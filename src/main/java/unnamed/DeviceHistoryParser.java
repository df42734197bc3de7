package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the get_device reply: each entry of "data" becomes a HistoryEntry whose description is the
 * device name and whose time is its last login.
 */
final class DeviceHistoryParser {

  /**
   * Like HistoryEntry.parseList, a JSON error stops parsing but keeps the entries already added,
   * so a list is always returned.
   */
  static List parse(JSONObject root) {
    List list = new ArrayList();
    try {
      JSONArray array = root.getJSONArray("data");
      for (int i = 0; i < array.length(); i++) {
        JSONObject current = array.getJSONObject(i);
        HistoryEntry entry = new HistoryEntry();
        // Both keys are required; a missing one ends parsing at that entry.
        entry.description = current.getString("device_name");
        entry.time = current.getString("time");
        list.add(entry);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }
}
