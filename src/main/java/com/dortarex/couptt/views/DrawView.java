/*
 * Overlay for answering a draw offer with an OK or a Cancel image button. addEvents wires both
 * buttons to swap their pressed images during a touch. Releasing Cancel, or releasing OK inside
 * its bounds, calls confirmFinish and hides the overlay. confirmFinish resumes both players'
 * watches, clears the board's isXinHoa flag and sends a "C_DRAW" request whose "accept" is true
 * for OK and false for Cancel.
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

public class DrawView extends LinearLayout {
	private LayoutInflater	inflate;
	private ImageView		btn_OK, btn_Cancel;
	private Context			context;

	public DrawView( Context context ) {
		super(context);
		this.context = context;
		initView();
	}

	public DrawView( Context context, AttributeSet attrs ) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		inflate = LayoutInflater.from(context);
		inflate.inflate(R.layout.coup_view_draw, this, true);
		btn_OK = (ImageView) findViewById(R.id.btn_ok);
		btn_Cancel = (ImageView) findViewById(R.id.btn_cancel);
		// Black at alpha 150 of 255 dims the board behind the overlay.
		this.setBackgroundColor(Color.BLACK);
		this.getBackground().setAlpha(150);
	};

	public void confirmPress( boolean ok ) {
		if (ok)
			btn_OK.setImageResource(R.drawable.coup_btn_dongypress);
		else
			btn_Cancel.setImageResource(R.drawable.coup_btn_huypress);
	}

	public void confirmRelease( boolean ok ) {
		if (ok)
			btn_OK.setImageResource(R.drawable.coup_btn_dongy);
		else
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
	 * The watches are unpaused and isXinHoa cleared before sending, whatever the answer, so play
	 * resumes on both accept and refusal.
	 */
	public void confirmFinish( boolean ok ) {
		GlobalVar.boardActivity.boardView.watch_myself.setPause(false);
		GlobalVar.boardActivity.boardView.watch_player.setPause(false);
		GlobalVar.boardActivity.boardView.isXinHoa = false;
		SFSObject obj = new SFSObject();
		obj.putBool("accept", ok);
		SFSHandler.getInstance().sendExtensionRequest("C_DRAW", obj);
	}

	public void addEvents() {
		getBtn_Cancel().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						confirmPress(false);
						break;
					case MotionEvent.ACTION_CANCEL:
						confirmRelease(false);
						break;
					// Cancel refuses on any ACTION_UP, even when the finger has slid off the
					// button.
					case MotionEvent.ACTION_UP:
						confirmRelease(false);
						confirmFinish(false);
						setVisibility(View.GONE);
						break;
					default:
						break;
				}
				return true;
			}
		});
		getBtn_OK().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						confirmPress(true);
						break;
					case MotionEvent.ACTION_CANCEL:
						confirmRelease(true);
						break;
					case MotionEvent.ACTION_UP:
						confirmRelease(true);
						// OK accepts only when Utility.isInside returns true for the lift;
						// otherwise the image resets and the overlay stays open.
						if (Utility.isInside(v, event)) {
							confirmFinish(true);
							setVisibility(View.GONE);
						}
						break;
					default:
						break;
				}
				return true;
			}
		});
	}

	/**
	 * Clears the OK listener and nulls the fields; afterwards confirmPress, confirmRelease and
	 * addEvents would throw NullPointerException.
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
