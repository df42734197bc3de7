/*
 * Parcelable creator that rebuilds ScoinGroup objects through their parcel constructor and
 * allocates typed ScoinGroup arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class CardGroupCreator implements Parcelable.Creator {
  @Override
  public final ScoinGroup createFromParcel(Parcel parcel) {
    return new ScoinGroup(parcel);
  }

  @Override
  public final ScoinGroup[] newArray(int size) {
    return new ScoinGroup[size];
  }

}
