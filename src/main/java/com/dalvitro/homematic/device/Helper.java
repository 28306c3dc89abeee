/*
 * Converts between colour descriptions used for RGBW devices and Android packed ARGB ints. Two
 * lookups turn a numeric hue or LED index into a fixed palette colour. getColorFromString parses
 * "rgb(...)" or "rgba(...)" text into a packed int. The getStringFromColor overloads go the other
 * way and always write four values with alpha 255, a form that getColorFromString reads back
 * through its four-value path.
 */
package com.dalvitro.homematic.device;

import android.graphics.Color;

public class Helper {
	/**
	 * Gibt die entsprechende Farbe als int zurück
	 * 
	 * @param hue
	 * @return Color (int)
	 */
	public static int getRgbwColor(final int hue) {
        int colorReturn;
        // Hue bands cover 1 to 198, with red at both ends (1–17 and 180–198); 0, negatives and 199
        // or more fall to white. For example, hue 100 lies in 82–109 and gives cyan, and hue 160
        // gives rgb(155,48,255).
        if (hue > 0 && hue < 18) {
            colorReturn = Color.RED;
        } else if (hue >= 18 && hue < 26) {
            colorReturn = Color.rgb(255, 153, 18);
        } else if (hue >= 26 && hue < 38) {
            colorReturn = Color.YELLOW;
        } else if (hue >= 38 && hue < 56) {
            colorReturn = Color.rgb(192, 255, 62);
        } else if (hue >= 56 && hue < 82) {
            colorReturn = Color.GREEN;
        } else if (hue >= 82 && hue < 110) {
            colorReturn = Color.CYAN;
        } else if (hue >= 110 && hue < 152) {
            colorReturn = Color.BLUE;
        } else if (hue >= 152 && hue < 162) {
            colorReturn = Color.rgb(155, 48, 255);
        } else if (hue >= 162 && hue < 180) {
            colorReturn = Color.MAGENTA;
        } else if (hue >= 180 && hue < 199) {
            colorReturn = Color.RED;
        } else {
        	colorReturn = Color.WHITE;
        }
        return colorReturn;
    }
	
	/**
	 * Gibt die entsprechende Farbe als int zurück, mit 7 Farben
	 * 
	 * @param hue
	 * @return Color (int)
	 */
	public static int getRgbwColor7Leds(final int hue) {
        // Index 0 gives black and 1 to 6 give fixed colours; any other value, including negatives,
        // gives white.
        if (hue == 0) {
           return Color.BLACK;
        } else if (hue == 1) {
        	return Color.BLUE;
        } else if (hue == 2) {
            return Color.GREEN;
        } else if (hue == 3) {
            return Color.rgb(64, 224, 208);
        } else if (hue == 4) {
            return Color.RED;
        } else if (hue == 5) {
            return Color.rgb(155, 48, 255);
        } else if (hue == 6) {
            return Color.YELLOW;
        }
        return Color.WHITE;
    }

	/**
	 * Gibt die entsprechende Color als int wieder
	 * 
	 * @param sColor
	 * @return color (int)
	 */
	 public static int getColorFromString(String sColor) {
		 int color;
		 
		 // Null and empty input both give opaque white instead of throwing.
		 if (sColor != null) {
			 if (sColor.equals("")) {
				 color = Color.WHITE;
			 } else {
				// Strips the wrapper so only the comma list remains; for example, "rgba(0, 0, 255,
				// 128)" becomes "0, 0, 255, 128". Each part is trimmed before Integer.valueOf,
				// which throws NumberFormatException on a non-numeric part.
				String sRgbColorReplaced = sColor.replace("rgb(", "").replace("rgba(", "").replace(")", "");
				
	            String[] sRgbValues = sRgbColorReplaced.split(",");
	            // Fallback white when neither 3 nor 4 values are given
	            int red = 255;
	            int green = 255;
	            int blue = 255;
	            int alpha = 255;
	
	            // Three parts give an opaque colour, and four take alpha from the last part; the
	            // example above yields blue 255 with alpha 128.
	            if (sRgbValues.length == 3) {
	                red = Integer.valueOf(sRgbValues[0].trim());
	                green = Integer.valueOf(sRgbValues[1].trim());
	                blue = Integer.valueOf(sRgbValues[2].trim());
	            } else if (sRgbValues.length == 4) {
	                red = Integer.valueOf(sRgbValues[0].trim());
	                green = Integer.valueOf(sRgbValues[1].trim());
	                blue = Integer.valueOf(sRgbValues[2].trim());
	                alpha = Integer.valueOf(sRgbValues[3].trim());
	            }
	
	            color = Color.argb(alpha, red, green, blue);
			 }
		 } else {
			 color = Color.WHITE;
		 }

         return color;
     }

	 /**
	  * Gibt einen String von der Color zurück
	  * 
	  * @param color
	  * @return
	  */
	public static String getStringFromColor(Color color) {
		// Only the red, green and blue bytes are read from the packed value, and alpha is written
		// as 255 whatever the colour's own alpha. For example, 0x80336699 becomes
		// "rgb(51,102,153,255)".
		int ncolor = color.toArgb();
        int r = (ncolor >> 16) & 0xFF;
        int g = (ncolor >>  8) & 0xFF;
        int b = (ncolor >>  0) & 0xFF;
        int a = 255;
        
		String sColor = "rgb(" + r + "," + g + "," + b + "," + a + ")";
		
		return sColor;
	}

	/**
	 * Gibt einen String von dem int Color zurück
	 * 
	 * @param icolor
	 * @return
	 */
	public static String getStringFromColor(final int icolor) {
		// Same formatting for a packed int; the top byte is ignored, so any alpha is lost.
		int color = icolor;
		int r = (color >> 16) & 0xFF;
        int g = (color >>  8) & 0xFF;
        int b = (color >>  0) & 0xFF;
        int a = 255;
        
		String sColor = "rgb(" + r + "," + g + "," + b + "," + a + ")";
		
		return sColor;
	}
}
