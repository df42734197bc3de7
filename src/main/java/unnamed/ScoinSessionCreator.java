/*
 * Public Parcelable creator that rebuilds ScoinSession models through their parcel constructor and
 * allocates typed ScoinSession arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.valraren.gamesdk.models.ScoinSession;

public final class ScoinSessionCreator implements Parcelable.Creator {
  @Override
  public final ScoinSession createFromParcel(Parcel parcel) {
    return new ScoinSession(parcel);
  }

  @Override
  public final ScoinSession[] newArray(int size) {
    return new ScoinSession[size];
  }

}
