package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One amount of a ScoinGroup: what the user pays and what the game credits for it.
 */
public final class ScoinAmount implements Parcelable {

  /**
   * Reads in the same order writeToParcel writes: amount, then gameCurrency.
   */
  protected ScoinAmount(Parcel in) {
    amount = in.readDouble();
    gameCurrency = in.readDouble();
  }

  public static final Creator<ScoinAmount> CREATOR = new ReceiptCreator();

  public ScoinAmount() {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public double amount;

  public double gameCurrency;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeDouble(amount);
    parcel.writeDouble(gameCurrency);
  }
}
