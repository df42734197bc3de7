package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card type from get_card_type: the code sent as card_type and the name shown.
 */
public final class CardInfo implements Parcelable {

  public String code;

  public String name;

  /**
   * Both values are kept as given; code is what chargeCard sends.
   */
  public CardInfo(String code, String name) {
    this.code = code;
    this.name = name;
  }

  /**
   * Reads fields in the order writeToParcel writes them; the two methods must stay in step or the
   * fields swap.
   */
  protected CardInfo(Parcel in) {
    code = in.readString();
    name = in.readString();
  }

  public static final Creator<CardInfo> CREATOR = new CardInfoCreator();

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(code);
    parcel.writeString(name);
  }
}
