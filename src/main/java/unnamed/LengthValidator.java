/*
 * Regex validator that must be given a pattern through setPattern before isValid is called; the
 * whole value must match that pattern.
 */
package unnamed;

import android.content.Context;

import java.util.regex.Pattern;

public final class LengthValidator extends Validator {

  private Pattern pattern;

  public LengthValidator(Context context, int messageRes) {
    super(context, messageRes);
  }

  public final void setPattern(String regex) {
    pattern = Pattern.compile(regex);
  }

  @Override
  public final boolean isValid(String value)
    throws ValidationException {
    // Without a pattern this throws, and FieldValidator then shows the exception text as the field
    // error.
    if (pattern == null) {
      throw new ValidationException("You can set Regexp Pattern first");
    }
    return pattern.matcher(value).matches();
  }
}
