/*
 * Feeds a list view one row per map in the given list, showing that map's INSTITUTE_NAME value.
 * getView inflates the school_list_items row only when the list view offers no recycled one, keeps
 * the row's ViewHolder in its tag, and otherwise reads the holder back, so txt_school_name is
 * looked up once per row.
 */
package com.Calteto.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Calteto.busconductorapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the schools. Each row shows the "INSTITUTE_NAME" of its map.
 */
public class SchoolListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, String>> list;

	private ViewHolder viHolder = null;

	public SchoolListAdapter(Context c, ArrayList<HashMap<String, String>> list) {
		mContext = c;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) {
			// The context must be an Activity, as its layout inflater is used; any other Context
			// fails this cast.
			vi = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.school_list_items, null);
			viHolder = new ViewHolder();
			viHolder.schoolName = (TextView) vi
					.findViewById(R.id.txt_school_name);

			vi.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) vi.getTag();
		}
		viHolder.schoolName.setText(list.get(position).get("INSTITUTE_NAME"));
		return vi;
	}

	class ViewHolder {
		TextView schoolName;
	}
}
