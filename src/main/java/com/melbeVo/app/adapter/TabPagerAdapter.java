/*
 * Feeds a fixed list of fragments and their matching titles to a ViewPager. The count comes from
 * the fragment list, so titles must have at least as many entries or getPageTitle throws.
 */
package com.melbeVo.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	private String[] titles;

	public TabPagerAdapter(List<Fragment> fragments, String[] titles, FragmentManager fm) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getItemPosition(Object object) {
		// Defers to FragmentPagerAdapter, which reports positions as unchanged, so
		// notifyDataSetChanged does not replace pages that already exist.
		return super.getItemPosition(object);
	}
}
