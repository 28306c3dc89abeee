/*
 * Classifies a device into one constant of the nested Type enum, using two strings: the device
 * type and the state type. getType runs a long else-if chain of case-sensitive prefix tests on the
 * device type and exact tests on the state type. It returns at the first branch that matches, so
 * where prefixes overlap, the order of branches decides the result. Recognised devices whose given
 * state has no mapping yield NOT_USED, and device types that match no branch yield UNKNOWN. Both
 * arguments are dereferenced, so a null in either throws NullPointerException.
 */
package com.dalvitro.homematic.device;

public class DeviceType {
	/**
	 * Möglicher Typ für ein Homematic-Device
	 *
	 */
	public enum Type
	{
		CCU,
		/**
		 * Returned only by the final else, when no branch matched; NOT_USED, by contrast, marks a
		 * recognised device whose state is ignored.
		 */
		UNKNOWN,
		VALUE,
		bwBEWEGUNGSMELDER,
		liLICHTSCHALTER,
		diDIMMER,
		dgDREHGRIFF,
		feFENSTER,
		hzHEIZUNG,
		jaJALOUSIE,
		keKEY_MATIC,
		luLUFTSENSOR,
		szSTROMZAEHLER,
		ruRAUCHMELDER,
		siSCHLIESSER,
		kfKAPAZITIVER_FUELLSTANDSMESSER,
		dsSTATUSANZEIGE,
		/**
		 * Returned for HMCCRT, for HMCCVG states other than STATE and for HMTCITWMW states other
		 * than TEMPERATURE and HUMIDITY.
		 */
		rtHEIZUNGSTELLER_NEU,
		waWASSERMELDER,
		wiWINMATIC,
		sfALARM_SIRENE,
		ledLED_STATUSANZEIGE,
		tiTILT_SENSOR,
		goGONG,
		klKLIMA,
		senrdREGENSENSOR,
		stKAERCHER,
		teTEMPERATURE_AND_HUMIDITY,
		/**
		 * Returned for PRESS_SHORT, PRESS_LONG, LEVEL or an empty state, both from the remote
		 * branch and from any device type not matched before the generic button test.
		 */
		prPROGRAMME,
		/**
		 * Returned for the TRV, HMIPTRV, HMIPETRV, HMIPWTH, HMIPBWTH and HMIPHEATING prefixes and
		 * for HMIPFAL states not ending in STATE.
		 */
		rtHEIZUNGSTELLER_HMIP,
		RGBW_COLOR,
		RGBW_PROGRAM,
		LICHTSENSOR,
		RADIO_SWITCH_INTERFACE,
		VIRRGB,
		VIRKELVIN,
		TORMATIC,
		NETZAUSFALL,
		NOT_USED
	}
	
	/**
	 * Gibt den entsprechenden Geräte Typ zurück
	 * 
	 * @param deviceType
	 * @param stateType
	 * @return Type
	 */
	public static Type getType(String deviceType, String stateType) {
		// Button-like states are kept out of CCU. An empty device type with PRESS_SHORT,
		// PRESS_LONG or LEVEL then fails every prefix test and becomes prPROGRAMME at the generic
		// button test further down.
		if ((deviceType.startsWith("HM-CCU") || deviceType.equals(""))
				&& !stateType.equals("PRESS_SHORT") && !stateType.equals("PRESS_LONG") && !stateType.equals("LEVEL"))
			return Type.CCU;
		else if (deviceType.startsWith("HMSECMD") || deviceType.startsWith("HMSENMD") || deviceType.startsWith("HMMD")
				|| deviceType.startsWith("HMIPSMI") || deviceType.startsWith("HMIPSMO") || deviceType.startsWith("SMI") || deviceType.startsWith("263162")
				|| deviceType.startsWith("HMIPSPI") || deviceType.startsWith("HMIPSAM") || deviceType.startsWith("HMIPSPDR") || deviceType.startsWith("HMIPSTV"))
			return Type.bwBEWEGUNGSMELDER;
		else if (deviceType.startsWith("HMLCSW") || deviceType.startsWith("HMWLCSW") || deviceType.startsWith("HMWIO12SW7DR")
				|| deviceType.startsWith("HMWIO12SW14DR") || deviceType.startsWith("HMWIO12FM") || deviceType.startsWith("HMWIO4FM") || deviceType.startsWith("263131")
				|| deviceType.startsWith("263130") || deviceType.startsWith("ZELSTGRMFZS")
				|| deviceType.startsWith("HMIPBSM") || deviceType.startsWith("HMIPPCBS")
				|| deviceType.startsWith("HMIPWGC") || deviceType.startsWith("HMLCSW4BAPCB") || deviceType.startsWith("HMIPDRSI") || deviceType.startsWith("HMIPKDRSI")
				|| deviceType.startsWith("HMIPWHS") || (deviceType.startsWith("HMIPWDR") && !deviceType.startsWith("HMIPWDRD") && !deviceType.startsWith("HMIPWDRBL") && !deviceType.startsWith("HMIPWDRI")) || deviceType.startsWith("HMIPWPDRS") || deviceType.startsWith("HMIPFS")
				|| deviceType.startsWith("HMIPPS") || deviceType.startsWith("HMIPSM")
				|| deviceType.startsWith("VIRLGWHITE") || (deviceType.startsWith("HMRC") && stateType.equals("STATE")) ||
				(deviceType.startsWith("HMIPMIO16PCB") && stateType.equals("STATE"))|| deviceType.startsWith("HMESPMSW") || deviceType.startsWith("HMIPFSM")) {
			// Every device in this group stops here, so its button states never reach the generic
			// button test and return NOT_USED. HMIPWDR excludes HMIPWDRD, HMIPWDRBL and HMIPWDRI,
			// which fall to the dimmer, blind and contact branches. HMRC and HMIPMIO16PCB join
			// only with STATE, so their other states go on to later branches. HMIPSMI and HMIPSMO
			// were matched by the motion branch first, so HMIPSM does not claim them.
			if (stateType.equals("STATE"))
				return Type.liLICHTSCHALTER;
			else if (stateType.equals("POWER"))
				return Type.szSTROMZAEHLER;
			else
				return Type.NOT_USED;
		} else if (deviceType.startsWith("HMESTXWM")) {
			// This device type counts as a power meter for POWER or IEC_POWER; every other state
			// gives NOT_USED.
			if (stateType.equals("POWER") || stateType.equals("IEC_POWER"))
				return Type.szSTROMZAEHLER;
			else
				return Type.NOT_USED;
		} else if (deviceType.startsWith("HMEMCMM"))
			return Type.NOT_USED;
		else if (deviceType.startsWith("HMSENEP") || deviceType.startsWith("HMSENX"))
			return Type.szSTROMZAEHLER;
		else if (deviceType.startsWith("HMLCDIM") || deviceType.startsWith("HMWLCDIM") || deviceType.startsWith("263132") || deviceType.startsWith("263133")
				|| deviceType.startsWith("263134") || deviceType.startsWith("HSSDX") || deviceType.startsWith("OLIGOSMARTIQHM")
				|| deviceType.startsWith("OLIGO.SMART.IQ.HM") || deviceType.startsWith("HMIPBDT") || deviceType.startsWith("HMIPPDT")
				|| deviceType.startsWith("HMIPFDT")|| deviceType.startsWith("VIRLGONOFF") || deviceType.startsWith("VIR-LG-ONOFF")
				|| deviceType.startsWith("HMLCAOSM") || deviceType.startsWith("HMIPWDRD") || deviceType.startsWith("HMDWWM"))
			return Type.diDIMMER;
		else if (deviceType.startsWith("HMSECRHS") || deviceType.startsWith("HMSECXX") || deviceType.startsWith("ZELSTGRMFDK") || deviceType.startsWith("HMIPSRH"))
			return Type.dgDREHGRIFF;
		else if (deviceType.startsWith("HMSECSC") || deviceType.startsWith("HMIPSWD") || deviceType.startsWith("SWD") || deviceType.startsWith("ZELSTGRMFFK"))
			return Type.feFENSTER;
		else if (deviceType.startsWith("HMCCVD") || deviceType.startsWith("ZELSTGRMFSA"))
			return Type.hzHEIZUNG;
		else if (deviceType.startsWith("HMLCBL") || deviceType.startsWith("HMWLCBL") || deviceType.startsWith("ZELSTGRMFEP")
				|| deviceType.startsWith("HMLCBIX") || deviceType.startsWith("263146") || deviceType.startsWith("263147") || deviceType.startsWith("HMWLCBl")
				|| deviceType.startsWith("HMLCJA") || deviceType.startsWith("HMIPBROLL") || deviceType.startsWith("HMIPFROLL") || deviceType.startsWith("HMIPFBL")
				|| deviceType.startsWith("HMIPBBL")|| deviceType.startsWith("HMIPDRBLI") || deviceType.startsWith("HMIPKDRBLI")
				|| deviceType.startsWith("HMIPWDRBL"))
			return Type.jaJALOUSIE;
		else if (deviceType.startsWith("HMSECKEY"))
			return Type.keKEY_MATIC;
		else if (deviceType.startsWith("HMCCSCD") || deviceType.startsWith("263160"))
			return Type.luLUFTSENSOR;
		else if (deviceType.startsWith("HMIPSCTH230")) {
			// This prefix is tested before the general temperature list, so its ACTUAL_TEMPERATURE
			// state maps here. CONCENTRATION goes to the air sensor type and STATE to the switch
			// type.
			if (stateType.equals("STATE"))
				return Type.liLICHTSCHALTER;
			else if (stateType.equals("CONCENTRATION"))
				return Type.luLUFTSENSOR;
			else if (stateType.equals("ACTUAL_TEMPERATURE"))
				return Type.teTEMPERATURE_AND_HUMIDITY;
			else
				return Type.NOT_USED;
		} else if (deviceType.startsWith("HMIPSFD")) {
			// Only NUMBER_CONCENTRATION_PM_1 counts as an air sensor; every other state of HMIPSFD
			// returns NOT_USED.
			if (stateType.equals("NUMBER_CONCENTRATION_PM_1"))
				return Type.luLUFTSENSOR;
			else
				return Type.NOT_USED;
		} else if (deviceType.startsWith("HMSECSD") || deviceType.startsWith("HMIPSWSD"))
			return Type.ruRAUCHMELDER;
		else if (deviceType.startsWith("HMWSENSC12") || deviceType.startsWith("HMSCI3FM") || deviceType.startsWith("ZELSTGRMFST") || deviceType.startsWith("HMMODRC")
				|| deviceType.startsWith("HMMODEM") || deviceType.startsWith("HMMODRE") || deviceType.startsWith("HMIPMODRC") || deviceType.startsWith("HMIPMODOC")
				|| deviceType.startsWith("HMIPFCI")
				|| deviceType.startsWith("HMIPWDRI") || deviceType.startsWith("HMIPWFIO")|| deviceType.startsWith("HMIPSCI"))
			return Type.siSCHLIESSER;
		else if (deviceType.startsWith("HMWDS10TH") || deviceType.startsWith("HMWDS20TH") || deviceType.startsWith("HMWDS30T") || deviceType.startsWith("HMWDS40TH")
				|| deviceType.startsWith("HMWDS30OT") || deviceType.startsWith("HMWDS100C") || deviceType.startsWith("HMWDC7000") || deviceType.startsWith("HMWDSOTH")
				|| deviceType.startsWith("HMWDSITH") || deviceType.startsWith("ISHMWDSTH") || deviceType.startsWith("263158") || deviceType.startsWith("263157")
				|| deviceType.startsWith("ASH550") || deviceType.startsWith("S550IA") || deviceType.startsWith("HMWDSOTC") || deviceType.startsWith("HMWDSOC3")
				|| deviceType.startsWith("HMWS550STH") || deviceType.startsWith("KS550") || deviceType.startsWith("KS300")|| deviceType.startsWith("HMIPSWO")
				|| deviceType.startsWith("HMIPSTH")|| deviceType.startsWith("HMIPSLO")|| deviceType.startsWith("HMWWSESM")
				|| ((deviceType.startsWith("HMTCITWMW") && (stateType.equals("TEMPERATURE") || stateType.equals("HUMIDITY")))) ||
				deviceType.startsWith("HBUNISENSOR") || deviceType.startsWith("HBUNISENTEMPDS18B20") ||
				deviceType.startsWith("HBUNISENCAPMOIS") || deviceType.startsWith("HBUNISENPRESSSC") ||
				deviceType.startsWith("HMIPDSDPCB")|| deviceType.startsWith("HMIPSRD"))
			return Type.teTEMPERATURE_AND_HUMIDITY;
		else if (deviceType.startsWith("HMCCTC") || deviceType.startsWith("ZELSTGRMFWT"))
			return Type.klKLIMA;
		else if (deviceType.startsWith("HMSECWDS"))
			return Type.waWASSERMELDER;
		else if (deviceType.startsWith("HMSECWIN"))
			return Type.wiWINMATIC;
		else if (deviceType.startsWith("HMSECTIS"))
			return Type.tiTILT_SENSOR;
		else if (deviceType.startsWith("HMOUCF") || deviceType.startsWith("HMOUCFMTW") || deviceType.startsWith("HMOUCM"))
			return Type.goGONG;
		else if (deviceType.startsWith("HMSECSFASM") || deviceType.startsWith("HMSECSIR") || deviceType.startsWith("HMIPASIR"))
			return Type.sfALARM_SIRENE;
		else if (deviceType.startsWith("HMDISTDT"))
			return Type.dsSTATUSANZEIGE;
		else if (deviceType.startsWith("HMOULED") || deviceType.startsWith("HMSENDBPCB"))
			return Type.ledLED_STATUSANZEIGE;
		else if (deviceType.startsWith("HMSENRD"))
			return Type.senrdREGENSENSOR;
		else if (deviceType.startsWith("HMCCRT") || ((deviceType.startsWith("HMTCITWMW") && !(stateType.equals("TEMPERATURE") || stateType.equals("HUMIDITY")))))
			return Type.rtHEIZUNGSTELLER_NEU;
		else if (deviceType.startsWith("HMCCVG")) {
			// STATE becomes a window contact and any other state rtHEIZUNGSTELLER_NEU. HMTCITWMW
			// is split the same way by the two branches above: TEMPERATURE and HUMIDITY go to the
			// temperature type, the rest to rtHEIZUNGSTELLER_NEU.
			if (stateType.equals("STATE"))
				return Type.feFENSTER;
			else
				return Type.rtHEIZUNGSTELLER_NEU;
		} else if (deviceType.startsWith("TRV") || deviceType.startsWith("HMIPTRV") || deviceType.startsWith("HMIPETRV")
				|| deviceType.startsWith("HMIPWTH") || deviceType.startsWith("HMIPBWTH") || deviceType.startsWith("HMIPHEATING"))
			return Type.rtHEIZUNGSTELLER_HMIP;
		else if (deviceType.startsWith("HMIPFAL") && stateType.endsWith("STATE"))
			return Type.hzHEIZUNG;
		else if (deviceType.startsWith("HMIPFAL") && !stateType.endsWith("STATE"))
			return Type.rtHEIZUNGSTELLER_HMIP;
		else if (deviceType.startsWith("HMSENWA") || deviceType.startsWith("HBUNISENLEVUS"))
			return Type.kfKAPAZITIVER_FUELLSTANDSMESSER;
		else if (deviceType.startsWith("ST6SH"))
			return Type.stKAERCHER;
		else if (deviceType.startsWith("HMLCRGBW") | deviceType.startsWith("HMLCDWWM")) {
			// For HMIPFAL just above, the state test is endsWith, not equals, so any state ending
			// in STATE gives hzHEIZUNG and all others give rtHEIZUNGSTELLER_HMIP. Here LEVEL is
			// the brightness (diDIMMER), PROGRAM selects RGBW_PROGRAM and COLOR selects
			// RGBW_COLOR.
			if (stateType.equals("LEVEL"))
				return Type.diDIMMER;
			else if (stateType.equals("PROGRAM"))
				return Type.RGBW_PROGRAM;
			else if (stateType.equals("COLOR"))
				return Type.RGBW_COLOR;
			else
				return Type.NOT_USED;
		} else if (deviceType.startsWith("HMIPBSL")) {
			// HMIPBSL is caught here before the remote branch that also lists it. Its states
			// therefore map by STATE, LEVEL and COLOR, and a PRESS_SHORT on it returns NOT_USED.
			if (stateType.equals("STATE"))
				return Type.liLICHTSCHALTER;
			else if (stateType.equals("LEVEL"))
				return Type.diDIMMER;
			else if (stateType.equals("COLOR"))
				return Type.RGBW_COLOR;
			else
				return Type.NOT_USED;
		} else if (deviceType.startsWith("VIRLG") || deviceType.startsWith("VIROL")) {
			// VIRLGWHITE and VIRLGONOFF also start with VIRLG, but the switch and dimmer branches
			// matched them earlier. Only the remaining VIRLG and VIROL types reach this split by
			// LEVEL, RGBW and WHITE.
			if (stateType.equals("LEVEL"))
				return Type.diDIMMER;
			else if (stateType.equals("RGBW"))
				return Type.VIRRGB;
			else if (stateType.equals("WHITE"))
				return Type.VIRKELVIN;
			else
				return Type.NOT_USED;
		} else if (deviceType.startsWith("EASYLED")) {
			// RGBW_BRIGHTNESS maps to diDIMMER, TEMPERATURE to VIRKELVIN, STATE to the switch type
			// and COLOR to RGBW_COLOR.
			if (stateType.equals("RGBW_BRIGHTNESS"))
				return Type.diDIMMER;
			else if (stateType.equals("TEMPERATURE"))
				return Type.VIRKELVIN;
			else if (stateType.equals("STATE"))
				return Type.liLICHTSCHALTER;
			else if (stateType.equals("COLOR"))
				return Type.RGBW_COLOR;
			else
				return Type.NOT_USED;
		} else if (deviceType.startsWith("HMSENLIO"))
			return Type.LICHTSENSOR;
		else if (deviceType.startsWith("HMRC") || deviceType.startsWith("HMPB") || deviceType.startsWith("HMIPRC") || deviceType.startsWith("HMIPWRC") || deviceType.startsWith("HMIPKRC") || deviceType.startsWith("HMIPBSL") || deviceType.startsWith("HMIPCBS") || deviceType.startsWith("HMIPDBB") || deviceType.startsWith("HMIPWFI")) {
			// Remotes and push buttons become program triggers only for PRESS_SHORT, PRESS_LONG,
			// LEVEL or an empty state; all other states return NOT_USED. HMRC with STATE never
			// arrives here, because the switch branch took it.
			if (stateType.equals("PRESS_SHORT") || stateType.equals("PRESS_LONG") || stateType.equals("LEVEL") || stateType.equals(""))
				return Type.prPROGRAMME;
			else
				return Type.NOT_USED;
		} else if (stateType.equals("PRESS_SHORT") || stateType.equals("PRESS_LONG") || stateType.equals("LEVEL") || stateType.equals(""))
			return Type.prPROGRAMME;
		else if (deviceType.startsWith("HMSWI3FM") || deviceType.startsWith("ZELSTGRMFSSUP3") || deviceType.startsWith("263144") || deviceType.startsWith("HMSWIX"))
			return Type.RADIO_SWITCH_INTERFACE;
		else if (deviceType.startsWith("HMIPMODTM")|| deviceType.startsWith("HMIPMODHO")) {
			// The generic button test above applies to every type still unmatched, so these
			// modules arrive here only with other states. For example, HMIPMODTM with LEVEL
			// already returned prPROGRAMME, with DOOR_COMMAND it returns TORMATIC and with STATE
			// the switch type.
			if (stateType.equals("STATE") )
				return Type.liLICHTSCHALTER;
			else if (stateType.equals("DOOR_COMMAND"))
				return Type.TORMATIC;
			else
				return Type.NOT_USED;
		} else if (deviceType.startsWith("HMIPPMFS"))
			return Type.NETZAUSFALL;
		else if (deviceType.startsWith("EASYOPENWEATHERMAP") || deviceType.startsWith("HMDISEPWM55") || deviceType.startsWith("HMDISWM55")
				|| deviceType.startsWith("VIROLGTW") || deviceType.startsWith("HMIPMIOB") || deviceType.startsWith("HMIPHAP")
				|| deviceType.startsWith("HMIPMP3P") || deviceType.startsWith("HMEMCCM")
				|| (deviceType.startsWith("HMPB6WM55") && stateType.startsWith("STATE"))
				|| (deviceType.startsWith("HMIPMIO16PCB") && !stateType.equals("STATE")))
			return Type.NOT_USED;
		else
			return Type.UNKNOWN;
	}
}
