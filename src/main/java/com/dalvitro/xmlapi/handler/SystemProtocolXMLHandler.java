package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.SystemProtocolRow;
import com.dalvitro.xmlapi.model.XmlApiValuesQueue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An event-driven XML processor
 */
public class SystemProtocolXMLHandler extends DefaultHandler{
	//Row settings
	@SuppressWarnings("unused")
	private static final String ROW_NAMES = "names";
	@SuppressWarnings("unused")
	private static final String ROW_VALUES = "values";
	@SuppressWarnings("unused")
	private static final String ROW_DATETIME = "datetime";
	@SuppressWarnings("unused")
	private static final String ROW_TIMESTAMP = "timestamp";


	boolean currentElement = false;
	String currentValue = null;

	/**
	 * These hold the current row between its start and end tag and are reset on each row start
	 * tag.
	 */
	private String names = "";
	private String values = "";
	private String dateTime = "";
	private String timestamp = "";
	
	private XmlApiValuesQueue xmlApiValuesQueue;

	/**
	 * Initiator
	 * 
	 * @param xmlApiValuesQueue
	 */
	public SystemProtocolXMLHandler (XmlApiValuesQueue xmlApiValuesQueue) {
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
		currentElement=true;

		
		// All row attributes are kept as raw strings, and nothing is converted.
		if (!localName.equals("systemProtocol")) {
			if (localName.equals("row")) {
				//Update row names
				names = "";
				if (attributes.getValue(ROW_NAMES)!=null)
					names = attributes.getValue(ROW_NAMES);
				
				//Update row values
				values = "";
				if (attributes.getValue(ROW_VALUES)!=null)
					values = attributes.getValue(ROW_VALUES);

				// datetime and timestamp are read separately, and both are passed to the row.
				dateTime = "";
				if (attributes.getValue(ROW_DATETIME)!=null)
					dateTime = attributes.getValue(ROW_DATETIME);
				
				timestamp = "";
				if (attributes.getValue(ROW_TIMESTAMP)!=null)
					timestamp = attributes.getValue(ROW_TIMESTAMP);
				
			} 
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

		currentElement=false;
		if (!localName.equalsIgnoreCase("systemProtocol")) {
			if (localName.equalsIgnoreCase("row")) {
				// Queued at the row end tag with the attributes stored from its start tag.
				xmlApiValuesQueue.add(new SystemProtocolRow(names, values, dateTime, timestamp));
			}
		}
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

		if(currentElement){
	    	currentValue=new String(ch,start,length);
	    	currentElement=false;
	    }
	}
}
