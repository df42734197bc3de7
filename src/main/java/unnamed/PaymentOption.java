/*
 * Parcelable payment entry holding a type string and two nullable lists, groups and items, which
 * are read with ScoinGroup's and ProductInfo's class loaders. CardBundleCreator rebuilds it from a
 * parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PaymentOption implements Parcelable {

  protected PaymentOption(Parcel in) {
    type = in.readString();
    // Each list is preceded by a flag byte that is 1 when the list is present, so null stays
    // distinct from empty. The read order must match writeToParcel: type, groups flag and list,
    // then items flag and list.
    if (in.readByte() == 0x01) {
      groups = new ArrayList();
      in.readList(groups, ScoinGroup.class.getClassLoader());
    } else {
      groups = null;
    }
    if (in.readByte() == 0x01) {
      items = new ArrayList();
      in.readList(items, ProductInfo.class.getClassLoader());
    } else {
      items = null;
    }
  }

  public static final Creator<PaymentOption> CREATOR = new CardBundleCreator();

  public PaymentOption() {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public String type;

  public ArrayList groups;

  public ArrayList items;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(type);
    if (groups == null) {
      parcel.writeByte((byte) (0x00));
    } else {
      parcel.writeByte((byte) (0x01));
      parcel.writeList(groups);
    }
    if (items == null) {
      parcel.writeByte((byte) (0x00));
    } else {
      parcel.writeByte((byte) (0x01));
      parcel.writeList(items);
    }
  }
}
