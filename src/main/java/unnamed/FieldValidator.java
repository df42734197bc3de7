/*
 * Runs a TextView's validators in the order they were added and stops at the first that fails,
 * showing its message as the view's error. A ValidationException marks the field invalid and shows
 * the exception's message instead. Only the TextView constructor creates the validator list.
 */
package unnamed;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FieldValidator {
  List<Validator> validators;
  TextView textView;

  public FieldValidator() {
  }

  public FieldValidator(TextView textView) {
    this();
    validators = new ArrayList<Validator>();
    this.textView = textView;

  }

  public void addValidator(Validator validator) {
    validators.add(validator);
  }

  public boolean validate() {
    boolean isValid = true;
    try {

      for (Validator validator : validators) {
        if (validator.isValid(textView.getText().toString())) {
          continue;
        } else {
          textView.setError(validator.message);
          isValid = false;
          break;
        }
      }
      // Clears any earlier error, but only after all checks have passed.
      if(isValid) textView.setError(null);

    } catch (ValidationException e) {
      e.printStackTrace();
      isValid = false;
      textView.setError(e.getMessage());
    }
    return isValid;
  }

  public TextView getTextView() {
    return textView;
  }
}
