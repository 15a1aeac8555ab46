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
import com.dortarex.xito.sprite.CardSprite;
import com.dortarex.xito.sprite.TienSprite;
import com.dortarex.xito.sprite.Watcher;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;
import com.dortarex.xito.view.ToView;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import sfs2x.client.util.ByteArray;

/**
 * Board activity that turns server packets for dealt cards (PayCardRs) and turns (TurnRS) into
 * card sprites, the turn timer and the betting panel.
 */
public class XiTo extends SimpleBaseGameActivity implements ITouchEvent,
		ClickDetector.IClickDetectorListener, IOnSceneTouchListener, IUpdateTime,
		ISFSEventListener, View.OnTouchListener, View.OnClickListener {
	private ToView toView = null;
	private Config mConfig;

	int myId;
	public static int CAMERA_WIDTH;

	private Scene mScene;

	private List<Player> mPlayers;
	private List<TienSprite> mSpriteMoneys;

	private List<CardSprite> listCards;

	double myMoney = 0;
	Text textTienTheo;

	private NumberFormat nf = new DecimalFormat("#,###,###,###");

	private Watcher watcher = null;

	boolean meIn = false;
	boolean isPlaying = false;

	public static float x_ups = 0, y_ups = 0;

	public static int kcCard = 0;
	public int zIndex = 5;

	boolean meIn1 = false;
	float tientheo = 0;
	int tienTongTo = 0, tienMinhTo = 0;
	double tienTotal = 0.0d, tienMinhTheo1 = 0.0d;
	int tienMinhTheo = 0;

	/**
	 * Each dealt card starts a new betting round. The totals that TurnRS uses to work out the call
	 * amount (tienTongTo - tienMinhTheo1) go back to zero here, before the packet is parsed.
	 */
	public void PayCardRs(ByteArray wrapped) throws SFSException {

		tienMinhTheo1 = 0.0d;
		tienTongTo = 0;
		tienTotal = 0.0d;

		if (watcher != null) {
			watcher.stop();
		}
		if (toView != null) {
			if (toView.getVisibility() == 0)
				toView.setVisibility(View.GONE);
		}
		// zIndex goes down by one on every deal. The first deal takes it from 5 to 4.
		zIndex--;
		parsePayCardJson(wrapped);
		tienMinhTo = 0;
		tienMinhTheo = 0;
		tientheo = 0;

		if (textTienTheo != null)
			textTienTheo.setText("$" + 0);

		Point p = ResMgr.getInstance().getDemension("player_frame");

		if (!isPlaying) {
			for (int i = 0; i < mPlayers.size(); i++) {
				if (!mPlayers.get(i).isBoCuoc()) {
					int idcard = mPlayers.get(i).getLastIdCard();

					// The card gap depends on how many deals have happened: zIndex 4 gives 80, 3
					// gives 112 and 2 gives 145. Any other value keeps the previous kcCard.
					if (zIndex == 4)
						kcCard = 80;
					else if (zIndex == 3)
						kcCard = 112;
					else if (zIndex == 2)
						kcCard = 145;

					mPlayers.get(i).setUtype(zIndex);

					Location lo = mPlayers.get(i).getLocation();
					PointF pos = GetPointByLocation(lo);
					// Sprite slots are 1-based. Seats use getIndex() until meIn or meIn1 is set,
					// and getNewIndex() after that. A missing sprite ends dealing for every player
					// after this one.
					if (!meIn && !meIn1) {
						if (mSpriteMoneys
								.get(mPlayers.get(i).getIndex() - 1) == null)
							return;
						mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
								.moveTien(CAMERA_WIDTH / 2 + 35, 10);
						mSpriteMoneys.get(mPlayers.get(i).getIndex() - 1)
								.setVisible();
					} else {
						if (mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1) == null)
							return;
						mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
								.moveTien(CAMERA_WIDTH / 2 + 35, 10);
						mSpriteMoneys.get(mPlayers.get(i).getNewIndex() - 1)
								.setVisible();
					}

					mPlayers.get(i).setMoneyPayCrad(0);

					// Worked example: a player_left seat at pos.x = 100 with kcCard = 80 gets its
					// card at x = 100 + 58 + 80 = 238.
					if (lo == Location.player_up_left) {
						x_ups = pos.x + p.x + kcCard - 26;
						y_ups = pos.y;
					} else if (lo == Location.player_up_right) {
						x_ups = pos.x - 72 - kcCard;
						y_ups = pos.y;
					} else if (lo == Location.player_left) {
						y_ups = pos.y;
						x_ups = pos.x + 58 + kcCard;
					} else if (lo == Location.player_right) {
						x_ups = pos.x - 72 - kcCard;
						y_ups = pos.y;
					} else if (lo == Location.player_down) {
						x_ups = pos.x + p.x + kcCard - 23;
						y_ups = pos.y;
					}
					WeakReference<CardSprite> cardss = createCard(idcard,
							x_ups, y_ups);
					addScene1(cardss.get());

					if (listCards == null) {
						listCards = new ArrayList<CardSprite>();
					}
					listCards.add(cardss.get());
					// Right-side seats get the falling zIndex, so each newer card sits under the
					// earlier ones. Every other seat uses a fixed 15. sortChildren() must run
					// after setZIndex, or the new order does not show.
					if (lo == Location.player_right
							|| lo == Location.player_up_right) {
						cardss.get().setZIndex(zIndex);
						mScene.sortChildren();
					} else {
						cardss.get().setZIndex(15);
						mScene.sortChildren();
					}
				}
			}
		}
	}

	/**
	 * The packet holds a short count, then an int sfsId and a short card id for each entry. Every
	 * entry is read even when no player matches, so the buffer position stays aligned. The stored
	 * id is the wire value plus 24.
	 */
	private void parsePayCardJson(ByteArray wrapped) throws SFSException {
		short countRealPlayer = wrapped.readShort();
		for (int i = 0; i < countRealPlayer; i++) {
			int sfsId = wrapped.readInt();
			short idCard = wrapped.readShort();
			for (int j = 0; j < mPlayers.size(); j++) {
				if (mPlayers.get(j).getSfsId() == sfsId) {
					mPlayers.get(j).addCard((int) (idCard + 24));
				}
			}
		}
	}

	/**
	 * The old watcher is detached and destroyed first, so only one timer is ever attached to the
	 * scene.
	 */
	private void createWatcher() {
		if (watcher != null) {
			watcher.removeParent(getEngine());
			watcher.onDestroy();
		}
		watcher = new Watcher(this);
		watcher.addParent(mScene);
	}

	/**
	 * The packet holds the turn owner's id, optionally followed by the id of the player who opens
	 * the betting.
	 */
	public void TurnRS(ByteArray wrapped) throws SFSException {
		if (!isPlaying) {
			int sfsIdtodau = -1;
			int turnId = wrapped.readInt();
			// With no second int, sfsIdtodau stays -1, and the opening branch runs only if turnId
			// is also -1.
			if (wrapped.getPosition() < wrapped.getLength()) {
				sfsIdtodau = wrapped.readInt();
			}
			if (turnId == sfsIdtodau) {// tối đầu tới lượt.
				if ((int) sfsIdtodau == myId) {
					Log.e("xito ", " vao minh ko");
					runOnUiThread(toViewRunable);
					// If my money cannot cover the base bet, the raise button is fixed at all of
					// my money.
					if (mConfig.myMoney < mConfig.mCuoc) {
						toView.showChuyenGold(mConfig.myMoney,
								mConfig.myMoney);

						if (toView.getTextViewTo() != null) {
							toView.getTextViewTheo().setText("Theo");
							// Labels use B from 1e9, M from 1e6 and K from 100,000. The format has
							// no decimals, so 1,600,000 shows as "Tố 2M".
							if (mConfig.myMoney >= 1000000000) {
								toView.getTextViewTo().setText(
										"Tố "
												+ nf.format((float) (mConfig.myMoney / 1000000000))
												+ "B");
							} else if (mConfig.myMoney >= 1e6) {
								toView.getTextViewTo().setText(
										"Tố "
												+ nf.format((float) (mConfig.myMoney / 1e6))
												+ "M");
							} else if (mConfig.myMoney / 1e4 >= 10) {
								toView.getTextViewTo()
										.setText(
												"Tố "
														+ nf.format((float) (mConfig.myMoney / 1e3))
														+ "K");
							} else {
								toView.getTextViewTo().setText(
										"Tố "
												+ nf.format(mConfig.myMoney)
												+ "");
							}
							toView.setFix(mConfig.myMoney);
							toView.setFixMIn(mConfig.myMoney);
						}
					} else {
						Log.e(" Xito thapthanh", "tien minh theo can tru di"
								+ tienMinhTheo);

						// The raise starts at the base bet, with my money as the limit.
						toView.showChuyenGold(mConfig.mCuoc,
								mConfig.myMoney);
						toView.getTextViewTheo().setText("Theo");
						if (mConfig.mCuoc >= 1000000000) {
							toView.getTextViewTo().setText(
									"Tố "
											+ nf.format((float) (mConfig.mCuoc / 1000000000))
											+ "B");
						} else if (mConfig.mCuoc >= 1000000) {
							toView.getTextViewTo().setText(
									"Tố "
											+ nf.format((float) (mConfig.mCuoc / 1000000))
											+ "M");
						} else if (mConfig.mCuoc / 10000 >= 10) {
							toView.getTextViewTo().setText(
									"Tố "
											+ nf.format((float) (mConfig.mCuoc / 1000))
											+ "K");
						} else {
							toView.getTextViewTo().setText(
									"Tố "
											+ nf.format(mConfig.mCuoc)
											+ "");
						}
						toView.setFix(mConfig.mCuoc);
						toView.setFixMIn(mConfig.mCuoc);
					}

					toView.getTextViewTheo().setEnabled(true);
					toView.getTextViewTo().setEnabled(true);
					toView.getImageViewUpBo().setEnabled(true);

				}
				for (int i = 0; i < mPlayers.size(); i++) {
					if (mPlayers.get(i).getSfsId() == (int) sfsIdtodau) {
						PointF p = GetPointByLocation(mPlayers.get(i)
								.getLocation());
						if (watcher != null) {
							watcher.setPosition(p.x - 4, p.y - 4);
							watcher.setCountTime(mConfig.mTime);
						}
					}
				}
			} else {// khong phai toi dau
				if (turnId == myId) {
					Log.e("xito ", " vao minh ko tiep theo");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							runOnUiThread(toViewRunable);
							toView.showChuyenGold(mConfig.mCuoc,
									mConfig.myMoney);
							// Nothing is left for me to call, so the raise defaults to the base
							// bet.
							if (tienTongTo - tienMinhTo == 0) {

								toView.getTextViewTheo().setText("Theo");
								if (mConfig.mCuoc >= 1000000000) {
									toView.getTextViewTo().setText(
											"Tố "
													+ nf.format((float) (mConfig.mCuoc / 1000000000))
													+ "B");
								} else if (mConfig.mCuoc >= 1000000) {
									toView.getTextViewTo().setText(
											"Tố "
													+ nf.format((float) (mConfig.mCuoc / 1000000))
													+ "M");
								} else if (mConfig.mCuoc / 10000 >= 10) {
									toView.getTextViewTo()
											.setText(
													"Tố "
															+ nf.format((float) (mConfig.mCuoc / 1000))
															+ "K");
								} else {
									toView.getTextViewTo().setText(
											"Tố "
													+ nf.format(mConfig.mCuoc)
													+ "");
								}

								toView.getTextViewTheo().setEnabled(true);
								toView.getTextViewTo().setEnabled(true);
								toView.getImageViewUpBo().setEnabled(true);
							} else {
								if ((tienTongTo - tienMinhTheo1) >= mConfig.myMoney) { // ko đủ tiền để tố
									if (mConfig.myMoney > 0) {
										toView.ShowTheoBai(mConfig.myMoney);
										toView.getTextViewTo().setEnabled(
												false);
									}
								} else { // đủ tiền để cược tiếp
									if ((tienTongTo - tienMinhTheo1)
											+ mConfig.mCuoc <= mConfig.myMoney) {// không tố hết
										// Example: tienTongTo = 500, tienMinhTheo1 = 200 and mCuoc
										// = 100 give a call of 300 and a raise preset of 400.
										toView.ShowTheoBai((tienTongTo - tienMinhTheo1));
										if (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) >= 1000000000) {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((float) (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) / 1000000000))
															+ "B");
										} else if (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) >= 1e6) {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((float) (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) / 1e6))
															+ "M");
										} else if (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) / 1e4 >= 10) {
											toView.getTextViewTo()
													.setText(
															"Tố "
																	+ nf.format((float) (((tienTongTo - tienMinhTheo1) + mConfig.mCuoc) / 1e3))
																	+ "K");
										} else {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((tienTongTo - tienMinhTheo1)
																	+ mConfig.mCuoc)
															+ "");
										}

										toView.setFix((tienTongTo - tienMinhTheo1)
												+ mConfig.mCuoc);
										toView.setFixMIn((tienTongTo - tienMinhTheo1)
												+ mConfig.mCuoc);

										toView.getTextViewTo().setEnabled(true);
										// Raising is disabled when the call alone is larger than
										// the raise amount just set.
										if ((tienTongTo - tienMinhTheo1) > toView
												.getFix())
											toView.getTextViewTo().setEnabled(
													false);
									} else {
										toView.ShowTheoBai((tienTongTo - tienMinhTheo1));
										if (mConfig.myMoney >= 1000000000) {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((float) (mConfig.myMoney / 1000000000))
															+ "B");
										} else if (mConfig.myMoney >= 1e6) {
											toView.getTextViewTo().setText(
													"Tố "
															+ nf.format((float) (mConfig.myMoney / 1e6))
															+ "M");
										} else if (mConfig.myMoney / 1e4 > 10) {
											toView.getTextViewTo()
													.setText(
															"Tố "
																	+ nf.format((float) (mConfig.myMoney / 1e3))
																	+ "K");
										} else {
											toView.getTextViewTo().setText(
													"Tố " + nf.format(mConfig.myMoney) + "");
										}
										toView.setFix(mConfig.myMoney);
										toView.setFixMIn(mConfig.myMoney);
										toView.getTextViewTo().setEnabled(true);
										if ((tienTongTo - tienMinhTheo1) > toView
												.getFix())
											toView.getTextViewTo().setEnabled(
													false);
									}
								}

								toView.getTextViewTheo().setEnabled(true);
								toView.getImageViewUpBo().setEnabled(true);
							}
						}
					});

				}
				// the timer does not move to me when my turn comes with no money left
				for (int i = 0; i < mPlayers.size()
						&& (turnId != myId || mConfig.myMoney != 0.0); i++) {
					if (mPlayers.get(i).getSfsId() == turnId) {
						PointF p = GetPointByLocation(mPlayers.get(i)
								.getLocation());
						if (watcher != null) {
							watcher.setPosition(p.x - 4, p.y - 4);
							watcher.setCountTime(mConfig.mTime);
						}
					}
				}
			}
		}
	}

	public void PingRs(ISFSObject resObj) {
		sendPing(resObj);
	}
}
