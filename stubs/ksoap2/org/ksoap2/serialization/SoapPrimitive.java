// Stand-in for the ksoap2 library (not served by a registry): the members this app calls.
package org.ksoap2.serialization;

/** The text of a result element. */
public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
