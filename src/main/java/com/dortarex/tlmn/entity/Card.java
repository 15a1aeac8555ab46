package com.dortarex.tlmn.entity;

import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.utils.UtilTLMN;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * A playing card. id is the card index, with -1 for none. status is STATUS_NORMAL, STATUS_PLAYING
 * or STATUS_END. The iEvent field here is separate from BaseObject's listener set by setIEvent.
 */
public class Card extends BaseObject {
	public static final int STATUS_NORMAL =0;
	public static final int STATUS_PLAYING =1;
	public static final int STATUS_END =2;
	
	public boolean isSelected = false; // da chon
	public boolean isPlayed = false; //da choi
	public int id = -1; //la bai gi
	public int status = 0; //0 binh thuong, 1 dang danh len, 2 da danh len
	private boolean isLock = false; //khoa die
	public boolean isCurrPlaying =false; //cho biet co dang duoc danh khong
	public ITouchEvent iEvent=null;
	
	public Card(ITextureRegion pTextureRegion,int id, float pX,
			float pY ) {
		super(pX, pY, pTextureRegion, GlobalVar.baseGame.getVertexBufferObjectManager(), true);
		this.id = id;
	}
	
	protected void moveBottomUp(){
		isSelected = true;
		highlight();
		// Selecting raises the card 30 px in 0.1 s and deselecting lowers it again. Each toggle
		// notifies iEvent with a null touch event.
		this.registerEntityModifier(new MoveModifier(0.1f, getX(),
				getX(), getY(), getY() - 30));
		if(iEvent!=null) iEvent.onTouchDown(this, null, 0, 0);
	}
	
	protected void moveUpBotton(){
		isSelected = false;
		nonHighlight();
		this.registerEntityModifier(new MoveModifier(0.1f, getX(),
				getX(), getY(), getY() + 30));
		if(iEvent!=null) iEvent.onTouchDown(this, null, 0, 0);
	}
	
	public void setEvent(ITouchEvent iEvent){
		this.iEvent = iEvent;
	}
	
	@Override
	public void highlight() {
		
	}
	
	@Override
	public void nonHighlight() {
		
	}
	
	/**
	 * The game value comes from UtilTLMN.convertIndexToValue, not from id directly.
	 */
	public int getValue(){
		return UtilTLMN.convertIndexToValue(id);
	}
	
	public void move(){
		if(isSelected){
			moveUpBotton();
		}else{
			moveBottomUp();
		}
	}
	
	public void setLock(boolean isLock){
		this.isLock = isLock;
	}
	
	/**
	 * Empty, so a press neither reaches a listener nor records a drag point. Selection toggles on
	 * release.
	 */
	@Override
	public void onTouchDown(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
	}
	@Override
	public void onTouchUp(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only unlocked cards in normal status with a real id toggle.
		if(isLock) return; //bai da het
		if (status == STATUS_NORMAL && id!=-1) {
			move();
		}		
	}
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		isSelected = false; // da chon
		isPlayed = false; //da choi
		// id becomes 0 here, not -1.
		id = 0; //la bai gi
		status = 0; //0 binh thuong, 1 dang danh len, 2 da danh len
		isLock = false; //khoa die
		isCurrPlaying = false; //cho biet co dang duoc danh khong
		iEvent=null;
	}
	
}
