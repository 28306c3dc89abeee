/*
 * Turns a SAX event stream of device list XML into Device objects and pushes them onto a shared
 * XmlApiValuesQueue. startElement reads the attributes of a device element into fields and starts
 * a fresh channel list. It then builds one DeviceChannel for each channel element and appends it
 * to that list. endElement wraps the collected fields and list into a new Device when the device
 * element closes, so channels attach to whichever device element was opened last. characters keeps
 * the first text chunk after a start tag in currentValue.
 */
package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.Device;
import com.dalvitro.xmlapi.model.DeviceChannel;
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
public class DeviceXMLHandler extends DefaultHandler{
	//Initial device settings
	@SuppressWarnings("unused")
	private static final String DEVICE_NAME = "name";
	@SuppressWarnings("unused")
	private static final String DEVICE_TYPE = "device_type";
	@SuppressWarnings("unused")
	private static final String DEVICE_ISE_ID = "ise_id";
	@SuppressWarnings("unused")
	private static final String DEVICE_ADDRESS = "address";
	@SuppressWarnings("unused")
	private static final String DEVICE_INTERFACE = "interface";
	@SuppressWarnings("unused")
	private static final String DEVICE_READY_CONFIG = "ready_config";
	//Channel settings
	@SuppressWarnings("unused")
	private static final String CHANNEL_NAME = "name";
	@SuppressWarnings("unused")
	private static final String CHANNEL_TYPE = "type";
	@SuppressWarnings("unused")
	private static final String CHANNEL_ADDRESS = "address";
	@SuppressWarnings("unused")
	private static final String CHANNEL_ISE_ID = "ise_id";
	@SuppressWarnings("unused")
	private static final String CHANNEL_DIRECTION = "direction";
	@SuppressWarnings("unused")
	private static final String CHANNEL_PARENT_DEVICE = "parent_device";
	@SuppressWarnings("unused")
	private static final String CHANNEL_INDEX = "index";
	@SuppressWarnings("unused")
	private static final String CHANNEL_GROUP_PARTNER = "group_partner";
	@SuppressWarnings("unused")
	private static final String CHANNEL_AES_AVAILABLE = "aes_available";
	@SuppressWarnings("unused")
	private static final String CHANNEL_TRANSMISSION_MOGE = "transmission_mode";
	@SuppressWarnings("unused")
	private static final String CHANNEL_VISIBLE = "visible";
	@SuppressWarnings("unused")
	private static final String CHANNEL_READY_CONFIG = "ready_config";
	@SuppressWarnings("unused")
	private static final String CHANNEL_OPERATE = "operate";

	/**
	 * Set by every start tag and cleared by end tags or by characters, so only the first text
	 * chunk after a start tag is captured.
	 */
	boolean currentElement = false;
	String currentValue = null;

	//Initial device values
	private String deviceName = "";
	private String deviceType = "";
	/**
	 * Parsed from the ise_id attribute through Converter.stringToInt; 0 is kept when the attribute
	 * is absent.
	 */
	private int deviceIseId = 0;
	private String deviceAddress = "";
	private String deviceInterface = "";
	private boolean devcieReadyConfig = false;
	
	//Device channel values
	private List<DeviceChannel> deviceChannels = new ArrayList<DeviceChannel>();
	private String chName = "";
	private String chType = "";
	private String chAddress = "";
	private int chIseId = 0;
	private String chDirection = "";
	private int chParentDevice = 0;
	private int chIndex = 0;
	private int chGroupPartner = 0;
	private boolean chAesAvailable = true;
	private String chTransmissionMode = "";
	private boolean chVisible = true;
	private boolean chReadyConfig = true;
	private boolean chOperate = true;
	
	/**
	 * Supplied by the caller and receives one Device for each closed device element.
	 */
	private XmlApiValuesQueue xmlApiValuesQueue;

	/**
	 * Initiator
	 *
	 * @param xmlApiValuesQueue
	 */
	public DeviceXMLHandler (XmlApiValuesQueue xmlApiValuesQueue) {
		// The queue is held, not filled here; items arrive only as the parser fires end tags.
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
		// Raised before any name test, so characters also captures text that follows deviceList or
		// unknown elements.
		currentElement=true;


		// Tests use localName, which a SAX parser fills only in namespace-aware mode; the
		// deviceList root and any other names pass through without effect.
		if (!localName.equals("deviceList")) {
			if (localName.equals("device")) {
				//Update device type
				deviceType = "";
				// Each field is first reset to its default and only then overwritten when the
				// attribute is present, so a device lacking an attribute never inherits the
				// previous device's value.
				if (attributes.getValue(DEVICE_TYPE)!=null)
					deviceType = attributes.getValue(DEVICE_TYPE);

				//Update device name
				deviceName = "";
				if (attributes.getValue(DEVICE_NAME)!=null)
					deviceName = attributes.getValue(DEVICE_NAME);

				//Update device ise id
				deviceIseId = 0;
				// A present ise_id goes through Converter.stringToInt; an absent one leaves 0.
				if (attributes.getValue(DEVICE_ISE_ID)!=null)
					deviceIseId = Converter.stringToInt(attributes.getValue(DEVICE_ISE_ID));

				//Update device address
				deviceAddress = "";
				if (attributes.getValue(DEVICE_ADDRESS)!=null)
					deviceAddress = attributes.getValue(DEVICE_ADDRESS);
				
				//Update device interface
				deviceInterface = "";
				if (attributes.getValue(DEVICE_INTERFACE)!=null)
					deviceInterface = attributes.getValue(DEVICE_INTERFACE);
				
				//Update device ready config
				devcieReadyConfig = false;
				if (attributes.getValue(DEVICE_READY_CONFIG)!=null)
					devcieReadyConfig = Converter.stringToBooleanFalse(attributes.getValue(DEVICE_READY_CONFIG));				
				
				// Starts the channel collection for this device; channel elements that follow
				// append to it until the closing device tag emits the Device.
				deviceChannels.clear();
				
			} else if (localName.equals("channel")) {
				//Update channel name
				chName = "";
				if (attributes.getValue(CHANNEL_NAME)!=null)
					chName = attributes.getValue(CHANNEL_NAME);
				//Update channel type
				chType = "";
				if (attributes.getValue(CHANNEL_TYPE)!=null)
					chType = attributes.getValue(CHANNEL_TYPE);
				//Update channel address
				chAddress = "";
				if (attributes.getValue(CHANNEL_ADDRESS)!=null)
					chAddress = attributes.getValue(CHANNEL_ADDRESS);
				//Update channel ise id
				chIseId = 0;
				if (attributes.getValue(CHANNEL_ISE_ID)!=null)
					chIseId = Converter.stringToInt(attributes.getValue(CHANNEL_ISE_ID));
				//Update channel direction
				chDirection = "";
				if (attributes.getValue(CHANNEL_DIRECTION)!=null)
					chDirection = attributes.getValue(CHANNEL_DIRECTION);
				//Update channel parent device
				chParentDevice = 0;
				if (attributes.getValue(CHANNEL_PARENT_DEVICE)!=null)
					chParentDevice = Converter.stringToInt(attributes.getValue(CHANNEL_PARENT_DEVICE));
				//Update channel index
				chIndex = 0;
				if (attributes.getValue(CHANNEL_INDEX)!=null)
					chIndex = Converter.stringToInt(attributes.getValue(CHANNEL_INDEX));
				//Update channel group partner
				chGroupPartner = 0;
				if (attributes.getValue(CHANNEL_GROUP_PARTNER)!=null)
					chGroupPartner = Converter.stringToInt(attributes.getValue(CHANNEL_GROUP_PARTNER));
				//Update channel aes available
				chAesAvailable = false;
				if (attributes.getValue(CHANNEL_AES_AVAILABLE)!=null)
					chAesAvailable = Converter.stringToBooleanFalse(attributes.getValue(CHANNEL_AES_AVAILABLE));
				//Update channel transmission mode
				chTransmissionMode = "";
				if (attributes.getValue(CHANNEL_TRANSMISSION_MOGE)!=null)
					chTransmissionMode = attributes.getValue(CHANNEL_TRANSMISSION_MOGE);
				//Update channel visible
				chVisible = true;
				if (attributes.getValue(CHANNEL_VISIBLE)!=null)
					chVisible = Converter.stringToBooleanTrue(attributes.getValue(CHANNEL_VISIBLE));
				//Update channel ready config
				chReadyConfig = true;
				if (attributes.getValue(CHANNEL_READY_CONFIG)!=null)
					chReadyConfig = Converter.stringToBooleanFalse(attributes.getValue(CHANNEL_READY_CONFIG));
				//Update channel operate
				chOperate = true;
				if (attributes.getValue(CHANNEL_OPERATE)!=null)
					chOperate = Converter.stringToBooleanFalse(attributes.getValue(CHANNEL_OPERATE));
				
				// Every channel field was reset just above, so missing attributes take those
				// defaults rather than the prior channel's values. For <device><channel
				// index="1"/><channel/></device>, the list holds two entries with chIndex 1 and
				// then 0.
				deviceChannels.add(new DeviceChannel(chName,chType,chAddress,chIseId,chDirection,chParentDevice,chIndex,chGroupPartner,chAesAvailable,chTransmissionMode,chVisible,chReadyConfig,chOperate));
				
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

		// Cleared so that text following an end tag is not taken as element content.
		currentElement=false;
		// End tags are matched without regard to case, while start tags above are matched exactly.
		if (!localName.equalsIgnoreCase("deviceList")) {
			if (localName.equalsIgnoreCase("device")) {
				// Emitted at the closing tag rather than the opening one because only then have
				// all nested channel elements been appended to deviceChannels.
				xmlApiValuesQueue.add(new Device(deviceName, deviceType, deviceIseId, deviceAddress, deviceInterface, devcieReadyConfig, deviceChannels));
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

		// SAX may split one text node across several calls; the flag is dropped after the first,
		// so only that first piece lands in currentValue.
		if(currentElement){
			currentValue=new String(ch,start,length);
			// Later chunks of the same text are ignored until another start tag raises the flag
			// again.
			currentElement=false;
		}
	}
}
