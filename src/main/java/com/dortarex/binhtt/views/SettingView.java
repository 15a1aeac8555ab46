/*
 * Edits a Cuoc: showSetting copies its money, two flags, a 30/60/90 timer and a round count into
 * the widgets and makes the panel visible, and getCuoc reads the widgets back into a new Cuoc. The
 * panel starts hidden because initView ends with closeView; the close icon hides it again and
 * clears the message line. Three radio buttons are kept exclusive by hand through click listeners,
 * and the round count is stored as a spinner position that getValueSpiner and showSetting
 * translate in opposite directions.
 */
package com.dortarex.binhtt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortarex.binhtt.entitys.Cuoc;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

public class SettingView extends FrameLayout {
	private Context context;
	private Button btnOk;
	private ImageView btnClose;
	private EditText txtCuoc, SetPass;
	private CheckBox raTinhAt, raHenGio;
	private TextView Thongbao;
	private RadioButton ra30, ra60, ra90;
	private Spinner spSoVan;
	public SettingView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.binh_scuoclayout,
				this, true);
		TabletHelper.reMargin(context, this, false);
		btnOk = (Button) findViewById(R.id.btn_agree);
		btnClose = (ImageView) findViewById(R.id.iv_close);
		txtCuoc = (EditText) findViewById(R.id.txt_cuoc);
		raTinhAt = (CheckBox) findViewById(R.id.rdb_tinhat);
		raHenGio = (CheckBox) findViewById(R.id.rdb_hengio);
		Thongbao = (TextView) findViewById(R.id.tv_thongbao);
		spSoVan = (Spinner) findViewById(R.id.spinner_hengio);
		ra30 = (RadioButton) findViewById(R.id.rdb_30);
		SetPass=(EditText) findViewById(R.id.txt_pass_binh);
		// ra60 and ra90 are assigned further down; this listener only reads them on click, after
		// initView has finished.
		ra30.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ra60.setChecked(false);
				ra90.setChecked(false);
			}
		});
		ra60 = (RadioButton) findViewById(R.id.rdb_60);
		ra60.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ra30.setChecked(false);
				ra90.setChecked(false);
			}
		});
		ra90 = (RadioButton) findViewById(R.id.rdb_90);
		ra90.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ra60.setChecked(false);
				ra30.setChecked(false);
			}
		});
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeView();
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		closeView();
	}

	/**
	 * Maps spinner positions 0 to 4 onto 10, 30, 45, 60 and 90; any other position, such as no
	 * selection, yields 0.
	 */
	private short getValueSpiner() {
		short value = 0;
		switch (spSoVan.getSelectedItemPosition()) {
		case 0:
			value = 10;
			break;
		case 1:
			value = 30;
			break;
		case 2:
			value = 45;
			break;
		case 3:
			value = 60;
			break;
		case 4:
			value = 90;
			break;
		default:
			break;
		}
		return value;
	}

	public void thongBaoCuocNho(int soTien) {
		Thongbao.setText("Mức cược không được nhỏ hơn " + soTien);
	}

	public void thongBaoCuocLon(int soTien) {
		Thongbao.setText("Mức cược không được lớn hơn " + soTien);
	}

	public void xoaThongbao() {
		Thongbao.setText("");
	}

	public void showSetting(Cuoc setting) {
		txtCuoc.setText(setting.getMoney() + "");
		raTinhAt.setChecked(setting.isTinhAt());
		raHenGio.setChecked(setting.isHenGio());
		int timer = setting.getTime();
		// Any timer other than 30 or 60, for example 45, is shown as the 90 button.
		if (timer == 30) {
			ra30.setChecked(true);
			ra60.setChecked(false);
			ra90.setChecked(false);
		} else if (timer == 60) {
			ra30.setChecked(false);
			ra60.setChecked(true);
			ra90.setChecked(false);
		} else {
			ra30.setChecked(false);
			ra60.setChecked(false);
			ra90.setChecked(true);
		}
		// set spiner
		short soVanHenGio = setting.getSoVanHenGio();
		// Counts outside the five spinner values fall back to position 0, so 20 displays as 10 and
		// would be read back as 10.
		if (soVanHenGio == 10) {
			spSoVan.setSelection(0);
		} else if (soVanHenGio == 30) {
			spSoVan.setSelection(1);
		} else if (soVanHenGio == 45) {
			spSoVan.setSelection(2);
		} else if (soVanHenGio == 60) {
			spSoVan.setSelection(3);
		} else if (soVanHenGio == 90) {
			spSoVan.setSelection(4);
		} else {
			spSoVan.setSelection(0);
		}
		setVisibility(View.VISIBLE);
	}

	public Cuoc getCuoc() {
		int txt = 0;
		// Empty, non-numeric or out-of-range text such as "12a" leaves the amount at 0 because the
		// exception is swallowed.
		try {
			txt = Integer.parseInt(txtCuoc.getText().toString());
		} catch (Exception e) {
		}
		String pass = SetPass.getText().toString();
		// With no button checked the time still comes out as 90.
		int time = 0;
		if (ra30.isChecked()) {
			time = 30;
		} else if (ra60.isChecked()) {
			time = 60;
		} else
			time = 90;
		short soVanHenGio = getValueSpiner();
		Log.e("soVanHenGio ", soVanHenGio + "");
		boolean tinhat = raTinhAt.isChecked();
		boolean hengio = raHenGio.isChecked();
		// The fourth constructor argument is always false here, whatever the widgets show.
		Cuoc set = new Cuoc(time, txt, tinhat, false, hengio, soVanHenGio,pass);
		return set;
	}

	/**
	 * Clears the notice before hiding so a stale message is not shown on the next showSetting.
	 */
	public void closeView() {
		xoaThongbao();
		setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public Button getBtnOk() {
		return btnOk;
	}

	public void setBtnOk(Button btnOk) {
		this.btnOk = btnOk;
	}

	public void destroyView() {
		// Starts at the panel itself, so every child's drawables are released and the context
		// reference is dropped.
		unbindDrawables(this);
	}

	public void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup localViewGroup = (ViewGroup) view;
			for (int i = 0; i < localViewGroup.getChildCount(); i++) {
				unbindDrawables(localViewGroup.getChildAt(i));
			}
		}
		context = null;
	}
}
