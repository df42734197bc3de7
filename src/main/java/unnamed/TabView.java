/*
 * TextView used as one tab of a TabPageIndicator, styled with vpiTabPageIndicatorStyle. It stores
 * its position index and limits its width to the indicator's maximum tab width.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.TabPageIndicator;

public final class TabView extends TextView {
  private TabPageIndicator indicator;

  private int index;

  /**
   * Static setter for the private index; in this class it is the only way to assign the index, and
   * getIndex returns it unchanged.
   */
  public static void setIndex(TabView tabView, int index) {
    tabView.index = index;
  }

  /**
   * Example: text measured at 300 px with a maximum of 200 px is measured again at exactly 200 px;
   * at 150 px it keeps 150 px.
   */
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Measures again at exactly TabPageIndicator.getMaxTabWidth(indicator) when that value is positive and
    // below the first measured width. Otherwise the first measurement stands.
    if ((TabPageIndicator.getMaxTabWidth(indicator) > 0) && (getMeasuredWidth() > TabPageIndicator.getMaxTabWidth(indicator)))
      super.onMeasure(View.MeasureSpec.makeMeasureSpec(TabPageIndicator.getMaxTabWidth(indicator), View.MeasureSpec.EXACTLY), heightMeasureSpec);
  }

  public final int getIndex() {
    return index;
  }

  public TabView(TabPageIndicator tabPageIndicator, Context context) {
    super(context, null, R.attr.vpiTabPageIndicatorStyle);
    indicator = tabPageIndicator;
  }

}
