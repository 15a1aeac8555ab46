/*
 * A chat panel that shows the table's chat history and sends the typed line as a public SmartFox
 * message. It starts hidden, and show() brings it forward with the keyboard up. Sending hands the
 * text to SFSHandler along with the cached username, then sets isClose so that the next
 * HandleTimer tick hides the panel. Callers add incoming lines through updateChat, which keeps the
 * history scrolled to the bottom. The view registers with HandleTimer when built and is released
 * through onDestroy.
 */
package com.dortarex.tlmn.view;

import android.content.Context;
import android.content.SharedPreferences;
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

import com.dortarex.gamebai.khanh.R;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.core.BaseEvent;

public class ChatView extends LinearLayout implements IUpdateTime, ISFSEventListener {

    public static int CHAT_LINES = 20;

    private ScrollView chatHistory;
    private TextView textView;
    private EditText messageText;
    /**
     * Hand-off flag between sendChatMessage and onUpdate; it is set even when nothing was sent, so
     * pressing send with empty input still closes the panel.
     */
    private boolean isClose = false;
    private Button btnChat1;
    private Button btnChat2;
    private Button btnChat3;
    private Button btnChat4;
    private Button btnChat5;
    private Button btnChat6;
    private Button btnChat7;
    private Button btnChat8;

    private Context context;
    private Button cancelChatButton;

    private Button sendChatButton;

    public ChatView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
    	LayoutInflater.from(context).inflate(R.layout.chatview, this, true);

        chatHistory = (ScrollView)findViewById(R.id.scroller);
        textView = (TextView)findViewById(R.id.textOutput);
        messageText = (EditText)findViewById(R.id.textInput);
        
        btnChat1 = (Button)findViewById(R.id.btn_chat1);
       
        btnChat2 = (Button)findViewById(R.id.btn_chat2);
        btnChat3= (Button)findViewById(R.id.btn_chat3);
        btnChat4= (Button)findViewById(R.id.btn_chat4);
        btnChat5 = (Button)findViewById(R.id.btn_chat5);
        btnChat6 = (Button)findViewById(R.id.btn_chat6);
        btnChat7= (Button)findViewById(R.id.btn_chat7);
        btnChat8= (Button)findViewById(R.id.btn_chat8);
        // Each quick-phrase button only replaces the input text; the player still has to press
        // send.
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
				messageText.setText("Tướng chú thế nào! Haizzz");
			}
		});
        messageText.setText("");
        // Enter and D-pad center act as the send button, and returning true consumes the key so no
        // newline reaches the input. sendChatButton is read when a key arrives, by which time init
        // has assigned it further down.
        messageText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean isEnter = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    isEnter = true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    isEnter = true;
                }

                if (isEnter) {
                    sendChatButton.performClick();
                    return true;
                } else {
                    return false;
                }

            }
        });

        cancelChatButton = (Button)findViewById(R.id.btnClose);
        sendChatButton = (Button)findViewById(R.id.btnSend);

        setBackgroundColor(0xFF000000);
        getBackground().setAlpha(150);

        // The scroll is posted, so it takes effect after the first layout.
        moveScrollDown();
        // This registration is what lets onUpdate close the panel after a send; onDestroy removes
        // it.
        HandleTimer.getInstance().addEventUpdate(this);

        this.setVisibility(GONE);

        // addEvents depends on the send and cancel buttons already having been looked up above.
        addEvents();





    }
    
    public EditText getMessageText() {
		return messageText;
	}

    public Button getSendChatButton() {
        return sendChatButton;
    }

    public Button getCancelChatButton() {
        return cancelChatButton;
    }


    /**
     * Any leftover draft is cleared and the soft keyboard is forced onto the input. bringToFront
     * keeps the panel above sibling views.
     */
    public void show() {
        this.bringToFront();
        this.setVisibility(VISIBLE);
        this.requestFocus();
        messageText.setText("");
        messageText.requestFocus();
        moveScrollDown();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageText, InputMethodManager.SHOW_FORCED);
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed through the input's window token before the view goes GONE.
        imm.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
        this.setVisibility(GONE);
    }

    public void moveScrollDown() {
        // Posting defers the scroll until pending layout has measured newly added text, so the
        // true last line ends up in view.
        chatHistory.post(new Runnable() {
            @Override
            public void run() {
                chatHistory.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
    private void addEvents() {

        sendChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMessage();
            }
        });

        cancelChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });


    }

    private void sendChatMessage() {

        String message = messageText.getText().toString();
        if (message.length() > 0) {
            // The username comes from the app's private preferences and is sent as an empty string
            // when none is stored.
            SharedPreferences prefs = getContext().getSharedPreferences("user_info_thapthanh_game", Context.MODE_PRIVATE);
            String cachUsername = prefs.getString("username","");
            ISFSObject obj = new SFSObject();
            obj.putUtfString("userName", cachUsername);
            // The username travels as the "userName" field of the params object, alongside the
            // message text.
            SFSHandler.getInstance().sendPublicMessage(message, obj);

            messageText.setText("");
        }
        // the view is hidden on the next timer update
        isClose = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Detaches click listeners and drawable callbacks so the drawables stop referencing this view.
     * cancelChatButton is used without a null check, so call this before onDestroy clears it.
     */
    public void unbindDrawables(){
        if (this != null)
        {
            this.setOnClickListener(null);
            if (this.getBackground() != null)
                this.getBackground().setCallback(null);
        }

        context = null;
        cancelChatButton.setOnClickListener(null);

        if (sendChatButton != null) {
            sendChatButton.setOnClickListener(null);
            if ( sendChatButton.getBackground() != null)
                sendChatButton.getBackground().setCallback(null);
        }

        if (cancelChatButton .getBackground() != null)
            cancelChatButton.getBackground().setCallback(null);
    }


    /**
     * The posted scroll runs after the append and its layout, so the new message is shown. append
     * adds no line break, so callers must include their own.
     */
    public void updateChat(CharSequence message) {
        moveScrollDown();
        textView.append(message);
    }

    public void onDestroy() {
        // The view leaves the timer first, so a later tick can't call hide() on widgets that have
        // been set to null.
        HandleTimer.getInstance().removeEventUpdate(this);
        if (cancelChatButton != null) {
            cancelChatButton.setOnClickListener(null);
            cancelChatButton.destroyDrawingCache();

        }
        cancelChatButton = null;

        if (sendChatButton != null) {
            sendChatButton.setOnClickListener(null);
            sendChatButton.destroyDrawingCache();
        }
        sendChatButton = null;

        if (chatHistory != null) {
            chatHistory.removeAllViews();
            chatHistory.destroyDrawingCache();
        }
        chatHistory = null;

        if (messageText != null) {
            messageText.destroyDrawingCache();
        }
        messageText = null;

        if (textView != null) {
            textView.destroyDrawingCache();
        }
        textView = null;

        context = null;

        removeAllViews();
    }

    /**
     * Runs on each HandleTimer tick; it hides the panel once after a send and then resets the
     * flag.
     */
    @Override
    public void onUpdate() {
        if (isClose) {
            hide();
            isClose = false;
        }
    }

	/**
	 * Server events are ignored here.
	 */
	@Override
	public void onMessage(BaseEvent event) {
		
	}
}
