package com.dortarex.gameboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.Utility;
import com.dortarex.tlmn.view.NoticeView;
import com.dortarex.xito.config.Config;
import com.dortarex.xito.sprite.AvatarSprite;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;
import com.dortarex.xito.view.ChuyenGoldView;
import com.dortarex.xito.view.ConfigTable;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.util.ByteArray;

public class XiTo extends SimpleBaseGameActivity implements ITouchEvent,
		ClickDetector.IClickDetectorListener, IOnSceneTouchListener, IUpdateTime,
		ISFSEventListener, View.OnTouchListener, View.OnClickListener {
	private RelativeLayout relativeLayout;

	private int countTimeCheckInternet = 0;

	

	boolean isLeaveGame = false;

	/**
	 * When either flag is set, avatars are looked up by a player's new index instead of the plain
	 * index.
	 */
	boolean meIn = false;
	boolean meIn1 = false;

	// Tao chia bai
	boolean isCreateCard = false;
	int countCard = 0;
	float deltaTime = 0;

	boolean isUserEnd = false;

	private boolean isHetVan = false;
	private int countTimeHetVan = 0;

	private List<Player> mPlayers;
	private List<IEntity> mGroupAvatar;

	private NoticeView noticeView;
	private ChuyenGoldView chuyenGoldView;
	private ImageView btnBack, btnSetting, btnChat;

	private LinearLayout mLayoutSetting;
	private TextView txtConfig;
	private ConfigTable configTable;
	private View viewConfig;

	// config bàn choí
	private Config mConfig;
	private AlertDialog alertDialog;

	@Override
	protected void onSetContentView() {

		// Children are drawn in the order they are added. The game surface is added first, so the
		// notice and the settings bar sit above it.
		relativeLayout = new RelativeLayout(this);
		final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setBackgroundResource(R.drawable.bg_game);
		mRenderSurfaceView.setRenderer(mEngine, this);

		final android.widget.RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				createSurfaceViewLayoutParams());

		viewConfig = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_setting, null);
		viewConfig.bringToFront();
		TabletHelper.reMargin(XiTo.this, viewConfig, false);

		noticeView = new NoticeView(getApplicationContext());
		noticeView.bringToFront();
		noticeView.setVisibility(View.GONE);

		relativeLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		relativeLayout.addView(noticeView, createAdViewLayoutParams());
		relativeLayout.addView(viewConfig, createAdViewLayoutParams());

		initViewConfig();
		this.setContentView(relativeLayout, relativeLayoutLayoutParams);

	}

	private void initViewConfig() {

		btnBack = (ImageView) viewConfig.findViewById(R.id.iv_back);
		btnSetting = (ImageView) viewConfig.findViewById(R.id.iv_setting);
		btnChat = (ImageView) viewConfig.findViewById(R.id.iv_chat);
		mLayoutSetting = (LinearLayout) viewConfig
				.findViewById(R.id.layout_setting);
		txtConfig = (TextView) viewConfig.findViewById(R.id.tv_config);

		btnBack.setOnTouchListener(this);
		btnSetting.setOnTouchListener(this);
		btnChat.setOnTouchListener(this);
	}

	/**
	 * Full-screen parameters are shared by all overlay views, so each overlay covers the whole
	 * game surface.
	 */
	private ViewGroup.LayoutParams createAdViewLayoutParams() {
		final ViewGroup.LayoutParams adViewLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return adViewLayoutParams;
	}



	/**
	 * hien thi set config table trong game
	 */
	private void showConfig() {
		// The first call builds the ConfigTable and adds it to relativeLayout once. Because it
		// starts GONE and the toggle below follows, the first call shows it. Later calls flip its
		// visibility.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
						if (configTable == null) {
							configTable = new ConfigTable(getApplicationContext());
							TabletHelper.reMargin(XiTo.this, configTable, false);
							configTable.setVisibility(View.GONE);
							configTable.bringToFront();
							relativeLayout.addView(configTable, createAdViewLayoutParams());
							configTable.getDongY().setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									switch (event.getAction()) {
										case MotionEvent.ACTION_UP:
											// The chosen bet and time are sent before the panel is
											// toggled, and since it is open when clicked, this
											// hides it.
											sendConfigTable(configTable.getMucCuoc(),
													configTable.getThoiGian());
											Log.e(" Xito thapthanh", "hfghf"
													+ configTable.getMucCuoc()
													+ " "
													+ configTable.getThoiGian());
											if (configTable.getVisibility() == View.VISIBLE) {
												configTable.setVisibility(View.GONE);
											} else {
												configTable.setVisibility(View.VISIBLE);
											}
											break;

										default:
											break;
									}
									return true;
								}
							});
							configTable.getHuy().setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									switch (event.getAction()) {
										case MotionEvent.ACTION_UP:
											if (configTable.getVisibility() == View.VISIBLE) {
												configTable.setVisibility(View.GONE);
											} else {
												configTable.setVisibility(View.VISIBLE);
											}
											break;

										default:
											break;
									}
									return true;
								}
							});

						}

						if (configTable.getVisibility() == View.VISIBLE) {
							configTable.setVisibility(View.GONE);
						} else {

							configTable.setVisibility(View.VISIBLE);

						}


			}
		});
	}
	/**
	 * The view is created and added once. Its OK button is routed to this activity's onTouch.
	 * mConfig must be set before this runs, because its bet is passed in on every call.
	 */
	private void showChuyentien(boolean is) {
		final boolean isGold = is;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (chuyenGoldView == null) {
					chuyenGoldView = new ChuyenGoldView(getApplicationContext());
					chuyenGoldView.bringToFront();
					TabletHelper.reMargin(XiTo.this, chuyenGoldView, false);
					relativeLayout.addView(chuyenGoldView,
							createAdViewLayoutParams());
					chuyenGoldView.getBtnOk().setOnTouchListener(XiTo.this);
				}
				chuyenGoldView.setVisibility(View.VISIBLE);
				if(isGold){
				chuyenGoldView.showChuyenGold(mConfig.mCuoc, 1, isGold);
				}else{
					chuyenGoldView.showChuyenGold(mConfig.mCuoc, 1, isGold);	
				}
				chuyenGoldView.showNote(isGold);
			}
		});

	}
	

	/**
	 * Only the positive button leaves the room. The negative one just closes the dialog.
	 */
	public void back() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissAll();

				alertDialog = new AlertDialog.Builder(XiTo.this).create();
				alertDialog.setMessage("B"+"\u1EA1"+"n th"+"\u1EF1"+"c s"+"\u1EF1"+" mu"+"\u1ED1"+"n r"+"\u1EDD"+"i b"+"\u00E0"+"n ch"+"\u01A1"+"i!!!");
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton("\u0110\u1ED3ng \u00FD", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						exitRoom();
					}
				});
				alertDialog.setButton2("Kh"+"\u00F4"+"ng", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alertDialog.show();
			}
		});
	}

	/**
	 * The order is: leave the room on the server, stop receiving events, reset the board, then
	 * mark the leave. finish() keeps this activity out of the back stack once the room chooser
	 * starts.
	 */
	protected void exitRoom() {
		SFSHandler.getInstance().sendLeaveRoom();
		onDestroyEvents();

		resetGame();
		isLeaveGame = true;
		Intent intent = new Intent(this, ChoiceRoomActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.animation_left_in,
				R.anim.animation_right_out);
		finish();

	}

	@Override
	public boolean onSceneTouchEvent(Scene arg0, TouchEvent arg1) {
		return false;
	}

	@Override
	public void onUpdate() {
		if (isCreateCard) {
			// countCard counts update ticks, not dealt cards. Dealing stops on the tick where
			// countCard reaches 2, whether or not deltaTime has reached one second by then.
			deltaTime += (float) (HandleTimer.DELTA_TIME / 1000);
			if (deltaTime >= 1) {

				// Each player's card is shown 150 ms after the previous one, and the sleep blocks
				// the calling thread. With 4 players one pass holds this update for about 600 ms.
				for (int i = 0; i < mPlayers.size(); i++) {
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Location lo = mPlayers.get(i).getLocation();
					DisplayCardup(lo);
				}
				deltaTime = 0;
			}
			countCard++;
			if (countCard == 2) {
				isCreateCard = false;
			}
		}

		// The room is left on the tick where countTimeHetVan equals 5, which is the sixth tick
		// counting from 0. The counter is then reset and incremented to 1, so while both flags
		// stay set the exit repeats every fifth tick.
		if (isHetVan && isUserEnd) {
			if (countTimeHetVan == 5) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.e("xito", "het van ixn thoi");
						exitRoom();
					}
				});
				countTimeHetVan = 0;
			}
			countTimeHetVan++;
		}

		// The counter runs 0..10, so the first connectivity check comes on the eleventh tick.
		// After each check it is reset and incremented to 1, so later checks come every tenth
		// tick.
		if (countTimeCheckInternet == 10) {

			if (!Utility.checkInternet(this)) {
				displayToast("B"+"\u1EA1"+"n b"+"\u1ECB"+" m"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i, H"+"\u00E3"+"y ki"+"\u1EC3"+"m tra l"+"\u1EA1"+"i!");
				exitRoom();
				countTimeCheckInternet = 0;
				onDestroyEvents();
			}
			// The counter is reset whether or not the connection was lost.
			countTimeCheckInternet = 0;
		}
		countTimeCheckInternet++;

	}


	/**
	 * SmartFox events are handled on the UI thread because every branch touches views.
	 */
	@Override
	public void onMessage(final BaseEvent event) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String cmd = event.getType();
				
				if (cmd.equalsIgnoreCase("connectionLost")) {

					Log.e("aaa", "cl "+"L\u1ED7"+"i k"+"\u1EBF"+"t n\u1ED1i t\u1EDBi m\u00E1y ch\u1EE7 game");
					final String reason = (String) event.getArguments().get(
							"reason");

					Log.e("aaab", "cl " + reason);
					// A "manual" disconnect shows nothing. Every other reason shows a notice whose
					// OK leaves the room.
					if (!reason.equals("manual")) {
						if (reason.equals("idle")) {
							String msg = "M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i do kh"+"\u00F4"+"ng thao t"+"\u00E1"+"c trong 7 ph"+"\u00FA"+"t!";
							noticeView.showNotice(msg);
							noticeView.setVisibility(View.VISIBLE);
							noticeView.getBtnOk().setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View arg) {
											noticeView.closeView();
											exitRoom();
										}
									});

						} else if (reason.equals("kick")) {
							noticeView.showNotice("M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i! C"+"\u00F3"+" ng"+"\u01B0"+"\u1EDD"+"i "+"\u0111\u0103"+"ng nh"+"\u1EAD"+"p t"+"\u00E0"+"i kho"+"\u1EA3"+"n c"+"\u1EE7"+"a b"+"\u1EA1"+"n!");
							noticeView.setVisibility(View.VISIBLE);
							noticeView.getBtnOk().setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View arg) {
											noticeView.closeView();
											exitRoom();
										}
									});
						} else {
							noticeView.showNotice("M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i t"+"\u1EDB"+"i server");
							noticeView.setVisibility(View.VISIBLE);
							noticeView.getBtnOk().setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View arg) {
											noticeView.closeView();
											exitRoom();
										}
									});
						}

					}
				} else if (event.getType().equals("connectionAttemptHttp")) {
					noticeView.showNotice("M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i t"+"\u1EDB"+"i server");
					noticeView.setVisibility(View.VISIBLE);
					noticeView.getBtnOk().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg) {
									noticeView.closeView();
									exitRoom();
								}
							});
				} else if (cmd.equalsIgnoreCase("extensionResponse")) {

					// Extension responses carry the command name under "cmd" and the payload
					// object under "params".
					cmd = event.getArguments().get("cmd").toString();

					ISFSObject resObject = (ISFSObject) event.getArguments()
							.get("params");

					onMessage(cmd, resObject);

				} else if (!cmd.equalsIgnoreCase("adminMessage")
						&& event.getType().equals("publicMessage")) {
					publicMessage(event);
				}

			}
		});
	}

	/**
	 * Every command payload is read from the byte array "d" before dispatch, even for "108" and
	 * "103", which do not use it. Handlers read fields in a fixed order that must match the
	 * sender. A handler's SFSException is only logged, and the rest of that message is dropped.
	 */
	public void onMessage(String cmd, ISFSObject resObj) {
		byte[] params = resObj.getByteArray("d");
		ByteArray wrapped = new ByteArray(params);
		Log.e("cmd1 = ", cmd);
		if(cmd.equals("error_rs")){
			try {
				checkError(wrapped);
			} catch (SFSException e1) {
				e1.printStackTrace();
			}
		}
		else if (cmd.equals("123")) {
			try {
				onPosition(wrapped);
			} catch (SFSException e1) {
				e1.printStackTrace();
			}
		}
		// ngoi xuong ban
		else if (cmd.equals("120")) {
			try {
				NgoiXuongRs(wrapped);
			} catch (SFSException e1) {
				e1.printStackTrace();
			}
		}
		// chia bai
		else if (cmd.equals("129")) {
			try {
				onDealCard(wrapped);
			} catch (SFSException e1) {
				e1.printStackTrace();
			}
		}
		// lat tay
		 else if (cmd.equals("114")) {
		 try {
		 LatTayRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		 else if (cmd.equals("127")) {
		 try {
		PayCardRs(wrapped);
			} catch (SFSException e1) {
			 e1.printStackTrace();
		 }
		 }
		// luot choi
		 else if (cmd.equals("128")) {
		 try {
		 TurnRS(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		// ping
		 else if (cmd.equals("108")) {
		 PingRs(resObj);
		 }
		// to bai
		 else if (cmd.equals("111")) {
		 try {
		 ToBaiRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		// theo bai
		 else if (cmd.equals("110")) {
		 try {
		 TheoBaiRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		 // bo bai
		 else if (cmd.equals("109")) {
		try {
				 boBaiRs(wrapped);
			 } catch (SFSException e1) {
				 e1.printStackTrace();
			 }
		 }
		 else if (cmd.equals("126")) {
		 try {
		 userDataEndView(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		// khong to bai
		 else if (cmd.equals("112")) {
		 try {
		 KhongToRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		 // set config bang
		 else if (cmd.equals("118")) {
		 try {
		 SetNewConfigRs(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 } else if (cmd.equals("client_listWaitingHandlerRs")) {
		 try {
		 showInviteDialog(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }

		// update chuyen tien
		 else if (cmd.equals("104")) {
		 try {
		 UpdateMoney(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }

		 else if (cmd.equals("check_reconnect")) {
		 try {
		 ShowReconnect(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }

		// lay tcoin
		 else if (cmd.equals("client_getTcoin_rs")) {
		 try {
		 onNewTcoin(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 } else if (cmd.equals("info_player_rs")) {
		 try {
		 showInfoPlayer(wrapped);
		 } catch (SFSException e1) {
		 e1.printStackTrace();
		 }
		 }
		// het van ixn
		 else if (cmd.equals("103")) {
			 resetGame();

		 }

	}


	/**
	 * There are two UTF strings in order, the message and then the table name. Swapping them would
	 * rejoin the wrong table.
	 */
	private void ShowReconnect(ByteArray wrapped) throws SFSException {
		final String msg = wrapped.readUTF();
		final String tableName = wrapped.readUTF();
		reconnect(msg, tableName);
	}

	private void reconnect(final String msg, final String param) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				noticeView.showNotice(msg);

				noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg) {
						noticeView.closeView();
						// Pressing OK rejoins the table named in the payload instead of leaving.
						sendJoinRoomRe(param);
					}
				});

			}
		});

	}

	/**
	 * isError decides whether OK also leaves the room. A failure to show the dialog is ignored.
	 */
	protected void showDialogError(final String title, final String content,
			final boolean isError) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissAll();
				alertDialog = new AlertDialog.Builder(XiTo.this).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(content);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (isError) {
							exitRoom();
						}
					}
				});
				try {
					alertDialog.show();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * When called on the UI thread, runOnUiThread runs the dismiss at once. So in back() and
	 * showDialogError() the old dialog is closed before alertDialog is replaced.
	 */
	protected void dismissAll() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}

			}
		});
	}

	/**
	 * The payload is an int sfsId followed by a double amount. The avatar shows the stored money
	 * plus the amount, and the stored Player money is not changed here. Every player with a
	 * matching id is updated.
	 */
	public void UpdateMoney(ByteArray wrapped) throws SFSException {
		int idChuyenTien = wrapped.readInt();
		double tienmangvao = wrapped.readDouble();
		for (int i = 0; i < mPlayers.size(); i++) {
			if (mPlayers.get(i).getSfsId() == idChuyenTien) {
				// Avatar indices are 1-based, hence the -1. When meIn or meIn1 is set, the new
				// index is used instead of the plain index.
				if (meIn1 || meIn) {
					((AvatarSprite) mGroupAvatar
							.get(mPlayers.get(i).getNewIndex() - 1))
							.updateMoney(mPlayers.get(i).getMoney() + tienmangvao);

				} else {

					((AvatarSprite) mGroupAvatar
							.get(mPlayers.get(i).getIndex() - 1))
							.updateMoney(mPlayers.get(i).getMoney() + tienmangvao);
				}


			}
		}

	}

	/**
	 * hien thi gia tri loi
	 */
	private void checkError(ByteArray wrapped) throws SFSException {
		// Fields are read in order: flag, code, message. The flag must be read even though the
		// branches below depend only on the code, or the later reads go out of step.
		boolean isError = wrapped.readBool();
		String msgCode = wrapped.readUTF();
		final String msg = wrapped.readUTF();
		Log.e("msgCode err ",msgCode+"");
		Log.e("msg err ",msg);
		/**
		 * show thong bao qua dien thoai
		 */

		if (msgCode.equalsIgnoreCase("client_cashin")) {
			noticeView.showNotice(msg);
			noticeView.setVisibility(View.VISIBLE);
			noticeView.bringToFront();
			noticeView.setVisibleClose(false);
			noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg) {

					noticeView.closeView();
					noticeView.setVisibility(View.GONE);
				}
			});
			
		} else if (msgCode.equals("107")) {
			displayToast(msg);
			exitRoom();
		} else if (msgCode.equals("client_joinroom")) {
			displayToast(msg);
			exitRoom();
		} else if (msgCode.equals("ngoixuong")) {
			noticeView.showNotice(msg);
			noticeView.setVisibility(View.VISIBLE);
			noticeView.setVisibleClose(false);
			noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg) {

					noticeView.closeView();
					noticeView.setVisibility(View.GONE);
				}
			});
		} else if (msgCode.equals("admin_kick")) {
			noticeView.setVisibility(View.VISIBLE);
			noticeView.showNotice("M"+"\u1EA5"+"t k"+"\u1EBF"+"t n"+"\u1ED1"+"i! C"+"\u00F3"+" ng"+"\u01B0"+"\u1EDD"+"i "+"\u0111\u0103"+"ng nh"+"\u1EAD"+"p t"+"\u00E0"+"i kho"+"\u1EA3"+"n c"+"\u1EE7"+"a b"+"\u1EA1"+"n!");
			noticeView.setVisibility(View.VISIBLE);
			noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg) {
					noticeView.closeView();
					exitRoom();
				}
			});
		}

	}
}
