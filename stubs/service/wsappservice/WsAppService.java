// Stand-in for the school's SOAP web service (wsAppService.asmx), which is not to be had here.
// Start it on its own with: java stubs/service/wsappservice/WsAppService.java PORT
package wsappservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Answers the five methods the app calls on any path, dispatching on the body's method element.
 * Schools, routes and stops come from service-data.txt; tracking records are kept in memory.
 */
public class WsAppService {
	static final String DATA = "stubs/service/wsappservice/service-data.txt";
	static final String[] ROUTE_KEYS = { "PROFILE_ID", "LICENCE_NO", "ROUTE_ID", "ROUTE_NAME", "START_POINT",
			"END_POINT", "VEHICLE_ID", "VEHICLE_NAME", "DRIVER_NAME", "ROUTE_TYPE", "POINT_ID" };

	private final List<String[]> data = new ArrayList<>();
	/** Tracking records as sent: RouteId, VehicleId, PointId, DateTime, Lat, Long. */
	private final List<Map<String, String>> records = new ArrayList<>();
	private final HttpServer server;

	public WsAppService(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				data.add(line.split("\\|"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<Map<String, String>> records() {
		return new ArrayList<>(records);
	}

	public static void main(String[] args) throws IOException {
		WsAppService service = new WsAppService(Integer.parseInt(args[0]));
		System.out.println("School web service stand-in on port " + service.port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = "", answer;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element call = firstElement(body);
			method = call.getLocalName();
			Map<String, String> params = new LinkedHashMap<>();
			for (Element p = firstElement(call); p != null; p = nextElement(p)) {
				params.put(p.getLocalName(), p.getTextContent());
			}
			answer = "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>"
					+ xml(answer(method, params)) + "</" + method + "Result></" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + xml(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
				+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + answer + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	synchronized String answer(String method, Map<String, String> p) {
		List<Map<String, String>> rows = new ArrayList<>();
		switch (method) {
		case "GetInstituteDetails":
			for (String[] s : rows("school")) {
				rows.add(row("PROFILE_ID", s[1], "INSTITUTE_NAME", s[2], "BASE_URL",
						"http://localhost:" + port() + "/school" + s[1] + "/"));
			}
			break;
		case "Get_Driver_Route_By_Licence_No":
			for (String[] r : rows("route")) {
				if (r[1].equals(p.get("ProfileId")) && r[2].equalsIgnoreCase(p.get("LicenceNo"))) {
					Map<String, String> row = row("RESULT", "VU");
					for (int i = 0; i < ROUTE_KEYS.length; i++) {
						row.put(ROUTE_KEYS[i], r[i + 1]);
					}
					rows.add(row);
				}
			}
			if (rows.isEmpty()) {
				rows.add(row("RESULT", "IU"));
			}
			break;
		case "Get_Route_Points_By_Route_Id": {
			String[] route = route(p);
			String vehicle = p.containsKey("VehicleId") ? p.get("VehicleId") : route[7];
			for (String[] s : rows("point")) {
				if (s[1].equals(route[3])) {
					rows.add(row("PICKUP_POINT", s[3], "PROFILE_ID", route[1], "POINT_ID", s[2],
							"IS_PRESENT", reached(route[3], vehicle, s[2]) ? "y" : "n"));
				}
			}
			break;
		}
		case "Add_Vehicle_Tracking_Detail": {
			String[] route = route(p);
			Map<String, String> record = row("RouteId", route[3], "VehicleId", p.get("VehicleId"), "PointId",
					p.get("PointId"), "DateTime", p.get("DateTime"), "Lat", p.get("Lat"), "Long", p.get("Long"));
			records.add(record);
			String last = null;
			for (String[] s : rows("point")) {
				last = s[1].equals(route[3]) ? s[2] : last;
			}
			rows.add(row("RESULT", "1", "IS_ACTIVE", reached(route[3], p.get("VehicleId"), last) ? "n" : "y"));
			break;
		}
		case "Clear_Vehicle_Tracking_Detail": {
			String[] route = route(p);
			int before = records.size();
			records.removeIf(r -> r.get("RouteId").equals(route[3]) && r.get("VehicleId").equals(p.get("VehicleId")));
			rows.add(row("RESULT", String.valueOf(before - records.size())));
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown method " + method);
		}
		return json(rows);
	}

	/** The route of the request's RouteId and ProfileId. */
	private String[] route(Map<String, String> p) {
		for (String[] r : rows("route")) {
			if (r[3].equals(p.get("RouteId")) && r[1].equals(p.get("ProfileId"))) {
				return r;
			}
		}
		throw new IllegalArgumentException("Unknown route " + p.get("RouteId") + " of school " + p.get("ProfileId"));
	}

	/** Whether a record with this stop was sent for the route and vehicle since the last Clear. */
	private boolean reached(String routeId, String vehicleId, String pointId) {
		for (Map<String, String> r : records) {
			if (r.get("RouteId").equals(routeId) && r.get("VehicleId").equals(vehicleId)
					&& r.get("PointId").equals(pointId)) {
				return true;
			}
		}
		return false;
	}

	private List<String[]> rows(String kind) {
		List<String[]> rows = new ArrayList<>();
		for (String[] d : data) {
			if (d[0].equals(kind)) {
				rows.add(d);
			}
		}
		return rows;
	}

	private static Map<String, String> row(String... keysAndValues) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	private static String json(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, String> row : rows) {
			sb.append(sb.length() > 1 ? ",{" : "{");
			for (Map.Entry<String, String> e : row.entrySet()) {
				sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ",").append(quote(e.getKey())).append(':')
						.append(quote(e.getValue()));
			}
			sb.append('}');
		}
		return sb.append(']').toString();
	}

	private static String quote(String s) {
		return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element firstElement(Node parent) {
		return element(parent.getFirstChild());
	}

	private static Element nextElement(Node node) {
		return element(node.getNextSibling());
	}

	/** The node itself or the first element among its following siblings. */
	private static Element element(Node n) {
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}
}
