/*
 * Manages one seat's cards at a card table on an AndEngine scene. It builds Card sprites from
 * integer ids, where -1 means a face-down back, lays them out per seat, animates dealing and plays
 * toward the table center, and for the local player owns the sort, pass and play buttons. Each
 * card moves through status 0 (in hand), 1 (played onto the table) and 2 (finished and hidden),
 * and update() redraws all three groups. Layout values come from initParams for hand and table
 * positions and from initParams2 for another seat's revealed hand, and radPositionCard reads
 * whichever was set last. Play and pass actions go out as SmartFox extension requests through
 * SFSHandler.
 */
package com.dortarex.tlmn.entity;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.logic.Logic;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.UtilTLMN;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

import sfs2x.client.util.ByteArray;

public class CardGroup implements ITouchEvent{
	/**
	 * Scales per card state: own face-up hand, face-down backs and the deal sprite, cards on the
	 * table, and another seat's face-up cards.
	 */
	private static final float SCALE_CARD_FRONTEND = 0.85f;
	private static final float SCALE_CARD_BACKEND  = 1f;
	private static final float SCALE_CARD_PLAYING  = 0.6f;
	private static final float SCALE_CARD_FINISH   = 0.5f;
	
	/**
	 * Holds this seat's cards in every status; hand cards are laid out in list order.
	 */
	public Vector<Card> 		cardList 		    	= new Vector<Card>();
	/**
	 * Hand origin for this seat, set by initParams or initParams2 according to index.
	 */
	private int START_X_NORMAL    					= 0;
	private int START_Y_NORMAL   					= 100;
	/**
	 * Spacing between neighbouring cards, derived from the card tile size; it also bounds the
	 * random jitter and the row spacing on the table.
	 */
	private int DELTA_X          					= 0;
	private int DELTA_Y          					= 0;
	private int ROTATION_ANGLE_GENERAL  			= 0;
	/**
	 * Seat position 0 to 3; any other value leaves the previous start position in place.
	 */
	private int index               				= 0;
	/**
	 * Set to true only in createGroup and back to false only in onDestroy; it gates all button
	 * handling.
	 */
	private boolean isMySelf 						= false;
	/**
	 * Table spot that played cards scatter around, shifted left and up by one DELTA from screen
	 * center.
	 */
	private int centerX                 			= 0;
	private int centerY                 			= 0;
	/**
	 * Position of the first card in the current play row; 0 means no row has been started yet.
	 */
	private int startCurrPlayingX					= 0;
	private int startCurrPlayingY					= 0;
	/**
	 * Number of cards in the current play, used to center its row.
	 */
	private int numCard								= 0;
	private BaseObject btnSort 						= null;
	private BaseObject btnIgnoteTurn 				= null;
	private BaseObject btnPlayCard 					= null;
	private boolean isIncrease 						= false;
	private Text boluot;
	private Text xepbai;
	private Text danh;
	/**
	 * count is the number of deal moves started and count2 the number finished; both restart in
	 * clearMoviewDevideCard.
	 */
	private int count								= 0;
	private int count2								= 0;
	/**
	 * Single face-down sprite reused for every deal step.
	 */
	private Sprite card								= null;
	/**
	 * True between unlockPlaying and lockPlaying; the play button is only positioned in that
	 * window.
	 */
	private boolean isShowBtnPlaying				= false;
	
	/**
	 * Rebuilds the seat from scratch: old cards are destroyed, ids are sorted in place (so the
	 * caller's vector is reordered), and new cards are created and laid out. initParams runs after
	 * isMySelf is decided because seat 0 places the hand differently for the local player.
	 */
	public void createGroup(Vector<Integer> idList, boolean isPlayingMovie){
		destroyCard();
		
		// An empty list or a face-down first id leaves isMySelf unchanged.
		if(idList.size() > 0 && idList.get(0) != -1){
			isMySelf = true;
		}
		
		initParams();
		sortCards(idList);
		for(int i = 0; i < idList.size(); i++){
			createCard(idList.get(i));
		}
		
		update();
		
		if(isMySelf){
			// Buttons survive reset, so a later deal only re-hides the play controls and shows the
			// sort button instead of building them again.
			if(btnSort == null){
				initButtonOwner();
			}else{
				lockPlaying();
				setVisibleBtnSort(true);
			}
			sortCardNormal(); 
		}

		// Cards start hidden and are revealed one by one as the deal animation lands.
		if(isPlayingMovie){
			for(int i = 0; i < cardList.size(); i++){
				cardList.get(i).setVisible(false);
			}
			movieDevideCard();
			return;
		}
	}
	
	/**
	 * Deal animation driven by recursion: each call starts one 0.1 s move of the shared back
	 * sprite from the table center, and that move's finish callback reveals a card and calls this
	 * method again. After 13 moves count is reset and the sprite hidden.
	 */
	private void movieDevideCard(){
		if(card == null){
			card = ResMgr.getInstance().createSprite(null, GlobalVar.baseGame, "tlmn_baiup", centerX, centerY, 1f);
			card.setScale(SCALE_CARD_BACKEND);
			GlobalVar.baseGame.attachSprite(GlobalVar.baseGame.root, card);
			
			Text countText = new Text(
                    0,0,
                    ResMgr.getInstance().getFont(
                    	GlobalVar.baseGame,"aria.ttf",18,Color.WHITE),
                    "13",
                    GlobalVar.baseGame.getVertexBufferObjectManager()
			);
			GlobalVar.baseGame.attachSprite(card, countText);
			// Centers the label roughly over its parent sprite; each button label is placed with
			// the same formula.
			countText.setPosition((card.getWidth()+countText.getWidth()/2)/2 - 1, (card.getHeight()+countText.getHeight()/2)/2 + 2);
			countText.setVisible(true);	
			
		}
		
		if(count < 13){
			int toX = START_X_NORMAL;
			int toY = START_Y_NORMAL;
			// Own cards fly to their already laid-out positions in order; other seats always fly
			// to the seat's hand origin.
			if(isMySelf){
				toX = (int)cardList.get(count).getX();
				toY = (int)cardList.get(count).getY();
			}
			
			MoveModifier move = new MoveModifier(0.1f,centerX, toX, centerY, toY){
				@Override
				protected void onModifierFinished(IEntity pItem) {
					if(isMySelf){
						if(count2 < cardList.size()){
							cardList.get(count2).setVisible(true);	
						}
						
					}else{
						// For other seats every landing reveals the first card only; the rest stay
						// hidden.
						cardList.get(0).setVisible(true);
					}
					
					count2 ++;
					movieDevideCard();
					
					super.onModifierFinished(pItem);
				}
			};
			card.registerEntityModifier(move);
			
			// Incremented after the move is registered, so the recursive call from the callback
			// works on the next step.
			count++;
		}else{
			count = 0;
			card.setVisible(false);
		}
	}
	
	/**
	 * Insertion sort by converted value, ascending and stable because equal values never swap.
	 * Example with converted values 7, 2, 5: i=1 swaps to 2, 7, 5; i=2 swaps 7 and 5 to give 2, 5,
	 * 7, then stops since 2 is not greater than 5.
	 */
	private void sortCards(Vector<Integer> idList){
		if(idList.size() <= 1){
			return;
		}
		
		for(int i = 1; i < idList.size(); i++){
			for(int j = i; j > 0; j--){
				int v1 = convertIndexToValue(idList.get(j-1));
				int v2 = convertIndexToValue(idList.get(j));
				if(v2 < v1){
					int temp = idList.get(j);
					idList.set(j, idList.get(j-1));
					idList.set(j-1, temp);
				}else{
					break;
				}
			}
		}
	}
	
	/**
	 * Replaces another seat's hand with face-up cards: table cards (status 1) are kept, every
	 * other card is destroyed, then the given ids are added locked and stacked by zIndex in order.
	 * They are laid out with the table-scale spacing from initParams2. Does nothing for the own
	 * seat.
	 */
	public void createCardNormal(Vector<Integer> idList){
		if(isMySelf){
			return;
		}
		
		clearMoviewDevideCard();
		
		Vector<Card> cardPlayingList = new Vector<Card>();
		for(int i = 0; i < cardList.size(); i++){
			if(cardList.get(i).status == 1){
				cardPlayingList.add(cardList.get(i));
			}else{
				cardList.get(i).onDestroy();
			}
		}
		cardList = cardPlayingList;
		sortCards(idList);
		initParams2(idList.size());

		for(int i = 0; i < idList.size(); i++){
			createCard(idList.get(i));
			cardList.get(cardList.size()-1).setLock(true);
			cardList.get(cardList.size()-1).setZIndex(i);
		}
		
		// Applies the new zIndex values to drawing order.
		GlobalVar.baseGame.sortChildrenOfRoot();
		showCardNormal(isMySelf);
	}
	
	private int convertIndexToValue(int index){
		return UtilTLMN.convertIndexToValue(index);
	}
	
	public Point getStartPos(){
		return new Point(START_X_NORMAL, START_Y_NORMAL);
	}
	
	/**
	 * Recomputes positions at once; because seat 0 depends on isMySelf, createGroup computes them
	 * again.
	 */
	public void setIndex(int index){
		this.index = index;
		
		initParams();
	}
	
	/**
	 * Builds the three owner buttons from one texture, each with its text label attached as a
	 * child so the label moves with the button. Pass sits just right of screen center and sort
	 * just left, both on the bottom edge. Play starts at the bottom edge, below the visible area,
	 * until refinePositionIgnore moves it. All three report touches back to this object, and the
	 * play controls start hidden.
	 */
	private void initButtonOwner()
	{
		Font pFont = ResMgr.getInstance().getFont(
				GlobalVar.baseGame, "aria.ttf",19, Color.WHITE);
		Point p = ResMgr.getInstance().getDemension("tlmn_button");
		int pY = GlobalVar.baseGame.getHeight() - p.y - 5;
		int pX = GlobalVar.baseGame.getWidth() / 2+5;
		boluot = new Text(pX + 16, pY + 5, pFont, "B" + ("\u1ecf") + " l"
				+ ("\u01b0\u1ee3t"),
				GlobalVar.baseGame.getVertexBufferObjectManager());
		xepbai = new Text(pX + 5, pY + 4, pFont, "S" + ("\u1eaf")
				+ "p x" + ("\u1ebf") + "p",
				GlobalVar.baseGame.getVertexBufferObjectManager());
		danh = new Text(pX, pY, pFont, ("\u0110")
				+ "\u00e1nh b" + ("\u00e0") + "i",
				GlobalVar.baseGame.getVertexBufferObjectManager());
		
		ITextureRegion pSort = ResMgr.getInstance().getTextureRegion(
				GlobalVar.baseGame,	"tlmn_button");
		btnIgnoteTurn = new BaseObject(pX+10, pY, pSort,
				GlobalVar.baseGame.getVertexBufferObjectManager(),true);
		btnIgnoteTurn.className = "effectName";
		GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(
				GlobalVar.baseGame.root, btnIgnoteTurn);
		
		GlobalVar.baseGame.attachSprite(btnIgnoteTurn, boluot);
		boluot.setPosition((btnIgnoteTurn.getWidth()+boluot.getWidth()/2)/2 - 1, 
				(btnIgnoteTurn.getHeight()+boluot.getHeight()/2)/2 + 2);
		boluot.setVisible(true);	
		
		pX = GlobalVar.baseGame.getWidth() / 2 - p.x -5;
		ITextureRegion pIgnore = ResMgr.getInstance()
				.getTextureRegion(GlobalVar.baseGame, "tlmn_button");
		btnSort = new BaseObject(pX, pY, pIgnore,
				GlobalVar.baseGame.getVertexBufferObjectManager(),true);
		btnSort.className = "effectName";
		GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root,
				btnSort);
		
		GlobalVar.baseGame.attachSprite(btnSort, xepbai);
		xepbai.setPosition((btnSort.getWidth()+xepbai.getWidth()/2)/2 - 5, 
				(btnSort.getHeight()+xepbai.getHeight()/2)/2 + 3);
		xepbai.setVisible(true);	
		
		pX = 0;
		pY = GlobalVar.baseGame.getHeight();
		ITextureRegion pPlayCard = ResMgr.getInstance().getTextureRegion(
				GlobalVar.baseGame,	"tlmn_button");
		btnPlayCard = new BaseObject(pX, pY, pPlayCard,
				GlobalVar.baseGame.getVertexBufferObjectManager(),true);
		btnPlayCard.className = "effectName";
		GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(
				GlobalVar.baseGame.root, btnPlayCard);
		
		GlobalVar.baseGame.attachSprite(btnPlayCard, danh);
		danh.setPosition((btnPlayCard.getWidth()+danh.getWidth()/2)/2 - 8, 
				(btnPlayCard.getHeight()+danh.getHeight()/2)/2 + 2);
		danh.setVisible(true);	
		
		btnSort.setIEvent(this);
		btnIgnoteTurn.setIEvent(this);
		btnPlayCard.setIEvent(this);
		
		lockPlaying();
	}
	
	/**
	 * Hides the pass and play buttons and clears their pressed tint, leaving the sort button
	 * alone. It does nothing for other seats, whose buttons are never built.
	 */
	public void lockPlaying(){
		if(isMySelf){
			isShowBtnPlaying =  false;
			btnIgnoteTurn.setVisible(false);
			boluot.setVisible(false);
			btnPlayCard.setVisible(false);
			btnIgnoteTurn.setColor(1,1,1);
			btnPlayCard.setColor(1,1,1);
		}
	}
	
	/**
	 * Pass is offered only when Logic holds a non-empty prevIdList; the play button appears only
	 * if some hand cards are already selected.
	 */
	public void unlockPlaying(){
		if(isMySelf){
			isShowBtnPlaying = true;
			if(Logic.getInstance().prevIdList != null && Logic.getInstance().prevIdList.size() > 0){
				btnIgnoteTurn.setVisible(true);
				boluot.setVisible(true);
			}else{
				btnIgnoteTurn.setVisible(false);
				boluot.setVisible(false);
			}
			
			refinePositionIgnore();
		}
	}
	
	public void setVisibleBtnSort(boolean isVisible){
		if(isMySelf){
			btnSort.setVisible(isVisible);
			xepbai.setVisible(isVisible);
		}
	}
	
	/**
	 * Anchors the play button above the first selected hand card, 35 px plus the button height
	 * above the hand row, or hides it when nothing is selected.
	 */
	private void refinePositionIgnore(){
		if(isShowBtnPlaying){
			Vector<Card> cardList = getCardPlaying();
			if(cardList.size() > 0){
				btnPlayCard.setVisible(true);
				danh.setVisible(true);
				
				Card card = cardList.get(0);
				float pX = card.getX();
				float pY = START_Y_NORMAL - 35 - btnPlayCard.getBgHeight();
				btnPlayCard.setPosition(pX, pY);
			}else{
				btnPlayCard.setVisible(false);
			}
		}
	}
	
	/**
	 * Other seats have no face-up hand cards, so a play is shown by creating new cards straight
	 * onto the table. Resetting startCurrPlayingX makes the first card pick a random anchor, and
	 * the rest line up after it.
	 */
	public void addCardsPlaying(Vector<Integer> idList){
		startCurrPlayingX = 0;
		startCurrPlayingY = 0;
		numCard = idList.size();
		for(int i = 0; i < idList.size(); i++){
			createCard(idList.get(i));
			Card card = cardList.get(cardList.size()-1);
			card.status = 1;
			card.isCurrPlaying = true;
			radPositionCard(card);
		}
		GlobalVar.baseGame.sortChildrenOfRoot();
	}
	
	/**
	 * Cards of the current play keep full color; older table cards are tinted darker.
	 */
	private void colorCardPlaying(){
		for(int i = 0; i < cardList.size(); i++){
			Card card = cardList.get(i);
			if(card.status == 1){
				if(card.isCurrPlaying){
					card.setColor(1, 1, 1);
				}else{
					card.setColor(0.7058824f, 0.7058824f, 0.7058824f);
				}
			}
		}
	}
	
	/**
	 * Takes every card out of the current play, so all table cards turn to the darker tint.
	 */
	public void resetCurrPlaying(){
		for(int i = 0; i < cardList.size(); i++){
			cardList.get(i).isCurrPlaying = false;
		}
		colorCardPlaying();
		GlobalVar.baseGame.sortChildrenOfRoot();
	}
	
	/**
	 * Derives hand spacing and the table center from resource sizes. Example: a card tile 100 px
	 * wide gives DELTA_X = (100 - 30) * 0.85 = 59.5, truncated to 59, so neighbouring cards
	 * overlap.
	 */
	private void initParams(){
		Point dCard = ResMgr.getInstance().getDemension("carddeck_tiled", 4, 13);
		Point dAvatar =  ResMgr.getInstance().getDemension("player_frame");
		DELTA_X = (int)((dCard.x-30)*SCALE_CARD_FRONTEND);
		DELTA_Y = (int)((dCard.y) * SCALE_CARD_FRONTEND); 
		centerX = GlobalVar.baseGame.getWidth()  / 2 - DELTA_X; 
		centerY = GlobalVar.baseGame.getHeight() / 2 - DELTA_Y + 105;
		
		Point demention = ResMgr.getInstance().getDemension("tlmn_baiup");
		
		// Seat 0 is the bottom; the local player's hand starts right of the avatar frame, while
		// another player on seat 0 gets a pile right of center. Seats 1 and 3 sit at the right and
		// left edges, and seat 2 at the top.
		switch(index){
			case 0:{
				ROTATION_ANGLE_GENERAL = 0;
				if(isMySelf){
					START_X_NORMAL = dAvatar.x + 10;
					START_Y_NORMAL = GlobalVar.baseGame.getHeight()-DELTA_Y -5+5;
				}else{
					START_X_NORMAL = GlobalVar.baseGame.getWidth()/2+10;
					START_Y_NORMAL = GlobalVar.baseGame.getHeight()-demention.y-5;	
				}
				
			}
			break;
			case 1:{
				ROTATION_ANGLE_GENERAL = 0;
				START_X_NORMAL = GlobalVar.baseGame.getWidth()-demention.x-(dAvatar.x - demention.x)/2;
				START_Y_NORMAL = (GlobalVar.baseGame.getHeight()-demention.y)/2;
			}
			break;
			case 2:{
				ROTATION_ANGLE_GENERAL = 0;
				START_X_NORMAL = (GlobalVar.baseGame.getWidth()-demention.x)/2+dAvatar.x;
				START_Y_NORMAL = 65;
			}
			break;
			case 3:{
				ROTATION_ANGLE_GENERAL = 0;
				START_X_NORMAL = (dAvatar.x - demention.x)/2 + 5;
				START_Y_NORMAL = (GlobalVar.baseGame.getHeight()-demention.y)/2;
			}
			break;
		}
	}
	
	/**
	 * Spacing for a seat's revealed hand at table scale; seats 0 and 2 center the row
	 * horizontally. Example: screen width 800, DELTA_X 36 and 5 cards give START_X_NORMAL = (800 -
	 * 180) / 2 = 310. Seats 1 and 3 turn cards by 90 and -90 degrees, while seats 0 and 2 keep the
	 * rotation set earlier.
	 */
	private void initParams2(int num){
		Point dCard = ResMgr.getInstance().getDemension("carddeck_tiled", 4, 13);
		Point dAvatar =  ResMgr.getInstance().getDemension("player_frame");
		Point demention = ResMgr.getInstance().getDemension("tlmn_baiup");
		// Overwrites the hand-scale deltas, so later table placement and jitter for this seat use
		// these values.
		DELTA_X = (int)((dCard.x-40)*SCALE_CARD_PLAYING);
		DELTA_Y = (int)((dCard.y) * SCALE_CARD_PLAYING); 
		
		switch(index){
			case 0:{
				START_X_NORMAL = (GlobalVar.baseGame.getWidth()-DELTA_X*num)/2;
				START_Y_NORMAL = GlobalVar.baseGame.getHeight() - DELTA_Y - dAvatar.y  - 5 +5;
			}
			break;
			case 1:{
				ROTATION_ANGLE_GENERAL = 90;
				START_X_NORMAL = GlobalVar.baseGame.getWidth()-dAvatar.x-(dAvatar.x - demention.x)/2;
				START_Y_NORMAL = (GlobalVar.baseGame.getHeight()-demention.y)/2 - dAvatar.y - 5;
			}
			break;
			case 2:{
				START_X_NORMAL = (GlobalVar.baseGame.getWidth()-DELTA_X*num)/2;
				START_Y_NORMAL =  dAvatar.y + 10;
			}
			break;
			case 3:{
				ROTATION_ANGLE_GENERAL = -90;
				START_X_NORMAL = dAvatar.x + 10;
				START_Y_NORMAL = (GlobalVar.baseGame.getHeight()-demention.y)/2 -dAvatar.y-15;
			}
			break;
		}
	}

	/**
	 * Creates the sprite at (-100, -100) until a layout call positions it. Every card is
	 * registered as a touch area, but only the local player's face-up cards get this object as
	 * their event handler.
	 */
	private void createCard(int id){
		ITextureRegion pTextureRegion = getTextureRegion(id);
		Card card = new Card(pTextureRegion, id, -100, -100);
		
		if(id == -1){
			card.setScale(SCALE_CARD_BACKEND);
		}else if(isMySelf){
			card.setScale(SCALE_CARD_FRONTEND);
			card.setEvent(this);
		}else{
			card.setScale(SCALE_CARD_FINISH);
		}
		
		GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root, card);
		cardList.add(card);
	}
	
	/**
	 * Id -1 selects the card back; any other id picks a cell of the 13 by 4 deck sheet.
	 */
	private ITextureRegion getTextureRegion(int id){
		ITextureRegion pTextureRegion = null;
		if(id != -1){
			Point p = getSegmentCardById(id);
			pTextureRegion = ResMgr.getInstance()
					.getTextureRegion(GlobalVar.baseGame, "carddeck_tiled", p.x, p.y,13, 4);
		}else{
			pTextureRegion = ResMgr
					.getInstance().getTextureRegion(GlobalVar.baseGame, "tlmn_baiup");
		}
		
		return pTextureRegion;
	}
	
	/**
	 * Shifts the column by two with wrap-around, so column 5 maps to 7, 11 to 0 and 12 to 1.
	 */
	private Point getSegmentCardById(int id){
		Point p = new Point();
		int column = UtilTLMN.getColumn(id);
		int row = UtilTLMN.getRow(id);
		
		column = column + 2;
		if(column >= 13){
			column -= 13;
		}
		
		p.x = column;
		p.y = row;
		
		return p;
	}
	
	/**
	 * For the own seat, moves matching hand cards to the table instead of creating new ones. Each
	 * id takes the first status 0 card with that id, and ids with no match are skipped. The hand
	 * is then laid out again so the gaps close. Other seats go to addCardsPlaying.
	 */
	public void receiveCardPlaying(Vector<Integer> idList){
		if(isMySelf){
			startCurrPlayingX = 0;
			startCurrPlayingY = 0;
			numCard = idList.size();
			for(int i = 0; i < idList.size(); i++){
				for(int j = 0; j < cardList.size(); j++){
					Card card = cardList.get(j);
					if(card.status == 0 &&
							card.id == idList.get(i)){
						card.status = 1;
						card.isCurrPlaying = true;
						card.nonHighlight();
						radPositionCard(card);
						break;
					}
				}
			}
			
			showCardNormal(isMySelf);
			GlobalVar.baseGame.sortChildrenOfRoot();
		}else{
			addCardsPlaying(idList);
		}
	}
	
	/**
	 * Clears the table: every played card becomes status 2 and is hidden, and hand cards are
	 * untouched.
	 */
	public void finishTurn(){
		for(int i = 0; i < cardList.size(); i++){
			Card card = cardList.get(i);
			if(card.status == 1){
				card.status = 2;
				card.isCurrPlaying = false;
				card.setVisible(false);
			}
		}
	}
	
	/**
	 * Only hand cards count; played or finished cards are ignored even if still flagged as
	 * selected.
	 */
	private Vector<Card> getCardSelected(){
		Vector<Card> selectedList = new Vector<Card>();
		for(int i = 0; i < cardList.size(); i++){
			Card card = cardList.get(i);
			if(card.status == 0 && card.isSelected){
				selectedList.add(card);
			}
		}
		
		return selectedList;
	}
	
	public Vector<Card> getCardPlaying(){
		Vector<Card> cardList = getCardSelected();
		return cardList;
	}
	
	/**
	 * Appends this seat's table cards to the caller's vector rather than returning a new one.
	 */
	public void pushCardPlaying(Vector<Card> cardList){
		for(int i = 0; i < this.cardList.size(); i++){
			if(this.cardList.get(i).status == 1){
				cardList.add(this.cardList.get(i));
			}
		}
	}
	
	/**
	 * Redraws hand, table and finished cards in that order.
	 */
	public void update(){
		showCardNormal(isMySelf);
		showCardPlaying();
		showCardEnd();
	}
	
	private void showCardEnd(){
		for(int i = 0; i < cardList.size(); i++){
			Card card = cardList.get(i);
			if(card.status == 2){
				card.setVisible(false);
			}
		}
	}
	
	/**
	 * Setting numCard to 1 means current-play cards get no centering shift; they line up from the
	 * first card's random spot.
	 */
	private void showCardPlaying(){
		startCurrPlayingX = 0;
		startCurrPlayingY = 0;
		numCard = 1;
		for(int i = 0; i < cardList.size(); i++){
			Card card = cardList.get(i);
			if(card.status == 1){
				radPositionCard(card);
				card.setScale(SCALE_CARD_PLAYING);
			}
		}
		GlobalVar.baseGame.sortChildrenOfRoot();
	}
	
	/**
	 * Picks a table position for one card and tweens it there over 0.5 s. Older-play cards, and
	 * the first card of the current play, get a random point in one of four quadrants within a
	 * third of DELTA_X and DELTA_Y of the center.
	 */
	private void radPositionCard(Card card){
		int x = centerX;
		int y = centerY;
		if(startCurrPlayingX == 0 || !card.isCurrPlaying){
			int rad = (int)(Math.random()*4);
			int div = 3;
			switch(rad){
				case 0:{
					x = (int)(centerX - DELTA_X * Math.random()/div);
					y = (int)(centerY - DELTA_Y * Math.random()/div);
				}
				break;
				case 1:{
					x = (int)(centerX + DELTA_X * Math.random()/div);
					y = (int)(centerY - DELTA_Y * Math.random()/div);
				}
				break;
				case 2:{
					x = (int)(centerX - DELTA_X * Math.random()/div);
					y = (int)(centerY + DELTA_Y * Math.random()/div);
				}
				break;
				case 3:{
					x = (int)(centerX + DELTA_X * Math.random()/div);
					y = (int)(centerY + DELTA_Y * Math.random()/div);
				}
				break;
			}
		}
		
		// Current-play cards form a row: the first is moved left by half the row width and stored
		// as the anchor, and each later one goes DELTA_X further right. Example: numCard 3,
		// DELTA_X 30 and a jittered x of 400 give 370, 400 and 430, all at the first card's y.
		if(card.isCurrPlaying){
			card.setColor(1, 1, 1);
			if(startCurrPlayingX != 0){
				startCurrPlayingX += DELTA_X;
				x = startCurrPlayingX;
				y = startCurrPlayingY;
			}else{
				x = x - (numCard-1)*DELTA_X/2;
				startCurrPlayingX = x;
				startCurrPlayingY = y;
			}
		}else{
			card.setColor(0.7058824f, 0.7058824f, 0.7058824f);
		}
		
		// Table cards shrink and stop reacting to touch.
		if(card.status == 1){
			card.setScale(SCALE_CARD_PLAYING);
			card.removeOnTouch();
		}
		
		// Another seat's cards tween from the first card in the list, since new cards are created
		// off-screen; own cards start from their place in the hand.
		if(!isMySelf){
			int fromX = (int)cardList.get(0).getX();
			int fromY = (int)cardList.get(0).getY();
			EffectMgr.getInstance().tweenLine(
					card, 0.5f, fromX, fromY, x, y);
		}else{
			int fromX = (int)card.getX();
			int fromY = (int)card.getY();
			EffectMgr.getInstance().tweenLine(
					card, 0.5f, fromX, fromY, x, y);
		}
	}
	
	private void showCardNormal(boolean isMySelf){
		if(isMySelf){
			showCardUser();
		}else{
			showCardOther();
		}
	}
	
	/**
	 * Places hand cards left to right. Cards that have left the hand take no slot, so the row
	 * closes up. Selection and highlight are cleared on every redraw.
	 */
	private void showCardUser(){
		int count = 0;
		
		for(int i = 0; i < cardList.size(); i++){
			Card card = cardList.get(i);
			if(card.status == 0){
				card.isSelected = false;
				card.nonHighlight();
				card.setPosition(START_X_NORMAL + DELTA_X*count, START_Y_NORMAL);
				count++;
			}
		}
	}
	
	/**
	 * Seats 0 and 2 lay cards in a row. Seats 1 and 3 stack them in a rotated column and spill
	 * into a second column offset by the card height plus 5 px, to the right for seat 1 and to the
	 * left for seat 3.
	 */
	private void showCardOther(){
		int count = 0;
		float x = START_X_NORMAL;
		float x2 = 0;
		float y2 = 0;
		float y = START_Y_NORMAL;
		Point dAvatar =  ResMgr.getInstance().getDemension("player_frame");
		if(index == 1){
			x2 = x + DELTA_Y + 5;
			y2 = START_Y_NORMAL +
					dAvatar.y;
		}else if(index == 3){
			x2 = x - DELTA_Y - 5;
			y2 = START_Y_NORMAL +
					dAvatar.y;
		}
		
		for(int i = 0; i < cardList.size(); i++){
			Card card = cardList.get(i);
			if(card.status == 0){
				switch(index){
					case 0:
					case 2:{
						card.setPosition(START_X_NORMAL + DELTA_X*count, START_Y_NORMAL);
					}break;
					case 3:{
						card.setRotation(ROTATION_ANGLE_GENERAL);
						// Seat 3 keeps list positions 0 to 8 in the first column and shifts both
						// columns down 30 px. The default branch, used for seat 1, splits at 8.
						// The second column steps by count - 8.
						if(i < 9){
							card.setPosition(x, y+(DELTA_X)*count + 30);
						}else{
							card.setPosition(x2, y2+(DELTA_X)*(count-8) + 30);
						}
					}break;
					default:{
						card.setRotation(ROTATION_ANGLE_GENERAL);
						if(i < 8){
							card.setPosition(x, y+(DELTA_X)*count);
						}else{
							card.setPosition(x2, y2+(DELTA_X)*(count-8));
						}
					}
					break;
				}
				
				card.isSelected = false;
				count++;
			}
		}
	}
	
	/**
	 * Callers reach this only for the own seat, after the buttons exist. It clears all selections
	 * and lays out the hand again, and isIncrease flips on each press.
	 */
	private void sortCardNormal(){
		btnPlayCard.setVisible(false);
		btnSort.setColor(1, 1, 1);
		xepbai.setColor(1, 1, 1);
		isIncrease = !isIncrease;
		for(int i = 0; i < cardList.size(); i++){
			cardList.get(i).isSelected = false;
		}
		showCardNormal(isMySelf);
	}
	
	/**
	 * Pass is sent only while its button is visible, as an extension request with an empty object.
	 */
	private void ignorePlayingCard(){
		if(btnIgnoteTurn.isVisible()){
			btnIgnoteTurn.setColor(1, 1, 1);
			ISFSObject resObj = new SFSObject();
	    	SFSHandler.getInstance().sendExtensionRequest("123", resObj);

			Log.e("check", "click ignore turn");
		}
	}
	
	/**
	 * Gathers the selected hand cards and sends each id as a 16-bit value packed into one byte
	 * array under key "d". Fewer than 8 cards must first pass Logic.checkCanPlayingByCard;
	 * otherwise a toast is shown and nothing is sent. Selections of 8 or more are sent without
	 * that local check.
	 */
	private void playingCard(){
		if(btnPlayCard.isVisible()){
			btnPlayCard.setColor(1, 1, 1);
			Vector<Card> cardsPlaying = new Vector<Card>();
			for(int i = 0; i < cardList.size(); i++){
				Card card = cardList.get(i);
				if(card.status == 0 && card.isSelected){
					cardsPlaying.add(card);
				}
			}
			
			if(cardsPlaying.size() >= 8){
				ISFSObject resObj = new SFSObject();
				ByteArray wrapped = new ByteArray();
				for(int i = 0; i < cardsPlaying.size(); i++){
					short idCard = (short)cardsPlaying.get(i).id;
		    		// A write failure is only printed, and the remaining ids are still written.
		    		try {
						wrapped.writeShort(idCard);
					} catch (SFSException e) {
						e.printStackTrace();
					}
		    	}
		    	resObj.putByteArray("d", wrapped.getBytes());
		    	SFSHandler.getInstance().sendExtensionRequest("121", resObj);
			}else{
				if(Logic.getInstance().checkCanPlayingByCard(cardsPlaying)){
					ISFSObject resObj = new SFSObject();
					ByteArray wrapped = new ByteArray();
					for(int i = 0; i < cardsPlaying.size(); i++){
						short idCard = (short)cardsPlaying.get(i).id;
			    		try {
							wrapped.writeShort(idCard);
						} catch (SFSException e) {
							e.printStackTrace();
						}
			    	}
			    	resObj.putByteArray("d", wrapped.getBytes());
			    	SFSHandler.getInstance().sendExtensionRequest("121", resObj);
				}else{
					GlobalVar.baseGame.showToast("Danh " + "s\u00e1ch qu\u00e2n b\u00e0i g\u1eedi l\u00ean kh\u00f4ng h\u1ee3p l\u1ec7!!!");
				}
			}
		}
	}

	/**
	 * Buttons get a grey pressed tint on touch down, which the action run on touch up clears.
	 */
	@Override
	public void onTouchDown(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(object.equals(btnSort)){
			btnSort.setColor(0.7058824f, 0.7058824f, 0.7058824f);
		}else if(object.equals(btnIgnoteTurn)){
			btnIgnoteTurn.setColor(0.7058824f, 0.7058824f, 0.7058824f);
		}else if(object.equals(btnPlayCard)){
			btnPlayCard.setColor(0.7058824f, 0.7058824f, 0.7058824f);
		}else{
			// For a hand card flagged selected while the play button is hidden, the button is
			// placed and a smart selection is tried. When the touched card is not selected and the
			// button sits at its x, the button is anchored again, since it was above that card.
			if(object instanceof Card){
				Card card = (Card)object;
				if(card.isSelected){
					if(!btnPlayCard.isVisible()){
						refinePositionIgnore();
						playingSmart();
					}
				}
				
				if(!card.isSelected){
					if(btnPlayCard.isVisible()){
						if(card.getX() == btnPlayCard.getX()){
							refinePositionIgnore();
						}
					}
				}
			}
		}
	}

	@Override
	public void onTouchMove(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
	}

	/**
	 * Actions fire on release; card touches are handled only on touch down.
	 */
	@Override
	public void onTouchUp(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(object.equals(btnSort)){
			sortCardNormal();
		}else if(object.equals(btnIgnoteTurn)){
			ignorePlayingCard();
		}else if(object.equals(btnPlayCard)){
			playingCard();
		}
	}

	/**
	 * Runs only when exactly one hand card is selected. Logic suggests a group from all hand cards
	 * around that card, and if the group has at least two cards, move() is called on each member
	 * not yet selected.
	 */
	private void playingSmart(){
		Vector<Card> cardList = getCardSelected();
		if(cardList.size() == 1){
			Card card = cardList.get(0);
			cardList = getCardNormal();
			cardList = Logic.getInstance().getCardPlayingSmart(cardList, card);
			if(cardList.size() >= 2){
				for(int i = 0; i < cardList.size(); i++){
					if(!cardList.get(i).isSelected){
						cardList.get(i).move();
					}
				}
				
			}
		}
	}
	
	private Vector<Card> getCardNormal(){
		Vector<Card> cardNormal = new Vector<Card>();
		for(int i = 0; i < cardList.size(); i++){
			if(cardList.get(i).status == 0){
				cardNormal.add(cardList.get(i));
			}
		}
		return cardNormal;
	}

	/**
	 * Exceptions from removing the sprite are swallowed so the counters are still reset, letting
	 * the next deal start from zero.
	 */
	private void clearMoviewDevideCard(){
		try {
			if(card != null){
				GlobalVar.baseGame.removeSprite(card);
			}
			
		} catch (Exception e) {
			
		}
		card = null;
		count = 0;
		count2 = 0;
	}
	
	/**
	 * The null check covers a group already torn down by onDestroy.
	 */
	private void destroyCard(){
		if(cardList != null){
			for(int i = 0; i < cardList.size(); i++){
				cardList.get(i).onDestroy();
			}
			cardList = new Vector<Card>();
		}
		
		clearMoviewDevideCard();
	}
	
	/**
	 * Clears cards and play state but keeps the buttons for createGroup to reuse; isMySelf and the
	 * seat index are kept.
	 */
	public void reset(){
		destroyCard();
		
		if(btnIgnoteTurn != null)
			btnIgnoteTurn.setVisible(false);
		if(btnPlayCard != null)
			btnPlayCard.setVisible(false);
		if(btnSort != null)
			btnSort.setVisible(false);
		
		clearMoviewDevideCard();
		
		startCurrPlayingX		= 0;
		startCurrPlayingY		= 0;
		numCard					= 0;
		isIncrease 				= false;
	}
	
	/**
	 * Full teardown: cardList is left null, and the buttons are destroyed and nulled, so a later
	 * createGroup for the own seat builds them anew.
	 */
	public void onDestroy(){
		destroyCard();
		
		cardList = null;
		START_X_NORMAL    	= 0;
		START_Y_NORMAL   	= 100;
		DELTA_X          	= 0;
		DELTA_Y          	= 0;
		ROTATION_ANGLE_GENERAL  		= 0;
		index              	= 0;
		isMySelf = false;
		centerX                     = 0;
		centerY                     = 0;
		startCurrPlayingX	= 0;
		startCurrPlayingY	= 0;
		numCard				= 0;
		
		//card
		clearMoviewDevideCard();
		//button
		if(btnSort != null){
			btnSort.onDestroy();
		}
		btnSort = null;
		
		if(btnIgnoteTurn != null){
			btnIgnoteTurn.onDestroy();
		}
		
		btnIgnoteTurn = null;
		
		if(btnPlayCard != null){
			btnPlayCard.onDestroy();
		}
		
		btnPlayCard = null;
		isIncrease 				= false;
	}
}
