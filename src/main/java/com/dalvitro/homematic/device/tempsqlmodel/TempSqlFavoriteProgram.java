package com.dalvitro.homematic.device.tempsqlmodel;

import android.content.Context;

import com.dalvitro.util.IO;

/**
 * One program of a favourite, as read from the database. The icon is picked once in the
 * constructor from active; the flags stay text as stored.
 */
public class TempSqlFavoriteProgram {

	private String id;
	private String name;
	private String timestamp;
	private String active;
	private String description;
	private String operate;
	private boolean visible;
	private int icon = 0;

	public TempSqlFavoriteProgram(String id,		//1 ise_id
			String name,			//2
			String timestamp,		//3
			String active,			//4
			String description,		//5
			String operate,			//6
			Context context,
			String packageName,
			boolean visible) {		//7

		this.id = id;
		this.name = name;
		this.timestamp = timestamp;
		this.active = active;
		this.description = description;
		this.operate = operate;
		this.visible = visible;

		// "true" in any letter case, as FavoriteProgramsCreator reads active, shows the "aktive"
		// icon. Any other text, or null, shows "placeholder".
		if ("true".equalsIgnoreCase(active)) {
			this.icon = IO.getResourceId(context, "aktive", "drawable", packageName);
		} else {
			this.icon = IO.getResourceId(context, "placeholder", "drawable", packageName);
		}
	}

	/**
	 * @return the id (ise_id)
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the timestamp, Unix seconds as stored
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @return the active text
	 */
	public String getActive() {
		return active;
	}

	/**
	 * @return the operate text
	 */
	public String getOperate() {
		return operate;
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return the icon resource id
	 */
	public int getIcon() {
		return icon;
	}

}
