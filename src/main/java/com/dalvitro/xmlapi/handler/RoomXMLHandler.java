package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.Room;
import com.dalvitro.xmlapi.model.RoomChannel;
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
public class RoomXMLHandler extends DefaultHandler{
	//Room settings
	@SuppressWarnings("unused")
	private static final String ROOM_NAME = "name";
	@SuppressWarnings("unused")
	private static final String ROOM_ISE_ID = "ise_id";
	//Channel settings
	@SuppressWarnings("unused")
	private static final String CHANNEL_ISE_ID = "ise_id";


	boolean currentElement = false;
	String currentValue = null;

	private String roomName = "";
	private int roomIseId = 0;
	private List<RoomChannel> roomChannels = new ArrayList<RoomChannel>();

	private int chIseId = 0;
	
	private XmlApiValuesQueue xmlApiValuesQueue;

	/**
	 * Initiator
	 * 
	 * @param xmlApiValuesQueue
	 */
	public RoomXMLHandler (XmlApiValuesQueue xmlApiValuesQueue) {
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

		
		if (!localName.equals("roomList")) {
			if (localName.equals("room")) {
				//Update room name
				roomName = "";
				if (attributes.getValue(ROOM_NAME)!=null)
					roomName = Translate.getString(attributes.getValue(ROOM_NAME));
				
				//Update room ise id
				roomIseId = 0;
				if (attributes.getValue(ROOM_ISE_ID)!=null)
					roomIseId = Converter.stringToInt(attributes.getValue(ROOM_ISE_ID));

				// The list is cleared, not replaced, so the same instance goes to every Room in
				// endElement. Channels before any room element are dropped here.
				roomChannels.clear();
				
			} else if (localName.equals("channel")) {
				//Update channel ise id
				chIseId = 0;
				if (attributes.getValue(CHANNEL_ISE_ID)!=null)
					chIseId = Converter.stringToInt(attributes.getValue(CHANNEL_ISE_ID));
				
				// Only the channel ise_id is kept, and the channel is complete at its start tag.
				roomChannels.add(new RoomChannel(chIseId));
				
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
		if (!localName.equalsIgnoreCase("roomList")) {
			if (localName.equalsIgnoreCase("room")) {
				// Queued at the room end tag, after all nested channel ids are collected.
				xmlApiValuesQueue.add(new Room(roomName, roomIseId, roomChannels));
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
