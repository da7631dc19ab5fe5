// Stand-in for the ksoap2 library (not served by a registry): the members this app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Writes a SOAP 1.1 request whose method element is in the request's namespace with one child
 * per property, and reads the answer's result element back.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	private SoapObject request;
	private Element body;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object request) {
		this.request = (SoapObject) request;
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(ENV)
				.append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><v:Body><")
				.append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
		for (Map.Entry<String, Object> p : request.properties.entrySet()) {
			if (p.getValue() == null) {
				sb.append('<').append(p.getKey()).append(" i:nil=\"true\" />");
			} else {
				sb.append('<').append(p.getKey()).append('>').append(escape(p.getValue().toString()))
						.append("</").append(p.getKey()).append('>');
			}
		}
		return sb.append("</").append(request.name).append("></v:Body></v:Envelope>").toString();
	}

	/** Reads the answer's Body; a Fault in it throws with the fault's text. */
	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP answer: " + e.getMessage(), e);
		}
		Element answer = firstElement(body);
		if (answer != null && "Fault".equals(answer.getLocalName())) {
			throw new IOException(answer.getElementsByTagName("faultstring").item(0).getTextContent());
		}
	}

	/** The text of the answer element's first child, the method's result. */
	public Object getResponse() {
		Element result = firstElement(firstElement(body));
		return result == null ? null : new SoapPrimitive(result.getTextContent());
	}

	private static Element firstElement(Node parent) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
