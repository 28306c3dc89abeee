// Replacement for the outside XML-RPC library (org.xmlrpc.android), written from the app's callers.
package org.xmlrpc.android;

/** The server answered the call with a &lt;fault&gt; (struct faultCode / faultString). */
public class XMLRPCFault extends XMLRPCException {

	public XMLRPCFault(String faultString, int faultCode) {
		super(faultString + " [code " + faultCode + "]");
	}
}
