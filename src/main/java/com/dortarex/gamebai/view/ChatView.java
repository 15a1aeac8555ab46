/*
 * Inflates the chat panel and wires its parts: eight preset buttons each put a fixed phrase into
 * the input field, pressing Enter or the D-pad centre key in that field clicks the send button,
 * and incoming text is appended to a scrolling history. The send and close buttons get their
 * listeners from outside, through their getters. The panel consumes touches on its own area and
 * draws on a half-transparent black background. unbindDrawables detaches listeners and drawable
 * callbacks when the panel is dropped.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;

/**
 * @Description Chat view
 */
public class ChatView extends LinearLayout {
	private ScrollView chatHistory;
	private TextView textView;
	private EditText messageText;
	private Button sendChatButton;
	private Button cancelChatButton;
	private Context context;
	private Button btnChat1,btnChat2,btnChat3,btnChat4,btnChat5,btnChat6,btnChat7,btnChat8;
	
	public static int CHAT_LINES = 20;
	
	/**
	 * Constructor
	 */
	public ChatView(final Context paramContext) {
		super(paramContext);
		context = paramContext;
		initChat();
	}

	/**
	 * Constructor
	 */
	public ChatView(final Context paramContext,	final AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		context = paramContext;
		initChat();
	}

	private void initChat() {
		// attachToRoot set to true makes the layout's views children of this LinearLayout, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.chatview, this, true);
		chatHistory = (ScrollView) findViewById(R.id.scroller);
		textView = (TextView) findViewById(R.id.textOutput);
		messageText = (EditText) findViewById(R.id.textInput);
		btnChat1 = (Button) findViewById(R.id.btn_chat1);
		btnChat2 = (Button) findViewById(R.id.btn_chat2);
		btnChat3 = (Button) findViewById(R.id.btn_chat3);
		btnChat4 = (Button) findViewById(R.id.btn_chat4);
		btnChat5 = (Button) findViewById(R.id.btn_chat5);
		btnChat6 = (Button) findViewById(R.id.btn_chat6);
		btnChat7 = (Button) findViewById(R.id.btn_chat7);
		btnChat8 = (Button) findViewById(R.id.btn_chat8);
		
		// Each preset replaces whatever is typed rather than appending to it.
		btnChat1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageText.setText("Chơi đi anh. Ngại gì!");
				
			}
		});
		
		
		btnChat2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageText.setText("Cho mượn tờ báo, lâu quá bạn eiiiii.");
				
			}
		});
		
		btnChat3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageText.setText("Nhanh đi cưng!");
				
			}
		});
		
		btnChat4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageText.setText("Từ từ Pa, làm gì máu vậy");
				
			}
		});
		btnChat5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageText.setText("Tài năng không có, thì khó tiến xa.");
				
			}
		});
		
		btnChat6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageText.setText("Tài không đợi tuổi. Hehe");
				
			}
		});
		
		btnChat7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageText.setText("Chạy đâu cho khỏi nắng");
				
			}
		});
		
		btnChat8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				messageText.setText("Tưởng chú thế nào! Haizzz");
				
			}
		});
		
		
		messageText.setText("");

		// sendChatButton is looked up further down, but the listener reads it only when a key
		// arrives, by which time initChat has finished; returning true marks these keys as
		// handled.
		messageText.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(final View paramView, final int paramInt, final KeyEvent paramKeyEvent) {
				boolean bool = false;
				if ((paramInt == KeyEvent.KEYCODE_ENTER)
						|| (paramInt == KeyEvent.KEYCODE_DPAD_CENTER)) {
					sendChatButton.performClick();
					bool = true;
				}
				return bool;
			}
		});

		// Returning true consumes touches on the panel's own area, so they are not passed on to
		// views behind it.
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		cancelChatButton = (Button) findViewById(R.id.btnClose);
		sendChatButton = (Button) findViewById(R.id.btnSend);
		
		setBackgroundColor(Color.BLACK);
		// Alpha 150 of 255 leaves the black background about 59% opaque.
		getBackground().setAlpha(150);
		moveScrollDown();
	}
	
	/**
	 * Drops the Enter and D-pad hook from the input field; does nothing if the field was never
	 * found.
	 */
	public void cleanOnKeyListener()
	{
		if(messageText != null)
		messageText.setOnKeyListener(null);
	}
	
	/**
	 * Get cancel chat
	 * @return
	 */
	public Button getCancelChatButton() {
		return cancelChatButton;
	}

	public EditText getMessageText() {
		return messageText;
	}

	/**
	 * Get button send chat
	 * @return
	 */
	public Button getSendChatButton() {
		return sendChatButton;
	}

	/**
	 * Scroll text when full
	 */
	public void moveScrollDown() {
		// Posting defers the scroll until pending layout has run, so text appended right after
		// this call is already measured when the scroll happens.
		chatHistory.post(new Runnable() {
			@Override
			public void run() {
				chatHistory.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Clear ChatView
	 */
	public void unbindDrawables() {
		// Clearing listeners and drawable callbacks stops the drawables from referring back to
		// these views.
		if (this != null) {
			this.setOnClickListener(null);
			if (getBackground() != null)
				getBackground().setCallback(null);
		}
		context = null;

		cancelChatButton.setOnClickListener(null);

		if (sendChatButton != null) {
			sendChatButton.setOnClickListener(null);
			if (sendChatButton.getBackground() != null)
				sendChatButton.getBackground().setCallback(null);
		}

		if (cancelChatButton.getBackground() != null)
			cancelChatButton.getBackground().setCallback(null);

	}

	/**
	 * Update chat text to text view
	 * @param message New message
	 */
	public void updateChat(CharSequence message) {
		// The scroll is requested first but runs later through post, so it still reaches the newly
		// appended message; the message is appended as given, so callers supply their own line
		// breaks.
		moveScrollDown();
		textView.append(message);
	}
}
