/*
 * Plain mutable record of payment fields with no logic; after the no-arg constructor every field
 * is null or zero.
 */
package unnamed;

public final class PaymentItem {
  public String code;
  public String serial;
  public String description;
  public String title;
  public String url;
  public int count;
  public long timestamp;
  public String type;
  public int amount;
  public String value;
  public String serviceNumber;
  public String smsBody;
  public long syntaxId;

  public PaymentItem() {
  }
}
