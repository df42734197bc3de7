/*
 * Validator that fails on null or empty text with the validator_empty message; whitespace-only
 * text such as " " passes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valraren.gamesdk.R;

public final class NotEmptyValidator extends Validator {

  private static final int emptyMessageRes = R.string.validator_empty;

  public NotEmptyValidator(Context context) {
    super(context, emptyMessageRes);
  }

  @Override
  public final boolean isValid(String value) {
    return !TextUtils.isEmpty(value);
  }

}
