package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.SystemNotification;
import com.dalvitro.xmlapi.model.XmlApiValuesQueue;
import com.dalvitro.xmlapi.ui.Converter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An event-driven XML processor
 */
public class SystemNotificationXMLHandler extends DefaultHandler{
	
	//Notification settings
	@SuppressWarnings("unused")
	private static final String NOTIFICATION_ID = "ise_id";
	@SuppressWarnings("unused")
	private static final String NOTIFICATION_NAME = "name";
	@SuppressWarnings("unused")
	private static final String NOTIFICATION_TYPE = "type";
	@SuppressWarnings("unused")
	private static final String NOTIFICATION_TIMESTAMP = "timestamp";
	


	boolean currentElement = false;
	String currentValue = null;
	
	/**
	 * These hold only the notification currently being read. Each notification start tag resets
	 * all four.
	 */
	int id = 0;
	String name = "";
	String type = "";
	String timestamp = "";
	
	private XmlApiValuesQueue xmlApiValuesQueue;

	/**
	 * Initiator
	 * 
	 * @param xmlApiValuesQueue
	 */
	public SystemNotificationXMLHandler (XmlApiValuesQueue xmlApiValuesQueue) {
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

		
		// The systemNotification root is skipped. Each notification element is built from its
		// attributes alone.
		if (!localName.equals("systemNotification")) {
			if (localName.equals("notification")) {
				//Update id
				id = 0;
				if (attributes.getValue(NOTIFICATION_ID)!=null)
					id = Converter.stringToInt(attributes.getValue(NOTIFICATION_ID));
				
				//Update name
				name = "";
				if (attributes.getValue(NOTIFICATION_NAME)!=null)
					name = attributes.getValue(NOTIFICATION_NAME);
				
				//Update type
				type = "";
				if (attributes.getValue(NOTIFICATION_TYPE)!=null)
					type = attributes.getValue(NOTIFICATION_TYPE);
												
				//Update timestamp
				timestamp = "";
				if (attributes.getValue(NOTIFICATION_TIMESTAMP)!=null)
					timestamp = attributes.getValue(NOTIFICATION_TIMESTAMP);

				// Queued at the start tag, since no nested content of a notification is used.
				// endElement adds nothing.
				xmlApiValuesQueue.add(new SystemNotification(id, name, type, timestamp));			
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
		if (!localName.equalsIgnoreCase("/systemNotification")) {
			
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
