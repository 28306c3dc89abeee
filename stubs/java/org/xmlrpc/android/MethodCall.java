// Replacement for the outside XML-RPC library (org.xmlrpc.android), written from the app's callers.
package org.xmlrpc.android;

import java.util.ArrayList;

/** A request read by XMLRPCServer: the method name and its decoded params. */
public class MethodCall {
	private final String methodName;
	private final ArrayList<Object> params;

	MethodCall(String methodName, ArrayList<Object> params) {
		this.methodName = methodName;
		this.params = params;
	}

	public String getMethodName() {
		return methodName;
	}

	public ArrayList<Object> getParams() {
		return params;
	}
}
