/*
 * Stand-in for the two online services the app needs and this machine can't reach: the place
 * service behind ManseGooglePlace (autocomplete and details, answered from places.tsv) and the
 * lunar-calendar service behind ManseLib.apiConvertCalen (getLunCalInfo, handed on to the
 * cn.6tail lunar package). It listens on 127.0.0.1 only.
 */
package standin;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
	private final List<String[]> places = new ArrayList<String[]>();
	private final HttpServer server;

	public StandInServer(int port, Path placesFile) throws Exception {
		for (String line : Files.readAllLines(placesFile, StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isBlank()) places.add(line.split("\t"));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// Only the input parameter is read, so others such as the API key that Google's Places
		// service requires are ignored, and matching is a plain substring search over the
		// places.tsv rows.
		server.createContext("/place/autocomplete/json", e -> answer(e, "application/json", autocomplete(query(e).getOrDefault("input", ""))));
		server.createContext("/place/details/json", e -> answer(e, "application/json", details(query(e).getOrDefault("place_id", ""))));
		server.createContext("/lunar/getLunCalInfo", e -> answer(e, "application/xml", lunar(query(e))));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	String autocomplete(String input) {
		StringBuilder sb = new StringBuilder("{\"predictions\":[");
		String text = input.trim().toLowerCase();
		for (int i = 0; i < places.size() && !text.isEmpty(); i++) {
			String[] p = places.get(i);
			if (p[0].contains(text) || p[1].toLowerCase().contains(text)) {
				if (sb.charAt(sb.length() - 1) == '}') sb.append(',');
				// Each prediction carries only description and place_id, while Google's
				// predictions also include fields such as terms and structured_formatting.
				sb.append("{\"description\":\"").append(p[1]).append(", ").append(p[3]).append("\",\"place_id\":\"P").append(i).append("\"}");
			}
		}
		return sb.append("],\"status\":\"OK\"}").toString();
	}

	String details(String placeId) {
		int i = placeId.matches("P\\d+") ? Integer.parseInt(placeId.substring(1)) : -1;
		if (i < 0 || i >= places.size()) return "{\"status\":\"NOT_FOUND\"}";
		String[] p = places.get(i);
		// The result holds just a name, a location, utc_offset and a single country address
		// component, far fewer fields than Google's Place Details response.
		return "{\"result\":{\"name\":\"" + p[1] + "\",\"geometry\":{\"location\":{\"lat\":" + p[4] + ",\"lng\":" + p[5] + "}},"
				+ "\"utc_offset\":" + p[6] + ",\"address_components\":[{\"long_name\":\"" + p[3] + "\",\"short_name\":\"" + p[2]
				+ "\",\"types\":[\"country\",\"political\"]}]},\"status\":\"OK\"}";
	}

	String lunar(Map<String, String> q) {
		// the app sends proleptic Gregorian dates, while cn.6tail reads dates before 1582-10-15 as Julian: go through the Julian day
		int y = Integer.parseInt(q.get("solYear")), m = Integer.parseInt(q.get("solMonth")), d = Integer.parseInt(q.get("solDay"));
		int a = (14 - m) / 12, yy = y + 4800 - a, mm = m + 12 * a - 3;
		Lunar l = Solar.fromJulianDay(d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045).getLunar();
		return "<response><body><items><item><lunYear>" + l.getYear() + "</lunYear><lunMonth>" + String.format("%02d", Math.abs(l.getMonth()))
				+ "</lunMonth><lunDay>" + String.format("%02d", l.getDay()) + "</lunDay><lunLeapmonth>" + (l.getMonth() < 0 ? "윤" : "평")
				+ "</lunLeapmonth></item></items></body></response>";
	}

	private static Map<String, String> query(HttpExchange e) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = e.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static void answer(HttpExchange e, String type, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		e.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		e.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** java -cp ... standin.StandInServer [port]: serves until stopped. */
	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765, Path.of("stubs/places.tsv"));
		System.out.println("stand-in on http://127.0.0.1:" + s.port() + " (place: /place, lunar: /lunar)");
	}
}
