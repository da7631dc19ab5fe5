/*
 * Turns a list of stop maps into grid cells showing each stop's PICKUP_POINT and the bus's
 * progress along the route. The constructor builds listValues, which getView reads by the same
 * position as list_grid; its COUNTER marks a passed stop and its BLINK marks the next stop.
 * changeData moves that state forward and redraws, and getView starts or clears the fade on each
 * cell.
 */
package com.Calteto.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Calteto.busconductorapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RouteGridAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<HashMap<String, String>> list_grid;
	public ArrayList<HashMap<String, String>> listValues;
	ViewHolder viHolder = null;

	/**
	 * Every item needs IS_PRESENT, or equalsIgnoreCase throws. With y, y, n, index 1 gets BLINK 1
	 * because index 2 is n. A present stop followed by another present one gets no BLINK key, and
	 * getView reads that as not blinking.
	 */
	public RouteGridAdapter(Context c,
			ArrayList<HashMap<String, String>> list) {
		mContext = c;
		list_grid = list;
		boolean status_bus = false;
		listValues=new ArrayList<HashMap<String,String>>();
		for (int i = 0; i < list_grid.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("VALUES", "Stop\nSector " + i);
			hashmap.put("COUNTER", "0");
			if (list_grid.get(i).get("IS_PRESENT").equalsIgnoreCase("y")) {
				// The stop after the last present one blinks as the next stop
				if (list.size() - 1 != i) {
					if (list_grid.get(i + 1).get("IS_PRESENT")
							.equalsIgnoreCase("n")) {
						status_bus = true;
						hashmap.put("BLINK", "1");
					}
				}
			}
			else
			{
				hashmap.put("BLINK", "0");
			}
			
			listValues.add(hashmap);
		}
		// If no stop was picked, as with all y, all n or an empty list, a blinking entry is
		// inserted at index 0 and every built entry moves up one place.
		if(!status_bus)
		{
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("VALUES", "Stop\nSector 0");
			hashmap.put("COUNTER", "0");
			hashmap.put("BLINK", "1");
			listValues.add(0,hashmap);
		}
	}

	public int getCount() {
		return list_grid.size();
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
			vi = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.bus_grid_items, null);
			viHolder = new ViewHolder();
			viHolder.text = (TextView)vi.findViewById(R.id.grid_text);

			vi.setTag(viHolder);
		} else {
			viHolder = (ViewHolder) vi.getTag();
		}		
		viHolder.text.setText(list_grid.get(position).get("PICKUP_POINT"));
		// The plain or selected background is set before blink, which swaps in the blink drawable,
		// so this order decides what a blinking cell shows.
		if(listValues.get(position).get("COUNTER").equals("1"))
		{
			viHolder.text.setBackgroundResource(R.drawable.circle_drawable_selected);
		}
		else
		{
			viHolder.text.setBackgroundResource(R.drawable.circle_drawable);
		}
		if ("1".equals(listValues.get(position).get("BLINK"))) {
			blink(viHolder.text);	
		}
		else
		{
			cancelBlick(viHolder.text);
		}
		return vi;
	}

	/**
	 * changeData(2) sets COUNTER 1 and BLINK 0 on entry 2 and BLINK 1 on entry 3. The last entry
	 * has no next cell to mark. notifyDataSetChanged makes getView redraw the cells.
	 */
	public void changeData(int position)
	{		
		listValues.get(position).put("COUNTER", "1");
		listValues.get(position).put("BLINK", "0");
		if(listValues.size()-1!=position)
		{
		listValues.get(position+1).put("BLINK", "1");
		}
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		@SuppressWarnings("unused")
		ImageView image;
		TextView text;
	}

	/**
	 * One fade out and back in takes 3 s in all, and it repeats until the animation is cleared.
	 */
	public void blink(TextView text) {
		final Animation animation = new AlphaAnimation(1, 0); // Change
																	// alpha
																	// from
																	// fully
																	// visible
																	// to
																	// invisible
		animation.setDuration(1500);
		animation.setInterpolator(new LinearInterpolator()); // do not alter
																// animation
																// rate
		text.setBackgroundResource(R.drawable.circle_drawable_blink);
		
		animation.setRepeatMode(Animation.REVERSE); // Reverse animation at
													// the end so the button
													// will fade back in
		animation.setRepeatCount(Animation.INFINITE); // Repeat animation
														// infinitely
		text.startAnimation(animation);
	}

	public void cancelBlick(TextView text) {
		text.clearAnimation();
	}
}
