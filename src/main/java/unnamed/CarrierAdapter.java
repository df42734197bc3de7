/*
 * Backs a carrier spinner with CarrierItems, each row showing the item's telco text. getCount
 * reports one fewer than the backing list, so the drop-down lists every item but the last.
 * getCarrier and getItemId send the position equal to the full size back to that last item.
 * getView and getDropDownView each reuse views through a ViewHolder tag, from different layouts.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinCheckedTextView;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.List;

/**
 * Carrier spinner adapter, shaped like CardAdapter: the last backing item (the placeholder) is
 * left out of the count and shows only when the spinner selects position size.
 */
public final class CarrierAdapter extends ArrayAdapter {

  private LayoutInflater inflater;

  /**
   * resId goes to ArrayAdapter, but both views below inflate fixed layouts instead.
   */
  public CarrierAdapter(Context context, int resId, List items) {
    super(context, resId, items);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public final Object getItem(int position) {
    // Routed through getCarrier, so asking for the full size returns the last item instead of
    // failing.
    return getCarrier(position);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      // Inflated only when no view is given; the holder is built once and read back from the tag
      // afterwards.
      convertView = inflater.inflate(R.layout.card_item, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.cardName = (ScoinTextView) convertView.findViewById(R.id.txt_card_name);
      convertView.setTag(viewHolder);
    } else viewHolder = (ViewHolder) convertView.getTag();
    viewHolder.cardName.setText(getCarrier(position).getTelco());
    return convertView;
  }

  @Override
  public final View getDropDownView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
      viewHolder = new ViewHolder();
      // The drop-down holder fills only dropDownCardName, while the one from getView fills only
      // cardName.
      viewHolder.dropDownCardName = (ScoinCheckedTextView) convertView.findViewById(R.id.txt_card_name);
      convertView.setTag(viewHolder);
    } else viewHolder = (ViewHolder) convertView.getTag();
    viewHolder.dropDownCardName.setText(getCarrier(position).getTelco());
    return convertView;
  }

  // Position size (where the spinner starts) maps to the last backing item, the placeholder.
  private CarrierItem getCarrier(int position) {
    // Example: backing list [A, B, placeholder] has super count 3; position 3 returns the
    // placeholder at index 2, and positions 0 to 2 pass straight through.
    return ((position == super.getCount()) ? (CarrierItem) super.getItem(position - 1) : (CarrierItem) super.getItem(position));
  }

  @Override
  public final long getItemId(int position) {
    // Same mapping as getCarrier, so the full-size position gets the last item's id.
    return ((position == super.getCount()) ? super.getItemId(position - 1) : super.getItemId(position));
  }

  @Override
  public final int getCount() {
    // An empty list stays 0 rather than -1; three backing items report 2.
    return ((super.getCount() > 0) ? (super.getCount() - 1) : super.getCount());
  }
}
