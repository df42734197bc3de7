/*
 * Parcelable holder of a product's id, name, price text and game-currency amount, so it can be
 * carried in a Bundle or Intent. writeToParcel writes the four fields and the protected
 * constructor reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Google Play product from the app config: its SKU, name, shown price and in-game amount.
 */
public final class ProductInfo implements Parcelable {

  /**
   * Fields are read in exactly the order writeToParcel writes them. Changing one side without the
   * other misaligns every field that follows.
   */
  protected ProductInfo(Parcel in) {
    productId = in.readString();
    name = in.readString();
    price = in.readString();
    gameCurrency = in.readDouble();
  }

  public static final Creator<ProductInfo> CREATOR = new CardItemCreator();

  public ProductInfo() {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  public String productId;

  public String name;

  public String price;

  public double gameCurrency;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(productId);
    parcel.writeString(name);
    parcel.writeString(price);
    parcel.writeDouble(gameCurrency);
  }
}
