/*
 * Parcelable creator backing SmsSyntaxResponse.CREATOR; it rebuilds responses through the parcel
 * constructor and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class TelcoOptionsResponseCreator implements Parcelable.Creator {
  @Override
  public final SmsSyntaxResponse createFromParcel(Parcel parcel) {
    return new SmsSyntaxResponse(parcel);
  }

  @Override
  public final SmsSyntaxResponse[] newArray(int size) {
    return new SmsSyntaxResponse[size];
  }
}
