/*
 * Holds FieldValidators and reports true only when each of them passes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ValidatorGroup {

  public List<FieldValidator> fields = new ArrayList<>();

  public final void addField(FieldValidator field) {
    fields.add(field);
  }

  public final boolean removeField(FieldValidator field) {
    return ((fields != null) && (!fields.isEmpty()) && (fields.remove(field)));
  }

  public final boolean validate() {
    boolean isValid = true;
    for (FieldValidator field : fields) {
      // The non-short-circuit &= keeps validating later fields after one fails, so every invalid
      // field shows its own error.
      isValid &= field.validate();
    }
    return isValid;
  }
}
