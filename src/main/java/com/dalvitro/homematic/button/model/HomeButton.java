/*
 * Holds one button's display and navigation data plus an optional linked SysVar, and builds the
 * label shown on it. The eight-argument constructor falls back to the name when the button text is
 * empty. createButtonText appends a value to that label and inserts a single line break once the
 * result is longer than 18 characters.
 */
package com.dalvitro.homematic.button.model;

import com.dalvitro.xmlapi.model.SysVar;

public class HomeButton {

	private int id = 0;
	private String name = "";
	private String type = "";
	private String url = "";
	private int sortierung = 0;
	private String size = "";
	private String buttonText = "";
	private String backgroundImage = "";
	private SysVar sysVar = null;
		
	public HomeButton(){
		this.id =0;
	}

	public HomeButton(int id, String name, String type, String url,
			int sortierung, String size, String buttonText, String backgroundImage) {
		super();
		this.id = id;
		this.name = name;
		this.type = type;
		this.url = url;
		this.sortierung = sortierung;
		this.size = size;
		// buttonText must not be null here, or equals throws; an empty text makes the label the
		// same as name.
		if(buttonText.equals("")){
			this.buttonText = name;
		}else{
			this.buttonText = buttonText;
		}
		this.backgroundImage = backgroundImage;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSortierung() {
		return sortierung;
	}

	public void setSortierung(int sortierung) {
		this.sortierung = sortierung;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	/**
	 * Only the first space replaced by a newline, or failing that the first underscore, and only
	 * when it is past index 0. For example, "Kitchen light left" plus "on" gives 21 characters, so
	 * the result is "Kitchen\nlight left on", while "Bath" plus "21.5" stays "Bath 21.5".
	 */
	public String createButtonText(String value){
		int pos = 18;
		String text = this.getButtonText();
		if(value != null){
			text += " " + value;
		}
		if(text.length()> pos){
			int characterseparation1= text.indexOf(" ");
			int characterseparation2= text.indexOf("_");
			if(characterseparation1 >  0){
				text = text.substring(0, characterseparation1)+"\n"+text.substring(characterseparation1+1, text.length());
			}else if(characterseparation2 >  0){
				text = text.substring(0, characterseparation2)+"\n"+text.substring(characterseparation2+1, text.length());
			}else{
				// With no usable separator the break goes at index 18, so a 25-character word
				// becomes 18 characters, a newline and the last 7.
				text = text.substring(0, pos)+"\n"+text.substring(pos, text.length());
			}
		}
		return text;
	}

	public SysVar getSysVar() {
		return sysVar;
	}

	public void setSysVar(SysVar sysVar) {
		this.sysVar = sysVar;
	}
	
}
