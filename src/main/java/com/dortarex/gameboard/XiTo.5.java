package com.dortarex.gameboard;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.xito.config.Config;
import com.dortarex.xito.sprite.AvatarSprite;
import com.dortarex.xito.sprite.CardSprite;
import com.dortarex.xito.sprite.TienSprite;
import com.dortarex.xito.utils.Const;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import sfs2x.client.util.ByteArray;

public class XiTo extends SimpleBaseGameActivity implements ITouchEvent, ClickDetector.IClickDetectorListener,IOnSceneTouchListener,
IUpdateTime, ISFSEventListener, View.OnTouchListener, View.OnClickListener {
	
	List<Integer> mMyCardId;
	private Scene mScene;
	private SparseArray<ITextureRegion> mCardTotextureRegionMap;
	private List<IEntity> mGroupAvatar;
	private List<IEntity> listCardUp;
	private List<TienSprite> mSpriteMoneys;
	private List<IEntity> listCardUp_Down,listCardUp_left,listCardUp_right,listCardUp_up_left,listCardUp_up_right;
	WeakReference<CardSprite> card;
	boolean meIn=false;
	boolean isPlaying=false;

	int myId;
	
	private List<Player> mPlayers;
	WeakReference<Sprite> sTongTien;

	Text textTongTien;
	Text textTienTheo;
	private List<CardSprite>listCards;
	private NumberFormat nf = new DecimalFormat("#,###,###,###");
	float tongtien=0;
	float tientheo=0;
	double tienTotal = 0;
	List<CardSprite> listCardRemove;
    private Config mConfig;
	
	boolean meIn1=false;
	
	private WeakReference<Sprite> bgChontay;
	
	int kccardUp=22;
	int xComes=20;
	int yComes=20;
	
	List<CardSprite> lc = new ArrayList<CardSprite>();
	
	public static float x_ups = 0;
	public static float y_ups = 0;
	private float x_u1 = 0;
	private float y_u1 = 0;
	Sprite khungden;
	Sprite khungvang;
	Sprite textChontay;

	private void createAE(float pX, float pY, Location location) {
		Log.e(	"check khoi tao",
	"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
		if (listCardUp == null) {
			listCardUp = new ArrayList<IEntity>();
		}
		if (listCardUp_Down == null) {
			listCardUp_Down = new ArrayList<IEntity>();
		}
		if (listCardUp_left == null) {
			listCardUp_left = new ArrayList<IEntity>();
		}
		if (listCardUp_up_left == null) {
			listCardUp_up_left = new ArrayList<IEntity>();
		}
		if (listCardUp_right == null) {
			listCardUp_right = new ArrayList<IEntity>();
		}
		if (listCardUp_up_right == null) {
			listCardUp_up_right = new ArrayList<IEntity>();
		}
		WeakReference<Sprite> cardUp = null;
		if (cardUp == null) {
			cardUp = new WeakReference(ResMgr.getInstance().createSprite(null,
					this, "xito_baiup", pX, pY, 0.69f));
		}
		Point p = ResMgr.getInstance().getDemension("xito_bai_chia");
		// The placeholder moves from near the screen center to pX, pY in 0.25 s, growing from 0.5
		// to its resting scale of 0.69.
		MoveModifier moveAnimation = new MoveModifier(0.25f,
				Const.WIDTH_FIX_Position2 / 2 - p.x / 2 / 2, pX,
				Const.HEIGHT_FIX__Position2 / 2 - p.y / 2 - 100, pY);
		ScaleModifier scaleModifier = new ScaleModifier(0.25f, 0.5f, 0.69f);
		
			cardUp.get().registerEntityModifier(moveAnimation);
			cardUp.get().registerEntityModifier(scaleModifier);
			cardUp.get().setScale(0.69f);
			cardUp.get().setVisible(true);
			// Z-index 10 is the level that revealed seat cards in LatTayRs are placed below (8) or
			// above (12).
			cardUp.get().setZIndex(10);

			mScene.attachChild(cardUp.get());
		listCardUp.add(cardUp.get());
		// remember the face-down card per seat
		if (location == Location.player_down) {
			// removeBaiTay2 and removeGroupCardUp clear these per-seat lists. A location not
			// listed here is added only to listCardUp.
			listCardUp_Down.add(cardUp.get());
		} else if (location == Location.player_up_left) {

			listCardUp_up_left.add(cardUp.get());
		} else if (location == Location.player_left) {

			listCardUp_left.add(cardUp.get());
		} else if (location == Location.player_up_right) {

			listCardUp_up_right.add(cardUp.get());
		} else if (location == Location.player_right) {

			listCardUp_right.add(cardUp.get());
		}
	}

	/**
	 * Shows the card-pick dialog with the cards of c laid in a row 100 px apart, starting at
	 * xComes. xComes is a field and keeps its value across calls.
	 */
	private void initChonTay(List<Integer> c) {
		Point p = ResMgr.getInstance().getDemension("xito_khung_chon_tay");
		if (bgChontay == null) {
			bgChontay = new WeakReference(ResMgr.getInstance().createSprite(this, this,
					"xito_khung_chon_tay",
					Const.WIDTH_FIX_Position2 / 2 - p.x / 2,
					Const.HEIGHT_FIX__Position2 / 2 - p.y / 2, 1.2f));
			 bgChontay.get().setVisible(true);
			 addScene1(bgChontay.get());
		} else {
			bgChontay.get().setVisible(true);
		}
		for (int i = 0; i < c.size(); i++) {
			// Texture map keys are the server card id plus 24. The listener subtracts 24 again so
			// the server gets the raw id back: id 5 uses texture 29 and sends 5.
			final int j = c.get(i) + 24;
			WeakReference<CardSprite> card = new WeakReference(new CardSprite(xComes,
					yComes, mCardTotextureRegionMap.get(j).deepCopy(),
					getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Action down only enlarges the card. The pick is sent and the dialog hidden
					// on action up.
					if (pSceneTouchEvent.isActionDown()) {
						
						this.setScale(1.02f);

					} else if (pSceneTouchEvent.isActionUp()) {
						this.setScale(1f);
						sendChonTay(j - 24);
						Log.e(" Xito thapthanh", "id quan chon tay" + (j - 24));
						bgChontay.get().setVisible(false);
					}
					// Returning true consumes the event so touch areas underneath do not receive
					// it.
					return true;
				}
			});
			card.get().setScale(0.8f);
			addSprite(bgChontay.get(), card.get());
			if (lc == null) {
				lc = new ArrayList<CardSprite>();
			}
			try {
				listCardRemove.add(card.get());
			} catch (Exception e) {
			}

			 xComes += 100 ;
		}
		if (textChontay == null) {
			textChontay = ResMgr.getInstance().createSprite(null, this,
					"chontay_xito", 8, -33, 1f);
			addSprite1(bgChontay.get(), this.textChontay);
		}
        if (khungden == null) {
			khungden = ResMgr.getInstance().createSprite(null, this,
					"xito_khung_den", 16, 5, 1f);
        	addSprite1(bgChontay.get(), this.khungden);  
        }
        
        // khungden sits at z 1 under the timer bar at z 2. A new khungvang is created on every
        // call.
        khungden.setZIndex(1);
        khungvang = ResMgr.getInstance().createSprite(null, this,
				"xito_khung_time_chontay", 16, 5, 1f);
        addSprite1(bgChontay.get(), this.khungvang);
        khungvang.setZIndex(2);
        
		// countdown bar: when it finishes, the pick dialog is closed
		ScaleAtModifier k = new ScaleAtModifier(5f, 1f, 0f, 1f,1f, 5f, 0f){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				bgChontay.get().setVisible(false);
				
				if(lc !=null){

				for (int i = 0; i < lc.size(); i++) {
					bgChontay.get().detachChild(lc.get(i));
				}
				removeCard(lc);
				khungden.setVisible(false);
				khungvang.setVisible(false);

				
				}
			}
		};
		khungvang.registerEntityModifier(k);
	}
	/**
	 * Binding on action down keeps move and up events going to the area that got the down, even
	 * after the finger leaves it.
	 */
	public void addSprite(Sprite parent, Sprite child) {
		parent.attachChild(child);
		 mScene.registerTouchArea(child);
		 mScene.setTouchAreaBindingOnActionDownEnabled(true);
	}
	
	/**
	 * Attaches the child without a touch area, so it takes no input.
	 */
	public void addSprite1(Sprite parent, Sprite child) {
		parent.attachChild(child);
	}
	public void addScene(Sprite child) {
		mScene.attachChild(child);
		mScene.registerTouchArea(child);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
	}
	
	public void addScene1(Sprite child) {
		mScene.attachChild(child);
	}


	public void LatTayRs(ByteArray wrapped) throws SFSException {
        int sfsIdLat = wrapped.readInt();
        // Shifted by 24 into texture-map key space, the same offset applied to mMyCardId below.
        int idCardLat = wrapped.readShort()+24;
              Log.e("sfsIdLat", sfsIdLat+"");
              Log.e("idCardLat", idCardLat+"");
		// Reveal results are only applied while isPlaying is false.
		if (isPlaying == false) {
			for (int i = 0; i < mPlayers.size(); i++) {
					if (mPlayers.get(i).getSfsId() == sfsIdLat) {
						mPlayers.get(i).addCard(sfsIdLat);
						// gộp cược vào giữa bàn
						Point p = ResMgr.getInstance().getDemension(
								"player_frame");
						// Seat slots are 1-based. getIndex() is used when neither meIn1 nor meIn
						// is set, getNewIndex() otherwise. The avatar update below must make the
						// same choice so money sprite and avatar refer to the same seat.
						if(!meIn1 && !meIn){
						if (mSpriteMoneys != null) {
							mSpriteMoneys
									.get(mPlayers.get(i).getIndex() - 1)
									.setMoney(this, mConfig.mCuoc, 10f);
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
									.setVisibleT();
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
									.setVisible(true);
						}
						}else{
							if (mSpriteMoneys != null) {
								mSpriteMoneys
										.get(mPlayers.get(i).getNewIndex() - 1)
										.setMoney(this, mConfig.mCuoc, 10f);
								mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
										.setVisibleT();
								mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
										.setVisible(true);
							}
						}
						// The stake mCuoc moves from this player's balance into the pot total
						// tongtien.
						double tienconlai = mPlayers.get(i).getMoney()
								- mConfig.mCuoc;
						mPlayers.get(i).setMoney(tienconlai);
						// cập nhật lại tiền
						if(!meIn1 && !meIn){
						((AvatarSprite) mGroupAvatar
								.get(mPlayers.get(i).getIndex() - 1))
								.updateMoney(tienconlai);
						}else{
							((AvatarSprite) mGroupAvatar
									.get(mPlayers.get(i).getNewIndex() - 1))
									.updateMoney(tienconlai);
						}
						// dua ra so tien duoc ca cuoc

						tongtien += mConfig.mCuoc;
						// The int cast drops the fraction of the float pot, so 1500.75 becomes
						// 1500.
						tienTotal =  (int)tongtien;

						// hien khung tong tien
						if (sTongTien != null) {
							sTongTien.get().setVisible(true);
							// nf groups thousands, so 1234567 shows as "$1,234,567".
							textTongTien.setText("$" + nf.format(tongtien));
						}
						if (sfsIdLat == myId) {
							mConfig.myMoney=(int) mPlayers.get(i).getMoney();
							PointF poss = GetPointByLocation(Location.player_down);
							float x = poss.x + p.x;
							float y = poss.y;
							// The local seat's face-down placeholders are cleared before the real
							// cards are drawn in their place.
							removeGroupCardUp(listCardUp_Down);

							for (int j=0;j<mMyCardId.size();j++) {
								// The comparison is made in shifted form, so hand ids get the same
								// +24 before the test. The revealed card is skipped here and drawn
								// separately at the kccardUp offset.
								if(mMyCardId.get(j)+24 != idCardLat){
								x = poss.x + p.x;
								y = poss.y;
								card = createCard(mMyCardId.get(j)+24 , x, y);
								// Unrevealed cards of the own hand are tinted gray to set them
								// apart from the revealed one.
								card.get().setColor(0.5f, 0.5f, 0.5f);
							addScene1(card.get());
							if (listCards == null) {
								listCards = new ArrayList<CardSprite>();
							}
							listCards.add(card.get());
						    }
		                   x = poss.x + p.x;
						   y = poss.y; 
						   card = createCard(idCardLat , kccardUp+x+6, y);
							addScene1(card.get());
							if (listCards == null) {
								listCards = new ArrayList<CardSprite>();
							}
							listCards.add(card.get());
						}
						} else {
							final Location lo = mPlayers.get(i).getLocation();
							if(mPlayers.get(i).getSfsId() == sfsIdLat){
								// Removes only the second face-down card of that seat, and only
								// when the seat holds exactly two.
								removeBaiTay2(lo);
							// Sets x_u1 and y_u1, which createCard reads on the next lines.
							Toadobaiup(lo);
							Log.e("idCardLat 111 =",idCardLat+"");
							Log.e("x_u1",x_u1+"");
							Log.e("y_u1" , y_u1+"");
							card = createCard(idCardLat , x_u1, y_u1);
							addScene1(card.get());
							if(lo ==  Location.player_down){
								card.get().setPosition(x_u1, y_u1);
							}

							// Right-hand seats put the card below the z-index 10 placeholders, the
							// others above them. sortChildren is needed because setting z-index
							// alone does not reorder the scene.
							if (lo == Location.player_right
									|| lo == Location.player_up_right) {
								card.get().setZIndex(8);
								mScene.sortChildren();
							} else {
								card.get().setZIndex(12);
								mScene.sortChildren();
							}

							if (listCards == null) {
								listCards = new ArrayList<CardSprite>();
							}
							listCards.add(card.get());
						}
					}
			}
		}
		}
		
	}
	
	private void removeBaiTay2(Location lo) {
		// Index 1 is the later of the two placeholders createAE added for this seat. Other sizes
		// leave the seat untouched.
		if (lo == Location.player_left) {
			if (listCardUp_left != null
					&& listCardUp_left.size() == 2) {
				removeSprite(listCardUp_left.get(1));



			}
		} else if (lo == Location.player_up_left) {
            
			if (listCardUp_up_left != null 
					&& listCardUp_up_left.size() == 2) {
				removeSprite(listCardUp_up_left.get(1));



			}
		} else if (lo == Location.player_up_right) {
			if (listCardUp_up_right != null 
					&& listCardUp_up_right.size() == 2) {
				removeSprite(listCardUp_up_right.get(1));



			}
		}else if (lo == Location.player_right) {
			if (listCardUp_right != null 
					&& listCardUp_right.size() == 2) {
				removeSprite(listCardUp_right.get(1));



			}
		}else if (lo == Location.player_down) {
			if (listCardUp_Down != null 
					&& listCardUp_Down.size() == 2) {
				removeSprite(listCardUp_Down.get(1));
			}
		}
	}

	private void initTongTien() {
		boolean a = false, b= false;

		// The pot frame is created once and stays hidden until LatTayRs adds the first stake.
		if (sTongTien == null) {
			sTongTien = new WeakReference(ResMgr.getInstance().createSprite(this,
					this, "xito_khung_tong_tien", 480, 5, 1.2f));
			addScene1(sTongTien.get());
			sTongTien.get().setVisible(false);
		}
		Text titleTongTien = null;
		if (a == false) {
			 titleTongTien = CreateText(10, 10, "Tổng:");
			titleTongTien.setColor(Color.YELLOW);
			sTongTien.get().attachChild(titleTongTien);
		} 
		if(textTongTien == null){
			textTongTien = CreateText(50, 10, "$ " + nf.format(tongtien));
			textTongTien.setColor(Color.YELLOW);
			sTongTien.get().attachChild(textTongTien);
		}
		Text titleTienTheo = null;
		if (b ==false) {
			 titleTienTheo = CreateText(10, 30,"Theo: ");
			titleTienTheo.setColor(Color.WHITE);
			sTongTien.get().attachChild(titleTienTheo);
		} 
		if(textTienTheo == null){
			textTienTheo = CreateText(50,
					30, "$ " + nf.format(tientheo));
			textTienTheo.setColor(Color.WHITE);
			sTongTien.get().attachChild(textTienTheo);
		}
		titleTongTien.setVisible(true);
		textTongTien.setVisible(true);
		titleTienTheo.setVisible(true);
		textTienTheo.setVisible(true);
	}

	private void Toadobaiup(Location lo) {
		PointF pos = GetPointByLocation(lo);
		Point p = ResMgr.getInstance().getDemension("player_frame");
		// Left seats place the card right of the seat point plus the kccardUp gap. Right seats
		// place it 85 + 35 = 120 px to the left, so pos.x 700 gives x_u1 580.
		if (lo == Location.player_up_left) {
				x_u1 = pos.x + p.x  ;
				y_u1 = pos.y ;
			
			x_u1 = x_u1 + kccardUp;
		} else if (lo == Location.player_up_right) {
			x_u1 =  pos.x - 85;
			y_u1 = pos.y;
			
			x_u1 = x_u1 - 35;
		} else if (lo == Location.player_left) {
			
				x_u1 = pos.x + 85;
				y_u1 = pos.y ;
				x_u1 = x_u1 + kccardUp ;
		} else if (lo == Location.player_right) {
			
				x_u1 =  pos.x - 85;
				y_u1 = pos.y ;
				 x_u1 = x_u1 - 35;
		}else{
			x_u1 = (pos.x + p.x) ;
			y_u1=pos.y ;
			x_u1 = x_u1 + kccardUp;
		}
	}
	private WeakReference<CardSprite> createCard(int idCard, float x_ups, float y_ups) {
		return createCard(idCard, x_ups, y_ups, -1);
	}

	/**
	 * index -1 keeps the sprite's default z-index.
	 */
	private WeakReference<CardSprite> createCard(int idCard, float x_ups, float y_ups, int index) {
		Log.e("idCardvvvvv", idCard+"");
		Log.e("x_upsvvvvv", x_ups+"");
		Log.e("y_upsvvvvv", y_ups+"");
		
		try {
			if (mCardTotextureRegionMap != null) {
				Log.e("TAG", "true");
			} else {
				Log.e("TAG", "false");
			}
		} catch (Exception e) {
			Log.e("TAG", "hiu");
		}
		WeakReference<CardSprite> card = new WeakReference(new CardSprite(x_ups, y_ups,
				mCardTotextureRegionMap.get(idCard).deepCopy(),
				getVertexBufferObjectManager()));

		Point p = ResMgr.getInstance().getDemension("xito_bai_chia");
		
		// The card flies in from above the screen center over 0.5 s, growing from 0.4 to 0.7.
		MoveModifier moveAnimation = new MoveModifier(0.5f,
				Const.WIDTH_FIX_Position2 / 2 - p.x / 2, x_ups,
				Const.HEIGHT_FIX__Position2 / 2 - p.y / 2 - 100, y_ups);
		ScaleModifier scaleModifier = new ScaleModifier(0.5f, 0.4f, 0.7f);
		if (card != null) {
				card.get().registerEntityModifier(scaleModifier);
				card.get().registerEntityModifier(moveAnimation);
			 card.get().setVisible(true);
				card.get().setIdCard(idCard);
				card.get().setScale(0.7f);
				card.get().setLocation(new PointF(x_ups, y_ups));
			card.get().setIdColor(idCard % 4);
			// card rank from the card id, four suits per rank
			int value = (idCard - (idCard % 4)) / 4 + 1;
			if(index != -1){
				card.get().setZIndex(index);
			}
			card.get().setValue(value);
			// If listCardRemove is null the add throws. The exception is swallowed and the card is
			// not tracked.
			try {
				listCardRemove.add(card.get());
			} catch (Exception e) {
			}
		}
		return card;
	}
	
}
