/*
 * Holds the SOAP namespaces, method names and action strings, plus the JSON and preference keys,
 * that the activities and FetchDataFormWebservice share, and works out the service address. Each
 * SOAP action is its namespace followed by the method name, built once when the class is loaded.
 * The school-list action uses the admin namespace, and the other actions use the general one.
 * getUrl reads the base URL that SchoolListActivity saves in the default preferences and adds the
 * service path to it, falling back to the fixed URL when no school is saved.
 */
package com.Calteto.websericerelated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WebserviceVariables {

	public static final String NAMESPACE_FOR_ADMIN = "http://tempuri.org/";
	public static final String URL = "http://203.0.113.10/AppAdmin/WebService/wsAppService.asmx?wsdl";
	public static final String NAMESPACE = "http://webservices.example/";
	// Method names
	public static final String  KEY_METHOD_NAME_ADD_VEHICLE_TRACKING_DETAIL="Add_Vehicle_Tracking_Detail";
	public static final String  KEY_METHOD_NAME_CLEAR_DATA="Clear_Vehicle_Tracking_Detail";
	public static final String  KEY_METHOD_NAME_GETGRID_DATA="Get_Route_Points_By_Route_Id";
	/**
	 * This has the same method name as KEY_METHOD_NAME_ADD_VEHICLE_TRACKING_DETAIL, so the two
	 * tracking SOAP actions are identical strings.
	 */
	public static final String  KEY_METHOD_NAME_SEND_VEHICAL_TRACKING="Add_Vehicle_Tracking_Detail";
	public static final String  METHOD_NAME_GET_DRIVER_ROUTE="Get_Driver_Route_By_Licence_No";
	public static final String  METHOD_NAME_GET_SCHOOL_LIST="GetInstituteDetails";

	//Soap actions
	public static final String  SOAP_ACTION_ADD_VEHICLE_DETAIL = NAMESPACE+KEY_METHOD_NAME_ADD_VEHICLE_TRACKING_DETAIL;
	public static final String  SOAP_ACTION_CLEAR_DATA = NAMESPACE+KEY_METHOD_NAME_CLEAR_DATA;
	public static final String SOAP_ACTION_GETGRID_DATA = NAMESPACE+KEY_METHOD_NAME_GETGRID_DATA;
	public static final String SOAP_ACTION_SEND_VEHICAL_TRACKING = NAMESPACE+KEY_METHOD_NAME_SEND_VEHICAL_TRACKING;
	public static final String SOAP_ACTION_GET_DRIVER_ROUTE = NAMESPACE+METHOD_NAME_GET_DRIVER_ROUTE;
	public static final String SOAP_ACTION_GET_SCHOOL_LIST = NAMESPACE_FOR_ADMIN+METHOD_NAME_GET_SCHOOL_LIST;

	//Keys
	public static final String KEY_DRIVER_LICENCE_NO = "LicenceNo";
	public static final String  KEY_DRIVER_PROFILE_ID="ProfileId";
	public static final String KEY_VEHICLE_ID = "VEHICLE_ID";
	public static final String KEY_DRIVER_PICKUP_POINT="PICKUP_POINT";
	public static final String KEY_IS_PRESENT_ROUTE_POS = "IS_PRESENT";
	public static final String KEY_IS_ACTIVE = "IS_ACTIVE";

	//keys for response
	public static final String KEY_DRIVER_RESPONSE_DRIVER_NAME = "DRIVER_NAME";
	public static final String KEY_DRIVER_RESPONSE_PROFILE_ID = "PROFILE_ID";
	public static final String KEY_DRIVER_RESPONSE_END_POINT = "END_POINT";
	public static final String KEY_DRIVER_RESPONSE_ROUTE_ID = "ROUTE_ID";
	public static final String KEY_DRIVER_RESPONSE_ROUTE_NAME = "ROUTE_NAME";
	public static final String KEY_DRIVER_RESPONSE_START_POINT = "START_POINT";
	public static final String KEY_DRIVER_RESPONSE_POINT_ID = "POINT_ID";
	public static final String KEY_DRIVER_RESPONSE_VEHICLE_NAME = "VEHICLE_NAME";

	//keys for school object
	public static final String KEY_SCHOOL_INSTITUTE_NAME = "INSTITUTE_NAME";
	/**
	 * This is the same text as KEY_DRIVER_RESPONSE_PROFILE_ID. SchoolListActivity also uses it as
	 * the preference key under which the chosen school's id is saved.
	 */
	public static final String KEY_SCHOOL_PROFILE_ID = "PROFILE_ID";
	/**
	 * This key names the field in the school list JSON and is also the preference key that getUrl
	 * reads, so both uses must stay the same text.
	 */
	public static final String KEY_SCHOOL_INSTITUTE_BASE_URL = "BASE_URL";

	public static String getUrl(Context mContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		String url;
		// A missing value and an empty string both count as no school chosen.
		if (!preferences.getString(KEY_SCHOOL_INSTITUTE_BASE_URL, "").equals("")){
			// The stored base URL is joined to the path with no separator, so it has to end with
			// "/" for the path to be formed correctly.
			url = preferences.getString(KEY_SCHOOL_INSTITUTE_BASE_URL, "")+"WebServices/wsAppService.asmx?wsdl";
		}else{
			url = URL;
		}
		return url;
	}

}
