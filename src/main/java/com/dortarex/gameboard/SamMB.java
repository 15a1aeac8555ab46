/*
 * Runs one card table on top of BaseGame: it joins the SmartFox room whose name DataMgr holds,
 * turns server commands arriving in onMessage into changes to the seated players, their cards, the
 * turn timer and money, and turns taps on sprites and Android views into extension requests. Seat
 * changes never touch the views directly. Joins, leaves and swaps are queued, and
 * processChangeUsers applies them together and then rebuilds playersView from players.
 * onUpdateTime advances tick counters that delay showing the summary, leaving and auto-kicking
 * after a round. Android views are built inside runOnUiThread, while sprites and texts live under
 * the AndEngine root.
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
import com.dortarex.sam.entity.AvatarSam;
import com.dortarex.sam.entity.CardSam;
import com.dortarex.sam.entity.PlayViewSam;
import com.dortarex.sam.entity.PlayerSam;
import com.dortarex.sam.entity.ReceiveChangeIDSam;
import com.dortarex.sam.entity.ReceiveDevideCardsSam;
import com.dortarex.sam.entity.ReceiveFinishGameSam;
import com.dortarex.sam.entity.ReceiveFinishTurnSam;
import com.dortarex.sam.entity.ReceiveIgnoreTurnSam;
import com.dortarex.sam.entity.ReceiveJoinBoardSam;
import com.dortarex.sam.entity.ReceiveLeaveGameSam;
import com.dortarex.sam.entity.ReceivePlayingCardSam;
import com.dortarex.sam.entity.UtilSam;
import com.dortarex.sam.entity.WatcherSam;
import com.dortarex.sam.logic.LogicSam;
import com.dortarex.sam.view.BetViewSam;
import com.dortarex.sam.view.ConfigViewSam;
import com.dortarex.sam.view.UtilTimeGiaiDau;
import com.dortarex.tlmn.BaseGame;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.data.BetInfo;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.data.DataResult;
import com.dortarex.tlmn.entity.BaseObject;
import com.dortarex.tlmn.entity.EffectMgr;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.res.Resource;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.UtilImage;
import com.dortarex.tlmn.utils.UtilTLMN;
import com.dortarex.tlmn.view.ChatView;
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
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

import sfs2x.client.entities.SFSUser;
import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.util.ByteArray;

public class SamMB extends BaseGame {
    /**
     * Rank codes that displayEffectResult matches when UtilSam.isQuickWin is false. Each one
     * chooses an effect name and, for seat 0, a sound. They arrive either in finishGame results or
     * in the WIN_RS command.
     */
    public static final int NOWIN = 50;
    public static final int TARGET_ONE = 52;
    public static final int TARGET_TWO = 53;
    public static final int TARGET_THREE = 54;
    public static final int TARGET_FREEZE = 56;
    public static final int TARGET_TO_SUCCESS_3 = 57;
    public static final int TARGET_TO_FAIL_3 = 58;

    public static final int TARGET_TO_FAIL_SAM = 60;
    public static final int TARGET_TO_SUCCESS_SAM = 61;
    /**
     * Value that the check_reconnect handler stores in status. procesStatus reads it to decide
     * what the dialog answer does, and initPlayersView shows invite slots only while status is
     * still 0.
     */
    public static final int STATUS_RECONNECT = 1;
    /**
     * Four invite placeholder sprites built by initMoichoi. Element k belongs to seat k + 1, so a
     * filled seat i hides element i - 1. The list stays null in tour mode, where initMoichoi is
     * never called.
     */
    private List<Sprite> mGroupAvatarBlank;
    private ConfigViewSam configViewSam = null;
    private ChatView chatView = null;
    private BetViewSam betView = null;
    private ListInviteView inviteView = null;
    private SummaryView summaryView = null;

    /**
     * Views and models are kept parallel: initPlayersView builds one PlayViewSam per players
     * element in the same order, so after a rebuild position i in both lists is the same player.
     * findIndexById searches this list and findIndexById2 searches players.
     */
    private Vector<PlayViewSam> playersView = new Vector<PlayViewSam>();
    private Vector<PlayerSam> players = new Vector<PlayerSam>();
    /**
     * isChange is true while processChangeUsers is rebuilding, which blocks nested rebuilds.
     * isReset forces a rebuild even when all three queues are empty.
     */
    private boolean isChange = false;
    private boolean isReset = false;
    /**
     * Seat changes waiting for processChangeUsers: players to add, SmartFox ids to remove, and
     * swap, which holds ids in pairs whose seat indexes get exchanged.
     */
    private Vector<PlayerSam> queueAdd = new Vector<PlayerSam>();
    private Vector<Integer> queueRemove = new Vector<Integer>();
    private Vector<Integer> swap = new Vector<Integer>();

    private BetInfo betInfo = new BetInfo();
    private WatcherSam watcher = null;

    /**
     * Money number sprites from updateMoney. resetGame detaches them all and starts a new list.
     */
    private Vector<Sprite> effectList = new Vector<Sprite>();

    private boolean isStartGame = false;
    private boolean isJoinedRoom = false;
    private boolean isOwnerBoard = false;
    private boolean isSpector = false;
    private boolean isSettings = false;
    private boolean isHetVan = false;
    /**
     * SmartFox id of the local user, read in initGui. It is compared with each player's idSFS to
     * find the local seat, the local turn and the spectator state.
     */
    public int myId = 0;
    /**
     * Tour time left, in seconds. onTour sets it, and onUpdateTime takes one off per call and
     * multiplies it by 1000 before formatting.
     */
    public long time_gd = 0;
    private boolean isGiaDau = false;
    private boolean isMode = false;
    /**
     * Counts onUpdateTime calls in tour mode. At 60 the tour time is requested again and the count
     * restarts.
     */
    private int countTimeGiaidau = 0;
    private ViewSelectSettings viewSelectSetting;
    private Sprite btnStart = null;
    private Text txtWaiting = null;
    private Text txtSpector = null;
    protected Sprite logo = null;
    private boolean isFinish = false;
    /**
     * Tick counters for the steps after a round: countTime delays the summary, countTimeHetVan
     * delays leaving after isHetVan, and count delays hiding the summary and auto-kicking.
     */
    private int countTime = 0;
    private int countTimeHetVan = 0;
    private int count = 0;
    /**
     * A kick that arrives while isFinish is true is parked here, and autoKick replays it once the
     * summary is done.
     */
    private boolean isKick = false;
    private String msg = "";
    private boolean isFirstShowCreateTable = false;
    private GiaiDau_TT gd_thongtin;
    private int status = 0;
    boolean isSet = false;
    public boolean isTongket = false;
    long tcoin;
    private Text txtBaoSam;
    private Text txtNguoichoiBaosam;
    private Sprite sBaoSam;
    private Sprite sBoQuaBaoSam;
    private Text txtBoQua;
    int maxBet = 0;
    int minBet = 0;
    public boolean isBatdau = false;
    private ScreenCapture screenCapture;
    /**
     * Last finished-round packet. The third settings entry reuses its descriptions to show the
     * summary again.
     */
    ReceiveFinishGameSam result;
    /**
     * True from the deal until the first finishTurn or the command "122". While it is set,
     * switchTurn uses a 10-second timer and neither locks nor unlocks the local cards.
     */
    boolean isBaoSam = false;
    private NapChipMainView napChipMainView;
    private NapChipView napchipView;
    @Override
    protected void setConfig() {
        Resource.init();
    }

    @Override
    protected void initGui() {
        // myId is read before the join request goes out, so the reply "108", handled in
        // onJoinBoard, can already match the local seat.
        myId = SFSHandler.getInstance().getMySelf().getId();
        sendJoinRoom();
        if(UtilSam.isTour()){
            initBoard("bg_giaidau");
            isGiaDau = true;
        }else{
            initBoard("bg_game");
        }
        // The config bar is an Android view, so it is built and added on the UI thread. It may not
        // exist yet when the rest of this method runs, and onJoinBoard checks configViewSam for
        // null before using it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                configViewSam = new ConfigViewSam(SamMB.this);
                configViewSam.addEvents(SamMB.this);
                addView(configViewSam);
            }
        });
        Log.e("BaseGame", "Kiem tra mode" + CacheJson.getItem(getApplicationContext(), "check_mod"));
        // isMode is true only when the cached "check_mod" item equals "true", ignoring case. In
        // tour mode it turns on kick icons for every seat and the owner actions (see establistKick
        // and isChange).
        if(CacheJson.getItem(getApplicationContext(), "check_mod").equalsIgnoreCase("true")){
            isMode = true;
        }else{
            isMode = false;
        }
        // Invite slots exist only outside tours. In a tour mGroupAvatarBlank stays null and every
        // slot loop skips its work.
        if(!UtilSam.isTour()){
            initMoichoi();
        }
        Font mMoneyFontTime = ResMgr.getInstance().getFont(this, "myriad_pro_bold.otf", 26, 0xFFFFFFFF);
        Font mText = ResMgr.getInstance().getFont(this, "aria.ttf", 23, 0xFFFFFFFF);
        // Texts are made once and then only hidden. The 64 passed here is the number of characters
        // that later setText calls on txtBaoSam can hold, and those calls put a player name into
        // the message.
        if(txtBaoSam == null){
            txtBaoSam = new Text(0, 0, mMoneyFontTime, "Xin vui lòng chờ ván chơi kết thúc!",64, getVertexBufferObjectManager());
            txtBaoSam.setPosition(getWidth() / 2 - txtBaoSam.getWidth() / 2-20, getHeight() / 2 - txtBaoSam.getHeight());
            txtBaoSam.setVisible(false);
            addText(root, txtBaoSam);
        }else{
            txtBaoSam.setVisible(false);
        }
        
        // These two labels are not attached here. They become children of sBaoSam and sBoQuaBaoSam
        // when those buttons are first created.
        if(txtNguoichoiBaosam==null){
        	txtNguoichoiBaosam = new Text(0, 0, mText, "Báo sâm", getVertexBufferObjectManager());
            txtNguoichoiBaosam.setVisible(false);
        }else{
        	 txtNguoichoiBaosam.setVisible(false);
        }
        if(txtBoQua==null){
        	 txtBoQua = new Text(0, 0, mText, "Bỏ qua", getVertexBufferObjectManager());
             txtBoQua.setScale(0.82f);
             txtBoQua.setVisible(false);
        }else{
        	txtBoQua.setVisible(false);
        }
       
        // The turn timer is made now, but it gets its time and position only from switchTurn.
        createWatcher();
        SoundManager.playSound(SoundManager.SOUND_CLICK_IN);
    }
    private void createViewMoney() {
    	// Builds the chip panel only once at least one player view exists. The panel uses
    	// Constant.tamtayId, while the log prints the first seat's idTamtay.
    	if(playersView.size()>0){
    		 Log.e("BaseGame", "tam tay id 1 "+playersView.get(0).player.idTamtay );
         	 napchipView = new NapChipView(this, Constant.tamtayId);
         	 addView(napchipView);
    	}
   }
    private void onNewTcoin(ByteArray data) throws SFSException{
    	// The reply to client_getTcoin carries one double. It is truncated to whole units and then
    	// cached as text under "tcoin".
    	tcoin = (long) data.readDouble();
    	if (napchipView == null) {
    		createViewMoney();
    	}
        CacheJson.saveitem(this, "tcoin", tcoin+"");
    	// showNapChip only posts its work to the UI thread, so the steps after it act on
    	// napchipView first. napchipView is added, hidden and given the new amount, while the main
    	// panel is made visible.
    	showNapChip();
		napchipView.bringToFront();
		addView(napchipView);
    	napchipView.setNumChip(tcoin);
    	napchipView.setVisibility(View.INVISIBLE);
    	napchipView.bringChildToFront(napChipMainView);
    }
    private void showNapChip() {
  		runOnUiThread(new Runnable() {
  			@Override
  			public void run() {
  				// The main panel is made once, added as GONE, and set VISIBLE on every call.
  				if(napChipMainView==null) {
  					napChipMainView = new NapChipMainView(GlobalVar.baseGame.getBaseContext(), Constant.tamtayId, GlobalVar.baseGame.relativeLayout, napchipView);
  					napChipMainView.setVisibility(View.GONE);
  					GlobalVar.baseGame.addView(napChipMainView);
  				}
  				napChipMainView.setVisibility(View.VISIBLE);
  			}
  		});
  	}
    public void initMoichoi() {
    	 mGroupAvatarBlank = new ArrayList<>();
         ITextureRegion mpoAvatar = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "moi_choi");
         final Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
         final Point demention = ResMgr.getInstance().getDemension("tlmn_baiup");
         int startX;
         int startY;
         // Slots 1 to 4 sit right-middle, right-top, left-top and left-middle. Take a
         // 720-pixel-high screen with a 120-pixel tlmn_baiup and a 100-pixel player_frame: the
         // middle slots get y = (720 - 120) / 2 - 100 - 5 + 130 = 325. On a 1280-pixel-wide screen
         // the right slots get x = 1280 - 100 - 5 = 1175.
         for (int i = 1; i < 5; i++) {
             startX = 0;
             startY = 0;
             PointF pointF = null;
             if (i == 1) {
                 startX = GlobalVar.baseGame.getWidth() - dAvatar.x - 5;
                 startY = (GlobalVar.baseGame.getHeight() - demention.y) / 2 - dAvatar.y - 5 + 130;
                 pointF = new PointF(startX, startY);
             } else if (i == 2) {
                 startX = GlobalVar.baseGame.getWidth() - dAvatar.x - 5;
                 startY = 75;
                 pointF = new PointF(startX, startY);
             } else if (i == 3) {
                 startX = 10;
                 startY = 75;
                 pointF = new PointF(startX, startY);
             } else if (i == 4) {
                 startX = 10;
                 startY = (GlobalVar.baseGame.getHeight() - demention.y) / 2 - dAvatar.y - 5 + 130;
                 pointF = new PointF(startX, startY);
             }
             final Sprite blankAvatar = new Sprite(pointF.x, pointF.y, mpoAvatar.deepCopy(), GlobalVar.baseGame.getVertexBufferObjectManager()) {

                 @Override
                 public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                     // Pressing enlarges the slot. Releasing asks the server for waiting users,
                     // and onShowInvite turns the reply client_listWaitingHandlerRs into the
                     // invite list. When isChange() is false, only a toast is shown.
                     if (pSceneTouchEvent.isActionDown()) {
                         setScale(1.1f);
                     } else if (pSceneTouchEvent.isActionUp()) {
                         if(isChange()){
                        	 SFSObject params = new SFSObject();
                             SFSHandler.getInstance().sendExtensionRequest(
                                     "client_listWaitingHandler", params);
                         }else{
                        	 showToast("Bạn chỉ được mời người chơi khi là chủ bàn & bàn chơi chưa sẵn sàng!!!");
                         }
                     }
                     return true;
                 }
             };
            
             mGroupAvatarBlank.add(blankAvatar);
             // Slots start attached but hidden. setMoiChoi shows them and registers their touch
             // areas again.
             GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root, blankAvatar);
             blankAvatar.setVisible(false);
             
         }
    }
    /**
     * Shows and registers every slot. Callers then hide the slots of filled seats.
     */
    public void setMoiChoi(){
   	 if(mGroupAvatarBlank!=null){
    		for (int i = 0; i< mGroupAvatarBlank.size(); i++) {
    			mGroupAvatarBlank.get(i).setVisible(true);
    			GlobalVar.baseGame.registerTouchArea(mGroupAvatarBlank.get(i));
    		}
   	 }
    	
    }
	private void createWatcher() {
        // A previous watcher is detached and destroyed before the new one replaces it.
        if (watcher != null){
            watcher.removeParent(getEngine());
            watcher.onDestroy();
        }
        Point d = ResMgr.getInstance().getDemension("time_line");
        watcher = new WatcherSam(d.x, d.y);
    }

    private void sendJoinRoom() {
        String roomName = DataMgr.getInstance().getBoardInfo().tableName;
        SFSHandler.getInstance().sendJoinRoom(roomName);
    }
    
    private void sendTimeGiaidau() {
		// The reply timetour_rs is handled by onTour.
		SFSObject params = new SFSObject();
		SFSHandler.getInstance().sendExtensionRequest(
				"timetour", params);
		
	}
    private void sendGetTCoin() {
    	// The reply client_getTcoin_rs is handled by onNewTcoin.
    	ISFSObject sfso = new SFSObject();
		SFSHandler.getInstance().sendExtensionRequest("client_getTcoin", sfso);
	}

	/**
	 * Each call moves every active counter by one, so all the delays here are counted in calls.
	 * Actions that touch Android views are posted to the UI thread.
	 */
	@Override
    public void onUpdateTime() {
        if(isFinish){
            // On the fourth call after finishGame (countTime 0 to 3) the round is closed. isFinish
            // is cleared first so that processChangeUsers can apply seat changes queued during the
            // round, before resetGame throws the queues away. isSet then starts the count block
            // below.
            if(countTime == 3){
    			runOnUiThread(new Runnable() {					
    				@Override
    				public void run() {
    					isFinish = false;
    	                isSet = true;
    	                processChangeUsers();
    	                resetGame();
    	                summaryView.setVisibility(View.VISIBLE);
    	                
    				}
    			});
               
            }
            countTime++;
        }
        if(isHetVan && isTongket){
        	// When the local player asked to leave after the round (isHetVan) and the round has
        	// ended, the room is left on the third call. The counter keeps growing, so the
        	// equality holds only once.
        	if(countTimeHetVan == 2){
        		runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						 if (summaryView != null) {
				                summaryView.setVisibility(View.GONE);
				            }
						 exitRoom();
					}
				});
            	
            }
            countTimeHetVan++;
        }
        if(isGiaDau){
            // Every 60 calls the tour time is requested again, and the reply refreshes time_gd
            // through onTour.
            if(countTimeGiaidau == 60){
            	runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						sendTimeGiaidau();
                	    countTimeGiaidau = 0;
						
					}
				});
            }
            countTimeGiaidau++;
        }
        if(isGiaDau){
            // When time_gd reaches 0, the player leaves if the round is finished or was never
            // started. During a running round the display simply stops at zero, because the block
            // no longer runs. Example: time_gd 125 is formatted from 125000 milliseconds.
            if (time_gd > 0) {
            	time_gd--;
            	if ((time_gd == 0 && isFinish) || (time_gd ==0 && !isStartGame)) {
            		 onDestroyEvents();
                     showToast("Thời gian giải đấu đã kết thúc!");
                     exitRoom();
                }
                String format = UtilTimeGiaiDau.milliSecondsToTimer(time_gd*1000);
                configViewSam.textTimeTour.setText(format);
			}    
        }
        if(isSet){
        	// Six calls after the finish block sets isSet (count is reset to 0 there), the summary
        	// is hidden and autoKick runs. For the owner, the invite slots are shown again, and
        	// for each filled seat i > 0 slot element i - 1 is hidden.
        	if(count == 5){
            	 runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						  if (summaryView != null) {
				                autoKick();
				                summaryView.setVisibility(View.GONE);
				                if(isOwnerBoard){
				                	setMoiChoi();
				                	for (int i = 0; i < players.size(); i++) {
				                    	if (playersView.get(i).index > 0) {
				                            if (mGroupAvatarBlank != null) {
				                               mGroupAvatarBlank.get(i - 1).setVisible(false);
				                               GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i - 1));
				                            }
				                        }
				    				}
				                }
				            }
				            isSet = false;
						
					}
				});
               
            }
            count++;
        }
        // isBatdau is set by the first finishTurn. From then until resetGame, each call keeps the
        // declaration prompt and its buttons hidden and parked off screen.
        if(isBatdau){
        	if(txtBaoSam!=null){
        		txtBaoSam.setVisible(false);
        		txtBaoSam.setPosition(-100, -100);
        	}
        	
        	if(sBaoSam!=null){
        		sBaoSam.setVisible(false);
        		sBaoSam.setPosition(-100, -100);
        	}
        	
        	if(sBoQuaBaoSam!=null){
        		sBoQuaBaoSam.setVisible(false);
        		sBoQuaBaoSam.setPosition(-100, -100);
        	}
        	
        	
        }
        
    }
    
    @Override
    public void onTouchDown(Object object, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {
    	 
    }
    
    /**
     * Routes a tap by the identity of the touched object. Each branch checks that its view exists
     * before comparing.
     */
    @Override
    public void onTouchUp(Object object, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {
        if (configViewSam != null && object.equals(configViewSam.buttonBack)) {
            back();
        } else if (configViewSam != null && object.equals(configViewSam.buttonSetting)) {
        	// The settings menu is built once. isSettings true means the next tap on the button
        	// shows the menu, and false means it hides it. Its four entries get new listeners on
        	// every tap, and these replace the earlier ones.
        	if (viewSelectSetting == null) {
        		isSettings = true;
                viewSelectSetting = new ViewSelectSettings(this);
				addView(viewSelectSetting);
				viewSelectSetting.layout(500, 50, 50, 300);

				viewSelectSetting.bringToFront();
				viewSelectSetting.setVisibility(View.INVISIBLE);

			}
        	if(isSettings){
        		viewSelectSetting.setVisibility(View.VISIBLE);
        		isSettings = false;
        	}else {
        		viewSelectSetting.setVisibility(View.GONE);
        		isSettings = true;
			}
        	viewSelectSetting.getTv1().setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(viewSelectSetting != null){
        				viewSelectSetting.setVisibility(View.GONE);
        				isSettings = true;
					}
					
					// Bet settings open only when isChange() allows it: the owner before the
					// round, or a tour with isMode.
					if(isChange()){
					    showCreateTable();
					}
					else{
						showToast("Bạn chỉ cài đặt bàn chơi khi bạn là chủ bàn & bàn chơi chưa sẵn sàng!!!");
					} 
					
					return false;
				}
			});
        	
        	viewSelectSetting.getTv2().setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 if(viewSelectSetting != null){
	                    viewSelectSetting.setVisibility(View.GONE);
	                    isSettings = true;
					 }
	                    captureScreen();
	                   
					return false;
				}
			});
        	
        	viewSelectSetting.getTv3().setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
						
	                    if(viewSelectSetting != null){
	                        viewSelectSetting.setVisibility(View.GONE);
	                        isSettings = true;
					    }
	                    // isTongket stays true from finishGame until resetGame, so the last result
	                    // can be shown again only in that window.
	                    if(isTongket){
	                    	 showSummaryView(); 
	                    	    runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									 summaryView.showDescs(result.listDesc, myId);
				                        summaryView.setVisibility(View.VISIBLE);
									
								}
							});
	                   
	                    }else{
	                    	Toast.makeText(getBaseContext(), "Xin chờ ván chơi kết thúc", Toast.LENGTH_SHORT).show();
	                    }
					
					return false;
				}
			});
        	viewSelectSetting.setTextHetVan(isHetVan);
        	viewSelectSetting.getTv4().setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(viewSelectSetting != null){
	                    viewSelectSetting.setVisibility(View.GONE);
	                    isSettings = true;
					}
					viewSelectSetting.setTextHetVan(isHetVan);
					if(isSpector){
						Toast.makeText(getBaseContext(), "Bạn không là người chơi!", Toast.LENGTH_SHORT).show();
					}
					// Toggles isHetVan and announces the choice to the room as a public message
					// carrying the local username. The loop finds the local player in players,
					// where it is present because isSpector is false. onUpdateTime acts on
					// isHetVan once the round is over.
					if(isStartGame && !isSpector){
						if(!isHetVan){
							viewSelectSetting.setTextHetVan(isHetVan);
							ISFSObject obj = new SFSObject();
							for (int i = 0; i < players.size(); i++) {
								if(myId == players.get(i).idSFS){
			                		obj.putUtfString("userName", players.get(i).username);
			                		Log.e("ten nguoi choi", ""+SFSHandler.getInstance().getMySelf().getName());
									SFSHandler.getInstance().sendPublicMessage( "Hết ván xin thôi!",obj);
					            }
							}
							isHetVan = true;
						}else{
							viewSelectSetting.setTextHetVan(isHetVan);
							ISFSObject obj = new SFSObject();
							for (int i = 0; i < players.size(); i++) {
								if(myId == players.get(i).idSFS){
			                		obj.putUtfString("userName", players.get(i).username);
			                		Log.e("ten nguoi choi", ""+SFSHandler.getInstance().getMySelf().getName());
									SFSHandler.getInstance().sendPublicMessage( "Bỏ hết ván xin thôi!",obj);
					            }
							}
							isHetVan = false;
							
						}
						Log.e("SamMB", " het van " + isHetVan);
					}else{
						Toast.makeText(getBaseContext(), "Xin chờ ván chơi bắt đầu", Toast.LENGTH_SHORT).show();
					}
						
					return false;
				}
			});
		
        } else if (configViewSam != null && object.equals(configViewSam.buttonChat)) {
            showChatView();
        } else if (object.equals(btnStart)) {
            // Starting needs no running round, the owner seat and at least two players. The slots
            // are hidden on the UI thread, and the server answers "120" with the deal, which
            // resultDevideCards handles.
            if (!isStartGame && isOwnerBoard&& players.size() > 1) {
            	 runOnUiThread(new Runnable() {
 					
 					@Override
 					public void run() {
 						 if (mGroupAvatarBlank != null) {
 			                   for (int i = 0; i < mGroupAvatarBlank.size(); i++) {
 			                	  Log.e("sam", " an moi choi " + i);
 			                	  GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i));
 			                        mGroupAvatarBlank.get(i).setVisible(false);
 			                        GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i));
 			                  }
 			                   return;
 			               }
 					}
 				});
                ISFSObject resObj = new SFSObject();
                SFSHandler.getInstance().sendExtensionRequest(
                        "120", resObj);
                SoundManager.playSound(SoundManager.SOUND_START);
            }
        } else if (betView != null && object.equals(betView.btnAgree)) {
            sendNewConfig();
        } else if (inviteView != null && object.equals(inviteView.getBtnOk())) {
            sendInvite();
        } else if (summaryView != null && object.equals(summaryView.getBtnOk())) {
            // The summary OK button shows all invite slots, hides those of filled seats, and then
            // runs autoKick for any parked kick or the money check.
            setMoiChoi();
            for (int i = 0; i < players.size(); i++) {
            	if (playersView.get(i).index > 0) {
                    if (mGroupAvatarBlank != null) {
                       mGroupAvatarBlank.get(i - 1).setVisible(false);
                       GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i - 1));
                    }
                }
			}
            autoKick();
            
        }else if(sBaoSam != null && sBaoSam.isVisible() && object.equals(sBaoSam)){
        	sBaoSam.setVisible(false);
        	sBaoSam.setPosition(-100, -100);
        	sBoQuaBaoSam.setVisible(false);
        	sBoQuaBaoSam.setPosition(-100, -100);
        	SFSObject sfsObject = new SFSObject();
        	ByteArray data=new ByteArray();
  		  try {
  			data.writeBool(true);
  		} catch (SFSException e) {
  			e.printStackTrace();
  		}
    		sfsObject.putByteArray("d", data.getBytes());
            
            SFSHandler.getInstance().sendExtensionRequest("129", sfsObject);
        }
        else if(sBoQuaBaoSam != null && sBoQuaBaoSam.isVisible() && object.equals(sBoQuaBaoSam)){
        	sBaoSam.setVisible(false);
        	sBaoSam.setPosition(-100, -100);
        	sBoQuaBaoSam.setVisible(false);
        	sBoQuaBaoSam.setPosition(-100, -100);
        	SFSObject sfsObject = new SFSObject();
        	ByteArray data=new ByteArray();
  		  try {
  			data.writeBool(false);
  		} catch (SFSException e) {
  			e.printStackTrace();
  		}
    		sfsObject.putByteArray("d", data.getBytes());
            
            SFSHandler.getInstance().sendExtensionRequest("129", sfsObject);
        }
        else if(configViewSam != null && object.equals(configViewSam.buttonNapTien)){
        	// A chip top-up starts by asking the server for the current balance.
        	sendGetTCoin();
        }
    }
    private void resetPosAvatar() {
        // Called when dealing, so every avatar goes back to its home position.
        for (int i = 0; i < playersView.size(); i++) {
            playersView.get(i).avatar.resetPosition();
        }
    }

    private void sendInvite() {
        List<Integer> list = inviteView.getListInvite();
        // Sends one client_invite request per selected user id. The id goes both under "uId" and
        // as a four-byte int in the "d" payload. A null or empty selection sends nothing.
        if (list != null && list.size() != 0) {
            Iterator<Integer> iterator = list.iterator();
            while (iterator.hasNext()) {
                int uid = iterator.next();
                SFSObject sfsObject = new SFSObject();
                sfsObject.putInt("uId", uid);
                ByteArray data = new ByteArray();
				try {
					data.writeInt(uid);
				} catch (SFSException e) {
					e.printStackTrace();
				}
                sfsObject.putByteArray("d", data.getBytes());
                SFSHandler.getInstance().sendExtensionRequest(
                        "client_invite", sfsObject);
            }
        }
    }

    private void sendNewConfig() {
        int newBet = betView.getNewBet();
        int newTurnTime = betView.getNewTime();
        int status = betView.status;
        // Out-of-range bets, as reported by betView.status, only show a toast with the limits
        // filled in. Otherwise "105" is sent with the bet and then the turn time as two ints, but
        // only if one of them differs from betInfo. For example, 1000/20 changed to 1000/30 is
        // sent, and 1000/20 to 1000/20 is not. Write failures are ignored.
        switch (status)
        {
            case BetViewSam.STATUS_UNDER_MIN_BET:
            case BetViewSam.STATUS_OVER_MAX_BET: showToast(
        		"Tiền cược bàn chơi không đúng quy định!!! mức cược nhỏ nhất %minbet% Chip, mức cược lớn nhât %maxbet% Chip".replace("%minbet%", ""+getMinBet()).replace("%maxbet%", "" + betView.getLimitMoney())
        	);break;
            default: if (newBet != betInfo.curr_bet || newTurnTime != betInfo.time){
                try {
                    SFSObject sfsObject = new SFSObject();
                    ByteArray data = new ByteArray();
                    data.writeInt(newBet);
                    data.writeInt(newTurnTime);
                    
                    sfsObject.putByteArray("d", data.getBytes());
                    SFSHandler.getInstance().sendExtensionRequest(
                            "105", sfsObject);
                } catch (Exception e) {
                }
            }
            break;
        }        
    }

    /**
     * Returns the table to its state before a round. The queues are replaced, so callers that need
     * pending seat changes call processChangeUsers first. createButtonStart and establistKick then
     * recompute the start button, the waiting texts and the kick icons from isSpector and
     * isOwnerBoard.
     */
    private void resetGame() {
        isHetVan = false;
        isStartGame = false;
        isFinish = false;
        isTongket = false;
        isBatdau = false;
        countTime = 0;
        countTimeHetVan = 0;
        count = 0;
        isChange = false;
        isReset = false;
        queueAdd = new Vector<PlayerSam>();
        queueRemove = new Vector<Integer>();
        swap = new Vector<Integer>();
        LogicSam.getInstance().resetTurn();
        for (int i = 0; i < playersView.size(); i++) {
            playersView.get(i).reset();
        }
        for (int i = 0; i < effectList.size(); i++) {
            // Detaches the money numbers left from the last round.
            removeSprite(effectList.get(i));
        }
        effectList = new Vector<Sprite>();
        if (watcher != null) {
            watcher.stop();
        }
        if (btnStart != null) {
            btnStart.setVisible(false);
            btnStart.setPosition(-100, -100);
        }
       if (sBaoSam != null) {
            sBaoSam.setVisible(false);
            sBaoSam.setPosition(-100, -100);
        }
        if (sBoQuaBaoSam != null) {
        	sBoQuaBaoSam.setVisible(false);
        	sBoQuaBaoSam.setPosition(-100, -100);
        }
        createButtonStart();
        establistKick();
    }

    /**
     * Destroys all player models and views and empties both lists. Unlike resetGame, it leaves
     * isStartGame and effectList untouched. onJoinBoard calls it before reading the table, and
     * onDestroy calls it on exit.
     */
    private void clearGame() {

        isFinish = false;

        countTime = 0;
        isChange = false;
        isReset = false;
        queueAdd = new Vector<PlayerSam>();
        queueRemove = new Vector<Integer>();
        swap = new Vector<Integer>();

        LogicSam.getInstance().resetTurn();
        for (int i = 0; i < playersView.size(); i++) {
            playersView.get(i).onDestroy();
        }
        playersView.removeAllElements();
        for (int i = 0; i < players.size(); i++) {
            players.get(i).onDestroy();
        }
        players.removeAllElements();
        players = new Vector<PlayerSam>();
        if (watcher != null) {
            watcher.setVisible(false);
        }
        if (btnStart != null) {
            btnStart.setVisible(false);
            btnStart.setPosition(-100, -100);
        }

    }

    /**
     * Deals the visible hands. Seat 0, the local seat, gets the real card ids, and every other
     * seat gets face-down placeholders.
     */
    private void initGame(Vector<Integer> idList, boolean isMovie) {
        if (btnStart != null) {
            btnStart.setVisible(false);
            btnStart.setPosition(-100, -100);
        }
        if (txtWaiting != null) {
            txtWaiting.setVisible(false);
        }
        for (int i = 0; i < playersView.size(); i++) {
            // A player with exactly one card left shows the single-card marker.
            if(playersView.get(i).player.nc == 1){
            	playersView.get(i).avatar.setVisibleBao(true);
            }
            if (playersView.get(i).player.idSFS != myId) {
                Vector<Integer> cardList = new Vector<Integer>();
               // Placeholders are -1 entries: nc of them, or 10 when nc is 0. Example: nc 3 gives
               // [-1, -1, -1].
               if(playersView.get(i).player.nc != 0){
            	   for (int j = 0; j < playersView.get(i).player.nc; j++) {
                       cardList.add(-1);
                   }
               }else{
               	 for (int j = 0; j < 10; j++) {
                      cardList.add(-1);
                  }
               }

                playersView.get(i).initCards(cardList, isMovie);
            }
        }

        // A null or empty idList leaves seat 0 untouched.
        if (idList != null && idList.size() > 0) {
            playersView.get(0).initCards(idList, isMovie);
        }
    }

    /**
     * Ends the round on the command "124". The declaration prompt is hidden in every case, but
     * results are applied only if a round was running.
     */
    private void finishGame(ByteArray data) throws SFSException {
        result = new ReceiveFinishGameSam();

        if (sBaoSam != null) {
            sBaoSam.setVisible(false);
            sBaoSam.setPosition(-100, -100);
        }
        if (sBoQuaBaoSam != null) {
        	sBoQuaBaoSam.setVisible(false);
        	sBoQuaBaoSam.setPosition(-100, -100);
        }
        if(txtBaoSam!=null){
        	txtBaoSam.setVisible(false);
        	txtBaoSam.setPosition(-100, -100);
        }
        if (isStartGame) {
            // isFinish blocks processChangeUsers and parks kicks until onUpdateTime closes the
            // round. isTongket allows the summary to be shown again.
            isFinish = true;
            isTongket = true;
            
            countTime = 0;
            countTimeHetVan = 0;
            result.setData(data, players);
            updateMoney(result.listDesc);           
            for (int i = 0; i < result.resultList.size(); i++) {
                DataResult dataResult = result.resultList.get(i);
                int idSFS = dataResult.idSFS;
                int index = findIndexById(idSFS);
                // Results for players who are not seated here are skipped.
                if (index < 0) {
                    continue;
                }
                playersView.get(index).cardGroup.createCardNormal(dataResult.cardList);
                Log.e("BaseGame", "sam rank "+(int)dataResult.rank);
                displayEffectResult(index, dataResult.rank);
                Log.e("BaseGame", "sam " + playersView.size());
                playersView.get(index).avatar.setVisibleBao(false);
            }
            // After the result, seat 0's cards are locked and its sort button is hidden.
            watcher.stop();
            playersView.get(0).cardGroup.lockPlaying();
            playersView.get(0).cardGroup.setVisibleBtnSort(false);

            // Both runnables are posted in order. The first builds and shows the summary, and the
            // second fills it and hides it again, so it stays hidden until onUpdateTime shows it.
            showSummaryView(); 
            runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					summaryView.showDescs(result.listDesc, myId);
			        summaryView.setVisibility(View.GONE);
					
				}
			});
           
           
        }
    }

    /**
     * Shows the end effect for the seat at index. Sounds play only when that view's index is 0,
     * the local seat.
     */
    private void displayEffectResult(int index, int rank) {
        if (UtilSam.isQuickWin(rank)) {
            if (playersView.get(index).index == 0) {
                SoundManager.playSound(SoundManager.SOUND_SAM_TOITRANG);
            }
            // Quick-win ranks 20 to 32 each map to one effect name, with 23 and 27 sharing one.
            // Any other quick-win rank uses the default name.
            switch (rank) {
	            case 20:{  Log.e("sfdfdf", "vao day ko " + rank);
	            playersView.get(index).showEffect("sam_tu_quy_ba");break;
	            }
	            case 21:
	            	playersView.get(index).showEffect("sam_tu_quy_heo");break;
	            case 22:
	            	playersView.get(index).showEffect("sam_hai_tu_quy");break;
	            case 23:
	            	playersView.get(index).showEffect("sam_sau_doi");break;
	            case 24:
	            	playersView.get(index).showEffect("sam_ba_doi_thong_co_ba");break;
	            case 25:
	            	playersView.get(index).showEffect("sam_ba_xam");break;
	            case 26:
	            	playersView.get(index).showEffect("sam_nam_doi_thong");break;
	            case 27:
	            	playersView.get(index).showEffect("sam_sau_doi");break;
	            case 28:
	            	playersView.get(index).showEffect("sam_muoi_la_dong_mau");break;
	            case 29:
	            	playersView.get(index).showEffect("sam_sanh_rong");break;
	            case 30:
	            	playersView.get(index).showEffect("sam_sanh_rong_ba");break;
	            case 31:
	            	playersView.get(index).showEffect("tlmn_txt_rongdenmatdo");break;
	            case 32:
	            	playersView.get(index).showEffect("tlmn_txt_rongdomatden");break;
	            default:
	                playersView.get(index).showEffect("tlmn_txt_toitrang");
	                break;
            }
        } else {
            // For the other ranks, NOWIN shows nothing and TARGET_ONE plays SOUND_THANG. The two
            // SAM targets play their own sounds, and the rest, including unknown ranks, play
            // SOUND_THUA. Example: rank 53 shows "sam_bet" and, on seat 0, plays SOUND_THUA.
            switch (rank) {
                case NOWIN: break;
                case TARGET_ONE:
                    if (playersView.get(index).index == 0) {
                        SoundManager.playSound(SoundManager.SOUND_THANG);
                    }
                    playersView.get(index).showEffect("sam_nhat");
                	break;
                case TARGET_TWO:
                    if (playersView.get(index).index == 0) {
                        SoundManager.playSound(SoundManager.SOUND_THUA);
                    }
                    playersView.get(index).showEffect("sam_bet");
                	break;
                case TARGET_THREE:
                    if (playersView.get(index).index == 0) {
                        SoundManager.playSound(SoundManager.SOUND_THUA);
                    }
                    playersView.get(index).showEffect("sam_bet");
                	break;
                case TARGET_FREEZE:
                    if (playersView.get(index).index == 0) {
                        SoundManager.playSound(SoundManager.SOUND_THUA);
                    }
                    playersView.get(index).showEffect("tlmn_txt_cong");
                	break;
                case TARGET_TO_SUCCESS_3:
                    if (playersView.get(index).index == 0) {
                        SoundManager.playSound(SoundManager.SOUND_THUA);
                    }
                    playersView.get(index).showEffect("tlmn_txt_success_3");
                	break;
                case TARGET_TO_FAIL_3:
                    if (playersView.get(index).index == 0) {
                        SoundManager.playSound(SoundManager.SOUND_THUA);
                    }
                    playersView.get(index).showEffect("tlmn_txt_fail_3");
                	break;
                	
                case TARGET_TO_FAIL_SAM:
                    if (playersView.get(index).index == 0) {
                        SoundManager.playSound(SoundManager.SOUND_SAM_BAOSAM_BICHAN);
                    }
                    playersView.get(index).showEffect("sam_bet");
                	break;
               
                case TARGET_TO_SUCCESS_SAM:
                    if (playersView.get(index).index == 0) {
                        SoundManager.playSound(SoundManager.SOUND_SAM_BAOSAM_TC);
                    }
                    playersView.get(index).showEffect("sam_nhat");
                	break;
                default:
                    if (playersView.get(index).index == 0) {
                        SoundManager.playSound(SoundManager.SOUND_THUA);
                    }
                    playersView.get(index).showEffect("sam_bet");
                	break;
            }
        }
    }

    /**
     * For each description of a seated player, floats the signed amount 30 pixels up over 2
     * seconds above that seat, and adds the amount to the player's money.
     */
    private void updateMoney(List<Description> listDesc) {
        Iterator<Description> iterator = listDesc.iterator();
        Point dAvatar = ResMgr.getInstance().getDemension("frame_chat");
        while (iterator.hasNext()) {
            Description desc = iterator.next();

            int index = findIndexById(desc.getId());

            if (index >= 0) {
                Point p = playersView.get(index).getPositionEffect();
                // Seat 1's number is moved left by the frame_chat width.
                if (index == 1) {
                    p.x = p.x - dAvatar.x;
                }
                ITextureRegion pTextureRegion = ResMgr.getInstance().createTextureRegionEmpty(this);
                BaseObject sprite = new BaseObject(0, 0,
                        pTextureRegion, getVertexBufferObjectManager(), false);
                // The "effectName" class makes sortChildrenOfRoot put these sprites on top, and
                // effectList lets resetGame remove them.
                sprite.className = "effectName";
                UtilImage.convertNumberToSprite(this, sprite, (int) desc.getMoney());
                attachSprite(root, sprite);
                EffectMgr.getInstance().tweenLine(sprite, 2f, p.x, p.y, p.x,p.y - 30, true);
                effectList.add(sprite);

                playersView.get(index).player.money += desc.getMoney();
                // Money never goes below 0. Example: 500 plus -800 is stored as 0.
                if(playersView.get(index).player.money <0){
                	playersView.get(index).player.money = 0;
                }
                
                // With isGiaDau set and UtilSam.isMod false, the tour money is updated and shown.
                // With UtilSam.isTour false, the normal money is shown. In any other case the
                // label is left as it is.
                if (isGiaDau && !UtilSam.isMod()) {
                	playersView.get(index).player.moneyTour += desc.getMoney();
                	playersView.get(index).avatar.updateMoney(playersView.get(index).player.moneyTour);
				}else if (!UtilSam.isTour()) {
					playersView.get(index).avatar.updateMoney(playersView.get(index).player.money);
				}
            }
        }
    }

    private void showSummaryView() {
        
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				    // Built once from the application context and hidden until this runnable makes
				    // it visible.
				    if (summaryView == null) {
		                summaryView = new SummaryView(getApplicationContext());
		                summaryView.bringToFront();
		                summaryView.setVisibility(View.GONE);
		                TabletHelper.reMargin(SamMB.this,summaryView, false);
		                addView(summaryView);
		                summaryView.setIEvent(SamMB.this);
		               
		            }
		            summaryView.setVisibility(View.VISIBLE);
				
			}
		});
    }

    private void showCreateTable() {
    	// checkBoss returns true, so only a running round refuses the bet settings.
    	if(checkBoss()){
    		if(!isStartGame){
    			showCuocView();
    		}
    		else{
    			showToast("Bạn chỉ cài đặt được khi ván chơi chưa bắt đầu!");
    		}
    	}else{
    		showToast("Bạn phải là chủ bàn mới cài đặt được!");
    	}
    	
    }
    private void showCuocView() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 // The bet dialog is refilled on every open with the current bet and time and with
				 // the limits from setMaxBet.
				 if (betView == null) {
		               createViewSetting();
		            }
		            betView.setVisibility(View.VISIBLE);
		            betView.setBetInfo(betInfo.curr_bet, betInfo.time);
		            betView.setLimitBet(getMinBet(), betInfo.max_bet);
		            betView.setTextCuoc(minBet,maxBet);
				
			}
		});
	}
	/**
	 * minBet comes from the command "117" via setMaxBet, and is 0 until then.
	 */
	private int getMinBet() {
        return minBet;
    }
    private void createViewSetting() {
        betView = new BetViewSam(this);
        betView.bringToFront();
        // Hidden until showCuocView makes it visible.
        betView.setVisibility(View.GONE);
        TabletHelper.reMargin(this,betView, false);
        betView.setIEvent(this);
        addView(betView);
    }

    private void showInviteView() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Built once. Each call brings it forward and shows it, and onShowInvite fills it
                // right after posting this.
                if (inviteView == null) {
                    inviteView = new ListInviteView(getApplicationContext());
                    addView(inviteView);
                    inviteView.setIEvent(SamMB.this);
                }
                inviteView.bringToFront();
                inviteView.setVisibility(View.VISIBLE);
            }
        });

    }

    private boolean checkBoss(){
        return true;
    }

    /**
     * The search name is trimmed and lowercased, and the match ignores case, so only spaces around
     * the stored names still matter. Returns the first matching playersView position, or -1.
     */
    private int findIndexByUsername(String username) {
        String s = username.trim().toLowerCase();
        for (int i = 0; i < playersView.size(); i++) {
            PlayViewSam playView = playersView.get(i);
            if (playView.player.username.equalsIgnoreCase(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position in playersView, or -1. Before initPlayersView rebuilds, this can differ from
     * findIndexById2, which searches players.
     */
    private int findIndexById(int uid) {
        for (int i = 0; i < playersView.size(); i++) {
            PlayViewSam playView = playersView.get(i);
            if (playView.player.idSFS == uid) {
                return i;
            }
        }
        return -1;
    }

    private int findIndexById2(int uid) {
        for (int i = 0; i < players.size(); i++) {
            PlayerSam player = players.get(i);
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
                // The chat view is built once and shown on each request.
                if(chatView == null){
                    createChatView();
                }
                chatView.show();
            }
        });
    }

    private void createChatView() {
        chatView = new ChatView(this);
        TabletHelper.reMargin(this,chatView, false);
        addView(chatView);
    }

    /**
     * Dispatches server commands by name. Most payloads are parsed by the handlers called below.
     * An SFSException from parsing is printed and the command is dropped.
     */
    @Override
    public void onMessage(String cmd, ByteArray data, ISFSObject object) {
    	 if (cmd.equalsIgnoreCase("connectionLost")) {
             showDialogError("", "Lỗi kết nối tới máy chủ game", true);
         } else if(cmd.equals("connectionAttemptHttp")){
             showDialogError("", "Lỗi kết nối tới máy chủ game", true);
         }else if (cmd.equalsIgnoreCase("108")) {
            try {
                onJoinBoard(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if (cmd.equalsIgnoreCase("109")) {
            try {
                onNewPlayerJoinBoard(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if (cmd.equalsIgnoreCase("110")) {
            try {
                onLeaveGame(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        }  else if (cmd.equalsIgnoreCase("120")) {
            try {
                resultDevideCards(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        }else if (cmd.equalsIgnoreCase("129")) {
            try {
            	TurnBaoSam(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if (cmd.equalsIgnoreCase("121")) {
            try {
                onPlayingCard(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if (cmd.equalsIgnoreCase("123")) {
            try {
                ignoreTurn(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } 
       
        else if (cmd.equalsIgnoreCase("122")) {
        	// The declaration phase ends here, before finishTurn, so the switchTurn inside
        	// finishTurn uses the normal turn time.
        	isBaoSam = false;
            try {
                finishTurn(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } 
        else if (cmd.equalsIgnoreCase("124")) {
            try {
                finishGame(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        }else if (cmd.equalsIgnoreCase("104")) {
            onKick("Bạn bị kick ra khỏi bàn chơi!");
        } else if (cmd.equalsIgnoreCase("115")) {
            try {
                onChangePos(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if (cmd.equalsIgnoreCase("106")) {
            try {
                onNewSetting(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if (cmd.equalsIgnoreCase("WIN_RS")) {
            try {
                onEmptyCards(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if (cmd.equalsIgnoreCase("RS_KICK")) {
        	onKick("Bạn bị kick do không đủ Chip!");
		}
        else if (cmd.equalsIgnoreCase("client_listWaitingHandlerRs")) {
            try {
                onShowInvite(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if(cmd.equalsIgnoreCase("116")){
            // The command "116" is sent straight back to the server with the same object.
            SFSHandler.getInstance().sendExtensionRequest(cmd, object);
        }else if(cmd.equalsIgnoreCase("117")){
            try {
                setMaxBet(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        } else if(cmd.equalsIgnoreCase("RESET")){
            resetTable();
        }else if (cmd.equalsIgnoreCase("error_rs")) {
            try {
                // Payload: a status flag, the failing command, then a message. A failed join
                // removes the player, a "DB" error gives a toast, and a failed cash-in gives a
                // dialog. Any "121" error gives a toast whatever the flag.
                boolean status = data.readBool();
                String cmd2 = data.readUTF();
                String msg = data.readUTF();
                if (!status&& (cmd2.equalsIgnoreCase("108") || cmd2.equalsIgnoreCase("client_joinroom"))) {
                    onKick(msg);
                } else if (!status && cmd2.equalsIgnoreCase("DB")) {
                    showToast(msg);
                }else if (!status && cmd2.equalsIgnoreCase("client_cashin")) {
                    showDialogError("", msg, false);
                }else if(cmd2.equals("121")){
                	showToast(msg);
                }
            } catch (Exception e) {
            }
        } else if(cmd.equalsIgnoreCase("check_reconnect")){
            try{
                // Stores the table named by the server and sets status. Accepting the dialog then
                // rejoins that table through procesStatus, and refusing exits.
                String msg = data.readUTF();
                String tableName =  data.readUTF();
                msg = msg.replace("\n", "");
                DataMgr.getInstance().getBoardInfo().tableName = tableName;
                DataMgr.getInstance().getBoardInfo().establisRoomNoBoardNo();
                this.status = STATUS_RECONNECT;
                showDialogError("", msg, false);
            }catch(Exception e){}
            
        } else if (cmd.equalsIgnoreCase("111")) {
            try {
            	// Id change: every player with oldID takes newID. If the new id is the local one,
            	// a rebuild is forced through isReset.
            	ReceiveChangeIDSam packet = new ReceiveChangeIDSam();
                packet.setData(data);
                PlayerSam player;
                for (int i = 0; i < players.size(); i++) {
                    player = players.get(i);
                    if (player.idSFS == packet.oldID) {
                        player.idSFS = packet.newID;
                    }
                }
                if (packet.newID == myId) {
                    isReset = true;
                    processChangeUsers();
                    return;
                }
            } catch (Exception e) {
            }
        }else if (cmd.equalsIgnoreCase("timetour_rs")) {
        	try {
				onTour(data);
			} catch (SFSException e) {
				e.printStackTrace();
			}
        }else if (cmd.equalsIgnoreCase("client_getTcoin_rs")) {
        	try {
				onNewTcoin(data);
			} catch (SFSException e) {
				e.printStackTrace();
			}
        }else if (cmd.equals("userVariablesUpdate")) {
            // Rereads the local user's "static" and "dynamic" variables.
            UserVariable staticObj = SFSHandler.getInstance().getMySelf()
        			.getVariable("static");
        	UserVariable dynObj = SFSHandler.getInstance().getMySelf()
        			.getVariable("dynamic");
            updateUserInfo(staticObj, dynObj);
        }else if(cmd.equalsIgnoreCase("info_player_rs")){
            try {
                showInfoPlayer(data);
            } catch (SFSException e) {
                e.printStackTrace();
            }
        }
    }
	/**
	 * Parses a player profile and hands it to the info panel, which showInfo builds on the UI
	 * thread.
	 */
	private void showInfoPlayer(ByteArray data) throws SFSException {
		PlayerSam pl = new PlayerSam();
        pl.setDataInfo(data);
        showInfo();
        gd_thongtin.updateViewSam(pl, myId);
	}
	private void showInfo(){
    	runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				    if(gd_thongtin == null)
				    {
				    	gd_thongtin = new GiaiDau_TT(GlobalVar.baseGame.getBaseContext());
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
     * The static variable updates the avatar of the seat found by name. The dynamic one copies the
     * stats to the seat found by idSFS and redraws that seat. Any exception stops the remaining
     * updates and is printed.
     */
    private void updateUserInfo(UserVariable varStatic,UserVariable varDynamic) {
    	try {
    		if (varStatic != null) {
				ISFSObject uob = varStatic.getSFSObjectValue();
	        	int tamtayId = uob.getInt("tamtayId");
	        	String avatar = StringHelper.joinAvatarByID(tamtayId);
	        	String name = uob.getUtfString("name");
	        	int index = findIndexByUsername(name);
	        	
	        	if (index >= 0) {
	    			PlayerSam player = playersView.get(index).player;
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
					PlayerSam player = playersView.get(index).player;
					player.exp = exp;
					player.money = money;
					player.tcoin = tcoin;
					player.win = win;
					player.moneyTour = moneyTour;
					player.total = total;
					player.timerTour = timerTour;
					player.status = status;
					playersView.get(index).setPlayer(player, false);
				}
			}
        
        }catch (Exception e) {
        	e.printStackTrace();
		}
    }
     private void onTour(ByteArray data) throws SFSException {
         // Payload: a mode int, then a double time only when the mode is not -1. With -1 the
         // countdown restarts from the earlier betInfo.timerTour. With no time left and no round
         // running, the player is removed.
         if (UtilTLMN.isTour()) {
             int mode = data.readInt();
             if (mode != -1) {
                 long timerTour = (long) data.readDouble();
                 Log.e("thoi gian giai dau",""+timerTour);
                 time_gd = timerTour;
                 betInfo.timerTour = timerTour;
             }
             configViewSam.countDown(betInfo.timerTour);
             if (betInfo.timerTour <= 0 && !isStartGame) {
                 onKick("Hết thời gian giải đấu hh!!!");
             }
         }
     }
    /**
     * Receives the dialog answer, and only STATUS_RECONNECT is handled. Agreeing joins the stored
     * table again. Refusing calls onKick with an empty message, which leaves the room unless a
     * round has just finished.
     */
    @Override
    protected void procesStatus(boolean isAgree) {
        if(isAgree){
            switch(status){
                case STATUS_RECONNECT:
                    sendJoinRoom();
                    break;
            }
        }else{
            switch(status){
                case STATUS_RECONNECT:
                    onKick("");
                    break;
            }
        }
    }
    /**
     * Drops every seated player and forces a rebuild, which empties the seats unless isChange or
     * isFinish blocks it.
     */
    private void resetTable(){
        players = new Vector<PlayerSam>();
        isReset = true;
        processChangeUsers();
    }
    /**
     * The command "117" carries the minimum bet and then the maximum bet, and both go to the bet
     * dialog if it exists.
     */
    private void setMaxBet(ByteArray data) throws SFSException{
        minBet = data.readInt();
        maxBet = data.readInt();
        betInfo.max_bet = maxBet;
        if(betView != null){
            betView.setLimitBet(minBet, maxBet);
        }
        if(!isFirstShowCreateTable && players.size() == 1){
            isFirstShowCreateTable = true;
        }
    }

    /**
     * Starts a round from the deal in the command "120".
     */
    private void resultDevideCards(ByteArray data) throws SFSException {
        SoundManager.playSound(SoundManager.SOUND_START);
        isBaoSam = true;
        if (summaryView != null) {
            summaryView.setVisibility(View.GONE);
         }
        if (playersView.size() > 0) {
            for (int i = 0; i < playersView.size(); i++) {
                playersView.get(i).cardGroup.setVisibleBtnSort(false);
            }
        }
        ReceiveDevideCardsSam dataCard = new ReceiveDevideCardsSam();

        dataCard.setData(data);
        // The order matters. isFinish is cleared so that queued seat changes apply, then resetGame
        // wipes the previous round, including isStartGame. Only after that is isStartGame set and
        // the hands dealt.
        isFinish = false;
        processChangeUsers();
        resetGame();
        hideKickPlayer();
        isStartGame = true;
        resetPosAvatar();
        initGame(dataCard.idList, true);
        
        // The buttons are centred on the screen. With a 1280-pixel width and a 200-pixel button,
        // posX = (1280 - 200) / 2 = 540, and sBaoSam sits 30 pixels above centre. The skip button
        // ends up 3 pixels left of its own centre and 28 pixels below it.
        Point d = ResMgr.getInstance().getDemension("sam_sam_bt_baosam");
        int posX = (getWidth() - d.x) / 2;
        int posY = (getHeight()  - d.y) / 2;
        Point d1 = ResMgr.getInstance().getDemension("sam_sam_bt_boqua");
        int posX1 = (getWidth() - d1.x) / 2-15;
        int posY1 = (getHeight()  - d1.y) / 2-7;
        // The prompt appears only if the deal allows it. The turn player gets the two buttons, and
        // everyone else gets a waiting text with that player's name.
        if(dataCard.baosam){
       	 if(dataCard.idTurn == myId){
       		 // The buttons are made once, with their labels attached as centred children. Later
       		 // rounds only show them again at the same place.
       		 if(sBaoSam == null){
                    sBaoSam = ResMgr.getInstance().createSprite(
                   		 this,
                            this, "button_xanh", 0, 0, 1.1f);
                    sBaoSam.setPosition(posX, posY-30);
                    sBaoSam.setScale(1.2f);
                    attachAndRegisterTouchAreaSprite(root, sBaoSam);
                    attachSprite(sBaoSam, txtNguoichoiBaosam);
                    txtNguoichoiBaosam.setPosition((sBaoSam.getWidth() - txtNguoichoiBaosam.getWidth()) / 2, (sBaoSam.getHeight() - txtNguoichoiBaosam.getHeight()) / 2);
                    txtNguoichoiBaosam.setVisible(true);
                }
       		 else{
       			 sBaoSam.setVisible(true);
       			 sBaoSam.setPosition(posX, posY-30);
       		 }
                if(sBoQuaBaoSam == null){
                    sBoQuaBaoSam = ResMgr.getInstance().createSprite(
                   		 this,
                            this, "tlmn_button", 0, 0, 1.1f);
                    sBoQuaBaoSam.setPosition(posX1+12, posY1+35);
                    attachAndRegisterTouchAreaSprite(root, sBoQuaBaoSam);
                    sBoQuaBaoSam.setZIndex(150);
                    sBoQuaBaoSam.setScale(1.1f);
                    attachSprite(sBoQuaBaoSam, txtBoQua);
                    txtBoQua.setPosition((sBoQuaBaoSam.getWidth()- txtBoQua.getWidth()) / 2, (sBoQuaBaoSam.getHeight() - txtBoQua.getHeight()) / 2);
                    txtBoQua.setVisible(true);
                    sortChildrenOfRoot();
                }
       		 else{
       			 sBoQuaBaoSam.setVisible(true);
       			 sBoQuaBaoSam.setPosition(posX1+12, posY1+35);
       		 }
                 // hide both buttons once the time to declare has passed
                 DelayModifier dMod = new DelayModifier(18.5f);
                 dMod.addModifierListener(new IModifier.IModifierListener<IEntity>()
                 {

     				@Override
     				public void onModifierStarted(IModifier<IEntity> arg0,
     						IEntity arg1) {
     					
     				}

     				@Override
     				public void onModifierFinished(IModifier<IEntity> arg0,
     						IEntity arg1) {
     					sBaoSam.setVisible(false);
	               		 sBoQuaBaoSam.setVisible(false);
	               		sBaoSam.setPosition(-100, -100);
	                   	sBoQuaBaoSam.setPosition(-100, -100);
     				}
     			});
                 sBaoSam.registerEntityModifier(dMod);
       	 }else{
       		 for (int i = 0; i < players.size(); i++) {
                    if (dataCard.idTurn == players.get(i).idSFS) {
                    	txtBaoSam.setText("Đợi người chơi " + players.get(i).username +" Báo Sâm!");
                    	txtBaoSam.setVisible(true);
                        txtBaoSam.setPosition(getWidth() / 2 - txtBaoSam.getWidth() / 2-20, getHeight() / 2 - txtBaoSam.getHeight());
                    }
       		 }
       		 
       	 }
        }
        
        // Invite slots are hidden and taken out of touch handling for the round.
        if (mGroupAvatarBlank != null) {
            for (int i = 0; i < mGroupAvatarBlank.size(); i++) {
           	 Log.e("sam", " an moi choi " + i);
           	 GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i));
                   mGroupAvatarBlank.get(i).setVisible(false);
                   GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i));
             }
        }
        
        // isBaoSam is still true here, so the watcher counts 10 seconds and no cards are unlocked.
        switchTurn(dataCard.idTurn, betInfo.time);
    }
    
    /**
     * The command "129" from the server passes the declaration turn. The payload is the turn id,
     * followed by one more int that is skipped. The local turn gets the buttons, and any other
     * turn hides them and names the player who is deciding.
     */
    public void TurnBaoSam(ByteArray data) throws SFSException{
    	int tuid = data.readInt();
    	data.readInt();
    	Point d = ResMgr.getInstance().getDemension("sam_sam_bt_baosam");
        int posX = (getWidth() - d.x) / 2;
        int posY = (getHeight() - d.y) / 2;
        Point d1 = ResMgr.getInstance().getDemension("sam_sam_bt_boqua");
        int posX1 = (getWidth() - d1.x) / 2 - 15;
        int posY1 = (getHeight() - d1.y) / 2 - 7;
        
        if (tuid == myId) {
			txtBaoSam.setVisible(false);
			if (sBaoSam == null) {
				sBaoSam = ResMgr.getInstance().createSprite(
						this,
						this, "button_xanh", 0, 0, 1.1f);
				sBaoSam.setPosition(posX, posY - 30);
				sBaoSam.setScale(1.2f);
				attachAndRegisterTouchAreaSprite(root, sBaoSam);
				attachSprite(sBaoSam, txtNguoichoiBaosam);
				txtNguoichoiBaosam.setPosition((sBaoSam.getWidth() - txtNguoichoiBaosam.getWidth()) / 2, (sBaoSam.getHeight() - txtNguoichoiBaosam.getHeight()) / 2);
				txtNguoichoiBaosam.setVisible(true);
			} else {
				sBaoSam.setVisible(true);
				sBaoSam.setPosition(posX, posY - 30);
			}
			if (sBoQuaBaoSam == null) {
				sBoQuaBaoSam = ResMgr.getInstance().createSprite(
						this,
						this, "tlmn_button", 0, 0, 1.1f);
				sBoQuaBaoSam.setPosition(posX1 + 12, posY1 + 35);
				attachAndRegisterTouchAreaSprite(root, sBoQuaBaoSam);
				sBoQuaBaoSam.setZIndex(150);
				sBoQuaBaoSam.setScale(1.1f);
				attachSprite(sBoQuaBaoSam, txtBoQua);
				txtBoQua.setPosition((sBoQuaBaoSam.getWidth() - txtBoQua.getWidth()) / 2, (sBoQuaBaoSam.getHeight() - txtBoQua.getHeight()) / 2);
				txtBoQua.setVisible(true);
				sortChildrenOfRoot();
			} else {
				sBoQuaBaoSam.setVisible(true);
				sBoQuaBaoSam.setPosition(posX1 + 12, posY1 + 35);
			}
       		 // The local prompt closes itself after 10 seconds, the same length the watcher counts
       		 // while isBaoSam is true.
       		 DelayModifier dMod = new DelayModifier(10f);
       		 dMod.addModifierListener(new IModifier.IModifierListener<IEntity>()
				{

				@Override
				public void onModifierStarted(IModifier<IEntity> arg0,
						IEntity arg1) {
						
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> arg0,
						IEntity arg1) {
					sBaoSam.setVisible(false);
	           		 sBoQuaBaoSam.setVisible(false);
	           		sBaoSam.setPosition(-100, -100);
	               	sBoQuaBaoSam.setPosition(-100, -100);
				}
			});
       		 	sBaoSam.registerEntityModifier(dMod);
        }else{
        	if(sBaoSam!=null){
        		 sBaoSam.setVisible(false);
            	 sBaoSam.setPosition(-100, -100);
        	}
        	if(sBoQuaBaoSam!=null){
        		 sBoQuaBaoSam.setVisible(false);
	        	 sBoQuaBaoSam.setPosition(-100, -100);
        	}
       		
       		 for (int i = 0; i < players.size(); i++) {
                 if (tuid == players.get(i).idSFS) {
                 	txtBaoSam.setText("Đợi người chơi " + players.get(i).username +" Báo Sâm!");
                 	txtBaoSam.setVisible(true);
                     txtBaoSam.setPosition(getWidth() / 2 - txtBaoSam.getWidth() / 2-20, getHeight() / 2 - txtBaoSam.getHeight());
                 }
    		 }
        }
         switchTurn(tuid, betInfo.time);
    	
    }
    private void hideKickPlayer(){
        for (int i = 0; i < playersView.size(); i++) {
            playersView.get(i).avatar.setVisibleKick(false);
        }
    }

    /**
     * The command "121" records the played cards in LogicSam, moves them out of the player's hand
     * and passes the turn. It then plays the matching sound or effect.
     */
    private void onPlayingCard(ByteArray data) throws SFSException {
        ReceivePlayingCardSam data1 = new ReceivePlayingCardSam();
        data1.setData(data);
        LogicSam.getInstance().setIdList(data1.idList);
        receiveCardPlaying(data1.idList, data1.id);
        switchTurn(data1.idTurn, betInfo.time);
        showEffect(data1.idList);
    }

    private void showEffect(Vector<Integer> idList) {
        // Plays of fewer than three cards only play the normal sound. For longer plays LogicSam
        // classifies the list. Status 3 shows one effect, and status 5 picks an effect by
        // countPine (3 or 4), showing none for other counts. Every other status plays the normal
        // sound.
        if (idList == null || idList.size() < 3) {
            SoundManager.playSound(SoundManager.SOUND_DANH);
            return;
        }
        int status = LogicSam.getInstance().getStatusCardList(idList);
        switch (status) {
            case 3: {
                SoundManager.playSound(SoundManager.SOUND_SAM_CHATHANG);
                EffectMgr.getInstance().showEffectCenter("tlmn_txt_chattuquy");
                break;
            }
            case 5: {
                SoundManager.playSound(SoundManager.SOUND_SAM_CHATHANG);
                int count = LogicSam.getInstance().countPine(idList);
                if (count == 3) {
                    EffectMgr.getInstance().showEffectCenter("tlmn_txt_chat3doithong");
                }  else if (count == 4) {
                    EffectMgr.getInstance().showEffectCenter("tlmn_txt_chat4doithong");
                }
                break;
            }
            default: SoundManager.playSound(SoundManager.SOUND_DANH);
        }
    }

    private void onNewPlayerJoinBoard(ByteArray data) throws SFSException {
        // A joining player is only queued. processChangeUsers seats it once no rebuild or finished
        // round blocks it.
        PlayerSam player = new PlayerSam();
        player.setData(data, false, false);
        queueAdd.add(player);
        processChangeUsers();
    }

    private void onLeaveGame(ByteArray data) throws SFSException {
        ReceiveLeaveGameSam receiver = new ReceiveLeaveGameSam();
        receiver.setData(data);
        // If the leaver is the local user, the room is left, or the kick is parked until the
        // summary.
        if (receiver.id == myId) {
            onKick("Bạn bị kick ra khỏi bàn chơi!");
        } else {
            queueRemove.add(receiver.id);
            processChangeUsers();
        }
    }

    /**
     * Applies the queued seat changes in a fixed order: removals, additions, swaps, UtilSam index
     * fixing and sorting, the spectator and owner checks, and finally a full view rebuild.
     * initPlayersView clears isChange and calls back here, so changes queued in the meantime get
     * another pass. The recursion stops when the queues are empty and isReset is false.
     */
    private void processChangeUsers() {
        if (!checkCanChange()) {
            return;
        }
        isReset = false;
        isChange = true;
        // Each queue is drained from its head for the size it had at the start. Ids that are not
        // seated are simply dropped.
        int size = queueRemove.size();
        int idSFS;
        int index;
        for (int i = 0; i < size; i++) {
            idSFS = queueRemove.get(0);
            index = findIndexById2(idSFS);
            if (index >= 0) {
                players.remove(index);
            }
            queueRemove.remove(0);
        }
        PlayerSam player;
        size = queueAdd.size();
        // A queued player is appended only if its idSFS is not already seated, and leaves the queue
        // either way. Its index becomes the next free slot, and it is never marked as owner here.
        for (int i = 0; i < size; i++) {
            player = queueAdd.get(0);
            index = findIndexById2(player.idSFS);
            if (index < 0) {
                player.index = players.size();
                player.isOwner = false;
                players.add(player);
            }
            queueAdd.remove(0);
        }
        int temp;
        size = swap.size();

        int idSFS1;
        int idSFS2;
        // Swaps are consumed in pairs and exchange the players' index fields, not their list
        // positions. Example: swap [7, 9], with player 7 at index 1 and player 9 at index 3,
        // leaves 7 at 3 and 9 at 1. A pair that names an unseated id is dropped.
        for (int i = 0; i < size; i += 2) {
            idSFS1 = swap.get(0);
            idSFS2 = swap.get(1);
            swap.remove(0);
            swap.remove(0);
            index = findIndexById2(idSFS1);
            int index2 = findIndexById2(idSFS2);
            if (index < 0 || index2 < 0) {
                continue;
            }
            temp = players.get(index).index;
            players.get(index).index = players.get(index2).index;
            players.get(index2).index = temp;
        }
        // UtilSam then fixes and sorts players. The list order afterwards decides which view
        // position each player gets.
        UtilSam.fixIndexPlayers(players);
        UtilSam.sortPlayersTruthStandard(players);
        checkMyIsSpector(players);
        checkMyIsOwnerBoard(players);
        initPlayersView();
    }

    /**
     * No rebuild runs while one is already running or while a finished round is waiting to close.
     * Otherwise one runs when isReset forces it or when any queue holds work.
     */
    private boolean checkCanChange() {
        if (isChange || isFinish) {
            return false;
        }
        if (isReset) {
            return true;
        }
        if (queueAdd.size() != 0 || queueRemove.size() != 0 || swap.size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * The command "115" carries the two ids whose seats are exchanged.
     */
    private void onChangePos(ByteArray data) throws SFSException {
        int id1 = data.readInt();
        int id2 = data.readInt();
        swap.add(id1);
        swap.add(id2);
        processChangeUsers();
    }

    /**
     * The command "123" means a player passes. The turn moves only if that player is seated.
     */
    private void ignoreTurn(ByteArray data) throws SFSException {
        ReceiveIgnoreTurnSam dataTurn = new ReceiveIgnoreTurnSam();
        dataTurn.setData(data);
        int index = findIndexById(dataTurn.id);
        if(index != -1){
            switchTurn(dataTurn.idTurn, betInfo.time);
            playersView.get(index).showEffect("tlmn_txt_boluot");
        }
    }
    private void finishTurn(ByteArray data) throws SFSException {
    	// The first "122" ends the declaration phase, and isBatdau makes onUpdateTime keep the
    	// prompt hidden.
    	isBatdau = true;
    	isBaoSam = false;
        ReceiveFinishTurnSam dataFinishTurn = new ReceiveFinishTurnSam();
        dataFinishTurn.setData(data);
        finishTurn();
        LogicSam.getInstance().resetTurn();
        switchTurn(dataFinishTurn.idTurn, betInfo.time);
    }

    /**
     * LogicSam always records the turn id, but the timer and the locks change only if that player
     * is seated. The watcher is placed 2 pixels up and to the left of the avatar.
     */
    private void switchTurn(int idTurn, int turnTime) {
        LogicSam.getInstance().idTurn = idTurn;
        int index = findIndexById(idTurn);
        if (index >= 0) {
        	if(isBaoSam){
        		watcher.setCountTime(10);
        	}else{
        		  watcher.setCountTime(turnTime);
        	}
            AvatarSam avatar = playersView.get(index).avatar;
            watcher.switchPosition(
                    avatar.getX() - 2, avatar.getY() - 2);

            // Outside the declaration phase, seat 0's cards are unlocked only on the local
            // player's own turn. They are locked on anyone else's turn, and always for a
            // spectator.
            if(!isBaoSam){
            	if(!(isSpector) && index==0){
                    playersView.get(index).cardGroup.unlockPlaying();
              }else {
				playersView.get(0).cardGroup.lockPlaying();
			}
            }
        }
    }

    /**
     * The command "106" carries the bet, the turn time and one skipped int. The toast appears only
     * when both values are non-zero, and its duration 1 is Toast.LENGTH_LONG.
     */
    private void onNewSetting(ByteArray data) throws SFSException {
        int bet = data.readInt();
        int times = data.readInt();
        data.readInt();
        configViewSam.setConfig(this, times, bet, isGiaDau);
        betInfo.curr_bet = bet;
        betInfo.time = times;
        if (betView != null) {
            betView.setBetInfo(bet, times);
        }
        if(times!=0&&bet!=0){
        	Toast.makeText(getApplicationContext(), "Bàn chơi thay đổi cược "+ bet  +" thời gian " + times+"s", 1).show();
        }
    }

    /**
     * The command "WIN_RS" means a player has finished. The payload is the player's id and a short
     * result code, which is shown through displayEffectResult.
     */
    private void onEmptyCards(ByteArray data) throws SFSException {
        int idSFS = data.readInt();
        int typeWinner = data.readShort();
        int index = findIndexById(idSFS);
        playersView.get(index).isComplete = true;
        displayEffectResult(index, typeWinner);
    }

    /**
     * While no finished round is pending, a message opens a dialog with its close control hidden,
     * and an empty message leaves at once. After a finish, the message is parked for autoKick.
     */
    @Override
    protected void onKick(String msg) {
        if(!isFinish){
            if(msg != null && msg.length() > 0){
                showDialogError("", msg, true);
                noticeView.setVisibleClose(false);
               Log.e("het tien", "het tien 1" +msg);
            }
            else{
            	 Log.e("het tien", "het tien 22222222222222");
            	exitRoom();
            }
        }else{
            isKick = true;
            this.msg = msg;
        }
    }

    /**
     * Replays a parked kick. Otherwise it removes the local player when that player's money is
     * below the minimum bet, for example 800 against a minBet of 1000. A local user who is not
     * seated is left alone.
     */
    private void autoKick(){
        if(isKick){
            onKick(msg);
        }else{
            int index = findIndexById(myId);
            double minBet = getMinBet();

            if(index >= 0){
                double money = playersView.get(index).player.money;
                if(money < minBet){
                    onKick("");
                }
            }
        }
    }

    /**
     * Reads records until the buffer ends: a name, money, a user id, two skipped ints, a flag, and
     * two more skipped ints when the flag is false. Each record becomes an Invitation, and the
     * view is then shown and filled.
     */
    private void onShowInvite(ByteArray data)  throws SFSException{
        List<Invitation> list = new ArrayList<Invitation>();
        while (data.getPosition() < data.getLength()) {
            String username = data.readUTF();
            double money = data.readDouble();
            int userId = data.readInt();
            data.readInt();
            data.readInt();
            boolean isGame = data.readBool();
            if (!isGame) {
                data.readInt();
                data.readInt();
            }
            Invitation inv = new Invitation(userId, username, money, 0);
            list.add(inv);
        }
        showInviteView();
        inviteView.setListInvite(list);
    }

    /**
     * The full line goes to the chat log on the UI thread, if that view exists. The short message
     * pops up over the sender's seat when that username is seated.
     */
    @Override
    public void receiveMessage(String username, String appendMsg, String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
        	 if(chatView!=null){
                 chatView.updateChat(appendMsg);
       		  }
       } 
        });
       
       int index = findIndexByUsername(username);
       if (index >= 0){
           playersView.get(index).showMessage(msg);
       }
    }

	/**
	 * In a tour the long "tienGiaiDau" value is shown, and otherwise the double "money". Java
	 * picks the setUserInfo overload from that static type.
	 */
	@Override
	public void updateUserInfo(UserVariable data, SFSUser resObj) {
		try {
			int idSmartFox = resObj.getId();
			if (data != null) {
				ISFSObject uob = data.getSFSObjectValue();
				double money = uob.getDouble("money");
				long money_gd = uob.getLong("tienGiaiDau");
				if (isGiaDau) {
					setUserInfo(idSmartFox,money_gd);
				}else{
					setUserInfo(idSmartFox,money);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * The long overload stores money_gd, and the double one below stores money. Both expect the id
     * to be seated.
     */
    public void setUserInfo(int idSmartFox, long money_gd) {
    	int index = findIndexById(idSmartFox);
    	Log.e("BaseGame", "id +"+idSmartFox+" index"+index);
    	playersView.get(index).player.money_gd = money_gd;
    	playersView.get(index).avatar.updateMoney(money_gd);
	}
    public void setUserInfo(int idSmartFox, double money_gd) {
    	int index = findIndexById(idSmartFox);
    	Log.e("BaseGame", "id +"+idSmartFox+" index"+index);
    	playersView.get(index).player.money = money_gd;
    	playersView.get(index).avatar.updateMoney(money_gd);
	}
    /**
     * Handles "108", the table snapshot sent after joining.
     */
    private void onJoinBoard(ByteArray data) throws SFSException {
        ReceiveJoinBoardSam packet = new ReceiveJoinBoardSam();

        packet.setData(data);

        isStartGame = packet.isPlaying;
        // The table is rebuilt on the first join, or whenever no round is running. A repeated
        // snapshot during a running round is ignored.
        if (!isJoinedRoom || !isStartGame) {
            clearGame();
            isJoinedRoom = true;

            if (packet.betInfo != null) {
            	if(betInfo == null){
            		betInfo = new BetInfo();
            	}
                betInfo.time = packet.betInfo.time;
                betInfo.curr_bet = packet.betInfo.curr_bet;
                if (betView != null) {
                    betView.setBetInfo(betInfo.curr_bet, betInfo.time);
                }
                if (configViewSam != null) {
                	runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							 if(configViewSam != null){
								 configViewSam.setConfig(SamMB.this, betInfo.time, betInfo.curr_bet, isGiaDau);
				                }
						}
					});
                
                }
                // Tour time is requested only once the config view exists to show it.
                if (configViewSam != null) {
                    sendTimeGiaidau();
                }
            }

            // All players go through the queue, so the normal rebuild seats them.
            for (int i = 0; i < packet.players.size(); i++) {
                queueAdd.add(packet.players.get(i));
            }
            processChangeUsers();
            // Joining a running round: hands are dealt from players.get(0).idList and the stored
            // card counts, and the invite slots stop taking touches.
            if (isStartGame) {
                initGame(players.get(0).idList, false);
                runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Log.e(" vao ban reconnect", "ggggggggggggggggg ");
						 if (mGroupAvatarBlank != null) {
				                for (int j = 0; j < mGroupAvatarBlank.size(); j++) {
				                	GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(j));
				                }
				               return;
				            }
						
					}
				});
               
                
                
                // cardList is flat, with -1 separating the played groups. Example: [5, 6, -1, 9]
                // adds [5, 6] at the separator and [9] after the loop, and each group is shown as
                // a new play.
                if(packet.cardList.size() > 0){
                    Vector<Integer> idList = null;
                    for(int i = 0; i < packet.cardList.size(); i++){
                        if(idList == null){
                            idList = new Vector<Integer>();
                        }
                        if(packet.cardList.get(i) != -1){
                            idList.add(packet.cardList.get(i));
                        }else{
                            playersView.get(0).turnOtherPlayer();
                            playersView.get(0).cardGroup.addCardsPlaying0(idList);
                            idList = null;
                        }
                    }
                    if(idList != null && idList.size() > 0){
                        playersView.get(0).turnOtherPlayer();
                        playersView.get(0).cardGroup.addCardsPlaying0(idList);
                    }
                }
                // The turn is restored with the time the player still had.
                for (int i = 0; i < playersView.size(); i++) {
                    PlayerSam player = playersView.get(i).player;
                    if (player.isTurn) {
                        switchTurn(player.idSFS, player.remainTimeTurn);
                    }
                }
            }
        }
    }

    /**
     * Before a round, non-spectators see the waiting text and spectators see their own text. Only
     * the owner gets the start button, drawn at z-index 351.
     */
    private void createButtonStart() {
        if (!isSpector && !isStartGame) {
            if (txtWaiting == null) {
                Point d = ResMgr.getInstance().getDemension("btn_start");
                Font pFont = ResMgr.getInstance().getFont(this, "myriad_pro_bold.otf", 30, 0xFFFFFF00);
                int pX = getWidth() / 2 - 120;
                int pY = getHeight() / 2 + d.y;
                txtWaiting = new Text(pX, pY, pFont, "Xin chờ người chơi để bắt đầu...", getVertexBufferObjectManager());
                txtWaiting.setPosition((getWidth() - txtWaiting.getWidth()) / 2, pY);
                addText(root, txtWaiting);
            }
            txtWaiting.setVisible(true);
        } else if (txtWaiting != null) {
            txtWaiting.setVisible(false);
        }
        if (isSpector) {
            if (txtSpector == null) {
                Point d = ResMgr.getInstance().getDemension("player_frame");
                Font pFont = ResMgr.getInstance().getFont(this, "myriad_pro_bold.otf", 30, 0xFFFFFF00);
                int pX = getWidth() / 2 - 120;
                int pY = getHeight() - d.y - 70;
                txtSpector = new Text(pX, pY, pFont, "Xin vui lòng chờ ván đấu kết thúc để tham gia!!!",
                        getVertexBufferObjectManager());
                txtSpector.setPosition((getWidth() - txtSpector.getWidth()) / 2, pY);
                addText(root, txtSpector);
            }
            txtSpector.setVisible(true);
        } else  if (txtSpector != null) {
            txtSpector.setVisible(false);
        }
        if (isOwnerBoard && !isStartGame) {
            Point d = ResMgr.getInstance().getDemension("btn_start");
            int posX = (getWidth() - d.x) / 2;
            int posY = (getHeight() - d.y) / 2;
            if (btnStart == null) {
                btnStart = ResMgr.getInstance().createSprite(
                        this,
                        this, "btn_start", posX, posY, 1.2F);
                attachAndRegisterTouchAreaSprite(root, btnStart);
                btnStart.setZIndex(351);
                sortChildrenOfRoot();
            } else {
                btnStart.setVisible(true);
                btnStart.setPosition(posX, posY);
            }
        } else {
            if (btnStart != null) {
                btnStart.setVisible(false);
                btnStart.setPosition(-100, -100);
            }
        }
    }

    /**
     * Returns the lowest money among the players. The list must not be empty, which
     * initPlayersView checks.
     */
    private double getMinMoney(Vector<PlayerSam> players) {
        double minMoney = players.get(0).money;
        for (int i = 1; i < players.size(); i++) {
            if(minMoney > players.get(i).money){
                minMoney = players.get(i).money;
            }
        }
        return minMoney;
    }
    /**
     * Rebuilds every PlayViewSam from players. For the owner, it first refreshes the lowest player
     * money held by the bet view.
     */
    private void initPlayersView(){
        if(isOwnerBoard && !isStartGame && betView != null && players.size() > 0){
            int minMoney = (int)getMinMoney(players);
            betView.min_money_player = minMoney;
        }
        if (playersView != null) {
        	// For a non-owner the slots stop taking touches. The owner before a round, with status
        	// 0, sees them all again, and those of filled seats are hidden below.
        	if (!isOwnerBoard && mGroupAvatarBlank != null) {
                for (int j = 0; j < mGroupAvatarBlank.size(); j++) {
                	GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(j));
                }
            }
        	if (isOwnerBoard && status == 0 && !isStartGame) {
				setMoiChoi();
				for(int i = 0; i < players.size(); i ++){
				}
			}
            for (int i = 0; i < playersView.size(); i++) {
                playersView.get(i).onDestroy();
            }
        }
        playersView = new Vector<PlayViewSam>();
        // View position i takes players element i, and each seat i > 0 hides invite slot i - 1.
        for (int i = 0; i < players.size(); i++) {
        	PlayViewSam playViewSam = new PlayViewSam(i);
            playViewSam.setPlayer(players.get(i), isGiaDau);
            if (playViewSam.index > 0) {
                if (mGroupAvatarBlank != null) {
                   mGroupAvatarBlank.get(i - 1).setVisible(false);
                   GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i - 1));
                }
            }
            playersView.add(playViewSam);
        }
       for(int i = 0; i < players.size(); i ++){
			if (playersView.get(i).index > 0) {
               if (mGroupAvatarBlank != null) {
                  mGroupAvatarBlank.get(i - 1).setVisible(false);
                  GlobalVar.baseGame.unregisterTouchArea(mGroupAvatarBlank.get(i - 1));
               }
           }
		}
        establistKick();
        createButtonStart();
        // Clearing isChange and calling back applies anything queued during this rebuild.
        isChange = false;
        processChangeUsers();
    }

    /**
     * A tour with isMode shows kick icons on every seat. Otherwise the owner before a round sees
     * them on every other seat, except in tours, and everyone else sees none. The owner branch
     * reads seat 0, so it expects at least one view.
     */
    private void establistKick(){
    	 if (isGiaDau && isMode) {
    		  for (int i = 0; i < playersView.size(); i++) {
    			  Log.e("kick", "vao day ko nhi");
                  playersView.get(i).avatar.setVisibleKick(true);
              }
		}else{
			  if (isOwnerBoard && !isStartGame) {
		            playersView.get(0).avatar.setVisibleKick(false);
		            for (int i = 1; i < playersView.size(); i++) {
						   if (UtilSam.isTour()) {
				              playersView.get(i).avatar.setVisibleKick(false);
		                } else {
		                    playersView.get(i).avatar.setVisibleKick(true);
		                }
					}
		        } else {
		            for (int i = 0; i < playersView.size(); i++) {
		                playersView.get(i).avatar.setVisibleKick(false);
		            }
		        }
		}
    }

    /**
     * Spectator means the local id is not among the seated players.
     */
    private void checkMyIsSpector(Vector<PlayerSam> players) {
        isSpector = true;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).idSFS == myId) {
                isSpector = false;
                break;
            }
        }
    }

    /**
     * The local user is the owner only when the local seat carries isOwner.
     */
    private void checkMyIsOwnerBoard(Vector<PlayerSam> players) {
        isOwnerBoard = false;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).idSFS == myId && players.get(i).isOwner) {
                isOwnerBoard = true;
                break;
            }
        }
    }

    /**
     * The player who played loses that many cards from nc and gets the cards shown, and every
     * other seat is told it is another player's play. Example: nc 5 minus a 4-card play leaves 1
     * and shows the marker.
     */
    private void receiveCardPlaying(Vector<Integer> idList, int idPlayer) {
        for (int i = 0; i < playersView.size(); i++) {
            PlayerSam player = playersView.get(i).player;
            if(player.idSFS == idPlayer){
                player.nc -= idList.size();
                Log.e("fdfdfdfdf", "co vao day bao sam:" + player.nc);
                if(player.nc == 1){
                	playersView.get(i).avatar.setVisibleBao(true);
                }
                playersView.get(i).receiveCardPlaying(idList);
            }else{
                playersView.get(i).turnOtherPlayer();
            }
        }
    }
    
    private void finishTurn(){
        for (int i = 0; i < playersView.size(); i++) {
            playersView.get(i).finishTurn();
        }
    }

    /**
     * Table changes such as invites and bet settings are allowed before a round for the owner, or
     * for anyone in a tour with isMode.
     */
    public boolean isChange() {
        return (!isStartGame && isOwnerBoard) || (!isStartGame && isGiaDau && isMode);
    }

    /**
     * Hit-tests a point against every other player's avatar background, edges included, and
     * returns all the hits.
     */
    public Vector<AvatarSam> getAvatarList(float pX, float pY) {
        Vector<AvatarSam> avatarList = new Vector<AvatarSam>();
        for (int i = 0; i < playersView.size(); i++) {
            AvatarSam avatar = playersView.get(i).avatar;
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
     * Returns null when the id is not seated.
     */
    public Point getPositionAvatar(int idSFS) {
        int index = findIndexById(idSFS);
        return index == -1 ? null : playersView.get(index).getPositionAvatar();
    }

    /**
     * Reassigns the z-indexes of root's children in layers, from bottom to top: status-2 cards
     * (cardList1), status-1 cards with those not currently playing placed first, then the
     * remaining layers. Above those come other entities, then avatars, then effect numbers. The
     * logo keeps its own z-index, and cards with other status values get none.
     */
    @Override
    public void sortChildrenOfRoot() {
        Vector<CardSam> cardList0 = new Vector<CardSam>();
        Vector<CardSam> cardList1 = new Vector<CardSam>();
        Vector<CardSam> cardList2 = new Vector<CardSam>();
        Vector<IEntity> otherList = new Vector<IEntity>();
        Vector<AvatarSam> avatarList = new Vector<AvatarSam>();
        // This local list shadows the effectList field.
        Vector<IEntity> effectList = new Vector<IEntity>();

        for (int i = 0; i < root.getChildCount(); i++) {
            IEntity child = root.getChildByIndex(i);
            if (child.equals(logo)) {
                continue;
            } else if (child instanceof CardSam) {
                CardSam card = (CardSam) child;
                switch (card.status) {
                    case 0:
                        cardList0.add(card);
                        break;
                    case 1:
                        if (card.isCurrPlaying) {
                            cardList2.add(card);
                        } else {
                            cardList2.add(0, card);
                        }
                        break;
                    case 2:
                        cardList1.add(card);
                        break;
                }
            } else if (child instanceof AvatarSam) {
                AvatarSam avatar = (AvatarSam) child;
                avatarList.add(avatar);
            } else {
                BaseObject baseObj = null;
                if (child instanceof BaseObject) {
                    baseObj = (BaseObject) child;
                }
                if (baseObj != null && baseObj.className.equalsIgnoreCase("effectName")) {
                    effectList.add(child);
                } else {
                    otherList.add(child);
                }
            }
        }
        // status-0 cards are ordered by x and drawn above the other cards
        sortCardNormal(cardList0);
        int zIndex = 1;
        for (int i = 0; i < cardList1.size(); i++) {
            cardList1.get(i).setZIndex(zIndex++);
        }
        for (int i = 0; i < cardList2.size(); i++) {
            cardList2.get(i).setZIndex(zIndex++);
        }
        for (int i = 0; i < cardList0.size(); i++) {
            cardList0.get(i).setZIndex(zIndex++);
        }
        for (int i = 0; i < otherList.size(); i++) {
            otherList.get(i).setZIndex(zIndex++);
        }
        for (int i = 0; i < avatarList.size(); i++) {
            avatarList.get(i).setZIndex(zIndex++);
        }
        for (int i = 0; i < effectList.size(); i++) {
            effectList.get(i).setZIndex(zIndex++);
        }
        root.sortChildren();
    }

    /**
     * Insertion sort by x, ascending. Cards with equal x keep their old order, and each pass stops
     * at the first pair that is already in order.
     */
    private void sortCardNormal(Vector<CardSam> cardList) {
        for (int i = 1; i < cardList.size(); i++) {
            for (int j = i; j > 0; j--) {
                if (cardList.get(j).getX() < cardList.get(j - 1).getX()) {
                    CardSam temp = cardList.get(j);
                    cardList.set(j, cardList.get(j - 1));
                    cardList.set(j - 1, temp);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Brings avatar to the top among the avatars by exchanging z-indexes with the highest avatar
     * found. Nothing changes when it is already the highest.
     */
    public void floatZIndexAvatar(AvatarSam avatar) {
        AvatarSam zAvatar = avatar;
        for (int i = 0; i < root.getChildCount(); i++) {
            IEntity child = root.getChildByIndex(i);
            if (child instanceof AvatarSam) {
                AvatarSam av = (AvatarSam) child;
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
     * The capture entity is attached to the scene once. Each shot saves a PNG named by the current
     * time in milliseconds under a folder on external storage, and either callback reports the
     * outcome by toast.
     */
    private void captureScreen() {
        if (screenCapture == null) {
            screenCapture = new ScreenCapture();
            mScene.attachChild(screenCapture);
        }
        String PATH = Environment.getExternalStorageDirectory() + "/thapthanh/";
        File file = new File(PATH);
        file.mkdirs();
        screenCapture.capture(mCamera.getSurfaceWidth(), mCamera.getSurfaceHeight(), PATH + "Screen_"
                + System.currentTimeMillis() + ".png", new ScreenCapture.IScreenCaptureCallback() {
            @Override
            public void onScreenCaptured(final String pFilePath) {
                SamMB.this.displayToast("ảnh màn hình: " + pFilePath + " đã chụp!");
            }

            @Override
            public void onScreenCaptureFailed(final String pFilePath, final Exception pException) {
                SamMB.this.displayToast("FAILED capturing Screenshot: " + pFilePath + " !");
            }
        });
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    private void displayToast(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(SamMB.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Base teardown runs first, then clearGame. After that each view and shared object is
     * destroyed and its field set to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearGame();
        if (configViewSam != null) {
            configViewSam.onDestroy();
        }
        configViewSam = null;
        if(chatView != null){
            chatView = null;
        }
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
        if (mGroupAvatarBlank != null) {
        	mGroupAvatarBlank = null;
        }
        
        
        players = null;
        if (betInfo != null) {
            betInfo.onDestroy();
        }
        betInfo = null;
        if (watcher != null) {
            watcher.onDestroy();
        }
        watcher = null;
        effectList = null;

        isStartGame = false;
        isJoinedRoom = false;
        isOwnerBoard = false;

        txtSpector = null;

        isFirstShowCreateTable = false;
        txtBaoSam = null;
        txtNguoichoiBaosam = null;
        txtBoQua = null;
        System.gc();
    }
    /**
     * The chip purchase helper gets the result first, and only results it does not handle reach
     * the base class.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!NapChipMainView.mHelper.handleActivityResult(requestCode,
				resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
    /**
     * The menu key is consumed, and other keys go to BaseGame.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU ) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
