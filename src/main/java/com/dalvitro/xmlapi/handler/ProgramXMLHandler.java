/*
 * Turns a SAX event stream of program list XML into Program objects on a shared XmlApiValuesQueue.
 * Every value is read from attributes, so startElement builds and queues each Program as soon as a
 * program start tag arrives. endElement and characters only maintain the currentElement flag and
 * currentValue.
 */
package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.Program;
import com.dalvitro.xmlapi.model.XmlApiValuesQueue;
import com.dalvitro.xmlapi.ui.Converter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An event-driven XML processor
 */
public class ProgramXMLHandler extends DefaultHandler{
	
	//Program settings
	@SuppressWarnings("unused")
	private static final String PROGRAM_ID = "id";
	@SuppressWarnings("unused")
	private static final String PROGRAM_NAME = "name";
	@SuppressWarnings("unused")
	private static final String PROGRAM_TIMESTAMP = "timestamp";
	@SuppressWarnings("unused")
	private static final String PROGRAM_ACTIVE = "active";
	@SuppressWarnings("unused")
	private static final String PROGRAM_DESCRIPTION = "description";
	@SuppressWarnings("unused")
	private static final String PROGRAM_VISIBLE = "visible";
	@SuppressWarnings("unused")
	private static final String PROGRAM_OPERATE = "operate";
	


	/**
	 * True between a start tag and the next text chunk or end tag.
	 */
	boolean currentElement = false;
	String currentValue = null;
	String deviceType = null;
	
	private int id = 0;
	private String name = "";
	private String timestamp = "";
	private boolean active = true;
	private String description = "";
	private boolean visible = true;
	private boolean operate = true;
	
	/**
	 * Supplied by the caller; each program start tag adds one Program to it.
	 */
	private XmlApiValuesQueue xmlApiValuesQueue;

	/**
	 * Initiator
	 * 
	 * @param xmlApiValuesQueue
	 */
	public ProgramXMLHandler (XmlApiValuesQueue xmlApiValuesQueue) {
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
		// Raised for every element, including programList, before the name checks.
		currentElement=true;

		
		// Matches on localName, which a SAX parser fills only in namespace-aware mode; the
		// programList root and unknown elements are ignored.
		if (!localName.equals("programList")) {
			if (localName.equals("program")) {
				id = 0;
				// Each field is reset before its attribute check, so a program missing an
				// attribute gets the default, not the prior program's value. For example, a
				// program without id yields id 0.
				if (attributes.getValue(PROGRAM_ID)!=null) {
					id = Converter.stringToInt(attributes.getValue(PROGRAM_ID));
				}
				
				name = "";
				if (attributes.getValue(PROGRAM_NAME)!=null) {
					name = attributes.getValue(PROGRAM_NAME);
				}
				
				timestamp = "";
				if (attributes.getValue(PROGRAM_TIMESTAMP)!=null) {
					timestamp = attributes.getValue(PROGRAM_TIMESTAMP);
				}
				
				// Missing active, visible and operate attributes leave them true; present values
				// go through Converter.stringToBooleanFalse.
				active = true;
				if (attributes.getValue(PROGRAM_ACTIVE)!=null) {
					active = Converter.stringToBooleanFalse(attributes.getValue(PROGRAM_ACTIVE));
				}
				
				description = "";
				if (attributes.getValue(PROGRAM_DESCRIPTION)!=null) {
					description = attributes.getValue(PROGRAM_DESCRIPTION);
				}
				
				visible = true;
				if (attributes.getValue(PROGRAM_VISIBLE)!=null) {
					visible = Converter.stringToBooleanFalse(attributes.getValue(PROGRAM_VISIBLE));
				}
				
				operate = true;
				if (attributes.getValue(PROGRAM_OPERATE)!=null) {
					operate = Converter.stringToBooleanFalse(attributes.getValue(PROGRAM_OPERATE));
				}

				// Queued at the opening tag, so a self-closing <program id="5"/> is already
				// complete here and nested content is never read.
				xmlApiValuesQueue.add(new Program(id, name, timestamp, active, description, visible, operate));
				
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

		// Reset so that text after an end tag is not captured by characters.
		currentElement=false;
		if (!localName.equalsIgnoreCase("programList")) {
			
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

		// Keeps only the first text chunk after a start tag in currentValue, then clears the flag.
		if(currentElement){
	    	currentValue=new String(ch,start,length);
	    	currentElement=false;
	    }
	}
}
