/*
 * Serves the given list of names to a list view, one android.R.layout.simple_list_item_1 row per
 * entry. The adapter holds the caller's list itself, so changes to that list show after the list
 * view is told the data changed.
 */
package com.torvezo.sacms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Group names of the navigation drawer, one row each.
 */
public class GroupListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mGroupNames;

	public GroupListAdapter(Context context, ArrayList<String> groupNames) {
		mContext = context;
		mGroupNames = groupNames;
	}

	@Override
	public int getCount() {
		return mGroupNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mGroupNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id names a different group once the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; the cast below relies on
			// that layout's root being a TextView.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mGroupNames.get(position));
		return convertView;
	}
}
