/*
 * Serves the fragment list given to the constructor as FragmentPagerAdapter pages. The list is
 * held by reference, not copied, so getCount follows its current size, and getItem throws for an
 * index outside it.
 */
package com.zalvilia.mangguoxinwen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter of the main tabs; page i is list.get(i).
 */
public class FragmentMyAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> list;

	public FragmentMyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
