/*
 * Shows a player's profile over a translucent black backdrop. initView inflates the layout, looks
 * up its children and registers the close and nap-chip image views with UtilImage.addEvent so
 * their releases arrive in eventUp. updateView or updateViewSam then fill in avatar, name, level,
 * formatted money and a membership label, and decide whether the nap-chip controls show. Releasing
 * close hides the panel; releasing nap-chip first sends a "client_getTcoin" extension request
 * through the SFSHandler singleton and then hides. onDestroy nulls most child references, so no
 * update call may follow it.
 */
package com.dortarex.tlmn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.gamebai.imagehelper.CustomImageView;
import com.dortarex.gamebai.imagehelper.UrlImageViewHelper;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.StringHelper;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.sam.entity.PlayerSam;
import com.dortarex.tlmn.data.Player;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.UtilImage;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.requests.ExtensionRequest;

public class GiaiDau_TT extends FrameLayout implements IEvent{
	private TextView gd_name;
	private TextView gd_money;
	private ImageView gd_napchip;
	private CustomImageView gd_ivAvatar;
	private ImageView gd_close;
	private TextView gd_cap;
	private TextView gd_thanhvien;
	private TextView gd_tv_npchip;
	
	private ITouchEvent iEvent;
	
	public GiaiDau_TT(Context context) {
		super(context);
		initView();
	}
	
	public GiaiDau_TT(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Inflation must come before initComponent, because findViewById only finds the children that
	 * inflate attaches under this FrameLayout. The alpha call must follow setBackgroundColor: that
	 * call creates the drawable getBackground returns, and 150 of 255 leaves it partly
	 * see-through.
	 */
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.info_player_view,
				this, true);
		TabletHelper.reMargin(getContext(), this, false);
		initComponent();
		setBackgroundColor(Color.BLACK);
		getBackground().setAlpha(150);
	}
	
	private void initComponent(){
		gd_close = (ImageView)findViewById(R.id.iv_close);
		gd_napchip = (ImageView) findViewById(R.id.iv_nap_chip);
		gd_ivAvatar = (CustomImageView)findViewById(R.id.iv_avatar);
		gd_name = (TextView) findViewById(R.id.username);
		gd_cap = (TextView) findViewById(R.id.tv_level);
		gd_money = (TextView)findViewById(R.id.tv_money);
		gd_thanhvien =(TextView) findViewById(R.id.tv_danhhieu);
		gd_tv_npchip = (TextView)findViewById(R.id.tv_napchip);
		
		// eventUp tells the two controls apart by comparing the object it receives with these
		// fields.
		UtilImage.addEvent(gd_close, this);
		UtilImage.addEvent(gd_napchip, this);
	}
	
	/**
	 * The avatar is loaded from the player's avatar URL, with R.drawable.avatar passed as the
	 * default resource.
	 */
	public void updateView(Player mPlayer, int myId) {


		UrlImageViewHelper.setUrlDrawable(gd_ivAvatar, mPlayer.avatar,
				R.drawable.avatar);
		gd_name.setText(mPlayer.username);
		gd_cap.setText("Cấp: " + mPlayer.level);
		gd_money.setText("Số Chip: " + StringHelper.formatMoney(mPlayer.money));

		// Values 0 and 1 both yield "Thường", and 2 to 5 yield the VIP labels. Any other value
		// keeps the initial "Thường"; for example, utype 7 shows "Thành viên: Thường".
		String utype = "Thường";
		if (mPlayer.utype == 0) {
			utype = "Thường";
		} else if (mPlayer.utype == 1) {
			utype = "Thường";
		} else if (mPlayer.utype == 2) {
			utype = "VIP Kim Cương";
		} else if (mPlayer.utype == 3) {
			utype = "VIP Vàng";
		} else if (mPlayer.utype == 4) {
			utype = "VIP Bạc";
		} else if (mPlayer.utype == 5) {
			utype = "VIP Đồng";
		}
		gd_thanhvien.setText("Thành viên: " + utype);

		// Both nap-chip views show only for the caller's own player and only while
		// Constant.checkShowNapChip is true. Example: idSFS 12, myId 12 and the flag false hides
		// both; idSFS 12 with myId 5 hides both whatever the flag is.
		if (mPlayer.idSFS != myId) {
			gd_tv_npchip.setVisibility(GONE);
			gd_napchip.setVisibility(GONE);
		} else {
			if (Constant.checkShowNapChip) {
				gd_tv_npchip.setVisibility(VISIBLE);
				gd_napchip.setVisibility(VISIBLE);
			} else {
				gd_tv_npchip.setVisibility(GONE);
				gd_napchip.setVisibility(GONE);
			}
		}

	}
	
	/**
	 * Applies the same label, membership and visibility rules as updateView, but for a PlayerSam,
	 * so the two must be changed together.
	 */
	public void updateViewSam(PlayerSam mPlayer, int myId) {

		UrlImageViewHelper.setUrlDrawable(gd_ivAvatar, mPlayer.avatar,
				R.drawable.avatar);
		gd_name.setText(mPlayer.username);
		gd_cap.setText("Cấp: " + mPlayer.level);
		gd_money.setText("Số Chip: " + StringHelper.formatMoney(mPlayer.money));

		String utype = "Thường";
		if (mPlayer.utype == 0) {
			utype = "Thường";
		} else if (mPlayer.utype == 1) {
			utype = "Thường";
		} else if (mPlayer.utype == 2) {
			utype = "VIP Kim Cương";
		} else if (mPlayer.utype == 3) {
			utype = "VIP Vàng";
		} else if (mPlayer.utype == 4) {
			utype = "VIP Bạc";
		} else if (mPlayer.utype == 5) {
			utype = "VIP Đồng";
		}
		gd_thanhvien.setText("Thành viên: " + utype);

		if (mPlayer.idSFS != myId) {
			gd_tv_npchip.setVisibility(GONE);
			gd_napchip.setVisibility(GONE);
		} else {
			if (Constant.checkShowNapChip) {
				gd_tv_npchip.setVisibility(VISIBLE);
				gd_napchip.setVisibility(VISIBLE);
			} else {
				gd_tv_npchip.setVisibility(GONE);
				gd_napchip.setVisibility(GONE);
			}
		}

	}
	
	/**
	 * This does not register the new view with UtilImage.addEvent. Later visibility changes in
	 * updateView and the comparison in eventUp apply to the new view instead of the inflated one.
	 */
	public void setBtnNapChip(ImageView napchip){
		this.gd_napchip = napchip;
	}
	
	public ImageView getBtnNapChip(){
		return this.gd_napchip;
	}
	
	@Override
	public void eventDown(Object object, MotionEvent event) {
		
	}
	
	@Override
	public void eventUp(Object object, MotionEvent event) {
		// In the nap-chip branch, the request is sent before the panel is hidden.
		if (object.equals(gd_close)) {
			hide();
		}else if (object.equals(gd_napchip)) {
			sendGetTCoin();
			hide();
		}
	}

	/**
	 * The payload is an empty SFSObject, so the extension command name is the only information
	 * sent.
	 */
	private void sendGetTCoin() {
		ISFSObject sfso = new SFSObject();
		SFSHandler.getInstance().send(new ExtensionRequest(
				"client_getTcoin", sfso));
	}
	
	public void setIEvent(ITouchEvent iEvent) {
		this.iEvent = iEvent;
	}
	
	private void hide(){
		setVisibility(GONE);
	}
	
	/**
	 * Once the fields are null, eventUp matches nothing. The update methods would then dereference
	 * null fields, so neither may be called after this.
	 */
	public void onDestroy(){
		
		gd_cap.destroyDrawingCache();
		gd_cap = null;
		gd_close = null;
		gd_ivAvatar = null;
		gd_money.destroyDrawingCache();
		gd_money = null;
		gd_name.destroyDrawingCache();
		gd_name = null;
		gd_napchip = null;
		gd_thanhvien.destroyDrawingCache();
		gd_thanhvien = null;
	}
}
