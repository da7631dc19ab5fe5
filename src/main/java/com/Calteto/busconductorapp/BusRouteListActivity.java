/*
 * Lists the routes assigned to a driver's licence number and starts a trip on the chosen one.
 * onCreate reads the LicenceNo extra and runs FetchRouteList, which calls the
 * Get_Driver_Route_By_Licence_No SOAP method off the main thread, parses the JSON reply into
 * arrayRouteList and hands it to a RouteListAdapter. Tapping a row asks for confirmation. Start
 * stores the row's route, profile and vehicle IDs in the default shared preferences and passes
 * them as extras to BusRouteGridActivity. The task fills arrayRouteList, and the dialog later
 * reads it by row position.
 */
package com.Calteto.busconductorapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.Calteto.adapters.RouteListAdapter;
import com.Calteto.websericerelated.FetchDataFormWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusRouteListActivity extends ActionBarActivity {
	private String licenceNo = "";
	private ListView list_routes;
	private ProgressDialog pDailog;
	private ActionBar actionbar;
	private ArrayList<HashMap<String, String>> arrayRouteList;
	private FetchDataFormWebservice webserviceCall;	
	private String profileId;
	private SharedPreferences prefs;

	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_routes_activity);
		actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#3399FF")));
		// The intent must carry LicenceNo; without it getStringExtra returns null and toString
		// throws before the rest of the screen is set up.
		licenceNo=getIntent().getStringExtra("LicenceNo").toString();
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		
		pDailog = new ProgressDialog(this);
		arrayRouteList = new ArrayList<HashMap<String, String>>();
		webserviceCall = new FetchDataFormWebservice(this);
		list_routes = (ListView) findViewById(R.id.list_routes);
		// Rows exist only once onPostExecute sets the adapter, so by the time a click arrives
		// arrayRouteList already holds the row at that position.
		list_routes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				showDialogMessage("",
						"Would you like to start this trip", position);
			}
		});
		list_routes.setSelector(R.drawable.list_selector);
		list_routes.setDrawSelectorOnTop(true);		
		new FetchRouteList().execute(licenceNo);
	}

	@Override
	protected void onDestroy() {
		// A loading dialog still showing would leak this screen's window.
		pDailog.dismiss();
		super.onDestroy();
	}
	
	@SuppressLint("NewApi")
	public void showDialogMessage(String tittle, String message,
			final int position) {
		ContextThemeWrapper newContext;
		// Picks a Material dialog theme on Lollipop and later, and a Holo one before that.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			newContext = new ContextThemeWrapper(this,
					android.R.style.Theme_Material_Light_Dialog);
		} else {
			newContext = new ContextThemeWrapper(this,
					android.R.style.Theme_Holo_Light_Dialog);
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(newContext);
		builder.setTitle(tittle);
		builder.setMessage(message)
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("Start",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Each ID is put in the intent and also written to preferences
								// under the lowercase keys routeid, profileid and vehicleid.
								// commit writes synchronously, so the values are stored before the
								// next screen starts.
								Intent in = new Intent(BusRouteListActivity.this,
										BusRouteGridActivity.class);
								in.putExtra("ROUTE_ID",
										arrayRouteList.get(position).get(
												"ROUTE_ID"));
								PreferenceManager
								.getDefaultSharedPreferences(BusRouteListActivity.this).edit()
								.putString("routeid", arrayRouteList.get(position).get("ROUTE_ID"))
								.commit();
								
								
								in.putExtra("PROFILE_ID",
										arrayRouteList.get(position).get(
												"PROFILE_ID"));
								PreferenceManager
								.getDefaultSharedPreferences(BusRouteListActivity.this).edit()
								.putString("profileid", arrayRouteList.get(position).get("PROFILE_ID"))
								.commit();
								
								in.putExtra("VEHICLE_ID",
										arrayRouteList.get(position).get(
												"VEHICLE_ID"));
								PreferenceManager
								.getDefaultSharedPreferences(BusRouteListActivity.this).edit()
								.putString("vehicleid", arrayRouteList.get(position).get("VEHICLE_ID"))
								.commit();
								startActivity(in);
								dialog.dismiss();
							}
						});
		// A dialog shown on a finishing activity would fail because its window is going away, so
		// the dialog is skipped then.
		if (!isFinishing()) {
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * Loads the route list in the background. response ends as the raw reply, as an empty string,
	 * or as null when the call or the parsing threw, and onPostExecute uses it to decide what to
	 * show.
	 */
	class FetchRouteList extends AsyncTask<String, Void, Void> {
		String response;

		@Override
		protected void onPreExecute() {
			pDailog.setMessage("Please Wait...");
			pDailog.setCancelable(false);
			pDailog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... param) {

			try {
				List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
				parameterList.add(new BasicNameValuePair("LicenceNo",param[0]));
				// The profile id comes from the PROFILE_ID preference that the login screen
				// stores; when it is absent an empty string is sent.
				parameterList.add(new BasicNameValuePair("ProfileId",prefs.getString("PROFILE_ID", "")));
				response = webserviceCall
						.SoapCall("Get_Driver_Route_By_Licence_No",
								"http://busservice.example/webservices/Get_Driver_Route_By_Licence_No",
								parameterList);

				Log.e("Response", response);
				// Expects a JSON array of objects, each holding all eight keys below. A missing
				// key throws and ends the loop; the catch then marks the load as failed.
				if (!response.equals("")) {
					HashMap<String, String> map;
					JSONArray jsonArray = new JSONArray(response);
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element is turned back into text and parsed again as its own
						// object, and every value is read as a string.
						JSONObject json_data = new JSONObject(jsonArray.get(i)
								.toString());
						map = new HashMap<String, String>();
						map.put("PROFILE_ID",
					        	json_data.getString("PROFILE_ID"));
						map.put("ROUTE_NAME",
								json_data.getString("ROUTE_NAME"));
						map.put("VEHICLE_NAME",
								json_data.getString("VEHICLE_NAME"));
						map.put("DRIVER_NAME",
								json_data.getString("DRIVER_NAME"));
						map.put("ROUTE_ID",
								json_data.getString("ROUTE_ID"));
						map.put("START_POINT",
								json_data.getString("START_POINT"));
						map.put("END_POINT", json_data.getString("END_POINT"));
						map.put("VEHICLE_ID",
								json_data.getString("VEHICLE_ID"));					
						arrayRouteList.add(map);
					}
				}
			} catch (Exception e) {
				response = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The wait dialog is dismissed first so that it closes whatever the outcome.
			pDailog.dismiss();
			if (response == null) {
				Toast.makeText(BusRouteListActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
			}
			try {
				// A null response, from a failed load, throws here and leaves the list without an
				// adapter. An empty result also sets no adapter.
				if (!response.equals("")) {
					if (arrayRouteList.size() > 0) {
						list_routes.setAdapter(new RouteListAdapter(
								BusRouteListActivity.this, arrayRouteList));																
					}
				}
			} catch (Exception e) {

			}
			super.onPostExecute(result);
		}
	}
}
