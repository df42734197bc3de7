package unnamed;

/**
 * Mutable holder that pairs a drawable resource id (the icon) with its title text.
 */
public final class PaymentMethod {
  public int iconRes;
  public String title;

  public PaymentMethod(int iconRes, String title) {
    this.iconRes = iconRes;
    this.title = title;
  }
}
