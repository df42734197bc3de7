/*
 * Adapter that turns a list of PaymentMethod items into list rows. Each row is one text view
 * showing the method's title with its icon at the left. A recycled row is reused instead of being
 * inflated again.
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
 * Rows of the payment method list: each PaymentMethod shows its title with its icon on the left.
 */
public final class PaymentMethodAdapter extends ArrayAdapter<PaymentMethod> {

  private LayoutInflater inflater;

  @SuppressWarnings("unchecked")
  public PaymentMethodAdapter(Context context, List items) {
    // Resource id 0 is passed because getView inflates its own payment_method_item layout for each
    // new row.
    super(context, 0, items);
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.payment_method_item, parent, false);
    }
    PaymentMethod method = getItem(position);
    ScoinTextView title = (ScoinTextView) convertView.findViewById(R.id.txt_payment_method);
    title.setText(method.title);
    // Only the left slot gets the icon; the zeros leave the top, right and bottom slots without a
    // drawable.
    title.setCompoundDrawablesWithIntrinsicBounds(method.iconRes, 0, 0, 0);
    return convertView;
  }
}
