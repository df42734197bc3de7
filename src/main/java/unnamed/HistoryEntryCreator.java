/*
 * Parcelable creator for HistoryEntry; its methods declare Object types, yet they always return
 * HistoryEntry instances and arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class HistoryEntryCreator implements Parcelable.Creator {
  @Override
  public final Object[] newArray(int size) {
    return new HistoryEntry[size];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new HistoryEntry(parcel);
  }

}
