/*
 * Manages one seat at the table: the avatar sprite, the card group, one reusable effect sprite and
 * a message tooltip, all placed from the seat index 0–4, the screen size and the "player_frame"
 * dimensions. The constructor stores the index, which passes it to the card group and creates the
 * effect sprite once, then registers with HandleTimer so onUpdate runs each tick until onDestroy
 * removes it. setPlayer must run before showMessage, showEffect or getPositionEffect, because they
 * read the avatar's position. A shown tooltip hides itself after a few onUpdate ticks.
 */
package com.dortarex.sam.entity;

import android.graphics.Point;
import android.util.Log;

import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.entity.BaseObject;
import com.dortarex.tlmn.entity.Tooltip;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;

import java.util.Vector;

import org.andengine.opengl.texture.region.ITextureRegion;

public class PlayViewSam implements IUpdateTime{

	/**
	 * Created with the view; setIndex forwards every seat index to it, and onDestroy sets it to
	 * null.
	 */
	public CardGroupSam cardGroup = new CardGroupSam();
	
	public AvatarSam avatar = null;
	public PlayerSam player = null;
	/**
	 * Single sprite reused for every effect; showEffect swaps its image and position rather than
	 * creating a new sprite.
	 */
	public BaseObject effect = null;
	
	/**
	 * Seat slot 0–4 that selects the layout branch; any other value leaves the avatar at (0,0) and
	 * the effect where it already is.
	 */
	public int index = 0;
	/**
	 * Cached avatar position; getPositionAvatar returns it once set, so it is recomputed only when
	 * setPlayer clears it.
	 */
	private Point posAvatar = null;
	/**
	 * While true, finishTurn leaves the current effect visible; reset and onDestroy clear it.
	 */
	public boolean isComplete = false;
	
	/**
	 * Image names passed to showEffect, which also uses each name as the ResMgr key for the
	 * effect's size.
	 */
	public static final String EFFECT_TT_TUQUYHAI = "sam_tu_quy_heo";
	public static final String EFFECT_TT_SAUDOI = "sam_sau_doi";
	public static final String EFFECT_TT_TUQUYBA = "sam_tu_quy_ba";
	public static final String EFFECT_TT_DONGHOA = "sam_muoi_la_dong_mau";
	public static final String EFFECT_TT_RONGDENMATDO = "tlmn_txt_rongdenmatdo";
	public static final String EFFECT_TT_RONGDOMATDEN = "tlmn_txt_rongdomatden";
	public static final String EFFECT_TT_BONDOITHONGCOBABICH = "sam_ba_xam";
	public static final String EFFECT_TT_BADOITHONGCOBABICH = "sam_ba_doi_thong_co_ba";
	public static final String EFFECT_TT_SANHRONG = "sam_sanh_rong";
	public static final String EFFECT_TT_SANHRONGDONGHOA = "sam_sanh_rong_ba";
	public static final String EFFECT_TT_HAITUQUY = "sam_hai_tu_quy";
	public static final String EFFECT_TT_NAMDOITHONG = "sam_nam_doi_thong";
	
	public static final String EFFECT_TO_FREEZE = "tlmn_txt_cong";
	public static final String EFFECT_IGNORE_TURN = "tlmn_txt_boluot";
	public static final String EFFECT_QUICK_WIN = "tlmn_txt_toitrang";
	public static final String EFFECT_TO3_SUCCESS = "tlmn_txt_success_3";
	public static final String EFFECT_TO3_FAIL = "tlmn_txt_fail_3";
	public static final String EFFECT_TARGET_ONE = "sam_nhat";
	public static final String EFFECT_TARGET_TWO = "sam_bet";
	public static final String EFFECT_TARGET_THREE = "sam_bet";
	public static final String EFFECT_TARGET_FOUR = "sam_bet";
	public static final String EFFECT_NAME = "effectName";
	
	private Tooltip tooltip = null;
	/**
	 * Number of onUpdate ticks since the current tooltip was shown.
	 */
	private int countTime = 0;
	private boolean isShowMsg = false;
	
	/**
	 * Forwards the card ids and the isMovie flag unchanged to the card group.
	 */
	public void initCards(Vector<Integer> idList, boolean isMovie) {
		cardGroup.createGroup(idList, isMovie);
	}
	
	/**
	 * @param index
	 */
	public PlayViewSam(int index) {
		// Runs before registration; setIndex also creates the shared effect sprite, so showEffect
		// has a sprite to use.
		setIndex(index);
		HandleTimer.getInstance().addEventUpdate(this);
	}
	
	/**
	 * @param player
	 * @param isCheck
	 */
	public void setPlayer(PlayerSam player, boolean isCheck) {
		this.player = player;
		// Clearing the cache forces getPositionAvatar to recompute for the current index and
		// player; without it a seat change from resetIndex would keep the old position.
		posAvatar = null;
		posAvatar = getPositionAvatar();
	    int startX = posAvatar.x;
	    int startY = posAvatar.y;
	    
		// The avatar is built only once, with the first player's idSFS; later calls only move it
		// and refresh its info.
		if(avatar == null){
	    	ITextureRegion pTextureRegion = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame,"player_frame");
	    	avatar = new AvatarSam(player.idSFS,startX,startY,pTextureRegion);
	    	GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root, avatar);
	    	
	    }else{
	    	avatar.setPosition(startX, startY);
	    }
		avatar.updateInfo(player, isCheck);
		// The owner board is set on or off each time, so a reused avatar does not keep a previous
		// player's owner mark.
		if(player.isOwner){
			avatar.setOwnerBoard(true);
		}else
			avatar.setOwnerBoard(false);
	}
	
	/**
	 * Places the tooltip at a per-seat offset from the avatar's top-left and restarts countTime,
	 * so every new message gets the full display period.
	 */
	public void showMessage(String msg){
		if(tooltip == null) {
			tooltip = new Tooltip();
		}
		Point d = ResMgr.getInstance().getDemension("player_frame");
		int pX = (int) avatar.getX();
		int pY = (int) avatar.getY();
		switch (index) {
		case 0:
			pX += d.x-20;
			break;
		case 1:
			pY += d.y/2;
			break;
		case 2:
			pX += d.x-10;
			// d.y - d.y/2 rounds half the height up: with d.y = 101 this gives 101 - 50 = 51, plus
			// 5, so 56 below the avatar top.
			pY += d.y -d.y/2 +5;
			break;
		case 3:
			pX += d.x + 10;
			pY += d.y/2+5;
			break;
		case 4:
			pX += d.x;
			pY+= d.y/2;
			break;
		}
		tooltip.showTooltip(msg, pX, pY);
		isShowMsg  = true;
		countTime = 0;
		
	}
	
	/**
	 * @return
	 * vi tri avatar
	 */
	public Point getPositionAvatar() {
		// A cached position wins even when index has since changed; setPlayer clears the cache
		// before calling here.
		if(posAvatar != null) return posAvatar;
		
		Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
		Point demention = ResMgr.getInstance().getDemension("tlmn_baiup");
	    int startX = 0;
	    int startY = 0;
	    switch (index) {
		case 0:
			// Seat 0 depends on whether this seat holds the local user: the own avatar sits at x =
			// 5, any other one left of the screen centre, so player must be set first.
			int myId = SFSHandler.getInstance().getMySelf().getId();
			if(player.idSFS== myId){
		    	startX = 5;
		    }else
		    	startX = (GlobalVar.baseGame.getWidth()/2)- dAvatar.x ;
		    	
		    	
		    startY = GlobalVar.baseGame.getHeight() - dAvatar.y-5;
		    
			break;
		case 1:
			 startX = GlobalVar.baseGame.getWidth() - dAvatar.x-5;
			 // Example: screen height 480, "tlmn_baiup" height 100, frame height 100 gives (480 -
			 // 100)/2 = 190, then 190 - 100 - 5 + 130 = 215.
			 startY = (GlobalVar.baseGame.getHeight() - demention.y)/2 - dAvatar.y - 5+130;
			break;
		case 2:
			 startX = GlobalVar.baseGame.getWidth() - dAvatar.x-5;
			 startY = 55;
			break;
		case 3:
			 startX = 5;
			
			 startY = 55;
			break;
		case 4:
			 startX = 5;
			 startY = (GlobalVar.baseGame.getHeight() - demention.y)/2 - dAvatar.y - 5+130;
			break;

		}
		// The result is not cached here; setPlayer stores it in posAvatar.
		return new Point(startX,startY);
	}
	
	/**
	 * @param index
	 * setlai vi tri avatar
	 */
	public void resetIndex(int index){
		// The index is set first so that setPlayer computes the avatar position for the new seat,
		// and the card group is updated last.
		setIndex(index);
		setPlayer(player, false);
		cardGroup.update();
		
	}
	
	/**
	 * Called by the constructor and resetIndex; initEffect creates the effect sprite only on the
	 * first call.
	 */
	public void setIndex(int index){
		this.index = index;
		cardGroup.setIndex(index);
		initEffect();
		
	}
	
	private void initEffect(){
		if(effect ==null){
			// Starts with an empty texture region; showEffect sets the real image through
			// setImage.
			effect = new BaseObject(0, 0, ResMgr.getInstance().createTextureRegionEmpty(GlobalVar.baseGame), GlobalVar.baseGame.getVertexBufferObjectManager(),false);
			effect.className = EFFECT_NAME;
			GlobalVar.baseGame.attachSprite(GlobalVar.baseGame.root, effect);
		}
		
	}
	
	/**
	 * @param effName
	 * show effect 
	 */
	public void showEffect(String effName){
		// Each seat has three placements: the quick-win effect (also scaled to 1.1), effects for
		// which UtilSam.isEffectTarget is true, and all others; the size looked up by effName
		// drives the offsets.
		effect.setVisible(true);
		Log.e("effect", "loai effect " +effName);
		effect.setImage(effName);
		Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
		Point p = ResMgr.getInstance().getDemension(effName);
		// Defaults to the sprite's current position, which stays unchanged when index is outside
		// 0–4.
		float pX = (int) effect.getX() ;
		float pY = (int) effect.getY();
		
	    switch (index) {
		case 0:
			if(effName.equals(EFFECT_QUICK_WIN)){
				pX= avatar.getX()+dAvatar.x+5-40;
				// Example: avatar y = 375 and effect height 60 give 375 - 60 + 110 = 425.
				pY = avatar.getY() - p.y + 110;
				effect.setScale(1.1f);
				
			}else if (UtilSam.isEffectTarget(effName)){
				pX= avatar.getX()+dAvatar.x+15;
				// Target effects on seat 0 are anchored 10 px above the screen bottom rather than
				// to the avatar.
				pY = GlobalVar.baseGame.getHeight() - p.y-10;
			}else{
				pX= avatar.getX()+dAvatar.x+5;
				pY = avatar.getY() - p.y + 30;				
			}
			
			break;
		case 1:
			if(effName.equals(EFFECT_QUICK_WIN)){
				pX= avatar.getX() - p.x-5+30;
				pY = avatar.getY() + dAvatar.y -110;
				effect.setScale(1.1f);
				
			}else if (UtilSam.isEffectTarget(effName)){
				pX= GlobalVar.baseGame.getWidth()-p.x-45;
				pY = (GlobalVar.baseGame.getHeight()-p.y)/2+40;
			}else{
				pX= avatar.getX() - p.x-5;
				pY = avatar.getY() +dAvatar.y -40;				
			}
			
			break;
		case 2:
			if(effName.equals(EFFECT_QUICK_WIN)){
				pX= avatar.getX() - p.x-5+30;
				pY = avatar.getY() + dAvatar.y -110;
				effect.setScale(1.1f);
				
			}else if (UtilSam.isEffectTarget(effName)){
				pX= avatar.getX()+dAvatar.x+5 - 130;
				pY = 75;
			}else{
				pX= avatar.getX() - p.x-5;
				pY = avatar.getY() + dAvatar.y + 20 - 30 -30;				
			}
			
			break;
		case 3:
			if(effName.equals(EFFECT_QUICK_WIN)){
				pX= avatar.getX() - p.x-5 + 160;
				pY = avatar.getY() + dAvatar.y -110;
				effect.setScale(1.1f);
			}else if (UtilSam.isEffectTarget(effName)){
				pX= 10;
				pY = (GlobalVar.baseGame.getHeight()-p.y)/2 - 120;
			}else{
				pX= avatar.getX()+dAvatar.x+5;
				pY = avatar.getY() + dAvatar.y - 60;				
			}
			break;
		case 4:
			if(effName.equals(EFFECT_QUICK_WIN)){
				pX= avatar.getX() - p.x-5 + 160;
				pY = avatar.getY() + dAvatar.y -110;
				effect.setScale(1.1f);
				
			}else if (UtilSam.isEffectTarget(effName)){
				pX= 0;
				pY = (GlobalVar.baseGame.getHeight()-p.y)/2 +50;
			}else{
				pX= avatar.getX()+dAvatar.x+5;
				pY = avatar.getY() + dAvatar.y - 60;				
			}
			break;
		}
		effect.setPosition(pX, pY);
	}
	
	/**
	 * Computes a per-seat anchor point next to the avatar without moving the effect sprite; float
	 * values are truncated to int, and an index outside 0–4 returns the effect's current position.
	 */
	public Point getPositionEffect(){
		Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
		float pX = (int) effect.getX() ;
		float pY = (int) effect.getY();
		
	    switch (index) {
		case 0:
			pX = avatar.getX()+dAvatar.x+5;
			pY = avatar.getY();			
			break;
		case 1:	
			pX = avatar.getX()  -5;
			pY = avatar.getY() + dAvatar.y - 30;	
			break;
		case 2:
			pX = avatar.getX()  -5-165;
			pY = avatar.getY() + dAvatar.y - 30;	
			break;
		case 3:		
			pX= avatar.getX()+dAvatar.x+5;
			pY = avatar.getY() + dAvatar.y - 15;		
			break;
		case 4:		
			pX= avatar.getX()+dAvatar.x+5;
			pY = avatar.getY() + dAvatar.y - 50;			
			break;
		}
		return new Point((int)pX, (int)pY);
	}
	public void hideEffect(){
		effect.setVisible(false);
	}
	
	/**
	 * @param idList
	 */
	public void receiveCardPlaying(Vector<Integer> idList) {
		cardGroup.receiveCardPlaying(idList);		
	}
	
	public void turnOtherPlayer() {
		// Only clears the cards played this turn in the card group; the avatar and effect are left
		// as they are.
		cardGroup.resetCurrPlaying();
		
	}
	
	public void finishTurn() {
		// A completed seat keeps its effect on screen through finishTurn.
		if(!isComplete){
			hideEffect();
		}
		cardGroup.finishTurn();
		
	}
	
	public void reset() {
		isComplete = false;
		if(cardGroup!= null)
			cardGroup.reset();
		// Needs a non-null player; sets its nc back to 10 on every reset.
		player.nc = 10;
		hideEffect();
	}
	
	public void onDestroy(){	
		// Unregistering first stops onUpdate, which would otherwise use tooltip after it is set to
		// null below.
		HandleTimer.getInstance().removeEventUpdate(this);
		isComplete  = false;
		if(cardGroup != null)
			cardGroup.onDestroy();
		if(avatar != null)
			avatar.onDestroy();
		if(player != null)
		    player.onDestroy();
		if(effect != null)
			effect.onDestroy();
		if(tooltip != null)
			tooltip.onDestroy();
		// After this the view holds no objects, so calling any other method on it fails.
		index = 0;
		cardGroup = null;
		avatar = null;
		player = null;
		effect = null;
		tooltip = null;
		
	}

	@Override
	public void onUpdate() {
		// The tooltip hides on the fourth tick after showMessage; how long that lasts depends on
		// how often HandleTimer calls onUpdate.
		if(isShowMsg){
			countTime ++;
			if(countTime > 3){
				countTime = 0;
				isShowMsg = false;
				tooltip.hideTooltip();
			}
		}
		
	}

	
}
