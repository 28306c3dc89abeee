/*
 * These methods convert text to and from URL form encoding in UTF-8 or ISO-8859-1, and to and from
 * HTML entities, each as a stateless transform on one string. Every method passes null through
 * unchanged. The decode methods run the library decoder first and then a fixed chain of
 * String.replace calls for leftover percent sequences. The HTML methods use replace chains alone,
 * and the order of their steps decides how ampersands interact with the entities.
 */
package com.dalvitro.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class TextEnDeCoder {
	
	/**
	 * Form encoding turns a space into "+" and "a&b" into "a%26b"; any exception during encoding
	 * yields an empty string instead of propagating.
	 */
	public String encodeUTF8(String string){
		String encoded="";
		if(string!=null){
			try {
				encoded=URLEncoder.encode(string, "UTF-8").toString();
			} catch (Exception e) {
				encoded="";
			}
		}
		else{
			// Null is returned as null, not as the empty string set above.
			encoded=string;
		}
		return encoded;
		
	}
	
	public String decodeUTF8(String string){
		String decoded="";
		if(string!=null){
			try {
				// URLDecoder turns "+" into a space and throws IllegalArgumentException on a
				// malformed sequence such as "%G1". In that case decoded stays empty, and the
				// replacement chain below has nothing to act on.
				decoded=URLDecoder.decode(string, "UTF-8").toString();
			} catch (Exception e) {
				decoded="";
			}
			string=decoded;
			// These replacements act on percent sequences still present after decoding. For
			// example, "%2520" is turned into the literal "%20" by URLDecoder and then into a
			// space here. Each call works on the previous result, so the order of the chain
			// matters.
			string=string.replace("%20"," ");
			string=string.replace("%7C","|");
			string=string.replace("%25","%");
			string=string.replace("%26","&");
			string=string.replace("%3C","<");
			string=string.replace("%3E",">");
			// Each multi-byte percent sequence maps to a fixed two-character replacement written
			// as Unicode escapes; decodeISO below uses the same replacement targets for its
			// single-byte codes.
			string=string.replace("%C3%A4","\u00c3\u00a4");
			string=string.replace("%C3%B6","\u00c3\u00b6");
			string=string.replace("%C3%BC","\u00c3\u00bc");
			string=string.replace("%C3%84","\u00c3\u201e");
			string=string.replace("%C3%96","\u00c3\u2013");
			string=string.replace("%C3%9C","\u00c3\u0153");
			string=string.replace("%C3%9F","\u00c3\u0178");
			string=string.replace("%C4%9B", "\u00c4\u203a");
			string=string.replace("%C5%A1", "\u00c5\u00a1");
			string=string.replace("%C4%8D", "\u00c4\ufffd");
			string=string.replace("%C5%99", "\u00c5\u2122");
			string=string.replace("%C5%BE", "\u00c5\u00be");
			string=string.replace("%C3%BD", "\u00c3\u00bd");
			string=string.replace("%C3%A1", "\u00c3\u00a1");
			string=string.replace("%C3%AD", "\u00c3\u00ad");
			string=string.replace("%C3%A9", "\u00c3\u00a9");
			string=string.replace("%C4%8F", "\u00c4\ufffd");
			string=string.replace("%C5%A5", "\u00c5\u00a5");
			string=string.replace("%C5%88", "\u00c5\u02c6");
			string=string.replace("%C3%BA", "\u00c3\u00ba");
			string=string.replace("%C5%AF", "\u00c5\u00af");
			string=string.replace("%C5%A0", "\u00c5\u00a0");
			string=string.replace("%C4%8C", "\u00c4\u0152");
			string=string.replace("%C5%98", "\u00c5\u02dc");
			string=string.replace("%C5%BD", "\u00c5\u00bd");
			string=string.replace("%C3%81", "\u00c3\ufffd");
			string=string.replace("%C3%9A", "\u00c3\u0161");
			decoded=string;
		}
		else{
			decoded=string;
		}
		return decoded;
	}
	
	public String encodeISO(String string){
		String encoded="";
		if(string!=null){
			try {
				// Same scheme as encodeUTF8, but each character is written as its single
				// ISO-8859-1 byte, so an umlaut takes one %XX instead of two.
				encoded=URLEncoder.encode(string, "ISO-8859-1").toString();
			} catch (Exception e) {
				encoded="";
			}
		}
		else{
			encoded=string;
		}
		return encoded;
		
	}
	
	public String decodeISO(String string){
		String decoded="";
		if(string!=null){
			try {
				// Decodes each %XX as one ISO-8859-1 byte; a failure ends as an empty string, as
				// in decodeUTF8.
				decoded=URLDecoder.decode(string, "ISO-8859-1").toString();
			} catch (Exception e) {
				decoded="";
			}
			string=decoded;
			string=string.replace("%20"," ");
			string=string.replace("%7C","|");
			string=string.replace("%25","%");
			string=string.replace("%26","&");
			string=string.replace("%3C","<");
			string=string.replace("%3E",">");
			// Single-byte codes left after decoding map onto the same replacement pairs as in
			// decodeUTF8, so both decoders give the same result for these characters.
			string=string.replace("%E4","\u00c3\u00a4");
			string=string.replace("%F6","\u00c3\u00b6");
			string=string.replace("%FC","\u00c3\u00bc");
			string=string.replace("%C4","\u00c3\u201e");
			string=string.replace("%D6","\u00c3\u2013");
			string=string.replace("%DC","\u00c3\u0153");
			string=string.replace("%DF","\u00c3\u0178");
			string=string.replace("%EC", "\u00c4\u203a");
			string=string.replace("%B9", "\u00c5\u00a1");
			string=string.replace("%E8", "\u00c4\ufffd");
			string=string.replace("%F8", "\u00c5\u2122");
			string=string.replace("%BE", "\u00c5\u00be");
			string=string.replace("%FD", "\u00c3\u00bd");
			string=string.replace("%E1", "\u00c3\u00a1");
			string=string.replace("%ED", "\u00c3\u00ad");
			string=string.replace("%E9", "\u00c3\u00a9");
			string=string.replace("%EF", "\u00c4\ufffd");
			string=string.replace("%BB", "\u00c5\u00a5");
			string=string.replace("%F2", "\u00c5\u02c6");
			string=string.replace("%FA", "\u00c3\u00ba");
			string=string.replace("%F9", "\u00c5\u00af");
			string=string.replace("%A9", "\u00c5\u00a0");
			string=string.replace("%C8", "\u00c4\u0152");
			string=string.replace("%D8", "\u00c5\u02dc");
			string=string.replace("%AE", "\u00c5\u00bd");
			string=string.replace("%C1", "\u00c3\ufffd");
			string=string.replace("%DA", "\u00c3\u0161");
			decoded=string;
		}
		else{
			decoded=string;
		}
		return decoded;
	}
	
	public String encodeHTML(String string){
		if(string!=null){
			// The "&" must be escaped first. Otherwise the "&" that begins each inserted entity
			// would itself become "&amp;".
			string=string.replace("&","&amp;");
			// The listed two-character sequences become named entities; text matching none of
			// them, including "<" and ">", passes through unchanged.
			string=string.replace("\u00c3\u201e","&Auml;");
			string=string.replace("\u00c3\u00a4","&auml;");
			string=string.replace("\u00c3\u2013","&Ouml;");
			string=string.replace("\u00c3\u00b6","&ouml;");
			string=string.replace("\u00c3\u0153","&Uuml;");
			string=string.replace("\u00c3\u00bc","&uuml;");
			string=string.replace("\u00c3\u0178","&szlig;");
			string=string.replace("Â§","&sect;");
			string=string.replace("Â°","&deg;");
			string=string.replace("Â±","&plusmn;");
			string=string.replace("Â²","&sup2;");
			string=string.replace("Â³","&sup3;");
			string=string.replace("Â¼","&frac14;");
			string=string.replace("Â½","&frac12;");
			string=string.replace("Â¾","&frac34;");
			string=string.replace("Â©","&copy;");
			
			
		}
		return string;
	}
	
	public String decodeHTML(String string){
		if(string!=null){
			// Entities are replaced one at a time in this order, and each target equals the
			// sequence that encodeHTML turns into that same entity.
			string=string.replace("&Auml;","\u00c3\u201e");
			string=string.replace("&auml;","\u00c3\u00a4");
			string=string.replace("&Ouml;","\u00c3\u2013");
			string=string.replace("&ouml;","\u00c3\u00b6");
			string=string.replace("&Uuml;","\u00c3\u0153");
			string=string.replace("&uuml;","\u00c3\u00bc");
			string=string.replace("&szlig;","\u00c3\u0178");
			string=string.replace("&sect;","Â§");
			string=string.replace("&deg;","Â°");
			string=string.replace("&plusmn;","Â±");
			string=string.replace("&sup2;","Â²");
			string=string.replace("&sup3;","Â³");
			string=string.replace("&frac14;","Â¼");
			string=string.replace("&frac12;","Â½");
			string=string.replace("&frac34;","Â¾");
			string=string.replace("&copy;","Â©");
			// &nbsp; becomes an ordinary space, so the non-breaking property is lost.
			string=string.replace("&nbsp;"," ");
			
			
			string=string.replace("&lt;","<");
			string=string.replace("&gt;",">");
			// The single angle quotes are mapped to the same ASCII brackets as &lt; and &gt;.
			string=string.replace("&lsaquo;","<");
			string=string.replace("&rsaquo;",">");
			string=string.replace("&apos;","'");
			// Entities from here on have no counterpart in encodeHTML, so decoding them is
			// one-way; &Iacute; and &Yacute; produce the same two-character result.
			string=string.replace("&Iacute;","\u00c3\ufffd");
			string=string.replace("&iacute;","\u00c3\u00ad");
			string=string.replace("&Oacute;","\u00c3\u201c");
			string=string.replace("&oacute;","\u00c3\u00b3");
			string=string.replace("&Ocirc;","\u00c3\u201d");
			string=string.replace("&ocirc;","\u00c3\u00b4");
			string=string.replace("&Uacute;","\u00c3\u0161");
			string=string.replace("&uacute;","\u00c3\u00ba");
			string=string.replace("&Yacute;","\u00c3\ufffd");
			string=string.replace("&yacute;","\u00c3\u00bd");
			
			// "&amp;" is replaced last, so "&amp;lt;" ends as "&lt;" rather than "<". Moving this
			// line earlier would decode twice.
			string=string.replace("&amp;","&");
		}
		return string;
	}
}
