/*
 * Shows the pickup points of one route and, when the start button is pressed, clears that route's
 * tracking data on the server before opening BusRouteGridActivity. onCreate wires the button and
 * list, then starts Get_Grid_data at once. Get_Grid_data sends the route, profile and vehicle ids
 * from the launching Intent, plus RouteType "p", through FetchDataFormWebservice.SoapCall, and
 * turns the JSON array reply into pickup point names for Route_page_adapter. Clear_routes sends
 * the same three ids to the clear method and then moves on, whether or not the call worked. Both
 * tasks read the ids from getIntent(), so the screen relies on the launching Intent carrying
 * ROUTE_ID, PROFILE_ID and VEHICLE_ID.
 */
package com.Calteto.busconductorapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.Calteto.adapters.Route_page_adapter;
import com.Calteto.websericerelated.FetchDataFormWebservice;
import com.Calteto.websericerelated.WebserviceVariables;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoutePage extends ActionBarActivity implements View.OnClickListener {
	private ActionBar actionbar;
	Button route_start;
	/**
	 * Built with the application context, which SoapCall uses only to look up the saved school
	 * base URL in the default preferences.
	 */
	FetchDataFormWebservice webserviceCall;
	ListView route_list;
	Route_page_adapter adapter;
	/**
	 * Pickup point names filled by Get_Grid_data on the background thread and shown by the
	 * adapter; null after a failed load.
	 */
	ArrayList<String> list;
	ArrayList<String> list_routes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routepage);
		actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#3399FF")));
		route_start = (Button) findViewById(R.id.route_start);
		route_start.setOnClickListener(this);
		route_list = (ListView) findViewById(R.id.list_parts);
		webserviceCall = new FetchDataFormWebservice(getApplicationContext());
		list_routes = new ArrayList<String>();
		// The load runs on every onCreate, so a recreated activity fetches the points again.
		new Get_Grid_data().execute();

	}

	@Override
	public void onClick(View v) {

		// A reference comparison is enough because route_start is the only view that registers
		// this listener.
		if (v == route_start) {
			new Clear_routes().execute();
		}
	}

	public class Get_Grid_data extends AsyncTask<Void, Void, Void> {

		ProgressDialog pdialog;
		List<NameValuePair> list_pair;
		NameValuePair pair;
		String respo;

		@Override
		protected void onPreExecute() {
			pdialog = new ProgressDialog(RoutePage.this);
			pdialog.setMessage("Loading...");
			pdialog.show();
			// A fresh list per run stops points from an earlier run being appended to.
			list = new ArrayList<String>();
			list_pair = new ArrayList<NameValuePair>();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				list_pair
						.add(new BasicNameValuePair(
								"RouteId", getIntent().getStringExtra("ROUTE_ID")));
				list_pair.add(new BasicNameValuePair("ProfileId",
						getIntent().getStringExtra("PROFILE_ID")));
				list_pair.add(new BasicNameValuePair("RouteType", "p"));
				list_pair.add(new BasicNameValuePair("VehicleId", getIntent().getStringExtra("VEHICLE_ID")));
				Log.i("listPair", list_pair.toString());
				respo = webserviceCall.SoapCall(WebserviceVariables.KEY_METHOD_NAME_GETGRID_DATA,
						WebserviceVariables.SOAP_ACTION_GETGRID_DATA, list_pair);
				Log.e("responseFromGrid", respo);

				// Any reply that is not a JSON array, such as the exception message SoapCall
				// returns on failure, throws here and goes to the catch. A reply of two objects
				// whose PICKUP_POINT values are "A" and "B" gives list = ["A", "B"] in that order.
				JSONArray array = new JSONArray(respo);
				for(int i=0;i<array.length();i++){
					JSONObject obj = array.getJSONObject(i);
					list.add(obj.getString(WebserviceVariables.KEY_DRIVER_PICKUP_POINT));
				}

			} catch (Exception e) {
				e.printStackTrace();
				// With no list, onPostExecute shows the server error.
				list = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed first, so it closes on both the success path and the error
			// path.
			pdialog.dismiss();
			try {

				Log.e("list got",list.toString());
				adapter = new Route_page_adapter(getApplicationContext(), list);
				route_list.setAdapter(adapter);

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
			}


			super.onPostExecute(result);
		}
	}

	public class Clear_routes extends AsyncTask<Void, Void, Void> {

		ProgressDialog pdialog;
		List<NameValuePair> list_pair;
		NameValuePair pair;
		String respo;
		@Override
		protected void onPreExecute() {
			list_pair = new ArrayList<NameValuePair>();
			pdialog = new ProgressDialog(RoutePage.this);
			pdialog.setMessage("Loading...");
			pdialog.show();
			super.onPreExecute();
		}

		/**
		 * Failures are only logged, so onPostExecute still goes to the grid screen after a failed
		 * clear.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				list_pair
				.add(new BasicNameValuePair(
						"RouteId", getIntent().getStringExtra("ROUTE_ID")));
				list_pair.add(new BasicNameValuePair("ProfileId", getIntent().getStringExtra("PROFILE_ID")));
				list_pair.add(new BasicNameValuePair("VehicleId", getIntent().getStringExtra("VEHICLE_ID")));
				respo = webserviceCall.SoapCall(WebserviceVariables.KEY_METHOD_NAME_CLEAR_DATA, WebserviceVariables.SOAP_ACTION_CLEAR_DATA, list_pair);
				Log.e("responseFromRoutePage",respo);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pdialog.dismiss();
			// The three ids are passed on unchanged, so the grid screen gets the same route,
			// profile and vehicle.
			Intent in = new Intent(RoutePage.this,
					BusRouteGridActivity.class);
			in.putExtra("ROUTE_ID", getIntent().getStringExtra("ROUTE_ID"));
			in.putExtra("PROFILE_ID",getIntent().getStringExtra("PROFILE_ID"));
			in.putExtra("VEHICLE_ID",getIntent().getStringExtra("VEHICLE_ID"));
			startActivity(in);
			// finish() removes this screen from the back stack, so pressing back on the grid does
			// not return here.
			finish();
			super.onPostExecute(result);
		}
	}

}
