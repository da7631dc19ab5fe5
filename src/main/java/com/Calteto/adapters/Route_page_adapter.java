/*
 * Shows a list of plain strings, one per route_adapter_lay row, and getItem returns the string at
 * that position. A new row gets a holder set as its tag, and a reused row takes the holder back,
 * so the text view is not searched for again.
 */
package com.Calteto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Calteto.busconductorapp.R;

import java.util.ArrayList;

public class Route_page_adapter extends BaseAdapter {

	
	
	Context cont;
	
	ArrayList<String> list_route;
	
	
	public Route_page_adapter(Context context,ArrayList<String> list_route) {
		
		this.cont = context;
		this.list_route=list_route;
	
	}
	@Override
	public int getCount() {
		return list_route.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list_route.get(position);						
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		if (convertView == null)
		{
			LayoutInflater vi = (LayoutInflater) cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the parent but false for attach lets the row take its layout
			// parameters from the list without adding it to the parent; the list adds it itself.
			convertView = vi.inflate(R.layout.route_adapter_lay, parent,false);
			viewHolder=new ViewHolderItem();
			viewHolder.textViewItem = (TextView) convertView.findViewById(R.id.route_naam);
			convertView.setTag(viewHolder);

		} else  {
		    viewHolder = (ViewHolderItem)convertView.getTag();
		}
		viewHolder.textViewItem.setText(list_route.get(pos));						
		// return the view
		return convertView;

	}
	   
	static class ViewHolderItem {
		TextView textViewItem;
	}

	
	
	
	

}
