/*
 * Overlay panel that shows one player's profile. initView inflates the layout, finds the child
 * views, wires the close button and hides the panel; showInfor then fills in name, title, level,
 * chips and avatar and makes it visible. The top-up row is handed to callers through getBtnNapChip
 * so they can attach its action, while showNapChip and hideNapChip toggle it. destroyView detaches
 * listeners and drawables and clears the stored context, so it belongs at the end of the panel's
 * life.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.gamebai.imagehelper.CustomImageView;
import com.dortarex.gamebai.imagehelper.UrlImageViewHelper;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.TabletHelper;

public class InfoPlayerView extends FrameLayout {

	private Context context;
	private ImageView btnClose;
	private ImageView btnNapChip;
	private TextView tvDanhHieu;
	private TextView tvLevel;
	private TextView tvMoney;
	private TextView tvNapChip;
	private LinearLayout llBtnNapChip;
	private TextView userName;
	private CustomImageView Avatar;

	public InfoPlayerView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public InfoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.info_player_view, this, true);

		TabletHelper.reMargin(context, this, false);

		btnClose = (ImageView) findViewById(R.id.iv_close);
		tvDanhHieu = (TextView) findViewById(R.id.tv_danhhieu);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		userName = (TextView) findViewById(R.id.username);
		tvNapChip = (TextView) findViewById(R.id.tv_napchip);
		llBtnNapChip = (LinearLayout) findViewById(R.id.ll_napchip);
		Avatar = (CustomImageView) findViewById(R.id.iv_avatar);
		
		// OR-ing keeps the label's existing paint flags and only adds the underline.
		tvNapChip.setPaintFlags(tvNapChip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeView();
			}
		});

		// Returning true consumes every touch that reaches the panel, so taps on its empty areas
		// do not fall through to views behind it.
		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// The panel starts hidden and appears only once showInfor runs.
		closeView();
	}

	public void showInfor(String username, String level, String money,
			int danhhieu, String ttId) {
		// danhhieu picks the membership label: 2 to 5 select the VIP labels, while 0, 1 and any
		// value outside 0–5 keep this default. For example, danhhieu 7 matches no branch and shows
		// the default.
		String utype = "Thường";
		if (danhhieu == 0) {
			utype = "Thường";
		} else if (danhhieu == 1) {
			utype = "Thường";
		} else if (danhhieu == 2) {
			utype = "VIP Kim Cương";
		} else if (danhhieu == 3) {
			utype = "VIP Vàng";
		} else if (danhhieu == 4) {
			utype = "VIP Bạc";
		} else if (danhhieu == 5) {
			utype = "VIP Đồng";
		}
		

		tvDanhHieu.setText("Thành viên: "+utype);
		userName.setText(username);
		tvLevel.setText("Cấp: "+ level);
		tvMoney.setText("Số Chip: "+ money);
		
		// The avatar address is built from ttId alone. R.drawable.avatar is passed to
		// UrlImageViewHelper as the fallback image.
		String avatarUrl = "http://a0.ttimg.vn/" + ttId + ".ava";
		UrlImageViewHelper.setUrlDrawable(Avatar, avatarUrl, R.drawable.avatar);
		setVisibility(View.VISIBLE);
	}

	public void closeView() {
		setVisibility(View.GONE);
	}

	public void hideClose() {
		btnClose.setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE rather than GONE keeps the row's space in the layout, so neighbouring views do not
	 * shift.
	 */
	public void hideNapChip() {
		llBtnNapChip.setVisibility(View.INVISIBLE);
	}

	public void showNapChip() {
		// The global Constant.checkShowNapChip flag decides; when it is false this behaves exactly
		// like hideNapChip.
		if (Constant.checkShowNapChip) {
			llBtnNapChip.setVisibility(View.VISIBLE);
		} else {
			llBtnNapChip.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public LinearLayout getBtnNapChip() {
		return llBtnNapChip;
	}

	/**
	 * Replacing the reference sends later showNapChip and hideNapChip calls to the given layout.
	 */
	public void setBtnNapChip(LinearLayout btnNapChip) {
		this.llBtnNapChip = btnNapChip;
	}

	/**
	 * Listeners and drawable callbacks are cleared first, so the drawables stop referring back to
	 * these views; unbindDrawables then walks the whole subtree.
	 */
	public void destroyView() {
		if (this != null) {
			this.setOnClickListener(null);
			if (this.getBackground() != null) {
				this.getBackground().setCallback(null);
			}
		}
		if (btnNapChip != null) {
			btnNapChip.setOnClickListener(null);
			if (btnNapChip.getBackground() != null) {
				btnNapChip.getBackground().setCallback(null);
			}
		}
		if (btnClose != null) {
			btnClose.setOnClickListener(null);
			if (btnClose.getBackground() != null) {
				btnClose.getBackground().setCallback(null);
			}
		}
		
		unbindDrawables(this);
	}

	/**
	 * Depth-first: each view loses its background, ImageViews lose their image, and ViewGroups
	 * lose their click listener before their children are visited. Every level also clears
	 * context, so nothing that needs it should run afterwards.
	 */
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			viewGroup.setBackgroundDrawable(null);
			viewGroup.setOnClickListener(null);
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				unbindDrawables(viewGroup.getChildAt(i));
			}
		}
		context = null;
	}

}
