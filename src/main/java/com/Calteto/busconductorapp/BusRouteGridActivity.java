/*
 * Runs a conductor screen that loads a route's stops into a sideways-scrolling gallery, sends the
 * bus position to a SOAP web service every five seconds, and shows that position on a Google map
 * with a reverse-geocoded address. onCreate connects a GoogleApiClient, then queues Get_Grid_data
 * and Add_Vehicle_Tracking_Detail on AsyncTask's serial executor, so the stop list is filled
 * before the first tracking cycle starts. Each cycle publishes progress, which starts a geocoding
 * thread whose Handler rebuilds the gallery adapter, sets the status text and moves the position
 * marker. Tapping a stop sends a one-off tracking record for that stop. The loop runs until it is
 * cancelled from the stop menu item, from the back-button dialog or in onDestroy.
 */
package com.Calteto.busconductorapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.Calteto.adapters.RouteGridAdapter;
import com.Calteto.websericerelated.FetchDataFormWebservice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own client-connection and map-ready listener. Several fields are written by
 * background tasks and read on the UI thread, so the order in which the tasks start matters.
 */
public class BusRouteGridActivity extends ActionBarActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    private ActionBar actionbar;
    private Gallery grid_route;
    /**
     * Route stops, one map per stop keyed PICKUP_POINT, PROFILE_ID, POINT_ID and IS_PRESENT.
     * Get_Grid_data replaces and fills it, Send_Route_Tracking reads the clicked entry, and the
     * geocoder handler builds the gallery adapter from it.
     */
    ArrayList<HashMap<String, String>> list;
    private RouteGridAdapter adapter;
    private TextView text_bus_route;
    /**
     * Set on the UI thread just before Send_Route_Tracking starts; its background step uses it as
     * the index into list.
     */
    int position_clickd;
    private Animation animtranslate;

    GoogleApiClient googleApiClient;
    private static final LatLng SYDNEY = new LatLng(-33.88, 151.21);
    private GoogleMap googleMap;
    private FusedLocationProviderApi fusedLocationProviderApi;
    /**
     * Written by the tracking loop on its worker thread each cycle and read in onProgressUpdate on
     * the UI thread. It is null when the fused provider has no last fix.
     */
    Location locationFused;
    /**
     * The marker the geocoder handler placed last, kept so the next update can remove it and only
     * one position marker stays.
     */
    Marker marker;
    FetchDataFormWebservice webserviceCall;
    private int counterPosition = 0;
    String point_id = null;


    FrameLayout frame_arrows;
    Animation animation;
    /**
     * True while the arrow hint is hidden, so a burst of touch events starts the fade animation
     * only once per 2.5-second window.
     */
    boolean flag = true;

    MapFragment mapFragment;

    /**
     * The three ids below come from default shared preferences in onCreate and are sent by the
     * tracking loop; each is "" when its key was never stored.
     */
    String routeId = null;
    String profileId = null;
    String vehicleId = null;

    /**
     * The running tracking loop. The stop menu item, onDestroy and, through finish, the back
     * dialog's Yes button cancel it, and onBackPressed checks its state.
     */
    Add_Vehicle_Tracking_Detail add_vehicle_tracking_detail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_route_grid);
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // Must exist before the tracking task starts further down, because that task's progress
        // callback calls it.
        geocodingLocation = new GeocodingLocation();
        googleApiClient.connect();
        // Only stored here; the map is requested in onConnected once the client has connected.
        mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));

        fusedLocationProviderApi = LocationServices.FusedLocationApi;

        frame_arrows = (FrameLayout) findViewById(R.id.frame_arrows);
        animation = AnimationUtils.loadAnimation(this, R.anim.fade);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        webserviceCall = new FetchDataFormWebservice(getApplicationContext());
        actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3399FF")));
        grid_route = (Gallery) findViewById(R.id.grid_route);
        text_bus_route = (TextView) findViewById(R.id.text_bus_route);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) grid_route.getLayoutParams();
        // Pulls the gallery left by half the screen width plus half of 100dp. For example, on a
        // 1080-pixel-wide screen at 480 dpi, 100dp is 300 px, so the left margin becomes -(540 +
        // 150) = -690.
        mlp.setMargins(-(metrics.widthPixels / 2
                        + (int) (convertDpToPixel(100, this) / 2)),
                mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

        grid_route.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the arrow overlay once and disarms until the delayed runnable re-arms it.
                if (flag) {

                    flag = false;
                    frame_arrows.setVisibility(View.VISIBLE);

                    frame_arrows.startAnimation(animation);
                    Handler handler = new Handler();
                    // After 2500 ms the overlay hides again and flag is reset, so the next touch
                    // can show it once more.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            frame_arrows.setVisibility(View.INVISIBLE);
                            flag = true;
                        }
                    }, 2500);
                }

                // Returning false leaves the event unconsumed, so the Gallery still scrolls and
                // reports item clicks.
                return false;
            }
        });
        grid_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("locationFused", "position" + " : " + position);
                position_clickd = position;
                // Its own executor, as the tracking loop holds the serial one until cancelled.
                new Send_Route_Tracking().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        animtranslate = AnimationUtils.loadAnimation(this, R.anim.translate_left_right_slow);
        text_bus_route.startAnimation(animtranslate);
        // Runs on AsyncTask's serial executor. The tracking task queued later in onCreate
        // therefore waits for this task's background work to finish before it begins.
        new Get_Grid_data().execute();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isAccessLocationAllowed()) {
                requestAccessLocation();
            }
        }

        // A missing key yields "", which the loop then sends as is.
        routeId = PreferenceManager.getDefaultSharedPreferences(this).getString("routeid", "");
        profileId = PreferenceManager.getDefaultSharedPreferences(this).getString("profileid", "");
        vehicleId = PreferenceManager.getDefaultSharedPreferences(this).getString("vehicleid", "");

        Log.i("idsAll", "routeID : " + routeId + " profileId : " + profileId + " vehicleId : " + vehicleId);

        add_vehicle_tracking_detail = new Add_Vehicle_Tracking_Detail();
        // Queued behind Get_Grid_data on the same serial executor. It then keeps that executor
        // busy until it is cancelled.
        add_vehicle_tracking_detail.execute();

    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the loop's sleep and makes its next isCancelled check true. It
        // does not wait for the loop to end.
        add_vehicle_tracking_detail.cancel(true);
        googleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Scales by densityDpi / 160 (DENSITY_DEFAULT). For example, 100dp at 240 dpi gives 100 * 1.5
     * = 150 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Checks the coarse-location grant only and returns true only when it is PERMISSION_GRANTED.
     */
    boolean isAccessLocationAllowed() {
        // Getting the permission status
        int result = ActivityCompat.checkSelfPermission(BusRouteGridActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);

        // If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        // Otherwise returning false
        return false;
    }

    //Ask for location permission
    void requestAccessLocation() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(BusRouteGridActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

        }
        // Requests fine location under request code 121. The system answers asynchronously while
        // onCreate carries on.
        ActivityCompat.requestPermissions(BusRouteGridActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 121);

    }


    /**
     * Only does anything while googleMap is null. Once onMapReady has stored the map, calls return
     * without adding a marker or moving the camera.
     */
    private void setUpMapIfNeeded(LatLng current_pos) {
        // Do a null check to confirm that we have not already instantiated the map.
        if (googleMap == null) {
            // Try to obtain the map from the MapFragment.
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);
            // Check if we were successful in obtaining the map.
            if (googleMap != null) {
                googleMap.addMarker(new MarkerOptions().position(current_pos).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_small)));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(current_pos)      // Sets the center of the map to location user
                        .zoom(17)                   // Sets the zoom
                        .bearing(90)                // Sets the orientation of the camera to east
                        .tilt(30)// Sets the tilt of the camera to 30 degrees
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    private void Add_new_position(LatLng pos) {
        googleMap.addMarker(new MarkerOptions().position(SYDNEY).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_small)));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(SYDNEY)      // Sets the center of the map to location user
                .zoom(17)                   // Sets the zoom
                .bearing(90)                // Sets the orientation of the camera to east
                .tilt(30) // Sets the tilt of the camera to 30 degrees
                .build();                   // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the menu that holds action_stop, handled below.
        getMenuInflater().inflate(R.menu.bus_route_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After this cancel the task stays non-null but isCancelled is true, so onBackPressed then
        // finishes without asking.
        if (item.getItemId() == R.id.action_stop) {
            if (add_vehicle_tracking_detail != null) {
                add_vehicle_tracking_detail.cancel(true);
            }


            Toast.makeText(this, "Tracking has been stopped", Toast.LENGTH_SHORT).show();
            text_bus_route.setText("");

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("GoogleAPiClientCo", "Connected");
        // The map is requested only after the client connects, so googleMap stays null until both
        // this callback and onMapReady have run.
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map that the geocoder handler later uses to place markers and move the
        // camera.
        this.googleMap = googleMap;
    }

    @Override
    public void onBackPressed() {

        // Asks for confirmation only while the loop has not been cancelled. Otherwise back works
        // normally.
        if(add_vehicle_tracking_detail!=null && !add_vehicle_tracking_detail.isCancelled())
        {
            showDialogMessage("Message","Do you really want to stop tracking?");
        }
        else
        {
            super.onBackPressed();
        }

    }

    public void showDialogMessage(String title, String message) {
        ContextThemeWrapper themedContext;
        // Picks the Material dialog theme on Lollipop and later and the Holo one below that, so
        // the dialog matches the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            themedContext = new ContextThemeWrapper(BusRouteGridActivity.this, android.R.style.Theme_Material_Light_Dialog);
        } else {
            themedContext = new ContextThemeWrapper(BusRouteGridActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(themedContext);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder.setMessage(message).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // finish leads to onDestroy, which cancels the tracking loop.
                        finish();
                    }
                });
        // Skips showing the dialog when the activity is already finishing, since its window is
        // being torn down.
        if (!BusRouteGridActivity.this.isFinishing()) {
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }

    /**
     * Sends a single tracking record for the stop the user tapped, with a progress dialog shown
     * while the call runs.
     */
    public class Send_Route_Tracking extends AsyncTask<Void, Void, Void> {
        List<NameValuePair> list_pair;
        NameValuePair pair;
        ProgressDialog pdialog;
        String respo;
        String results, is_active;
        Location location;

        @Override
        protected void onPreExecute() {
            pdialog = new ProgressDialog(BusRouteGridActivity.this);
            pdialog.setMessage("Loading...");
            pdialog.show();
            list_pair = new ArrayList<NameValuePair>();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
                String date = df.format(Calendar.getInstance().getTime());
                // The Z pattern appends an offset such as +0530 or -0500. Splitting on that signed
                // offset at the end keeps the part before it.
                String[] dats = date.split("[+-]\\d{4}$");

                // Takes the route, profile and vehicle ids from the launching intent's extras, not
                // from the preferences the periodic loop uses.
                list_pair.add(new BasicNameValuePair("RouteId", getIntent().getStringExtra("ROUTE_ID")));
                list_pair.add(new BasicNameValuePair("ProfileId", getIntent().getStringExtra("PROFILE_ID")));
                list_pair.add(new BasicNameValuePair("VehicleId", getIntent().getStringExtra("VEHICLE_ID")));
                // Reads the stop at the tapped gallery position. This assumes list holds the same
                // entries the adapter was built from.
                point_id = list.get(position_clickd).get("POINT_ID");
                list_pair.add(new BasicNameValuePair("PointId", point_id));
                list_pair.add(new BasicNameValuePair("DateTime", dats[0]));
                // getLastLocation can return null. The next line then throws, the catch below
                // swallows it, and no request is sent, but onPostExecute still dismisses the
                // dialog.
                location = fusedLocationProviderApi.getLastLocation(googleApiClient);

                list_pair.add(new BasicNameValuePair("Lat", location.getLatitude() + ""));
                list_pair.add(new BasicNameValuePair("Long", location.getLongitude() + ""));
                list_pair.add(new BasicNameValuePair("RouteType", "p"));
                Log.e("listvalue pair", list_pair.toString());
                respo = webserviceCall.SoapCall("Add_Vehicle_Tracking_Detail", "http://busservice.example/webservices/Add_Vehicle_Tracking_Detail", list_pair);
                Log.e("responseFromGridTrack", respo);
                // Expects a JSON array whose first object carries RESULT and IS_ACTIVE. A parse
                // failure lands in the catch and leaves both fields null.
                JSONArray array = new JSONArray(respo);

                JSONObject obj = array.getJSONObject(0);
                results = obj.getString("RESULT");
                is_active = obj.getString("IS_ACTIVE");

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs whether or not the background step failed, so the dialog never stays up.
            pdialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Fetches the route's stops from the web service into the shared list and reports "Server
     * Error" if the call or parsing fails.
     */
    public class Get_Grid_data extends AsyncTask<Void, Void, Void> {
        List<NameValuePair> list_pair;
        NameValuePair pair;
        ProgressDialog pdialog;
        String respo;
        HashMap<String, String> map;

        @Override
        protected void onPreExecute() {
            pdialog = new ProgressDialog(BusRouteGridActivity.this);
            pdialog.setMessage("Loading...");
            pdialog.show();
            // Swaps in a fresh empty list on the UI thread before the background step fills it.
            // Anything that still holds the old list keeps the old entries.
            list = new ArrayList<HashMap<String, String>>();
            list_pair = new ArrayList<NameValuePair>();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                list_pair.add(new BasicNameValuePair("RouteId", getIntent().getStringExtra("ROUTE_ID")));
                list_pair.add(new BasicNameValuePair("ProfileId", getIntent().getStringExtra("PROFILE_ID")));
                list_pair.add(new BasicNameValuePair("RouteType", "p"));
                respo = webserviceCall.SoapCall("Get_Route_Points_By_Route_Id", "http://busservice.example/webservices/Get_Route_Points_By_Route_Id", list_pair);
                Log.e("responseForGridData", respo);
                JSONArray array = new JSONArray(respo);

                // Copies four string fields from each array element into its own map, keeping the
                // server's order, which is the order of gallery positions.
                for (int k = 0; k < array.length(); k++) {
                    map = new HashMap<String, String>();
                    JSONObject obj = array.getJSONObject(k);
                    map.put("PICKUP_POINT", obj.getString("PICKUP_POINT"));
                    map.put("PROFILE_ID", obj.getString("PROFILE_ID"));
                    map.put("POINT_ID", obj.getString("POINT_ID"));
                    map.put("IS_PRESENT", obj.getString("IS_PRESENT"));

                    list.add(map);
                }
            } catch (Exception e) {

                e.printStackTrace();
                // A null respo signals failure to onPostExecute. Entries added before the failing
                // element remain in list.
                respo = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pdialog.dismiss();
            if (respo == null) {
                Toast.makeText(BusRouteGridActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

    }

    public class SendRouteService extends IntentService {


        public SendRouteService() {
            // IntentService uses this name for its worker thread.
            super("SendRoute");

        }

        @Override
        protected void onHandleIntent(@Nullable Intent intent) {

        }
    }

    /**
     * Periodic tracking loop: every five seconds it sends the current fused location with the
     * stored ids, then triggers a map and address update on the UI thread.
     */
    public class Add_Vehicle_Tracking_Detail extends AsyncTask<Void, Void, Void> {
        List<NameValuePair> list_pair;
        NameValuePair pair;
        ProgressDialog pdialog;
        String respo;
        HashMap<String, String> map;

        @Override
        protected void onPreExecute() {
            pdialog = new ProgressDialog(BusRouteGridActivity.this);
            pdialog.setMessage("Loading...");
            list_pair = new ArrayList<NameValuePair>();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Sends the current position every five seconds until cancelled
            while (true) {
                // list_pair is emptied at the start of every cycle because each SOAP call sends
                // exactly the pairs added below. The shared list of stops is left as
                // Get_Grid_data filled it, since the handler rebuilds the route adapter from it.
                list_pair.clear();

                // Checked at the top of each cycle, after list_pair is cleared. A cancel that
                // arrives mid-cycle takes effect when the next cycle starts.
                if(isCancelled())
                {
                    break;
                }
                try {
                    // An interrupt from cancel(true) ends the sleep early and is only logged. That
                    // cycle still goes on to send its request before the next check stops the
                    // loop.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {

                    list_pair.add(new BasicNameValuePair("RouteId", routeId));
                    list_pair.add(new BasicNameValuePair("ProfileId", profileId));
                    list_pair.add(new BasicNameValuePair("VehicleId", vehicleId));
                    // PointId "0" marks a periodic position fix, unlike the tapped-stop request,
                    // which sends a real POINT_ID.
                    list_pair.add(new BasicNameValuePair("PointId", "0"));

                    // Uses a month-first format without milliseconds or zone, not the one
                    // Send_Route_Tracking sends.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    list_pair.add(new BasicNameValuePair("DateTime", sdf.format(new Date())));

                    // With no last fix this stores null and the next line throws. The catch skips
                    // this cycle's call, and onProgressUpdate sees the null and does nothing.
                    locationFused = fusedLocationProviderApi.getLastLocation(googleApiClient);
                    list_pair.add(new BasicNameValuePair("Lat", locationFused.getLatitude() + ""));
                    list_pair.add(new BasicNameValuePair("Long", locationFused.getLongitude() + ""));
                    list_pair.add(new BasicNameValuePair("RouteType", "p"));

                    respo = webserviceCall.SoapCall("Add_Vehicle_Tracking_Detail", "http://busservice.example/webservices/Add_Vehicle_Tracking_Detail", list_pair);
                } catch (Exception e) {

                    e.printStackTrace();
                }


                // Passing null gives an empty progress array. AsyncTask delivers progress on the
                // UI thread and drops it once the task is cancelled.
                publishProgress(null);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            // Hands the handler this Location object, so the next cycle overwriting locationFused
            // does not change the marker this lookup places.
            if (locationFused != null) {
                geocodingLocation.getAddressFromCoordinates(locationFused.getLatitude(), locationFused.getLongitude(),
                        BusRouteGridActivity.this, new GeocoderHandlerAdress(locationFused));


            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Runs Geocoder lookups on throwaway threads and returns the outcome to a caller-supplied
     * Handler as a message with what = 1 and an "address" string.
     */
    public class GeocodingLocation {

        private static final String TAG = "GeocodingLocation";

        /**
         * Forward-geocodes a place name to its first match. The coordinates are sent as one
         * string, or as "nan" when nothing is found or the lookup fails.
         */
        public void getAddressFromLocation(final String locationAddress,
                                           final Context context, final Handler handler) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    String result = null;
                    try {
                        List<Address> addressList = geocoder.getFromLocationName(locationAddress, 1);
                        if (addressList != null && addressList.size() > 0) {
                            Address address = addressList.get(0);
                            StringBuilder sb = new StringBuilder();
                            // Joins latitude and longitude with the letter I. For example, 12.5
                            // and 77.25 become "12.5I77.25".
                            sb.append(address.getLatitude()).append("I");
                            sb.append(address.getLongitude());
                            result = sb.toString();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "Unable to connect to Geocoder", e);
                    } finally {
                        // Runs on success, on a miss and on IOException, so the handler always
                        // gets exactly one message.
                        Message message = Message.obtain();
                        message.setTarget(handler);
                        if (result != null) {
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("address", result);
                            message.setData(bundle);
                        } else {
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            result = "nan";
                            bundle.putString("address", result);
                            message.setData(bundle);
                        }
                        message.sendToTarget();
                    }
                }
            };
            thread.start();
        }

        /**
         * Reverse-geocodes a coordinate pair to the address lines of its first match and posts
         * them to the handler.
         */
        public void getAddressFromCoordinates(final double latitude, final double logitute, final Context context, final Handler handler) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    StringBuffer result = new StringBuffer();
                    try {
                        List<Address> addressList = geocoder.getFromLocation(latitude, logitute, 1);
                        if (addressList != null && addressList.size() > 0) {
                            Address address = addressList.get(0);
                            int lengthOfAddress = address.getMaxAddressLineIndex();
                            for (int i = 0; i <= lengthOfAddress; i++) {
                                result.append(address.getAddressLine(i)).append(" ");
                            }
                        }
                    } catch (IOException e) {
                        Log.e("GeoCoder", "Unable to connect to Geocoder", e);
                    } finally {
                        Message message = Message.obtain();
                        message.setTarget(handler);
                        // result starts as an empty buffer and is never null, so this branch
                        // always runs. A failed or empty lookup sends "" rather than "nan".
                        if (result != null) {
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("address", result.toString());
                            message.setData(bundle);
                        } else {
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            result = new StringBuffer("nan");
                            bundle.putString("address", result.toString());
                            message.setData(bundle);
                        }

                        message.sendToTarget();
                    }
                }
            };
            thread.start();
        }
    }

    GeocodingLocation geocodingLocation;

    /**
     * Created in onProgressUpdate on the UI thread, so it binds to the main looper and
     * handleMessage can touch views and the map.
     */
    private class GeocoderHandlerAdress extends Handler {

        Location location;

        public GeocoderHandlerAdress(Location location) {

            this.location = location;
        }

        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            // Both geocoding methods send what = 1, so the default "nan" applies only to other
            // message codes.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = "nan";
            }

            try {
                // Rebuilds the gallery adapter from list on every tracking cycle, roughly every
                // five seconds, and shows the latest address in red.
                adapter = new RouteGridAdapter(BusRouteGridActivity.this, list);
                grid_route.setAdapter(adapter);
                text_bus_route.setText("You current location is " + locationAddress);
                text_bus_route.setTextColor(Color.RED);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }

            LatLng newLatLng = new LatLng(
                    location.getLatitude(), location.getLongitude());

            // The constructor arguments are target, zoom, tilt and bearing, so this sets zoom 15.9
            // with tilt and bearing of 0.1 degrees.
            CameraPosition cameraPosition = new CameraPosition(newLatLng, 15.9f, 0.1f, 0.1f);
            // Removes the previous position marker so only the newest one stays on the map.
            if (marker != null) {
                marker.remove();
            }
            // Needs googleMap to have been stored by onMapReady. The marker title is the looked-up
            // address, which may be empty.
            marker = googleMap.addMarker(
                    new MarkerOptions().position(newLatLng).title(locationAddress)

            );
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }
    }
}
