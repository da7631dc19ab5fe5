// Stand-in for the ksoap2 library (not served by a registry): the members this app calls.
package org.ksoap2;

/** SOAP version constant; this stand-in writes SOAP 1.1 envelopes. */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
