/*
 * Fills a list of payment options from PaymentItem objects, one recycled row per item. Each row
 * shows how to pay, chosen by item.type, and the in-game amount the player gets, using the single
 * IconInfo currency given at construction. A ViewHolder kept in each row's tag saves repeated view
 * lookups.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.List;

public final class PaymentAdapter extends BaseAdapter {

  private Context context;
  private List items;
  private LayoutInflater inflater;
  private Resources resources;
  /**
   * One currency for every row: when its name is STRING, value is shown as text; otherwise value
   * is loaded as an image URL.
   */
  private IconInfo currency;

  public PaymentAdapter(final IconInfo currency, final Context context, final List items) {
    this.currency = currency;
    this.context = context;
    this.items = items;
    this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    resources = context.getResources();
  }


  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    // A row is inflated and its holder built only when the list offers no view to reuse; a reused
    // row brings its holder in the tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.payment_amount_item, parent, false);
      holder = new ViewHolder();
      holder.amountText = (ScoinTextView) convertView.findViewById(R.id.txt_amount);
      holder.virtualAmountText = (ScoinTextView) convertView.findViewById(R.id.txt_virtual_amount);
      holder.virtualIcon = (NetworkImageView) convertView.findViewById(R.id
          .img_virtual_currency_icon);
      holder.ingameCurrencyText = (ScoinTextView) convertView.findViewById(R.id.txt_ingame_currency);

      convertView.setTag(holder);

    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final PaymentItem item = (PaymentItem) getItem(position);
    // sms rows show the amount and item title, scoin rows the amount with the fixed label Scoin,
    // and gp rows only the title, each with its own icon.
    if (TextUtils.equals(item.type, "sms")) {
      holder.amountText.setText(String.format(resources.getString(R.string.send_format), AppUtils
          .formatAmount(item.amount), item.title));
      holder.amountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_sms, 0, 0, 0);
    } else if (TextUtils.equals(item.type, "scoin")) {
      holder.amountText.setText(String.format(String.format(resources.getString(R.string
          .send_format), AppUtils.formatAmount(item.amount), "Scoin")));
      holder.amountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_scoin, 0, 0, 0);
      holder.amountText.setCompoundDrawablePadding(10);
    } else if (TextUtils.equals(item.type, "gp")) {
      holder.amountText.setText(String.format(resources.getString(R.string.ggplay_format), item
          .title));
      holder.amountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_ggplay, 0, 0, 0);
    }

    if (TextUtils.equals(currency.name, "STRING")) {
      holder.ingameCurrencyText.setVisibility(View.VISIBLE);
      holder.virtualIcon.setVisibility(View.GONE);
      holder.ingameCurrencyText.setText(currency.value);
      holder.ingameCurrencyText.setTextColor(resources.getColor(R.color.game_currency_color));
    } else {
      holder.ingameCurrencyText.setVisibility(View.GONE);
      holder.virtualIcon.setVisibility(View.VISIBLE);
      holder.virtualIcon.setImageUrl(currency.value, RequestQueueHolder.getImageLoader());
    }
    // item.value goes through Double.valueOf before formatAmount, and the result is prefixed with
    // a plus sign and a space.
    holder.virtualAmountText.setText("+ " + AppUtils.formatAmount(Double.valueOf(item
        .value)));

    return convertView;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // Row ids are just positions, so they change if the list order changes.
    return position;
  }


}
