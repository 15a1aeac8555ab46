/*
 * Overlay with two image buttons that answer an undo request. Either answer resumes both players'
 * clocks, clears the board's isXinDiLai flag, sends a C_UNDO extension request carrying the
 * boolean "accept", and then hides the overlay. Touch handling is attached only when addEvents is
 * called. Pressing swaps a button to its pressed image, and releasing or cancelling swaps it back.
 * onDestroy nulls the buttons, so the view must not be used after it.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.couptt.smartfox.SFSHandler;
import com.dortarex.couptt.utils.Utility;
import com.dortarex.gamebai.khanh.R;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class UndoView extends LinearLayout {
	private Context context;
	private LayoutInflater inflate;
	private ImageView btn_OK;
	private ImageView btn_Cancel;

	public UndoView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public UndoView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initView();
	}
	
	private void initView() {
		inflate = LayoutInflater.from(context);
		inflate.inflate(R.layout.coup_view_undo, this, true);
		btn_OK = (ImageView) findViewById(R.id.btn_ok);
		btn_Cancel = (ImageView) findViewById(R.id.btn_cancel);
		setBackgroundColor(Color.BLACK);
		getBackground().setAlpha(150);
	}
	
	/**
	 * Only the button chosen by isOK changes: true means the OK button and false means the Cancel
	 * button.
	 */
	public void confirmPress(boolean isOK) {
		if(isOK)
			btn_OK.setImageResource(R.drawable.coup_btn_dongypress);
		else
			btn_Cancel.setImageResource(R.drawable.coup_btn_huypress);
	}
	
	public void confirmRelease(boolean isOK) {
		if(isOK) {
			btn_OK.setImageResource(R.drawable.coup_btn_dongy);
		}else 
			btn_Cancel.setImageResource(R.drawable.coup_btn_huy);
	}
	
	public ImageView getBtn_OK() {
		return btn_OK;
	}
	
	public ImageView getBtn_Cancel() {
		return btn_Cancel;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Both buttons go through here, with true to accept and false to refuse; the clocks are
	 * unpaused before the reply is sent, whatever the answer.
	 */
	public void confirmUndo(boolean confirm){
		GlobalVar.boardActivity.boardView.watch_myself.setPause(false);
		GlobalVar.boardActivity.boardView.watch_player.setPause(false);
		GlobalVar.boardActivity.boardView.isXinDiLai = false;
		
		SFSObject sfsObject = new SFSObject();
		sfsObject.putBool("accept", confirm);
		SFSHandler.getInstance().sendExtensionRequest("C_UNDO", sfsObject);
	}
	
	public void addEvents() {
		// Returning true for every event keeps this listener receiving the rest of the gesture
		// after ACTION_DOWN.
		getBtn_OK().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					confirmPress(true);
					break;

				case MotionEvent.ACTION_CANCEL:
					confirmRelease(true);
					break;

				// ACTION_UP reaches this listener even when the finger lifts outside the button,
				// so the reply is sent only when the lift lands inside it.
				case MotionEvent.ACTION_UP:
					confirmRelease(true);
					if (Utility.isInside(v, event)) {
						confirmUndo(true);
						setVisibility(GONE);
					}
					break;
				}
				return true;
			}
		});
		
		getBtn_Cancel().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					confirmPress(false);
					break;
				case MotionEvent.ACTION_CANCEL:
					confirmRelease(false);
					break;
				// Unlike the OK button, a lift anywhere sends the refusal and hides the overlay,
				// with no check that the finger is still on the button.
				case MotionEvent.ACTION_UP:
					confirmRelease(false);
					confirmUndo(false);
					setVisibility(GONE);
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Clears the OK listener and nulls the buttons and context, so any later call to addEvents,
	 * confirmPress or confirmRelease would fail on a null button.
	 */
	public void onDestroy() {
		btn_OK.setOnTouchListener(null);
		btn_Cancel.destroyDrawingCache();
		context = null;
		btn_OK.destroyDrawingCache();
		btn_OK = null;
		btn_Cancel.destroyDrawingCache();
		btn_Cancel = null;
		inflate = null;
		destroyDrawingCache();
	}
}
