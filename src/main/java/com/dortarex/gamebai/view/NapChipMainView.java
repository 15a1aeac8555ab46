/*
 * Shows the chip top-up screen, with a header for the current player and buttons for SMS, phone
 * cards, in-game chips and Play in-app billing. Card and chip buttons forward a numeric code to
 * the shared NapChipView, and SMS buttons open the messaging app with a prefilled body. Purchases
 * run as a chain: an async IabHelper setup, an inventory query, a purchase flow, a consume, then a
 * PayMentTask that posts the receipt to the server. checkSuccess shows the server's reply in a
 * dialog. A loading overlay covers the screen from the tap on an item until that chain fails or
 * returns.
 */
package com.dortarex.gamebai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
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
import com.dortarex.gamebai.imagehelper.UrlImageViewHelper;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.gamebai.util.JsonHelper2;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.TabletHelper;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.requests.ExtensionRequest;

public class NapChipMainView extends FrameLayout {

	/**
	 * Tap targets in the inflated layout, one per payment channel; all are bound in initView and
	 * never rebound.
	 */
	private LinearLayout llNapSMS, llNapViettel, llNapMobi, llNapVina, llNapChip, llNapFPT, llNapVTC,
	 llNapTinDung, llNapSMS9029;

	/**
	 * Card provider codes, saved under "TheId" in CacheJson and passed to NapChipView.setTitle;
	 * code 3 is not used by any button here, and chips use 100 instead.
	 */
	private int MobiID = 0;
	private int VinaID = 1;
	private int ViettelID = 2;
	private int vtcID = 4;
	private int fptID = 5;

	private TextView tvGameName, tvUserName, tvLevel, tvMoney;
	private CustomImageView avatar;
	private ImageView btnBack;
	private ListView listProvi;
	private List<Config> listConfig;
	Animation animation;
	private View viewLoading;
	private RelativeLayout rlListProvi;
	private ImageView ivCloseListProvi;
	private AlertDialog alertDialog;
	private ListIAPView iapView;

	private Context context;
	private int tamtayId;
	private SmartFox sfsClient;
	private RelativeLayout oriView;
	private NapChipView napchipView;
	private FrameLayout flAvatar;
	Activity activity;
	
	/**
	 * Request code handed to launchPurchaseFlow so the purchase result can be matched to this
	 * flow.
	 */
	private static final int RC_REQUEST = 10001;
	
	/**
	 * Passing null for napchipView would fail the first chip or card tap, since callViewChip and
	 * callViewMoney call it directly.
	 */
	public NapChipMainView(Context context, int tamtayID, RelativeLayout oriView,
			NapChipView napchipView){
		super(context);
		this.context = context;
		this.tamtayId = tamtayID;
		this.oriView = oriView;
		this.napchipView = napchipView;
		
		initView();
	}
	
	public NapChipMainView(Context context, int tamtayID, RelativeLayout oriView,
			NapChipView napchipView, Activity activty){
		super(context);
		this.context = context;
		this.tamtayId = tamtayID;
		this.oriView = oriView;
		this.napchipView = napchipView;
		this.activity = activty;
		initView();
	}

	/**
	 * Layout-inflation constructor: napchipView, oriView and activity stay null and tamtayId stays
	 * 0.
	 */
	public NapChipMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private ViewGroup mainView;
	private NoticeView noticeView;

	/**
	 * Inflates the layout, fills the header from CacheJson and SharedPreferences, wires every
	 * button, starts billing setup and ends hidden; callers must make the view visible.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.nap_chip_activity, this, true);
		mainView = (ViewGroup) findViewById(R.id.bgMain);
		TabletHelper.reMargin(context, this, false);
		llNapSMS = (LinearLayout) findViewById(R.id.ll_nap_sms);
		llNapViettel = (LinearLayout) findViewById(R.id.ll_nap_viettel);
		llNapMobi = (LinearLayout) findViewById(R.id.ll_nap_mobifone);
		llNapVina = (LinearLayout) findViewById(R.id.ll_nap_vinaphone);
		llNapFPT = (LinearLayout) findViewById(R.id.ll_nap_fpt);
		llNapVTC = (LinearLayout) findViewById(R.id.ll_nap_vtc);
		llNapChip = (LinearLayout) findViewById(R.id.ll_nap_chip);
		llNapTinDung = (LinearLayout)findViewById(R.id.ll_the_tin_dung);
		tvGameName = (TextView) findViewById(R.id.tv_game_name);
		tvUserName = (TextView) findViewById(R.id.username);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		avatar = (CustomImageView) findViewById(R.id.iv_avatar);
		rlListProvi = (RelativeLayout) findViewById(R.id.rl_list_provi);
		listProvi = (ListView) findViewById(R.id.list_provi);
		llNapSMS9029 = (LinearLayout)findViewById(R.id.ll_nap_sms_9029);
		ivCloseListProvi = (ImageView) findViewById(R.id.iv_close);
		tvLevel.setText("Cấp " + CacheJson.getItem(context, "level"));

		// The provider list comes from the Config for the cached game id; if DataController has no
		// such config, config.getConfigs() throws here.
		String idGame = CacheJson.getItem(context, "idGame");
		Config config = DataController.getInstance().getConfigByIDGame(idGame);
		
		listConfig = config.getConfigs();
		
		// Provider names are added in listConfig order, so a list row's position is also its index
		// into listConfig.
		ArrayList<String> list = new ArrayList<String>();
		for(int i = 0; i < listConfig.size(); i++){
			list.add(listConfig.get(i).getProvi());
		}
		StableArrayAdapter adapter = new StableArrayAdapter(context,
				android.R.layout.simple_list_item_1, list);
		listProvi.setAdapter(adapter);
		listProvi.setOnItemClickListener(new ItemListviewListener());

		String mySharedPreferencesName = "";
		mySharedPreferencesName = "user_info_thapthanh_game";

		SharedPreferences mySharedPreferences = context
				.getSharedPreferences(mySharedPreferencesName,
						Activity.MODE_PRIVATE);
		// Read but not shown; only ttId and username feed the header.
		@SuppressWarnings("unused")
		String sid = mySharedPreferences.getString("sid", "");
		String ttId = mySharedPreferences.getString("ttId", "");
		String username = mySharedPreferences.getString("username",
				"");
		// Names longer than 15 characters are cut, e.g. a 20-character name shows as its first 15
		// characters plus "...", 18 in total.
		if (username.length() > 15) {
			username = username.substring(0, 15) + "...";
		}

		tvUserName.setText(username);
		tvMoney.setText(CacheJson.getItem(context, "money"));
		// The avatar address is built from ttId; R.drawable.avatar is the placeholder shown until
		// the image loads.
		String url = "http://a0.avatars.example/" + "" + ttId + ".ava";
		UrlImageViewHelper.setUrlDrawable(avatar, url, R.drawable.avatar);

		ivCloseListProvi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rlListProvi.setVisibility(View.GONE);
			}
		});

		btnBack = (ImageView) findViewById(R.id.iv_btn_back);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SoundManager.playSound(101);
				closeView();
			}
		});

		llNapChip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SoundManager.playSound(102);
				callViewChip(100);
			}
		});

		llNapSMS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SoundManager.playSound(102);
				sendSMS();
			}
		});
		
		// This button does not send anything itself; it opens the provider list, and a row tap
		// there sends the SMS.
		llNapSMS9029.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rlListProvi.setVisibility(View.VISIBLE);
			}
		});
		
		llNapTinDung.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showListIAP();
			}
		});
		// Each card button stores its provider code in CacheJson before opening the card form, so
		// the form can read which provider was chosen.
		llNapViettel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CacheJson.saveitem(context, "TheId", "" + ViettelID);
				SoundManager.playSound(102);
				callViewMoney(ViettelID);
			}
		});

		llNapMobi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundManager.playSound(102);
				CacheJson.saveitem(context, "TheId", "" + MobiID);
				callViewMoney(MobiID);
			}
		});

		llNapVina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundManager.playSound(102);
				CacheJson.saveitem(context, "TheId", "" + VinaID);
				callViewMoney(VinaID);
			}
		});
		llNapVTC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundManager.playSound(102);
				CacheJson.saveitem(context, "TheId", "" + vtcID);
				callViewMoney(vtcID);
			}
		});
		llNapFPT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundManager.playSound(102);
				CacheJson.saveitem(context, "TheId", "" + fptID);
				callViewMoney(fptID);
			}
		});
		
		// init billing
		mHelper = new IabHelper(context);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// Runs after the asynchronous setup; only on success does it query owned items, so a
			// purchase left unconsumed earlier gets consumed and paid when the screen is built.
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					displayToast("Problem setting up in-app billing: " + result);
				} else {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
		SoundManager.initSounds(context);
		// Starts hidden; the host reveals the screen when needed.
		closeView();
	}
	
	/**
	 * Does nothing when DataController has no IAP list. The list view is built and its click
	 * listener bound only once, so later calls reuse the items fetched on that first call.
	 */
	private void showListIAP() {
		final List<InfoIAP> iaps = DataController.getInstance().getListIAP();
		if(iaps != null){
			if (iapView == null) {
				iapView = new ListIAPView(context);
				mainView.addView(iapView);
				iapView.showListIAP(iaps);
				iapView.lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The overlay stays up across the whole purchase chain until a listener or
						// checkSuccess hides it.
						showLoading();
						String sku = iaps.get(position).idItem;
						// A fresh payload is stored per purchase; verifyDeveloperPayload later
						// compares the returned one with this field, so only the latest launched
						// purchase can pass.
						strPayload = genaratePayLoad();
						// The tapped row's context must be an Activity, or this cast throws.
						Activity host = (Activity) view.getContext();
						mHelper.launchPurchaseFlow(host, sku, RC_REQUEST,
								mPurchaseFinishedListener, strPayload);
					}
				});
			}
			iapView.bringToFront();
			iapView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Creates the overlay once and reuses it; its touch listener returns true so taps never reach
	 * the buttons beneath.
	 */
	public void showLoading() {
		if (viewLoading == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			viewLoading = inflater.inflate(R.layout.dlg_loading, null);
			ImageView ivLoading = (ImageView) viewLoading
					.findViewById(R.id.ic_loading);
			animation = AnimationUtils.loadAnimation(context,
					R.anim.rotation_loading);
			ivLoading.setAnimation(animation);
			mainView.addView(viewLoading);
			// swallow touches while loading
			viewLoading.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		viewLoading.bringToFront();
		viewLoading.setVisibility(View.VISIBLE);
		animation.start();

	}
	
	/**
	 * Unlike sendSMS, the body joins the provider's syntax and the player id with a slash, e.g.
	 * "ABC" and 123 give "ABC/123", and the number comes from getSmsNum9029.
	 */
	private void sendSMS9029(String smsSyntax) {
		Config config = DataController.getInstance().getCurConfig();
		String smsNum = config.getSmsNum9029();
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.putExtra("address", smsNum);
		smsIntent.putExtra("sms_body", smsSyntax + "/" + Constant.tamtayId);
		context.startActivity(smsIntent);
	}

	/**
	 * Same as callViewMoney except the form is opened in chip mode via showNapChip.
	 */
	private void callViewChip(int code) {
		if (napchipView == null) {
			createViewMoney();
		}
		napchipView.setTitle(code);
		napchipView.setVisibility(View.VISIBLE);
		napchipView.showNapChip();

	}

	private void callViewMoney(int code) {
		if (napchipView == null) {
			createViewMoney();
		}
		napchipView.setTitle(code);
		napchipView.setVisibility(View.VISIBLE);
		napchipView.showNapThe();
	}

	/**
	 * Only makes the shared view visible; it never creates one.
	 */
	private void createViewMoney() {
		napchipView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the provider list first, then sends the SMS using the row's Config, which lines up
	 * with listConfig by position.
	 */
	private class ItemListviewListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			rlListProvi.setVisibility(View.GONE);
			Config config = listConfig.get(position);
			String sfsSyntax = config.getSfsSyntax9029();
			sendSMS9029(sfsSyntax);
		}
	}
	
	/**
	 * mIdMap maps each label to its position; if a label appears twice, the later position
	 * overwrites the earlier.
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
	 * The body joins the current config's syntax and the player id with a space, e.g. "ABC 123".
	 * FLAG_ACTIVITY_NEW_TASK allows the start when context is not an Activity.
	 */
	private void sendSMS() {
		Config config = DataController.getInstance().getCurConfig();
		String smsNum = config.getSmsNum();
		String smsSyntax = config.getSfsSyntax();

		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.putExtra("address", smsNum);
		smsIntent.putExtra("sms_body", smsSyntax + " " + Constant.tamtayId);
		context.startActivity(smsIntent);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void destroyView() {
		unbindDrawables(this);
	}

	/**
	 * Recursively clears backgrounds and ImageView drawables down the whole view tree. It also
	 * sets context to null on each call, so toasts, dialogs and CacheJson reads in this view fail
	 * after destroyView.
	 */
	public void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				unbindDrawables(viewGroup.getChildAt(i));
			}
		}
		context = null;
	}

	/**
	 * 130 random bits printed in base 32 give a string of at most 26 characters, since each digit
	 * carries 5 bits.
	 */
	private String genaratePayLoad() {
		return new BigInteger(130, random).toString(32);
	}
	
	/**
	 * Static, so every instance shares the last helper created; building a second screen replaces
	 * the one the first screen's listeners call.
	 */
	public static IabHelper mHelper;
	private String strPayload = "";
	private SecureRandom random = new SecureRandom();
	/**
	 * A failure hides the overlay and shows the error toast, except for response -1005. A payload
	 * mismatch is treated as a failure, and only a verified purchase is consumed.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				hideLoading();
				// -1005: purchase cancelled by the user
				if (result.getResponse() != -1005) {
					displayToast("\u0110\u00e3 x\u1ea3y ra l\u1ed7i trong l\u00fac thanh to\u00e1n! m\u1eddi b\u1ea1n h\u00e3y l\u00e0m l\u1ea1i!");
				}
			} else if (!verifyDeveloperPayload(purchase)) {
				hideLoading();
				displayToast("\u0110\u00e3 x\u1ea3y ra l\u1ed7i trong l\u00fac thanh to\u00e1n! m\u1eddi b\u1ea1n h\u00e3y l\u00e0m l\u1ea1i!");
			} else {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}

		}

	};

	/**
	 * Only after a successful consume are the receipt JSON and signature sent to the server. The
	 * overlay stays up until checkSuccess, and a failed consume hides it and shows the error
	 * toast.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {

				sendPayment(purchase.getOriginalJson(), purchase.getSignature());
			} else {
				hideLoading();
				displayToast("\u0110\u00e3 x\u1ea3y ra l\u1ed7i trong l\u00fac thanh to\u00e1n! m\u1eddi b\u1ea1n h\u00e3y l\u00e0m l\u1ea1i!");
			}
		}
	};

	/**
	 * A case-insensitive match against the payload stored at launch; getDeveloperPayload must not
	 * return null.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		if (payload.equalsIgnoreCase(strPayload))
			return true;
		return false;
	}

	/**
	 * A failed query only shows a toast. Purchases found here skip the payload check because no
	 * payload from this session matches them.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
				displayToast("Failed to query inventory: " + result);
				return;
			}

			// consume only the first owned purchase found
			List<String> id = inventory.getAllOwnedSkus();
			// The return after the first consume leaves any other owned items until the next
			// query.
			for (String st : id) {
				Purchase gasPurchase;
				Log.e("Id inventory", st);
				gasPurchase = inventory.getPurchase(st);
				if (gasPurchase != null) {
					mHelper.consumeAsync(gasPurchase, mConsumeFinishedListener);
					return;
				}

			}
		}
	};

	private void displayToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Runs the server call off the UI thread, then hands the reply to checkSuccess on the UI
	 * thread.
	 */
	private class PayMentTask extends AsyncTask<String, Void, String> {

		/**
		 * Holds the server reply between doInBackground and onPostExecute; the returned string is
		 * always empty and unused.
		 */
		String data;

		/**
		 * arg[0] is the receipt JSON and arg[1] its signature, the order sendPayment passes them
		 * in.
		 */
		@Override
		protected String doInBackground(String... arg) {
			String originalJson = arg[0];
			String signature = arg[1];
			String idGame = CacheJson.getItem(context, "GameID");
			idGame = swapAppID(idGame);
			data = JsonHelper2.postPayment(Constant.tamtayId, originalJson,
					signature, idGame);
			return "";
		}

		/**
		 * Maps the cached game code to the numeric id the payment call expects; the match ignores
		 * case and an unknown code yields an empty string.
		 */
		private String swapAppID(String idGame) {
			String str = "";
			if (idGame.equalsIgnoreCase("BINH")) {
				str = "14";
			} else if (idGame.equalsIgnoreCase("TLMN")) {
				str = "4";
			} else if (idGame.equalsIgnoreCase("TALA")) {
				str = "12";
			} else if (idGame.equalsIgnoreCase("SAM")) {
				str = "30";
			} else if (idGame.equalsIgnoreCase("COUP")) {
				str = "29";
			} else if (idGame.equalsIgnoreCase("COTUONG")) {
				str = "22";
			} else if (idGame.equalsIgnoreCase("XITO")) {
				str = "26";
			}
			return str;
		}

		/**
		 * A null or non-JSON reply makes JSONObject throw inside checkSuccess, where the exception
		 * is printed and no dialog shows.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			checkSuccess(data);
		}

	}
	private void sendPayment(String originalJson, String signature) {
		new PayMentTask().execute(originalJson, signature);
	}
	/**
	 * sfsClient is never set in this class, so the guard in checkSuccess keeps this from running
	 * unless it gets assigned.
	 */
	private void sendGetMyInfo() {
		// send my info
		ISFSObject sfso = new SFSObject();
		sfsClient.send(new ExtensionRequest("info_player", sfso));
	}

	/**
	 * Safe to call before showLoading ever ran; the overlay object is kept so the next showLoading
	 * reuses it.
	 */
	public void hideLoading() {
		if (viewLoading == null) {
			return;
		}
		viewLoading.setVisibility(View.GONE);
		animation.cancel();
	}

	/**
	 * The overlay is hidden before parsing, so it goes away even if the reply cannot be read.
	 */
	private void checkSuccess(String data) {
		String result = "";
		// The default 5 only remains if "code" is missing, in which case getInt throws first.
		int code = 5;
		try {
			hideLoading();
			JSONObject jsonObject = new JSONObject(data);
			result = jsonObject.getString("message");
			code = jsonObject.getInt("code");
			// Code 0 marks success; only then, and only with a connected client, is fresh player
			// info requested.
			if (code == 0 && sfsClient != null)
				sendGetMyInfo();

			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle("Thông báo");
			alertDialog.setMessage(result);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			// show() errors, such as those raised when the host window is gone, are swallowed so
			// the dialog never crashes the payment flow.
			try {
				alertDialog.show();
			} catch (Exception e) {
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Only hides the view; listeners, billing helper and overlay all stay in place for the next
	 * show.
	 */
	public void closeView() {
		setVisibility(View.GONE);
	}
}
