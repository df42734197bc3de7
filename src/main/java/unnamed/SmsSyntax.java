/*
 * Parcelable SMS purchase option holding name, syntax, short code and currency strings, amount and
 * game-currency ints, and a long transaction id. SmsSyntaxResponse.fromJson fills it through the
 * setters. name has no getter or setter, so in parsed objects it stays null and is only carried
 * through parcels.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsSyntax implements Parcelable {

  /**
   * Reads the fields in exactly the order writeToParcel writes them: name, syntax, shortCode,
   * amount, gameCurrency, currency, transactionId. Adding or moving a field in only one of the two
   * methods shifts every later value.
   */
  protected SmsSyntax(Parcel in) {
    name = in.readString();
    syntax = in.readString();
    shortCode = in.readString();
    amount = in.readInt();
    gameCurrency = in.readInt();
    currency = in.readString();
    transactionId = in.readLong();
  }

  public static final Creator<SmsSyntax> CREATOR = new PurchaseOptionCreator();

  public SmsSyntax() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private String name;

  private String syntax;

  private String shortCode;

  private int amount;

  private int gameCurrency;

  private String currency;

  private long transactionId;

  public final long getTransactionId() {
    return transactionId;
  }

  public final void setTransactionId(long value) {
    transactionId = value;
  }

  public final String getSyntax() {
    return syntax;
  }

  public final void setSyntax(String value) {
    syntax = value;
  }

  public final String getShortCode() {
    return shortCode;
  }

  public final void setShortCode(String value) {
    shortCode = value;
  }

  public final int getAmount() {
    return amount;
  }

  public final void setAmount(int value) {
    amount = value;
  }

  public final int getGameCurrency() {
    return gameCurrency;
  }

  public final void setGameCurrency(int value) {
    gameCurrency = value;
  }

  public final String getCurrency() {
    return currency;
  }

  public final void setCurrency(String value) {
    currency = value;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(name);
    parcel.writeString(syntax);
    parcel.writeString(shortCode);
    parcel.writeInt(amount);
    parcel.writeInt(gameCurrency);
    parcel.writeString(currency);
    parcel.writeLong(transactionId);
  }
}
