/*
 * Runs the screen where a player tops up game currency by SMS, carrier card, a chip form, or
 * Google Play in-app billing. onCreate wires each option's button, connects to the shared SmartFox
 * client and starts billing setup. A store purchase goes through several steps: showListIAP
 * launches it with a random payload, mPurchaseFinishedListener checks that payload, and the
 * purchase is consumed. PayMentTask then posts the receipt to the server, and checkSuccess shows
 * the server's reply. On success, checkSuccess requests fresh player info, whose reply comes back
 * through dispatch and extensionResponse into setUserInfor to refresh the money label. The loading
 * overlay and strPayload are shared state across these asynchronous callbacks.
 */
package com.dortarex.gameboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.gamebai.billingutill.IabHelper;
import com.dortarex.gamebai.billingutill.IabResult;
import com.dortarex.gamebai.billingutill.Inventory;
import com.dortarex.gamebai.billingutill.Purchase;
import com.dortarex.gamebai.entity.Config;
import com.dortarex.gamebai.entity.InfoIAP;
import com.dortarex.gamebai.imagehelper.CustomImageView;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.gamebai.util.JsonHelper2;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.ListIAPView;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.gamebai.view.NoticeView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

/**
 * Also acts as the SmartFox event listener; the AndEngine scene and click callbacks it implements
 * do nothing here.
 */
public class NapChipActivity extends BaseActivity implements IEventListener, IOnSceneTouchListener,
		ClickDetector.IClickDetectorListener {
	private ViewGroup mainView;
	private NoticeView noticeView;
	private IabHelper mHelper;
	private LinearLayout llNapSMS, llNapTinDung, llNapViettel, llNapMobi,
			llNapVina, llNapFPT, llNapVTC, llNapChip, llNapSMS9029;
	private ImageView btnBack;
	private int MobiID = 0;
	private int VinaID = 1;
	private int ViettelID = 2;
	private int vtcID = 4;
	private int fptID = 5;
	private NapChipView napchipView;
	private TextView tvUserName, tvLevel, tvGameName, tvMoney;
	private SmartFox sfsClient;
	private CustomImageView avatar;
	private ListIAPView iapView;
	private RelativeLayout rlListProvi;
	/**
	 * Payload of the most recently launched purchase. It is overwritten on each launch, so only
	 * that purchase can pass verifyDeveloperPayload.
	 */
	private String strPayload = "";
	private AlertDialog alertDialog;
	private ListView listProvi;
	private ImageView ivCloseListProvi;
	/**
	 * Provider configs for the current game; their order matches the rows of listProvi, and
	 * ItemListviewListener indexes back into this list by row position.
	 */
	private List<Config> listConfig;
	/**
	 * Stays null until the first showLoading call builds the overlay.
	 */
	private View viewLoading;
	Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nap_chip_activity);
		mainView = (ViewGroup) findViewById(R.id.bgMain);
		TabletHelper.reMargin(this, mainView, false);
		noticeView = new NoticeView(this);
		mainView.addView(noticeView);
		llNapSMS = (LinearLayout) findViewById(R.id.ll_nap_sms);
		llNapTinDung = (LinearLayout) findViewById(R.id.ll_the_tin_dung);
		llNapViettel = (LinearLayout) findViewById(R.id.ll_nap_viettel);
		llNapMobi = (LinearLayout) findViewById(R.id.ll_nap_mobifone);
		llNapVina = (LinearLayout) findViewById(R.id.ll_nap_vinaphone);
		llNapFPT = (LinearLayout) findViewById(R.id.ll_nap_fpt);
		llNapVTC = (LinearLayout) findViewById(R.id.ll_nap_vtc);
		llNapChip = (LinearLayout) findViewById(R.id.ll_nap_chip);
		tvGameName = (TextView) findViewById(R.id.tv_game_name);
		tvUserName = (TextView) findViewById(R.id.username);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		avatar = (CustomImageView) findViewById(R.id.iv_avatar);
		rlListProvi = (RelativeLayout) findViewById(R.id.rl_list_provi);
		listProvi = (ListView) findViewById(R.id.list_provi);
		llNapSMS9029 = (LinearLayout) findViewById(R.id.ll_nap_sms_9029);
		ivCloseListProvi = (ImageView) findViewById(R.id.iv_close);
		tvLevel.setText("C\u1ea5p " + CacheJson.getItem(this, "level"));

		String idGame = CacheJson.getItem(this, "idGame");
		Config config = DataController.getInstance().getConfigByIDGame(idGame);
		listConfig = config.getConfigs();
		ArrayList<String> list = new ArrayList<>();
		// Provider names are added in listConfig order so a clicked row position maps straight
		// back to its config.
		for (int i = 0; i < listConfig.size(); i++) {
			list.add(listConfig.get(i).getProvi());
		}
		StableArrayAdapter stableArrayAdapter = new StableArrayAdapter(this,
				android.R.layout.simple_list_item_1, list);
		listProvi.setAdapter(stableArrayAdapter);
		listProvi.setOnItemClickListener(new ItemListviewListener());
		// user info
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info_thapthanh_game", MODE_PRIVATE);
		mySharedPreferences.getString("sid", "");
		String ttId = mySharedPreferences.getString("ttId", "");
		String username = mySharedPreferences.getString("username", "");
		// Names longer than 15 characters keep their first 15 plus "...", so a 20-character name
		// shows 15 characters and an ellipsis; names of 15 or fewer are shown unchanged.
		if (username.length() > 15) {
			username = username.substring(0, 15) + "...";
		}
		tvUserName.setText(username);
		tvMoney.setText(CacheJson.getItem(this, "money"));

		// R.drawable.avatar is the local default shown in place of the remote image.
		String avatarUrl = "http://a0.img.example/" + ttId + ".ava";
		UrlImageViewHelper.setUrlDrawable(avatar, avatarUrl,
				R.drawable.avatar);

		ivCloseListProvi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlListProvi.setVisibility(View.GONE);
			}
		});
		btnBack = (ImageView) findViewById(R.id.iv_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		// The chip option reuses the same NapChipView as the card options, with title code 100 and
		// the chip form.
		llNapChip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callViewChip(100);
			}
		});
		llNapSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendSMS();
			}
		});
		llNapTinDung.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showListIAP();
			}
		});
		// This option only reveals the provider list; the SMS is composed when a row is picked in
		// ItemListviewListener.
		llNapSMS9029.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rlListProvi.setVisibility(View.VISIBLE);
			}
		});
		llNapViettel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each card button caches its provider code under "TheId" before opening the form,
				// so the cached value matches the title passed to NapChipView.
				CacheJson.saveitem(NapChipActivity.this, "TheId",
						ViettelID + "");
				callViewMoney(ViettelID);
			}
		});
		llNapMobi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CacheJson.saveitem(NapChipActivity.this, "TheId", MobiID + "");
				callViewMoney(MobiID);
			}
		});
		llNapVina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CacheJson.saveitem(NapChipActivity.this, "TheId", VinaID + "");
				callViewMoney(VinaID);
			}
		});
		llNapVTC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CacheJson.saveitem(NapChipActivity.this, "TheId", vtcID + "");
				callViewMoney(vtcID);
			}
		});
		llNapFPT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CacheJson.saveitem(NapChipActivity.this, "TheId", fptID + "");
				callViewMoney(fptID);
			}
		});
		initSmartFox();
		mHelper = new IabHelper(this);
		// Setup completes asynchronously; on success the inventory is queried so an already-owned
		// purchase is consumed and reported to the server.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					displayToast("Problem setting up in-app billing: " + result);
				} else {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// IabHelper handles results for the purchase flow it started with RC_REQUEST; only results
		// it declines are passed to the superclass.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Is it a failure?
			if (result.isFailure()) {
				displayToast("Failed to query inventory: " + result);
				return;
			} else {
				// consume only the first owned purchase found
				List<String> idInventory = inventory.getAllOwnedSkus();
				// The method returns after starting the first consume, so any other owned SKUs
				// wait for a later query; SKUs with no purchase object are skipped.
				for (String id : idInventory) {
					Log.e("Id inventory", id);
					Purchase gasPurchase = inventory.getPurchase(id);
					if (gasPurchase != null) {
						mHelper.consumeAsync(gasPurchase,
								mConsumeFinishedListener);
						return;
					}
				}
				return;

			}
		}
	};
	/**
	 * Request code given to launchPurchaseFlow, which lets handleActivityResult recognise the
	 * result.
	 */
	private static final int RC_REQUEST = 10001;
	private SecureRandom random = new SecureRandom();

	/**
	 * 130 random bits written in base 32 give at most 26 characters, since each base-32 digit
	 * holds 5 bits.
	 */
	private String genaratePayLoad() {
		return new BigInteger(130, random).toString(32);
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			if (result.isFailure()) {
				hideLoading();
				// Every failure hides the loading overlay; a response code of -1005 ends without a
				// toast, while any other failure code shows one.
				if (result.getResponse() != -1005) {
					displayToast("\u0110\u00e3 x\u1ea3y ra l\u1ed7i trong l\u00fac thanh to\u00e1n! m\u1eddi b\u1ea1n h\u00e3y l\u00e0m l\u1ea1i!");
				}
				return;
			} else if (!verifyDeveloperPayload(info)) {
				hideLoading();
				displayToast("\u0110\u00e3 x\u1ea3y ra l\u1ed7i trong l\u00fac thanh to\u00e1n! m\u1eddi b\u1ea1n h\u00e3y l\u00e0m l\u1ea1i!");
				return;
			} else {
				// Only a purchase whose payload matches is consumed. The loading overlay stays up
				// through the consume and the server post, until checkSuccess hides it.
				mHelper.consumeAsync(info, mConsumeFinishedListener);
			}
		}
	};

	/**
	 * The purchase payload is compared case-insensitively with the payload stored at launch.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return payload.equalsIgnoreCase(strPayload);
	}

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// After a successful consume, the original purchase JSON and its signature are sent to
			// the server for crediting. A failed consume hides the loading overlay and reports an
			// error.
			if (result.isSuccess()) {
				sendPayment(purchase.getOriginalJson(),
						purchase.getSignature());
			} else {
				hideLoading();
				displayToast("\u0110\u00e3 x\u1ea3y ra l\u1ed7i trong l\u00fac thanh to\u00e1n! m\u1eddi b\u1ea1n h\u00e3y l\u00e0m l\u1ea1i!");
			}
		}
	};

	/**
	 * Posting to the UI thread lets billing callbacks call this from any thread.
	 */
	private void displayToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NapChipActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * The view is built and added only once; later calls just bring it to the front. Nothing is
	 * shown when getListIAP returns null. The click listener captures the list from the first
	 * call, and row positions index into it.
	 */
	private void showListIAP() {
		final List<InfoIAP> iaps = DataController.getInstance().getListIAP();
		if (iaps != null) {

			if (iapView == null) {
				iapView = new ListIAPView(this);
				mainView.addView(iapView,
						createFullScreenLayoutParams());
				iapView.showListIAP(iaps);
				iapView.lvFriend
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int pos, long id) {
								// A fresh payload is generated and stored before launching, so the
								// purchase callback can compare against exactly this attempt.
								showLoading();
								String SKU_GAS = iaps.get(pos).idItem;
								strPayload = genaratePayLoad();
								mHelper.launchPurchaseFlow(NapChipActivity.this,
										SKU_GAS, RC_REQUEST,
										mPurchaseFinishedListener, strPayload);
							}
						});
			}
			iapView.bringToFront();
			iapView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The receipt is posted on a background thread through AsyncTask, not on the UI thread.
	 */
	private void sendPayment(String data, String signature) {
		new PayMentTask().execute(data, signature);
	}

	/**
	 * doInBackground stores the server reply in the data field and returns an empty string;
	 * onPostExecute runs on the UI thread and hands that field to checkSuccess.
	 */
	private class PayMentTask extends AsyncTask<String, Void, String> {
		String data;

		@Override
		protected String doInBackground(String... params) {
			String data = params[0];
			String signature = params[1];
			// The cached "GameID" is translated by swapAppID into the app id the payment call
			// expects.
			String aid = swapAppID(CacheJson.getItem(NapChipActivity.this,
					"GameID"));
			this.data = JsonHelper2
					.postPayment(Constant.tamtayId, data, signature, aid);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			checkSuccess(data);
		}
	}

	/**
	 * The reply must be JSON with "message" and "code". Code 0 triggers an info_player request
	 * when a SmartFox client exists, and the message dialog is shown for any code. The loading
	 * overlay is hidden first, so it also goes away when parsing throws JSONException, which is
	 * only printed.
	 */
	private void checkSuccess(String data) {
		try {
			hideLoading();
			JSONObject job = new JSONObject(data);
			String msg = job.getString("message");
			int status = job.getInt("code");
			if (status == 0) {
				if (sfsClient != null) {
					sendGetMyInfo();
				}
			}
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Th\u00f4ng b\u00e1o");
			alertDialog.setMessage(msg);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});

			// Any exception from showing the dialog is ignored, so a failed show does not
			// propagate.
			try {
				alertDialog.show();
			} catch (Exception e) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matching is case-insensitive: "tala" gives "12" and "binh" gives "14", while any unlisted id
	 * gives an empty string. A null id throws NullPointerException.
	 */
	private String swapAppID(String idGame) {
		if (idGame.equalsIgnoreCase("BINH")) {
			return "14";
		} else if (idGame.equalsIgnoreCase("TLMN")) {
			return "4";
		} else if (idGame.equalsIgnoreCase("TALA")) {
			return "12";
		} else if (idGame.equalsIgnoreCase("SAM")) {
			return "30";
		} else if (idGame.equalsIgnoreCase("COUP")) {
			return "29";
		} else if (idGame.equalsIgnoreCase("COTUONG")) {
			return "22";
		} else if (idGame.equalsIgnoreCase("XITO")) {
			return "26";
		} else {
			return "";
		}
	}

	/**
	 * Opens the shared NapChipView in chip mode; it differs from callViewMoney only in calling
	 * showNapChip instead of showNapThe.
	 */
	private void callViewChip(int ID) {
		if (napchipView == null) {
			createViewMoney();
		}
		napchipView.setTitle(ID);
		napchipView.setVisibility(View.VISIBLE);
		napchipView.showNapChip();
	}

	private void callViewMoney(int ID) {
		if (napchipView == null) {
			createViewMoney();
		}
		napchipView.setTitle(ID);
		napchipView.setVisibility(View.VISIBLE);
		napchipView.showNapThe();
	}

	/**
	 * Created once and added on top of mainView's existing children; later calls reuse it.
	 */
	private void createViewMoney() {
		napchipView = new NapChipView(NapChipActivity.this, Constant.tamtayId);
		mainView.addView(napchipView);
	}

	/**
	 * Opens the messaging app with the number and body filled in; the body is the configured
	 * syntax, a space, then Constant.tamtayId. The user still has to send it.
	 */
	private void sendSMS() {
		Config config = DataController.getInstance().getCurConfig();
		String smsNum = config.getSmsNum();
		String smsSyntax = config.getSfsSyntax();
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("address", smsNum);
		sendIntent.putExtra("sms_body", smsSyntax + " " + Constant.tamtayId);
		startActivity(sendIntent);
	}

	/**
	 * Uses the separate 9029 number and joins the syntax and id with "/" instead of a space.
	 */
	private void sendSMS9029(String smsSyntax) {
		Config config = DataController.getInstance().getCurConfig();
		String smsNum = config.getSmsNum9029();
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("address", smsNum);
		sendIntent.putExtra("sms_body", smsSyntax + "/" + Constant.tamtayId);
		startActivity(sendIntent);
	}

	private void initSmartFox() {
		sfsClient = SFSController.getSFSClient();
		// Listeners left by the previous screen are cleared. This activity registers only while
		// connected; if not connected, no events reach dispatch.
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
	 * The request carries an empty object; its reply arrives as "info_player_rs" through
	 * extensionResponse.
	 */
	private void sendGetMyInfo() {
		ISFSObject sfso = new SFSObject();
		ExtensionRequest request = new ExtensionRequest("info_player",
				sfso);
		sfsClient.send(request);
	}

	/**
	 * Every response is expected to carry a byte array under "d" in its params, and cmd selects
	 * the handler. Most commands are ignored here, and any exception from missing arguments or
	 * short data is printed and dropped.
	 */
	private void extensionResponse(BaseEvent event) {
		try {
			String cmd = event.getArguments().get("cmd").toString();
			byte[] params = ((ISFSObject) event.getArguments().get("params"))
					.getByteArray("d");
			ByteArray data = new ByteArray(params);

			if (cmd.equalsIgnoreCase("client_lobbyHandler")
					|| cmd.equalsIgnoreCase("5")
					|| cmd.equalsIgnoreCase("client_inviteRS")
					|| cmd.equalsIgnoreCase("client_choinhanh_rs")) {

			} else if (cmd.equalsIgnoreCase("error_rs")) {
				onError(data);
			} else if (cmd.equalsIgnoreCase("client_rankRS")) {

			} else if (cmd.equalsIgnoreCase("info_player_rs")) {
				setUserInfor(data);
			} else if (cmd.equalsIgnoreCase("client_getTcoin_rs")) {

			} else if (cmd.equalsIgnoreCase("timetour_rs")) {

			} else if (cmd.equalsIgnoreCase("info_mod_rs")) {

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fields must be read in this fixed order to reach each value in the byte stream, though only
	 * money is displayed. The format groups digits in threes, so 1234567.0 shows as "1,234,567".
	 */
	private void setUserInfor(ByteArray data) throws SFSException {
		String mn_name = data.readUTF();
		double money = data.readDouble();
		int vip = data.readInt();
		int win = data.readInt();
		int lose = data.readInt();
		int ref = data.readInt();
		int id = data.readInt();
		int level = data.readInt();
		int chip = data.readInt();
		NumberFormat formatter;
		formatter = new DecimalFormat("#,###,###,###");
		tvMoney.setText(formatter.format(money));
	}

	@Override
	public void onClick(ClickDetector arg0, int arg1, float arg2, float arg3) {

	}

	@Override
	public boolean onSceneTouchEvent(Scene arg0, TouchEvent touchEvent) {

		// Returning false leaves scene touches unconsumed.
		return false;
	}

	/**
	 * SmartFox can deliver events off the UI thread, so handling is posted to it.
	 * "extensionResponse" is matched case-sensitively and "adminMessage" ignoring case.
	 */
	@Override
	public void dispatch(final BaseEvent event) throws SFSException {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (event.getType().equals("extensionResponse")) {
					extensionResponse(event);
				} else if (event.getType().equalsIgnoreCase("adminMessage")) {
					displayAdminMess(event);
				}
			}
		});
	}

	/**
	 * Admin messages are shown in the notice view with a "MOD: " prefix.
	 */
	private void displayAdminMess(BaseEvent event) {
		String msg = event.getArguments().get("message").toString();
		showNotice("MOD: " + msg);
	}

	/**
	 * Each call resets the OK button's background and listener before showing the message.
	 */
	private void showNotice(String msg) {
		noticeView.getBtnOk().setBackgroundResource(R.drawable.bt_dangnhap_over);
		noticeView.showNotice(msg);
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeView.closeView();
			}
		});
	}

	/**
	 * The status flag and action id are read only to advance to the message, which is the only
	 * part shown.
	 */
	private void onError(ByteArray data) throws SFSException {
		boolean status = data.readBool();
		String actionId = data.readUTF();
		String msg = data.readUTF();
		showNotice(msg);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Constant.checkGoBack picks the destination screen. The SmartFox connection is closed and
	 * this activity finished before the next screen starts with a slide transition.
	 */
	private void back() {
		Intent intent;
		if (Constant.checkGoBack) {
			intent = new Intent(NapChipActivity.this,
					ChoiceServerActivity.class);
		} else {
			intent = new Intent(NapChipActivity.this, ChoiceRoomActivity.class);
		}
		sfsClient.disconnect();
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in,
				R.anim.animation_left_out);
	}

	private class ItemListviewListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			rlListProvi.setVisibility(View.GONE);
			// The row position indexes listConfig directly, which depends on the list having been
			// built in the same order.
			String smsSyntax = listConfig.get(position).getSfsSyntax9029();
			sendSMS9029(smsSyntax);
		}
	}

	/**
	 * Behaves as a plain ArrayAdapter; it also maps each name to its index, where a duplicate name
	 * keeps its last index.
	 */
	private class StableArrayAdapter extends ArrayAdapter<String> {

		HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

		public StableArrayAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			for (int i = 0; i < objects.size(); ++i) {
				mIdMap.put(objects.get(i), i);
			}
		}
	}

	/**
	 * The overlay is inflated once, and its touch listener returns true so taps cannot reach the
	 * views beneath. Every call brings it to the front and restarts the spin animation.
	 */
	public void showLoading() {
		if (viewLoading == null) {
			viewLoading = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.dlg_loading, null);
			ImageView ivLoading = (ImageView) viewLoading
					.findViewById(R.id.ic_loading);
			animation = AnimationUtils.loadAnimation(this,
					R.anim.rotation_loading);
			ivLoading.setAnimation(animation);
			mainView.addView(viewLoading, createFullScreenLayoutParams());
			viewLoading.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return true;
				}
			});
		}

		viewLoading.bringToFront();
		viewLoading.setVisibility(View.VISIBLE);
		animation.start();
	}

	public void hideLoading() {
		// nothing to hide if the loading view was never shown
		if (viewLoading == null) {
			return;
		}
		// Hiding also cancels the rotation so it does not keep running while the overlay is
		// hidden.
		viewLoading.setVisibility(View.GONE);
		animation.cancel();
	}

	/**
	 * Fills the parent in both directions, used for the purchase list and the loading overlay.
	 */
	private ViewGroup.LayoutParams createFullScreenLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

}
