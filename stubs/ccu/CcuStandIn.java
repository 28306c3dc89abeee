/*
 * CCU stand-in. The app talks to a home-automation central unit (CCU), a device that commands other
 * machines; it is not rebuilt here. This is a plain stand-in that lets the app's code run: it keeps a
 * small house (stubs/ccu/house.xml, ISO-8859-1, read from the working directory = repo root) and
 *  - serves the XML-API lists /addons/xmlapi/*.cgi on 127.0.0.1:PORT, rendered from the current data,
 *    and applies statechange, runprogram, programactions, protocol clear and notification clear to it;
 *  - answers XML-RPC init(url, id) on 127.0.0.1:2000 (BidCos-Wired) and :2001 (BidCos-RF) and pushes
 *    a system.multicall of event(id, address, key, value) to 127.0.0.1:<port of url> per change;
 *  - serves a camera: /cam/snapshot.jpg and /cam/mjpeg, pictures it draws itself.
 * Basic auth is asked for only when started with a user and password.
 * Start: java stubs/ccu/CcuStandIn.java PORT [user pass]   (in tests: CcuStandIn.start(0, null, null))
 * JDK only, one file; a small HTTP/1.1 server of its own (one request per connection) so that any
 * request target the app sends gets through and is decoded leniently.
 */

package ccu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads stubs/ccu/house.xml into a DOM and indexes its devices, channels, datapoints, rooms,
 * functions, favorites, system variables and programs by id. HTTP requests under /addons/xmlapi/
 * are rendered from that DOM or change it; each change appends a protocol row, and a datapoint
 * change is also posted as an XML-RPC event to every callback url that init registered on the
 * device's interface port. The served data lives only in that in-memory DOM, and requests are
 * recorded for tests to read through requests(). Camera snapshots and the MJPEG stream are drawn
 * by frame() rather than taken from a camera.
 */
public class CcuStandIn {
	static final String HOUSE = "stubs/ccu/house.xml";
	static final int RPC_WIRED = 2000, RPC_RF = 2001;
	static boolean verbose = false;

	private final String auth;
	private final Document doc;
	private final Element root;
	private final Map<String, Element> byId = new HashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	/** XML-RPC port -> callback url -> interface id */
	private final Map<Integer, Map<String, String>> callbacks = new ConcurrentHashMap<>();
	private final List<ServerSocket> servers = new ArrayList<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(CcuStandIn::daemon);
	private final ExecutorService pusher = Executors.newSingleThreadExecutor(CcuStandIn::daemon);
	private volatile boolean running = true;
	private int port;

	private CcuStandIn(String user, String pass) throws Exception {
		auth = user == null || pass == null ? null
				: "Basic " + Base64.getEncoder().encodeToString((user + ":" + pass).getBytes(StandardCharsets.ISO_8859_1));
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(HOUSE));
		root = doc.getDocumentElement();
		for (Element d : kids(root, "device")) {
			byId.put(d.getAttribute("ise_id"), d);
			for (Element c : kids(d, "channel")) {
				byId.put(c.getAttribute("ise_id"), c);
				for (Element dp : kids(c, "datapoint"))
					byId.put(dp.getAttribute("ise_id"), dp);
			}
		}
		for (String t : new String[] { "room", "function", "favorite", "systemVariable", "program" })
			for (Element e : kids(root, t))
				byId.put(t.equals("program") ? e.getAttribute("id") : e.getAttribute("ise_id"), e);
		String now = now();
		for (Element e : byId.values())
			if (e.hasAttribute("value") && !e.hasAttribute("timestamp"))
				e.setAttribute("timestamp", now);
		for (Element e : kids(root, "notification"))
			if (!e.hasAttribute("timestamp"))
				e.setAttribute("timestamp", now);
	}

	// ---- in-process API ----

	/** Starts HTTP on 127.0.0.1:httpPort (0 = a free port) and XML-RPC on 127.0.0.1:2000 and :2001. user/pass null = no auth. */
	public static CcuStandIn start(int httpPort, String user, String pass) {
		System.setProperty("java.awt.headless", "true");
		CcuStandIn ccu;
		try {
			ccu = new CcuStandIn(user, pass);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + new File(HOUSE).getAbsolutePath() + ": " + e, e);
		}
		try {
			ccu.port = ccu.listen(httpPort, ccu::serveHttp);
			ccu.listen(RPC_WIRED, (r, out) -> ccu.serveRpc(r, out, RPC_WIRED));
			ccu.listen(RPC_RF, (r, out) -> ccu.serveRpc(r, out, RPC_RF));
		} catch (IOException e) {
			ccu.stop();
			throw new IllegalStateException("CCU stand-in: " + e.getMessage() + " (is another CCU stand-in still running?)", e);
		}
		return ccu;
	}

	public int port() {
		return port;
	}

	/** Closes all ports and ends camera streams and pushes. */
	public void stop() {
		running = false;
		for (ServerSocket s : servers)
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		servers.clear();
		pool.shutdownNow();
		pusher.shutdownNow();
	}

	/** Current value of a datapoint or system variable, null if there is none with that id. */
	public synchronized String value(String iseId) {
		Element e = byId.get(iseId);
		return e != null && e.hasAttribute("value") ? e.getAttribute("value") : null;
	}

	/** Changes a datapoint or system variable as if on the device: data, protocol, XML-RPC events. */
	public synchronized void change(String iseId, String value) {
		Element e = byId.get(iseId);
		if (e == null || !e.hasAttribute("value"))
			throw new IllegalArgumentException("no datapoint or system variable " + iseId);
		set(e, value);
	}

	/** Requests received, in order: XML-API as path?query, XML-RPC as "RPC:port method(params)". */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1 && args.length != 3) {
			System.err.println("usage: java stubs/ccu/CcuStandIn.java PORT [user pass]");
			System.exit(2);
		}
		verbose = true;
		CcuStandIn ccu = start(Integer.parseInt(args[0]), args.length == 3 ? args[1] : null, args.length == 3 ? args[2] : null);
		System.out.println("CCU stand-in: XML-API and cameras on http://127.0.0.1:" + ccu.port() + ", XML-RPC on 127.0.0.1:2000 and :2001");
		Thread.sleep(Long.MAX_VALUE);
	}

	// ---- HTTP: XML-API and cameras ----

	/** A received request: the raw target (path?query as sent), lower-case header names, the body. */
	private record Request(String target, Map<String, String> headers, byte[] body) {
	}

	private interface Handler {
		void handle(Request r, OutputStream out) throws Exception;
	}

	private int listen(int port, Handler handler) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		try {
			ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		} catch (BindException e) {
			ss.close();
			throw new BindException("port " + port + " on 127.0.0.1 is busy");
		}
		servers.add(ss);
		pool.execute(() -> {
			while (running)
				try {
					Socket s = ss.accept();
					try {
						pool.execute(() -> serve(s, handler));
					} catch (RejectedExecutionException e) {
						s.close(); // stop() came first: the caller gets no answer and must not wait for one
					}
				} catch (IOException e) {
					return; // closed by stop()
				}
		});
		return ss.getLocalPort();
	}

	private void serve(Socket s, Handler handler) {
		try (s) {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String line = readLine(in);
			if (line == null)
				return;
			Map<String, String> headers = new HashMap<>();
			for (String h; (h = readLine(in)) != null && !h.isEmpty();)
				if (h.indexOf(':') > 0)
					headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(Locale.ROOT), h.substring(h.indexOf(':') + 1).trim());
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0").trim()));
			// everything between the method and the protocol version, spaces included
			String target = line.replaceFirst("^\\S+\\s+", "").replaceFirst("\\s+HTTP/\\S+$", "");
			if (verbose)
				System.out.println(line);
			handler.handle(new Request(target, headers, body), s.getOutputStream());
		} catch (Exception e) {
			if (running && verbose)
				e.printStackTrace();
		}
	}

	/** A header line as ISO-8859-1 without CR LF, null at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			b.write(c);
		if (c < 0 && b.size() == 0)
			return null;
		String l = b.toString(StandardCharsets.ISO_8859_1);
		return l.endsWith("\r") ? l.substring(0, l.length() - 1) : l;
	}

	private void serveHttp(Request r, OutputStream out) throws Exception {
		int q = r.target().indexOf('?');
		String path = (q < 0 ? r.target() : r.target().substring(0, q)).replaceAll("/+", "/");
		String query = q < 0 ? "" : r.target().substring(q + 1);
		if (auth != null && !auth.equals(r.headers().get("authorization"))) {
			send(out, "401 Unauthorized", "text/plain", "401 Unauthorized".getBytes(StandardCharsets.ISO_8859_1), "WWW-Authenticate: Basic realm=\"CCU\"");
		} else if (path.startsWith("/addons/xmlapi/")) {
			requests.add(path + (q < 0 ? "" : "?" + query));
			String xml = xmlApi(path.substring("/addons/xmlapi/".length()), params(query));
			if (xml == null)
				send(out, "404 Not Found", "text/plain", "404 Not Found".getBytes(StandardCharsets.ISO_8859_1));
			else
				send(out, "200 OK", "text/xml; charset=ISO-8859-1",
						("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" + xml).getBytes(StandardCharsets.ISO_8859_1));
		} else if (path.equals("/cam/snapshot.jpg")) {
			send(out, "200 OK", "image/jpeg", frame(0));
		} else if (path.equals("/cam/mjpeg")) {
			mjpeg(out);
		} else {
			send(out, "404 Not Found", "text/plain", "404 Not Found".getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	/** Status line, headers and body in one write, then the connection closes. */
	private static void send(OutputStream out, String status, String type, byte[] body, String... headers) throws IOException {
		StringBuilder h = new StringBuilder("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n");
		for (String x : headers)
			h.append(x).append("\r\n");
		out.write(join(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1), body));
		out.flush();
	}

	private static byte[] join(byte[] a, byte[] b) {
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	private synchronized String xmlApi(String cgi, Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		switch (cgi) {
		case "version.cgi":
			return "<version>" + root.getAttribute("version") + "</version>";
		case "devicelist.cgi":
			sb.append("<deviceList>");
			for (Element d : kids(root, "device")) {
				tag(sb, "device", false, "name", d.getAttribute("name"), "address", d.getAttribute("address"), "ise_id", d.getAttribute("ise_id"),
						"interface", d.getAttribute("interface"), "device_type", d.getAttribute("device_type"), "ready_config", "true");
				for (Element c : kids(d, "channel"))
					tag(sb, "channel", true, "name", c.getAttribute("name"), "type", c.getAttribute("type"), "address", address(c),
							"ise_id", c.getAttribute("ise_id"), "direction", or(c, "direction", "RECEIVER"), "parent_device", d.getAttribute("ise_id"),
							"index", c.getAttribute("index"), "group_partner", "", "aes_available", "false", "transmission_mode", "DEFAULT",
							"visible", or(c, "visible", "true"), "ready_config", "true", "operate", or(c, "operate", "true"));
				sb.append("</device>");
			}
			return sb.append("</deviceList>").toString();
		case "statelist.cgi":
			sb.append("<stateList>");
			for (Element d : kids(root, "device"))
				state(sb, d, null);
			return sb.append("</stateList>").toString();
		case "state.cgi":
			Element e = byId.get(p.getOrDefault("device_id", ""));
			sb.append("<state>");
			if (e != null && e.getTagName().equals("device"))
				state(sb, e, null);
			else if (e != null && e.getTagName().equals("channel"))
				state(sb, (Element) e.getParentNode(), e);
			else
				sb.append("<not_found/>");
			return sb.append("</state>").toString();
		case "sysvarlist.cgi":
			sb.append("<systemVariables>");
			for (Element v : kids(root, "systemVariable"))
				tag(sb, "systemVariable", true, "name", v.getAttribute("name"), "variable", v.getAttribute("value"), "value", v.getAttribute("value"),
						"value_list", v.getAttribute("value_list"), "ise_id", v.getAttribute("ise_id"), "min", v.getAttribute("min"),
						"max", v.getAttribute("max"), "unit", v.getAttribute("unit"), "type", v.getAttribute("type"), "subtype", v.getAttribute("subtype"),
						"logged", or(v, "logged", "false"), "visible", or(v, "visible", "true"), "timestamp", v.getAttribute("timestamp"),
						"value_name_0", v.getAttribute("value_name_0"), "value_name_1", v.getAttribute("value_name_1"));
			return sb.append("</systemVariables>").toString();
		case "programlist.cgi":
			sb.append("<programList>");
			for (Element g : kids(root, "program"))
				tag(sb, "program", true, "id", g.getAttribute("id"), "active", g.getAttribute("active"), "timestamp", g.getAttribute("timestamp"),
						"name", g.getAttribute("name"), "description", g.getAttribute("description"), "visible", or(g, "visible", "true"),
						"operate", or(g, "operate", "true"));
			return sb.append("</programList>").toString();
		case "roomlist.cgi":
		case "functionlist.cgi":
		case "favoritelist.cgi":
			String kind = cgi.substring(0, cgi.indexOf("list"));
			sb.append('<').append(kind).append("List>");
			for (Element r : kids(root, kind)) {
				if (kind.equals("function"))
					tag(sb, kind, false, "name", r.getAttribute("name"), "description", r.getAttribute("description"), "ise_id", r.getAttribute("ise_id"));
				else
					tag(sb, kind, false, "name", r.getAttribute("name"), "ise_id", r.getAttribute("ise_id"));
				for (Element m : kids(r, "channel")) {
					Element o = byId.get(m.getAttribute("ise_id"));
					if (o == null)
						continue;
					if (kind.equals("room"))
						tag(sb, "channel", true, "ise_id", m.getAttribute("ise_id"));
					else if (kind.equals("function"))
						tag(sb, "channel", true, "address", address(o), "ise_id", m.getAttribute("ise_id"));
					else
						tag(sb, "channel", true, "ise_id", m.getAttribute("ise_id"), "name", o.getAttribute("name"), "type",
								o.getTagName().equals("program") ? "PROGRAM" : o.getTagName().equals("systemVariable") ? "SYSVAR" : "CHANNEL",
								"not_can_use", "false");
				}
				sb.append("</").append(kind).append('>');
			}
			return sb.append("</").append(kind).append("List>").toString();
		case "systemNotification.cgi":
			sb.append("<systemNotification>");
			for (Element n : kids(root, "notification")) {
				Element dp = byId.get(n.getAttribute("ise_id"));
				tag(sb, "notification", true, "ise_id", n.getAttribute("ise_id"), "name", dp == null ? "" : dpName(dp),
						"type", dp == null ? "" : dp.getAttribute("type"), "timestamp", n.getAttribute("timestamp"));
			}
			return sb.append("</systemNotification>").toString();
		case "systemNotificationClear.cgi":
			for (Element n : kids(root, "notification"))
				root.removeChild(n);
			return "<systemNotificationClear><cleared/></systemNotificationClear>";
		case "protocol.cgi":
			List<Element> rows = kids(root, "row");
			if ("1".equals(p.get("clear"))) {
				for (Element r : rows)
					root.removeChild(r);
				rows.clear();
			}
			sb.append("<systemProtocol>");
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i = rows.size() - 1; i >= 0; i--) {
				Element r = rows.get(i);
				tag(sb, "row", true, "datetime", f.format(new Date(Long.parseLong(r.getAttribute("timestamp")) * 1000)),
						"names", r.getAttribute("names"), "values", r.getAttribute("values"), "timestamp", r.getAttribute("timestamp"));
			}
			return sb.append("</systemProtocol>").toString();
		case "statechange.cgi":
			Element t = byId.get(p.getOrDefault("ise_id", ""));
			if (t == null || !t.hasAttribute("value") || !p.containsKey("new_value"))
				return "<result><not_found/></result>";
			set(t, p.get("new_value"));
			tag(sb.append("<result>"), "changed", true, "id", p.get("ise_id"), "new_value", t.getAttribute("value"));
			return sb.append("</result>").toString();
		case "runprogram.cgi":
			Element g = byId.get(p.getOrDefault("program_id", ""));
			if (g == null || !g.getTagName().equals("program"))
				return "<result><not_found/></result>";
			g.setAttribute("timestamp", now());
			log(g.getAttribute("name"), "PROGRAM: run");
			tag(sb.append("<result>"), "started", true, "program_id", g.getAttribute("id"));
			return sb.append("</result>").toString();
		case "programactions.cgi":
			Element a = byId.get(p.getOrDefault("program_id", ""));
			if (a == null || !a.getTagName().equals("program"))
				return "<result><not_found/></result>";
			for (String k : new String[] { "active", "visible" })
				if (p.containsKey(k))
					a.setAttribute(k, String.valueOf(p.get(k).trim().equalsIgnoreCase("true") || p.get(k).trim().equals("1")));
			tag(sb.append("<result>"), "program", true, "id", a.getAttribute("id"), "active", a.getAttribute("active"), "visible", or(a, "visible", "true"));
			return sb.append("</result>").toString();
		default:
			return null;
		}
	}

	private void state(StringBuilder sb, Element d, Element only) {
		tag(sb, "device", false, "name", d.getAttribute("name"), "ise_id", d.getAttribute("ise_id"));
		for (Element c : kids(d, "channel")) {
			if (only != null && only != c)
				continue;
			tag(sb, "channel", false, "name", c.getAttribute("name"), "ise_id", c.getAttribute("ise_id"),
					"visible", or(c, "visible", "true"), "operate", or(c, "operate", "true"));
			for (Element dp : kids(c, "datapoint"))
				tag(sb, "datapoint", true, "name", dpName(dp), "type", dp.getAttribute("type"), "ise_id", dp.getAttribute("ise_id"),
						"value", dp.getAttribute("value"), "valuetype", dp.getAttribute("valuetype"), "valueunit", dp.getAttribute("valueunit"),
						"timestamp", dp.getAttribute("timestamp"), "operations", or(dp, "operations", "7"));
			sb.append("</channel>");
		}
		sb.append("</device>");
	}

	// ---- changes ----

	/** Stores a value (normalised by its type), logs it and, for a datapoint, pushes the event and its effect. */
	private void set(Element e, String raw) {
		boolean dp = e.getTagName().equals("datapoint");
		String type = dp ? e.getAttribute("valuetype") : e.getAttribute("type");
		String v = normalise(type, raw);
		e.setAttribute("value", v);
		e.setAttribute("timestamp", now());
		if (!dp) {
			log(e.getAttribute("name"), v);
			return;
		}
		Element c = (Element) e.getParentNode();
		String key = e.getAttribute("type");
		log(c.getAttribute("name"), key + ": " + v);
		push(e, type, v);
		// what the device does on a command
		String to = null, target = null;
		if (key.equals("DOOR_COMMAND")) {
			// open -> open, stop -> position unknown, close -> closed, partial -> ventilation
			target = "DOOR_STATE";
			to = Map.of("1", "1", "2", "3", "3", "0", "4", "2").get(v);
		} else if (key.equals("OPEN") && v.equals("true")) {
			target = "STATE";
			to = "true";
		} else if (key.endsWith("_MODE") && v.equals("true")) {
			target = "CONTROL_MODE";
			to = Map.of("AUTO_MODE", "0", "MANU_MODE", "1", "BOOST_MODE", "3").get(key);
		}
		if (to != null)
			for (Element s : kids(c, "datapoint"))
				if (s.getAttribute("type").equals(target))
					set(s, to);
	}

	static String normalise(String type, String raw) {
		String s = raw.trim();
		try {
			switch (type) {
			case "2":
				return s.equals("1") || s.equalsIgnoreCase("true") ? "true" : s.equals("0") || s.equalsIgnoreCase("false") ? "false" : s;
			case "4":
				return String.format(Locale.ROOT, "%.6f", Double.parseDouble(s));
			case "8":
			case "16":
				return String.valueOf(Math.round(Double.parseDouble(s)));
			default:
				return raw;
			}
		} catch (NumberFormatException e) {
			return s;
		}
	}

	private void log(String names, String values) {
		Element r = doc.createElement("row");
		r.setAttribute("names", names);
		r.setAttribute("values", values);
		r.setAttribute("timestamp", now());
		root.appendChild(r);
	}

	// ---- XML-RPC ----

	private void serveRpc(Request r, OutputStream out, int rpcPort) throws Exception {
		Document call = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(r.body()));
		NodeList mn = call.getElementsByTagName("methodName");
		String method = mn.getLength() == 0 ? "" : mn.item(0).getTextContent().trim();
		List<String> params = new ArrayList<>();
		NodeList ps = call.getElementsByTagName("param");
		for (int i = 0; i < ps.getLength(); i++)
			params.add(ps.item(i).getTextContent().trim());
		requests.add("RPC:" + rpcPort + " " + method + "(" + String.join(",", params) + ")");
		if (verbose)
			System.out.println("XML-RPC :" + rpcPort + " " + method + " " + params);
		String reply;
		// Of all XML-RPC methods, only init is answered; every other name gets the fault below
		// with code -1. A real CCU interface process also answers calls such as setValue, getValue
		// and listDevices. After init it calls listDevices and newDevices back on the registered
		// callback, which this code never does.
		if (method.equals("init") && !params.isEmpty()) {
			Map<String, String> m = callbacks.computeIfAbsent(rpcPort, k -> new ConcurrentHashMap<>());
			if (params.size() < 2 || params.get(1).isEmpty())
				m.remove(params.get(0));
			else
				m.put(params.get(0), params.get(1));
			reply = "<params><param><value><string></string></value></param></params>";
		} else {
			reply = "<fault><value><struct><member><name>faultCode</name><value><i4>-1</i4></value></member>"
					+ "<member><name>faultString</name><value><string>" + esc(method) + ": unknown method name</string></value></member></struct></value></fault>";
		}
		send(out, "200 OK", "text/xml", ("<?xml version=\"1.0\"?><methodResponse>" + reply + "</methodResponse>").getBytes(StandardCharsets.UTF_8));
	}

	/** Sends event(id, address, key, value) as a one-entry system.multicall to every callback of the datapoint's interface. */
	private void push(Element dp, String type, String v) {
		Element c = (Element) dp.getParentNode();
		String iface = ((Element) c.getParentNode()).getAttribute("interface");
		int rpcPort = iface.equals("BidCos-RF") ? RPC_RF : iface.equals("BidCos-Wired") ? RPC_WIRED : -1;
		String value = type.equals("2") && (v.equals("true") || v.equals("false")) ? "<boolean>" + (v.equals("true") ? 1 : 0) + "</boolean>"
				: type.equals("4") && v.matches("-?[0-9.]+") ? "<double>" + v + "</double>"
				: (type.equals("8") || type.equals("16")) && v.matches("-?[0-9]+") ? "<i4>" + v + "</i4>"
				: "<string>" + esc(v) + "</string>";
		for (Map.Entry<String, String> cb : callbacks.getOrDefault(rpcPort, Map.of()).entrySet()) {
			String body = "<?xml version=\"1.0\"?><methodCall><methodName>system.multicall</methodName><params><param><value><array><data>"
					+ "<value><struct><member><name>methodName</name><value><string>event</string></value></member>"
					+ "<member><name>params</name><value><array><data><value><string>" + esc(cb.getValue()) + "</string></value>"
					+ "<value><string>" + address(c) + "</string></value><value><string>" + esc(dp.getAttribute("type")) + "</string></value>"
					+ "<value>" + value + "</value></data></array></value></member></struct></value>"
					+ "</data></array></value></param></params></methodCall>";
			String url = cb.getKey();
			pusher.execute(() -> post(url, body));
		}
	}

	/** Headers and body in one write (the app's server reads the body only while it is buffered). */
	private void post(String url, String body) {
		int p = URI.create(url.trim()).getPort();
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		byte[] h = ("POST / HTTP/1.1\r\nHost: 127.0.0.1\r\nUser-Agent: CCU stand-in\r\nContent-Type: text/xml\r\nContent-Length: " + b.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
		byte[] all = join(h, b);
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), p < 0 ? 80 : p), 3000);
			s.setSoTimeout(5000);
			s.getOutputStream().write(all);
			s.getOutputStream().flush();
			s.getInputStream().readAllBytes();
		} catch (IOException e) {
			if (verbose)
				System.out.println("XML-RPC push to " + url + " failed: " + e);
		}
	}

	// ---- cameras ----

	private void mjpeg(OutputStream o) throws IOException {
		o.write(("HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=frame\r\nCache-Control: no-cache\r\n"
				+ "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		try {
			for (int n = 0; running; n++) {
				byte[] jpg = frame(n);
				o.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpg.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				o.write(jpg);
				o.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
				o.flush();
				Thread.sleep(200);
			}
		} catch (IOException | InterruptedException e) {
			// the client closed the stream, or the stand-in stops
		}
	}

	/** A 320x240 JPEG with the time as segment digits (no fonts needed) and a bar moving with n. */
	static byte[] frame(int n) throws IOException {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(30, 60, 90));
		g.fillRect(0, 0, 320, 240);
		g.setColor(new Color(240, 160, 40));
		g.fillRect((n * 8) % 320, 200, 40, 12);
		g.setColor(Color.WHITE);
		String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
		int x = 40;
		for (char ch : time.toCharArray()) {
			if (ch == ':') {
				g.fillRect(x + 2, 95, 5, 5);
				g.fillRect(x + 2, 115, 5, 5);
				x += 12;
				continue;
			}
			int seg = new int[] { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F }[ch - '0'];
			int[][] r = { { 0, 0, 24, 4 }, { 20, 0, 4, 24 }, { 20, 24, 4, 24 }, { 0, 44, 24, 4 }, { 0, 24, 4, 24 }, { 0, 0, 4, 24 }, { 0, 22, 24, 4 } };
			for (int i = 0; i < 7; i++)
				if ((seg & 1 << i) != 0)
					g.fillRect(x + r[i][0], 84 + r[i][1], r[i][2], r[i][3]);
			x += 32;
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	// ---- helpers ----

	private static List<Element> kids(Element parent, String tag) {
		List<Element> l = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(tag))
				l.add((Element) n);
		return l;
	}

	private static String or(Element e, String attr, String dflt) {
		return e.hasAttribute(attr) ? e.getAttribute(attr) : dflt;
	}

	/** Channel address, e.g. LEQ0000001:1. */
	private static String address(Element channel) {
		return ((Element) channel.getParentNode()).getAttribute("address") + ":" + channel.getAttribute("index");
	}

	/** Datapoint name, e.g. BidCos-RF.LEQ0000001:1.STATE. */
	private static String dpName(Element dp) {
		Element c = (Element) dp.getParentNode();
		return ((Element) c.getParentNode()).getAttribute("interface") + "." + address(c) + "." + dp.getAttribute("type");
	}

	/** Appends <name k="v" ...> or, with close, <name k="v" .../>. */
	private static void tag(StringBuilder sb, String name, boolean close, String... kv) {
		sb.append('<').append(name);
		for (int i = 0; i < kv.length; i += 2)
			sb.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
		sb.append(close ? "/>" : ">");
	}

	/** XML escape; characters beyond ISO-8859-1 as character references. */
	private static String esc(String s) {
		StringBuilder sb = new StringBuilder();
		s.codePoints().forEach(c -> {
			if (c == '&') sb.append("&amp;");
			else if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else if (c == '"') sb.append("&quot;");
			else if (c > 0xFF) sb.append("&#").append(c).append(';');
			else sb.appendCodePoint(c);
		});
		return sb.toString();
	}

	/** Query parameters, first one wins; %XX decoded leniently (bad escapes and '+' kept), UTF-8 if valid, else ISO-8859-1. */
	static Map<String, String> params(String query) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String kv : query.split("&")) {
			int eq = kv.indexOf('=');
			if (!kv.isEmpty())
				m.putIfAbsent(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
				i += 2;
			} else if (c < 0x100) {
				b.write(c); // the request line arrives one char per byte
			} else {
				b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
		}
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b.toByteArray())).toString();
		} catch (CharacterCodingException e) {
			return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
		}
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "ccu-stand-in");
		t.setDaemon(true);
		return t;
	}
}
