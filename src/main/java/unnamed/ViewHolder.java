package unnamed;

import com.android.volley.toolbox.NetworkImageView;
import com.valraren.gamesdk.widgets.ScoinCheckedTextView;
import com.valraren.gamesdk.widgets.ScoinTextView;

/**
 * Row views kept in a row's tag by CardAdapter, CarrierAdapter and PaymentAdapter.
 */
final class ViewHolder {
  ScoinTextView cardName;
  ScoinCheckedTextView dropDownCardName;
  ScoinTextView amountText;
  ScoinTextView virtualAmountText;
  ScoinTextView ingameCurrencyText;
  /**
   * Loads images by url through a Volley ImageLoader passed with each url.
   */
  NetworkImageView virtualIcon;
}
