/*
 * Turns a SAX stream of system variables into SysVar objects and appends them to an
 * XmlApiValuesQueue that the caller supplies. For each systemVariable start tag, startElement
 * reads every known attribute and uses a default when one is absent. It sends names through
 * Translate and numbers and flags through Converter, then queues one SysVar; other elements add
 * nothing. The caller parses with this handler and then drains the shared queue.
 */
package com.dalvitro.xmlapi.handler;

import com.dalvitro.xmlapi.model.SysVar;
import com.dalvitro.xmlapi.model.XmlApiValuesQueue;
import com.dalvitro.xmlapi.ui.Converter;
import com.dalvitro.xmlapi.ui.Translate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SysvarXMLHandler extends DefaultHandler {

	/**
	 * temporärspeicher für elementinhalt
	 */
	String currentValue = null;
	/**
	 * zwischenspeicher für gerätetyp
	 */
	String deviceType = null;
	/**
	 * flag für elementelesung, true wenn elementinhalt ueber characters
	 * ausgelesen werden soll
	 */
	boolean currentElement = false;
	/**
	 * XmlApiValuesQueue wird hier verwendet um systemvariablen ohne
	 * extra abfragen hinzuzufuegen
	 */
	private XmlApiValuesQueue xmlApiValuesQueue;

	/**
	 * Keeps the caller's queue itself, not a copy, so every parsed variable lands in that same
	 * object.
	 */
	public SysvarXMLHandler(XmlApiValuesQueue xmlApiValuesQueue) {
		this.xmlApiValuesQueue = xmlApiValuesQueue;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		currentElement = true;
		// localName is compared, so the parser must deliver local names, as a namespace-aware SAX
		// parser does; with empty local names nothing is queued.
		if (!localName.equals("systemVariables")) {
			// uebernehmen
			if (localName.equals("systemVariable")) {
				// attribut auslesen
				String name = "";
				// Each absent attribute keeps its default: an empty string, 0 for ise_id and true
				// for visible and logged. Example: <systemVariable name="X"/> queues a SysVar with
				// the translated name, iseId 0, every other string empty and both flags true.
				if (attributes.getValue("name") != null) {
					// Only name, value_name_0 and value_name_1 go through Translate; the other
					// strings are stored exactly as the attribute gives them.
					name = Translate.getString(attributes.getValue("name"));
				}
				int iseId = 0;
				if (attributes.getValue("ise_id") != null) {
					iseId = Converter.stringToInt(attributes.getValue("ise_id"));
				}
				String type = "";
				if (attributes.getValue("type") != null) {
					type = attributes.getValue("type");
				}
				String value = "";
				if (attributes.getValue("value") != null) {
					value = attributes.getValue("value");
				}
				String timestamp = "";
				if (attributes.getValue("timestamp") != null) {
					timestamp = attributes.getValue("timestamp");
				}
				String unit = "";
				if (attributes.getValue("unit") != null) {
					unit = attributes.getValue("unit");
				}
				String max = "";
				if (attributes.getValue("max") != null) {
					max = attributes.getValue("max");
				}
				String min = "";
				if (attributes.getValue("min") != null) {
					min = attributes.getValue("min");
				}
				String subtype = "";
				if (attributes.getValue("subtype") != null) {
					subtype = attributes.getValue("subtype");
				}
				String variable = "";
				if (attributes.getValue("variable") != null) {
					variable = attributes.getValue("variable");
				}
				String valueList = "";
				if (attributes.getValue("value_list") != null) {
					valueList = attributes.getValue("value_list");
				}
				String valueName0 = "";
				if (attributes.getValue("value_name_0") != null) {
					valueName0 = Translate.getString(attributes.getValue("value_name_0"));
				}
				String valueName1 = "";
				if (attributes.getValue("value_name_1") != null) {
					valueName1 = Translate.getString(attributes.getValue("value_name_1"));
				}
				boolean visible = true;
				if (attributes.getValue("visible") != null) {
					visible = Converter.stringToBooleanFalse(attributes.getValue("visible"));
				}
				boolean logged = true;
				if (attributes.getValue("logged") != null) {
					logged = Converter.stringToBooleanFalse(attributes.getValue("logged"));
				}

				// in liste fuellen
				xmlApiValuesQueue.add(new SysVar(name, iseId, type, value, timestamp, unit, max, min, subtype, variable, valueList, valueName0, valueName1, visible, logged));

			}
		}

	}

	/**
	 * Clears the flag so text between a closing tag and the next start tag is not captured.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// kein element vorhanden, einstellen und verlassen
		currentElement = false;

		// element verlassen
		if (localName.equalsIgnoreCase("/systemVariables")) {

		}

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split an element's text over several calls; only the first chunk after a start
		// tag is kept, because the flag is reset here.
		if (currentElement) {
			currentValue = new String(ch, start, length);
			currentElement = false;
		}
	}

}
