/*
 * Shows a chat panel for the game room, with a history TextView inside a ScrollView, an input
 * field, send and close buttons and eight quick-phrase buttons. The quick-phrase buttons only fill
 * the input. Sending goes through the send button, which the Enter and D-pad center keys also
 * trigger. The send and close handlers are attached only by addEvents, so a caller must invoke it
 * after construction. Sending posts the text as a client_publicmessage extension request through
 * SFSHandler and then hides the panel. Incoming lines are appended by updateMessage, which also
 * keeps the history scrolled to the bottom.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortarex.couptt.smartfox.SFSHandler;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ChatView extends LinearLayout
{
	public static int CHAT_LINE = 10;
	private ScrollView scrollChat;
	private TextView textHistoryMsg;
	private EditText textMsg;
	private Button buttonCancel;
	private Button buttonSend;
	private Button btnChat1;
	private Button btnChat2;
	private Button btnChat3;
	private Button btnChat4;
	private Button btnChat5;
	private Button btnChat6;
	private Button btnChat7;
	private Button btnChat8;
	private Context context;
	public ChatView(Context context)
	{
		super(context);
		this.context = context;
		initChat();
	}

	public ChatView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		this.context = context;
		initChat();
	}

	private void initChat()
	{
		// attachToRoot is true, so the inflated views become children of this layout and the
		// findViewById calls below resolve.
		LayoutInflater.from(context).inflate(R.layout.chatview, this, true);

		TabletHelper.reMargin(context, this, false);

		scrollChat = (ScrollView) findViewById(R.id.scroller);

		setTextHistoryMsg((TextView) findViewById(R.id.textOutput));

		textMsg = (EditText) findViewById(R.id.textInput);

		buttonCancel = (Button) findViewById(R.id.btnClose);

		buttonSend = (Button) findViewById(R.id.btnSend);

		btnChat1 = (Button) findViewById(R.id.btn_chat1);
		btnChat2 = (Button) findViewById(R.id.btn_chat2);
		btnChat3 = (Button) findViewById(R.id.btn_chat3);
		btnChat4 = (Button) findViewById(R.id.btn_chat4);
		btnChat5 = (Button) findViewById(R.id.btn_chat5);
		btnChat6 = (Button) findViewById(R.id.btn_chat6);
		btnChat7 = (Button) findViewById(R.id.btn_chat7);
		btnChat8 = (Button) findViewById(R.id.btn_chat8);
		
		
		// Each quick-phrase button replaces the whole input text with its fixed phrase; nothing is
		// sent until the send button is clicked.
		btnChat1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				textMsg.setText("Chơi đi anh. Ngại gì!");
			}
		});
		btnChat2.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				textMsg.setText("Cho mượn tờ báo, lâu quá bạn eiiiii.");
				
			}
		});
		btnChat3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				textMsg.setText("Nhanh đi cưng!");
			}
		});
		btnChat4.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				textMsg.setText("Từ từ Pa, làm gì máu vậy");
			}
		});
		btnChat5.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				textMsg.setText("Tài năng không có, thì khó tiến xa.");
			}
		});
		btnChat6.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				textMsg.setText("Tài không đợi tuổi. Hehe");
			}
		});
		btnChat7.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				textMsg.setText("Chạy đâu cho khỏi nắng");
			}
		});
		btnChat8.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				textMsg.setText("Tưởng chú thế nào! Haizzz");
			}
		});
		textMsg.setText("");
		// Enter and D-pad center are forwarded to buttonSend.performClick and consumed, so they
		// follow the same path as a tap. That path has no effect until addEvents has set the send
		// listener. Other keys return false and reach the EditText normally.
		textMsg.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View view, int keyCode, KeyEvent event)
			{
				boolean handled = false;
				if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					buttonSend.performClick();
					return true;
				}
				return handled;
			}
		});
		// The background is black at alpha 150 of 255, giving a partly transparent overlay.
		setBackgroundColor(Color.BLACK);
		getBackground().setAlpha(150);
		scrollDown();
	}

	
	/**
	 * Call this once after construction; without it, the send and close buttons have no click
	 * listeners.
	 */
	public void addEvents()
	{
		this.getButtonSend().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendChatMessage();
			}
		});

		this.getButtonCancel().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeFrameChat();
			}
		});
	}

	private void sendChatMessage()
	{
		String message = getTextMsg().getText().toString();
		// Empty input sends nothing but still closes the panel. The text is not trimmed, so
		// whitespace-only input is sent.
		if ((message.length() > 0))
		{
			ISFSObject obj	=	new	SFSObject();
			obj.putUtfString("mess",message);
			SFSHandler.getInstance().sendExtensionRequest("client_publicmessage", obj);
			// The input is cleared only after a successful send, so a message that was never sent
			// remains in the field.
			getTextMsg().setText("");
		}

		closeFrameChat();
	}

	private void closeFrameChat()
	{
		// The input method service comes from BoardView.parent's application, so BoardView.parent
		// must be non-null here. The keyboard is hidden before the panel is set to GONE.
		InputMethodManager localInputMethodManager = (InputMethodManager) BoardView.parent.getApplication().getSystemService("input_method");
		localInputMethodManager.hideSoftInputFromWindow(getTextMsg().getWindowToken(), 0);
		setVisibility(View.GONE);
	}

	public void scrollDown()
	{
		// The scroll is posted to the ScrollView's queue so it runs after pending layout, when
		// newly appended text has been measured; a direct call would stop at the old bottom.
		scrollChat.post(new Runnable()
		{
			public void run()
			{
				scrollChat.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	/**
	 * Call only when the panel is finished. The fields nulled here make sendChatMessage,
	 * closeFrameChat, scrollDown and updateMessage throw NullPointerException if they are called
	 * afterwards.
	 */
	public void onDestroy()
	{
		if (this != null)
		{
			setOnClickListener(null);
			if (getBackground() != null)
			{
				getBackground().setCallback(null);
			}
		}
		
		this.context	=	null;
		
		buttonCancel.setOnClickListener(null);

		if (buttonCancel.getBackground() != null)
		{
			buttonCancel.getBackground().setCallback(null);
		}

		if (buttonSend != null)
		{
			buttonSend.setOnClickListener(null);

			if (buttonSend.getBackground() != null)
			{
				buttonSend.getBackground().setCallback(null);
			}

		}

		this.buttonCancel.setOnTouchListener(null);
		this.buttonSend.destroyDrawingCache();

		this.buttonCancel.destroyDrawingCache();
		this.buttonCancel = null;

		this.buttonSend.destroyDrawingCache();
		this.buttonSend = null;

		this.textMsg.destroyDrawingCache();
		this.textMsg = null;

		this.scrollChat.destroyDrawingCache();
		this.scrollChat = null;

		this.textHistoryMsg.destroyDrawingCache();
		this.textHistoryMsg = null;

		this.context = null;
		this.destroyDrawingCache();
	}

	

	public void updateMessage(CharSequence message)
	{
		// scrollDown only posts the scroll, so it still takes effect after the append below has
		// been laid out.
		scrollDown();
		this.textHistoryMsg.append(message);
	}

	public Button getButtonCancel()
	{
		return buttonCancel;
	}

	/**
	 * Like the other setters, this swaps only the cached reference; it neither moves views nor
	 * re-attaches listeners.
	 */
	public void setButtonCancel(Button buttonCancel)
	{
		this.buttonCancel = buttonCancel;
	}

	public EditText getTextMsg()
	{
		return textMsg;
	}

	public void setTextMsg(EditText textMsg)
	{
		this.textMsg = textMsg;
	}

	public Button getButtonSend()
	{
		return buttonSend;
	}

	public void setChat_Send(Button buttonSend)
	{
		this.buttonSend = buttonSend;
	}

	public TextView getTextHistoryMsg()
	{
		return textHistoryMsg;
	}

	public void setTextHistoryMsg(TextView textHistoryMsg)
	{
		this.textHistoryMsg = textHistoryMsg;
	}
}
