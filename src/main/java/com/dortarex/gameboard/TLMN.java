/*
 * Runs one table of a multiplayer card game on the client: it joins a SmartFox room, takes server
 * commands in onMessage on the UI thread, and turns them into changes to the players list, the
 * per-seat PlayerView objects, the turn timer and the overlay views. Joins, leaves and seat swaps
 * are first queued (queueAdd, queueRemove, swap) and applied only by processChangeUsers when no
 * rebuild is running and no finished round is on screen; initPlayersView then matches one view to
 * each player, and the code treats view index 0 as the local seat. A finished round sets isFinish,
 * and onUpdateTime counts ticks to show the summary, hide it again and reset the table. Outgoing
 * extension requests carry a ByteArray payload under key "d".
 */
package com.dortarex.gameboard;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.entity.Invitation;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.StringHelper;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.NapChipMainView;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.tlmn.BaseGame;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.data.BetInfo;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.data.DataResult;
import com.dortarex.tlmn.data.Player;
import com.dortarex.tlmn.entity.Avatar;
import com.dortarex.tlmn.entity.BaseObject;
import com.dortarex.tlmn.entity.Card;
import com.dortarex.tlmn.entity.EffectMgr;
import com.dortarex.tlmn.entity.PlayerView;
import com.dortarex.tlmn.entity.Watcher;
import com.dortarex.tlmn.logic.Logic;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.res.Resource;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.smartfox.receive.ReceiveChangeID;
import com.dortarex.tlmn.smartfox.receive.ReceiveDevideCards;
import com.dortarex.tlmn.smartfox.receive.ReceiveFinishGame;
import com.dortarex.tlmn.smartfox.receive.ReceiveFinishTurn;
import com.dortarex.tlmn.smartfox.receive.ReceiveIgnoreTurn;
import com.dortarex.tlmn.smartfox.receive.ReceiveJoinBoard;
import com.dortarex.tlmn.smartfox.receive.ReceiveLeaveGame;
import com.dortarex.tlmn.smartfox.receive.ReceivePlayingCard;
import com.dortarex.tlmn.utils.UtilImage;
import com.dortarex.tlmn.utils.UtilTLMN;
import com.dortarex.tlmn.view.BetView;
import com.dortarex.tlmn.view.ChatView;
import com.dortarex.tlmn.view.ConfigView;
import com.dortarex.tlmn.view.GiaiDau_TT;
import com.dortarex.tlmn.view.ListInviteView;
import com.dortarex.tlmn.view.SummaryView;
import com.dortarex.tlmn.view.ViewSelectSettings;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.util.ByteArray;

public class TLMN extends BaseGame {

	/**
	 * Rank codes compared with DataResult.rank in displayEffectResult: NOWIN shows nothing,
	 * TARGET_ONE plays the win effect, and the other codes play loss-style effects.
	 * TARGET_TO_SUCCESS_3 and TARGET_TO_FAIL_3 are never read from the packet; finishGame writes
	 * them into the ranks itself.
	 */
	public static final int NOWIN = 50;
	/**
	 * Stored in the inherited status field by the check_reconnect handler and read back by
	 * procesStatus once the dialog is answered.
	 */
	public static final int STATUS_RECONNECT = 1;
	public static final int TARGET_FREEZE = 56;
	public static final int TARGET_ONE = 52;
	public static final int TARGET_THREE = 54;
	public static final int TARGET_TO_FAIL_3 = 58;
	public static final int TARGET_TO_SUCCESS_3 = 57;
	public static final int TARGET_TWO = 53;
	
	// view
	private ConfigView configView = null;
	private ChatView chatView = null;
	private BetView betView = null;
	private ListInviteView inviteView = null;
	private SummaryView summaryView = null;
	/**
	 * After initPlayersView this has the same size and order as players, so view i shows
	 * players.get(i); findIndexById searches here while findIndexById2 searches players.
	 */
	private Vector<PlayerView> playersView = new Vector<PlayerView>();
	
	// model data
	private Vector<Player> players = new Vector<Player>();
	/**
	 * Re-entry guard: true from the start of processChangeUsers until the end of initPlayersView,
	 * so changes queued during a rebuild wait for the recursive processChangeUsers call at its
	 * end.
	 */
	private boolean isChange = false;
	/**
	 * Forces processChangeUsers to rebuild even when all three queues are empty; set by resetTable
	 * and by an id change of the local user.
	 */
	private boolean isReset = false;
	/**
	 * Players announced by the server but not yet seated; drained in arrival order by
	 * processChangeUsers.
	 */
	private Vector<Player> queueAdd = new Vector<Player>();
	/**
	 * idSFS values of players to drop, applied after the additions in the same pass.
	 */
	private Vector<Integer> queueRemove = new Vector<Integer>();
	/**
	 * Flat list of idSFS pairs: elements 0 and 1 form one swap, 2 and 3 the next, and so on.
	 */
	private Vector<Integer> swap = new Vector<Integer>();
	private BetInfo betInfo = new BetInfo();
	
	/**
	 * Turn timer that switchTurn moves next to the avatar whose turn it is; replaced as a whole by
	 * createWatcher.
	 */
	private Watcher watcher = null;
	/**
	 * Floating money sprites created by updateMoney; resetGame detaches them and starts a new
	 * list.
	 */
	private Vector<Sprite> effectList = new Vector<Sprite>();
	private boolean isStartGame = false;
	/**
	 * Set after the first full join; a later join packet for a running game is then ignored, so a
	 * repeat during a round cannot wipe the table.
	 */
	private boolean isJoinedRoom = false;
	private boolean isOwnerBoard = false;
	private boolean isSpector = false;
	/**
	 * SmartFox id of the local user, compared against Player.idSFS throughout; it has to be set
	 * before any server reply is handled.
	 */
	public int myId = 0;
	/**
	 * Visibility toggle for the settings popup: true means the next press of the settings button
	 * shows it.
	 */
	private boolean isSettings =false;
	/**
	 * Local request to leave once the round ends; while it is set, onUpdateTime calls exitRoom on
	 * the fifth tick after the finish.
	 */
	private boolean isHetVan =false;
   

	// sprite
	private Sprite btnStart = null;

	// text
	private Text txtWaiting = null;
	private Text txtSpector = null;
	
	
	
	/**
	 * Kept out of the z-order pass in sortChildrenOfRoot, so it keeps whatever z-index it already
	 * has.
	 */
	protected Sprite logo = null;
	
	/**
	 * True from finishGame until the table is reset; while set, processChangeUsers does nothing
	 * and onKick is deferred.
	 */
	private boolean isFinish = false;
	/**
	 * Ticks since the round finished: at 3 the summary is shown, and at 8 it is hidden and the
	 * table is reset.
	 */
	private int countTime = 0;
	private int countTimeHetVan = 0;
	/**
	 * A kick that arrived while a finished round was on screen; autoKick carries it out with the
	 * stored msg once the summary is gone.
	 */
	private boolean isKick = false;
	private String msg = "";
/**
 * Three invite placeholders for seats 1 to 3; entry i-1 belongs to seat i, which is why seated
 * players at index i hide entry i-1. It stays null in tournaments.
 */
private List<Sprite> mGroupAvatarBlank;
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dortarex.tlmn.BaseGame#setConfig()
	 */
	@Override
	protected void setConfig() {
		Resource.init();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dortarex.tlmn.BaseGame#initGui()
	 */
	@Override
	protected void initGui() {
		// Read before the join request goes out, so every reply handled later can be matched
		// against the local id.
		myId = SFSHandler.getInstance().getMySelf().getId();
		// join room TLMN
		sendJoinRoom();

		if (UtilTLMN.isTour()) {
			initBoard("bg_giaidau");
		} else {
			initBoard("bg_game");
		}

		// Android views must be created on the UI thread. configView stays null until this
		// Runnable has run, which is why other code checks it for null.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// config view
				configView = new ConfigView(TLMN.this);
				configView.addEvents(TLMN.this);
				addView(configView);
			}
		});
		// Outside tournaments only, so every use of mGroupAvatarBlank has to allow for null.
		if (!UtilTLMN.isTour()) {
		initMoichoi();
		}
		// watcher
		createWatcher();
		SoundManager.playSound(SoundManager.SOUND_CLICK_IN);
	}
	 /**
	  * Builds the three hidden invite placeholders: seat 1 at the right edge above the middle band
	  * of height tlmn_baiup, seat 2 at top centre, seat 3 at the left, all with the same band
	  * offset. For example, with width 800 and a 100-wide player_frame, seat 1 sits at x = 800 -
	  * 100 - 5 = 695 and seat 2 at x = (800 - 100) / 2 = 350.
	  */
	 public void initMoichoi() {
	    	mGroupAvatarBlank = new ArrayList<Sprite>();
	    	
	    	ITextureRegion mpoAvatar = ResMgr.getInstance().getTextureRegion(
					GlobalVar.baseGame, "moi_choi");
	       
	        float startX = 0;float startY = 0;
			Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
			Point demention = ResMgr.getInstance().getDemension("tlmn_baiup");
	        for(int i = 1; i < 4; i++)
	        {
	        	PointF pointF = null;
	        	if(i==1)
	        	{
	        		startX=GlobalVar.baseGame.getWidth()-dAvatar.x-5;
	        		startY=(GlobalVar.baseGame.getHeight()-demention.y)/2-dAvatar.y-5;
	        		pointF= new PointF(startX,startY);
				} else if(i==2)
				{
					startX = (GlobalVar.baseGame.getWidth() - dAvatar.x) / 2;
					startY = 10;
					pointF= new PointF(startX,startY);
				}else if(i==3)
				{
					startX = 25;
					startY = (GlobalVar.baseGame.getHeight()-demention.y)/2-dAvatar.y-5;
					
					pointF= new PointF(startX,startY);
					
				}
				
	    	
	        	
	        	 // On touch-down the sprite scales to 1.1; on touch-up it sends
	        	 // client_listWaitingHandler with an empty byte array when isChange() allows it,
	        	 // and the reply is handled by onShowInvite. The scale is not set back here.
	        	 Sprite mBlankSprite = new Sprite(pointF.x,pointF.y,
					mpoAvatar.deepCopy(),GlobalVar.baseGame.getVertexBufferObjectManager()){
					
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionDown()){
							setScale(1.1f);
						}
						
						if(pSceneTouchEvent.isActionUp()){
							
							if(isChange())
							{
								SFSObject params = new SFSObject();
								ByteArray wrapped = new ByteArray();
								params.putByteArray("d", wrapped.getBytes());
								SFSHandler.getInstance().sendExtensionRequest("client_listWaitingHandler", params);
							}else
							{showToast("Bạn chỉ được mời người chơi khi là chủ bàn & bàn chơi chưa sẵn sàng!!!");
							}
						}
						return true;
					
					
						
					}
					
				};


					
					mGroupAvatarBlank.add(mBlankSprite);
					// Attached and registered here but hidden straight away; setMoiChoi shows them
					// and registers them again.
					GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root, mBlankSprite);
					mBlankSprite.setVisible(false);
					
				}
	   
	    }
	    /**
	     * Shows every placeholder and registers it for touch; does nothing in tournaments, where
	     * the list is null. Callers then hide the placeholders over occupied seats.
	     */
	    public void setMoiChoi()
	    {
	   
   	 
	    	 

if(mGroupAvatarBlank!=null){
			
				for (int i = 0; i < mGroupAvatarBlank.size(); i++) {
					mGroupAvatarBlank.get(i).setVisible(true);
					GlobalVar.baseGame.registerTouchArea(mGroupAvatarBlank
							.get(i));
				}
			}
		
	    }
	   
	private NapChipMainView napChipMainView;
	private NapChipView napchipView;
	/**
	 * Builds the chip view for the player at view index 0 and leaves napchipView null when there
	 * are no seats yet.
	 */
	private void createViewMoney() {
		if(playersView.size()>0){
			napchipView = new NapChipView(this, playersView.get(0).player.idTamtay);
		
		}
	}
private   double tcoin;
	
	/**
	 * Reads one double, caches it as text under "tcoin", then shows the top-up view. Because this
	 * runs from onMessage, already on the UI thread, showNapChip's Runnable runs at once and
	 * napChipMainView exists before bringChildToFront.
	 */
	private void onNewTcoin(ByteArray wrapped) throws SFSException {
		tcoin = wrapped.readDouble();
		if(napchipView==null){
	    	  createViewMoney();
	      }
		CacheJson.saveitem(this, "tcoin", tcoin+"");
		showNapChip();
		napchipView.bringToFront();
		addView(napchipView);
		napchipView.setNumChip(tcoin);
		napchipView.setVisibility(View.INVISIBLE);
		napchipView.bringChildToFront(napChipMainView);
	}
	/**
	 * Creates the main top-up view once, hidden, hands it the current napchipView, then makes it
	 * visible on every call.
	 */
	private void showNapChip() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (napChipMainView == null) {
					napChipMainView = new NapChipMainView(GlobalVar.baseGame.getBaseContext(),Constant.tamtayId,GlobalVar.baseGame.relativeLayout,napchipView);
					napChipMainView.setVisibility(View.GONE);
					GlobalVar.baseGame.addView(napChipMainView);	
					
				}
				napChipMainView.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * create watcher
	 */
	private void createWatcher() {
		// Detaches and destroys any previous timer before building one sized from the time_line
		// dimension.
		if (watcher != null) {
			watcher.removeParent(getEngine());
			watcher.onDestroy();
		}
		Point d = ResMgr.getInstance().getDemension("time_line");
		watcher = new Watcher(d.x, d.y);
	}

	/**
	 * join into room TLMN.
	 */
	private void sendJoinRoom() {
		// Uses the table name held in DataMgr. check_reconnect overwrites that name before
		// procesStatus calls this again.
		String roomName = DataMgr.getInstance().getBoardInfo().tableName;
		SFSHandler.getInstance().sendJoinRoom(roomName);
	}

	/**
	 * Works on tick counts, not wall time: finishGame sets countTime to 0, tick 3 shows the
	 * summary and tick 8 hides it, applies queued player changes, resets the game and runs
	 * autoKick. The reset sets countTime back to 0.
	 */
	@Override
	public void onUpdateTime() {
		if (isFinish) {
			if (countTime == 3) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (summaryView != null) {
							summaryView.setVisibility(View.VISIBLE);
						}
					}
				});
			} else if (countTime == 8) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (summaryView != null) {
							summaryView.setVisibility(View.GONE);
						}
						isFinish = false;
						processChangeUsers();
						resetGame();
						autoKick();
					}
				});
			}
			countTime++;
		}
		// The leave-after-round request fires on the fifth tick of a finished round, which is
		// before the reset at tick 8.
		if(isHetVan) {
			if(isFinish) {
				
					if (countTimeHetVan == 5) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							exitRoom();
						}
					});
				}
				countTimeHetVan++;
			}
		}
			
	
	}

	@Override
	public void onTouchDown(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
	}

	/**
	 * Dispatches on the released object by comparing it with the config buttons, the start button
	 * and the OK or agree buttons of the lazily created dialogs; each dialog is null-checked
	 * because it may not exist yet.
	 */
	@Override
	public void onTouchUp(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (configView != null && object.equals(configView.buttonBack)) {
			

			back();

		}
		else if (configView != null
				&& object.equals(configView.buttonSetting)) {
			// Created once, hidden, with isSettings true, so the toggle below shows it on the
			// first press.
			if (viewSelectSetting == null) {
				isSettings=true;
				viewSelectSetting = new ViewSelectSettings(TLMN.this);
				addView(viewSelectSetting);
				viewSelectSetting.layout(500, 50, 50, 300);
				viewSelectSetting.bringToFront();
				viewSelectSetting.setVisibility(View.INVISIBLE);
			}

			if (isSettings) {
				viewSelectSetting.setVisibility(View.VISIBLE);
				isSettings = false;
			} else {
				viewSelectSetting.setVisibility(View.GONE);
				isSettings = true;
			}

			// All four options get their listeners again on every settings press. Each option
			// hides the popup and sets isSettings to true, so the next press opens it again.
			viewSelectSetting.getTv1().setOnTouchListener(
					new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (viewSelectSetting != null) {
								viewSelectSetting.setVisibility(View.GONE);
								isSettings = true;
							}
							// Table settings open only when isChange() is true, that is, before
							// the round starts and only for the owner or a tournament moderator.
							if (TLMN.this.isChange()) {

									showCreateTable();
								} 
							
							else {
								showToast("Bạn chỉ cài đặt bàn chơi khi bạn là chủ bàn & bàn chơi chưa sẵn sàng!!!");
							}
							return false;
						}
					});

			viewSelectSetting.getTv2().setOnTouchListener(
					new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (viewSelectSetting != null) {
								viewSelectSetting.setVisibility(View.GONE);
								isSettings = true;
							}
							captureScreen();
							return false;
						}
					});

			viewSelectSetting.getTv3().setOnTouchListener(
					new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (viewSelectSetting != null) {
								viewSelectSetting.setVisibility(View.GONE);
								isSettings = true;
							}
							// isTongket is set in finishGame at the same time result is filled, so
							// result is non-null whenever this branch runs.
							if(isTongket){
								showSummaryView();
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										summaryView.showDescs(result.listDesc,myId);
										summaryView.setVisibility(View.VISIBLE);
									}
								});
							}else 
							{Toast.makeText(getBaseContext(), "Xin chờ ván chơi kết thúc!", 0).show();
							}
							return false;
						}
					});

			// The label is set from isHetVan before the flip below, so it shows the state as it
			// was before this press.
			viewSelectSetting.setTextHetVan(isHetVan);
			viewSelectSetting.getTv4().setOnTouchListener(
					new View.OnTouchListener() {
						

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (viewSelectSetting != null) {
								viewSelectSetting.setVisibility(View.GONE);
								isSettings = true;
								
							}
							viewSelectSetting.setTextHetVan(isHetVan);
							if(isSpector){	
								Toast.makeText(getBaseContext(), "Bạn không là người chơi!", 0).show();}
// Only a seated player during a running round can toggle leave-after-round. Each toggle sends a
// public chat message carrying the local player's userName, then flips isHetVan.
if (isStartGame && !isSpector) {
									
									if (!isHetVan) {
										viewSelectSetting.setTextHetVan(isHetVan);
										ISFSObject obj = new SFSObject();
										for (int i=0;i<players.size();i++){
								        	if(myId==players.get(i).idSFS){
								        		obj.putUtfString("userName", players.get(i).username);
								        		Log.e("ten nguoi choi", SFSHandler.getInstance().getMySelf().getName()+"");
								        		SFSHandler.getInstance().sendPublicMessage("Hết ván xin thôi!", obj);
								        	}
								        }
										isHetVan=true;
									}else{
										viewSelectSetting.setTextHetVan(isHetVan);
										ISFSObject obj = new SFSObject();
										for (int i=0;i<players.size();i++){
								        	if(myId==players.get(i).idSFS){
								        		obj.putUtfString("userName", players.get(i).username);

								        		SFSHandler.getInstance().sendPublicMessage("Bỏ hết ván xin thôi!", obj);
								        	}
								        }
										isHetVan=false;
									}
								}else {
									
									Toast.makeText(getBaseContext(), "Xin chờ ván chơi bắt đầu!", 0).show();
					
								}

							
							return false;
						}
					});
		
		}else if (configView != null
				&& object.equals(configView.buttonChat)) {
			showChatView();
		}  else if (object.equals(btnStart)) {
			// Starting needs no running round, board ownership and at least two seated players. It
			// sends "120" with an empty object; the server's "120" reply is handled by
			// resultDevideCards. The invite placeholders are hidden because seats can no longer be
			// filled.
			if (!isStartGame && isOwnerBoard && players.size()>1 ) {
				ISFSObject resObj = new SFSObject();
				SFSHandler.getInstance().sendExtensionRequest(
						"120", resObj);
				if(mGroupAvatarBlank!=null){
					runOnUiThread(new Runnable() {
		    		
						@Override
						public void run() {
						
							for(int i = 0; i < mGroupAvatarBlank.size(); i++)
							{
								GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i));
								mGroupAvatarBlank.get(i).setVisible(false);
							}
						
						}
						});
				}
			}
		} else if (betView != null && object.equals(betView.btnAgree)) {
			sendNewConfig();
		} else if (inviteView != null && object.equals(inviteView.getBtnOk())) {
			sendInvite();
		} else if (summaryView != null && object.equals(summaryView.getBtnOk())) {
			// Pressing OK before tick 8 applies queued player changes and resets early; autoKick
			// runs whether or not the round was still marked finished.
			if (isFinish) {
				isFinish = false;
				processChangeUsers();
				resetGame();
			}
			autoKick();
		}
	}

	private void resetPosAvatar() {
		for (int i = 0; i < playersView.size(); i++) {
			playersView.get(i).avatar.resetPosition();
		}
	}

	/**
	 * Sends one client_invite request for each selected user id, with the id both as the "uId" int
	 * and inside the "d" byte payload. A null or empty selection sends nothing.
	 */
	private void sendInvite() {
		List<Integer> list = inviteView.getListInvite();
		if (list != null && list.size() != 0) {
			for (int uid : list) {

				SFSObject sfsObject = new SFSObject();
				sfsObject.putInt("uId", uid);

				ByteArray wrapped = new ByteArray();
				try {
					wrapped.writeInt(uid);
					} catch (SFSException e) {
					e.printStackTrace();
				}
				sfsObject.putByteArray("d", wrapped.getBytes());
				SFSHandler.getInstance().sendExtensionRequest(
						"client_invite", sfsObject);
			}
		}
	}

	/**
	 * betView.status picks the path. Under-minimum falls through to over-maximum, so both show the
	 * same toast with min_bet and betView.getLimitMoney() filled in. Otherwise "105" carries two
	 * ints, bet then turn time, but only if one of them changed: with curr_bet 100 and time 20,
	 * choosing 200 and 20 sends, while 100 and 20 sends nothing. The server's confirmation arrives
	 * as "106".
	 */
	private void sendNewConfig() {
		int newBet = betView.getNewBet();
		int newTurnTime = betView.getNewTime();
		int status = betView.status;

		if(UtilTLMN.isTour()) {
			
		}
		
		switch (status) {

		case BetView.STATUS_UNDER_MIN_BET:
			
		case BetView.STATUS_OVER_MAX_BET:
			showToast(("Tiền cược bàn chơi không đúng quy định!!! mức cược nhỏ nhất %minbet% Chip, mức cược lớn nhâ"
							+ "t %maxbet% Chip").replace("%minbet%",
									betInfo.min_bet + "").replace("%maxbet%",
									betView.getLimitMoney() + ""));
			break;

		default:
			
			if (newBet == betInfo.curr_bet && newTurnTime == betInfo.time)
			{
				break; // none change
			}
			else {
				try {

					// send bet +time to sv
					SFSObject sfsObject = new SFSObject();
					ByteArray wrapped = new ByteArray();
					wrapped.writeInt(newBet);
					wrapped.writeInt(newTurnTime);

					sfsObject.putByteArray("d",
							wrapped.getBytes());
					SFSHandler.getInstance().sendExtensionRequest(
							"105", sfsObject);

				} catch (Exception e) {

				}
			}
			break;
		}
	}

	/**
	 * remove all cards, re-init game
	 */
	private void resetGame() {
		isStartGame = false;
		isFinish = false;
		countTime = 0;
		isChange = false;
		isReset = false;
		queueAdd = new Vector<Player>();
		queueRemove = new Vector<Integer>();
		swap = new Vector<Integer>();
		

		Logic.getInstance().resetTurn();

		for (int i = 0; i < playersView.size(); i++) {
			playersView.get(i).reset();
		}

		// Detaches the floating money sprites of the last round before the list is replaced.
		for (int i = 0; i < effectList.size(); i++) {
			removeSprite(effectList.get(i));
		}
		effectList = new Vector<Sprite>();

		if (watcher != null) {
			watcher.stop();
		}



		// The button is hidden first; createButtonStart shows it again if the local user owns the
		// board, and establistKick recomputes the kick buttons for the new state.
		if (btnStart != null) {
			btnStart.setVisible(false);
		}
		createButtonStart();
		establistKick();
	}

	/**
	 * remove all data, re-init game
	 */
	private void clearGame() {
		isFinish = false;
		countTime = 0;
		isChange = false;
		isReset = false;
		queueAdd = new Vector<Player>();
		queueRemove = new Vector<Integer>();
		swap = new Vector<Integer>();

		Logic.getInstance().resetTurn();

		for (int i = 0; i < playersView.size(); i++) {
			playersView.get(i).onDestroy();
		}
		playersView = new Vector<PlayerView>();

		for (int i = 0; i < players.size(); i++) {
			players.get(i).onDestroy();
		}
		players = new Vector<Player>();

		if (watcher != null) {
			watcher.stop();
		}

		if (btnStart != null) {
			btnStart.setVisible(false);
		}
	}

	/**
	 * Every seat whose player is not the local user gets a one-element list holding -1, and view 0
	 * gets the real card ids when there are any. isMovie is true for a fresh deal and false when
	 * rejoining a running round.
	 */
	private void initGame(Vector<Integer> idList, boolean isMovie) {
		if (btnStart != null) {
			btnStart.setVisible(false);
		}
		
		if (txtWaiting != null) {
			txtWaiting.setVisible(false);
		}

		for (int i = 0; i < playersView.size(); i++) {
			if (playersView.get(i).player.idSFS != myId) {
				Vector<Integer> cardList = new Vector<Integer>();
				cardList.add(-1);
				playersView.get(i).initCards(cardList, isMovie);
			}
		}
		if (idList != null && idList.size() > 0) {
			playersView.get(0).initCards(idList, isMovie);
		}
	}

	/**
	 * Result of the last finished round; the settings popup's third option shows its descriptions
	 * again.
	 */
	ReceiveFinishGame result;

	/**
	 * Ignored unless a round is running. The packet starts with bool to3 and, only when to3 is
	 * true, a second bool status; ReceiveFinishGame parses the rest against players. With to3 and
	 * status both true, every result with money > 0 gets TARGET_TO_SUCCESS_3; with status false,
	 * every result with money < 0 gets TARGET_TO_FAIL_3.
	 */
	private void finishGame(ByteArray wrapped) throws SFSException {
		if (!isStartGame) {
			return;
		}

		isFinish = true;
		isTongket = true;
		countTime = 0;
		boolean to3 = wrapped.readBool();
		boolean status = false;
		if (to3) {
			status = wrapped.readBool();
		}

		result = new ReceiveFinishGame();
		result.setData(wrapped, players);
		updateMoney(result.listDesc);

		if (to3) {
			if (status) {
				for (int i = 0; i < result.resultList.size(); i++) {
					DataResult dataResult = result.resultList.get(i);
					if (dataResult.money > 0) {
						dataResult.rank = TARGET_TO_SUCCESS_3;
					}
				}
			} else {
				for (int i = 0; i < result.resultList.size(); i++) {
					DataResult dataResult = result.resultList.get(i);
					if (dataResult.money < 0) {
						dataResult.rank = TARGET_TO_FAIL_3;
					}
				}
			}
		}

		// Shows each player's remaining cards and rank effect; result ids that have no seat are
		// skipped.
		for (int i = 0; i < result.resultList.size(); i++) {
			DataResult dataResult = result.resultList.get(i);
			int idSFS = dataResult.idSFS;
			int index = findIndexById(idSFS);
			if (index < 0) {
				continue;
			}
			playersView.get(index).cardGroup.createCardNormal(dataResult.cardList);
			displayEffectResult(index, dataResult.rank);
		}
		
		// The summary is built and filled but left hidden here; onUpdateTime makes it visible at
		// tick 3.
		watcher.stop();
		showSummaryView();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				summaryView.showDescs(result.listDesc,myId);
				summaryView.setVisibility(View.GONE);
			}
		});
		playersView.get(0).cardGroup.lockPlaying();
		playersView.get(0).cardGroup.setVisibleBtnSort(false);
		isStartGame = false;
		
		// For the owner, every invite placeholder is shown again and then the ones over occupied
		// seats are hidden, seat index i hiding placeholder i-1.
		if (isOwnerBoard) {
			setMoiChoi();
			for (int i = 0; i < players.size(); i++) {
				if (playersView.get(i).index > 0 && mGroupAvatarBlank != null) {
					mGroupAvatarBlank.get(i - 1).setVisible(false);
					unregisterTouchArea(mGroupAvatarBlank.get(i - 1));
				}

			}
		}
	}

	private boolean isTongket = false;

	/**
	 * Ranks that UtilTLMN.isQuickWin accepts show a banner through showEffectQ; all others go
	 * through the code table below. Sounds play only for the view whose index is 0. TT_SAUDOITHONG
	 * uses the same texture as TT_SAUDOI.
	 */
	private void displayEffectResult(int index, int rank) {
		if (UtilTLMN.isQuickWin(rank)) {
			if (playersView.get(index).index == 0) {
				SoundManager.playSound(SoundManager.SOUND_SAM_TOITRANG);
			}
			switch (rank)

			{
			case UtilTLMN.TT_TUQUYBA:
				playersView.get(index).showEffectQ("tlmn_txt_tuquyba");
				break;
			case UtilTLMN.TT_TUQUYHAI:
				playersView.get(index).showEffectQ("tlmn_txt_tuquyhai");
				break;
			case UtilTLMN.TT_HAITUQUY:
				playersView.get(index).showEffectQ("tlmn_txt_haituquy");
				break;
			case UtilTLMN.TT_SAUDOI:
				playersView.get(index).showEffectQ("tlmn_txt_saudoi");
				break;
			case UtilTLMN.TT_BADOITHONGCOBABICH:
				playersView.get(index).showEffectQ("tlmn_txt_badoithongcobabich");
				break;
			case UtilTLMN.TT_BONDOITHONGCOBABICH:
				playersView.get(index).showEffectQ("tlmn_txt_bondoithongcobabich");
				break;
			case UtilTLMN.TT_NAMDOITHONG:
				playersView.get(index).showEffectQ("tlmn_txt_namdoithong");
				break;
			case UtilTLMN.TT_SAUDOITHONG:
				playersView.get(index).showEffectQ("tlmn_txt_saudoi");
				break;
			case UtilTLMN.TT_DONGHOA:
				playersView.get(index).showEffectQ("tlmn_txt_donghoa");
				break;
			case UtilTLMN.TT_SANHRONG:
				playersView.get(index).showEffectQ("tlmn_txt_sanhrong");
				break;
			case UtilTLMN.TT_SANHRONGDONGHOA:
				playersView.get(index).showEffectQ("tlmn_txt_sanhrongdonghoa");
				break;
			case UtilTLMN.TT_RONGDENMATDO:
				playersView.get(index).showEffectQ("tlmn_txt_rongdenmatdo");
				break;
			case UtilTLMN.TT_RONGDOMATDEN:
				playersView.get(index).showEffectQ("tlmn_txt_rongdomatden");
				break;

			default:
				break;
			}
		} else {
			// For example, rank 52 (TARGET_ONE) plays the win sound and tlmn_thang; 53 and 54 both
			// play the loss sound and tlmn_bet; a rank not listed falls to default and behaves
			// like a loss.
			switch (rank) {
			case NOWIN:
				break;

			case TARGET_ONE:
				if (playersView.get(index).index == 0) {
					SoundManager.playSound(SoundManager.SOUND_THANG);
				}
				playersView.get(index).showEffect("tlmn_thang");
				break;
			case TARGET_TWO:
				if (playersView.get(index).index == 0) {
					SoundManager.playSound(SoundManager.SOUND_THUA);
				}
				playersView.get(index).showEffect("tlmn_bet");
				break;
			case TARGET_THREE:
				if (playersView.get(index).index == 0) {
					SoundManager.playSound(SoundManager.SOUND_THUA);
				}
				playersView.get(index).showEffect("tlmn_bet");
				break;
			case TARGET_FREEZE:
				if (playersView.get(index).index == 0) {
					SoundManager.playSound(SoundManager.SOUND_THUA);
				}
				playersView.get(index).showEffect("tlmn_txt_cong");
				break;
			case TARGET_TO_SUCCESS_3:
				playersView.get(index).showEffect("tlmn_txt_success_3");
				break;
			case TARGET_TO_FAIL_3:
				if (playersView.get(index).index == 0) {
					SoundManager.playSound(SoundManager.SOUND_THUA);
				}
				playersView.get(index).showEffect("tlmn_txt_fail_3");
				break;
			default:
				if (playersView.get(index).index == 0) {
					SoundManager.playSound(SoundManager.SOUND_THUA);
				}
				playersView.get(index).showEffect("tlmn_bet");
				break;
			}
		}
	}

	/**
	 * For each description with a seat, it floats a number sprite 30 px upward from the seat's
	 * effect point and adds the amount to player.money, clamped at zero: 500 plus -700 gives 0. In
	 * a tournament a non-moderator's moneyTour also changes and is displayed, outside tournaments
	 * money is displayed, and a tournament moderator's display is left as it was.
	 */
	private void updateMoney(List<Description> listDesc) {
		Iterator<Description> iterator = listDesc.iterator();
		
		Point dAvatar = ResMgr.getInstance().getDemension("frame_chat");

		while (iterator.hasNext()) {
			Description desc = iterator.next();
			int index = findIndexById(desc.getId());

			if (index >= 0) {
				Point p = playersView.get(index).getPositionEffect();
				
				
				// The effect point of seat 1 is shifted left by the frame_chat width.
				if(index == 1) p.x-=dAvatar.x;
				
				ITextureRegion pTextureRegion = ResMgr.getInstance()
						.createTextureRegionEmpty(TLMN.this);
				BaseObject sprite = new BaseObject(0, 0,
						pTextureRegion, getVertexBufferObjectManager(), false);
				sprite.className = "effectName";
				// The amount is cast to int for display, so fractional money is cut off.
				UtilImage.convertNumberToSprite(this, sprite, (int)desc.getMoney());

				attachSprite(root, sprite);

				EffectMgr.getInstance().tweenLine(sprite, 2,
						p.x, p.y,
						p.x, p.y - 30, true);

				// Tracked so resetGame can detach it; the className set above puts it in the top
				// z-layer in sortChildrenOfRoot.
				effectList.add(sprite);

				
				 playersView.get(index).player.money += desc
				  .getMoney();
				
				  if (playersView.get(index).player.money < 0) {
				  playersView.get(index).player.money = 0; }
				 
				
				

				if (UtilTLMN.isTour() && !UtilTLMN.isMod()) {
					playersView.get(index).player.moneyTour += desc
							.getMoney();

					playersView.get(index).avatar
							.updateMoney(playersView.get(index).player.moneyTour);
				} else if(!UtilTLMN.isTour()) {
					playersView.get(index).avatar.updateMoney(playersView
							.get(index).player.money);
				}

			}
		}
	}


	/**
	 * Creates the summary once, hidden and margined, with this activity as its event target, then
	 * makes it visible. A caller that wants it hidden queues its own Runnable afterwards, as
	 * finishGame does.
	 */
	private void showSummaryView() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (summaryView == null) {
					summaryView = new SummaryView(getApplicationContext());
					summaryView.bringToFront();
					summaryView.setVisibility(View.GONE);
					TabletHelper.reMargin(TLMN.this, summaryView, false);
					addView(summaryView);
					summaryView.setIEvent(TLMN.this);
				}
				summaryView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * checkBoss returns true, so only isStartGame decides here.
	 */
	private void showCreateTable() {
		if (checkBoss()) {
			if (!isStartGame) {
				showCuocView();
			} else {
				showToast("Bạn chỉ cài đặt được khi ván chơi chưa bắt đầu!");
			}
		} else {
			showToast("Bạn phải là chủ bàn mới cài đặt được!");
		}
	}

	/**
	 * The Runnable creates betView on first use and refreshes it from betInfo each time it opens.
	 */
	private void showCuocView() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (betView == null) {
					createViewSetting();
				}

				betView.setVisibility(View.VISIBLE);
				betView.setBetInfo(betInfo.curr_bet, betInfo.time);
				betView.setLimitBet(betInfo.min_bet, betInfo.max_bet);

			}
		});
	}

	/**
	 * Must run on the UI thread; its only caller, showCuocView, calls it from inside
	 * runOnUiThread.
	 */
	private void createViewSetting() {
		betView = new BetView(this);
		betView.bringToFront();
		betView.setVisibility(View.GONE);
		TabletHelper.reMargin(this, betView, false);
		betView.setIEvent(this);
		addView(betView);
	}

	private void showInviteView() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (inviteView == null) {
					inviteView = new ListInviteView(getApplicationContext());
					addView(inviteView);
					inviteView.setIEvent(TLMN.this);
				}
				inviteView.bringToFront();
				inviteView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Returns true unconditionally.
	 */
	private boolean checkBoss() {
		return true;
	}

	/**
	 * Lowercases and trims the argument, then compares case-insensitively, so only surrounding
	 * spaces in the argument are ignored; returns -1 when no seat matches.
	 */
	private int findIndexByUsername(String username) {
		username = username.trim().toLowerCase();
		for (int i = 0; i < playersView.size(); i++) {
			PlayerView playerView = playersView.get(i);
			if (playerView.player.username.equalsIgnoreCase(username)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Searches the views, which can lag behind players while processChangeUsers is running;
	 * findIndexById2 below searches players for that reason.
	 */
	private int findIndexById(int uid) {
		for (int i = 0; i < playersView.size(); i++) {
			PlayerView playerView = playersView.get(i);
			if (playerView.player.idSFS == uid) {
				return i;
			}
		}
		return -1;
	}

	private int findIndexById2(int uid) {
		for (int i = 0; i < players.size(); i++) {
			Player player = players.get(i);
			if (player.idSFS == uid) {
				return i;
			}
		}
		return -1;
	}

	private void showChatView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (chatView == null) {
					createChatView();
				}
				chatView.show();
			}
		});

	}

	private void createChatView() {
		chatView = new ChatView(this);
		TabletHelper.reMargin(this, chatView, false);
		addView(chatView);
	}

	/**
	 * Every command is handled inside one Runnable on the UI thread, so runOnUiThread calls made
	 * by the handlers run immediately and in order. An SFSException is printed and the rest of
	 * that handler is skipped. Main codes: 108 join, 109 new player, 110 leave, 115 swap, 106
	 * settings, 117 bet limits, 120 deal, 121 play, 122 end of turn, 123 pass, 124 end of round.
	 */
	@Override
	public void onMessage(final String cmd, final ByteArray wrapped,
			final ISFSObject resObject) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (cmd.equalsIgnoreCase("connectionLost")) {
					showDialogError("", "Lỗi kết nối tới máy chủ game", true);
				}

				else if (cmd.equals("connectionAttemptHttp")) {
					showDialogError("", "Lỗi kết nối tới máy chủ game", true);
				} else if (cmd.equalsIgnoreCase("108")) {
					try {
						onJoinBoard(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
					// In tournaments a join is followed by a timetour request, whose timetour_rs
					// reply goes to onTour.
					if(UtilTLMN.isTour()) {
						SFSObject sfsObject = new SFSObject();
						SFSHandler.getInstance().sendExtensionRequest("timetour",sfsObject);	
					}
					
				} else if (cmd.equalsIgnoreCase("109")) {
					try {
						onNewPlayerJoinBoard(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("110")) {
					try {
						onLeaveGame(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("120")) {
					try {
						resultDevideCards(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("121")) {
					try {
						onPlayingCard(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("123")) {
					try {
						ignoreTurn(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("122")) {
					try {
						finishTurn(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("124")) {
					try {
						finishGame(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("104")) {
					Log.e("tlmn", " kick nguoichoi");
					onKick("Bạn bị kick ra khỏi bàn chơi!");
				} else if (cmd.equalsIgnoreCase("115")) {
					try {
						onChangePos(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("106")) {
					try {
						onNewSetting(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("WIN_RS")) {
					try {
						onEmptyCards(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("RS_KICK")) {
					onKick("Bạn bị kick do không đủ Chip!");
				} else if (cmd.equalsIgnoreCase("client_listWaitingHandlerRs")) {
					try {
						onShowInvite(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("116")) {
					// Sends the same command name and object straight back to the server.
					SFSHandler.getInstance().sendExtensionRequest(cmd,
							resObject);
				} else if (cmd.equalsIgnoreCase("117")) {
					try {
						setMaxBet(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("RESET")) {
					resetTable();
				} else if (cmd.equalsIgnoreCase("error_rs")) {
					// Reads a bool status, the name of the failed command and a message. A failed
					// join ("108" or client_joinroom) goes through onKick and leaves the table;
					// every other error only shows a dialog.
					try {
						boolean status = wrapped.readBool();
						String cmd2 = wrapped.readUTF();
						String msg = wrapped.readUTF();

						if (!status
								&& (cmd2.equalsIgnoreCase("108") || cmd2
										.equalsIgnoreCase("client_joinroom"))) {
							onKick(msg);
						} else if (!status
								&& cmd2.equalsIgnoreCase("client_cashin")) {
							showDialogError("", msg, false);
						} else {
							showDialogError("", msg, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (cmd.equalsIgnoreCase("check_reconnect")) {

					// Stores the table name given by the server and sets status to
					// STATUS_RECONNECT, so procesStatus rejoins or leaves depending on the user's
					// answer to the dialog.
					try {
						String msg = wrapped.readUTF();
						String tableName = wrapped.readUTF();

						msg = msg.replace("\n", "");
						DataMgr.getInstance().getBoardInfo().tableName = tableName;
						DataMgr.getInstance().getBoardInfo()
								.establisRoomNoBoardNo();
						status = STATUS_RECONNECT;
						showDialogError("", msg, false);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (cmd.equalsIgnoreCase("111")) {
					// Rewrites the old id to the new one in players. When the new id is the local
					// user's, isReset forces processChangeUsers to rebuild even though no queue
					// holds anything.
					if (playersView.size() > 0) {
						ReceiveChangeID packet = new ReceiveChangeID();
						try {
							packet.setData(wrapped);
						} catch (SFSException e) {
							e.printStackTrace();
						}
						for (int i = 0; i < players.size(); i++) {
							Player player = players.get(i);
							if (player.idSFS == packet.oldID) {
								player.idSFS = packet.newID;// Thay id
							}
						}
						if (packet.newID == myId) {
							isReset = true;
							processChangeUsers();
						}
					}
				} else if (cmd.equals("userVariablesUpdate")) {
					// Reads the local user's static and dynamic variables and applies them to
					// whichever seat they match.
					UserVariable staticObj = SFSHandler.getInstance()
							.getMySelf().getVariable("static");
					UserVariable dynObj = SFSHandler.getInstance().getMySelf()
							.getVariable("dynamic");
					updateUserInfo(staticObj, dynObj);
				} else if (cmd.equalsIgnoreCase("timetour_rs")) {
					try {
						onTour(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				} else if (cmd.equalsIgnoreCase("client_getTcoin_rs")) {
				
					try {
						onNewTcoin(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				}else if (cmd.equalsIgnoreCase("info_player_rs")) {
				
					try {
						showInfoPlayer(wrapped);
					} catch (SFSException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Because this runs on the UI thread, showInfo's Runnable runs at once, so gd_thongtin exists
	 * before updateView is called.
	 */
	private void showInfoPlayer(ByteArray wrapped) throws SFSException {
		Player pl = new Player();
		pl.setDataInfo(wrapped);
		showInfo();
		gd_thongtin.updateView(pl, myId);
	}
	private GiaiDau_TT gd_thongtin;

	private void showInfo() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (gd_thongtin == null) {

					gd_thongtin = new GiaiDau_TT(
							GlobalVar.baseGame.getBaseContext());
					gd_thongtin.bringToFront();
					gd_thongtin.setVisibility(View.GONE);
					GlobalVar.baseGame.addView(gd_thongtin);

					gd_thongtin.setIEvent(GlobalVar.baseGame);
				}

				gd_thongtin.setVisibility(View.VISIBLE);

			}
		});

	}
	/**
	 * For a tournament moderator sitting at index 0 of players, removes that entry and rebuilds,
	 * so the moderator is not seated.
	 */
	private void checkMod() {
		boolean isMod = UtilTLMN.isMod();
		if (isMod) {
			int idSFS = SFSHandler.getInstance().getMySelf().getId();
			if (players.size() > 0 && players.get(0).idSFS == idSFS) {
				players.remove(0);
				processChangeUsers();
			}
		}
	}
	
	private boolean isCheckMod = false;
	/**
	 * Reads an int status and, unless it is -1, a double timer cut to long; with -1 the previous
	 * betInfo.timerTour is kept. The moderator check runs only once per activity. With a timer of
	 * 0 or below and no round running, the user is kicked; during a round the kick waits for a
	 * later reply.
	 */
	private void onTour(ByteArray wrapped) throws SFSException {
		if (UtilTLMN.isTour()) {

			int tourStatus = wrapped.readInt();
			Log.e("trang thai toure", " " + tourStatus);
			if (tourStatus != -1) {
				long timerTour = (long) wrapped.readDouble();
				betInfo.timerTour = timerTour;
			}
			if (!isCheckMod) {
				checkMod();
				isCheckMod = true;
			}
			

			configView.countDown(betInfo.timerTour);
			if (betInfo.timerTour <= 0 && !isStartGame) {
				onKick("Hết thời gian giải đấu!!!");
			}
		}
	}

	/**
	 * The static variable is matched by display name and sets the avatar from tamtayId; the
	 * dynamic one is matched by idSFS and overwrites the stats before refreshing the view. A
	 * missing key throws, and the catch then skips whatever had not yet been applied.
	 */
	private void updateUserInfo(UserVariable varStatic, UserVariable varDynamic) {
		try {
			if (varStatic != null) {
				ISFSObject uob = varStatic.getSFSObjectValue();
				int tamtayId = uob.getInt("tamtayId");
				String avatar = StringHelper.joinAvatarByID(tamtayId);
				String name = uob.getUtfString("name");

				int index = findIndexByUsername(name);
				if (index >= 0) {
					Player player = playersView.get(index).player;
					player.avatar = avatar;
				}
			}
			if (varDynamic != null) {
				ISFSObject uob = varDynamic.getSFSObjectValue();
				int idSFS = uob.getInt("idSFS");
				int exp = uob.getInt("exp");
				double money = uob.getDouble("money");
				double tcoin = uob.getDouble("tcoin");
				int total = uob.getInt("total");
				int win = uob.getInt("win");

				double moneyTour = uob.getDouble("tienGiaiDau");
				double timerTour = uob.getDouble("timerGiaiDau");
				int status = uob.getInt("onTour");

				int index = findIndexById(idSFS);
				if (index >= 0) {
					Player player = playersView.get(index).player;
					player.exp = exp;
					player.money = money;
					player.tcoin = tcoin;
					player.win = win;
					player.moneyTour = moneyTour;
					player.total = total;
					player.timerTour = timerTour;
					player.status = status;

					playersView.get(index).setPlayer(player);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only STATUS_RECONNECT is acted on: agreeing rejoins the stored table, and declining calls
	 * onKick with an empty message, which exits, or defers if a round has just finished.
	 */
	@Override
	protected void procesStatus(boolean isAgree) {
		if (isAgree) {
			switch (status) {

			case STATUS_RECONNECT:
				sendJoinRoom();
				break;

			default:
				break;
			}
		} else {

			switch (status) {

			case STATUS_RECONNECT:
				onKick("");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Empties players and sets isReset. If processChangeUsers is blocked by isChange or isFinish,
	 * isReset stays true and the next allowed call rebuilds.
	 */
	private void resetTable() {
		players = new Vector<Player>();
		isReset = true;

		processChangeUsers();
	}

	private boolean isFirstShowCreateTable = false;

	/**
	 * The packet holds two ints, minimum first, then maximum.
	 */
	private void setMaxBet(ByteArray wrapped) throws SFSException {
		int minBet = wrapped.readInt();
		int maxBet = wrapped.readInt();

		betInfo.max_bet = maxBet;
		betInfo.min_bet = minBet;

		if (betView != null) {
			betView.setLimitBet(betInfo.min_bet, maxBet);
		}
		if (!UtilTLMN.isTour()) {
			if (!isFirstShowCreateTable && players.size() == 1) {
				isFirstShowCreateTable = true;
			}
		}
	}

	/**
	 * The order matters: hide the summary, clear isFinish so processChangeUsers may apply queued
	 * changes, then resetGame, which discards the queues and so must come after. Only then the
	 * round is marked started, cards are dealt with animation and the timer moves to the first
	 * turn.
	 */
	private void resultDevideCards(ByteArray wrapped) throws SFSException {
		ReceiveDevideCards dataCard = new ReceiveDevideCards();
		dataCard.setData(wrapped);

		SoundManager.playSound(SoundManager.SOUND_START);

		if (summaryView != null) {
			summaryView.setVisibility(View.GONE);
		}
		isFinish = false;
		processChangeUsers();
		resetGame();
		hideKickPlayer();
		isStartGame = true;
		resetPosAvatar();
		initGame(dataCard.idList, true);
		switchTurn(dataCard.idTurn, betInfo.time);

		if (isStartGame) {

			if (mGroupAvatarBlank != null) {

				for (int j = 0; j < mGroupAvatarBlank.size(); j++) {
					mGroupAvatarBlank.get(j).setVisible(false);
					GlobalVar.baseGame
							.unregisterTouchArea(mGroupAvatarBlank.get(j));
				}
			}
		}
	}

	private void hideKickPlayer() {
		for (int i = 0; i < playersView.size(); i++) {
			playersView.get(i).avatar.setVisibleKick(false);
		}
	}

	/**
	 * Stores the played ids in Logic, shows them on the player's seat while every other seat gets
	 * turnOtherPlayer, disables the invite placeholders, advances the turn, then plays the sound
	 * or banner.
	 */
	private void onPlayingCard(ByteArray wrapped) throws SFSException {
		ReceivePlayingCard data = new ReceivePlayingCard();
		data.setData(wrapped);

		Logic.getInstance().setIdList(data.idList);
		// show cards playing of online player.
		receiveCardPlaying(data.idList, data.id);
		

		if (mGroupAvatarBlank != null) {

			for (int j = 0; j < mGroupAvatarBlank.size(); j++) {
				GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(j));
			}
		}

		switchTurn(data.idTurn, betInfo.time);

		showEffect(data.idList);
	}

	/**
	 * Fewer than three cards only play the normal sound. Logic status 3 shows the
	 * tlmn_txt_chattuquy banner; status 5 picks a banner by countPine, 3 or 4, and any other count
	 * plays only the sound.
	 */
	private void showEffect(Vector<Integer> idList) {
		if (idList == null || idList.size() < 3) {
			SoundManager.playSound(SoundManager.SOUND_DANH);
			return;
		}
		int status = Logic.getInstance().getStatusCardList(idList);

		switch (status) {
		case 3:
			SoundManager.playSound(SoundManager.SOUND_SAM_CHATHANG);
			EffectMgr.getInstance().showEffectCenter("tlmn_txt_chattuquy");
			break;

		case 5:
			SoundManager.playSound(SoundManager.SOUND_SAM_CHATHANG);
			int count = Logic.getInstance().countPine(idList);

			if (count == 3) {
				EffectMgr.getInstance()
						.showEffectCenter("tlmn_txt_chat3doithong");
			} else if (count == 4) {
				EffectMgr.getInstance()
						.showEffectCenter("tlmn_txt_chat4doithong");
			}
			break;

		default:
			SoundManager.playSound(SoundManager.SOUND_DANH);
			break;
		}
	}

	/**
	 * Checks in order: tournament time used up, a deferred kick, the local user below min_bet
	 * (returns so nobody else is kicked), then as owner sends "103" with the idTamtay of every
	 * seat below min_bet. For example, with min_bet 100 a seat holding 80 is sent to "103".
	 */
	private void autoKick() {
		if (UtilTLMN.isTour() && configView.timerTour <= 0) {
			onKick("Kết thúc giải đấu.");
		} else {
			if (isKick) {
				onKick(msg);
			} else {
				// bot to kick
				int index = findIndexById(myId);
				double minBet = (double) betInfo.min_bet;
				if (index >= 0) {

					double money = playersView.get(index).player.money;
					if (money < minBet) {
						onKick("");
						return; // chi kick 1 nguoi la minh
					}
				}

				if (isOwnerBoard) // kick the moi
				{
					for (int i = 0; i < playersView.size(); i++) {
						Player player = playersView.get(i).player;
						if (player.money < minBet) {
							// kick player
							try {
								SFSObject params = new SFSObject();
								ByteArray wrapped = new ByteArray();
								wrapped.writeInt(player.idTamtay);
								params.putByteArray("d",
										wrapped.getBytes());
								SFSHandler.getInstance().sendExtensionRequest(
										"103", params);
							} catch (Exception e) {

							}
						}
					}
				}
			}
		}

	}

	/**
	 * The player is parsed and queued; it is seated now, or later once the finished round or a
	 * running rebuild clears.
	 */
	private void onNewPlayerJoinBoard(ByteArray wrapped) throws SFSException {
		Player player = new Player();
		player.setData(wrapped, false, false);
		queueAdd.add(player);
		processChangeUsers();
		
		
	}

	/**
	 * A leave that names the local id is treated as a kick; any other id is queued for removal.
	 */
	private void onLeaveGame(ByteArray wrapped) throws SFSException {
		ReceiveLeaveGame receiver = new ReceiveLeaveGame();
		receiver.setData(wrapped);
		if (receiver.id == myId) {
			// kick minh
			onKick("Bạn bị kick ra khỏi bàn chơi!");
			
		} else {

			queueRemove.add(receiver.id);
			processChangeUsers();
		}
	}

	/**
	 * The loops capture the queue sizes first and always take element 0, because each removal
	 * shifts the vector. New players get index equal to the current count and isOwner false,
	 * removals match by idSFS, and each swap pair exchanges index values: swap [7, 9] swaps the
	 * indexes of the players with ids 7 and 9. UtilTLMN then fixes and sorts the list, and
	 * spectator and owner flags are recomputed before the views are rebuilt.
	 */
	private void processChangeUsers() {
		if (!checkCanChange()) {
			return;
		}
		isReset = false;
		isChange = true;

		int sizeAdd = queueAdd.size();
		int sizeRemove = queueRemove.size();

		for (int i = 0; i < sizeAdd; i++) {
			Player player = queueAdd.get(0);
			player.index = (short) players.size();
			player.isOwner = false;

			players.add(player);
			queueAdd.remove(0);
		}

		for (int i = 0; i < sizeRemove; i++) {
			int idSFS = queueRemove.get(0);

			int index = findIndexById2(idSFS);
			if (index >= 0) {
				players.remove(index);
			}

			queueRemove.remove(0);
		}

		int size = swap.size();
		for (int i = 0; i < size; i += 2) {
			int idSFS1 = swap.get(0);
			int idSFS2 = swap.get(1);

			swap.remove(0);
			swap.remove(0);

			int index1 = findIndexById2(idSFS1);
			int index2 = findIndexById2(idSFS2);

			if (index1 >= 0 && index2 >= 0) {

				short temp = players.get(index1).index;
				players.get(index1).index = players.get(index2).index;
				players.get(index2).index = temp;
			}
		}
		UtilTLMN.fixIndexPlayers(players);
		UtilTLMN.sortPlayersTruthStandard(players);
		checkMyIsSpector(players);
		checkMyIsOwnerBoard(players);

		
		initPlayersView();
	}

	/**
	 * No change while a rebuild runs or a finished round is on screen; otherwise a pending reset
	 * or any non-empty queue allows one.
	 */
	private boolean checkCanChange() {
		if (isChange || isFinish) {
			return false;
		}

		if (isReset) {
			return true;
		}

		if (queueAdd.size() != 0 || queueRemove.size() != 0
				|| swap.size() != 0) {
			return true;
		}

		return false;
	}

	/**
	 * Two ints, the ids of the players whose seats swap, queued as one pair.
	 */
	private void onChangePos(ByteArray wrapped) throws SFSException {
		int id1 = wrapped.readInt();
		int id2 = wrapped.readInt();

		swap.add(id1);
		swap.add(id2);
		processChangeUsers();
	}

	/**
	 * A pass from an id with no seat neither shows the effect nor moves the turn.
	 */
	private void ignoreTurn(ByteArray wrapped) throws SFSException {
		ReceiveIgnoreTurn dataTurn = new ReceiveIgnoreTurn();
		dataTurn.setData(wrapped);
		int index = findIndexById(dataTurn.id);
		if (index != -1) {
			playersView.get(index).showEffect("tlmn_txt_boluot");
			switchTurn(dataTurn.idTurn, betInfo.time);
		}
	}

	/**
	 * Clears the played cards from every seat and the turn state in Logic before handing the turn
	 * to the next player.
	 */
	private void finishTurn(ByteArray wrapped) throws SFSException {
		ReceiveFinishTurn dataFinishTurn = new ReceiveFinishTurn();
		dataFinishTurn.setData(wrapped);

		finishTurn();
		Logic.getInstance().resetTurn();
		switchTurn(dataFinishTurn.idTurn, betInfo.time);
	}

	/**
	 * Logic.idTurn is set even when the id has no seat. The timer is placed 2 px up and left of
	 * the avatar. The local hand at view 0 is unlocked only when the turn is at index 0 and the
	 * user is not a spectator; otherwise view 0 is locked.
	 */
	private void switchTurn(int idTurn, int turnTime) {
		Logic.getInstance().idTurn = idTurn;

		int index = findIndexById(idTurn);

		if (index >= 0) {
			watcher.setCountTime(turnTime);
			Avatar avatar = playersView.get(index).avatar;
			watcher.switchPosition(avatar.getX() - 2, avatar.getY() - 2);

			if (isSpector || index != 0) {
				playersView.get(0).cardGroup.lockPlaying();
			} else {

				playersView.get(index).cardGroup.unlockPlaying();
			}
		}
	}

	/**
	 * Three ints: bet, turn time and a third value that is read and discarded. configView is used
	 * directly after the log, so it relies on initGui having created it.
	 */
	private void onNewSetting(ByteArray wrapped) throws SFSException {
		int bet = wrapped.readInt();
		int time = wrapped.readInt();
		wrapped.readInt();
		
		
		
		if(configView == null) {
			Log.e("BaseGame", "cai view config bi null");
		}
		configView.setConfig(TLMN.this, time, bet);
		
		betInfo.curr_bet = bet;
		betInfo.time = time;

		
		if (betView != null) {
			betView.setBetInfo(bet, time);
		}
	}

	/**
	 * A player who has emptied the hand mid-round: the seat is marked complete and the rank effect
	 * is shown.
	 */
	private void onEmptyCards(ByteArray wrapped) throws SFSException {
		int idSFS = wrapped.readInt();
		int typeWinner = wrapped.readShort();
		int index = findIndexById(idSFS);
		playersView.get(index).isComplete = true;
		displayEffectResult(index, typeWinner);
		
	}

	/**
	 * Outside a finished round, a message opens an error dialog with its close button hidden and
	 * an empty message exits directly. During a finished round the kick is stored for autoKick, so
	 * the summary can still be seen.
	 */
	@Override
	protected void onKick(final String msg) {
		
		
		if (!isFinish) {
			if (msg != null && msg.length() > 0) {
				showDialogError("", msg, true);
				noticeView.setVisibleClose(false);
			} else {
				exitRoom();
			}
			return;
		}

		isKick = true;
		this.msg = msg;
	}

	/**
	 * Reads records until the position reaches the length: UTF name, double money, int user id,
	 * two skipped ints, bool isGame and, only when isGame is false, two more skipped ints. Each
	 * record becomes an Invitation with 0 as its last argument.
	 */
	private void onShowInvite(ByteArray wrapped) throws SFSException {
		List<Invitation> list = new ArrayList<Invitation>();

		while (wrapped.getPosition() < wrapped.getLength()) {
			String username = wrapped.readUTF();
			double money = wrapped.readDouble();
			int userId = wrapped.readInt();
			wrapped.readInt();
			wrapped.readInt();
			boolean isGame = wrapped.readBool();
			if (!isGame) {
				wrapped.readInt();
				wrapped.readInt();
			}

			Invitation inv = new Invitation(userId, username, money, 0);
			list.add(inv);
		}
		// Already on the UI thread, so inviteView exists by the time the list is set.
		showInviteView();
		inviteView.setListInvite(list);
	}

	private ViewSelectSettings viewSelectSetting;
	private ScreenCapture screenCapture;

	/**
	 * The chat log is updated on the UI thread; if the sender has a seat, the message also appears
	 * as a bubble over it.
	 */
	@Override
	public void receiveMessage(String username, String appendMsg, String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (chatView != null) {

					chatView.updateChat(appendMsg);
				}
			}
		});

		int index = findIndexByUsername(username);
		if (index >= 0) {
			playersView.get(index).showMessage(msg);
		}
	}

	/**
	 * isStartGame comes from the packet, and a repeat join during a running round is ignored.
	 * Otherwise the table is rebuilt: clearGame, bet info copied into betInfo and the views, and
	 * players queued and seated.
	 */
	private void onJoinBoard(ByteArray wrapped) throws SFSException {
		ReceiveJoinBoard packet = new ReceiveJoinBoard();
		packet.setData(wrapped);

		isStartGame = packet.isPlaying;
		if (isJoinedRoom && isStartGame) {
			return;
		}
		
		clearGame();
		isJoinedRoom = true;
		if (packet.betInfo != null) {

			// betInfo is null only after onDestroy.
			if (betInfo == null) {
				betInfo = new BetInfo();
			}

			betInfo.time = packet.betInfo.time;
			betInfo.curr_bet = packet.betInfo.curr_bet;

			if (betView != null) {
				betView.setBetInfo(betInfo.curr_bet, betInfo.time);
			}
			
			if(configView!=null){
				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						if (configView != null) {
							configView.setConfig(TLMN.this,betInfo.time, betInfo.curr_bet);
						}
					}
				});
				
				
				
			}

			
		}

		for (int i = 0; i < packet.players.size(); i++) {
			queueAdd.add(packet.players.get(i));
		}
		processChangeUsers();

		// Deals without animation. packet.cardList holds played groups separated by -1, and each
		// group goes onto view 0's cardGroup after turnOtherPlayer: [5, 6, -1, 9] adds [5, 6] at
		// the -1 and then the trailing [9].
		if (isStartGame) {
			initGame(players.get(0).idList, false);

			if (packet.cardList.size() > 0) {
				Vector<Integer> idList = null;
				for (int i = 0; i < packet.cardList.size(); i++) {
					if (idList == null) {
						idList = new Vector<Integer>();
					}

					int temp = packet.cardList.get(i);
					if (temp != -1) {
						idList.add(packet.cardList.get(i));
					} else {
						playersView.get(0).turnOtherPlayer();
						playersView.get(0).cardGroup.addCardsPlaying(idList);
						idList = null;
					}
				}
				if (idList != null && idList.size() > 0) {
					playersView.get(0).turnOtherPlayer();
					playersView.get(0).cardGroup.addCardsPlaying(idList);
				}
				if(mGroupAvatarBlank!=null){
				for (int i = 0; i < mGroupAvatarBlank.size(); i++) {
					GlobalVar.baseGame
							.unregisterTouchArea(mGroupAvatarBlank.get(i));
				}
				}
			}
			if(mGroupAvatarBlank!=null){
				
				for (int i = 0; i < mGroupAvatarBlank.size(); i++) {
					GlobalVar.baseGame
							.unregisterTouchArea(mGroupAvatarBlank.get(i));
				}
			}
			// Gives the turn back to the seat flagged isTurn, with the time it had left instead of
			// the full turn time.
			for (int i = 0; i < playersView.size(); i++) {
				Player player = playersView.get(i).player;
				if (player.isTurn) {
					switchTurn(player.idSFS, player.remainTimeTurn);
				}
			}
		}
	}

	/**
	 * The waiting text is shown only to a seated player before the round; the spectator text only
	 * to spectators; the start button only to the owner before the round. Each Text is created
	 * once, then centred horizontally using its measured width.
	 */
	private void createButtonStart() {


		if (isSpector || isStartGame) {
		if (txtWaiting != null) {
			txtWaiting.setVisible(false);
		}
		} else {
			if (txtWaiting == null) {
				Point d = ResMgr.getInstance().getDemension("btn_start");
				Font pFont = ResMgr.getInstance().getFont(this,
						"myriad_pro_bold.otf", 30, -256);

				int pX = getWidth() / 2 - 120;
				int pY = getHeight() / 2 + d.y;

				txtWaiting = new Text(pX, pY, pFont,

						"Xin chờ người chơi để bắt đầu...",

						getVertexBufferObjectManager());
				txtWaiting.setPosition(
						(getWidth() - txtWaiting.getWidth()) / 2, pY);

				addText(root, txtWaiting);

			}

			txtWaiting.setVisible(true);

		}
		if (isSpector) {

			if (txtSpector == null) {
				Point d = ResMgr.getInstance().getDemension("player_frame");
				Font pFont = ResMgr.getInstance().getFont(this,
						"myriad_pro_bold.otf", 30, -256);

				int pX = getWidth() / 2 - 120;
				int pY = getHeight() - d.y - 70;

				txtSpector = new Text(pX, pY, pFont,

						"Xin vui lòng chờ ván đấu kết thúc để tham gia!!!",

						getVertexBufferObjectManager());
				txtSpector.setPosition((getWidth() - txtSpector.getWidth()) / 2,
						pY);

				addText(root, txtSpector);

			}

			txtSpector.setVisible(true);

		} else {

			if (txtSpector != null) {
				txtSpector.setVisible(false);
			}
		}

		if (isOwnerBoard && !isStartGame) {// owner board

			if (btnStart == null) {
				Point d = ResMgr.getInstance().getDemension("btn_start");
				int posX = (getWidth() - d.x) / 2;
				int posY = (getHeight() - d.y) / 2;
				btnStart = ResMgr.getInstance().createSprite(this, this,
						"btn_start", posX, posY, 1.2f);

				attachAndRegisterTouchAreaSprite(root, btnStart);

			}
			btnStart.setVisible(true);
		} else {
			if (btnStart != null) {
				btnStart.setVisible(false);
			}
		}
	}

	/**
	 * Needs at least one player, because it starts from get(0); the only caller checks the size
	 * first.
	 */
	private double getMinMoney(Vector<Player> playerList) {
		double minMoney = playerList.get(0).money;
		for (int i = 1; i < playerList.size(); i++) {
			if (minMoney > playerList.get(i).money) {
				minMoney = playerList.get(i).money;
			}
		}
		return minMoney;
	}


	/**
	 * The first min(old, new) views are reused with a new index and player, extra players get new
	 * views, and surplus views are destroyed by removing at position size repeatedly: with 4 old
	 * and 2 new, size is 2 and index 2 is removed twice. It then clears isChange and calls
	 * processChangeUsers to drain anything queued during the rebuild.
	 */
	private void initPlayersView() {
		// ẩn  moi choi ,tao moi player moi
		
		
		if(isOwnerBoard&& !isStartGame) {
			// Before a round, the owner's bet dialog learns the smallest balance at the table.
			if (betView != null && players.size() > 0) {
				int minMoney = (int) getMinMoney(players);
				betView.min_money_player = minMoney;
			}
		}
		
		if (playersView != null) {
			if( !isOwnerBoard && mGroupAvatarBlank != null ){
			for(int i = 0; i < mGroupAvatarBlank.size(); i++)
			{
				GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i));
			} }
		
			Log.e(" moi choi tlmn", isOwnerBoard+" "+status+" "+isStartGame);
			
			// status is the inherited field that check_reconnect sets to STATUS_RECONNECT, so
			// placeholders appear only while it is still 0.
			if(isOwnerBoard && status == 0&& !isStartGame){
				Log.e("vao day ", " khoi tao moi choi ");
			setMoiChoi();
			}if (isStartGame) {

				if (mGroupAvatarBlank != null) {

					for (int j = 0; j < mGroupAvatarBlank.size(); j++) {

						GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(j));
					}
				}
			}
		}
		int sizeCurr = players.size();
		int sizeOld = playersView.size();

		int size = sizeOld;
		if (size > sizeCurr) {
			size = sizeCurr;
		}
		
		
		for (int i = 0; i < size; i++) {
			playersView.get(i).setIndex(i);
			playersView.get(i).setPlayer(players.get(i));
			if (playersView.get(i).index > 0 && mGroupAvatarBlank != null) {

				mGroupAvatarBlank.get(i - 1).setVisible(false);
				unregisterTouchArea(mGroupAvatarBlank.get(i - 1));
			}
		}

		if (sizeOld < sizeCurr) {
			// add view
			for (int i = size; i < sizeCurr; i++) {
				PlayerView playerView = new PlayerView(i);
				playerView.setPlayer(players.get(i));

				if (playerView.index > 0 && mGroupAvatarBlank != null) {

					unregisterTouchArea(mGroupAvatarBlank.get(i - 1));
					mGroupAvatarBlank.get(i - 1).setVisible(false);
				}

				playersView.add(playerView);
			}
		} else if (sizeOld > sizeCurr) {
			// remove view
			for (int i = size; i < sizeOld; i++) {
				playersView.get(size).onDestroy();
				playersView.remove(size);
			}
		}

		establistKick();
		createButtonStart();

		isChange = false;
		processChangeUsers();

		if (isStartGame) {

			if (mGroupAvatarBlank != null) {

				for (int j = 0; j < mGroupAvatarBlank.size(); j++) {
					GlobalVar.baseGame
							.unregisterTouchArea(mGroupAvatarBlank.get(j));
				}
			}
		}
	}

	/**
	 * In a tournament, a moderator sees kick buttons on every seat before the round, and anyone
	 * else gets no change. Elsewhere only the owner before the round sees them, on every seat
	 * except their own at index 0.
	 */
	private void establistKick() {

		if (UtilTLMN.isTour()) {
			if (UtilTLMN.isMod()) {
				if (!isStartGame) {
					for (int i = 0; i < playersView.size(); i++)
						playersView.get(i).avatar.setVisibleKick(true);
				}
				return;
			}
		} else {
			if (isOwnerBoard && !isStartGame) {
				// owner board
				playersView.get(0).avatar.setVisibleKick(false);

				for (int i = 1; i < playersView.size(); i++)
					playersView.get(i).avatar.setVisibleKick(true);
			} else {
				// not owner board
				for (int i = 0; i < playersView.size(); i++)
					playersView.get(i).avatar.setVisibleKick(false);
			}
		}
	}

	
	/**
	 * The user is a spectator unless some player in the list carries myId.
	 */
	private void checkMyIsSpector(Vector<Player> playerList) {
		isSpector = true;
		for (int i = 0; i < playerList.size(); i++) {
			if (playerList.get(i).idSFS == myId) {
				isSpector = false;
				return;
			}
		}
	}

	/**
	 * Ownership needs both the local id and the isOwner flag on the same player.
	 */
	private void checkMyIsOwnerBoard(Vector<Player> playerList) {
		isOwnerBoard = false;
		for (int i = 0; i < playerList.size(); i++) {
			if (playerList.get(i).idSFS == myId && playerList.get(i).isOwner) {
				isOwnerBoard = true;
				return;
			}
		}
	}

	/**
	 * The seat that played shows the cards; every other seat gets turnOtherPlayer.
	 */
	private void receiveCardPlaying(Vector<Integer> idList, int idPlayer) {
		for (int i = 0; i < playersView.size(); i++) {
			Player player = playersView.get(i).player;
			if (player.idSFS == idPlayer) {
				playersView.get(i).receiveCardPlaying(idList);
			} else {
				playersView.get(i).turnOtherPlayer();
			}
		}
	}

	private void finishTurn() {
		for (int i = 0; i < playersView.size(); i++) {
			playersView.get(i).finishTurn();
		}
	}

	/**
	 * Decides whether table settings and invites are allowed: never during a round, always for the
	 * board owner, and in tournaments for a moderator.
	 */
	public boolean isChange() {
		
		if(isStartGame){
			return false;
		}
		else if(isOwnerBoard){
			return true;
		}else if(UtilTLMN.isTour()){
			
			if(UtilTLMN.isMod()){
				return true;
			}
			
		
		}
		return false;
	}

	/**
	 * Hit-tests every avatar except the local one against the point, with the edges included.
	 */
	public Vector<Avatar> getAvatarList(float pX, float pY) {
		Vector<Avatar> avatarList = new Vector<Avatar>();
		for (int i = 0; i < playersView.size(); i++) {
			Avatar avatar = playersView.get(i).avatar;
			if (avatar.idSFS == myId) {
				continue;
			}

			float minX = avatar.getX();
			float maxX = minX + avatar.getBgWidth();

			float minY = avatar.getY();
			float maxY = minY + avatar.getBgHeight();

			if (pX >= minX && pX <= maxX && pY >= minY && pY <= maxY) {
				avatarList.add(avatar);
			}
		}
		return avatarList;
	}

	/**
	 * Returns null when the id has no seat.
	 */
	public Point getPositionAvatar(int idSFS) {
		int index = findIndexById(idSFS);
		if (index == -1) {
			return null;
		}

		return playersView.get(index).getPositionAvatar();
	}

	/**
	 * Sets z-order from bottom to top: status 2 cards, status 1 cards, status 0 cards left to
	 * right by x, other entities, avatars, then BaseObjects named effectName. Among status 1 cards
	 * the current play is appended and earlier plays are put at the front, so the newest play
	 * lands on top. The logo keeps its own z-index.
	 */
	@Override
	public void sortChildrenOfRoot() {
		Vector<Card> cardList1 = new Vector<Card>();
		Vector<Card> cardList2 = new Vector<Card>();
		Vector<Card> cardList3 = new Vector<Card>();

		Vector<IEntity> otherList = new Vector<IEntity>();
		Vector<Avatar> avatarList = new Vector<Avatar>();
		Vector<IEntity> effectList = new Vector<IEntity>();
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity child = root.getChildByIndex(i);
			if (child.equals(logo)) {
				continue;
			}

			if (child instanceof Card) {

				Card card = (Card) child;
				switch (card.status) {
				case 0:
					cardList3.add(card);
					break;

				case 1:
					// the card played last goes on top
					if (card.isCurrPlaying) {
						cardList2.add(card);
					} else {
						cardList2.add(0, card);
					}
					break;

				case 2:
					cardList1.add(card);
					break;

				default:
					break;
				}
			} else if (child instanceof Avatar) {
				Avatar avatar = (Avatar) child;
				avatarList.add(avatar);
			} else {
				BaseObject baseObj = null;

				if (child instanceof BaseObject) {
					baseObj = (BaseObject) child;
				}
				if (baseObj != null
						&& baseObj.className.equalsIgnoreCase("effectName")) {
					effectList.add(child);
				} else {
					otherList.add(child);
				}
			}
		}

		sortCardNormal(cardList3);
		int zIndex = 1;
		for (int i = 0; i < cardList1.size(); i++) {
			cardList1.get(i).setZIndex(zIndex);
			zIndex++;
		}

		for (int i = 0; i < cardList2.size(); i++) {
			cardList2.get(i).setZIndex(zIndex);
			zIndex++;
		}

		for (int i = 0; i < cardList3.size(); i++) {
			cardList3.get(i).setZIndex(zIndex);
			zIndex++;
		}

		for (int i = 0; i < otherList.size(); i++) {
			otherList.get(i).setZIndex(zIndex);
			zIndex++;
		}

		for (int i = 0; i < avatarList.size(); i++) {
			avatarList.get(i).setZIndex(zIndex);
			zIndex++;
		}

		for (int i = 0; i < effectList.size(); i++) {
			effectList.get(i).setZIndex(zIndex);
			zIndex++;
		}

		root.sortChildren();
	}

	/**
	 * Insertion sort by x that swaps only on strictly smaller x, so cards with equal x keep their
	 * order.
	 */
	private void sortCardNormal(Vector<Card> cardList) {
		for (int i = 1; i < cardList.size(); i++) {
			for (int j = i; j > 0 && cardList.get(j).getX() < cardList.get(j - 1).getX(); j--) {
				Card temp = cardList.get(j);
				cardList.set(j, cardList.get(j - 1));
				cardList.set(j - 1, temp);
			}
		}
	}

	/**
	 * Swaps z-index with the highest avatar, so the given avatar ends up above all the others; it
	 * re-sorts only when a swap happened.
	 */
	public void floatZIndexAvatar(Avatar avatar) {
		Avatar zAvatar = avatar;
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity child = root.getChildByIndex(i);
			if (child instanceof Avatar) {
				Avatar av = ((Avatar) child);
				if (av.getZIndex() > zAvatar.getZIndex()) {
					zAvatar = av;
				}
			}
		}

		if (!zAvatar.equals(avatar)) {
			int zIndex = avatar.getZIndex();
			avatar.setZIndex(zAvatar.getZIndex());
			zAvatar.setZIndex(zIndex);
			root.sortChildren();
		}
	}

	/**
	 * The capture entity is attached to the scene once. The directory under external storage is
	 * created on every call, and each file gets the current time in milliseconds in its name.
	 */
	private void captureScreen() {

		if (screenCapture == null) {
			screenCapture = new ScreenCapture();
			mScene.attachChild(screenCapture);
		}

		final String PATH = Environment.getExternalStorageDirectory()
				+ "/thapthanh/";
		File file = new File(PATH);
		file.mkdirs();
		screenCapture.capture(mCamera.getSurfaceWidth(),
				mCamera.getSurfaceHeight(),
				PATH + "Screen_" + System.currentTimeMillis() + ".png",
				new ScreenCapture.IScreenCaptureCallback() {
					// displayToast posts to the UI thread, so the callbacks can call it from
					// whichever thread delivers them.
					@Override
					public void onScreenCaptured(String pFilePath) {
						displayToast("ảnh màn hình: " + pFilePath + " đã chụp!");
					}

					@Override
					public void onScreenCaptureFailed(String pFilePath,
							Exception pException) {
						displayToast("FAILED capturing Screenshot: "
								+ pFilePath + " !");
					}
				});

	}

	/**
	 * Works from any thread by posting the toast to the UI thread.
	 */
	private void displayToast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(TLMN.this, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The top-up helper gets the result first; only results it does not handle go on to the
		// superclass.
		if (!NapChipMainView.mHelper.handleActivityResult(requestCode,
				resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);// xu ly su kien cong voi napThe

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clearGame destroys players and views and replaces both lists with empty ones, so the
		// loops below that destroy them again find nothing.
		clearGame();
		if (configView != null) {
			configView.onDestroy();
		}
		configView = null;

		if (chatView != null) {
			chatView.onDestroy();
		}
		chatView = null;

		if (betView != null) {
			betView.onDestroy();
		}
		betView = null;

		if (inviteView != null) {
			inviteView.onDestroy();
		}
		inviteView = null;

		if (summaryView != null) {
			summaryView.onDestroy();
		}
		summaryView = null;

		for (int i = 0; i < playersView.size(); i++) {
			playersView.get(i).onDestroy();
		}
		playersView = null;

		for (int i = 0; i < players.size(); i++) {
			players.get(i).onDestroy();
		}
		players = null;

		if (betInfo != null) {
			betInfo.onDestroy();
		}
		betInfo = null;

		if (watcher != null) {
			watcher.onDestroy();
		}
		
		if(mGroupAvatarBlank!=null)
		{
			mGroupAvatarBlank = null;
		}
		watcher = null;
		
			effectList = null;
			isStartGame = false;
				isJoinedRoom = false;
					isOwnerBoard =false;
			 txtSpector = null;
			
						isFirstShowCreateTable = false;
			
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // swallow the menu key

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed here and never reaches the superclass.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
