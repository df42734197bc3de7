/*
 * Spinner adapter over CardInfo items that reports one item fewer than its backing list. getCard,
 * getItem and getItemId redirect a position equal to the backing list's size to the last backing
 * element. getView and getDropDownView each inflate their own layout for a new row, keep its text
 * view in a ViewHolder stored as the view tag, and show the card's name. Example: with 4 backing
 * items getCount gives 3, position 4 returns the item at index 3, and position 3 also returns it
 * directly.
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

public final class CardAdapter extends ArrayAdapter {

  private LayoutInflater inflater;

  @Override
  public final Object getItem(int position) {
    return getCard(position);
  }

  public CardAdapter(Context context, int resId, List items) {
    super(context, resId, items);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.card_item, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.cardName = (ScoinTextView) convertView.findViewById(R.id.txt_card_name);
      convertView.setTag(viewHolder);
    } else viewHolder = (ViewHolder) convertView.getTag();
    CardInfo item = getCard(position);
    viewHolder.cardName.setText(item.name);
    return convertView;
  }

  @Override
  public final View getDropDownView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      // Drop-down rows use a separate layout whose checked text view has the same id, and it is
      // stored in the holder's other field.
      convertView = inflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.dropDownCardName = (ScoinCheckedTextView) convertView.findViewById(R.id.txt_card_name);
      convertView.setTag(viewHolder);
    } else viewHolder = (ViewHolder) convertView.getTag();
    CardInfo item = getCard(position);
    viewHolder.dropDownCardName.setText(item.name);
    return convertView;
  }

  // The last underlying item is hidden from the count; a request for it maps to the item before.
  private CardInfo getCard(int position) {
    return ((position == super.getCount()) ? (CardInfo) super.getItem(position - 1) : (CardInfo) super.getItem(position));
  }

  @Override
  public final long getItemId(int position) {
    // Uses the same position mapping as getCard, so the item and the id for one position come from
    // the same backing element: position 4 of 4 gives the id of index 3.
    return ((position == super.getCount()) ? super.getItemId(position - 1) : super.getItemId(position));
  }

  @Override
  public final int getCount() {
    // The guard keeps an empty list at 0 instead of -1; a list of one item reports 0.
    return ((super.getCount() > 0) ? (super.getCount() - 1) : super.getCount());
  }

}
