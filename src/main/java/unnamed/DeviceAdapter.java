/*
 * Shows one device_history_item row per HistoryEntry, putting description in the name view and
 * time in the time view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.List;

/**
 * Rows of the device list: the device name and the time it last logged in.
 */
public final class DeviceAdapter extends ArrayAdapter<HistoryEntry> {

  private LayoutInflater inflater;

  @SuppressWarnings("unchecked")
  public DeviceAdapter(final Context context, final List items) {
    // Resource id 0, since getView inflates its own layout and never uses ArrayAdapter's.
    super(context, 0, items);
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // A given view is reused as is; the two child views are looked up again on every call, with
      // no holder.
      convertView = inflater.inflate(R.layout.device_history_item, parent, false);
    }
    HistoryEntry entry = getItem(position);
    ((ScoinTextView) convertView.findViewById(R.id.txt_device_name)).setText(entry.description);
    ((ScoinTextView) convertView.findViewById(R.id.txt_time)).setText(entry.time);
    return convertView;
  }
}
