package com.dortarex.gameboard;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.tlmn.utils.UtilImage;
import com.dortarex.xito.config.Config;
import com.dortarex.xito.entity.Description;
import com.dortarex.xito.sprite.CardSprite;
import com.dortarex.xito.sprite.TienSprite;
import com.dortarex.xito.sprite.Watcher;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;
import com.dortarex.xito.view.ToView;
import com.dortarex.xito.view.TongKet;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;
import sfs2x.client.util.ByteArray;

/**
 * Game activity for this table. The shown part turns the end-of-round packet into per-player
 * result labels, money animations and a summary list, and handles the no-raise notice.
 */
public class XiTo extends SimpleBaseGameActivity implements ITouchEvent, ClickDetector.IClickDetectorListener, IOnSceneTouchListener, IUpdateTime, ISFSEventListener, View.OnTouchListener, View.OnClickListener {
	private RelativeLayout relativeLayout;
	private Scene mScene;
	int myId;

	private List<IEntity> listThua;
	private List<Player> mPlayers;

	List<Description> mDescription;

	private Config mConfig;

	WeakReference<CardSprite> card;
	private List<CardSprite> listCards;
	private List<IEntity> listCardUp_Down;
	private List<IEntity> listCardUp_up_left, listCardUp_up_right, listCardUp_left, listCardUp_right;
	private ToView toView = null;
	private TongKet mSummaryView = null;
	double myMoney = 0;
	int sfsid_chuban;// id nguoi chu ban
	private List<TienSprite> mSpriteMoneys;
	private List<Sprite> mGroupAvatarMoichoi;
	private Watcher watcher = null;
	boolean meIn = false;
	boolean isPlaying = false;
	boolean meIn1 = false;
	boolean isTay = false;
	boolean isChuyenTien = false;
	boolean isUserEnd = false;
	boolean isTongKet = false;
	float x_u11 = 0, y_u11 = 0;

	List<IEntity> listKetqua = new ArrayList<IEntity>();
	String textMauBinh = "";

	/**
	 * Reads the end-of-round packet. The fields must be read in exactly the server's write order,
	 * or every later read in the packet is misaligned.
	 */
	public void userDataEndView(ByteArray data) throws SFSException {
		if(watcher != null)watcher.stop();
		isUserEnd = true;
		isTongKet = true;
		if (toView != null && toView.getVisibility() == View.VISIBLE) {
			toView.setVisibility(View.GONE);
		}
		if (!isUserEnd) {
			initPlayerThua();
		}
		mDescription = new ArrayList<Description>();
		Point p = ResMgr.getInstance().getDemension("player_frame");
		// An idNhat of -1 means each player record carries an extra short, read below as indexTay.
		int idNhat = data.readInt();
		short countPlayer = data.readShort();
		Log.e("countPlayer =", "" + countPlayer);

		// Record layout: short (skipped), int sfsId, int (skipped), double money, optional short
		// indexTay, UTF description.
		for (int j = 0; j < countPlayer; j++) {
			data.readShort();
			int mSfsId = data.readInt();
			data.readInt();
			// The money is truncated toward zero. For example, -150.9 becomes -150.
			int mMoney = (int) data.readDouble();
			Log.e("mMoney =", "" + mMoney);
			int indexTay = -1;
			if (idNhat == -1) {
				indexTay = data.readShort();
			}
			Log.e("indexTay =", "" + indexTay);
			String description = data.readUTF();
			Log.e("description =", "" + description);
			String name = null;
			if (indexTay != -1) {
				isTay = true;
				Player player = findPlayerById(mSfsId);
				// The local player's own seat never gets the extra greyed card.
				if (!(player.getSfsId() == myId)) {
					PointF pos = GetPointByLocation(player.getLocation());
					if (player.getLocation() == Location.player_up_left) {
						// p is the player_frame size, so this places the card just past the
						// frame's right edge. For example, pos.x 100 and p.x 120 give x 215.
						x_u11 = pos.x + p.x - 5;
						y_u11 = pos.y;
						removeGroupCardUp(listCardUp_up_left);
					} else if (player.getLocation() == Location.player_up_right) {
						x_u11 = pos.x - 85;
						y_u11 = pos.y;
						removeGroupCardUp(listCardUp_up_right);
					} else if (player.getLocation() == Location.player_left) {
						y_u11 = pos.y;
						x_u11 = pos.x + 80;
						removeGroupCardUp(listCardUp_left);
					} else if (player.getLocation() == Location.player_right) {
						x_u11 = pos.x - 85;
						y_u11 = pos.y;
						removeGroupCardUp(listCardUp_right);
					} else if (player.getLocation() == Location.player_down) {
						x_u11 = pos.x + p.x - 5;
						y_u11 = pos.y;
						removeGroupCardUp(listCardUp_Down);
					}

					if (player.getLocation() == Location.player_left
							|| player.getLocation() == Location.player_up_left
							|| player.getLocation() == Location.player_down) {
						// Left-side seats and the down seat pass -100, and the two right-side
						// seats pass 100. The greyed card is also kept in listCards.
						card = createCard(indexTay + 24, x_u11, y_u11, -100);
						card.get().setColor(0.5f, 0.5f, 0.5f);
						addScene1(card.get());
						mScene.sortChildren();
						if (listCards == null) listCards = new ArrayList<CardSprite>();
						listCards.add(card.get());
					} else {
						if (player.getLocation() == Location.player_right
								|| player.getLocation() == Location.player_up_right) {
							card = createCard(indexTay + 24, x_u11, y_u11,
									100);
							card.get().setColor(0.5f, 0.5f, 0.5f);
							addScene1(card.get());
							mScene.sortChildren();
							if (listCards == null) listCards = new ArrayList<CardSprite>();
							listCards.add(card.get());
						}
					}

					// This only returns while the card field has never been assigned. A card left
					// from an earlier call lets processing continue.
					if (card == null)
						return;
				}
			}

			// a missing money sprite ends the whole result handling
			for (int i = 0; i < mPlayers.size(); i++) {
				Player player = mPlayers.get(i);
				if (meIn || meIn1) {
					// Money sprite slots are 1-based. getNewIndex is used once the local player
					// has a seat (meIn or meIn1), and getIndex otherwise.
					if (mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1) != null) {
						mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).setVisible(false);

					} else
						return;
				} else {
					if (mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1) != null) {
						mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).setVisible(false);

					} else
						return;
				}

				// If no seated player matches mSfsId, name stays null and the Description is
				// stored with a null name.
				if (mSfsId == player.getSfsId()) {
					name = player.getName();
				}
			}
			Description desc = new Description(name, description, mMoney);
			desc.setIdTay(indexTay);
			mDescription.add(desc);
			// Only the table owner hides the invite avatars and unregisters their touch areas.
			// This repeats for every record in the packet.
			if (myId == sfsid_chuban) {
				if (mGroupAvatarMoichoi == null)
					initMoichoi();
				setMoiChoi();
				for (int u = 0; u < mPlayers.size(); u++) {
					mGroupAvatarMoichoi.get(mPlayers.get(u).getNewIndex() - 1).setVisible(false);
					mScene.unregisterTouchArea(mGroupAvatarMoichoi.get(mPlayers.get(u).getNewIndex() - 1));
					mScene.setTouchAreaBindingOnActionDownEnabled(false);
				}
			}
		}
		for (Description desc : mDescription) {
			Player pl = findPlayerByName(desc.getUserName());
			// A money value of exactly zero plays neither sound.
			if (pl.getSfsId() == myId && desc.getMoney() < 0) {
				SoundManager.playSound(6);
				// Flags a money transfer when the balance after this loss drops below five stakes.
				// For example, myMoney 1000, loss -600 and mCuoc 100 give 400 < 500, so the flag
				// is set.
				if (myMoney + desc.getMoney() < 5 * mConfig.mCuoc) {
					Log.e(" Xito thapthanh", "f" + pl.getMoney() + " " + mConfig.mCuoc);
					isChuyenTien = true;
				}
			} else if (pl.getSfsId() == myId && desc.getMoney() > 0) {
				SoundManager.playSound(5);
				Log.e(" Xito thapthanh", "tien ket thuc van choi cua minh " + desc.getMoney());
			}
			// The result label is chosen from the first three characters only. A description of
			// three characters or fewer, or one with an unknown prefix, falls back to "Thua".
			if (desc.getDesc() != null && desc.getDesc().length() > 3) {
				String kq = desc.getDesc().substring(0, 3);
				if (kq.equals("Dác")) {
					textMauBinh = "Dách";
				} else if (kq.equals("Mậu")) {
					textMauBinh = "Mậu thầu";
				} else if (kq.equals("Xám")) {
					textMauBinh = "Xám chi";
				} else if (kq.equals("Tứ ")) {
					textMauBinh = "Tứ quý";
				} else if (kq.equals("Cù ")) {
					textMauBinh = "Cù lũ";
				} else if (kq.equals("Sản")) {
					textMauBinh = "Sảnh";
				} else if (kq.equals("Thù")) {
					// Splits on single spaces. Two words and three words each map to their own
					// label, and any other word count maps to "Thùng".
					String[] ar = desc.getDesc().split("[ ]");
					if (ar.length == 2) {
						textMauBinh = "Thùng phá sảnh";
					} else if (ar.length == 3) {
						textMauBinh = "Thùng phá sảnh thượng";
					} else
						textMauBinh = "Thùng";
				} else if (kq.equals("Thú")) {
					textMauBinh = "Thú";
				} else if (kq.equals("Bỏ ")) {
					textMauBinh = "Bỏ cuộc";
				} else if (kq.equals("Thắ")) {
					textMauBinh = "Thắng";
				} else textMauBinh = "Thua";
			} else textMauBinh = "Thua";
			Log.e(" Xito thapthanh", "ket qua "+textMauBinh);
			displayKq(pl.getSfsId(), textMauBinh, pl.getUtype());
			initTien();
			// Winners get a rotating effect, a text sprite and an amount. Losers get only the
			// amount plus their seat's listThua marker.
			if (desc.isStatus()) {
				final WeakReference<Sprite> sThang = new WeakReference<Sprite>(ResMgr.getInstance().createSprite(null, this, "xito_thang_effect", 0, 0, 1.0f));
				LoopEntityModifier EntityModifier = new LoopEntityModifier(new RotationModifier(2, 0, 360));
				sThang.get().registerEntityModifier(EntityModifier);
				mScene.attachChild(sThang.get());
				// Z order: effect 121, text 122, amount 130. sortChildren must follow setZIndex,
				// or the new order is not applied to drawing.
				sThang.get().setZIndex(121);
				sThang.get().setVisible(true);
				WeakReference<Sprite> txtThang = new WeakReference<Sprite>(ResMgr.getInstance().createSprite(null, this, "xito_thang", 0, 0, 1.0f));
				mScene.attachChild(txtThang.get());
				txtThang.get().setZIndex(122);
				mScene.sortChildren();
				final WeakReference<Sprite> sTien = new WeakReference<Sprite>(ResMgr.getInstance().createSpriteEmpty(this));
				UtilImage.convertNumberToSprite(this, sTien.get(), (int)desc.getMoney());
				sTien.get().setScale(0.65f);
				addScene1(sTien.get());
				sTien.get().setZIndex(130);
				mScene.sortChildren();
				// The amount is hidden after 2 seconds. Meanwhile the 1.5 second move lifts it 20
				// pixels.
				DelayModifier dMod = new DelayModifier(2);
				dMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,
												   IEntity arg1) {
						sTien.get().setVisible(false);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,
												  IEntity arg1) {
					}
				});
				sTien.get().registerEntityModifier(dMod);
				Location lo = pl.getLocation();
				PointF pos = GetPointByLocation(lo);
				if (lo == Location.player_up_left) {
					sThang.get().setPosition(pos.x + p.x + 15, pos.y - 40);
					txtThang.get().setPosition(pos.x + p.x + 55, pos.y + 35);
					moveTien(pos.x + 25, pos.y + 10);
					sTien.get().setPosition(pos.x + 230, pos.y + 30);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 250, pos.x + 250, pos.y, pos.y - 20);
					sTien.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_up_right) {
					sThang.get().setPosition(pos.x - 175, pos.y - 35);
					txtThang.get().setPosition(pos.x - 130, pos.y + 35);
					moveTien(pos.x - 55, pos.y + 15);
					sTien.get().setPosition(pos.x - 250, pos.y + 15);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x - 270, pos.x - 270, pos.y + 15, pos.y - 5);
					sTien.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_left) {
					sThang.get().setPosition(pos.x + 25, pos.y - 35);
					txtThang.get().setPosition(pos.x + 85, pos.y + 30);
					moveTien(pos.x + 20, pos.y + 10);
					sTien.get().setPosition(pos.x + 230, pos.y + 10);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 250, pos.x + 250, pos.y, pos.y - 20);
					sTien.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_right) {
					sThang.get().setPosition(pos.x - 170, pos.y - 35);
					txtThang.get().setPosition(pos.x - 130, pos.y + 35);
					moveTien(pos.x - 80, pos.y + 15);
					sTien.get().setPosition(pos.x - 250, pos.y + 10);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x - 270, pos.x - 270, pos.y + 15, pos.y - 5);
					sTien.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_down) {
					sThang.get().setPosition(pos.x + p.x, pos.y - 30);
					txtThang.get().setPosition(pos.x + p.x + 40, pos.y + 40);
					moveTien(pos.x + 20, pos.y + 20);
					sTien.get().setPosition(pos.x + 125, pos.y - 50);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 145, pos.x + 145, pos.y - 50, pos.y - 70);
					sTien.get().registerEntityModifier(moveAnimation);
				}
				// The sprites are kept in listKetqua so they stay reachable after this method
				// returns.
				listKetqua.add(sThang.get());
				listKetqua.add(txtThang.get());
				listKetqua.add(sTien.get());
			} else {
				Location lo = pl.getLocation();
				final WeakReference<Sprite> sTiens = new WeakReference<Sprite>(ResMgr.getInstance().createSpriteEmpty(this));
				UtilImage.convertNumberToSprite(this, sTiens.get(), (int)desc.getMoney());
				sTiens.get().setScale(0.7f);
				addScene1(sTiens.get());
				sTiens.get().setZIndex(130);
				mScene.sortChildren();
				DelayModifier dMod = new DelayModifier(2);
				dMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0,
												   IEntity arg1) {
						sTiens.get().setVisible(false);
					}
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0,
												  IEntity arg1) {
					}
				});
				sTiens.get().registerEntityModifier(dMod);
				PointF pos = GetPointByLocation(lo);
				if (lo == Location.player_up_left) {
					// listThua slots by seat: up_left 0, left 1, down 2, right 3, up_right 4.
					if(listThua != null)listThua.get(0).setVisible(true);
					sTiens.get().setPosition(pos.x + 250, pos.y);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 250, pos.x + 250, pos.y, pos.y - 20);
					sTiens.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_up_right) {
					if(listThua != null)listThua.get(4).setVisible(true);
					sTiens.get().setPosition(pos.x - 270, pos.y);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x - 270, pos.x - 270, pos.y + 15, pos.y - 5);
					sTiens.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_left) {
					if(listThua != null)listThua.get(1).setVisible(true);
					sTiens.get().setPosition(pos.x + 250, pos.y);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 250, pos.x + 250, pos.y, pos.y - 20);
					sTiens.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_right) {
					if(listThua != null)listThua.get(3).setVisible(true);
					sTiens.get().setPosition(pos.x - 270, pos.y);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x - 270, pos.x - 270, pos.y + 15, pos.y - 5);
					sTiens.get().registerEntityModifier(moveAnimation);
				} else if (lo == Location.player_down) {
					if(listThua != null)listThua.get(2).setVisible(true);
					sTiens.get().setPosition(pos.x + 145, pos.y - 50);
					MoveModifier moveAnimation = new MoveModifier(1.5f, pos.x + 145, pos.x + 145, pos.y - 50, pos.y - 70);
					sTiens.get().registerEntityModifier(moveAnimation);
				}
				listKetqua.add(sTiens.get());
			}

		}

		// Fires once, 5 seconds after the results are drawn. The ticks every second do nothing.
		// The transfer dialog opens only if a qualifying loss set isChuyenTien.
		CountDownTimer cout = new CountDownTimer(5000, 1000) {

			@Override
			public void onFinish() {
				if (isChuyenTien) {
					showChuyentien(false);
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		};
		cout.start();
	}

	/**
	 * Views may only be touched on the UI thread, so all work is posted there. The summary view is
	 * created once, hidden and attached, then reused on later calls.
	 */
	private void displayTongKet(final List<Description> ranks) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSummaryView == null) {
					mSummaryView = new TongKet(getApplicationContext());
					TabletHelper.reMargin(XiTo.this,
							mSummaryView, false);
					mSummaryView.setVisibility(View.GONE);
					mSummaryView.bringToFront();
					relativeLayout.addView(mSummaryView, createAdViewLayoutParams());
				}
				if (mSummaryView == null) Log.e(" Xito thapthanh","cai view bi null me roi");
				if (mSummaryView.getBtnLeave() == null) Log.e(" Xito thapthanh", "cai button bi null me roi");
				// The leave button toggles the summary on ACTION_UP. It returns true for every
				// event, so all touches on the button are consumed here.
				mSummaryView.getBtnLeave().setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()){
							case MotionEvent.ACTION_UP:
								if(mSummaryView.getVisibility() == View.VISIBLE){
									mSummaryView.setVisibility(View.GONE);
								}
								else mSummaryView.setVisibility(View.VISIBLE);
						}
						return true;
					}});
				mSummaryView.showDescs(ranks, myId);
				mSummaryView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Matches names case-insensitively and returns the first match. Returns null when no player
	 * has that name.
	 */
	private Player findPlayerByName(String uName) {
		Player player = null;
		for (int i = 0; i < mPlayers.size(); i++) {
			if (mPlayers.get(i).getName().equalsIgnoreCase(uName)) {
				player = mPlayers.get(i);
				break;
			}
		}
		return player;
	}

	/**
	 * A player declined to raise. The label is shown for any player. The raise panel is hidden
	 * only when it is visible, no round is in progress, and the id is the local player's.
	 */
	public void KhongToRs(ByteArray data) throws SFSException {
		int idKhongTo = data.readInt();
		displayTo(idKhongTo, "Không tố");
		if(!isPlaying && idKhongTo == myId &&  toView != null && toView.getVisibility() == View.VISIBLE){
			toView.setVisibility(View.GONE);
		}
	}
}
