/*
 * Checked exception a Validator may throw; FieldValidator shows its message as the field's error.
 */
package unnamed;

public final class ValidationException extends Exception {
  private static final long serialVersionUID = 1L;

  public ValidationException() {

  }

  public ValidationException(String message) {
    super(message);
  }
}
