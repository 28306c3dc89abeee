/*
 * Collects parsed objects of any type in a FIFO queue and hands them back by draining it.
 * Producers such as SAX handlers call add. Consumers call getArrayList, getList or
 * getValuesAsString, each of which polls until the queue is empty, so only the first such call
 * after a fill sees the data. getQueue and getSize look without consuming. The backing LinkedList
 * is not synchronized, so filling and draining from different threads needs outside coordination.
 */
package com.dalvitro.xmlapi.model;

import com.dalvitro.xmlapi.ui.Translate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

public class XmlApiValuesQueue {

	/**
	 * container wird mit nötigen informationen befüllt
	 */
	private Queue<Object> xmlValues = new LinkedList<Object>();

	/**
	 * Rückgabe der Queue, um werte zu bekommen
	 */
	public Queue<Object> getQueue() {
		// Returns the live queue, not a copy; polling it removes entries for every other user too.
		return xmlValues;
	}

	/**
	 * liefert größe der queue "queue.size()"
	 */
	public int getSize() {
		return xmlValues.size();
	}

	/**
	 * retourniert die einträge in der queue und leert sie in einen arrayListe
	 */
	public ArrayList<Object> getArrayList() {
		// Moves entries out in insertion order; afterwards the queue is empty, and an empty queue
		// gives an empty list.
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			while (!xmlValues.isEmpty()) {
				Object o = (Object) xmlValues.poll();
				list.add(o);
			}
		} catch (NoSuchElementException nsee) {
			return list;
		}
		return list;
	}

	/**
	 * retourniert die einträge in der queue und leert sie in einen arrayListe
	 */
	public List<Object> getList() {
		// Drains the same way as getArrayList, typed as List.
		List<Object> list = new ArrayList<Object>();

		while (!xmlValues.isEmpty()) {
			Object o = (Object) xmlValues.poll();
			list.add(o);
		}

		return list;
	}

	/**
	 * all objekte in der queue werden abgerufen und dann deren inhalt in form
	 * von string gebracht
	 */
	public String getValuesAsString() {

		// Drains the queue and appends one block per object, with fields joined by " / "; an empty
		// queue returns "". A Room named Kitchen with id 1234 and one channel 1500 adds the line
		// Kitchen / 1234 and then the line Channel 1500. Objects of any other type, and null
		// entries, each add a newline and the text keine Daten vorhanden oder gefunden.
		String objAsString = "";
		String trenner = " / ";
		// loop: solange noch valuen in der queue sind, abrufen
		while (!xmlValues.isEmpty()) {
			Object tmpObj = (Object) xmlValues.poll();

			// tests auf object classen
			// wenn sysvar
			if (tmpObj instanceof SysVar) {
				// SysVar gives one line of fifteen fields in a fixed order; readers splitting on "
				// / " rely on that order.
				SysVar tmp1 = (SysVar) tmpObj;

				objAsString += tmp1.getName() + trenner + tmp1.getId() + trenner + tmp1.getType() + trenner + tmp1.getSubtype() + trenner
						+ tmp1.getValue() + trenner + tmp1.getUnit() + trenner + tmp1.getValueList() + trenner + tmp1.getValueName0() + trenner + tmp1.getValueName1()
						+ trenner + tmp1.getTimestamp() + trenner + tmp1.getDateTime() + trenner + tmp1.getVisible() + trenner + tmp1.getMax() + trenner + tmp1.getMin()
						+ trenner + tmp1.getVariable() + "\n";
				continue;
			}

			// wenn geräteliste
			if (tmpObj instanceof Device) {
				Device tmp2 = (Device) tmpObj;

				objAsString += tmp2.getName() + trenner + tmp2.getIseId() + trenner + tmp2.getType() + "\n";

				// Channel lists are checked for null before looping, so an object without channels
				// prints only its header line.
				if (tmp2.getChannels() != null) {
					for (DeviceChannel ch : tmp2.getChannels()) {
						objAsString += "Channel " + ch.getName() + trenner + ch.getIseId() + "\n";
					}
				}
				continue;

			}

			// wenn favoritenliste
			if (tmpObj instanceof Favorite) {
				Favorite tmp3 = (Favorite) tmpObj;
				objAsString += tmp3.getName() + trenner + tmp3.getId() + "\n";
				if (tmp3.getChannels() != null) {
					for (FavoriteChannel ch : tmp3.getChannels()) {
						// Each favorite channel line ends with " - " and its sorting number.
						objAsString += "Channel " + ch.getName() + trenner + ch.getIseId() + " - " + ch.getSortingNumber() + "\n";
					}
				}
				continue;
			}

			// wenn programmliste
			if (tmpObj instanceof Program) {
				Program tmp4 = (Program) tmpObj;

				objAsString += tmp4.getName() + trenner + tmp4.getId() + trenner + tmp4.getDateTime() + trenner + tmp4.getTimestamp() + trenner + tmp4.getDescription()
						+ trenner + tmp4.isActive() + trenner + tmp4.isOperate() + trenner + tmp4.isVisible() + "\n";
				continue;
			}

			// wenn Roomliste
			if (tmpObj instanceof Room) {
				Room tmp5 = (Room) tmpObj;
				objAsString += tmp5.getName() + trenner + tmp5.getIseId() + "\n";

				if (tmp5.getChannels() != null) {
					for (RoomChannel ch : tmp5.getChannels()) {
						objAsString += "Channel " + ch.getIseId() + "\n";
					}
				}
				continue;
			}

			// wenn Functionliste
			if (tmpObj instanceof Function) {
				Function tmp6 = (Function) tmpObj;
				objAsString += tmp6.getName() + trenner + tmp6.getDescription() + trenner + tmp6.getIseId() + "\n";

				if (tmp6.getChannels() != null) {
					for (FunctionChannel ch : tmp6.getChannels()) {
						objAsString += "Channel " + ch.getIseId() + trenner + ch.getAddress() + "\n";
					}
				}

				continue;
			}

			// wenn Systemnotifyliste
			if (tmpObj instanceof SystemNotification) {
				SystemNotification tmp7 = (SystemNotification) tmpObj;

				// The type appears twice: first raw, then as the text
				// Translate.getServicemelsdungen returns for it.
				objAsString += tmp7.getName() + trenner + tmp7.getId() + trenner + tmp7.getType() + trenner + Translate.getServicemelsdungen(tmp7.getType()) + trenner
						+ tmp7.getDateTime() + trenner + tmp7.getTimestamp() + "\n";
				continue;
			}

			// wenn Systemlogliste
			if (tmpObj instanceof SystemProtocolRow) {

				SystemProtocolRow tmp8 = (SystemProtocolRow) tmpObj;

				objAsString += tmp8.getDateTime() + trenner + tmp8.getNames() + trenner + tmp8.getValues() + trenner + tmp8.getTimestamp() + "\n";
				continue;
			}

			// wenn state liste
			if (tmpObj instanceof State) {
				State tmp9 = (State) tmpObj;
				objAsString += tmp9.getName() + trenner + tmp9.getIseId() + "\n";

				if (tmp9.getChannels() != null) {
					for (StateChannel ch : tmp9.getChannels()) {
						// States nest two levels: each channel line is followed by one DPoint line
						// per datapoint, with eight fields each.
						objAsString += "Channel " + ch.getName() + trenner + ch.getIseId() + trenner + ch.isOperate() + trenner + ch.isVisible() + "\n";
						if (ch.getDatapoints() != null) {
							for (StateDatapoint datapoint : ch.getDatapoints()) {
								objAsString += "DPoint " + datapoint.getName() + trenner + datapoint.getIseId() + trenner + datapoint.getOperations() + trenner
										+ datapoint.getTimestamp() + trenner + datapoint.getType() + trenner + datapoint.getValue() + trenner + datapoint.getValuetype()
										+ trenner + datapoint.getValueunit() + "\n";
							}
						}
					}
				}
				continue;
			}

			// wenn version
			if (tmpObj instanceof Version) {
				Version tmp10 = (Version) tmpObj;
				// Version output has no trailing newline, so the next object's text continues on
				// the same line.
				objAsString += tmp10.getVersion();
				objAsString += " SubVersion: " + tmp10.getSubVersion();
				continue;
			}

			// else, also keine objekt (daten) vorhanden
			objAsString += "\nkeine Daten vorhanden oder gefunden";

		}

		return objAsString;
	}

	/**
	 * fügt dem Container der Queue die transmittierten Objekte hinzu
	 */
	public void add(Object xmlValue) {
		// LinkedList accepts null, so a null entry is queued and later counted by getSize.
		xmlValues.add(xmlValue);
	}

	/**
	 * "xmlValues" queue wird geleert
	 */
	public void clear() {
		// Discards all entries without returning them.
		xmlValues.clear();
	}
}
