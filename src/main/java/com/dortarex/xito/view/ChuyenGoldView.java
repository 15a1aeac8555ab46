/*
 * Shows a hidden panel for picking a gold amount with a seek bar between a minimum and a maximum
 * derived from a base bet. showChuyenGold sets that range and makes the panel visible, and the bar
 * listener keeps fixmon and the amount label in step with the thumb. getMoney returns the chosen
 * amount, and getBtnOk exposes the confirm button, which gets no listener here. The close button
 * hides the panel again. onDestroy drops listeners, drawables and view references, so no other
 * method may be called after it.
 */
package com.dortarex.xito.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;

public class ChuyenGoldView extends FrameLayout {
	private SeekBar bar;
	private TextView MinMoney;
	private TextView MaxMoney;
	private TextView FixMoney;
	private TextView note;
	private Button btnOk;
	private Button btnClose;
	/**
	 * Last amount computed by the bar listener; it stays 0 until the bar's progress first changes.
	 */
	int fixmon;
	private int min = 0;
	private int max = 0;
	private int fix = 0;
	private Context context;

	public ChuyenGoldView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public ChuyenGoldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.chuyen_gold_xito, this,
        true);
		MinMoney = (TextView) findViewById(R.id.min);
		MaxMoney = (TextView) findViewById(R.id.max);
		FixMoney = (TextView) findViewById(R.id.fix);
		
		btnClose = (Button) findViewById(R.id.iv_close);
		btnOk = (Button) findViewById(R.id.btn_agree);
		bar = (SeekBar) findViewById(R.id.seekbar_coverflow);
		note= (TextView) findViewById(R.id.note_gold);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// amount moves in steps of 1000 above the minimum
				int i= (progress/1000) * 1000;
				// Integer division drops the remainder, so with min 10000 a progress of 2500 gives
				// i 2000 and fixmon 12000; when max-min is not a multiple of 1000, the top of the
				// bar rounds down below max.
				fixmon=min+i;
				FixMoney.setText(""+fixmon);
			}
		});
		
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeView();
			}
		});
		
		// Starts hidden until showChuyenGold is called.
		closeView();
	}
	
	public int getMoney(){
		return fixmon;
	}

	/**
	 * is picks the range: true gives 20 to 200 times Mincuoc, and false gives Mincuoc to 200 times
	 * it, e.g. Mincuoc 500 with is true gives min 10000, max 100000 and a bar of 90000 steps.
	 */
	public void showChuyenGold(int Mincuoc,int position,boolean is) {
		if(is){
			min= Mincuoc*20;
			max=Mincuoc*200;
		} else {
			min= Mincuoc;
			max=min*200;
		}
		MinMoney.setText("Min "+min);
		MaxMoney.setText("Max "+max);
		bar.setMax(max-min);
		bar.setPressed(false);
		// SeekBar clamps progress to its max of max-min, so the thumb starts at the right end,
		// which stands for the full maximum.
		bar.setProgress(max);
		setVisibility(VISIBLE);
	}
	
	public void showNote(boolean isShow) {
		if(isShow) {
			note.setVisibility(VISIBLE);
		} else {
			// INVISIBLE keeps the note's space in the layout, unlike GONE.
			note.setVisibility(INVISIBLE);
		}
	}
	
	public void closeView() {
		setVisibility(GONE);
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
	
	public void onDestroy() {
		MinMoney = null;
		MaxMoney = null;
		FixMoney = null;
		
		if(btnOk != null)
		{
			btnOk.setOnClickListener(null);
			// Clearing the callback stops the background drawable from pointing back at the
			// button.
			if(btnOk.getBackground() != null)
				btnOk.getBackground().setCallback(null);
		}
		
		if(btnClose != null)
		{
			btnClose.setOnClickListener(null);
			if(btnClose.getBackground() != null)
				btnClose.getBackground().setCallback(null);
		}
		bar = null; 
		unbindDrawables(this);
	}
	
	/**
	 * Walks the view tree depth first, clearing backgrounds, ImageView images and ViewGroup click
	 * listeners; each call also nulls this panel's context field.
	 */
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);

		if (view instanceof ImageView)
			((ImageView)view).setImageDrawable(null);

		if (view instanceof ViewGroup) {
			ViewGroup localViewGroup = (ViewGroup)view;
			localViewGroup.setBackgroundDrawable(null);
			localViewGroup.setOnClickListener(null);
			for (int i = 0; i < localViewGroup.getChildCount(); i++)
				unbindDrawables(localViewGroup.getChildAt(i));
		}

		context = null;
	}
}
