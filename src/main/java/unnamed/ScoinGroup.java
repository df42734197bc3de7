package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a payment method's options: a currency label and its amounts (ScoinAmount).
 */
public final class ScoinGroup implements Parcelable {

  /**
   * Reads the currency, then a presence byte; 0x01 means the amount list follows.
   */
  protected ScoinGroup(Parcel in) {
    currency = in.readString();
    if (in.readByte() == 0x01) {
      // The list is raw, so its elements must be values Parcel.writeList can write. They are read
      // back with ScoinAmount's class loader.
      amounts = new ArrayList();
      in.readList(amounts, ScoinAmount.class.getClassLoader());
    } else {
      amounts = null;
    }
  }

  public static final Creator<ScoinGroup> CREATOR = new CardGroupCreator();

  public ScoinGroup() {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public String currency;

  public List amounts;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(currency);
    // The presence byte makes a null list come back as null rather than as an empty list.
    if (amounts == null) {
      parcel.writeByte((byte) (0x00));
    } else {
      parcel.writeByte((byte) (0x01));
      parcel.writeList(amounts);
    }
  }
}
