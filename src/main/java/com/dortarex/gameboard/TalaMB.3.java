package com.dortarex.gameboard;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.dortarex.gamebai.entity.Watching;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.view.ChatView;
import com.dortarex.gamebai.view.NapChipMainView;
import com.dortarex.tala.customsprite.AvatarSprite;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.LoCardAn;
import com.dortarex.tala.location.LoCardDanh;
import com.dortarex.tala.location.Location;
import com.dortarex.tala.util.SmartSort;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;

public class TalaMB extends SimpleBaseGameActivity implements
		IEventListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

	public static int CAMERA_WIDTH = 0;
	private static int CAMERA_HEIGHT = 0;
	private Camera mCamera;
	private Handler V_Handle;
	private Scene mScene;
	private HUD hud;
	private Text txtTienGa;
	private SmartFox sfsClient;
	private Watching watch;

	private Sprite btnCarddesk;
	private Sprite btnCarddeskBoc;
	private Sprite btnDanh;
	private Sprite btnAn;
	private Sprite btnU;
	private Sprite btnMoiChoiLeft;
	private Sprite btnMoiChoiRight;
	private Sprite btnMoiChoiUp;
	private Sprite btnGui;// GỬi bài
	private Sprite cardBoc;// quân bài được bóc

	private Sprite btnSapXep;

	private ITextureRegion mBtCardDesk;
	private ITextureRegion mBtCardDeskBoc;
	private ITextureRegion mBgButtonChungRegion;
	private ITextureRegion mBgMoiChoiRegion;

	private ITextureRegion mBgCardBocRegion;

	private List<CardSprite> listCards;

	private List<AnimatedSprite> listCardsAni;

	private List<IEntity> allCards;// Su dung de xaos tat ca the bai tren ban co

	private List<AvatarSprite> listAva;

	private boolean checkBai = true;
	private boolean isPlaying = false;

	List<Integer> ListBaiAnAll;
	List<Integer> ListBaiAn;
	public static List<Integer> IdsCardOnHand;
	private List<IEntity> groupPlayer;

	private boolean isLeaveGame = false;

	List<List<Integer>> ListPhomGuiVe;

	private List<IEntity> ranksSprite;

	boolean denVongHa = false;

	private TiledTextureRegion mCardFocusTextureRegion;

	private Font mFontCommon;
	private Text txtCardRemain;
	private int cardRemain;
	boolean checkU = false;
	boolean chauria = false;

	private int lengCard = 28;// Khoảng cách giữa các quân bài
	private boolean checkHa = false;

	private boolean checkMom = false;
	int indexHaPhom = 0;

	private ChatView chatView;

	private boolean checkTai = false;

	List<Player> ListPlayer;

	List<Player> listTemp;

	private NapChipMainView napchipMainView;

	// Danh sach bai an

	private List<Integer> listAn;
	int cong = 0;

	// Font va Text hien thi thong bao

	private Font FontText;
	private boolean isCardTouched = false;
	private boolean isChoiceCard = false;

	private List<Integer> MyPhom1;

	List<Integer> MyPhom1Temp;

	private List<Integer> MyPhom2;

	List<Integer> MyPhom2Temp;

	private List<CardSprite> listCardsPhom1;

	private List<CardSprite> listCardsPhom2;

	List<Integer> idCardOnHandTemp;

	private boolean isChoiceCardPhom = false;

	private List<CardSprite> cardsClicked;
	private int demLuotAn;
	private int userIdChange;
	private int i;
	
	/**
	 * Builds the table buttons and adds them to the HUD or the scene. The action buttons sit 5 px
	 * from the right edge and stack upward from the bottom with 5 px gaps. Sắp xếp uses one button
	 * height plus 5, Đánh and Ăn share two heights plus 10, and Ù and Gửi share three heights plus
	 * 15. With a 480 px camera and a 50 px button this gives y = 425, 370 and 315.
	 */
	private void initButtons() {
		Log.e("initButtons", "initButtons");
		
		// Must run before any sprite is placed, because it receives the camera size taken from the
		// static fields.
		ConfigLocation.init(Location.Player_down, CAMERA_HEIGHT, CAMERA_WIDTH);
		// Button đánh bài
		btnDanh = 	new Sprite(CAMERA_WIDTH-mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- (mBgButtonChungRegion.getHeight() * 2) - 10, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Every button follows the same pattern: it grows on press and runs its action
				// only on release. Returning true consumes every event inside the area, including
				// moves.
				if (pSceneTouchEvent.isActionDown()) {
					System.out.println("click button danh");
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1);
					Danhbai();
				}
				return true;
			}
		};
		// Button ù
		btnU = 	new Sprite(CAMERA_WIDTH- mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- (mBgButtonChungRegion.getHeight() * 3) - 15, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1);
					baoU() ;
				}
				return true;
			}
		};
		// Button gửi bài
		btnGui = 
				new Sprite(CAMERA_WIDTH-mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- (mBgButtonChungRegion.getHeight() * 3) - 15, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1);

					guiBai() ;
				}
				return true;
			}
		};

		// Button ăn
		btnAn = 
				new Sprite(CAMERA_WIDTH- mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- (mBgButtonChungRegion.getHeight() * 2) - 10, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.2f);

				} else if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1);

					onAnRequest() ;
				}
				return true;
			}
		};

		// Button bốc
		btnCarddesk = 
				new Sprite((CAMERA_WIDTH - mBtCardDesk.getWidth()) / 2, (20 + CAMERA_HEIGHT/2-mBtCardDesk.getHeight()), mBtCardDesk
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					Bocbai() ;
				}
				return true;
			}
		};
		
		// The Text is created with room for only two characters, so the remaining-card count must
		// stay below 100.
		txtCardRemain = 
				new Text(0, 0, mFontCommon, ""+cardRemain, 2,
						this.getVertexBufferObjectManager());
		
		// Position is relative to the deck sprite it is attached to, centred horizontally with a 3
		// px left shift and 10 px above its bottom.
		txtCardRemain.setPosition(((mBtCardDesk.getWidth() - txtCardRemain.getWidth()) / 2) - 3, mBtCardDesk.getHeight() - txtCardRemain.getHeight() - 10) ;
		btnCarddesk.attachChild(txtCardRemain) ;
		
		// The text capacity is nine characters.
		txtTienGa = 		
				new Text(100 + 5, 80 + 5, FontText, "",
						9, this.getVertexBufferObjectManager());
		mScene.attachChild(txtTienGa) ;
		
		// Uses the deck region's size for layout but draws mBtCardDeskBoc. The 3 px right and 3 px
		// up shift makes it overlap the deck drawn at the same base position.
		btnCarddeskBoc = 
				new Sprite((CAMERA_WIDTH - mBtCardDesk.getWidth()) / 2 + 3, (CAMERA_HEIGHT/2-mBtCardDesk.getHeight()) + 20 - 3, mBtCardDeskBoc
						.deepCopy(), this.getVertexBufferObjectManager()) ;
		cardBoc = new Sprite((CAMERA_WIDTH - mBgCardBocRegion.getWidth()) / 2, (CAMERA_HEIGHT - mBgCardBocRegion.getHeight()) / 2 + 2, mBgCardBocRegion.deepCopy(), this.getVertexBufferObjectManager()) ;
		
		
		// Sắp xếp bài
		btnSapXep = 
				new Sprite(CAMERA_WIDTH- mBgButtonChungRegion.getWidth() - 5, CAMERA_HEIGHT- mBgButtonChungRegion.getHeight() - 5, mBgButtonChungRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					sapXepBai() ;
				}
				return true;
			}
		};
		
		btnMoiChoiLeft = 
				new Sprite(15, ((CAMERA_HEIGHT - mBgMoiChoiRegion.getWidth()) / 2) - 15, mBgMoiChoiRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					
					GetListCho() ;
				}
				return true;
			}
		};
		
		btnMoiChoiRight = 
				new Sprite(CAMERA_WIDTH - mBgMoiChoiRegion.getWidth() - 10, ((CAMERA_HEIGHT - mBgMoiChoiRegion.getWidth()) / 2) - 15, mBgMoiChoiRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					
					GetListCho() ;
				}
				return true;
			}
		};
		
		btnMoiChoiUp = 
				new Sprite((CAMERA_WIDTH - mBgMoiChoiRegion.getWidth())/ 2, 10, mBgMoiChoiRegion
						.deepCopy(), this.getVertexBufferObjectManager()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					this.setScale(1.2f);
				} else if (pSceneTouchEvent.isActionUp()) {

					this.setScale(1);
					
					GetListCho() ;
				}
				return true;
			}
		};
		
		// Everything starts hidden and is shown again by game state.
		cardBoc.setVisible(false);
		btnAn.setVisible(false);
		btnCarddeskBoc.setVisible(false);
		btnU.setVisible(false);
		btnDanh.setVisible(false);
		btnSapXep.setVisible(false);
		btnGui.setVisible(false);
		btnMoiChoiLeft.setVisible(false) ;
		btnMoiChoiRight.setVisible(false) ;
		btnMoiChoiUp.setVisible(false) ;

		// Buttons on the HUD stay fixed to the camera, while the deck and invite buttons live in
		// the scene.
		hud = new HUD();
		hud.attachChild(btnDanh);
		hud.attachChild(btnGui);
		hud.attachChild(btnAn);
		hud.attachChild(btnU);
		hud.attachChild(btnSapXep);
		

		mCamera.setHUD(hud);

		btnDanh.attachChild(setTextButton("Đánh bài"));
		btnGui.attachChild(setTextButton("Gửi bài"));
		btnAn.attachChild(setTextButton("Ăn"));
		btnU.attachChild(setTextButton("Ù"));
		btnSapXep.attachChild(setTextButton("Sắp xếp"));
		mScene.attachChild(btnCarddesk);
		mScene.attachChild(btnCarddeskBoc);
		mScene.attachChild(cardBoc);
		mScene.attachChild(btnMoiChoiLeft);
		mScene.attachChild(btnMoiChoiRight);
		mScene.attachChild(btnMoiChoiUp);
		
		// Only the deck is registered here. The other buttons ignore touches until they are
		// registered as touch areas.
		mScene.registerTouchArea(btnCarddesk);
		
		// Blend alpha cho button đánh bài
		btnDanh.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
	
		
	}
	
	private void visibleButtonInvite()
	{
		btnMoiChoiLeft.setVisible(true);
		btnMoiChoiRight.setVisible(true);
		btnMoiChoiUp.setVisible(true) ;
		
		// Unregistering first keeps repeated calls from adding the same sprite to the scene's
		// touch list more than once.
		mScene.unregisterTouchArea(btnMoiChoiLeft) ;
		mScene.unregisterTouchArea(btnMoiChoiRight) ;
		mScene.unregisterTouchArea(btnMoiChoiUp) ;
		
		mScene.registerTouchArea(btnMoiChoiLeft) ;
		mScene.registerTouchArea(btnMoiChoiRight) ;
		mScene.registerTouchArea(btnMoiChoiUp) ;	
	}
	
	private void invisibleButtonInvite()
	{
		btnMoiChoiLeft.setVisible(false);
		btnMoiChoiRight.setVisible(false);
		btnMoiChoiUp.setVisible(false) ;
		
		mScene.unregisterTouchArea(btnMoiChoiLeft) ;
		mScene.unregisterTouchArea(btnMoiChoiRight) ;
		mScene.unregisterTouchArea(btnMoiChoiUp) ;
	}

	private void sapXepBai() {
		for (int ix = 0; ix < IdsCardOnHand.size(); ix++) {
		}

		List<Integer> listCardOnhand;
	
			// checkBai flips on every press.
			if (checkBai == true) {
	
				listCardOnhand = SmartSort.sapXepBai(IdsCardOnHand, ListBaiAn, checkHa);
				IdsCardOnHand = listCardOnhand;
				checkBai = false;
			} else {
	
				listCardOnhand= SmartSort.sapXepBai(IdsCardOnHand, ListBaiAn, checkHa);
				IdsCardOnHand = listCardOnhand;
				checkBai = true;
			}
		// Old hand sprites are removed before the sorted hand is rebuilt, so no card is drawn
		// twice.
		removeCards(listCards) ;
		
		int pointX = calPoinXFirt();
		for (int i = 0; i < listCardOnhand.size(); i++) {
		
			int idCard1 = listCardOnhand.get(i);
			// x = pointX - 5 + i * 2 * lengCard. With lengCard 28 each card moves 56 px, so for
			// pointX 100 the cards sit at 95, 151, 207 and so on.
			float xFar = (lengCard) * i * 2 + pointX - 5;
			// The hand row is fixed 123 px above the bottom of the camera.
			float yFar = (CAMERA_HEIGHT) - 123;
		
			CardSprite gara = createCard(idCard1, xFar, yFar);
			
			// Every card whose id appears in ListBaiAn gets the focus animation. An id listed
			// twice attaches two animations.
			for (int j = 0; j < ListBaiAn.size(); j++) {
				if(idCard1 == ListBaiAn.get(j)) {
					float offsetX = -43;
					float offsetY = -43;
					
					createAnimation(gara, offsetX, offsetY);	
				}
			}
			
			gara.setScale(0.8f);
			mScene.registerTouchArea(gara);
			mScene.attachChild(gara);
			listCards.add(gara);
		}
	}

	/**
	 * Each call creates and loads a new 256x256 atlas and font (aria.ttf, 17 px, white). The label
	 * is centred on mBgButtonChungRegion's size, so it only fits buttons built from that region.
	 */
	private Text setTextButton(String txt) {
		FontFactory.setAssetBasePath("font/");
		ITexture mFontNameTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		Font mFont = FontFactory.createFromAsset(this.getFontManager(),
				mFontNameTexture, this.getAssets(), "aria.ttf", 17, true,
				Color.WHITE);
		mFont.load();
		Text txtMessage = 
				new Text(0, 0, mFont, txt, this.getVertexBufferObjectManager());
		
		txtMessage.setPosition((mBgButtonChungRegion.getWidth() - txtMessage.getWidth()) / 2, (mBgButtonChungRegion.getHeight() - txtMessage.getHeight()) / 2);
		
		return txtMessage;
	}
	

	private void createAnimation(Sprite cardAn, float offsetX, float offsetY) {
		AnimatedSprite cardFocus = new AnimatedSprite(offsetX, offsetY, mCardFocusTextureRegion, this.getVertexBufferObjectManager());
		cardFocus.animate(100);
		cardFocus.setScale(1f);
		cardAn.attachChild(cardFocus);
		// This replaces the offsets passed in, so the effect always sits at the card's local
		// origin.
		cardFocus.setPosition(0, 0);
		listCardsAni.add(cardFocus) ;
	}
	
	/**
	 * The offsets are kept here, and the effect is drawn at half size for smaller cards.
	 */
	private void createAnimationSmall(Sprite cardAn, float offsetX, float offsetY) {
		AnimatedSprite cardFocus = new AnimatedSprite(offsetX, offsetY, mCardFocusTextureRegion, this.getVertexBufferObjectManager());
		cardFocus.animate(100);
		cardFocus.setScale(0.5f);
		cardAn.attachChild(cardFocus);
		listCardsAni.add(cardFocus) ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Pass on the activity result to the helper for handling
		if (!NapChipMainView.mHelper.handleActivityResult(requestCode,
				resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the chat view first, then the top-up view, and only then leaves. Any
		// exception, including a null napchipMainView, also ends in back().
		try {
			if (chatView != null) {
				if (chatView.getVisibility() == View.VISIBLE) {
					chatView.setVisibility(View.GONE);
				} else {
					if (napchipMainView.getVisibility() == View.VISIBLE) {
						napchipMainView.setVisibility(View.GONE);
					} else
						back();
				}
			} else
				back();
		} catch (Exception e) {
			back();
		}
	}

	private void leaveTable(boolean SfsDisconnect) {
		try {
			// Listeners are removed before disconnecting, so no server event reaches this activity
			// while it is torn down.
			if (SfsDisconnect == true) {
				sfsClient.removeAllEventListeners();
				sfsClient.disconnect();
				SFSController.setSFSClient();
			}
			watch.setVisible(false);

			// Must be set before resetGame so the deck button is not shown again on the way out.
			isLeaveGame = true;
			resetGame();
			cancelTimeTask();

			SoundManager.playSound(101);

			// The activity finishes before the room list starts.
			finish();

			Intent intent = new Intent(this, ChoiceRoomActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.animation_left_in,
					R.anim.animation_right_out);
		} catch (Exception e) {
			finish();

			Intent intent = new Intent(this, ChoiceRoomActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.animation_left_in,
					R.anim.animation_right_out);
		}

	}

	private void removeCardsAni(List<AnimatedSprite> group) {
		if (group == null)
			return;
		// The engine lock keeps the update thread from touching the scene while sprites are
		// detached.
		Engine.EngineLock engineLock = mEngine.getEngineLock();
		engineLock.lock();
		for (AnimatedSprite g : group) {
			if (g == null)
				return;
			removeSprite(g);
			mScene.unregisterTouchArea(g);
		}
		
		engineLock.unlock();
		
		group.clear();
	}
	
	private void resetGame() {
		// When continuing to play, the deck is shown again for the next round.
		if (isLeaveGame == false) {
			visibleBtnBoc();
		}
		listCardsAni = new ArrayList<AnimatedSprite>();
		// Sprites are removed while the old lists still reference them, and the lists are only
		// replaced further down.
		removeGroup(groupPlayer);
		removeCards(listCards);
		removeGroup(allCards);
		removeRanks();
		removeListenerAva();
		removeListenerAvaAll();
		removeCards(listCardsPhom1);
		removeCards(listCardsPhom2);		
		resetLo();
		onRestartRS();
		isPlaying = false;
		i = 0;
		V_Handle = null;
		cong = 0;
		demLuotAn = 0;
		isCardTouched = false;
		checkU = false;
		checkMom = false;
		checkHa = false;
		isChoiceCard = false;
		isChoiceCardPhom = false;
		checkTai = false;
		removeCardsAni(listCardsAni);
		
		// Hiding a button does not stop touches, so each hidden button is also unregistered.
		btnSapXep.setVisible(false);
		mScene.unregisterTouchArea(btnSapXep);

		ListBaiAn = new ArrayList<Integer>();
		ListBaiAnAll = new ArrayList<Integer>();

		btnDanh.setVisible(false);
		mScene.unregisterTouchArea(btnDanh);
		listAn = new ArrayList<Integer>();

		ranksSprite = new ArrayList<IEntity>();
		cardsClicked = new ArrayList<CardSprite>();

		ListPlayer = new ArrayList<Player>();

		allCards = new ArrayList<IEntity>();
		groupPlayer = new ArrayList<IEntity>();
		listCards = new ArrayList<CardSprite>();
		IdsCardOnHand = new ArrayList<Integer>();

		listAn = new ArrayList<Integer>();
		ListPhomGuiVe = new ArrayList<List<Integer>>();
		MyPhom1 = new ArrayList<Integer>();
		MyPhom2 = new ArrayList<Integer>();
		listCardsPhom1 = new ArrayList<CardSprite>();
		listCardsPhom2 = new ArrayList<CardSprite>();
		MyPhom1Temp = new ArrayList<Integer>();
		MyPhom2Temp = new ArrayList<Integer>();
		idCardOnHandTemp = new ArrayList<Integer>();

		removeListenAva();
		listAva = new ArrayList<AvatarSprite>();
		// These lists are static and shared across the location classes, so they must be reset
		// here or the last round's cards carry over.
		LoCardDanh.lCardDown = new ArrayList<Integer>();
		LoCardDanh.lCardLeft = new ArrayList<Integer>();
		LoCardDanh.lCardRight = new ArrayList<Integer>();
		LoCardDanh.lCardUp = new ArrayList<Integer>();
		LoCardAn.aCardDown = new ArrayList<Integer>();
		LoCardAn.aCardLeft = new ArrayList<Integer>();
		LoCardAn.aCardRight = new ArrayList<Integer>();
		LoCardAn.aCardUp = new ArrayList<Integer>();

		chauria = false;

		denVongHa = false;

		listTemp = new ArrayList<Player>();

		indexHaPhom = 0;

		ListBaiAn = new ArrayList<Integer>();
		
		userIdChange = 0;

		// A failure to hide a button is ignored so the rest of the reset still runs.
		try {
			btnAn.setVisible(false);
		} catch (Exception e) {
		}

		mScene.unregisterTouchArea(btnAn);
		try {
			btnGui.setVisible(false);
		} catch (Exception e) {
		}
		mScene.unregisterTouchArea(btnGui);
		try {
			btnU.setVisible(false);
		} catch (Exception e) {
		}

		mScene.unregisterTouchArea(btnU);

	}
}
