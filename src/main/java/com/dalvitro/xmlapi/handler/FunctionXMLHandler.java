package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.Function;
import com.dalvitro.xmlapi.model.FunctionChannel;
import com.dalvitro.xmlapi.model.XmlApiValuesQueue;
import com.dalvitro.xmlapi.ui.Converter;
import com.dalvitro.xmlapi.ui.Translate;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An event-driven XML processor
 */
public class FunctionXMLHandler extends DefaultHandler{
	//Function settings
	@SuppressWarnings("unused")
	private static final String FUNCTION_NAME = "name";
	@SuppressWarnings("unused")
	private static final String FUNCTION_ISE_ID = "ise_id";
	//Channel settings
	@SuppressWarnings("unused")
	private static final String CHANNEL_ADDRESS = "address";
	@SuppressWarnings("unused")
	private static final String CHANNEL_ISE_ID = "ise_id";


	boolean currentElement = false;
	String currentValue = null;

	private String funName = "";
	private int funIseId = 0;
	private String funDescription = "";
	private List<FunctionChannel> funChannels = new ArrayList<FunctionChannel>();

	private String chAddress = "";
	private int chIseId = 0;
	
	private XmlApiValuesQueue xmlApiValuesQueue;

	/**
	 * Initiator
	 * 
	 * @param xmlApiValuesQueue
	 */
	public FunctionXMLHandler (XmlApiValuesQueue xmlApiValuesQueue) {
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

		
		if (!localName.equals("functionList")) {
			if (localName.equals("function")) {
				//Update function name
				funName = "";
				if (attributes.getValue(FUNCTION_NAME)!=null)
					funName = Translate.getString(attributes.getValue(FUNCTION_NAME));
				
				//Update function ise id
				funIseId = 0;
				if (attributes.getValue(FUNCTION_ISE_ID)!=null)
					funIseId = Converter.stringToInt(attributes.getValue(FUNCTION_ISE_ID));

				// The list is cleared, not replaced, so the one list instance is what each
				// Function receives in endElement.
				funChannels.clear();
				
			} else if (localName.equals("channel")) {
				//Update channel ise id
				chIseId = 0;
				if (attributes.getValue(CHANNEL_ISE_ID)!=null)
					chIseId = Converter.stringToInt(attributes.getValue(CHANNEL_ISE_ID));

				
				//Update channel address
				chAddress = "";
				if (attributes.getValue(CHANNEL_ADDRESS)!=null)
					chAddress = attributes.getValue(CHANNEL_ADDRESS);
								
				// A channel is complete at its start tag and keeps only its address and ise_id.
				funChannels.add(new FunctionChannel(chAddress, chIseId));
				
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
		if (!localName.equalsIgnoreCase("functionList")) {
			if (localName.equalsIgnoreCase("function")) {
				// Queued at the function end tag, after all nested channels are collected into
				// funChannels.
				xmlApiValuesQueue.add(new Function(funName, funIseId, funDescription, funChannels));
			} else if (localName.equalsIgnoreCase("channel")) {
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
