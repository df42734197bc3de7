/*
 * Parcelable pair of name and value strings, written and read in that order, with NameValueCreator
 * as its CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IconInfo implements Parcelable {

  protected IconInfo(Parcel in) {
    name = in.readString();
    value = in.readString();
  }

  public static final Creator<IconInfo> CREATOR = new NameValueCreator();

  public IconInfo() {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public String name;

  public String value;


  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(name);
    parcel.writeString(value);
  }
}
