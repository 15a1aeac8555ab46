/*
 * Shows the signed-in player's header and a list of friends fetched from the game server. On
 * creation it reads the name and id from shared preferences, takes the shared SmartFox client,
 * rebinds its listeners to this activity and, if connected, sends extension request "4". Server
 * events arrive in dispatch and are moved to the UI thread. A "4" reply is parsed by onFriendList
 * into mList, which GetDataTask binds to the ListView. Error replies and admin messages open a
 * NoticeView whose OK button leads back to the previous screen, and back disconnects the client.
 */
package com.dortarex.gameboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.gamebai.adapter.FriendsAdapter;
import com.dortarex.gamebai.entity.Friends;
import com.dortarex.gamebai.imagehelper.CustomImageView;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.NoticeView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

/**
 * Receives SmartFox events as the client's listener; the AndEngine touch and click callbacks are
 * empty.
 */
public class FriendListActivity extends BaseActivity implements
		IEventListener, IOnSceneTouchListener,
		ClickDetector.IClickDetectorListener {

	private ViewGroup mainView;
	private NoticeView noticeView;
	private SmartFox sfsClient;
	private CustomImageView avatar;
	private ImageView btnBack;
	private Context context;
	/**
	 * Stays null until the first friend-list reply; it is written by extensionResponse and read by
	 * GetDataTask.
	 */
	private List<Friends> mList = null;
	private FriendsAdapter adapter = null;

	private ListView listFriend;
	AssetManager assets = null;
	private TextView tvGameName, tvUserName, tvMoney, tvLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_lists_activity);
		mainView = (ViewGroup) findViewById(R.id.bgMain);
		TabletHelper.reMargin(this, mainView, false);

		SoundManager.initSounds(this);

		noticeView = new NoticeView(this);
		mainView.addView(noticeView);
		assets = getAssets();
		context = this;
		// Khoi tao anh liet ke danh sach
		tvGameName = (TextView) findViewById(R.id.tv_game_name);
		tvUserName = (TextView) findViewById(R.id.username);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		avatar = (CustomImageView) findViewById(R.id.iv_avatar);
		listFriend = (ListView) findViewById(R.id.lv_friend_list);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		// The level comes from CacheJson, and the prefix text is kept as it is.
		tvLevel.setText("Cấp " + CacheJson.getItem(FriendListActivity.this, "level"));
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info_thapthanh_game", Context.MODE_PRIVATE);
		mySharedPreferences.getString("sid", "");
		String ttId = mySharedPreferences.getString("ttId", "");
		String username = mySharedPreferences.getString("username", "");
		// Names longer than 15 characters are cut, so a 20-character name becomes its first 15
		// characters plus "...", 18 in all.
		if (username.length() > 15) {
			username = username.substring(0, 15) + "...";
		}
		tvUserName.setText(username);
		// The money field shows the ttId read from preferences.
		tvMoney.setText(ttId);
		// The avatar address is built from ttId, and R.drawable.avatar stands in until the image
		// loads.
		String avatarUrl = "http://a0.images.example/" + ttId +".ava";
		UrlImageViewHelper.setUrlDrawable(this.avatar,
				avatarUrl, R.drawable.avatar);		
		btnBack = (ImageView) findViewById(R.id.iv_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK_OUT);
				back();
			}
		});

		// This must run before the isConnected check because it assigns sfsClient. Without a
		// connection no request is sent and the list stays empty.
		initSmartFox();
		if (sfsClient.isConnected()) {
			Log.e("check", "gui lay ban");
			getFriendList();
		}

	}

	/**
	 * Sends an empty parameter object; the reply comes back through extensionResponse under cmd
	 * "4".
	 */
	private void getFriendList() {

		ISFSObject sfsObj = new SFSObject();

		sfsClient.send(new ExtensionRequest("4", sfsObj));
	}

	/**
	 * Matching ignores case, and any id not listed gives an empty string.
	 */
	private String swapAppName(String idGame) {
		if (idGame.equalsIgnoreCase("BINH")) {
			return "Binh Online";
		} else if (idGame.equalsIgnoreCase("TLMN")) {
			return "Tiến Lên Miền Nam";
		} else if (idGame.equalsIgnoreCase("TALA")) {
			return "Tá Lả Online";
		} else if (idGame.equalsIgnoreCase("SAM")) {
			return "Sâm Online";
		} else if (idGame.equalsIgnoreCase("COUP")) {
			return "Cờ Úp Online";
		} else if (idGame.equalsIgnoreCase("COTUONG")) {
			return "Cờ Tướng Online";
		}
		return "";
	}

	private void initSmartFox() {
		sfsClient = SFSController.getSFSClient();
		// Clearing first stops listeners left by an earlier screen from receiving this client's
		// events. New listeners are added only while connected.
		sfsClient.removeAllEventListeners();
		if (sfsClient.isConnected()) {
			sfsClient.removeAllEventListeners();
			sfsClient.addEventListener("connection", this);
			sfsClient.addEventListener("userVariablesUpdate", this);
			sfsClient.addEventListener("connectionLost", this);
			sfsClient.addEventListener("connectionAttemptHttp", this);
			sfsClient.addEventListener("login", this);
			sfsClient.addEventListener("loginError", this);
			sfsClient.addEventListener("extensionResponse", this);
			sfsClient.addEventListener("roomJoin", this);
			sfsClient.addEventListener("roomJoinError", this);
			sfsClient.addEventListener("adminMessage", this);
		}
	}

	/**
	 * Every reply must carry a byte array under "d". A missing or malformed payload throws, and
	 * the catch below logs it. Lobby, invite, rank and info commands are accepted and ignored
	 * here.
	 */
	private void extensionResponse(BaseEvent event) {
		try {
			String cmd = event.getArguments().get("cmd").toString();
			byte[] params = ((ISFSObject) event.getArguments().get("params"))
					.getByteArray("d");
			ByteArray wrapped = new ByteArray(params);
			if (cmd.equalsIgnoreCase("client_lobbyHandler")
					|| cmd.equalsIgnoreCase("5")
					|| cmd.equalsIgnoreCase("client_inviteRS")
					|| cmd.equalsIgnoreCase("client_choinhanh_rs")) {

			} else if (cmd.equalsIgnoreCase("error_rs")) {
				onError(wrapped);
			} else if (cmd.equalsIgnoreCase("client_rankRS")
					|| cmd.equalsIgnoreCase("info_player_rs")
					|| cmd.equalsIgnoreCase("client_getTcoin_rs")
					|| cmd.equalsIgnoreCase("timetour_rs")
					|| cmd.equalsIgnoreCase("info_mod_rs")) {

			}  else if (cmd.equalsIgnoreCase("4")) {
				// Stores the parsed list before the task starts, since the task reads mList rather
				// than taking it as a parameter.
				mList = onFriendList(wrapped);
				new GetDataTask().execute();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(ClickDetector clickDetector, int pointerID,
			float touchX, float touchY) {

	}

	@Override
	public boolean onSceneTouchEvent(Scene arg0, TouchEvent arg1) {

		return false;
	}

	@Override
	public void dispatch(final BaseEvent event) throws SFSException {
		// The handlers touch views, so each event is posted to the UI thread. Event types other
		// than these two are dropped.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (event.getType().equals("extensionResponse")) {
					extensionResponse(event);
				} else if (event.getType().equalsIgnoreCase("adminMessage")){
					displayAdminMess(event);
				}
			}
		});
	}
	private void displayAdminMess(BaseEvent event){
		String msg = event.getArguments().get("message").toString();
		final String userName = "MOD: ";
		// The text is shown with the "MOD: " prefix, and confirming it leaves the screen.
		showNotice(userName+msg);
	}

	/**
	 * The OK button both closes the notice and calls back, so any error or admin notice ends this
	 * activity.
	 */
	private void showNotice(String msg) {
		noticeView.getBtnOk().setBackgroundResource(R.drawable.bt_dangnhap_over);
		noticeView.showNotice(msg);
		noticeView.hideClose();
		noticeView.getBtnOk()
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						noticeView.closeView();
						back();
					}
				});
	}


	/**
	 * The error payload is read in this order: a boolean that is skipped, the command name, then
	 * the message text.
	 */
	private void onError(ByteArray wrapped) throws SFSException {
		wrapped.readBool();
		String cmd = wrapped.readUTF();
		String msg = wrapped.readUTF();
		Log.e("cmd", "" + cmd);
		Log.e("msg", "" + msg);
		showNotice(msg);
	}

	public void onBackPressed() {
		SoundManager.playSound(SoundManager.SOUND_CLICK_OUT);
		back();
	};

	/**
	 * The payload starts with a short count of online friends, then repeats records of name,
	 * description and int id until no bytes are left. The count is only logged, so the number of
	 * records comes from the bytes remaining. For example, a count of 2 followed by two records
	 * gives a list of 2. A payload with only the count gives an empty list.
	 */
	private List<Friends> onFriendList(ByteArray wrapped) throws SFSException {
		int numFriendOnline;
		List<Friends> friends = new ArrayList<Friends>();
		int check = 1;
		while (wrapped.getPosition() < wrapped.getLength()) {
			if (check == 1) {
				// so nguoi choi online
				numFriendOnline = wrapped.readShort();
				Log.e("numFriendOnline == ", "" + numFriendOnline);
				check++;
			} else {

				String userName = wrapped.readUTF();
				String desc = wrapped.readUTF();
				int ttID = wrapped.readInt();
				Log.e("ttID == ", "" + ttID);
				Log.e("userName == ", userName);
				Log.e("desc == ", desc);
				// The numeric id is turned into a string for the Friends entity, so id 42 becomes
				// "42".
				Friends p = new Friends(ttID + "", userName, desc);
				friends.add(p);
			}

		}
		return friends;
	}

	/**
	 * Constant.checkGoBack picks the destination screen. The shared client is disconnected before
	 * this activity finishes, so the next screen starts without a live connection.
	 */
	private void back()
	{
		Intent intent;
		if(Constant.checkGoBack){
			intent = new Intent(context, ChoiceServerActivity.class);
		}else{
			intent = new Intent(context, ChoiceRoomActivity.class);
		}
		sfsClient.disconnect();
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in, R.anim.animation_left_out);
	}

	/**
	 * The background step just hands back mList, and all view work happens in onPostExecute on the
	 * UI thread.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<Friends>> {
		@Override
		protected List<Friends> doInBackground(Void... params) {
			return mList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<Friends> result) {
			super.onPostExecute(result);
			// For a null or empty list no adapter is set, so the ListView keeps whatever it showed
			// before.
			if (result != null && mList != null && mList.size() > 0) {
				adapter = new FriendsAdapter(context, R.id.lv_friend_list,
						mList, assets);
				if (adapter != null)
					listFriend.setAdapter(adapter);
			}
		}
	}

}
