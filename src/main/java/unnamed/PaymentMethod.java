package unnamed;

/**
 * Mutable holder that pairs a numeric code with its message text.
 */
public final class PaymentMethod {
  public int code;
  public String message;

  public PaymentMethod(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
