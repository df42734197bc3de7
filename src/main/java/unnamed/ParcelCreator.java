package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that rebuilds a ParcelableModel from a Parcel and makes typed arrays of it.
 */
final class ParcelCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return new ParcelableModel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new ParcelableModel[size];
	}
}
