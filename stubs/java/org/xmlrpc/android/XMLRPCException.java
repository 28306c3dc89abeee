// Replacement for the outside XML-RPC library (org.xmlrpc.android), written from the app's callers.
package org.xmlrpc.android;

/** Failure of an XML-RPC call: transport, HTTP status or an unreadable reply. */
public class XMLRPCException extends Exception {

	public XMLRPCException(String message) {
		super(message);
	}

	public XMLRPCException(Exception cause) {
		super(cause);
	}
}
