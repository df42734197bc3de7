/*
 * Keeps a horizontally scrolling row of tabs in step with a ViewPager. setViewPager makes this
 * view the pager's page-change listener and builds one TabView for each adapter page. A tab click
 * sets the pager's current item, and onPageSelected calls setCurrentItem, which marks the tab and
 * posts a smooth scroll that centres it. onMeasure recomputes maxTabWidth on every pass from the
 * width offered, and TabView reads it through getMaxTabWidth.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.TabView;

/**
 * A row of tabs over a ViewPager: one TabView per page, titled with the adapter's page title.
 * Tapping a tab shows its page; the selected tab is marked and scrolled to the centre.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

  private final LinearLayout tabLayout;

  private ViewPager viewPager;

  private int maxTabWidth;

  private int selectedTabIndex;

  /**
   * The pending centring scroll, kept so that a newer selection or detaching from the window can
   * cancel it.
   */
  private Runnable tabSelector;

  private final View.OnClickListener tabClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // This only changes the pager's page. When the page actually changes, onPageSelected routes
      // back to setCurrentItem, which marks the tab.
      viewPager.setCurrentItem(((TabView) view).getIndex());
    }
  };

  public TabPageIndicator(Context context) {
    this(context, null);
  }

  public TabPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    tabLayout = new LinearLayout(context);
    addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * The widest a tab may be, or -1 for no limit; TabView clamps its width to it.
   */
  public static int getMaxTabWidth(TabPageIndicator indicator) {
    return indicator.maxTabWidth;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // An exact width makes the row fill the viewport, so the weighted tabs share the full width.
    setFillViewport(widthMode == MeasureSpec.EXACTLY);
    int childCount = tabLayout.getChildCount();
    // Worked: with 480 pixels offered, two tabs may each be at most 240 wide, and three or more at
    // most 192 (0.4 of 480). A single tab, or an UNSPECIFIED width, gets -1, meaning no limit.
    if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
      if (childCount > 2) {
        maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
      } else {
        maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
      }
    } else {
      maxTabWidth = -1;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Binds the pager, whose adapter must already be set, and builds one tab per page.
   */
  public void setViewPager(ViewPager pager) {
    // Binding the same pager again returns at once, so its tabs are not rebuilt.
    if (viewPager == pager) {
      return;
    }
    viewPager = pager;
    // This replaces any page-change listener the pager already had.
    pager.setOnPageChangeListener(this);
    notifyDataSetChanged();
  }

  public void notifyDataSetChanged() {
    // Rebuilds every tab from scratch, so it must be called again whenever the adapter's page
    // count or titles change. It needs a bound pager that has an adapter.
    tabLayout.removeAllViews();
    PagerAdapter adapter = viewPager.getAdapter();
    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      TabView tabView = new TabView(this, getContext());
      TabView.setIndex(tabView, i);
      tabView.setFocusable(true);
      tabView.setOnClickListener(tabClickListener);
      tabView.setText(adapter.getPageTitle(i));
      tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
    // Clamps the old selection to the new last page: selection 4 with 3 pages becomes 2. With 0
    // pages it becomes -1, and then no tab is marked.
    if (selectedTabIndex > count - 1) {
      selectedTabIndex = count - 1;
    }
    setCurrentItem(selectedTabIndex);
    requestLayout();
  }

  public void setCurrentItem(int item) {
    viewPager.setCurrentItem(item);
    selectedTabIndex = item;
    for (int i = 0; i < tabLayout.getChildCount(); i++) {
      View child = tabLayout.getChildAt(i);
      boolean isSelected = (i == item);
      child.setSelected(isSelected);
      if (isSelected) {
        animateToTab(item);
      }
    }
  }

  private void animateToTab(int position) {
    final View tabView = tabLayout.getChildAt(position);
    // Cancels a scroll that is still pending, so only the latest selection is scrolled to.
    if (tabSelector != null) {
      removeCallbacks(tabSelector);
    }
    tabSelector = new Runnable() {
      @Override
      public void run() {
        // Centres the tab: a tab 120 wide at left 400, in a strip 480 wide, scrolls to 400 - (480
        // - 120) / 2 = 220.
        smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        tabSelector = null;
      }
    };
    // The scroll is posted rather than run now, so the tab has been laid out and its left edge and
    // width are known.
    post(tabSelector);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops a pending scroll so that it does not run after the view has left the window.
    if (tabSelector != null) {
      removeCallbacks(tabSelector);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    setCurrentItem(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
