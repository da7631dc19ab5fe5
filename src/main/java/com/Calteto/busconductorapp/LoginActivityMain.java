/*
 * Entry screen where a driver signs in with a licence number. If no PROFILE_ID is stored in the
 * default shared preferences, it opens SchoolListActivity and finishes. Otherwise the login button
 * runs FetchRouteList, which sends the licence number to the Get_Driver_Route_By_Licence_No SOAP
 * method off the main thread. onPostExecute reads the first object of the JSON reply and stores
 * its point, route type, route, profile and vehicle IDs in the preferences. It then either reports
 * an invalid licence or opens BusRouteListActivity with the licence number as LicenceNo.
 */
package com.Calteto.busconductorapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.Calteto.websericerelated.FetchDataFormWebservice;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityMain extends Activity {
	private ImageView image_bus;
	private Animation anim;
	private EditText edit_username;
	private Button btn_login;
	private ProgressDialog pDailog;
	private FetchDataFormWebservice webserviceCall;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_screen2);
		pDailog=new ProgressDialog(this);
		webserviceCall=new FetchDataFormWebservice(this);
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		// finish() does not return, so the rest of onCreate still runs and sets up this screen's
		// views while the school list opens.
		if(prefs.getString("PROFILE_ID","").equals("")){
		Intent in=new Intent(this,SchoolListActivity.class);
		startActivity(in);
		finish();
		}
		image_bus = (ImageView) findViewById(R.id.image_bus);
		btn_login = (Button) findViewById(R.id.btn_login);
		edit_username = (EditText) findViewById(R.id.edit_username);
		anim = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.scale);
		image_bus.startAnimation(anim);
		// Clears the error set by the login button as soon as the user edits the field.
		edit_username.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edit_username.setError(null);
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		
	
		
		
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a licence that is not blank after trimming is sent. A blank one shows an
				// error on the field and makes no call.
				if(edit_username.getText().toString().trim().length()!=0){
					new FetchRouteList().execute(edit_username.getText().toString().trim());
				}
				else
				{
					edit_username.setError("Enter Licence no");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// A login dialog still showing would leak this screen's window.
		pDailog.dismiss();
		super.onDestroy();
	}
	
	class FetchRouteList extends AsyncTask<String, Void, Void> {
		String response;
		String results;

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
				// The profile id is read from the pid preference, and an empty string is sent when
				// none is stored.
				String profileId=PreferenceManager.getDefaultSharedPreferences(LoginActivityMain.this).getString("pid", "");
				Log.i("LincenceId", profileId);
				parameterList.add(new BasicNameValuePair("ProfileId",profileId));
				response = webserviceCall
						.SoapCall("Get_Driver_Route_By_Licence_No",
								"http://busservice.example/webservices/Get_Driver_Route_By_Licence_No",
								parameterList);
				Log.e("LiResponse", profileId+" response :   "+response);
				// results takes RESULT from the first array element. If the call threw, the reply
				// is empty or RESULT is missing, results stays null.
				if (!response.equals("")) {
					JSONArray jsonArray = new JSONArray(response);
					JSONObject object=jsonArray.getJSONObject(0);
					results = object.getString("RESULT");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pDailog.dismiss();
			// The reply is parsed again here for the IDs. If any of the five keys is missing or
			// the reply is empty, the JSONException is caught and nothing is stored, but the
			// result check below still runs. The IDs are committed before BusRouteListActivity
			// starts, and that screen reads PROFILE_ID from these preferences for its own request.
			if(response!=null){
		    try {
				JSONArray jsonArray=new JSONArray(response);
				JSONObject object=jsonArray.getJSONObject(0);
				String pointId=object.getString("POINT_ID");
				String routeType=object.getString("ROUTE_TYPE");
				String routeId=object.getString("ROUTE_ID");
				String profileId=object.getString("PROFILE_ID");
				String vehicleId=object.getString("VEHICLE_ID");
				PreferenceManager.getDefaultSharedPreferences(LoginActivityMain.this).edit()
						.putString("POINT_ID",pointId ).putString("ROUTE_TYPE", routeType)
						.putString("ROUTE_ID", routeId).putString("PROFILE_ID",profileId)
						.putString("VEHICLE_ID", vehicleId).commit();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			try {

				// results stays null when the call or parsing failed; the exception is caught, the
				// user is told and stays on this screen. Any result other than "IU" counts as success.
				if (results.equalsIgnoreCase("IU")) {
					Toast.makeText(getApplicationContext(), "Invalid license number", Toast.LENGTH_SHORT).show();
				}
				else{
						Intent intent = new Intent(
								LoginActivityMain.this,
								BusRouteListActivity.class);
						// The next screen needs LicenceNo, which is read again from the field as
						// it stands now.
						intent.putExtra("LicenceNo",
								edit_username.getText().toString().trim());
						startActivity(intent);
				}

			} catch (Exception e) {
				   e.printStackTrace();
				   Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

}
