/*
 * Checked exception for XML API errors, with an optional message.
 */
package com.dalvitro.xmlapi;

public class XmlApiException extends Exception
{
	public XmlApiException( ) {}
	
	public XmlApiException( String msg ) {
		super( msg );
	}
}
