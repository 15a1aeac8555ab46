/*
 * Works out where each of the four seats sits on screen, from the canvas height and width. For
 * each seat it gives the anchor for the card background, the card centre line and the avatar
 * background, plus a rotation. Callers read the public fields directly.
 */
package com.dortarex.binhtt.locations;

public class ConfigLocation {

	public enum rotation{
		left,up,right,down
	}

	public Location pLocation;
	public float pX_bgAvatar;	
	public float pX_bgCard;		
	public float pX_tamCard;	// VẠCH TÂM BÀI	
	public float pY_bgAvatar;
	public float pY_bgCard;
	public float pY_tamCard;
	public rotation pRotation;
	
	/**
	 * Each seat lies on a canvas edge or edge midpoint. For example, Player_up with cWidth 800
	 * gives card (400,0), centre line (353,-61) and avatar (400,45). A null location returns null.
	 */
	public static ConfigLocation init(Location location,float cHeight,float cWidth){
		if(location == Location.Player_left)
			return new ConfigLocation(0, cHeight/2, 0, cHeight/2-61, 0, cHeight/2-50, rotation.left, location);
		else if(location == Location.Player_up)
			return new ConfigLocation(cWidth/2, 0, cWidth/2-47, -61, cWidth/2, 45, rotation.up, location);
		else if(location == Location.Player_right)
			return new ConfigLocation(cWidth, cHeight/2, cWidth, cHeight/2-61, cWidth, cHeight/2-50, rotation.right, location);
		else if(location == Location.Player_down)
			return new ConfigLocation(cWidth/2, cHeight, cWidth/2, cHeight-61, cWidth/2,cHeight, rotation.down, location);
		else return null;
	}
	
	/**
	 * The parameters run card, centre line, avatar, which is not the order the fields are declared
	 * in. Keep init's arguments in this order.
	 */
	private ConfigLocation(float pX_bgCard, float pY_bgCard, float pX_tamCard, float pY_tamCard, float pX_bgAvatar,
			float pY_bgAvatar, rotation pRotation,Location pLocation) {
		this.pLocation = pLocation;
		this.pX_bgAvatar = pX_bgAvatar;
		this.pX_bgCard = pX_bgCard;
		this.pX_tamCard = pX_tamCard;
		this.pY_bgAvatar = pY_bgAvatar;
		this.pY_bgCard = pY_bgCard;
		this.pY_tamCard = pY_tamCard;
		this.pRotation = pRotation;
	}
	
	
}
