package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.valraren.gamesdk.models.ScoinTransResult;

/**
 * Creator that rebuilds a ScoinTransResult from a Parcel and makes typed arrays of it.
 */
public final class ParcelCreator implements Parcelable.Creator {

	@Override
	public ScoinTransResult createFromParcel(Parcel parcel) {
		return new ScoinTransResult(parcel);
	}

	@Override
	public ScoinTransResult[] newArray(int size) {
		return new ScoinTransResult[size];
	}
}
