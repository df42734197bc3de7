/*
 * Parcelable pair of a telco string and a raw options list, which SmsSyntaxResponse.fromJson fills
 * with SmsSyntax entries. The parcel constructor and writeToParcel must stay in step: first the
 * string, then a one-byte flag, then the list only when the flag is 1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CarrierItem implements Parcelable {

    protected CarrierItem(Parcel in) {
        telco = in.readString();
        // The flag byte keeps a null options list distinct from an empty one, so null comes back
        // as null and an empty list comes back empty.
        if (in.readByte() == 0x01) {
            options = new ArrayList();
            in.readList(options, SmsSyntax.class.getClassLoader());
        } else {
            options = null;
        }
    }

    public static final Creator<CarrierItem> CREATOR = new TelcoOptionCreator();

    public CarrierItem() {
    }

    public CarrierItem(String telco) {
        this.telco = telco;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private String telco;

    private List options;

    public final String getTelco() {
        return telco;
    }

    public final void setTelco(String value) {
        telco = value;
    }

    public final List getOptions() {
        return options;
    }

    public final void setOptions(List list) {
        options = list;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(telco);
        if (options == null) {
            parcel.writeByte((byte) (0x00));
        } else {
            parcel.writeByte((byte) (0x01));
            parcel.writeList(options);
        }
    }
}
