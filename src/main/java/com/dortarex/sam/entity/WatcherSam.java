/*
 * A countdown widget drawn from "time_line.png" is attached to the game root and stays hidden
 * until switchPosition shows and places it. When the countdown finishes, extension request "123"
 * is sent with an empty SFSObject, but only if LogicSam's idTurn equals the local user's id.
 */
package com.dortarex.sam.entity;

import com.dortarex.sam.logic.LogicSam;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.entity.Watching;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class WatcherSam extends Watching{

	public WatcherSam(int width, int height) {
		super(GlobalVar.baseGame, "time_line.png", width, height, 0, 0, 5);
		addParent(GlobalVar.baseGame.root);
		setVisible(false);
	}

	public void switchPosition(float pX, float pY) {
		setVisible(true);
		setPosition(pX, pY);
	}
	
	@Override
	public void finishRunning() {
		int mySfsId = SFSHandler.getInstance().getMySelf().getId();
		if(mySfsId == LogicSam.getInstance().idTurn){
			ISFSObject resObj = new SFSObject();
			SFSHandler.getInstance().sendExtensionRequest("123", resObj);
		}
	}

}
