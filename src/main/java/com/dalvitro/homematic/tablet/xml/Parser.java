/*
 * Fetches one named list from the /addons/xmlapi CGI endpoints and parses it with SAX into two
 * shared containers. setParser maps a list name to a CGI path and to a matching content handler,
 * and hands the configured XMLReader, a request string and the path to CcuConnection. It then
 * copies whatever the queue holds into xmlApiValuesList. The queue and list are owned fields:
 * clear empties them before each fetch, close drops them, and callers read results through the
 * getters after setParser returns. For a state fetch, channelId must be set first because it is
 * appended to the URL.
 */
package com.dalvitro.homematic.tablet.xml;

import android.content.Context;
import android.util.Log;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.StatusMeldung;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.xmlapi.handler.DeviceXMLHandler;
import com.dalvitro.xmlapi.handler.FavoriteXMLHandler;
import com.dalvitro.xmlapi.handler.FunctionXMLHandler;
import com.dalvitro.xmlapi.handler.ProgramXMLHandler;
import com.dalvitro.xmlapi.handler.RoomXMLHandler;
import com.dalvitro.xmlapi.handler.StateXMLHandler;
import com.dalvitro.xmlapi.handler.SystemNotificationXMLHandler;
import com.dalvitro.xmlapi.handler.SystemProtocolXMLHandler;
import com.dalvitro.xmlapi.handler.SysvarXMLHandler;
import com.dalvitro.xmlapi.model.XmlApiValuesList;
import com.dalvitro.xmlapi.model.XmlApiValuesQueue;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Instances are stateful: each setParser call replaces the results of the previous one, because
 * both containers are cleared before the new fetch starts.
 */
public class Parser{


	/**
	 * Public and also reachable through getChannelId/setChannelId. It is read only when list is
	 * "state", where it becomes the device_id query value; e.g. "1234" gives
	 * /addons/xmlapi/state.cgi?device_id=1234.
	 */
	public String channelId = "";

	/**
	 * Notification helper, used here only to report a failed update when parser setup or parsing
	 * throws a configuration or SAX exception.
	 */
	private StatusMeldung meldung;


	/**
	 * Result list that setParser refills from the queue after each fetch. It can be replaced
	 * through the setter or set to null by close, and every use in this class checks it for null
	 * first.
	 */
	private XmlApiValuesList xmlApiValuesList = new XmlApiValuesList();
	/**
	 * Buffer handed to every content handler. It is cleared before parsing, and its array list is
	 * copied into xmlApiValuesList afterwards.
	 */
	private XmlApiValuesQueue xmlApiValuesQueue = new XmlApiValuesQueue();



	public Parser(Context context ){
		// The notification helper is bound to the Home24 activity class and this app's package,
		// with a fixed title.
		meldung = new StatusMeldung( context, "Home24 Tablet", "com.dalvitro.homematic.tablet",  Home24.class);
	}


	/**
	 * Returns the live buffer, not a snapshot, so its contents are emptied by the next setParser
	 * or clear call.
	 */
	public XmlApiValuesQueue getXmlApiValuesQueue() {
		return xmlApiValuesQueue;
	}

	/**
	 * A replacement queue takes effect on the next setParser call, since each handler is built
	 * from this field at that moment.
	 */
	public void setXmlApiValuesQueue(XmlApiValuesQueue xmlApiValuesQueue) {
		this.xmlApiValuesQueue = xmlApiValuesQueue;
	}

	public String getChannelId() {
		return channelId;
	}

	/**
	 * Set this before requesting "state"; every other list name ignores it.
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public XmlApiValuesList getXmlApiValuesList() {
		return xmlApiValuesList;
	}

	public void setXmlApiValuesList(XmlApiValuesList xmlApiValuesList) {
		this.xmlApiValuesList = xmlApiValuesList;
	}

	/**
	 * Known names are devicelist, roomlist, functionlist, systemNotification, favoritelist,
	 * sysvarlist, protocol, programlist and state; any other name still gets its own <name>.cgi
	 * URL but the state handler. A null list throws NullPointerException at the first list.equals
	 * call, after clear has already run.
	 */
	public void setParser(String list, CcuConnection ccuConnection) {

		// Emptying both containers first keeps results of an earlier list from mixing into this
		// one, even when the new fetch fails.
		clear();

		String xmlUrl = null;		
		// The literal comparison always holds, so xmlUrl is always set: "state" yields state.cgi
		// with device_id, and e.g. "roomlist" yields /addons/xmlapi/roomlist.cgi.
		if ("XML-API".equals("XML-API")){
			if (list.equals("state")){
				xmlUrl = "/addons/xmlapi/state.cgi?device_id=" + channelId;
			} else {
				xmlUrl = "/addons/xmlapi/" + list + ".cgi";  // devicelist / roomlist / sysvarlist / programlist
			}
		} 

		try {

			// Stays empty in every branch, since each literal comparison with "Script" below is
			// false; it is still passed to the connection alongside xmlUrl.
			String request = "";
			SAXParserFactory mySPF = SAXParserFactory.newInstance();
			// Namespace awareness is set on the factory before newSAXParser, because factory
			// settings only apply to parsers created afterwards.
			mySPF.setNamespaceAware(true);
			SAXParser mySP = mySPF.newSAXParser();
			XMLReader myXR = mySP.getXMLReader();
			try {
				// Turning off external general and parameter entities stops the reader from
				// resolving outside resources declared in a document's DTD. A reader that does not
				// recognise these features throws SAXException, which is swallowed so parsing
				// continues with its defaults.
				myXR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				myXR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// parser does not support disabling external entities
			}

			// The queue is emptied again right before a handler receives it, so the handler starts
			// from an empty buffer.
			if (xmlApiValuesQueue != null){
				xmlApiValuesQueue.clear();
			}
						

			// Each branch installs a different handler class on the same reader, and all of them
			// are constructed around the same queue, so results always land in xmlApiValuesQueue
			// whichever list was asked for.
			if (list.equals("devicelist")){
				DeviceXMLHandler myXMLHandler = new DeviceXMLHandler(xmlApiValuesQueue);
				myXR.setContentHandler(myXMLHandler);

				if ("XML-API".equals("Script")){
					// Script - Ausgabe im XML Tags
					request =  "WriteLine(\"<deviceList>\");" + 
							"integer DIR_SENDER = 1;" +
							"integer DIR_RECEIVER    = 2;" 

							+ "string  PARTNER_INVALID = \"65535\";"
							// stores all ids temporarly
							+ "string sDevId;"
							+ "string sChnId;"
							+ "string sDPId;" 

							+ "foreach (sDevId, root.Devices().EnumUsedIDs())"
							+ "{" 
							+ "object  oDevice   = dom.GetObject(sDevId);" 
							+ "boolean bDevReady = oDevice.ReadyConfig();" 	 

							+ "if( (bDevReady == true) && (\"HMW-RCV-50\" != oDevice.HssType()) && (\"HM-RCV-50\" != oDevice.HssType()) )" 
							+ " {" 						
							+ "string sDevInterfaceId = oDevice.Interface();" 
							+ "\tstring sDevInterface = dom.GetObject(sDevInterfaceId).Name();"

							+ "string sDevType= oDevice.HssType();" 

							+ "Write(\"<device\");" 
							+ "Write(\" name='\");" 
							+ "WriteXML( oDevice.Name() );" 
							+ "Write(\"'\");" 
							+ "Write(\" address='\");" 
							+ "WriteXML( oDevice.Address() );" 
							+ "Write(\"'\");" 
							+ "Write(\" ise_id='\" # sDevId # \"'\");" 
							+ "\tWrite(\" interface='\" # sDevInterface # \"'\");" 

							+ "\tWrite(\" device_type='\");" 	
							+ "WriteXML(sDevType);" 	
							+ "Write(\"'\");" 

							+ "Write(\" ready_config='\" # bDevReady # \"'\");"
							+ "WriteLine(\">\");"

							+ "foreach(sChnId, oDevice.Channels())"
							+ "\t{"
							+ "object oChannel = dom.GetObject(sChnId);"
							+ "\tif (false == oChannel.Internal())"
							+ "\t{"
							+ "integer iChnDir = oChannel.ChnDirection();"
							+ "\tstring  sChnDir = \"UNKNOWN\";" 
							+ "\tif (DIR_SENDER == iChnDir) { sChnDir = \"SENDER\"; }" 
							+ "if (DIR_RECEIVER == iChnDir) { sChnDir = \"RECEIVER\"; }" 

							+ "string  sChnPartnerId = oChannel.ChnGroupPartnerId();" 	 
							+ "if (PARTNER_INVALID == sChnPartnerId) { sChnPartnerId = \"\"; }" 	

							+ "boolean bChnAESAvailable = false;" 
							+ "if (0 != oChannel.ChnAESOperation()) { bChnAESAvailable = true; }" 					
							+ "string sChnMode = \"DEFAULT\";" 
							+ "if (true == oChannel.ChnAESActive()) { sChnMode = \"AES\"; }" 

							+ "\tWrite(\"<channel name='\");" 
							+ "WriteXML( oChannel.Name() );" 
							+ "Write(\"'\");" 

							+ "Write(\" type='\");" 
							+ "WriteXML( oChannel.ChannelType() );" 
							+ "Write(\"'\");" 
							+ "Write(\" address='\");" 
							+ "WriteXML( oChannel.Address() );" 
							+ "Write(\"'\");" 
							+ "Write(\" ise_id='\" # sChnId # \"'\");" 
							+ "Write(\" direction='\" # sChnDir # \"'\");" 
							+ "Write(\" parent_device='\" # oChannel.Device() # \"'\");" 
							+ "Write(\" index='\" # oChannel.ChnNumber() # \"'\");" 
							+ "Write(\" group_partner='\" # sChnPartnerId # \"'\");" 
							+ "Write(\" aes_available='\" # bChnAESAvailable # \"'\");" 
							+ "Write(\" transmission_mode='\" # sChnMode # \"'\");" 
							+ "Write(\" visible='\" # oChannel.Visible() # \"'\");" 
							+ "Write(\" ready_config='\" # oChannel.ReadyConfig() # \"'\");" 			
							+ "WriteLine(\" />\");"
							+ "}"
							+ "}"
							+ "WriteLine(\"</device>\");"				 
							+ "}"
							+ "}"
							+ "}"
							+ "Write(\"</deviceList>\");";  
				}
			} else if (list.equals("roomlist")){
				RoomXMLHandler myXMLHandler = new RoomXMLHandler(xmlApiValuesQueue);
				myXR.setContentHandler(myXMLHandler);

				if ("XML-API".equals("Script")){
					// Script - Ausgabe im XML Tags
					request =  "Write(\"<roomList>\");"
							+ "object oRoom;"
							+ "string sRoomId;"
							+ "string sRoomName;" 
							+ "string sChannelId;" 

							+ "foreach (sRoomId, dom.GetObject(ID_ROOMS).EnumUsedIDs()) {" 
							+ "oRoom = dom.GetObject(sRoomId);" 
							+ "if (oRoom != null ) {" 
							+ "Write(\"<room name='\");" 
							+ "    WriteXML( oRoom.Name() );" 
							+ "Write(\"' ise_id='\" # sRoomId # \"'>\");" 
							+ "foreach(sChannelId, oRoom.EnumUsedIDs()) {" 
							+ "Write(\"<channel ise_id='\" # sChannelId # \"'/>\");" 
							+ "}" 
							+ "Write(\"</room>\");" 
							+ "}" 
							+ "}" 
							+ "Write(\"</roomList>\");";
				}
			} else if (list.equals("functionlist")){
				FunctionXMLHandler myXMLHandler = new FunctionXMLHandler(xmlApiValuesQueue);
				myXR.setContentHandler(myXMLHandler);

				if ("XML-API".equals("Script")){	
					// Script - Ausgabe im XML Tags
					request =  "WriteLine('<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>')"
							+ "WriteLine(\"<functionList>\");"
							+ "object oFunction;"
							+ "string sFunctionId;"
							+ "string sChannelId;" 

							+ "foreach (sFunctionId, dom.GetObject(ID_FUNCTIONS).EnumUsedIDs()) {" 
							+ "oFunction = dom.GetObject(sFunctionId);" 
							+ "if (oFunction != null ) {" 
							+ "Write(\"<function name='\");" 
							+ "WriteXML( oFunction.Name() );" 
							+ "Write(\"' description='\");" 
							+ "WriteXML( oFunction.EnumInfo() );" 
							+ "WriteLine(\"' ise_id='\" # sFunctionId # \"'>\");" 
							+ "foreach(sChannelId, oFunction.EnumUsedIDs()) {" 
							+ "Write(\"<channel address='\"); " 
							+ "WriteXML( dom.GetObject(sChannelId).Address() );" 
							+ "WriteLine(\"' ise_id='\" # sChannelId # \"'/>\");" 
							+ "}" 
							+ "WriteLine(\"</function>\");" 
							+ "}" 
							+ "}" 
							+ "Write(\"</functionList>\");";


				}
			} else if (list.equals("systemNotification")){
				// The URL for this name is /addons/xmlapi/systemNotification.cgi, keeping the
				// capital N exactly as passed in.
				Log.d("Home24 Tablet", "sysNot");
				SystemNotificationXMLHandler myXMLHandler = new SystemNotificationXMLHandler(xmlApiValuesQueue);
				myXR.setContentHandler(myXMLHandler);

				if ("XML-API".equals("Script")){	
					// Script - Ausgabe im XML Tags
					request =  "WriteLine('<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>')"
							+ "WriteLine(\"<functionList>\");"
							+ "object oFunction;"
							+ "string sFunctionId;"
							+ "string sChannelId;" 

							+ "foreach (sFunctionId, dom.GetObject(ID_FUNCTIONS).EnumUsedIDs()) {" 
							+ "oFunction = dom.GetObject(sFunctionId);" 
							+ "if (oFunction != null ) {" 
							+ "Write(\"<function name='\");" 
							+ "WriteXML( oFunction.Name() );" 
							+ "Write(\"' description='\");" 
							+ "WriteXML( oFunction.EnumInfo() );" 
							+ "WriteLine(\"' ise_id='\" # sFunctionId # \"'>\");" 
							+ "foreach(sChannelId, oFunction.EnumUsedIDs()) {" 
							+ "Write(\"<channel address='\"); " 
							+ "WriteXML( dom.GetObject(sChannelId).Address() );" 
							+ "WriteLine(\"' ise_id='\" # sChannelId # \"'/>\");" 
							+ "}" 
							+ "WriteLine(\"</function>\");" 
							+ "}" 
							+ "}" 
							+ "Write(\"</functionList>\");";


				}
			} else if (list.equals("favoritelist")){
				FavoriteXMLHandler myXMLHandler = new FavoriteXMLHandler(xmlApiValuesQueue);
				myXR.setContentHandler(myXMLHandler);

				if ("XML-API".equals("Script")){
					// Script - Ausgabe im XML Tags
					request =  "WriteLine(\"<favoriteList>\");"
							+ "object oFavorite;"
							+ "string sFavoriteId;"
							+ "string sFavoriteName;" 
							+ "string sChannelId;" 

							+ "foreach (sFavoriteId, dom.GetObject(ID_FAVORITES).EnumUsedIDs()) {" 
							+ "oFavorite = dom.GetObject(sFavoriteId);" 
							+ "if(oFavorite != null){"
							+ "Write(\"<favorite name='\"); " 
							+ "WriteXML( oFavorite.Name() );" 
							+ "WriteLine(\"' ise_id='\" # sFavoriteId # \"'>\");" 
							+ "foreach(sChannelId, oFavorite.EnumUsedIDs()) {" 
							+ "object fav = dom.GetObject(sChannelId);"
							+ "Write(\"<channel ise_id='\" # sChannelId # \"' name='\"); " 
							+ "WriteXML(fav.Name());"
							+ "var favType = \"UNKNOWN\";" 
							+ "if (fav.IsTypeOf(OT_PROGRAM)) { favType = \"PROGRAM\"; }" 
							+ "if (fav.IsTypeOf(OT_DP))      { favType = \"SYSVAR\";  }" 
							+ "if (fav.IsTypeOf(OT_CHANNEL)) { favType = \"CHANNEL\"; }" 
							+ "Write( \"' type='\" # favType);" 
							+ "string canUse = \"false\";"
							+ "string id;"
							+ "foreach (id, oFavorite.FavControlIDs().EnumIDs()){"
							+ "if (id == sChannelId) { canUse = \"true\"; }"
							+ "}"
							+ "Write( \"' not_can_use='\" # canUse);"
							+ "WriteLine(\"'/>\");" 
							+ "}" 
							+ "WriteLine(\"</favorite>\");" 
							+ "}" 
							+ "}" 
							+ "Write(\"</favoriteList>\");";
				}
			} else if (list.equals("sysvarlist")){
				SysvarXMLHandler myXMLHandler = new SysvarXMLHandler(xmlApiValuesQueue);
				myXR.setContentHandler(myXMLHandler);

				if ("XML-API".equals("Script")){
					// Script - Ausgabe im XML Tags
					request =  "WriteLine(\"<systemVariables>\");"
							+ "object oSysVar;"
							+ "string sSysVarId;"

							+ "foreach (sSysVarId, dom.GetObject(ID_SYSTEM_VARIABLES).EnumUsedIDs()) {" 
							+ "oSysVar = dom.GetObject(sSysVarId);" 
							+ "if(oSysVar != null){"
							+ "Write(\"<systemVariable\");" 
							+ "Write(\" name='\"); " 
							+ "WriteXML( oSysVar.Name() );" 
							+ "Write(\"' variable='\"); " 
							+ "WriteXML( oSysVar.Variable());" 
							+ "Write(\"' value='\"); " 
							+ "WriteXML( oSysVar.Value());" 
							+ "Write(\"' value_list='\"); " 
							+ "WriteXML( oSysVar.ValueList());" 
							+ "Write(\"' value_text='\"); " 
							+ "WriteXML( oSysVar.ValueList().StrValueByIndex(';', oSysVar.Value()));" 
							+ "Write(\"' ise_id='\"); " 
							+ "WriteXML( oSysVar.ID());" 
							+ "Write(\"' min='\"); " 
							+ "WriteXML( oSysVar.ValueMin());" 
							+ "Write(\"' max='\"); " 
							+ "WriteXML( oSysVar.ValueMax());" 
							+ "Write(\"' unit='\"); " 
							+ "WriteXML( oSysVar.ValueUnit());"
							+ "Write(\"' type='\" # oSysVar.ValueType() # \"' subtype='\" # oSysVar.ValueSubType());"
							+ "Write(\"' logged='\"); " 
							+ "WriteXML( oSysVar.DPArchive());"
							+ "Write(\"' visible='\"); " 
							+ "WriteXML( oSysVar.Visible());"
							+ "if(oSysVar.ValueType() == 2){"
							+ "Write(\"' value_name_0='\"); " 
							+ "WriteXML( oSysVar.ValueName0());"
							+ "Write(\"' value_name_1='\"); " 
							+ "WriteXML( oSysVar.ValueName1());"
							+ "}"							
							+ "Write(\"' timestamp='\"); " 
							+ "WriteXML( oSysVar.Timestamp().ToInteger());"
							+ "WriteLine(\"'/>\");" 
							+ "}" 
							+ "}" 
							+ "Write(\"</systemVariables>\");";
				}
			} else if (list.equals("protocol")){
				// "protocol" has no script alternative at all; it is fetched from
				// /addons/xmlapi/protocol.cgi with the protocol handler.
				Log.d("Home24 Tablet", "sysProtocol");
				SystemProtocolXMLHandler xmlHandler = new SystemProtocolXMLHandler(xmlApiValuesQueue);

				myXR.setContentHandler(xmlHandler);
			}  else if (list.equals("programlist")){
				ProgramXMLHandler myXMLHandler = new ProgramXMLHandler(xmlApiValuesQueue);
				myXR.setContentHandler(myXMLHandler);

				if ("XML-API".equals("Script")){
					// Script - Ausgabe im XML Tags
					request =  "WriteLine(\"<programList>\");" 
							+ "string sProgramId;" 
							+ "object oProgram;" 
							+ "foreach (sProgramId, dom.GetObject(ID_PROGRAMS).EnumUsedIDs()){"
							+ "oProgram = dom.GetObject(sProgramId);" 
							+ "if(oProgram != null){"
							+ "Write(\"<program id='\" # sProgramId #\"'" 
							+ " active='\" # oProgram.Active() # \"'\");"
							+ "Write(\" timestamp='\" # oProgram.ProgramLastExecuteTime().ToInteger() #\"'" 
							+ " name='\");" 
							+ "WriteXML( oProgram.Name() );" 
							+ "Write(\"' description='\");" 
							+ "WriteXML(oProgram.PrgInfo());" 
							+ "WriteLine(\"'/>\");"  
							+ "}" 
							+ "}" 		
							+ "Write(\"</programList>\");"; 
				}
			} else {
				//state
				StateXMLHandler myXMLHandler = new StateXMLHandler(xmlApiValuesQueue);
				// This fallback serves "state" and any unrecognised name; e.g. "foo" fetches
				// /addons/xmlapi/foo.cgi yet is parsed with the state handler.
				myXR.setContentHandler(myXMLHandler);

				if ("XML-API".equals("Script")){
					// Script - Ausgabe im XML Tags
					request =   "WriteLine(\"<stateList>\");" 
							// stores all ids temporarly
							+ "string sDevId;" 
							+ "string sChnId;" 
							+ "string sDPId;" 

							+ "foreach (sDevId, root.Devices().EnumUsedIDs())"
							+ "{" 
							+ "object oDevice = dom.GetObject(sDevId);" 
							+ "if( oDevice.ReadyConfig() && (oDevice.Name() != 'Zentrale') && (oDevice.Name() != 'HMW-RCV-50 BidCoS-Wir') )" 
							+ "{" 
							+ "Write(\"<device\");" 
							+ "Write(\" name='\" # oDevice.Name() # \"'\");" 
							+ "Write(\" ise_id='\" # sDevId # \"'\");"
							+ "string interfaceid = oDevice.Interface();"
							+ "string servicechan = \"\" # dom.GetObject(interfaceid).Name() #\".\"#oDevice.Address()#\":0\";"
							+ "object schan = dom.GetObject(servicechan#\".UNREACH\");"
							+ "if(schan) { Write(\" unreach='\" # schan.Value() #\"'\"); }"
							+ "object schan = dom.GetObject(servicechan#\".STICKY_UNREACH\");"
							+ "if(schan) { Write(\" sticky_unreach='\" # schan.Value() #\"'\"); }"
							+ "object schan = dom.GetObject(servicechan#\".CONFIG_PENDING\");"
							+ "if(schan) { Write(\" config_pending='\" # schan.Value() #\"'\"); }"
							+ "Write(\" >\");"
							+ "foreach(sChnId, oDevice.Channels())"
							+ "{"
							+ "object oChannel = dom.GetObject(sChnId);" 
							+ "if ( (! oChannel.Internal()) ||  oChannel.Internal()  )" 
							+ "{"
							+ "Write(\"<channel name='\");" 
							+ "WriteXML( oChannel.Name() );" 
							+ "Write(\"' ise_id='\" # sChnId # \"'>\");" 

							+ "foreach(sDPId, oChannel.DPs().EnumUsedIDs())"
							+ "{" 
							+ "object oDP = dom.GetObject(sDPId);"
							+ "if(oDP){"
							+ "string dp = oDP.Name().StrValueByIndex(\".\", 2);"
							+ "if( (dp != \"ON_TIME\") && (dp != \"INHIBIT\") && (dp != \"CMD_RETS\") && (dp != \"CMD_RETL\") && (dp != \"CMD_SETS\") && (dp != \"CMD_SETL\") ){"
							+ "Write(\"<datapoint\");" 
							+ "Write(\" name='\"); " 
							+ "WriteXML(oDP.Name());" 
							+ "Write(\"' type='\"); " 
							+ "WriteXML(oDP.Name().StrValueByIndex(\".\", 2));"
							+ "Write(\"' ise_id='\" # sDPId );"
							+ "Write(\"' value='\"); " 
							+ "WriteXML(oDP.Value());"
							+ "Write(\"' valuetype='\" # oDP.ValueType());" 
							+ "Write(\"' valueunit='\" # oDP.ValueUnit());" 
							+ "Write(\"' timestamp='\" # oDP.Timestamp().ToInteger());" 
							+ "Write(\"' />\");" 
							+ "}" 
							+ "}" 
							+ "}" 
							// kanalweise <channel> schliessen
							+ "Write(\"</channel>\");" 
							+ "}" 
							+ "}" 

							+ "Write(\"</device>\");" 
							+ "}" 
							+ "}" 
							//close statelist
							+ "Write(\"</stateList>\");";
				}
			}
			// The configured reader, the request string and the URL go to the connection in one
			// call. Its return value is not used here, so the outcome is visible only through the
			// queue.
			ccuConnection.isParserConnection(myXR, request, xmlUrl);

		}  catch (ParserConfigurationException e) {
			// A configuration or SAX failure raises an update-error notification and prints the
			// stack trace. Other exceptions, such as unchecked ones from the connection call, are
			// not caught and propagate to the caller.
			meldung.createUpdateError();
			e.printStackTrace();

		} catch (SAXException e) {
			meldung.createUpdateError();
			e.printStackTrace();
		}

		// This copy runs after success and after a caught failure alike, so on error the list
		// receives whatever the queue held at that point. The device list is cleared before
		// setList so no earlier entries remain.
		if (xmlApiValuesList != null) {
			xmlApiValuesList.clearDeviceList();
			if (xmlApiValuesQueue != null) {
				xmlApiValuesList.setList(xmlApiValuesQueue.getArrayList());
			}
		}
	}


	/**
	 * The null checks let clear run after close or after a setter installed null. It empties both
	 * containers but keeps the objects themselves for reuse.
	 */
	public void clear(){
		if (xmlApiValuesQueue != null){
			xmlApiValuesQueue.clear();
		}
		if (xmlApiValuesList != null){
			xmlApiValuesList.clearDeviceList();
		}

	}

	/**
	 * After close both getters return null. setParser can still be called but skips the
	 * null-guarded clearing and copying steps until the setters install new containers.
	 */
	public void close() {
		clear();
		if (xmlApiValuesList != null){
			xmlApiValuesList = null;
		}
		if (xmlApiValuesQueue != null){
			xmlApiValuesQueue = null;
		}
	}

}
