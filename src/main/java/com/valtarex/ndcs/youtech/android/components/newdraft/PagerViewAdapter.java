/*
 * Supplies a ViewPager with one page per list item, each built on demand by
 * PagerViewFragment.create from its position and item. The list is held by reference, so getCount
 * reports its size at every call.
 */
package com.valtarex.ndcs.youtech.android.components.newdraft;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerViewAdapter extends FragmentStatePagerAdapter {

    List<Parcelable> items;

    public PagerViewAdapter(FragmentManager supportFragmentManager, ArrayList<Parcelable> parcelableArrayListExtra) {
        super(supportFragmentManager);
        items = parcelableArrayListExtra;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerViewFragment.create(position, items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
