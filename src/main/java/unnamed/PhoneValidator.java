/*
 * Validator that requires the whole value to match Android's Patterns.PHONE expression and reports
 * the validator_phone message. Digits followed by letters, such as "12345abc", fail because
 * matches() covers the full string.
 */
package unnamed;

import android.content.Context;
import android.util.Patterns;

import com.valraren.gamesdk.R;

import java.util.regex.Pattern;

public final class PhoneValidator extends Validator {

  private static final Pattern phonePattern = Patterns.PHONE;
  private static final int messageRes = R.string.validator_phone;

  public PhoneValidator(Context context) {
    super(context, messageRes);
  }

  @Override
  public final boolean isValid(String value) {
    return phonePattern.matcher(value).matches();
  }

}
