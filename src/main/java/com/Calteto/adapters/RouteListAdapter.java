/*
 * Binds each route map's ROUTE_NAME, START_POINT and END_POINT into a routes_list_items row. Rows
 * are reused through a holder stored as the view's tag. getItem gives null and getItemId gives 0,
 * so a click handler must look up its data by position.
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

public class RouteListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, String>> list;

	private ViewHolder viHolder = null;
	private String[] source = { "School", "School", "Sector 10", "Sector 15" };
	private String[] destination = { "Sector 10", "Sector 15", "School",
			"School" };

	public RouteListAdapter(Context c, ArrayList<HashMap<String, String>> list) {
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
		// The context is cast to Activity to get its inflater, so the adapter must be built with
		// an Activity. The three text views are looked up once per new row.
		if (convertView == null) {
			vi = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.routes_list_items, null);
			viHolder = new ViewHolder();
			viHolder.source = (TextView) vi
					.findViewById(R.id.txt_route_source);
			viHolder.destination = (TextView) vi
					.findViewById(R.id.txt_route_destination);
			viHolder.routeName = (TextView) vi
					.findViewById(R.id.routeName);

			vi.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) vi.getTag();
		}
		// A key missing from the map gives null, and the text view then shows nothing.
		viHolder.routeName.setText(list.get(position).get("ROUTE_NAME"));
		viHolder.source.setText(list.get(position).get("START_POINT"));
		viHolder.destination.setText(list.get(position).get("END_POINT"));
		return vi;
	}

	class ViewHolder {
		TextView routeName;
		TextView source;
		TextView destination;
	}
}
