package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.Version;
import com.dalvitro.xmlapi.model.XmlApiValuesQueue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An event-driven XML processor for version.cgi, which answers e.g. "<version>1.16</version>".
 * Unlike the list handlers it reads the element text, not attributes.
 */
public class VersionXMLHandler extends DefaultHandler{
	//Version settings
	private static final String VERSION = "version";

	boolean currentElement = false;
	String currentValue = null;

	private XmlApiValuesQueue xmlApiValuesQueue;

	/**
	 * Initiator
	 *
	 * @param xmlApiValuesQueue
	 */
	public VersionXMLHandler (XmlApiValuesQueue xmlApiValuesQueue) {
		this.xmlApiValuesQueue = xmlApiValuesQueue;
	}

	/**
	 * Triggered each time when a new start tag is found
	 *
	 * @param uri
	 * @param localName
	 * @param qName
	 * @param attributes
	 * @throws SAXException
	 */
	@Override
	public void startElement (String uri, String localName,
	            String qName, Attributes attributes)
	            throws SAXException {
		currentElement = false;
		if (localName.equals(VERSION)) {
			// the text of the version element is collected until its end tag
			currentElement = true;
			currentValue = "";
		}
	}

	/**
	 * Triggered each time when an end tag is found
	 *
	 * @param uri
	 * @param localName
	 * @param qName
	 * @throws SAXException
	 */
	@Override
	public void endElement (String uri, String localName, String qName)
	        throws SAXException {

		if (localName.equalsIgnoreCase(VERSION) && currentValue != null) {
			// "1.16" gives version "1" and sub version "16"; without a point the sub version is "".
			String text = currentValue.trim();
			int point = text.indexOf('.');
			if (point < 0) {
				xmlApiValuesQueue.add(new Version(text, ""));
			} else {
				xmlApiValuesQueue.add(new Version(text.substring(0, point), text.substring(point + 1)));
			}
		}
		currentElement = false;
	}

	/**
	 * Triggered each time when there is data inside tags
	 *
	 * @param ch
	 * @param start
	 * @param length
	 * @throws SAXException
	 */
	@Override
	public void characters (char ch[], int start, int length)
	        throws SAXException {

		// The text may come in several chunks, so all of them are appended.
		if (currentElement) {
			currentValue += new String(ch, start, length);
		}
	}
}
