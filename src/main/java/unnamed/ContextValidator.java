/*
 * Validator that rejects exactly the string "123456" with the simple-password message resource;
 * any other value passes, including null or empty text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valraren.gamesdk.R;

public final class ContextValidator extends Validator {
  private static final int simplePasswordMessageRes = R.string.validator_simple_pw;

  public ContextValidator(Context context) {
    super(context, simplePasswordMessageRes);
  }

  @Override
  public final boolean isValid(String value) {
    return !TextUtils.equals(value, "123456");
  }
}
