/*
 * Runs the login screen. It restores saved credentials, checks for an internet connection and a
 * newer app version, and loads the remote config and in-app purchase lists into DataController. It
 * then lets the user sign in with a username and password, register an account, or sign in through
 * a Facebook session. A password login goes login() → LoginTask → syncCookie, which captures the
 * sid, → checkStatusCode, which caches the session and account and opens ChoiceGameActivity. A
 * 15-second Handler watchdog aborts the login unless LoginTask has set isJoinRoom. The shared
 * fields username, password, sid and httpclient are written from both the UI thread and background
 * threads, so the order in which tasks and handlers run decides which values they see.
 */
package com.dortarex.gameboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.dortarex.gamebai.entity.Config;
import com.dortarex.gamebai.entity.InfoIAP;
import com.dortarex.gamebai.entity.MessageRequest;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.ColorFilterGenerator;
import com.dortarex.gamebai.util.ConnUtils;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.DataController;
import com.dortarex.gamebai.util.JsonHelper2;
import com.dortarex.gamebai.util.JsonUtil;
import com.dortarex.gamebai.util.LoginFBInfo;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.NoticeView;
import com.kochava.android.tracker.Feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity
{
	private Button btnLogin, btnReg;
	private TextView tvVersion, tvError_register, quenMK;
	private Button btnClose, btnRegister;
	private RelativeLayout panelLogin, panelRegister;
	private EditText txtUsername, txtPassword;
	private EditText et_user, et_pass, et_repass, et_email;
	private ProgressBar processBar, pb_register;
	/**
	 * Shared HTTP client. executeGet and LoginTask each replace it with a fresh ConnUtils client.
	 * RegisterTask reuses whatever client is current, so its cookies go with the register POST.
	 * syncCookie reads this client's cookie store, and resetForm nulls it.
	 */
	private DefaultHttpClient httpclient;
	private LoginTask loginTask;
	private RegisterTask regTask;
	private ProgressDialog connDialog;
	/**
	 * sid is set by syncCookie to the value of the last cookie it copied. username and password
	 * are overwritten by both login() and checkWellForm, so they hold whichever form was used
	 * last.
	 */
	private String sid, username, password, ttId;
	private String repass, email;
	/**
	 * Makes executeGet run only once per opening of the register panel. refreshCaptcha sets it to
	 * true, and resetForm clears it.
	 */
	private boolean refreshCaptcha = false;
	/**
	 * Set only when the Facebook button is tapped, so session callbacks fired during startup do
	 * not fetch user info.
	 */
	private boolean isClickFBLogin = false;
	private ImageView btnLoginFacebook;
	String packageName;
	private AlertDialog alertDialog;
	private CheckBox savePass;
	private NoticeView noticeView;
	private ViewGroup mainView;

	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private final int CODE_LOGIN_DONE = 1;
	/**
	 * 6 × 60 × 60 × 1000 = 21,600,000 ms. This is the age limit passed to CacheJson.checkExpire.
	 */
	private final int CACHE_DURATION_SIX_HOUR = 6 * 60 * 60 * 1000;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.login);
		mainView = (ViewGroup) findViewById(R.id.bgMain);
		TabletHelper.reMargin(this.getApplicationContext(), mainView, false);
		noticeView = new NoticeView(LoginActivity.this);
		mainView.addView(noticeView);
		ChoiceGameActivity.checkNews = true;
		// Config Sound
		if (CacheJson.getItem(this, "check_sound") == null)
		{
			CacheJson.setitem(this, "check_sound", "1");
		}
		if (CacheJson.getItem(this, "check_vibra") == null)
		{
			CacheJson.setitem(this, "check_vibra", "1");
		}

		// findView
		panelLogin = (RelativeLayout) findViewById(R.id.panel_login);
		panelRegister = (RelativeLayout) findViewById(R.id.panel_register);
		processBar = (ProgressBar) findViewById(R.id.pb_loading);
		txtUsername = (EditText) findViewById(R.id.et_username);
		txtUsername.setHint("Tài khoản");
		txtPassword = (EditText) findViewById(R.id.et_password);
		txtPassword.setHint("Mật khẩu");

		btnLogin = (Button) findViewById(R.id.iv_login_1);
		btnReg = (Button) findViewById(R.id.iv_register_1);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		btnClose = (Button) findViewById(R.id.btn_close);
		btnRegister = (Button) findViewById(R.id.btn_register);
		et_user = (EditText) findViewById(R.id.et_un);
		et_pass = (EditText) findViewById(R.id.et_pw);
		et_repass = (EditText) findViewById(R.id.et_repass);
		et_email = (EditText) findViewById(R.id.et_email);
		tvError_register = (TextView) findViewById(R.id.re_error);
		pb_register = (ProgressBar) findViewById(R.id.re_loading);

		btnLoginFacebook = (ImageView) findViewById(R.id.iv_facebook);
		savePass = (CheckBox) findViewById(R.id.cb_save_pass);

		quenMK = (TextView) findViewById(R.id.quen_mk);
		// OR-ing in the underline flag keeps the paint flags the view already had.
		quenMK.setPaintFlags(quenMK.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		// show version
		try
		{
			// If the package lookup fails, the catch is empty and the version label keeps its
			// layout text.
			String verName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
			tvVersion.setText("Version: " + verName);
		}
		catch (PackageManager.NameNotFoundException e1)
		{
		}

		quenMK.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SoundManager.playSound(SoundManager.SOUND_CLICK);

				Toastnotice("chức năng đang được xây dựng !");
			}

		});
		btnLogin.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				login();
			}
		});

		btnReg.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				// Starts the one-time GET that gives httpclient its cookies before the register
				// form can be submitted.
				refreshCaptcha();
				panelLogin.setVisibility(View.GONE);
				panelRegister.setVisibility(View.VISIBLE);
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// The click sound plays only when validation passes; checkWellForm already shows
				// its own message on failure.
				if (checkWellForm())
				{
					SoundManager.playSound(SoundManager.SOUND_CLICK);
					register();
				}
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				panelLogin.setVisibility(View.VISIBLE);
				panelRegister.setVisibility(View.GONE);
			}
		});

		// Restore saved credentials
		SharedPreferences sharePre = this.getSharedPreferences(
				"user_info_thapthanh_game", 0);
		// These values come from the same preferences file that saveAccountInfo writes. The
		// password is stored as "" when "save password" was unchecked, so the field comes back
		// empty.
		String cachUsername = sharePre.getString("username", "");
		String cachPassword = sharePre.getString("password", "");

		txtPassword.setText(cachPassword);
		txtUsername.setText(cachUsername);

		btnLoginFacebook.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				// ACTION_DOWN darkens the image with applyLightness(-30), and ACTION_UP clears the
				// filter and starts the Facebook login. Returning true consumes the whole gesture,
				// which is what makes the UP event arrive here.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:

						btnLoginFacebook.setColorFilter(ColorFilterGenerator
								.applyLightness(-30));

						break;
					case MotionEvent.ACTION_UP:
						btnLoginFacebook.setColorFilter(null);
						onClickFBLogin();
						break;

				}

				return true;
			}
		});

		checkConnection();

		// Kochava
		Feature.enableDebug(true);
		Feature.setErrorDebug(true);

		HashMap<String, Object> datamap = new HashMap<String, Object>();
		datamap.put("kochava_app_id",
				"YOUR_KOCHAVA_APP_ID");
		new Feature(this, datamap);

		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);

		// Runs only when no session is active yet. It restores the session from the saved bundle
		// if there is one, otherwise creates a new one. If a token was already cached
		// (CREATED_TOKEN_LOADED), it opens the session silently. onStart, onStop and onDestroy
		// later call getActiveSession() and assume it is non-null.
		Session session = Session.getActiveSession();
		if (session == null)
		{
			if (icicle != null)
			{
				session = Session.restoreSession(this, null, statusCallback,
						icicle);
			}
			if (session == null)
			{
				session = new Session(this);
			}

			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
			{
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback));
			}
		}

		try
		{
			// Any failure while reading the app id or publishing the install is swallowed, so it
			// never blocks the login screen.
			String appid = getResources().getString(R.string.app_id);
			Settings.publishInstallAsync(this, appid);
		}
		catch (Exception e)
		{
		}
		Constant.checkMod = false;

		// init sound
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				SoundManager.initSounds(LoginActivity.this);
			}
		}).start();
	}

	/**
	 * Closes any progress or alert dialog first, so the in-layout notice is the only message
	 * visible. Its OK button just closes it, and the close control is hidden.
	 */
	private void dialogThongBao(String title)
	{
		closeAllDialog();

		noticeView.getBtnOk().setBackgroundResource(
				R.drawable.bt_dangnhap_over);
		noticeView.showNotice(title);
		noticeView.hideClose();
		noticeView.getBtnOk().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg)
			{
				noticeView.closeView();
			}
		});
	}

	private void Toastnotice(String msg)
	{
		Toast toast = Toast.makeText(LoginActivity.this, msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Adding the callback here and removing it in onStop means session state changes are
		// handled only while the screen is visible.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result of the Facebook login UI to the session, which then moves to a new
		// state and fires statusCallback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Stores the session in the bundle so onCreate can rebuild it through
		// Session.restoreSession after the activity is recreated.
		Session.saveSession(session, outState);
	}

	private void checkConnection()
	{
		// When online, it checks the version and starts loading the config. When offline, it shows
		// a dialog whose two buttons both finish the activity: one first opens the Wi-Fi settings,
		// the other just cancels.
		if (ConnUtils.InternetChecking(getApplicationContext()))
		{
			checkVersion();
			new LoadConfigTask().execute("http://static.gameportal.example/clientConfig.txt");
		}
		else
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					LoginActivity.this);
			alertDialogBuilder.setTitle("Th\u00f4ng ba\u0301o");
			alertDialogBuilder.setMessage("Kh\u00f4ng co\u0301 k\u00ea\u0301t n\u00f4\u0301i internet, vui lo\u0300ng ki\u00ea\u0309m tra la\u0323i!!!").setPositiveButton("Thi\u00ea\u0301t l\u00e2\u0323p", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int which)
										{

											startActivity(new Intent("android.settings.WIFI_SETTINGS"));
											finish();
										}

									})
									.setNegativeButton("\u0110o\u0301ng", new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(DialogInterface dialog, int id)
										{
											dialog.cancel();
											finish();
										}
									});
			alertDialog = alertDialogBuilder.create();

			alertDialog.show();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		closeAllDialog();
	}

	private void closeAllDialog()
	{
		// Both dismissals are posted to the UI thread so callers on any thread can use this
		// method. Any exception thrown by dismiss is printed and ignored.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					if (connDialog != null)
						connDialog.dismiss();
					if (alertDialog != null)
						alertDialog.dismiss();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void enableButton()
	{
		// Puts the login inputs and buttons back into their usable state after a failed or
		// timed-out login.
		txtUsername.setVisibility(View.VISIBLE);
		txtPassword.setVisibility(View.VISIBLE);
		txtUsername.setEnabled(true);
		txtPassword.setEnabled(true);
		btnReg.setEnabled(true);
		btnLogin.setEnabled(true);
	}

	/**
	 * Compares the remote version number with the installed versionName, both as doubles. Example:
	 * remote 1.3 > installed 1.2 shows an update dialog with a single button that opens the store
	 * and finishes, and the method returns false. Remote 1.1 < installed 1.2 clears
	 * Constant.checkShowNapChip and returns true. Equal versions just return true.
	 */
	private boolean checkVersion()
	{
		boolean result = false;

		double verApp = JsonUtil
				.getVer(this,
						"http://static.gameportal.example/clientadroind/version.txt");
		packageName = CacheJson.getItem(getApplicationContext(),
				"app_package_name");

		PackageInfo pInfo = null;
		try
		{
			pInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		// versionName must be a plain decimal such as "1.2"; a value like "1.2.3" makes
		// parseDouble throw a NumberFormatException.
		double version = Double.parseDouble(pInfo.versionName);

		if (verApp > version)
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					LoginActivity.this);
			alertDialogBuilder.setTitle("Th\u00f4ng ba\u0301o");
			alertDialogBuilder
					.setMessage("Có phiên bản mới, bạn vui lòng cập nhật để tiếp tục chơi")
					.setPositiveButton("Cập nhật phiên bản",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									gotoAppstore();
									finish();
								}
							});
			alertDialog = alertDialogBuilder.create();

			alertDialog.show();
		}
		else
		{
			if (verApp < version)
				Constant.checkShowNapChip = false;
			result = true;
		}

		return result;
	}

	private void gotoAppstore()
	{
		// packageName is the cached "app_package_name" value that checkVersion loaded.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		startActivity(intent);
	}

	/**
	 * Set to true by LoginTask once its network work has ended, whether it succeeded or failed.
	 * The watchdog shows the network error only while this is still false.
	 */
	private boolean isJoinRoom = false;
	
	private void login()
	{
		// Starts a config load if DataController still has no config list when the user logs in.
		if (DataController.getInstance().getListConfig() == null)
		{
			new LoadConfigTask()
					.execute("http://static.gameportal.example/clientConfig.txt");
		}

		isJoinRoom = false;
		
		// The username is lowercased before it is used, so it is sent, cached and saved in
		// lowercase. The password is kept exactly as typed.
		username = txtUsername.getText().toString().toLowerCase();
		password = txtPassword.getText().toString();
		processBar.setVisibility(View.VISIBLE);

		// Cached sessions are not reused; always log in again
		String sid_save = null;
		if (sid_save != null && sid_save.length() > 4)
		{
			sid = sid_save;
			CacheJson.setitem(this, "ttId", getTTID(username, password));
			saveAccountInfo();
			startNextActivity();
		}
		else
		{
			loginTask = new LoginTask();
			loginTask.execute(username, password);
			// Removing the pending watchdog first means repeated taps leave only one 15,000 ms
			// timeout armed, counted from the latest tap.
			mHandler.removeCallbacks(mCheckNetworkTask);
			mHandler.postDelayed(mCheckNetworkTask, 15000);
		}
	}
	
	/**
	 * Runs 15 s after login() on the main thread. If LoginTask has not finished its network work
	 * by then, the task is cancelled and dropped, the spinner is hidden, an error notice is shown
	 * and the inputs are enabled again.
	 */
	private Runnable mCheckNetworkTask = new Runnable()
	{
		@Override
		public void run()
		{
			if (!isJoinRoom)
			{
				if (loginTask != null)
				{
					loginTask.cancel(true);
				}
				loginTask=null;
				processBar.setVisibility(View.INVISIBLE);
				dialogThongBao("L\u00f4\u0303i k\u00ea\u0301t n\u00f4\u0301i ma\u0323ng, vui lo\u0300ng th\u01b0\u0309 la\u0323i!!!");
				enableButton();
			}
		}
	};
	
	/**
	 * Created when the activity object is constructed on the main thread, so mCheckNetworkTask
	 * runs on the UI thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The cache key is username and password joined together, for example "bob" + "secret1" →
	 * "bobsecret1". It returns the cached sid only if that entry is younger than six hours;
	 * otherwise it returns null.
	 */
	private String checkSessionExpire(String username, String password)
	{
		// get sessionID
		String sid = null;
		String key = username + password;

		boolean isExpire = CacheJson.checkExpire(this, key,
				CACHE_DURATION_SIX_HOUR);
		if (!isExpire)
		{
			sid = CacheJson.getItem(this, key);
		}
		return sid;
	}

	/**
	 * Uses the same key and age test as checkSessionExpire, but reads the entry stored under key +
	 * "_tamtayId".
	 */
	private String getTTID(String username, String password)
	{
		// get ttId
		String ttId = null;
		String key = username + password;

		boolean isExpire = CacheJson.checkExpire(this, key,
				CACHE_DURATION_SIX_HOUR);
		if (!isExpire)
		{
			ttId = CacheJson.getItem(this, key + "_tamtayId");
		}
		return ttId;
	}

	private void saveSession(String username, String password, String sid)
	{
		String key = username + password;
		CacheJson.setitem(this, key, sid);
	}

	/**
	 * Same key as the three-argument overload, but it also passes ttId to CacheJson along with the
	 * sid.
	 */
	private void saveSession(String username, String password, String sid,
			String ttId)
	{
		String key = username + password;
		CacheJson.setitem(this, key, sid, ttId);
	}

	private void startNextActivity()
	{
		SoundManager.playSound(SoundManager.SOUND_CLICK);
		// Next screen after login!
		finish();
		Intent i = new Intent(this, ChoiceGameActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.animation_right_in,
				R.anim.animation_left_out);
	}

	private void saveAccountInfo()
	{
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info_thapthanh_game", 0);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("sid", sid);
		editor.putString("username", username);

		// The password is written only when the checkbox is ticked; otherwise "" is stored, which
		// clears any password saved before.
		if (savePass.isChecked())
			editor.putString("password", password);
		else
			editor.putString("password", "");
		editor.commit();
	}

	private void saveAccountInfoFB(String uId, String userName, String sid)
	{
		// A Facebook login stores only the user name and sid, never a password. The uid goes into
		// the "ttId" cache entry.
		CacheJson.setitem(this, "ttId", uId);
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info_thapthanh_game", 0);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("username", userName);
		editor.putString("sid", sid);
		editor.commit();
	}

	/**
	 * Runs in LoginTask.onPostExecute on the UI thread. The "err" field is cached as ttId unless
	 * its text contains "mật khẩu". getString("status") throws if that field is missing, which
	 * skips the caching step. An empty or unparsable response ends in the catch and changes
	 * nothing. After that, JsonUtil.getRequest decides the outcome: null shows a connection error,
	 * code 1 saves the session and account and moves on, and any other code shows the server's
	 * message.
	 */
	private void checkStatusCode(String str)
	{
		try
		{
			JSONObject obj = new JSONObject(str);
			String ttId = obj.getString("err");
			obj.getString("status");
			Log.e("ttId login =====", ttId);
			if (!ttId.contains("mật khẩu"))
			{
				CacheJson.setitem(this, "ttId", ttId);
				this.ttId = ttId;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		MessageRequest msgRes = JsonUtil.getRequest(str);

		if (msgRes == null)
		{
			showerr("Lỗi kết nối server");
		}
		else
		{

			if (msgRes.getCode() == CODE_LOGIN_DONE)
			{
				saveSession(username, password, sid);
				saveSession(username, password, sid, this.ttId);
				saveAccountInfo();
				startNextActivity();
			}
			else
			{
				showerr(msgRes.getMessage());
			}
		}
	}

	public void showerr(final String msg)
	{
		// Posted to the UI thread so background code can also report login errors here.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				enableButton();
				processBar.setVisibility(View.INVISIBLE);

				dialogThongBao(msg);
			}
		});
	}

	private void refreshCaptcha()
	{
		// executeGet does network work, so it runs on its own thread. The flag is set after the
		// check, so only the first call after resetForm makes the request.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				if (!refreshCaptcha)
				{
					executeGet();
				}
				refreshCaptcha = true;
			}
		}).start();
	}

	private void executeGet()
	{
		// Each call replaces the shared client with a fresh one. The GET to the site root only
		// collects cookies: its response is discarded, errors are printed, and syncCookie still
		// runs afterwards.
		httpclient = ConnUtils.getThreadSafeClient();
		HttpGet httpget = new HttpGet("http://gameportal.example");
		try
		{
			httpclient.execute(httpget);
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		syncCookie();
	}

	private void syncCookie()
	{
		if (httpclient != null)
		{
			// Copies every cookie of the shared client into the WebView CookieManager for the site
			// URL and syncs after each one. sid ends up holding the value of the last cookie in
			// the store's order. This method is called from background threads.
			List<Cookie> cookies = httpclient.getCookieStore().getCookies();
			if (!cookies.isEmpty())
			{
				CookieSyncManager.createInstance(getApplicationContext());
				CookieManager cm = CookieManager.getInstance();

				for (Cookie cookie : cookies)
				{
					String cookieString = cookie.getName() + "="
							+ cookie.getValue() + "; domain="
							+ cookie.getDomain();
					cm.setCookie("http://gameportal.example", cookieString);
					sid = cookie.getValue().toString();
					CookieSyncManager.getInstance().sync();
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Any open Facebook session is closed and its token cleared on every back press, before
		// the panel check.
		onClickLogout();
		SoundManager.playSound(SoundManager.SOUND_CLICK);
		if (panelRegister.getVisibility() == View.VISIBLE)
		{
			panelLogin.setVisibility(View.VISIBLE);
			panelRegister.setVisibility(View.GONE);
		}
		else
		{
			// From the login panel, back ends the whole process rather than just finishing the
			// activity.
			System.exit(0);
		}
	}

	private void resetForm()
	{
		// Besides clearing the fields, it cancels any register task in flight. It also drops the
		// client and clears refreshCaptcha, so the next time the register panel opens it fetches a
		// new client and new cookies.
		et_user.setText("");
		et_pass.setText("");
		et_repass.setText("");
		et_email.setText("");
		if (regTask != null)
			regTask.cancel(true);
		regTask = null;
		pb_register.setVisibility(View.GONE);
		enableBtnRegister();
		httpclient = null;
		refreshCaptcha = false;
	}

	private void loadConfig()
	{
		// Reloads only when the config list is null or empty, so a list that is already loaded is
		// reused.
		if (DataController.getInstance().getListConfig() == null
				|| DataController.getInstance().getListConfig().size() == 0)
		{
			new LoadConfigTask()
					.execute("http://static.gameportal.example/clientConfig.txt");
		}
	}

	/**
	 * Reads and trims the register fields into the shared username, password, repass and email
	 * fields. The checks run in order, and the first one that fails produces the only message.
	 * Example: username "abc" has length 3 and fails the 4–30 range check. Password comparisons
	 * ignore case, so "Secret12" and "secret12" count as matching.
	 */
	private boolean checkWellForm()
	{
		username = et_user.getText().toString().trim();
		password = et_pass.getText().toString().trim();
		repass = et_repass.getText().toString().trim();
		email = et_email.getText().toString().trim();

		if (username.equalsIgnoreCase(""))
		{

			dialogThongBao("Tên đăng nhập không được để trống");
		}
		else if (username.length() < 4 || username.length() > 30)
		{

			dialogThongBao("Tên truy cập phải nằm trong khoảng từ 4 đến 30 ký tự");
		}
		else if (password.length() < 8)
		{
			dialogThongBao("Mật khẩu phải dài hơn 8 kí tự");
		}
		else if (password.equalsIgnoreCase(username))
		{
			tvError_register.setText("Tên đăng nhập không đc trùng với mật khẩu");
		}
		else if (!password.equalsIgnoreCase(repass))
		{
			dialogThongBao("Xác nhận mật khẩu chưa chính xác");
		}
		else if (email.equalsIgnoreCase(""))
		{
			dialogThongBao("Bạn phải nhập email");
		}
		else
		{
			return true;
		}

		return false;

	}

	private void register()
	{
		setError("");
		// The register button stays disabled until checkRegister re-enables it on failure or
		// resetForm does so on success.
		disableBtnRegister();
		pb_register.setVisibility(View.VISIBLE);

		regTask = new RegisterTask();
		regTask.execute();
	}

	private void checkRegister(String html)
	{
		// Receives an empty string when RegisterTask's request failed, and the result of
		// getRequest on that text decides which error is shown.
		MessageRequest msgRes = JsonUtil.getRequest(html);

		if (msgRes == null)
		{
			onRegisterError("Lỗi kết nối tới server!!!");
			enableBtnRegister();
		}
		else
		{
			if (msgRes.getCode() == 1)
			{
				registerSuccess();
			}
			else
			{
				onRegisterError(msgRes.getMessage());
				enableBtnRegister();
			}
		}
	}

	private void onRegisterError(final String err)
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// After an error it also calls refreshCaptcha. That fetches cookies again only if
				// the one-time flag has been cleared since the last fetch.
				setError(err);
				refreshCaptcha();
				hiddenProcess();
			}
		});
	}

	private void disableBtnRegister()
	{
		btnRegister.setEnabled(false);
	}

	private void enableBtnRegister()
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				btnRegister.setEnabled(true);
			}
		});
	}

	private void hiddenProcess()
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				pb_register.setVisibility(View.GONE);

			}
		});
	}

	private void setError(final String msg)
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				dialogThongBao(msg);
			}
		});
	}

	private void registerSuccess()
	{

		// Shown on the UI thread. It copies the new credentials into the login fields, switches
		// back to the login panel and resets the register form.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				dialogThongBao("Đăng kí thành công, bạn có thể đăng nhập");
				txtUsername.setText(username);
				txtPassword.setText(password);
				panelLogin.setVisibility(View.VISIBLE);
				panelRegister.setVisibility(View.GONE);
				resetForm();
			}
		});

	}

	/**
	 * Posts the values that checkWellForm stored in the activity fields, plus fixed chkAgreement,
	 * device and gate values. It uses the shared httpclient, so cookies from executeGet are sent
	 * with it. The body goes into responseText and stays "" on any exception. The doInBackground
	 * return value is ignored, and onPostExecute reads the field instead.
	 */
	private class RegisterTask extends AsyncTask<String, Void, String>
	{
		String responseText = "";

		@Override
		protected String doInBackground(String... param)
		{

			HttpContext localContext = new BasicHttpContext();
			HttpPost httppost = new HttpPost("https://ids.gameportal.example/users/register");

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("username", username));
			pairs.add(new BasicNameValuePair("password", password));
			pairs.add(new BasicNameValuePair("confirm_password", repass));
			pairs.add(new BasicNameValuePair("email", email));
			pairs.add(new BasicNameValuePair("chkAgreement", "1"));
			pairs.add(new BasicNameValuePair("device", "1"));
			pairs.add(new BasicNameValuePair("gate", "06"));

			try
			{
				UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs,
						"UTF-8");
				httppost.setEntity(p_entity);

				HttpResponse response = httpclient.execute(httppost,
						localContext);

				HttpEntity entity = response.getEntity();
				responseText = EntityUtils.toString(entity);

			}
			catch (Exception ioe)
			{
				ioe.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result)
		{
			checkRegister(responseText);
		}
	}

	private class LoginTask extends AsyncTask<String, Void, String>
	{
		String str_json = "";

		@Override
		protected String doInBackground(String... param)
		{
			HttpContext localContext = new BasicHttpContext();
			// A fresh client is built for each login, so cookies from an earlier attempt are not
			// carried over.
			httpclient = ConnUtils.getThreadSafeClient();
			HttpPost httppost = new HttpPost("https://ids.gameportal.example/users/login");
			HttpGet httpget = new HttpGet("https://ids.gameportal.example/users/login");
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("username", param[0]));
			pairs.add(new BasicNameValuePair("password", param[1]));
			pairs.add(new BasicNameValuePair("device", "1"));
			try
			{
				UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs,
						"UTF-8");
				httppost.setEntity(p_entity);

				// The GET to the login page runs first in the same HttpContext, so any cookies it
				// sets go with the POST that follows. syncCookie then takes the sid from the
				// resulting cookie store.
				httpclient.execute(httpget, localContext);
				HttpResponse response1 = httpclient.execute(httppost, localContext);

				syncCookie();

				HttpEntity entity = response1.getEntity();
				str_json = EntityUtils.toString(entity);

			}
			catch (Exception ex)
			{
			}

			// This is set even when the request threw, so the watchdog fires only if this point
			// has not been reached within 15 s.
			isJoinRoom = true;
			return "";
		}

		@Override
		protected void onPostExecute(String result)
		{
			checkStatusCode(str_json);
		}
	}

	private void showProcess()
	{
		// An indeterminate dialog is kept in connDialog so dismissProgress and closeAllDialog can
		// close it later.
		connDialog = ProgressDialog.show(LoginActivity.this, "", "\u0110ang ta\u0309i...",
				true);
	}

	private void dismissProgress(List<Config> listConfig,
			List<InfoIAP> listIAP)
	{
		try
		{
			// The dialog is dismissed and both lists are stored in the DataController singleton,
			// where login() and loadConfig check whether the config is present. Exceptions here
			// are printed and ignored.
			connDialog.dismiss();
			DataController dc = DataController.getInstance();
			dc.setListIAP(listIAP);
			dc.setListConfig(listConfig);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void dismissProgress()
	{
		try
		{
			connDialog.dismiss();
		}
		catch (Exception e)
		{

		}
	}

	private void onClickFBLogin()
	{
		// Setting this first lets later session callbacks go on to fetch the Facebook user info.
		isClickFBLogin = true;
		Session session = Session.getActiveSession();
		if (session.isOpened())
		{
			updateView();
		}
		else
		{
			// LoginFB
			onLoginFB();
		}
	}

	private void updateView()
	{
		Session session = Session.getActiveSession();

		if (session.isOpened())
		{
			// Passes the session's access token to GetInfoFBTask, which exchanges it for the game
			// account.
			new GetInfoFBTask().execute(session.getAccessToken());
		}
	}

	private void onLoginFB()
	{
	
		Session session = Session.getActiveSession();
		// A session that is neither opened nor closed, such as one just created, is opened for
		// reading with the "email" permission. Otherwise openActiveSession is called with UI
		// allowed.
		if (!session.isOpened() && !session.isClosed())
		{
			session.openForRead(new Session.OpenRequest(this)
					.setPermissions(Arrays.asList("email"))
					.setCallback(statusCallback));
		}
		else
		{
			Session.openActiveSession(this, true, statusCallback);
		}

	}

	private void onClickLogout()
	{
		Session session = Session.getActiveSession();
		if (!session.isClosed())
		{
			session.closeAndClearTokenInformation();
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	private class SessionStatusCallback implements Session.StatusCallback
	{
		@Override
		public void call(Session session, SessionState state,
				Exception exception)
		{
			// Called on every session state change, but it acts only after the Facebook button has
			// been tapped. updateView then checks that the session is opened.
			if (isClickFBLogin)
			{
				updateView();
			}
		}
	}

	private class GetInfoFBTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showProcess();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Runs on the background thread. Only status 200 saves the account and moves on; a
			// null result or any other status just lets onPostExecute close the dialog. The
			// session cache key uses the name as both parts, for example "An" → "AnAn".
			LoginFBInfo info = JsonHelper2.loadUserInfo(params[0]);
			if (info != null)
			{
				if (info.status == 200)
				{
					saveAccountInfoFB(info.uid + "", info.name, info.sid);
					saveSession(info.name, info.name, info.sid, info.uid + "");
					startNextActivity();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			dismissProgress();
		}
	}

	private class LoadConfigTask extends AsyncTask<String, Void, String>
	{
		private List<Config> listConfig;
		private List<InfoIAP> listIAP;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showProcess();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// The IAP list always comes from the fixed cashin URL, and the configs come from the
			// URL passed to execute. Both are handed to dismissProgress on the UI thread.
			listIAP = JsonUtil.getListIAP(LoginActivity.this,
					"http://tcoin.gameportal.example/cashin/items?aid=4");
			listConfig = JsonUtil.getConfigs(LoginActivity.this, params[0]);

			return "";
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			dismissProgress(listConfig, listIAP);
		}
	}
}
