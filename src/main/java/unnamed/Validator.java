/*
 * Base class for field checks. It resolves the message resource to text once, at construction, so
 * the context must be non-null. FieldValidator shows this text when isValid returns false.
 */
package unnamed;

import android.content.Context;

public abstract class Validator {
  private Context context;
  private int messageRes;

  String message;

  public Validator(Context context, int messageRes) {
    this.context = context;
    this.messageRes = messageRes;
    message = this.context.getString(this.messageRes);

  }

  public abstract boolean isValid(String value)
    throws ValidationException;
}
