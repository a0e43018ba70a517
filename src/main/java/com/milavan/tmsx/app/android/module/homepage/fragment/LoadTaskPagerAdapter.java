/*
 * Supplies the container's tabs: position 0 builds LoadTaskPermissionFragment2 and any other
 * position builds LoadTaskPermissionFragment. The count and titles come from the fixed mTitles
 * array, so a new tab needs both a title and a getItem branch.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class LoadTaskPagerAdapter extends FragmentPagerAdapter {
  /**
   * Its length sets getCount, and getPageTitle indexes it directly by position.
   */
  private final String[] mTitles = new String[] {"供应链", "丹鸟"};

  public LoadTaskPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    if (position == 0) {
      return new LoadTaskPermissionFragment2();
    } else {
      return new LoadTaskPermissionFragment();
    }
  }

  @Override
  public int getCount() {
    return mTitles.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return mTitles[position];
  }
}
