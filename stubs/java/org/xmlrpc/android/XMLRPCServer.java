// Replacement for the outside XML-RPC library (org.xmlrpc.android), written from the app's callers.
package org.xmlrpc.android;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Server side of one accepted connection: readMethodCall reads the HTTP request and decodes the
 * XML-RPC call, respond writes the HTTP 200 reply and closes the socket.
 */
public class XMLRPCServer {

	/** Reads the request line and headers, then exactly Content-Length bytes of body. */
	public MethodCall readMethodCall(Socket socket) throws IOException, XmlPullParserException {
		InputStream in = new BufferedInputStream(socket.getInputStream());
		int contentLength = 0;
		readLine(in); // request line
		String line;
		while ((line = readLine(in)) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
				contentLength = Integer.parseInt(line.substring(colon + 1).trim());
			}
		}
		byte[] body = new byte[contentLength];
		new DataInputStream(in).readFully(body);

		XmlPullParser p = XMLRPCSerializer.parser(body);
		p.nextTag();
		p.require(XmlPullParser.START_TAG, null, "methodCall");
		p.nextTag();
		p.require(XmlPullParser.START_TAG, null, "methodName");
		String methodName = p.nextText();
		ArrayList<Object> params = new ArrayList<Object>();
		if (p.nextTag() == XmlPullParser.START_TAG) {
			p.require(XmlPullParser.START_TAG, null, "params");
			params = XMLRPCSerializer.readParams(p);
		}
		return new MethodCall(methodName, params);
	}

	/** Sends each entry of params (may be null: no params) as a param of the reply, then closes the socket. */
	public void respond(Socket socket, Object[] params) throws IOException {
		byte[] body = XMLRPCSerializer.document("methodResponse", null, params).getBytes(StandardCharsets.UTF_8);
		String header = "HTTP/1.1 200 OK\r\n"
				+ "Connection: close\r\n"
				+ "Content-Type: text/xml\r\n"
				+ "Content-Length: " + body.length + "\r\n\r\n";
		try {
			OutputStream out = socket.getOutputStream();
			out.write(header.getBytes(StandardCharsets.US_ASCII));
			out.write(body);
			out.flush();
		} finally {
			socket.close();
		}
	}

	/** One header line without its line end (CRLF or LF), or null at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		if (b == -1 && line.size() == 0) {
			return null;
		}
		return line.toString("ISO-8859-1");
	}
}
