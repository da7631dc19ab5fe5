/*
 * Checks WebserviceVariables.getUrl and FetchDataFormWebservice.SoapCall without the test service.
 * getUrl gives URL when no BASE_URL is saved, else BASE_URL followed by the service path, and a
 * call to a closed port answers with the connection error's own message.
 */
package com.Calteto.busconductorapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.Calteto.websericerelated.FetchDataFormWebservice;
import com.Calteto.websericerelated.WebserviceVariables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.Socket;

/** The service address the calls use, and what a call answers when the service can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void urlIsTheSavedSchoolsServiceElseTheAdminOne() {
		assertEquals(WebserviceVariables.URL, WebserviceVariables.getUrl(context));
		ServiceTest.prefs().edit().putString("BASE_URL", "http://school.example/").commit();
		assertEquals("http://school.example/WebServices/wsAppService.asmx?wsdl", WebserviceVariables.getUrl(context));
	}

	@Test
	public void unreachableServiceGivesTheErrorsMessage() throws Exception {
		ServiceTest.prefs().edit().putString("BASE_URL", "http://localhost:1/").commit();
		String expected = null;
		try {
			// The expected message is taken from a real refused connection to the same port, so
			// the check does not rely on the platform's wording.
			new Socket("localhost", 1).close();
		} catch (ConnectException e) {
			expected = e.getMessage();
		}
		assertEquals(expected, new FetchDataFormWebservice(context).SoapCall("GetInstituteDetails", "", null));
	}
}
