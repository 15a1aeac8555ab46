/*
 * A Watching element attached to the game root, kept hidden until switchPosition shows and places
 * it. When its run finishes and the local user holds the turn, it sends extension request "123"
 * with an empty object.
 */
package com.dortarex.tlmn.entity;

import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.logic.Logic;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class Watcher extends Watching {


    public Watcher(int w, int h) {
        super(GlobalVar.baseGame, "time_line.png", w, h, -2, -2, 5);
        addParent(GlobalVar.baseGame.root);
        this.setVisible(false);
    }

    public void switchPosition(float pX, float pY) {
        setVisible(true);
        this.setPosition(pX, pY);
    }

    @Override
    public void finishRunning() {
        int myId = SFSHandler.getInstance().getMySelf().getId();
        if (myId == Logic.getInstance().idTurn) {
            ISFSObject resObj = new SFSObject();
            SFSHandler.getInstance().sendExtensionRequest("123", resObj);
        }
    }
}
