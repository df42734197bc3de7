/*
 * Validator that accepts non-empty email-like text, and uses a domain-specific pattern only when
 * the domain field is non-empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public final class EmailValidator extends Validator {

  private String domain = "";

  public EmailValidator(Context context, int messageRes) {
    super(context, messageRes);
  }

  @Override
  public final boolean isValid(String value) {
    return isNotEmpty(value) && (isNotEmpty(domain) ? Pattern.compile(".+@" + domain).matcher(value).matches() : Pattern
        .compile(".+@.+\\.[a-z]+").matcher(value).matches());
  }

  private static boolean isNotEmpty(String value) {
    return !TextUtils.isEmpty(value);
  }
}
