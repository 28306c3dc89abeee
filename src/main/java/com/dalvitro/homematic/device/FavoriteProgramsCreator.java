/*
 * Turns one TempSqlFavoriteProgram record into an HMProgramm and adds it to the HMViews given to
 * the constructor. The operate and active text fields become true only for "true" in any letter
 * case; any other text gives false.
 */
package com.dalvitro.homematic.device;

import com.dalvitro.homematic.device.model.HMProgramm;
import com.dalvitro.homematic.device.model.HMViews;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlFavoriteProgram;

public class FavoriteProgramsCreator {
	private HMViews hmViews;
	
	public FavoriteProgramsCreator(HMViews hmViews) {
		this.hmViews = hmViews;
	}
	
	public void setProgram(TempSqlFavoriteProgram prog) {
		boolean operate = false;
		if(prog.getOperate().equalsIgnoreCase("true"))
			operate = true;
		
		boolean active = false;
		if(prog.getActive().equalsIgnoreCase("true"))
			active = true;
		
		hmViews.addObject(new HMProgramm(prog.getName(),
											prog.getId(),
											operate,
											prog.getTimestamp(),
											active,
											prog.getIcon(),
											prog.isVisible()));
	}
}
