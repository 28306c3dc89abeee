package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.State;
import com.dalvitro.xmlapi.model.StateChannel;
import com.dalvitro.xmlapi.model.StateDatapoint;
import com.dalvitro.xmlapi.model.XmlApiValuesQueue;
import com.dalvitro.xmlapi.ui.Converter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An event-driven XML processor
 */
public class StateXMLHandler extends DefaultHandler{
	//State device settings
	@SuppressWarnings("unused")
	private static final String STATE = "stateList";
	@SuppressWarnings("unused")
	private static final String STATE_DEVICE_NAME = "name";
	@SuppressWarnings("unused")
	private static final String STATE_DEVICE_ISE_ID = "ise_id";
	//Channel settings
	@SuppressWarnings("unused")
	private static final String STATE_CHANNEL_NAME = "name";
	@SuppressWarnings("unused")
	private static final String STATE_CHANNEL_ISE_ID = "ise_id";
	@SuppressWarnings("unused")
	private static final String STATE_CHANNEL_VISIBLE = "visible";
	@SuppressWarnings("unused")
	private static final String STATE_CHANNEL_OPERATE = "operate";
	//Data point settings
	@SuppressWarnings("unused")
	private static final String STATE_DP_NAME = "name";
	@SuppressWarnings("unused")
	private static final String STATE_DP_ISE_ID = "ise_id";
	@SuppressWarnings("unused")
	private static final String STATE_DP_TYPE = "type";
	@SuppressWarnings("unused")
	private static final String STATE_DP_VALUE = "value";
	@SuppressWarnings("unused")
	private static final String STATE_DP_VALUETYPE = "valuetype";
	@SuppressWarnings("unused")
	private static final String STATE_DP_VALUEUNIT = "valueunit";
	@SuppressWarnings("unused")
	private static final String STATE_DP_TIMESTAMP = "timestamp";
	@SuppressWarnings("unused")
	private static final String STATE_DP_OPERATIONS = "operations";

	boolean currentElement = false;
	String currentValue = null;
	
	/**
	 * These fields have no initializers. They are set on each device and channel start tag before
	 * use.
	 */
	private String devName;
	private int devIseId;
	private List<StateChannel> devChannels = new ArrayList<StateChannel>();
	
	private String chName;
	private int chIseId;
	private boolean chVisible;
	private boolean chOperate;
	private List<StateDatapoint> chDatapoints = new ArrayList<StateDatapoint>();
	
	private XmlApiValuesQueue xmlApiValuesQueue;
	
	
	/**
	 * Initiator
	 * 
	 * @param xmlApiValuesQueue
	 */
	public StateXMLHandler (XmlApiValuesQueue xmlApiValuesQueue) {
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

		
		// The data has three levels: a device holds channels and a channel holds datapoints.
		// Datapoints are collected at their start tags and channels at their end tags. Devices are
		// queued at their end tags.
		if (!localName.equals(STATE)) {
			if (localName.equals("device")) {
				//Update device name
				devName = "";
				if (attributes.getValue(STATE_DEVICE_NAME)!=null)
					devName = attributes.getValue(STATE_DEVICE_NAME);
				
				//Update device ise id
				devIseId = 0;
				if (attributes.getValue(STATE_DEVICE_ISE_ID)!=null)
					devIseId = Converter.stringToInt(attributes.getValue(STATE_DEVICE_ISE_ID));
				// Cleared for each device, so the same list instance is what each State receives
				// in endElement.
				devChannels.clear();
			} else if (localName.equals("channel")) {
				//Update channel name
				chName = "";
				if (attributes.getValue(STATE_CHANNEL_NAME)!=null)
					chName = attributes.getValue(STATE_CHANNEL_NAME);
				
				//Update channel ise id
				chIseId = 0;
				if (attributes.getValue(STATE_CHANNEL_ISE_ID)!=null)
					chIseId = Converter.stringToInt(attributes.getValue(STATE_CHANNEL_ISE_ID));
				
				//Update channel visible
				chVisible = true;
				if (attributes.getValue(STATE_CHANNEL_VISIBLE)!=null)
					chVisible = Converter.stringToBooleanFalse(attributes.getValue(STATE_CHANNEL_VISIBLE));
				
				//Update channel operate
				chOperate = true;
				if (attributes.getValue(STATE_CHANNEL_OPERATE)!=null)
					chOperate = Converter.stringToBooleanFalse(attributes.getValue(STATE_CHANNEL_OPERATE));
				
				// Cleared for each channel, so the same list instance is what each StateChannel
				// receives at the channel end tag.
				chDatapoints.clear();
				
			} else if (localName.equals("datapoint")) {
				//Update data point name
				String dpName = "";
				if (attributes.getValue(STATE_DP_NAME)!=null)
					dpName = attributes.getValue(STATE_DP_NAME);
				
				//Update data point iseId
				int dpIseId = 0;
				if (attributes.getValue(STATE_DP_ISE_ID)!=null)
					dpIseId = Converter.stringToInt(attributes.getValue(STATE_DP_ISE_ID));
				
				//Update data point type
				String dpType = "";
				if (attributes.getValue(STATE_DP_TYPE)!=null)
					dpType = attributes.getValue(STATE_DP_TYPE);
				
				//Update data point value
				String dpValue = "";
				if (attributes.getValue(STATE_DP_VALUE)!=null)
					dpValue = attributes.getValue(STATE_DP_VALUE);
				
				//Update data point value type
				int dpValueType = 0;
				if (attributes.getValue(STATE_DP_VALUETYPE)!=null)
					dpValueType = Converter.stringToInt(attributes.getValue(STATE_DP_VALUETYPE));
				
				//Update data point value unit
				String dpValueUnit = "";
				if (attributes.getValue(STATE_DP_VALUEUNIT)!=null)
					dpValueUnit = attributes.getValue(STATE_DP_VALUEUNIT);
				
				//Update data point timestamp
				String dpTimestamp = "";
				if (attributes.getValue(STATE_DP_TIMESTAMP)!=null)
					dpTimestamp = attributes.getValue(STATE_DP_TIMESTAMP);
				
				//Update data point operations
				String dpOperatins = "";
				if (attributes.getValue(STATE_DP_OPERATIONS)!=null)
					dpOperatins = attributes.getValue(STATE_DP_OPERATIONS);
				
				// Added to the list of the channel whose start tag came last.
				chDatapoints.add(new StateDatapoint(dpName, dpType,
						dpIseId, dpValue, dpValueType, dpValueUnit,
						dpTimestamp, dpOperatins));
				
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
		if (!localName.equalsIgnoreCase(STATE)) {
			if (localName.equalsIgnoreCase("device")) {
				// Queued at the device end tag, after every nested channel end tag has added to
				// devChannels.
				xmlApiValuesQueue.add(new State(devName, devIseId, devChannels));	
			} else if (localName.equalsIgnoreCase("channel")) {
				// A channel is built at its end tag so that all its datapoints are in chDatapoints
				// by then. Its name, id and flags come from its start tag.
				devChannels.add(new StateChannel(chName, chIseId, chVisible, chOperate, chDatapoints));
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
