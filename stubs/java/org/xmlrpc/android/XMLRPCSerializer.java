// Replacement for the outside XML-RPC library (org.xmlrpc.android), written from the app's callers.
package org.xmlrpc.android;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML-RPC values in both directions, shared by XMLRPCClient and XMLRPCServer.
 * String, Integer, Boolean, Double, Object[] (array) and Map (struct); anything else is sent as its
 * string. Read back: string or untyped, i4/int, boolean, double, array as Object[], struct as HashMap.
 */
final class XMLRPCSerializer {

	private XMLRPCSerializer() {
	}

	/** methodCall or methodResponse with each entry of params as its own param; params may be null. */
	static String document(String root, String methodName, Object[] params) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(root).append('>');
		if (methodName != null) {
			sb.append("<methodName>").append(escape(methodName)).append("</methodName>");
		}
		if (params != null) {
			sb.append("<params>");
			for (Object param : params) {
				sb.append("<param>");
				writeValue(sb, param);
				sb.append("</param>");
			}
			sb.append("</params>");
		}
		return sb.append("</").append(root).append('>').toString();
	}

	static void writeValue(StringBuilder sb, Object o) {
		sb.append("<value>");
		if (o instanceof Integer) {
			sb.append("<i4>").append(o).append("</i4>");
		} else if (o instanceof Boolean) {
			sb.append("<boolean>").append((Boolean) o ? "1" : "0").append("</boolean>");
		} else if (o instanceof Double) {
			sb.append("<double>").append(o).append("</double>");
		} else if (o instanceof Object[]) {
			sb.append("<array><data>");
			for (Object item : (Object[]) o) {
				writeValue(sb, item);
			}
			sb.append("</data></array>");
		} else if (o instanceof Map) {
			sb.append("<struct>");
			for (Map.Entry<?, ?> member : ((Map<?, ?>) o).entrySet()) {
				sb.append("<member><name>").append(escape(String.valueOf(member.getKey()))).append("</name>");
				writeValue(sb, member.getValue());
				sb.append("</member>");
			}
			sb.append("</struct>");
		} else {
			sb.append("<string>").append(escape(o == null ? "" : o.toString())).append("</string>");
		}
		sb.append("</value>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A parser on the body; the XML declaration decides the encoding (UTF-8 without one). */
	static XmlPullParser parser(byte[] body) throws XmlPullParserException {
		XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
		p.setInput(new ByteArrayInputStream(body), null);
		return p;
	}

	/** Reads the param values up to &lt;/params&gt;; the parser stands on &lt;params&gt;. */
	static ArrayList<Object> readParams(XmlPullParser p) throws XmlPullParserException, IOException {
		ArrayList<Object> params = new ArrayList<Object>();
		while (p.nextTag() == XmlPullParser.START_TAG) {
			p.require(XmlPullParser.START_TAG, null, "param");
			p.nextTag();
			params.add(readValue(p));
			p.nextTag();
			p.require(XmlPullParser.END_TAG, null, "param");
		}
		return params;
	}

	/** Reads one &lt;value&gt;: the parser stands on its start tag and is left on its end tag. */
	static Object readValue(XmlPullParser p) throws XmlPullParserException, IOException {
		p.require(XmlPullParser.START_TAG, null, "value");
		String text = "";
		int event = p.next();
		if (event == XmlPullParser.TEXT) {
			text = p.getText();
			event = p.next();
		}
		if (event == XmlPullParser.END_TAG) {
			// untyped value: a string
			return text;
		}
		p.require(XmlPullParser.START_TAG, null, null);
		String type = p.getName();
		Object value;
		if (type.equals("string")) {
			value = p.nextText();
		} else if (type.equals("i4") || type.equals("int")) {
			value = Integer.valueOf(p.nextText().trim());
		} else if (type.equals("boolean")) {
			String b = p.nextText().trim();
			value = b.equals("1") || b.equalsIgnoreCase("true");
		} else if (type.equals("double")) {
			value = Double.valueOf(p.nextText().trim());
		} else if (type.equals("array")) {
			ArrayList<Object> items = new ArrayList<Object>();
			p.nextTag();
			p.require(XmlPullParser.START_TAG, null, "data");
			while (p.nextTag() == XmlPullParser.START_TAG) {
				items.add(readValue(p));
			}
			p.require(XmlPullParser.END_TAG, null, "data");
			p.nextTag();
			value = items.toArray();
		} else if (type.equals("struct")) {
			HashMap<String, Object> members = new HashMap<String, Object>();
			while (p.nextTag() == XmlPullParser.START_TAG) {
				p.require(XmlPullParser.START_TAG, null, "member");
				p.nextTag();
				p.require(XmlPullParser.START_TAG, null, "name");
				String name = p.nextText();
				p.nextTag();
				members.put(name, readValue(p));
				p.nextTag();
				p.require(XmlPullParser.END_TAG, null, "member");
			}
			value = members;
		} else {
			throw new XmlPullParserException("unsupported XML-RPC type <" + type + ">", p, null);
		}
		p.require(XmlPullParser.END_TAG, null, type);
		p.nextTag();
		p.require(XmlPullParser.END_TAG, null, "value");
		return value;
	}
}
