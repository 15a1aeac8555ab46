package com.dortarex.gameboard;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.xito.config.Config;
import com.dortarex.xito.sprite.AvatarSprite;
import com.dortarex.xito.sprite.TienSprite;
import com.dortarex.xito.sprite.Watcher;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;
import com.dortarex.xito.view.ToView;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import sfs2x.client.util.ByteArray;

public class XiTo extends SimpleBaseGameActivity implements ITouchEvent,
		ClickDetector.IClickDetectorListener, IOnSceneTouchListener,
		IUpdateTime, ISFSEventListener, View.OnTouchListener, View.OnClickListener {

	public static int CAMERA_WIDTH;
	private Config mConfig;
	private WeakReference<Sprite> sHieuung_bobai;

	private List<IEntity> mGroupAvatar;

	private List<Player> mPlayers;
	private List<IEntity> listUpBo;
	private List<TienSprite> mSpriteMoneys;

	private ToView toView = null;

	double myMoney = 0;
	/**
	 * Groups digits with commas and prints no fraction digits.
	 */
	private NumberFormat nf = new DecimalFormat("#,###,###,###");

	Text textTongTien, textTienTheo;

	private Watcher watcher = null;
	boolean meIn = false;
	boolean isPlaying = false;
	boolean meIn1 = false;
	public int zIndex = 5;

	int myId;

	float tientheo = 0;
	int tienTongTo = 0, tienMinhTo = 0;
	double tienTotal = 0, tienMinhTheo1 = 0;

	int tienMinhTheo = 0;
	boolean isUpBo = false;

	List<IEntity> listKetqua = new ArrayList<IEntity>();

	// *********** Server to ****************************************/
	public void ToBaiRs(ByteArray receivedData) throws SFSException {
		try {
			// Fields are read in the order the payload is written: int uid, double raise, double
			// remaining money, int next turn, double table total, double call part.
			int uidTo = receivedData.readInt();
			double tienTo = receivedData.readDouble();
			double tienGame = receivedData.readDouble();
			int nextTurn = receivedData.readInt();
			tienTotal = receivedData.readDouble();
			double moneyTheo = receivedData.readDouble();
			Log.e("xi to ", " tien to " + tienTo);

			tientheo = (float) (tientheo + tienTo);
			if (textTienTheo != null)
				textTienTheo.setText("" + nf.format(tientheo));

			// The cast to int drops any fraction of each raise before it is added.
			tienTongTo = (int) (tienTongTo + tienTo);
			if (isPlaying == false) {
				// A raise that leaves the player with no money is announced as all-in.
				if (tienGame > 0)
					displayTo(uidTo, "Tăng tố");
				else
					displayTo(uidTo, "Tố tất cả");

				if (uidTo == myId) {
					tienMinhTo = (int) (tienMinhTo + tienTo);

				}
				for (int i = 0; i < mPlayers.size(); i++) {
					if (uidTo == myId) {
						mConfig.myMoney = tienGame;
					}

					if (nextTurn == mPlayers.get(i).getSfsId()) {
						PointF p = GetPointByLocation(mPlayers.get(i).getLocation());
						if (watcher == null)
							return;
						watcher.setPosition(p.x - 4, p.y - 4);
						watcher.setCountTime(mConfig.mTime);

					}
					if (uidTo == mPlayers.get(i).getSfsId()) {
						mPlayers.get(i).setMoney(tienGame);
						// With meIn or meIn1 set, seats are looked up by getNewIndex, otherwise by
						// getIndex. Both are 1-based, hence the -1.
						if (meIn == true || meIn1 == true)
							((AvatarSprite) mGroupAvatar.get(mPlayers.get(i).getNewIndex() - 1))
									.updateMoney(tienGame);
						else
							((AvatarSprite) mGroupAvatar.get(mPlayers.get(i).getIndex() - 1))
									.updateMoney(tienGame);

						if (meIn == true || meIn1 == true) {
							mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).setVisibleT();
							// A raise adds both its call part and its raise part to the chips
							// shown in front of the seat.
							mPlayers.get(i).setMoneyPayCrad(mPlayers.get(i).getMoneyPayCrad() + tienTo + moneyTheo);
							mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
									.setMoney(this, mPlayers.get(i).getMoneyPayCrad(), 10);
						} else {
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).setVisibleT();
							mPlayers.get(i).setMoneyPayCrad(mPlayers.get(i).getMoneyPayCrad() + tienTo + moneyTheo);
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
									.setMoney(this, mPlayers.get(i).getMoneyPayCrad(), 10);
						}

						mPlayers.get(i).setMoney(tienGame);

					}
				}
				if (nextTurn == myId) {
					// toView is an Android View, so it is changed only inside runOnUiThread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							textTongTien.setText("$ " + nf.format(tienTotal));
							runOnUiThread(toViewRunable);

							Log.e(" Xito thapthanh", "tong to: " + tienTongTo + " tien minh bo vao " + tienMinhTheo1);
							Log.e(" Xito thapthanh", "tien can theo: " + (tienTongTo - tienMinhTheo1)
									+ " tien minh co " + mConfig.myMoney);
							// The amount to call is all raises so far minus what this player has
							// already called. For example, raises of 5,000 with 2,000 already
							// called leave 3,000 to call; with 2,500 in hand the player can only
							// call, so raising is disabled.
							if (tienTongTo - tienMinhTheo1 >= mConfig.myMoney) {
								// Not enough money to raise: only following is possible
								toView.ShowTheoBai(mConfig.myMoney);
								toView.getTextViewTo().setEnabled(false);

							} else if (tienTongTo - tienMinhTheo1 + mConfig.mCuoc <= mConfig.myMoney) {
								toView.showChuyenGold1(mConfig.mCuoc, mConfig.myMoney,
										(tienTongTo - tienMinhTheo1 + mConfig.mCuoc));
								toView.ShowTheoBai(tienTongTo - tienMinhTheo1);
								// Short form of the raise amount: billions, millions or thousands
								if ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) >= 1000000000) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) / 1000000000.0))
											+ "B");
								} else if ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) >= 1000000) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) / 1000000.0))
											+ "M");
								} else if (((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) / 10000.0) >= 10) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) ((tienTongTo - tienMinhTheo1 + mConfig.mCuoc) / 1000.0))
											+ "K");
								} else {
									toView.getTextViewTo()
											.setText("Tố " + nf.format(tienTongTo - tienMinhTheo1 + mConfig.mCuoc));
								}
								toView.setFix(tienTongTo - tienMinhTheo1 + mConfig.mCuoc);
								toView.setFixMIn(tienTongTo - tienMinhTheo1 + mConfig.mCuoc);
								toView.getTextViewTo().setEnabled(true);

							} else {
								// Raise is capped at all the player's money
								toView.showChuyenGold1(mConfig.mCuoc, mConfig.myMoney, mConfig.myMoney);
								toView.ShowTheoBai(tienTongTo - tienMinhTheo1);
								toView.getTextViewTo().setText("Tố " + nf.format(mConfig.myMoney));
								if (mConfig.myMoney >= 1000000000) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) (mConfig.myMoney / 1000000000.0)) + "B");
								} else if (mConfig.myMoney >= 1000000) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) (mConfig.myMoney / 1000000.0)) + "M");
								} else if ((((mConfig.myMoney) / 10000.0) >= 10)) {
									toView.getTextViewTo().setText("Tố "
											+ nf.format((float) (mConfig.myMoney / 1000.0)) + "K");
								} else {
									toView.getTextViewTo().setText("Tố " + nf.format(mConfig.myMoney));
								}
								toView.setFix(mConfig.myMoney);
								toView.setFixMIn(mConfig.myMoney);
								toView.getTextViewTo().setEnabled(true);
							}
							toView.getTextViewTheo().setEnabled(true);
							toView.getImageViewUpBo().setEnabled(true);
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (textTongTien != null)
								textTongTien.setText("$ " + nf.format(tienTotal));
						}
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void TheoBaiRs(ByteArray receivedData) throws SFSException {
		try {
			int uidTheo = receivedData.readInt();
			// The payload is int uid, then three doubles: the call amount, the remaining money and
			// the table total. All three are truncated to whole units.
			int tienTheo = (int) receivedData.readDouble();
			int tienGame = (int) receivedData.readDouble();
			tienTotal = (int) receivedData.readDouble();

			tientheo += tienTheo;
			if (textTienTheo != null)
				textTienTheo.setText("" + nf.format(tientheo));
			if (isPlaying == false) {
				if (uidTheo == myId) {
					mConfig.myMoney = tienGame;
					// tienMinhTheo1 feeds the amount-to-call check in ToBaiRs, so only this
					// player's own calls add to it.
					tienMinhTheo += tienTheo;
					tienMinhTheo1 += tienTheo;
				}
				for (int i = 0; i < mPlayers.size(); i++) {
					if (mPlayers.get(i).getSfsId() == uidTheo) {
						mPlayers.get(i).setMoney(tienGame);
						if (meIn == true || meIn1 == true)
							((AvatarSprite) mGroupAvatar.get(mPlayers.get(i).getNewIndex() - 1))
									.updateMoney(tienGame);
						else
							((AvatarSprite) mGroupAvatar.get(mPlayers.get(i).getIndex() - 1))
									.updateMoney(tienGame);
						if (textTongTien == null)
							return;
						if (watcher != null)
							watcher.stop();
						PointF p = GetPointByLocation(mPlayers.get(i).getLocation());
						if (watcher != null) {
							watcher.setPosition(p.x - 4, p.y - 4);
							watcher.setCountTime(mConfig.mTime);
						}
						textTongTien.setText("$ " + nf.format(tienTotal));

						if (meIn == true || meIn1 == true) {
							mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).setVisibleT();
							mPlayers.get(i).setMoneyPayCrad(mPlayers.get(i).getMoneyPayCrad() + tienTheo);
							mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
									.setMoney(this, mPlayers.get(i).getMoneyPayCrad(), 10);
						} else {
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).setVisibleT();
							mPlayers.get(i).setMoneyPayCrad(mPlayers.get(i).getMoneyPayCrad() + tienTheo);
							mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
									.setMoney(this, mPlayers.get(i).getMoneyPayCrad(), 10);
						}

						displayTo(uidTheo, "Theo bài");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Position of the status label next to the player's frame at the given seat
	private PointF DisplayTrangThai(Location lo) {
		PointF pos = GetPointByLocation(lo);
		Point p = ResMgr.getInstance().getDemension("player_frame");
		if (lo == Location.player_up_left) {
			pos.set(pos.x + p.x, pos.y + 4);
		} else if (lo == Location.player_up_right) {
			pos.set(pos.x - 130, pos.y + 8);
		} else if (lo == Location.player_left) {
			pos.set(pos.x + 90, pos.y + 5);
		} else if (lo == Location.player_right) {
			pos.set(pos.x - 130, pos.y + 10);
		} else if (lo == Location.player_down) {
			pos.set(pos.x + p.x + 20, pos.y + 25);
		}
		return pos;
	}

	public void boBaiRs(ByteArray receivedData) throws SFSException {

		// There is no try/catch in this handler, so read errors reach the caller.
		int idBoBai = receivedData.readInt();
		isUpBo = true;
		for (int i = 0; i < mPlayers.size(); i++) {
			if (mPlayers.get(i).getSfsId() == idBoBai) {
				if (meIn == false && meIn1 == false) {
					if (mSpriteMoneys == null || mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1) == null)
						return;
					// The chips slide to 35 px right of the screen centre at y 10. For example,
					// with CAMERA_WIDTH 800 they go to x 435.
					mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).moveTien(CAMERA_WIDTH / 2 + 35, 10);
					mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1).setVisible();
				} else {
					if (mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1) == null)
						return;
					mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).moveTien(CAMERA_WIDTH / 2 + 35, 10);
					mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1).setVisible();
				}
			}
		}
		// When this player folds, their own action panel is hidden.
		if (idBoBai == myId && toView != null && toView.getVisibility() == View.VISIBLE) {
			toView.setVisibility(View.GONE);
		}
		if (isPlaying == false) {
			if (watcher != null)
				watcher.stop();
			displayTo(idBoBai, "Úp bỏ");
			for (int i = 0; i < mPlayers.size(); i++) {

				if (idBoBai == mPlayers.get(i).getSfsId()) {
					mPlayers.get(i).setBoCuoc(true);
					mPlayers.get(i).setUtype(zIndex);

					PointF f = DisplayTrangThai(mPlayers.get(i).getLocation());
					if (f == null)
						return;
					// listUpBo is indexed by seat: 0 up_left, 1 left, 2 down, 3 right, 4 up_right.
					// It must therefore hold at least five entries.
					if (mPlayers.get(i).getLocation() == Location.player_up_left) {
						if (listUpBo != null)
							listUpBo.get(0).setVisible(true);
					} else if (mPlayers.get(i).getLocation() == Location.player_left) {
						if (listUpBo != null)
							listUpBo.get(1).setVisible(true);
					} else if (mPlayers.get(i).getLocation() == Location.player_down) {
						if (listUpBo != null)
							listUpBo.get(2).setVisible(true);
					} else if (mPlayers.get(i).getLocation() == Location.player_right) {
						if (listUpBo != null)
							listUpBo.get(3).setVisible(true);
					} else if (mPlayers.get(i).getLocation() == Location.player_up_right) {
						if (listUpBo != null)
							listUpBo.get(4).setVisible(true);
					}
					// A WeakReference can return null once its sprite is collected, so listKetqua
					// may receive null.
					if (sHieuung_bobai != null)
						listKetqua.add(sHieuung_bobai.get());
				}
			}
		}
	}

}
