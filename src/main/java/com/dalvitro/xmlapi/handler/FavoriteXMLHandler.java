package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.Favorite;
import com.dalvitro.xmlapi.model.FavoriteChannel;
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
public class FavoriteXMLHandler extends DefaultHandler{
	//Initial favorite settings
	@SuppressWarnings("unused")
	private static final String FAVORITE_NAME = "name";
	@SuppressWarnings("unused")
	private static final String FAVORITE_ISE_ID = "ise_id";
	//Channel settings
	@SuppressWarnings("unused")
	private static final String CHANNEL_NAME = "name";
	@SuppressWarnings("unused")
	private static final String CHANNEL_ISE_ID = "ise_id";
	@SuppressWarnings("unused")
	private static final String CHANNEL_TYPE = "type";
	@SuppressWarnings("unused")
	private static final String CHANNEL_NOT_CAN_USE = "not_can_use";

	boolean currentElement = false;
	String currentValue = null;

	//Initial favorite values
	private String favoName = "";
	private int favoId = 0;
	
	//Favorite channel values
	private List<FavoriteChannel> favoChannels = new ArrayList<FavoriteChannel>();
	private int chIseId = 0;
	private String chName = "";
	private String chType = "";
	private boolean chNotCanUse = true;
	private int sortingNumber = 0;

	private XmlApiValuesQueue xmlApiValuesQueue;

	/**
	 * Initiator
	 *
	 * @param xmlApiValuesQueue
	 */
	public FavoriteXMLHandler (XmlApiValuesQueue xmlApiValuesQueue) {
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


		// The favoriteList root carries no data. Start tags match names case-sensitively, while
		// end tags ignore case.
		if (!localName.equals("favoriteList")) {
			if (localName.equals("favorite")) {
				//Update favorite name
				favoName = "";
				if (attributes.getValue(FAVORITE_NAME)!=null)
					favoName = attributes.getValue(FAVORITE_NAME);

				//Update favorite ise_id
				favoId = 0;
				if (attributes.getValue(FAVORITE_ISE_ID)!=null)
					favoId = Converter.stringToInt(attributes.getValue(FAVORITE_ISE_ID));

				
				// The list is cleared, not replaced, so the same list instance goes to every
				// Favorite in endElement.
				favoChannels.clear();
				
				// Numbering restarts for each favorite. For example, three channels get 1, 2 and 3
				// in document order.
				sortingNumber=0;
				
			} else if (localName.equals("channel")) {
				chName = "";
				if (attributes.getValue(CHANNEL_NAME)!=null)
					chName = attributes.getValue(CHANNEL_NAME);
				
				//Update channel ise id
				chIseId = 0;
				if (attributes.getValue(CHANNEL_ISE_ID)!=null)
					chIseId = Converter.stringToInt(attributes.getValue(CHANNEL_ISE_ID));
				
				//Update channel type
				chType = "";
				if (attributes.getValue(CHANNEL_TYPE)!=null)
					chType = attributes.getValue(CHANNEL_TYPE);
				
				//Update channel
				chNotCanUse = false;
				if (attributes.getValue(CHANNEL_NOT_CAN_USE)!=null)
					chNotCanUse = Converter.stringToBooleanFalse(attributes.getValue(CHANNEL_NOT_CAN_USE));
				
				// Incremented before use, so the first channel of a favorite gets 1, not 0.
				sortingNumber++;
				
				
				favoChannels.add(new FavoriteChannel(chIseId,chName,chType,chNotCanUse,sortingNumber));
				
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
		
		if (!localName.equalsIgnoreCase("favoriteList")) {
			if (localName.equalsIgnoreCase("favorite")) {
				// Queued at the favorite end tag, once all nested channels have been added with
				// their sorting numbers.
				xmlApiValuesQueue.add(new Favorite(favoName, favoId, favoChannels));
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
