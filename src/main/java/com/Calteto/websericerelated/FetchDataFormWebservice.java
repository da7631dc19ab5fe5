/*
 * Wraps ksoap2 to call a SOAP 1.1 web service and return its reply as a string. soapCallAdmin
 * sends a request with no parameters to the fixed admin URL. SoapCall adds each name/value pair as
 * a request property and sends the request to the address from WebserviceVariables.getUrl, which
 * depends on the school saved in preferences. On any failure, both methods return the exception
 * message instead of a reply. Callers therefore see a failure only as text that fails their JSON
 * parsing, or as null.
 */
package com.Calteto.websericerelated;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FetchDataFormWebservice {
	private Context mContext;

	public FetchDataFormWebservice(Context context) {
		mContext = context;
	}

	public String soapCallAdmin(String METHOD_NAME, String SOAP_ACTION) {

		String final_result;

		SoapObject request = new SoapObject(WebserviceVariables.NAMESPACE, METHOD_NAME);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Makes ksoap2 encode the request in the form that .NET web services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(WebserviceVariables.URL);
		try {


			androidHttpTransport.call(SOAP_ACTION, envelope);
			// The cast assumes a simple reply. A complex reply throws ClassCastException, which is
			// caught below like any other failure.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			final_result = response.toString();


		} catch (Exception e) {
			e.printStackTrace();
			final_result = e.getMessage();
		}

		return final_result;
	}


	public String SoapCall(String METHOD_NAME, String SOAP_ACTION,
			List<NameValuePair> values) {

		String final_result;
		SoapObject request = new SoapObject(WebserviceVariables.NAMESPACE,
				METHOD_NAME);
		// With null values the request is sent with no parameters. Otherwise the pairs are added
		// in list order.
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				request.addProperty(values.get(i).getName(), values.get(i)
						.getValue());
			}

		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// The URL is resolved on each call, so a newly saved school takes effect at once.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(WebserviceVariables.getUrl(mContext));
		Log.i("LiUrl", WebserviceVariables.getUrl(mContext));
		Log.i("LiRequest", request.toString());
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			Log.i("LiResponse", response.toString());
			final_result = response.toString();

		} catch (Exception e) {
			e.printStackTrace();
			final_result = e.getMessage();
		}

		return final_result;
	}

}
