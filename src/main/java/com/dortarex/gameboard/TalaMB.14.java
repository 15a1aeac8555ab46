package com.dortarex.gameboard;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.view.ChatView;
import com.dortarex.gamebai.view.InfoPlayerView;
import com.dortarex.gamebai.view.ListInviteView;
import com.dortarex.gamebai.view.NapChipMainView;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.gamebai.view.SummaryView;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Cuoc;
import com.dortarex.tala.view.SetCuocView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ClickDetector.IClickDetectorListener;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LeaveRoomRequest;
import sfs2x.client.util.ByteArray;

public class TalaMB extends SimpleBaseGameActivity

implements IEventListener,IOnSceneTouchListener,IClickDetectorListener

{

private SummaryView tongKetView;
private List<CardSprite> cardsClicked;
		
private Handler mHandler = new Handler();

private SetCuocView setCuocView;

private SmartFox sfsClient;
private InfoPlayerView infoPlayerView;
private NoticeView noticeView;
private ChatView chatView;

private View viewConfig;

private int myId;
private int max_cuoc, min_cuoc;

private ListInviteView stInviteView;

private NapChipMainView napchipMainView;

String tableNameRecon;

	private enum command {
		
		user_data,send_cardlist, error_rs, danh_rs, an_rs, boc_rs, habai, haphom_rs, start, xepbaixong, givecard, finish, xepbaixongrs, summaryrs,
		finishrs, xinthuars, xinthuaconfirmrs, requestSetNewConfigRs, client_requestKickUserRs, client_listWaitingHandlerRs,
		user_data_resume, renewsfsid,SetNewConfigRs, guibai_rs, tai_rs, restart_rs, user_data_end, u_rs, can_u, emoticon_rs, ping_rs, info_player,info_player_rs,inviteRS,client_updateUserLobby,anlao_rs,check_reconnect,spectator_rs,client_inviteRS,bossstart_rs,client_getTcoin_rs,client_rankRS,client_lobbyHandler, client_listlobby, client_choinhanh_rs,ga_rs,anga_rs, timetour_rs
	};
private Handler mHandlerAni = new Handler();
private Handler mHandlerTongket = new Handler();

private boolean isLeaveGame = false;

Runnable backGroundChange = new Runnable() {
	
	@Override
	public void run() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mRenderSurfaceView.setBackgroundColor(0x00000000);
			}
		});
		
	}
};
private boolean isCardTouched = false;
private Handler V_Handle;

	private ClickDetector mClickDetector;

	private CardSprite cardTouch;
	
	/**
	 * Checks the chosen bet against min_cuoc..max_cuoc (both ends allowed) and sends command "110"
	 * only when it fits; otherwise the view stays open showing the broken limit.
	 */
	private void newConfig() {
		Cuoc cuoc = setCuocView.getCuoc();
		int money ;
		try {
			
			money = cuoc.getMoney();
		} catch (Exception e) {
			e.printStackTrace();
			// If reading the bet throws, 50000000 is used instead, and it still has to pass the
			// same range check.
			money = 50000000;
		}
		
		// checkCuoc is a field, so it is set to true on every call before either bound can clear
		// it.
		checkCuoc = true;
		
		if (money < min_cuoc) {
			checkCuoc = false;
			setCuocView.thongBaoCuocNho("" + min_cuoc);

		} else if (money > max_cuoc) {
			checkCuoc = false;

			setCuocView.thongBaoCuocLon("" + max_cuoc);
		}

		if (checkCuoc) {
			String nameRoom = CacheJson.getItem(getApplicationContext(),
					"zname");
			setCuocView.setThongbao(nameRoom + " mức cược: " + min_cuoc + " - "
					+ max_cuoc);
			// Payload: money, time, jackpot flag, table password
			ISFSObject paramsA = new SFSObject();
			ByteArray data110;
			data110 = new ByteArray();
			try {
				// The write order fixes the byte layout sent under "d"; changing the order changes
				// what the receiver reads.
				data110.writeInt(cuoc.getMoney());
				data110.writeInt(cuoc.getTime());
				Log.e("cuoc.isJackpot() ==", "" + cuoc.isJackpot());
				if (cuoc.isJackpot()) {
					data110.writeBool(true);
				} else {
					data110.writeBool(false);
				}
				String pass = cuoc.getTablePass();
				// Surrounding whitespace is stripped from the table password before it is written.
				data110.writeUTF(pass.trim());

			} catch (Exception e) {
			}

			paramsA.putByteArray("d", data110.getBytes());
			sfsClient.send(new ExtensionRequest("110", paramsA));
			// The bet view is hidden only after the request has gone out.
			setCuocView.setVisibility(View.GONE);
		}
		
		
	}
	
	private void closeAllSetting() {
		// Each view may not exist yet, so each is checked for null before it is hidden.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (tongKetView != null)
					tongKetView.setVisibility(View.GONE);
				
				if (stInviteView != null)
					stInviteView.setVisibility(View.GONE);
				
				if (setCuocView != null) {
					setCuocView.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	private ViewGroup.LayoutParams createAdViewLayoutParams() {
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams adViewLayoutParams = new ViewGroup.LayoutParams(width, height);
        return adViewLayoutParams;
    }

	
	private void dialogInfor(final String username, final String level, final double money, final int danhhieu, final int sfsId,
			final String ttId)
	{

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Uses the default locale's grouping symbols and no fraction digits, e.g.
				// 1234567.0 shows as "1,234,567" under an English locale.
				NumberFormat nf = new DecimalFormat("#,###,###,###");
				

				infoPlayerView.showInfor(username, level,nf.format(money), danhhieu, ttId);

				// The top-up button shows only on the player's own profile.
				if(sfsId==myId)
				{
					infoPlayerView.showNapChip();
					
				}else
				{
					infoPlayerView.hideNapChip();
				}
				
				// Setting the listener replaces the previous one, so repeated opens never stack
				// handlers.
				infoPlayerView.getBtnNapChip().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
							sendGetTCoin();
						
						infoPlayerView.closeView();
					}
				});
				
			}
		});

}

    private void dialogThongBao(final String title,final boolean error)
    {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				noticeView.showNotice(title);

				// The close button is hidden, so OK is the only way to dismiss.
				noticeView.hideClose();
		
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						noticeView.closeView();

						
					}
				});
				
			}
		});
	}
	private void dialogThongBaoNapTien(final String title,final boolean error)
	{
		
			// Touches views directly without runOnUiThread, so callers must already be on the UI
			// thread.
			napchipMainView.closeView();

					noticeView.showNotice(title);

					noticeView.hideClose();
		
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						noticeView.closeView();

						
					}
				});
				
	}
    private void dialogLostConnection(final String title,final boolean error)
    {
    	// Must be called on the UI thread; it touches views directly.
    	noticeView.showNotice(title);

    	noticeView.hideClose();
		
		noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				noticeView.closeView();
				

				// The connection is dropped before the table is left locally.
				sfsClient.disconnect();
					leaveTable(error);

				
			}
		});
		
	}
	private void dialogWrongTable(final String title,final boolean error)
    {
    	noticeView.showNotice(title);

    	noticeView.hideClose();
		
		noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				noticeView.closeView();
				// The server is told to leave the room before the local exit.
				sfsClient.send(new LeaveRoomRequest());
				leaveTable(false);

				
			}
		});
		
	}
	
	private void dialogHuyGa(final String title, final boolean error)
    {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The close button stays visible here, so dismissing without OK never sends
				// "huyga".
				noticeView.showNotice(title);
		
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						noticeView.closeView();
						
						// The error flag decides whether OK also sends the cancel request.
						if (error) {
							huyGa();
						}
							
					}
				});
			}
		});
	}
	
	private void huyGa() {
		ISFSObject paramsA = new SFSObject();
		sfsClient.send(new ExtensionRequest("huyga", paramsA));
	}
private void back()
{
runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				noticeView.showNotice("Bạn muốn thoát kho\u0309i bàn chơi?");
		
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						noticeView.closeView();

						leaveTable(false);
						
					}
				});
			}
		});
	
}

private void leaveGiaiDau()
{
	runOnUiThread(new Runnable() {
		@Override
		public void run() {


			noticeView.showNotice("Giải đấu đã kết thúc!");

			
			noticeView.hideClose();
	
			noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					noticeView.closeView();
					leaveTable(false);

					
				}
			});
			
		}
	});
}

	private void reconnect(final String msg, final String param) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				noticeView.showNotice(msg);
				
				noticeView.hideClose();
				
				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						noticeView.closeView();
						try {
							// A failed join is only logged and the notice is already closed.
							joinRoom(param, null);

							
						} catch (SFSException e) {

							e.printStackTrace();
						}
					}
				});
				
			}
		});
		
	}
	private void setTableNameRecon(String param) {
		// Every 'g' and 'b' is replaced, not just a prefix; e.g. "g3b12" becomes ", Phòng 3, Bàn
		// 12", with a leading ", ".
		tableNameRecon  = param.replaceAll("g", ", Phòng ").replaceAll("b", ", Bàn ");
		
	}
	
	private void confirmKick(final int userId) {
		runOnUiThread(new Runnable() {
			public void run() {
				noticeView.showNotice("Bạn muốn kick người chơi ra khỏi phòng ?");

				noticeView.getBtnOk().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						noticeView.closeView();
						kickUser(userId);
					}
				});
			}
		});
	}

boolean checkCuoc;
private int i;
private void moveStraight(Sprite card)
{
	// Moves the card 30 units toward smaller y over 0.05 s; moveBack applies the opposite offset,
	// so the two must stay paired.
	card.registerEntityModifier(new MoveModifier(0.05f, card.getX(), card.getX(), card.getY(), card.getY()-30));
}
private void moveBack(Sprite card)
{
	card.registerEntityModifier(new MoveModifier(0.05f, card.getX(), card.getX(), card.getY(), card.getY()+30));
	
}

@Override
public void onClick(ClickDetector arg0, int arg1, float arg2, float arg3) {
	// Acts only when a card touch was recorded, and clears the flag so one touch toggles once.
	if(isCardTouched)
	{
		if(cardTouch.isClick)
		{
			moveBack(cardTouch);
			cardTouch.isClick = false;
			cardsClicked.remove(cardTouch);
			
		}else
		{
			moveStraight(cardTouch);
			cardTouch.isClick = true;
			
			// Lowers and clears earlier selections so at most one card stays raised.
			if(cardsClicked.size()>0)
			{
				// Removal while iterating skips entries, so the pass is repeated
				for(int j = 0; j<5; j++)
				{
					for(int i = 0; i<cardsClicked.size(); i++)
					{
						moveBack(cardsClicked.get(i));
						cardsClicked.get(i).isClick = false;
						cardsClicked.remove(cardsClicked.get(i));
					}
				}
				
			}
			
			// Added after the clearing loop so the new card is not removed by it.
			cardsClicked.add(cardTouch);
		}
		isCardTouched = false;
	}
}

@Override
public boolean onSceneTouchEvent(Scene arg0, TouchEvent scenenTouchEvent) {
	// Every scene touch goes through the click detector and is reported as handled.
	mClickDetector.onTouchEvent(scenenTouchEvent);
	return true;
}
@Override
protected void onDestroy() {
	super.onDestroy();


mHandler = null;
V_Handle = null;
			cancelTimeTask();

// Pending callbacks are removed before each handler is dropped, so none runs after destroy.
mHandlerAni.removeCallbacks(mUpdateAni);
mHandlerAni = null;


mHandlerTongket.removeCallbacks(backGroundChange);
mHandlerTongket.removeCallbacks(mUpdateTongket);
mHandlerTongket = null;


		if (tongKetView != null) {
			
			tongKetView.destroyView();
		}

		if (stInviteView != null) {
			stInviteView.destroyView();
		}
		
		if (chatView != null) {
			chatView.unbindDrawables();
		}

		if (setCuocView != null) {
			setCuocView.destroyView();
		}
		noticeView.destroyView();
		viewConfig = null;
			
		// Unless isLeaveGame is set, destroying this activity ends the whole process.
		if(!isLeaveGame)

		{
			Log.e("kill proces", "cmnr");
			finish();
			System.runFinalizersOnExit(true);
			System.exit(0);
		}
		

	}
  @Override
  protected void onStart() {
    super.onStart();
    // Paired with reportActivityStop in onStop.
    GoogleAnalytics.getInstance(this).reportActivityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    GoogleAnalytics.getInstance(this).reportActivityStop(this);
  }

	@Override
	public boolean onKeyDown(int keyCode,
			KeyEvent event) {
		// The menu key is consumed and does nothing.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	};
}
