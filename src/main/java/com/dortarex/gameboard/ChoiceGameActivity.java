/*
 * Shows the game-selection lobby. Seven game tiles store the chosen game id in CacheJson and move
 * on to ChoiceServerActivity, while the Chan and Poker tiles launch a separately installed app or
 * open its store page. The user menu uploads a new avatar picked from the gallery and changes the
 * password, both through AsyncTasks that post to an account server with the session id read from
 * shared preferences in onCreate. A background thread loads a news XML feed into listNews, and a
 * Handler runnable then cycles the ticker text until onDestroy removes it. Back and logout both
 * finish this screen and return to LoginActivity.
 */
package com.dortarex.gameboard;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.gamebai.entity.NewsSmall;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.ConnUtils;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.util.XMLUtil;
import com.dortarex.gamebai.view.NewsView;
import com.dortarex.gamebai.view.SettingView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Network work runs off the UI thread and reports back through displayToast or runOnUiThread,
 * because toasts and view changes have to happen on the main thread.
 */
public class ChoiceGameActivity extends BaseActivity {
	/**
	 * Created with the activity on the main thread, so runnables posted here, including the news
	 * ticker, run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private AssetManager assets = null;
	private String avatarUrl;
	private DefaultHttpClient httpclient;
	private NewsView newsView;
	private Context context;
	private TextView tv_UserId;
	private TextView tv_Username;
	/**
	 * Filled by getListNews on a background thread and read by the ticker runnable; each fetch
	 * replaces it with a fresh list.
	 */
	private List<NewsSmall> listNews;
	private TextView tvTinTuc;
	/**
	 * Package name of the separately installed Chan game, read from CacheJson; a null or short
	 * value means the game is not offered.
	 */
	private String packageChan;
	private LinearLayout llThongBao;
	private LinearLayout llHuongDan;
	private LinearLayout llCaiDat;
	private FrameLayout flUserSetting;
	private RelativeLayout llChangeUserSetting;
	private LinearLayout llChangeAvatar;
	private LinearLayout llChangePass;
	private LinearLayout llLogout;

	private RelativeLayout rl_DoiMatKhau;
	private ImageView iv_Avatar;
	private Button iv_HoanTat;
	private Button iv_Huy;

	private EditText et_OldPass;
	private EditText et_NewPass;
	private EditText et_ReNewPass;

	private ViewGroup mainView;

	String selectedImagePath;
	/**
	 * Session token from shared preferences, sent with both the avatar upload and the password
	 * change; it is the empty string when none is stored.
	 */
	private String sid;
	private ChangePassTask changePassTask;
	/**
	 * Set by checkWellForm and read later by ChangePassTask and checkStatusCode, so the form has
	 * to be validated before the task runs.
	 */
	String str_OldPass;
	String str_NewPass;
	String str_ReNewPass;
	private String username;
	/**
	 * Stored password read in onCreate; checkWellForm compares the typed old password against it.
	 */
	private String password;

	private Uri mImageCaptureUri;

	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int PICK_FROM_FILE = 3;

	/**
	 * The only request code that onActivityResult acts on; the avatar menu's gallery chooser uses
	 * it.
	 */
	private static final int SELECT_PICTURE = 4;
	SettingView settingView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.choicegame);

		mainView = (ViewGroup) findViewById(R.id.bgMain);
		assets = getAssets();
		context = this;
		newsView = new NewsView(this);
		mainView.addView(newsView);
		TabletHelper.reMargin(getApplicationContext(), mainView, false);
		findViewById(R.id.iv_introduce);

		tvTinTuc = (TextView) findViewById(R.id.tv_tin_tuc);

		ImageView ivTaLa = (ImageView) findViewById(R.id.tala);
		ImageView ivTLMN = (ImageView) findViewById(R.id.tienlen);
		ImageView ivBinh = (ImageView) findViewById(R.id.binh);
		ImageView ivCoUp = (ImageView) findViewById(R.id.coup);
		ImageView ivCoTuong = (ImageView) findViewById(R.id.cotuong);
		ImageView ivSam = (ImageView) findViewById(R.id.sam);
		ImageView ivChan = (ImageView) findViewById(R.id.chan);
		ImageView ivPoker = (ImageView) findViewById(R.id.poker);
		ImageView ivXiTo = (ImageView) findViewById(R.id.xito);

		rl_DoiMatKhau = (RelativeLayout) findViewById(R.id.panel_doimatkhau);

		iv_HoanTat = (Button) findViewById(R.id.iv_hoantat);
		iv_Huy = (Button) findViewById(R.id.iv_huy);
		iv_Avatar = (ImageView) findViewById(R.id.iv_avatar);

		et_OldPass = (EditText) findViewById(R.id.et_oldpass);
		et_NewPass = (EditText) findViewById(R.id.et_newpass);
		et_ReNewPass = (EditText) findViewById(R.id.et_renewpass);

		tv_Username = (TextView) findViewById(R.id.username);
		tv_UserId = (TextView) findViewById(R.id.userid);

		llThongBao = (LinearLayout) findViewById(R.id.ll_thong_bao);
		llHuongDan = (LinearLayout) findViewById(R.id.ll_huong_dan);
		llCaiDat = (LinearLayout) findViewById(R.id.ll_cai_dat);
		flUserSetting = (FrameLayout) findViewById(R.id.fl_user_setting);
		llChangeUserSetting = (RelativeLayout) findViewById(R.id.rl_change_user_setting);
		llChangeAvatar = (LinearLayout) findViewById(R.id.ll_change_avatar);
		llChangePass = (LinearLayout) findViewById(R.id.ll_change_pass);
		llLogout = (LinearLayout) findViewById(R.id.ll_logout);

		// Read once here; the Chan tile's click handler uses this value to choose between
		// launching the app, opening the store page, or showing a notice.
		packageChan = CacheJson.getItem(this, "app_package_chan");

		// Hides the user menu and opens a chooser for any image; the picked image arrives in
		// onActivityResult under SELECT_PICTURE.
		llChangeAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				llChangeUserSetting.setVisibility(View.GONE);
				{
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);
					SoundManager.playSound(SoundManager.SOUND_CLICK);
				}
			}
		});

		llChangePass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_DoiMatKhau.setVisibility(View.VISIBLE);
				llChangeUserSetting.setVisibility(View.GONE);
				SoundManager.playSound(SoundManager.SOUND_CLICK);
			}
		});

		llLogout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				backToLogin();
			}
		});

		// Toggles the user menu (avatar, password, logout) open or closed on each tap.
		flUserSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				if (llChangeUserSetting.getVisibility() == View.VISIBLE)
					llChangeUserSetting.setVisibility(View.GONE);
				else
					llChangeUserSetting.setVisibility(View.VISIBLE);

			}
		});

		llThongBao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNews();
			}
		});

		llHuongDan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				Toastnotice("Chức năng đang được xây dựng");
			}
		});

		llCaiDat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				showSetting();
			}
		});

		// Same preferences file that checkStatusCode rewrites after a successful password change.
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"user_info_thapthanh_game", MODE_PRIVATE);
		sid = mySharedPreferences.getString("sid", "");

		username = mySharedPreferences.getString("username", "");
		password = mySharedPreferences.getString("password", "");

		String ttId = CacheJson.getItem(this, "ttId");

		// Display truncation: a 14-character name such as abcdefghijklmn becomes abcdefghijkl...
		// The shortened value replaces the field, so clearOldSession later builds its key from it
		// too.
		if (username.length() > 12)
			username = username.substring(0, 12) + "...";

		tv_Username.setText(username);
		tv_UserId.setText(ttId);
		// The avatar address is derived from the cached id, so the same address can be reloaded
		// after a successful upload to show the new picture.
		avatarUrl = "http://a0.avatars.example/" + ttId + ".ava";

		// Shows the bundled avatar drawable until the remote image loads, and keeps showing it if
		// loading fails.
		UrlImageViewHelper.setUrlDrawable(iv_Avatar, avatarUrl,
				R.drawable.avatar);

		String[] items = new String[] { "Take from camera",
				"Select from gallery" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// take from camera
				if (item == 0) {
					// use standard intent to capture an image
					Intent captureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					mImageCaptureUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "tmp_avatar_"
							+ String.valueOf(System.currentTimeMillis())
							+ ".jpg"));

					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							mImageCaptureUri);
					try {
						captureIntent.putExtra("return-data", true);

						startActivityForResult(captureIntent, PICK_FROM_CAMERA);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// call android default gallery
					Intent intent = new Intent();
					// Show only images, no videos or anything else
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// Always show the chooser (if there are multiple options
					// available)
					startActivityForResult(
							Intent.createChooser(intent, "Complete action using"),
							PICK_FROM_FILE);
				}
			}
		});

		builder.create();

		// The task starts only when checkWellForm passes; otherwise checkWellForm has already
		// shown the reason as a toast.
		iv_HoanTat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkWellForm()) {
					SoundManager.playSound(SoundManager.SOUND_CLICK);
					changePassTask = new ChangePassTask();
					changePassTask.execute();
				}
			}

		});

		iv_Huy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				rl_DoiMatKhau.setVisibility(View.GONE);
			}
		});

		// These seven tiles go through the server-selection flow; Chan and Poker are separate apps
		// handled below.
		setListenerChoice(ivCoUp, "COUP");
		setListenerChoice(ivTaLa, "TALA");
		setListenerChoice(ivTLMN, "TLMN");
		setListenerChoice(ivBinh, "BINH");
		setListenerChoice(ivCoTuong, "COTUONG");
		setListenerChoice(ivSam, "SAM");
		setListenerChoice(ivXiTo, "XITO");

		ivChan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				// A cached package name of five characters or fewer, or none at all, counts as not
				// configured. For example, an empty cache value shows the under-development notice
				// instead of opening the store.
				if (packageChan != null && packageChan.length() > 5) {
					boolean installed = appInstalledOrNot(packageChan);
					if (installed) {
						startGameChan();
					} else {
						gotoAppstore(packageChan);
					}
				} else
					Toastnotice("Game đang được phát triển, bạn vui lòng quay lại sau.");
			}
		});

		// poker
		ivPoker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				// Poker uses a fixed package name rather than a cached one.
				boolean installed = appInstalledOrNot("com.dortarex.poker");
				if (installed) {
					startGamePoker();
				} else {
					gotoAppstore("com.dortarex.poker");
				}
			}
		});

		// Static flag: the news panel opens automatically for the first instance of this screen in
		// the process, then stays closed on later visits until the process restarts.
		if (checkNews) {
			showNews();
			checkNews = false;
		}

		// goi event lay danh sach tin tuc
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the UI thread because getListNews performs a blocking network fetch;
				// sound setup shares the same thread.
				getListNews();
				SoundManager.initSounds(ChoiceGameActivity.this);
			}
		}).start();
	}

	/**
	 * Parses every item element of the feed into a NewsSmall with its label and linkTo values,
	 * then starts the ticker. Any exception, including a network error, is swallowed; the ticker
	 * then never starts and listNews stays empty.
	 */
	private void getListNews() {
		try {
			listNews = new ArrayList<NewsSmall>();
			NodeList nListNews = XMLUtil
					.getXML("http://static.news.example/news.xml")
					.getElementsByTagName("item");

			for (int i = 0; i < nListNews.getLength(); i++) {
				NewsSmall newSmall = new NewsSmall();
				Element e = (Element) nListNews.item(i);

				newSmall.setTitle(XMLUtil.getValue(e, "label"));
				newSmall.setLinkto(XMLUtil.getValue(e, "linkTo"));
				listNews.add(newSmall);
			}
			// Posting through mHandler moves the ticker onto the UI thread; the first item shows
			// immediately.
			mHandler.postDelayed(mCheckNetworkTask, 0);
		} catch (Exception e) {
		}
	}

	private int indexNews = 0;
	/**
	 * Shows item indexNews, advances the index, and reschedules itself five seconds later. Past
	 * the last item the index resets to 0 and the runnable runs again at once, so three items show
	 * as 0, 1, 2, 0, and so on. An empty list stops it.
	 */
	private Runnable mCheckNetworkTask = new Runnable() {
		public void run() {
			if (indexNews < listNews.size()) {
				setNews();
				indexNews++;
				mHandler.postDelayed(this, 5 * 1000);
			} else {
				indexNews = 0;
				if (!listNews.isEmpty())
					mHandler.postDelayed(this, 0 * 1000);
			}
		}
	};

	private void setNews() {
		// The caller checks indexNews against the list size before this runs.
		final NewsSmall news = listNews.get(indexNews);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The ticker displays the item's linkTo value.
				tvTinTuc.setText(news.getLinkto());
			}
		});
	}

	public static boolean checkNews = true;

	/**
	 * The view is built on the calling thread but attached through runOnUiThread; when called from
	 * a click handler, the add happens immediately.
	 */
	private void createSettingView() {
		settingView = new SettingView(this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mainView.addView(settingView);
			}
		});
	}

	/**
	 * Creates the settings view on first use and reuses it afterwards; onDestroy releases it.
	 */
	private void showSetting() {
		if (settingView == null) {
			createSettingView();
			settingView.setVisibility(View.VISIBLE);
		} else {
			settingView.setVisibility(View.VISIBLE);
		}
	}

	private void Toastnotice(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only successful SELECT_PICTURE results are handled. The content URI is resolved to a file
	 * path, and the upload starts only when a path was found.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			
			if(requestCode == SELECT_PICTURE){
				mImageCaptureUri = data.getData();
				
				selectedImagePath = getRealPathFromURI(mImageCaptureUri);
				
				Log.v("IMAGE PATH====>>>> ", "" + selectedImagePath);
				
				if (selectedImagePath != null)
					new ChangeAvatarTask().execute();
			}
		}
	}

	private void showNews() {
		newsView.showNews();
	}

	/**
	 * Uploads the chosen image as multipart form data along with the session id, then reports the
	 * server's JSON verdict. responseText starts as a placeholder that is not JSON, so if the
	 * request fails, parsing in onPostExecute throws and no toast is shown.
	 */
	private class ChangeAvatarTask extends AsyncTask<String, Void, String> {

		String responseText = "...";

		@Override
		protected String doInBackground(String... params) {

			HttpContext localContext = new BasicHttpContext();
			httpclient = ConnUtils.getThreadSafeClient();
			final HttpPost httppost = new HttpPost(
					"http://ids.accounts.example/avatar/mchange");
			HttpGet httpget = new HttpGet(
					"http://ids.accounts.example/avatar/mchange");
			httpclient.getParams().setParameter("http.protocol.version",
					HttpVersion.HTTP_1_1);

			File file = new File(selectedImagePath);
			MultipartEntity mpEntity = new MultipartEntity();

			try {
				mpEntity.addPart("device", new StringBody("1"));
				mpEntity.addPart("gate", new StringBody("33"));
				mpEntity.addPart("session", new StringBody(sid));
				mpEntity.addPart("picture", new FileBody(file, "image/jpeg"));

				httppost.setEntity(mpEntity);

				HttpResponse response = httpclient.execute(httppost,
						localContext);
				// A GET on the same endpoint follows the POST and uses the same context; only the
				// POST's response body is read.
				httpclient.execute(httpget, localContext);
				HttpEntity resEntity = response.getEntity();
				responseText = EntityUtils.toString(resEntity);

			} catch (Exception ioe) {
				ioe.printStackTrace();
			}

			// The return value is unused; onPostExecute reads responseText instead.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			Log.e("check", responseText);

			try {
				JSONObject obj = new JSONObject(responseText);

				String ttId = obj.getString("err");
				// status arrives as a string and is parsed here; a non-numeric value throws and is
				// caught below. Status 1 means success; any other value shows a generic
				// size-or-format message.
				int sttCode = Integer.parseInt(obj.getString("status"));

				Log.e("sttCode", sttCode + "");
				Log.e("ttId", ttId);

				if (sttCode == 1) {
					displayToast("Bạn đã đổi avatar thành công !");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							UrlImageViewHelper.setUrlDrawable(
									iv_Avatar, avatarUrl, R.drawable.avatar);
						}
					});
				} else {
					displayToast("Có lỗi ,dung lượng ảnh quá lớn hoặc định dạng ảnh chưa chính xác, vui lòng thực hiện lại !");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Checks in order: the old password equals the stored one, the new password has at least 6
	 * characters, and the confirmation matches. The first check that fails shows its toast and
	 * returns false. Inputs are trimmed, so " abc123 " counts as abc123, length 6, which passes.
	 */
	private boolean checkWellForm() {
		boolean isWellForm = false;

		str_OldPass = et_OldPass.getText().toString().trim();
		str_NewPass = et_NewPass.getText().toString().trim();
		str_ReNewPass = et_ReNewPass.getText().toString().trim();

		if (!str_OldPass.equals(password)) {
			displayToast("Bạn nhập sai mật khẩu cũ !");
		} else if (str_NewPass.length() < 6) {
			displayToast("Mật khẩu phải dài hơn 6 kí tự");
		} else if (!str_NewPass.equals(str_ReNewPass)) {
			displayToast("Xác nhận mật khẩu chưa chính xác");
		} else {
			isWellForm = true;
		}
		return isWellForm;
	}

	/**
	 * Posts the three password fields plus device, gate and session as a UTF-8 form.
	 * checkStatusCode handles the response inside doInBackground, which is why every UI update
	 * there goes through displayToast or runOnUiThread; onPostExecute does nothing.
	 */
	private class ChangePassTask extends AsyncTask<String, Void, String> {

		String responseText = "";

		@Override
		protected String doInBackground(String... params) {

			HttpContext localContext = new BasicHttpContext();
			httpclient = ConnUtils.getThreadSafeClient();
			HttpPost httppost = new HttpPost(
					"https://ids.accounts.example/password/mchange");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("oldPass", str_OldPass));
			nameValuePairs.add(new BasicNameValuePair("newPass", str_NewPass));
			nameValuePairs.add(new BasicNameValuePair("confirmPass",
					str_ReNewPass));
			nameValuePairs.add(new BasicNameValuePair("device", "1"));
			nameValuePairs.add(new BasicNameValuePair("gate", "44"));
			nameValuePairs.add(new BasicNameValuePair("session", sid));

			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						nameValuePairs, "UTF-8");
				httppost.setEntity(entity);

				HttpResponse response = httpclient.execute(httppost,
						localContext);
				HttpEntity resEntity = response.getEntity();

				responseText = EntityUtils.toString(resEntity);
				checkStatusCode(responseText);

			} catch (Exception ioe) {
				ioe.printStackTrace();
				// Any network or encoding failure reports a connection error, and the stored
				// password stays unchanged.
				displayToast("Có lỗi kết nối, mật khẩu chưa được thay đổi, vui lòng thực hiện lại !");
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Overwrites the CacheJson entry keyed by username concatenated with password with a single
	 * space, replacing whatever was cached under the old credentials.
	 */
	private void clearOldSession(String username, String password) {

		String key = username + "" + password;
		CacheJson.setitem(ChoiceGameActivity.this, key, " ");

	}

	/**
	 * Parses the password-change response. Status 1 clears the old cached entry and stores the new
	 * password; any other status shows the server's err text as it is. Malformed JSON is only
	 * logged.
	 */
	private void checkStatusCode(String str) {
		try {
			JSONObject obj = new JSONObject(str);

			String ttId = obj.getString("err");
			int sttCode = Integer.parseInt(obj.getString("status"));

			Log.e("sttCode", sttCode + "");
			Log.e("ttId", ttId);
			if (sttCode == 1) {
				displayToast("Bạn đã đổi pass thành công !");
				clearOldSession(username, password);

				// Preference editing and hiding the panel run on the UI thread because this method
				// is called from the task's background thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"user_info_thapthanh_game", MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						editor.putString("password", str_NewPass);
						editor.commit();
						rl_DoiMatKhau.setVisibility(View.GONE);

					}
				});
			} else {
				displayToast(ttId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves a content URI to a file path through the media DATA column. With no cursor, the
	 * URI's own path is returned. With no rows or no DATA column, the result is null, which makes
	 * onActivityResult skip the upload.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String res;
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null) {
			res = contentUri.getPath();
		} else {
			try {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				res = (cursor.moveToFirst() && column_index >= 0) ? cursor.getString(column_index) : null;
			} finally {
				cursor.close();
			}
		}
		return res;
	}
	
	/**
	 * Callable from background threads because the toast is posted to the UI thread.
	 */
	private void displayToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ChoiceGameActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Launches the Chan app by its package name; callers check installation first with
	 * appInstalledOrNot.
	 */
	private void startGameChan() {
		Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(
				packageChan);
		startActivity(LaunchIntent);
	}

	private void startGamePoker() {
		Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(
				"com.dortarex.poker");
		startActivity(LaunchIntent);
	}

	/**
	 * Tries the store app's market scheme first; if no activity handles it, opens the web store
	 * page for the same package instead.
	 */
	private void gotoAppstore(String packageGame) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packageGame)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ packageGame)));
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * case maps to false.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Binds a tile to its game id: the id is stored under GameID here and again under idGame in
	 * choiceGame before moving on.
	 */
	private void setListenerChoice(final ImageView iv, final String idGame) {

		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				SoundManager.playSound(SoundManager.SOUND_CLICK);
				CacheJson.saveitem(ChoiceGameActivity.this, "GameID", ""
						+ idGame);
				choiceGame(idGame);
			}
		});

	}

	/**
	 * Finishes this screen before starting server selection, so Back from there does not return
	 * here; the slide-in-from-right animation marks forward navigation.
	 */
	private void choiceGame(String idGame) {
		finish();
		CacheJson.saveitem(getApplicationContext(), "idGame", idGame);
		Intent intent = new Intent().setClass(this, ChoiceServerActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.animation_right_in,
				R.anim.animation_left_out);
	}

	/**
	 * Back does not just close the screen; it acts like logout and returns to LoginActivity.
	 */
	@Override
	public void onBackPressed() {
		SoundManager.playSound(SoundManager.SOUND_CLICK);
		backToLogin();
	}

	/**
	 * Uses the slide animations opposite to those in choiceGame to mark backward navigation.
	 */
	private void backToLogin() {
		finish();
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);		
		overridePendingTransition(R.anim.animation_left_in,
				R.anim.animation_right_out);
	}
	
	/**
	 * Removing the ticker callback stops the repeating news runnable, which would otherwise keep
	 * rescheduling itself after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mCheckNetworkTask);
		if (settingView != null)
			settingView.destroyView();
		if (newsView != null)
			newsView.destroyView();
	}

}
