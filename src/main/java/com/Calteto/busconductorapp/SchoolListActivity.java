/*
 * Lets the user choose their school from a list fetched from the admin web service, saves that
 * school's profile id and base URL in the default shared preferences, and then opens
 * LoginActivityMain. onCreate sets up the list, a confirmation dialog and the row click handler,
 * then starts FetchSchools. FetchSchools calls soapCallAdmin in the background, parses the JSON
 * array reply into one map per school in arrayListShools, and sets SchoolListAdapter on the main
 * thread. A tap stores the row index in listItemPositionClicked, and the dialog's Ok button later
 * reads that index to save the two values. The saved base URL is what WebserviceVariables.getUrl
 * uses afterwards to build the per-school service address.
 */
package com.Calteto.busconductorapp;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.Calteto.adapters.SchoolListAdapter;
import com.Calteto.websericerelated.FetchDataFormWebservice;
import com.Calteto.websericerelated.WebserviceVariables;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolListActivity extends ActionBarActivity{
	private ProgressDialog pDailog;
	private FetchDataFormWebservice webserviceCall;
	private ActionBar actionbar;
	private ListView list_schools;
	/**
	 * Each map holds a school's name, profile id and base URL under the KEY_SCHOOL_* keys. The
	 * background task fills it, and the click handlers read it only after the adapter is set.
	 */
	private ArrayList<HashMap<String, String>> arrayListShools;
	private SharedPreferences prefs;
	/**
	 * Set in onItemClick before the dialog is shown, so Ok always saves the row that opened the
	 * dialog.
	 */
	private int listItemPositionClicked;
	private SharedPreferences.Editor editor;
	private AlertDialog.Builder builder;
	private AlertDialog alertDailog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_list_activity);
		actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3399FF")));
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		list_schools = (ListView)findViewById(R.id.list_school);
		list_schools.setSelector(R.drawable.list_selector);
		list_schools.setDrawSelectorOnTop(true);
		// Created here so that onDestroy always has a dialog to dismiss; FetchSchools.onPreExecute
		// replaces it with the one that is actually shown.
		pDailog = new ProgressDialog(this);
		arrayListShools = new ArrayList<HashMap<String, String>>();
		webserviceCall = new FetchDataFormWebservice(this);
		builder = new AlertDialog.Builder(this);
		builder.setTitle("Save School")
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				editor = prefs.edit();
				editor.putString(WebserviceVariables.KEY_SCHOOL_PROFILE_ID, arrayListShools.get(listItemPositionClicked).
						get(WebserviceVariables.KEY_SCHOOL_PROFILE_ID));
				editor.putString(WebserviceVariables.KEY_SCHOOL_INSTITUTE_BASE_URL, arrayListShools.get(listItemPositionClicked).
						get(WebserviceVariables.KEY_SCHOOL_INSTITUTE_BASE_URL));
				// commit() writes synchronously, so the base URL is already stored when the next
				// screen calls getUrl.
				editor.commit();
				Intent intent = new Intent(SchoolListActivity.this, LoginActivityMain.class);
				startActivity(intent);
			}
		})

		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		alertDailog = builder.create();



		list_schools.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				listItemPositionClicked = position;
				String profileId = arrayListShools.get(listItemPositionClicked).get(WebserviceVariables.KEY_SCHOOL_PROFILE_ID);
				Toast.makeText(SchoolListActivity.this, ""+profileId, Toast.LENGTH_SHORT).show();
				// This is written on every tap, before the user confirms, under a key separate
				// from KEY_SCHOOL_PROFILE_ID.
				prefs.edit().putString("pid", profileId).commit();
				alertDailog.setMessage("Do you want to save "+arrayListShools.get(position).get(WebserviceVariables.KEY_SCHOOL_INSTITUTE_NAME)+" as your school");
				alertDailog.show();

			}
		});

		new FetchSchools().execute();

	}

	@Override
	protected void onDestroy() {
		// A loading dialog still showing would leak this screen's window.
		pDailog.dismiss();
		super.onDestroy();
	}

	class FetchSchools extends AsyncTask<Void, Void, Void>{
		String response;
		@Override
		protected void onPreExecute() {

			pDailog = new ProgressDialog(SchoolListActivity.this);
			pDailog.setMessage("Please Wait...");
			pDailog.setCancelable(false);
			pDailog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try{

				response = webserviceCall.soapCallAdmin(WebserviceVariables.METHOD_NAME_GET_SCHOOL_LIST, WebserviceVariables.SOAP_ACTION_GET_SCHOOL_LIST);
				Log.e("Response", ""+response);
				// On failure soapCallAdmin returns the exception message. A null message skips
				// parsing, and any other non-JSON text throws below and sets response to null.
				if(response!=null){

					JSONArray jsonarrayResponse = new JSONArray(response);

					for (int i = 0; i < jsonarrayResponse.length(); i++) {
						// Each element is re-parsed from its string form, which works because
						// every element is expected to be a JSON object.
						JSONObject jsonobject = new JSONObject(jsonarrayResponse.get(i).toString());
						HashMap<String, String> hashMap = new HashMap<String, String>();

						// getString throws if a key is missing. That stops the loop, keeps the
						// entries already added, and the whole fetch is then shown as "Server
						// Error".
						hashMap.put(WebserviceVariables.KEY_SCHOOL_INSTITUTE_NAME, jsonobject.getString(WebserviceVariables.KEY_SCHOOL_INSTITUTE_NAME));
						hashMap.put(WebserviceVariables.KEY_SCHOOL_PROFILE_ID, jsonobject.getString(WebserviceVariables.KEY_SCHOOL_PROFILE_ID));
						hashMap.put(WebserviceVariables.KEY_SCHOOL_INSTITUTE_BASE_URL, jsonobject.getString(WebserviceVariables.KEY_SCHOOL_INSTITUTE_BASE_URL));
						arrayListShools.add(hashMap);
					}

				}
			}catch(Exception ex){
				Log.e("Error", ""+ex.toString());
				response = null;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			pDailog.dismiss();
			try{
				if(response!=null){
					// An empty array sets no adapter and shows no message, so the list just stays
					// empty.
					if(arrayListShools.size()>0){
						list_schools.setAdapter(new SchoolListAdapter(SchoolListActivity.this, arrayListShools));
					}
				}else{
					Toast.makeText(SchoolListActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){}
			super.onPostExecute(result);
		}
	}

}
