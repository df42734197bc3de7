/*
 * Parcelable creator backing IconInfo.CREATOR; it rebuilds IconInfo from a parcel and allocates
 * typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class NameValueCreator implements Parcelable.Creator {
  @Override
  public final IconInfo createFromParcel(Parcel parcel) {
    return new IconInfo(parcel);
  }

  @Override
  public final IconInfo[] newArray(int size) {
    return new IconInfo[size];
  }

}
