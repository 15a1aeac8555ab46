/*
 * Hosts a betting-settings panel that inflates its layout into itself and wires a stake field, a
 * table password field, four time options, a jackpot checkbox and a plus/minus control. The
 * plus/minus control moves gaValue in steps of 10. getCuoc reads the widgets into a Cuoc, and
 * setCuoc writes one back into them. The OK and close controls are handed out through getters, so
 * the caller decides what happens on agree or cancel, and can show limit messages through the
 * notice text. destroyView clears drawables once the panel is no longer needed.
 */
package com.dortarex.tala.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.tala.entity.Cuoc;

public class SetCuocView extends LinearLayout {

	private Context context;
	private EditText SetMoney, SetPass;
	private ImageView BtnHuy;
	private Button BtnOk;
	private TextView Thongbao;
	private LinearLayout containMain;
	private ImageView increGa, decreGa;
	private TextView inforGa;
	private boolean anLao = false;
	/**
	 * Changed only by the plus and minus listeners, in steps of 10, and not read by getCuoc.
	 */
	private int gaValue = 0;
	private RadioButton ra5, ra10, ra15, ra20;
	private CheckBox raJackPort;
	private boolean jackpot = false;


	/**
	 * initView runs before context is stored, but it only uses getContext(), so the order does not
	 * matter here.
	 */
	public SetCuocView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		this.context = context;
	}

	public SetCuocView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.tala_scuoclayout,
				this, true);
		SetMoney = (EditText) findViewById(R.id.txt_cuoc);
		SetPass = (EditText) findViewById(R.id.txt_pass);
		BtnHuy = (ImageView) findViewById(R.id.iv_close);
		BtnOk = (Button) findViewById(R.id.btn_agree);
		containMain = (LinearLayout) findViewById(R.id.bgMain);
		Thongbao = (TextView) findViewById(R.id.tv_thongbao);
		increGa = (ImageView) findViewById(R.id.thietlap_button_increase);
		decreGa = (ImageView) findViewById(R.id.thietlap_button_deincrease);
		inforGa = (TextView) findViewById(R.id.tv_thietlap_ga);
		// gaValue is still 0 at this point, so only the minus control starts hidden.
		if (gaValue == 0) {
			decreGa.setVisibility(INVISIBLE);
		} else if (gaValue == 10) {
			increGa.setVisibility(INVISIBLE);
		}
		increGa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap adds 10; reaching 20 hides the plus control, so going from 0 to 10 to
				// 20 leaves only minus visible.
				gaValue = gaValue + 10;
				if (gaValue != 0) {
					inforGa.setText("Chơi gà");
				} else {
					inforGa.setText("Không chơi gà");
				}
				if (gaValue == 0) {
					decreGa.setVisibility(INVISIBLE);
					increGa.setVisibility(VISIBLE);
				} else if (gaValue == 20) {
					increGa.setVisibility(INVISIBLE);
					decreGa.setVisibility(VISIBLE);
				} else {
					increGa.setVisibility(VISIBLE);
					decreGa.setVisibility(VISIBLE);
				}
			}
		});
		decreGa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reaching 0 hides the minus control, so the value cannot go below 0 through the
				// buttons.
				gaValue = gaValue - 10;
				if (gaValue != 0) {
					inforGa.setText("Chơi gà");
				} else {
					inforGa.setText("Không chơi gà");
				}
				if (gaValue == 0) {
					decreGa.setVisibility(INVISIBLE);
					increGa.setVisibility(VISIBLE);
				} else if (gaValue == 20) {
					increGa.setVisibility(INVISIBLE);
					decreGa.setVisibility(VISIBLE);
				} else {
					increGa.setVisibility(VISIBLE);
					decreGa.setVisibility(VISIBLE);
				}
			}
		});
		ra5 = (RadioButton) findViewById(R.id.rdb_5);
		// These listeners refer to ra10, ra15 and ra20 before they are assigned, which works
		// because clicks only arrive after initView has finished. Each option clears the other
		// three, keeping at most one checked.
		ra5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ra15.setChecked(false);
				ra20.setChecked(false);
				ra10.setChecked(false);

			}

		});
		ra10 = (RadioButton) findViewById(R.id.rdb_10);
		ra10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ra15.setChecked(false);
				ra20.setChecked(false);
				ra5.setChecked(false);

			}
		});
		ra15 = (RadioButton) findViewById(R.id.rdb_15);
		ra15.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ra10.setChecked(false);
				ra20.setChecked(false);
				ra5.setChecked(false);

			}
		});
		ra20 = (RadioButton) findViewById(R.id.rdb_20);
		ra20.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ra15.setChecked(false);
				ra10.setChecked(false);
				ra5.setChecked(false);

			}
		});
	    raJackPort = (CheckBox) findViewById(R.id.rdb_jackpot);
	}

	/**
	 * Shows a "stake cannot be below MinCuoc Chip" notice in the panel.
	 */
	public void thongBaoCuocNho(String MinCuoc) {
		Thongbao.setText("Mức cược không được nhỏ hơn " + MinCuoc + " Chip");
	}

	/**
	 * Shows a "stake cannot be above MaxCuoc Chip" notice in the panel.
	 */
	public void thongBaoCuocLon(String MaxCuoc) {
		Thongbao.setText("Mức cược không được lớn hơn " + MaxCuoc + " Chip");
	}

	public void setThongbao(String string) {
		Thongbao.setText(string);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public Button getBtnOk() {
		return BtnOk;
	}

	public ImageView getButtonCancel() {
		return BtnHuy;
	}

	public Cuoc getCuoc() {
		String tablePass = SetPass.getText().toString();
		// If the stake text is empty, not a number or beyond int range, parsing throws and money
		// stays 9999999. For example, "abc" yields 9999999.
		int money = 9999999;
		try {
			money = Integer.parseInt(SetMoney.getText().toString());
		} catch (Exception e) {
		}
		int time = 20;
		// The options are checked in the order 5, 10, 15; if none of them is checked, the time is
		// 20.
		if (ra5.isChecked()) {
			time = 5;
		} else if (ra10.isChecked()) {
			time = 10;
		} else if (ra15.isChecked()) {
			time = 15;
		} else {
			time = 20;
		}
		// Also overwrites the jackpot field, so it reflects the checkbox as of the last getCuoc
		// call.
		if(raJackPort.isChecked()){
			jackpot = true;
		} else {
			jackpot = false;
		}
		

		Cuoc cuoc = new Cuoc(anLao, time, money, jackpot, tablePass);
		return cuoc;

	}
	/**
	 * setChecked does not fire the click listeners, so each branch clears the other options
	 * itself. Any time other than 5, 10 or 15 selects the 20 option; for example, 30 shows as 20.
	 */
	public void setCuoc(Cuoc cuoc){
		int money = cuoc.getMoney();
		// Writes the stake as a plain decimal string, which getCuoc can parse back.
		SetMoney.setText(money + "");
		int time = cuoc.getTime();
		String tablePass = cuoc.getTablePass();
		SetPass.setText(tablePass);
		boolean jackpot = cuoc.isJackpot();
		if(jackpot){
			raJackPort.setChecked(true);
		} else{
			raJackPort.setChecked(false);
		}
		if (time == 5) {
			ra5.setChecked(true);
			ra10.setChecked(false);
			ra15.setChecked(false);
			ra20.setChecked(false);
		} else if (time == 10) {
			ra10.setChecked(true);
			ra5.setChecked(false);
			ra15.setChecked(false);
			ra20.setChecked(false);
		} else if (time == 15) {
			ra5.setChecked(false);
			ra10.setChecked(false);
			ra15.setChecked(true);
			ra20.setChecked(false);
		} else {
			ra5.setChecked(false);
			ra10.setChecked(false);
			ra15.setChecked(false);
			ra20.setChecked(true);
		}
	}

	public EditText getMoney() {
		return SetMoney;
	}

	public void destroyView() {
		unbindDrawables(containMain);
	}

	/**
	 * Walks the tree depth-first, clearing every background and ImageView image so the views no
	 * longer hold their bitmaps. Only the subtree passed in is touched.
	 */
	protected void unbindDrawables(View view) {
		if (view != null) {
			view.setBackgroundDrawable(null);
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}

}
