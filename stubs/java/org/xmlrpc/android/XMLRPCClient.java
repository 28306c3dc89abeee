// Replacement for the outside XML-RPC library (org.xmlrpc.android), written from the app's callers.
package org.xmlrpc.android;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** Calls an XML-RPC server by HTTP POST to a fixed URL and returns the decoded result. */
public class XMLRPCClient {
	private final String url;

	public XMLRPCClient(String url) {
		this.url = url;
	}

	public Object call(String method, Object p0, Object p1) throws XMLRPCException {
		return callEx(method, new Object[]{p0, p1});
	}

	public Object call(String method, Object p0, Object p1, Object p2) throws XMLRPCException {
		return callEx(method, new Object[]{p0, p1, p2});
	}

	/**
	 * Sends the call with params (may be null) and returns the value of the first param of the reply,
	 * or null when it has none. A &lt;fault&gt; in the reply is thrown as XMLRPCFault.
	 */
	public Object callEx(String method, Object[] params) throws XMLRPCException {
		byte[] body;
		try {
			byte[] request = XMLRPCSerializer.document("methodCall", method, params).getBytes(StandardCharsets.UTF_8);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "text/xml");
				conn.setFixedLengthStreamingMode(request.length);
				OutputStream out = conn.getOutputStream();
				out.write(request);
				out.close();
				int status = conn.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					throw new XMLRPCException("HTTP status code: " + status + " != " + HttpURLConnection.HTTP_OK);
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				for (int n; (n = in.read(chunk)) != -1; ) {
					buffer.write(chunk, 0, n);
				}
				in.close();
				body = buffer.toByteArray();
			} finally {
				conn.disconnect();
			}
		} catch (XMLRPCException e) {
			throw e;
		} catch (Exception e) {
			throw new XMLRPCException(e);
		}
		return readResponse(body);
	}

	private Object readResponse(byte[] body) throws XMLRPCException {
		Map<?, ?> fault;
		try {
			XmlPullParser p = XMLRPCSerializer.parser(body);
			p.nextTag();
			p.require(XmlPullParser.START_TAG, null, "methodResponse");
			if (p.nextTag() == XmlPullParser.END_TAG) {
				return null;
			}
			if (p.getName().equals("params")) {
				ArrayList<Object> params = XMLRPCSerializer.readParams(p);
				return params.isEmpty() ? null : params.get(0);
			}
			p.require(XmlPullParser.START_TAG, null, "fault");
			p.nextTag();
			fault = (Map<?, ?>) XMLRPCSerializer.readValue(p);
		} catch (Exception e) {
			throw new XMLRPCException(e);
		}
		Object code = fault.get("faultCode");
		throw new XMLRPCFault(String.valueOf(fault.get("faultString")), code instanceof Integer ? (Integer) code : 0);
	}
}
