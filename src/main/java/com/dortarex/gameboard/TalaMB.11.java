package com.dortarex.gameboard;
import android.graphics.PointF;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.LoCardDanh;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;
import sfs2x.client.core.IEventListener;
import sfs2x.client.util.ByteArray;

public class TalaMB extends SimpleBaseGameActivity implements IEventListener,
		IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

	public static int CAMERA_WIDTH;
	private static int CAMERA_HEIGHT;
	
	boolean denVongHa = false;
	private Scene mScene;
	private CardSprite pCard ;

	private List<IEntity> allCards;	
	private List<CardSprite> listCards ;
	private List<CardSprite> listCardsPhom1 ;
	private List<CardSprite> listCardsPhom2 ;
	
	private SparseArray<ITextureRegion> mCardTotextureRegionMap;
	private boolean isPlaying = false;
	private int time;
	private int myId;
	boolean chauria = false;
	private Sprite btnCarddesk;
	private Sprite btnCarddeskBoc;
	private Sprite btnSapXep;
	private Sprite btnDanh;
	private Sprite btnU;
	private Sprite btnGui;
	private Sprite btnAn;
	private Sprite btnStart;	

	private int lengCard = 28;		
	
	public static List<Integer> IdsCardOnHand;
	private List<Integer> MyPhom1;
	private List<Integer> MyPhom2;
	
	private boolean checkHa = false;
	private CardSprite cardTouch;
	private boolean isCardTouched = false;
	private boolean isCardMove = false;
	private boolean isChoiceCard = false;
	private boolean isChoiceCardPhom = false;	

	private List<CardSprite> cardsClicked;
	private static List<Player> players;
	
	/** Cai dat cho text so luong bai con lai **/
	private Text txtCardRemain;
	private int cardRemain;
	
	private int uIdDanhBai;	
	private int i;
	
	private void onDanh(ByteArray data) throws SFSException {
		int uId;
		int idCard;
		int turnId;

		uId = data.readInt();
		idCard = data.readShort();
		turnId = data.readInt();

		try {

			// Once the ha round starts the flag stays true. Later flags are still read so that the
			// stream keeps its position.
			if (!denVongHa) {
				denVongHa = data.readBool();
			} else {
				data.readBool();
			}
			Log.e("Vong ha ===== ", "" + denVongHa);
			if (denVongHa) {
				// The ha round gets twice the turn time, so a time of 15 shows 30.
				displayTime(turnId, time * 2);
			} else {
				displayTime(turnId, time);
			}
		} catch (Exception e) {
			if (denVongHa) {
				displayTime(turnId, time * 2);
			} else {
				displayTime(turnId, time);
			}
		}
		
		SoundManager.playSound(2);
		
		uIdDanhBai = uId;
		
		if (turnId == myId && !chauria) {
			// This bool follows the round flag in the payload and is sent only to the player whose
			// turn it is, so it must be read after the flag and only in this branch.
			boolean canEat = data.readBool();
			// Drawing is offered only while the deck still has cards.
			if (cardRemain != 0) {
				btnCarddeskBoc.setVisible(true);
			}

			if (canEat) {
				resetButton();
				btnAn.setVisible(true);
				mScene.registerTouchArea(btnAn);
			} else {
				resetButton();
				btnDanh.setVisible(true);
				btnDanh.setAlpha(1f);
				mScene.registerTouchArea(btnDanh);
			}
		}

		Player player = findPlayerById(uId);
		
		if (player != null) {
			
			ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
					CAMERA_HEIGHT, CAMERA_WIDTH);

			if (uId == myId && !chauria) { // neu la minh danh
				
				cardsClicked.clear();				
				btnGui.setVisible(false);
				mScene.unregisterTouchArea(btnGui);
				
				btnDanh.setAlpha(0.3f);
				mScene.unregisterTouchArea(btnDanh);
				btnU.setVisible(false);
				btnGui.setVisible(false);
				mScene.unregisterTouchArea(btnGui);
				
				// danh cai bai tu ban tay
				pCard = new CardSprite(pConfig.pX_tamCard, pConfig.pY_tamCard, mCardTotextureRegionMap.get(idCard).deepCopy(), this.getVertexBufferObjectManager());
				pCard.setIdCard(idCard);
				pCard.setScale(0.5f);
				
				mScene.attachChild(pCard);
				
				PointF pLocation = LoCardDanh.getPoint(pCard, pConfig.pLocation);
				
				pCard.registerEntityModifier(new MoveModifier(0.2f, pCard.getX(),
						pLocation.x, pCard.getY(), pLocation.y));
				
				mScene.unregisterTouchArea(pCard);
				allCards.add(pCard);
				
				// remove card de ve sau
				for(int k=0;k<IdsCardOnHand.size();k++){
					if(IdsCardOnHand.get(k) == idCard){
						IdsCardOnHand.remove(k);
					}
				}//for remove card
				
					
				removeCards(listCards); // remove card de ve sau
				
				int pointX = calPoinXFirt();	
				for(int i=0;i<IdsCardOnHand.size();i++){
					
					// A null id stops the rebuild and returns, which also skips sorting and the ha
					// button changes below.
					if(IdsCardOnHand.get(i)==null){
						return;
					}
					
					int idCard1 = IdsCardOnHand.get(i);
					
					// Each card is 2 * lengCard = 56 apart, so with pointX = 100 the fourth card
					// (i = 3) lands at x = 263.
					float xFar = pointX + lengCard*i*2-5;
					float yFar = CAMERA_HEIGHT - 123;
					
					CardSprite card = createCard(idCard1, xFar, yFar);					
					card.setScale(0.8f);
					mScene.registerTouchArea(card);
					mScene.attachChild(card);
					listCards.add(card);
	
				}//lay ds card ve		
				
				// In ha mode the hand is left in its current order and not resorted.
				if(!checkHa) {					
					// sap xep bai
					sapXepBai();
				}				
				// xep bai ha
				if(checkHa){
					btnDanh.setAlpha(1f);
					btnDanh.setVisible(false);
					
					btnGui.setVisible(false);
					mScene.unregisterTouchArea(btnGui);
				}
				
			} else {
				
					// tim player roi danh bai den cho card lua, sau do move bai den vi tri ban choi
					pCard = new CardSprite(pConfig.pX_tamCard, pConfig.pY_tamCard, mCardTotextureRegionMap.get(idCard).deepCopy(),
							this.getVertexBufferObjectManager());
					pCard.setIdCard(idCard);
					pCard.setScale(0.5f);
					mScene.attachChild(pCard);
					allCards.add(pCard);
					
					PointF pLocation = LoCardDanh.getPoint(pCard, pConfig.pLocation);
					
					pCard.registerEntityModifier(new MoveModifier(0.2f, pCard.getX(),
							pLocation.x, pCard.getY(), pLocation.y));
			}			
		}
	}
	
	private List<Integer> sapXepBai_so(List<Integer> arrCardId) {
		int location = 100;
		List<Integer> sapXepBaiXong = new ArrayList<Integer>();
		
		// Selection sort that consumes its input: each pass moves the smallest id out of
		// arrCardId, so [7,3,5] returns [3,5,7] and leaves arrCardId empty. An empty input returns
		// an empty list.
		for (int k = arrCardId.size(); k > 0; k--) {
			int minId = arrCardId.get(0);

			for (int i = 0; i < arrCardId.size(); i++) {
				Log.e("i== ", "" + i);
				// Using >= keeps the last position of the minimum. Index 0 always matches, so
				// location is always overwritten before the remove.
				if (minId >= arrCardId.get(i)) {
					minId = arrCardId.get(i);
					location = i;
				}
			}
			
			sapXepBaiXong.add(minId);
			arrCardId.remove(location);
				
		}// end for
		
		return sapXepBaiXong;
	}	
	
	private List<Integer> sapXepBai_chat(List<Integer> arrCardId){
		
		List<Integer> sapXepBaiXong = new ArrayList<Integer>();
		List<Integer> listChat = new ArrayList<Integer>();
		
		// Groups by id % 4 in the order 0 to 3, then ascending within each group. For example,
		// [5,2,8,3] gives [8,5,2,3].
		for(int a=0;a<4;a++)
		{
			for(int i=0;i<arrCardId.size();i++)
			{
				 int IdCard = arrCardId.get(i);
				 int soDu = IdCard%4;
				 if(soDu==a){
					 listChat.add(IdCard);
				 }
			}//for lay list chat trong arrCardId
			
			// sap xep list chat roi them vao sapXepBaiXong
			
			List<Integer> listChat_sapxep = sapXepBai_so(listChat);
			sapXepBaiXong.addAll(listChat_sapxep);
			
		}//for move qua 4 chat
		
		
		return sapXepBaiXong;
	}//end ham sap xep chat
	
	private Player findPlayerById(int idPlayer) {
		// Any exception, including an unset players list, gives null, and onDanh then skips the
		// card animation.
		try {
			for (Player p : players) {
				if (p.getSfsId() == idPlayer) {
					return p;
				}
			}
		} catch (Exception e) {
		}

		return null;
	}
	
	private void displayToast(final String msg)
	{
		// Toast must be shown from the UI thread, so it is posted there.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(TalaMB.this, msg,Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void dealCards(ByteArray data) throws SFSException {
		
		SoundManager.playSound(12);
				
		txtCardRemain.setVisible(true);
		
		invisibleButtonInvite();

		isPlaying = true;

		mScene.unregisterTouchArea(btnStart);
		
		btnCarddesk.setVisible(true);
		// Each unregister before a register keeps a button from being listed twice as a touch
		// area.
		mScene.unregisterTouchArea(btnCarddesk);
		mScene.registerTouchArea(btnCarddesk);
		
		if (!chauria) {
			btnSapXep.setVisible(true);
			mScene.unregisterTouchArea(btnSapXep);
			mScene.registerTouchArea(btnSapXep);
		}
		
		btnStart.setVisible(false);
		mScene.unregisterTouchArea(btnStart);
		removeListenerAva();
		int uidStart = data.readInt();
		
		List<Integer> arrCardID = new ArrayList<Integer>();
		// The payload is the starting player's id followed by one short per card until the end of
		// the buffer.
		while (data.getPosition() < data.getLength()) {
			arrCardID.add((int) data.readShort());
		}
		IdsCardOnHand = arrCardID;

		callHandler(1);
		
		if (uidStart == myId) {
			btnDanh.setVisible(true);
			btnDanh.setAlpha(1f);
		}
		
		btnSapXep.setVisible(true);
		mScene.unregisterTouchArea(btnSapXep);
		mScene.unregisterTouchArea(btnDanh);
		mScene.registerTouchArea(btnSapXep);
		mScene.registerTouchArea(btnDanh);
		
		displayTime(uidStart, time);	
	}
	
	private void callHandler(int hand){
		int what = hand;
		// When no handler is set, the message is silently dropped.
		if(com.dortarex.tala.util.Constant.mHandler_V!=null){
			Message msg = com.dortarex.tala.util.Constant.mHandler_V.obtainMessage(what);
			com.dortarex.tala.util.Constant.mHandler_V.sendMessage(msg);
		}
	}
	
	private void displayCards(int index, int idCard){		

		// Only indexes 0 to 9 are laid out. Each card slides from the first slot to its own slot.
		if(index < 10)
		{
			int pointX = calPoinXFirt();
			float xBase = pointX - 5;
			float yBase = CAMERA_HEIGHT - 123;
			float xFar = xBase + lengCard*2*index;
			float yFar = yBase;
			
			CardSprite card = createCard(idCard, xBase, yBase);
			
			card.setScale(0.8f);
			// location holds the target slot, so moveAllCardsBack returns a dragged card here.
			card.location = new PointF(xFar, yFar);
			mScene.attachChild(card);
			
			MoveModifier moveAnimation = new MoveModifier(0.2f, card.getX(), xFar, card.getY(), yFar, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {

				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
					// Message 1 is sent again when each slide finishes.
					callHandler(1);
				}
			});
			
			card.registerEntityModifier(moveAnimation);	
			listCards.add(card);
			
		}			
	}
	
	private void registerCardsListenner(final CardSprite card){
		mScene.registerTouchArea(card);
	}
	
	// ham thay doi vi tri con bai
	private CardSprite createCard(final int idCard, float x, float y)
	{
		CardSprite card = new CardSprite(x, y, mCardTotextureRegionMap.get(idCard).deepCopy(), this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// With isCardMove set, cards are dragged. Otherwise a touch only records which
				// card was touched.
				if(isCardMove){

					switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							// isChoiceCard lets only one card be dragged at a time until it is
							// released.
							if(!isChoiceCard){
								isChoiceCard = true;
								isTouch = true;
								bringToTop(this, 1);
							}
							break;
						case TouchEvent.ACTION_UP:
							if(isTouch){
								checkCardChange(this);
								isTouch = false;
								
								isChoiceCard = false;
							}					
							break;
						case TouchEvent.ACTION_MOVE:
							if(isTouch){
								// The touch point stays at a fixed offset from the card's corner
								// while dragging.
								setPosition(pSceneTouchEvent.getX() - 47.5f,	pSceneTouchEvent.getY() - 61.5f);
								//Thuc hien kiem tra xem co the di chuyen the khong?
								checkCardCanMove(this);
							}
							break;
						default:
							break;
					}//end switch
					
				}
				else{
					isCardTouched = true;
					cardTouch = this;
				}
				// Returning false lets the touch continue to other touch areas.
				return false;
			}
		};
		
		card.setIdCard(idCard);
		card.location = new PointF(x, y);		
		float scale = 0.8f;
		card.setScale(scale);
		
		return card;
	}	
	
	private CardSprite createCardPhom12(final int idCard, float x, float y, final int index)
	{
		CardSprite card = new CardSprite(x, y, mCardTotextureRegionMap.get(idCard).deepCopy(), this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(isCardMove){
					switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							if(!isChoiceCardPhom){
								 isChoiceCardPhom = true;
								isTouch = true;
								bringToTop(this, 1);
							}
							break;
						case TouchEvent.ACTION_UP:
							if(isTouch){
								Log.e("this.getIndex()", ""+this.getIndex());
								checkCardPhomChange(this, this.getIndex());
								isChoiceCardPhom = false;
								isTouch = false;
								mScene.sortChildren();
								
							}					
							break;
						case TouchEvent.ACTION_MOVE:
							if(isTouch){
								setPosition(pSceneTouchEvent.getX() - 47.5f,	pSceneTouchEvent.getY() - 61.5f);
								//Thuc hien kiem tra xem co the di chuyen the khong?
								checkCardCanMove(this);
							}
							break;
						default:
							break;
					}//end switch
	
				}//end if isCardMove
				
				return false;
			}
		};
		
		card.setIdCard(idCard);
		// index records which group the card belongs to, so a drop can be handled for that group.
		card.setIndex(index);
		card.location = new PointF(x, y);
		
		float scale = 0.8f;
		card.setScale(scale);
		
		return card;
	}	
	

	private void moveAllCardsBack() 
	 {		 
		CardSprite c;
		for (int i = 0; i < listCards.size(); i++) 
		{
			c = listCards.get(i);
			mScene.unregisterTouchArea(c);
			// Z-index i + 20 restores hand order, which stays below the group cards at 1200 and
			// above.
			c.setZIndex(i+20);
			
			MoveModifier moveAnimation = new MoveModifier(0.2f, c.getX(), c.location.x, c.getY(), c.location.y);				
			c.registerEntityModifier(moveAnimation);	
			
			mScene.registerTouchArea(c);	
		}	
		mScene.sortChildren();
	 }
	
	private void checkCardChange(CardSprite card){
		float x1 = card.getX();
		float y1 = card.getY();		
		if(checkHa){						
			// In ha mode a drop in the upper-left quarter joins group 1 and in the upper-right
			// quarter joins group 2. A drop exactly on a midline, or in the lower half, changes
			// nothing here.
			if(y1 < CAMERA_HEIGHT/2 && x1 < CAMERA_WIDTH/2){				
				// them vao phom 1
				themBaiPhom(card.getIdCard(), 1);
			}
			else if(y1 < CAMERA_HEIGHT/2 && x1 > CAMERA_WIDTH/2){
				// them vao phom 2
				themBaiPhom( card.getIdCard(), 2);
			}
		}//end if checkHa

	}//end check card change
	
	// them bai phom
	private void themBaiPhom( int idCard, int index)
	{
		if(index == 1){
			
			MyPhom1.add(idCard);
			
			// dan bai lai tren nay
			if(!checkHa){
				 danBaiChuyenPhom(listCardsPhom1, MyPhom1, 1, true);
			}
			else{				
				danBaiHaPhom(listCardsPhom1, MyPhom1, 1, true);
			}
						
			// xoa bai ben list card
			for(int i=0;i<IdsCardOnHand.size();i++){
				if(IdsCardOnHand.get(i) == idCard){
					IdsCardOnHand.remove(i);
				}
			}
			sapXepCardOnHand(0, IdsCardOnHand);
		}
		else{
			MyPhom2.add(idCard);
			
			// dan bai lai
			if(!checkHa){
				 danBaiChuyenPhom(listCardsPhom2, MyPhom2, 2, true);
			}
			else{
				danBaiHaPhom(listCardsPhom2, MyPhom2, 2, true);
			}			
			// xoa bai ben list card
			for(int i=0;i<IdsCardOnHand.size();i++){
				if(IdsCardOnHand.get(i) == idCard){
					IdsCardOnHand.remove(i);
				}
			}
			sapXepCardOnHand(0, IdsCardOnHand);
		}
		
	}//end them bai
	
	
	// dan bai phom
	private void danBaiChuyenPhom(final List<CardSprite> listCardsPhom, final List<Integer> listPhom, final int index, final boolean show) {

		removeCards(listCardsPhom);
		
		Log.e("list phom :", ""+listPhom);
		
		float xFar, yFar;
		for (int i = 0; i < listPhom.size(); i++) {
			int idCard = listPhom.get(i);
			// cong thuc tinh x1
			xFar = CAMERA_WIDTH / 2 - lengCard*9/2 + i * 280 / listPhom.size(); // tinh toan x1, khoang cach la 280 chia deu
			yFar = CAMERA_HEIGHT / 2 - 123 - 30;
			
			final CardSprite card = createCardPhom12(idCard, xFar, yFar+5, index);			
			card.setScale(0.8f);
			card.setZIndex(1200 + i);
			card.setVisible(true);
			mScene.registerTouchArea(card);
			
			mScene.attachChild(card);
			listCardsPhom.add(card);
			
			mScene.registerTouchArea(card);
			mScene.sortChildren();

		}//for lay list card1
		
	}

	// dan bai phom
	private void danBaiHaPhom(final List<CardSprite> listCardsPhom, final List<Integer> listPhom, final int index, final boolean show) {

		removeCards(listCardsPhom);
		
		Log.e("list phom :", ""+listPhom);
		
		float xFar, yFar;
		for (int i = 0; i < listPhom.size(); i++) {
			int idCard = listPhom.get(i);
			// cong thuc tinh x
			
			if(index == 1){
				// Group 1 starts at CAMERA_WIDTH / 2 - 168 and group 2 at CAMERA_WIDTH / 2 + 20.
				// Each uses 100 px, so three cards sit at offsets 0, 33 and 66.
				xFar = CAMERA_WIDTH / 2 - lengCard*12/2 + i * 100 / MyPhom1.size(); // tinh toan x1, khoang cach la 100 chia deu
			}
			else{
				xFar = CAMERA_WIDTH/2 + 20 + i*100/MyPhom2.size(); // tinh toan x2, khoang cach la 100 chia deu				
			}			
			yFar = CAMERA_HEIGHT / 2 - 123 - 30;
			
			final CardSprite card = createCardPhom12(idCard, xFar, yFar+5, index);			
			card.setScale(0.8f);
			card.setZIndex(1200 + i);
			card.setVisible(true);
			mScene.registerTouchArea(card);
			
			mScene.attachChild(card);
			listCardsPhom.add(card);
			
			mScene.registerTouchArea(card);
			mScene.sortChildren();
		}//for lay list card1
		
	}
	
	private void checkCardPhomChange(CardSprite card, int index){
		card.getX();
		float y1 = card.getY();	
		
		// A group card dropped below mid-screen returns to the hand. Otherwise the whole group
		// slides back to its slots.
		if(y1 > CAMERA_HEIGHT/2){		
			xoaBaiPhom(card.getIdCard(), index);		
		}
		else{
			if(index == 1){
				moveCardPhom1Back();
			}
			else{
				moveCardPhom2Back();
			}
		}//end else		

	}//end check card change
	
	
	private void moveCardPhom1Back() {

		CardSprite c;
		for (int i = 0; i < listCardsPhom1.size(); i++) {
			c = listCardsPhom1.get(i);
			mScene.unregisterTouchArea(c);
			
			c.setZIndex(1200+i);
			
			MoveModifier moveAnimation = new MoveModifier(0.2f, c.getX(), c.location.x, c.getY(), c.location.y);
			c.registerEntityModifier(moveAnimation);
			mScene.registerTouchArea(c);
		}
		mScene.sortChildren();
	}	

	private void moveCardPhom2Back() {

		CardSprite c;
		for (int i = 0; i < listCardsPhom2.size(); i++) {
			c = listCardsPhom2.get(i);
			mScene.unregisterTouchArea(c);
			
			c.setZIndex(1200+i);
			
			MoveModifier moveAnimation = new MoveModifier(0.2f, c.getX(), c.location.x, c.getY(), c.location.y);

			c.registerEntityModifier(moveAnimation);
			
			mScene.registerTouchArea(c);
		}
		mScene.sortChildren();
	}//end move
	
	private void xoaBaiPhom(int idCard, int index)
	{
		
		if(index == 1){
			for(int i=0; i< MyPhom1.size(); i++)
			{
				// Only the first matching id is moved back to the hand, and the method returns
				// after the group is laid out again.
				if(MyPhom1.get(i) == idCard){
					MyPhom1.remove(i);
					
					// dan bai lai
					if(!checkHa){
						danBaiChuyenPhom(listCardsPhom1, MyPhom1, 1, true);
					}
					else{
						danBaiHaPhom(listCardsPhom1, MyPhom1, 1, true);
					}
						
					IdsCardOnHand.add(idCard);
					sapXepCardOnHand(0, IdsCardOnHand);
					return;
				}
			}			
		}
		else if(index == 2){
			for(int i=0; i< MyPhom2.size(); i++)
			{
				if(MyPhom2.get(i) == idCard)
				{
					MyPhom2.remove(i);
					
					if(!checkHa){
						danBaiChuyenPhom(listCardsPhom2, MyPhom2, 2, true);
					}
					else{
						danBaiHaPhom(listCardsPhom2, MyPhom2, 2, true);
					}
						
					IdsCardOnHand.add(idCard);
					sapXepCardOnHand(0, IdsCardOnHand);
					
					return;
				}
			}
		}
		
	}
	

	private void checkCardCanMove(CardSprite card)
	{
		float x1 = card.getX();
		float y1 = card.getY();
		
		// Every tint is cleared first, so at most one card stays darkened.
		for(CardSprite c : listCards)
		{
			c.setColor(1f, 1f, 1f);
		}
		
		// Scanning from the end finds the card drawn last under the dragged card's corner. The
		// break stops after darkening that one card.
		for(int i= listCards.size()-1;i>=0;i--)
		{
			CardSprite c = listCards.get(i);
			if(!c.equals(card) && c.contains(x1, y1))
			{
				c.setColor(0.5f, 0.5f, 0.5f);
				break;
			}				
		}//end for
	}
	
}
