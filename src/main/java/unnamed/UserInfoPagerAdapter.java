/*
 * Supplies the user-info screen's pager with its pages (user info, transaction history, device
 * history), with titles and count taken from the activity's tab titles.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valraren.gamesdk.UserInfoActivity;

public final class UserInfoPagerAdapter extends FragmentPagerAdapter {
	public UserInfoPagerAdapter(UserInfoActivity userInfoActivity,
			FragmentManager fm) {

		super(fm);
	}

	@Override
	public final Fragment getItem(int position) {

		if (position == 0) {
			return new UserInfoFragment();
		} else if (position == 1) {
			return new TransactionHistoryFragment();
		} else if (position == 2) {
			return new DeviceHistoryFragment();
		}

		return null;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the title array: position 4 with three titles reads
		// title 1.
		int titleIndex = position % UserInfoActivity.getTabTitles().length;

		return UserInfoActivity.getTabTitles()[titleIndex];
	}

	@Override
	public final int getCount() {

		return UserInfoActivity.getTabTitles().length;
	}
}
