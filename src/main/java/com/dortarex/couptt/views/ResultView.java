/*
 * Shows an end-of-game overlay: a result image, the winner's and loser's name, money and
 * experience, and an 11-step countdown drawn by sliding a sprite strip behind a one-frame mask.
 * During construction the view registers with the shared HandleTimer and with its cancel button,
 * so onUpdate and onTouchUp can fire at once, but the countdown stays idle until startCountDown
 * stores the BaseGame. After that, either a cancel tap or the countdown reaching zero calls
 * parent.resetGame(). onDestroy unregisters from the timer and nulls the widgets.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.couptt.BaseGame;
import com.dortarex.couptt.libs.timer.HandleTimer;
import com.dortarex.couptt.libs.timer.IUpdateTime;
import com.dortarex.couptt.libs.views.ButtonImage;
import com.dortarex.couptt.res.ITouchEvent;
import com.dortarex.gamebai.khanh.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ResultView extends FrameLayout implements ITouchEvent, IUpdateTime {
	public static final int STATUS_WIN = 0;
	public static final int STATUS_LOST = 1;
	public static final int STATUS_DRAW = 2;
	
	private Context context = null;

	private TextView text_winner_name = null;
	private TextView text_winner_money = null;
	private TextView text_winner_exp = null;
	private TextView text_loser_name = null;
	private TextView text_loser_money = null;
	private TextView text_loser_exp = null;

	private ButtonImage button_cancel = null;

	private ImageView image_result = null;
	private ImageView image_count_down = null;
	private LinearLayout mask_count_down = null;

	
	
	/**
	 * Seconds left in the countdown; -1 means no countdown is running, which is the state before
	 * startCountDown and after onDestroy.
	 */
	private float countDown = -1;
	public boolean isDestroy = false;
	private BaseGame parent = null;
	private final static int NUM_COUNT_DOWN = 11;
	private final static int HEIGHT_COUNT_DOWN = 52;
	private final static int WIDTH_COUNT_DOWN = 538;
	/**
	 * Left margin for each frame; a more negative margin slides the 538-wide strip further left,
	 * so a later frame sits under the 48-wide mask.
	 */
	private int[] pos = { -10, -58, -104, -152, -200, -248, -296, -340, -390, -436, -478  };

	public ResultView(Context context) {
		super(context);
		this.context = context;

		initGui();
	}

	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initGui();
	}

	private void initGui() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.coup_dialog_result, this, true);

		setComponent();

		setBackgroundColor(Color.BLACK);
		getBackground().setAlpha(150);

	}

	private void setComponent() {
		text_winner_name = (TextView) findViewById(R.id.text_winner_name);
		text_winner_money = (TextView) findViewById(R.id.text_winner_money);
		text_winner_exp = (TextView) findViewById(R.id.text_winner_exp);
		text_loser_name = (TextView) findViewById(R.id.text_loser_name);
		text_loser_money = (TextView) findViewById(R.id.text_loser_money);
		text_loser_exp = (TextView) findViewById(R.id.text_loser_exp);
		button_cancel = (ButtonImage) findViewById(R.id.button_cancel);
		image_result = (ImageView) findViewById(R.id.image_result);
		image_count_down = (ImageView) findViewById(R.id.image_count_down);
		mask_count_down = (LinearLayout) findViewById(R.id.mask_count_down);

		button_cancel.addEvent(this);
		HandleTimer.getInstance().addEventUpdate(this);

		mask_count_down.getLayoutParams().width = 48;
		mask_count_down.getLayoutParams().height = 52;
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(  WIDTH_COUNT_DOWN, HEIGHT_COUNT_DOWN);
		p.setMargins(pos[0], 0, 0, 0);
		image_count_down.setLayoutParams(p);
		

	}

	public void onDestroy() {
		HandleTimer.getInstance().removeEventUpdate(this);

		setVisibility(GONE);
		countDown = -1f;
		button_cancel.onDestroy();
		text_winner_name = null;
		text_winner_money = null;
		text_winner_exp = null;
		text_loser_name = null;
		text_loser_money = null;
		text_loser_exp = null;
		button_cancel = null;
		image_result = null;
		image_count_down = null;
		mask_count_down = null;
		isDestroy = true;
		parent = null;
		System.gc();
	}

	public void setStatus(int status) {
		switch (status) {
		case STATUS_WIN:
			image_result.setImageResource(R.drawable.coup_thang);
			break;
		case STATUS_LOST:
			image_result.setImageResource(R.drawable.coup_thua);
			break;
		case STATUS_DRAW:
			image_result.setImageResource(R.drawable.coup_hoa);
			break;

		// Any value other than the three STATUS constants leaves the current image as it was.
		default:
			break;
		}
	}

	public void updateWinner(String name, int money, int exp) {
		// Names over 13 characters are cut to 12, so a 14-character name shows 12 characters while
		// a 13-character one stays whole; the name must not be null.
		if (name.length() > 13)
			name = name.substring(0, 12);
		
		text_winner_name.setText(name);
		text_winner_exp.setText("+" + exp);
		// Groups thousands with the default locale's separator, so 1234567 shows as 1,234,567.
		NumberFormat format = new DecimalFormat("#,###,###,###");
		text_winner_money.setText(format.format(money));
	}

	public void updateLoser(String name, int money, int exp) {
		if (name.length() > 13)
			name = name.substring(0, 12);
		
		text_loser_name.setText(name);
		// Unlike the winner's line, no plus sign is added, so the experience shows with whatever
		// sign it has.
		text_loser_exp.setText("" + exp);
		NumberFormat format = new DecimalFormat("#,###,###,###");
		text_loser_money.setText(format.format(money));
	}

	public void startCountDown(BaseGame parent) {
		countDown = NUM_COUNT_DOWN;
		// Both resetGame paths use this parent, so this call must come before a cancel tap can
		// work.
		this.parent = parent;
	}

	@Override
	public void onTouchDown(Object object) {
	}

	@Override
	public void onTouchUp(Object object) {
		if (object.equals(button_cancel))
			parent.resetGame();
	}

	@Override
	public void onUpdate() {
		if (countDown != -1)
			if (countDown <= 0)
				parent.resetGame();
			else {
				// At 11 seconds the index is 0 and the margin is -10; at 8.4 seconds the cast
				// gives 8, so the index is 3 and the margin is -152.
				int indexXY = NUM_COUNT_DOWN - (int)countDown;
				int xMargin = pos[indexXY];
				
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(  WIDTH_COUNT_DOWN,HEIGHT_COUNT_DOWN);
				p.setMargins(xMargin, 0, 0, 0);
				image_count_down.setLayoutParams(p);
				
				countDown -= (float)(HandleTimer.DELTA_TIME / 1000);
				// Clamping at 0 means the next tick takes the resetGame branch instead of indexing
				// a frame.
				if(countDown < 0)
					countDown = 0;
				
			}
	}
}
