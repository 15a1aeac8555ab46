package com.dortarex.gameboard;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.ColorFilterGenerator;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.NapChipMainView;
import com.dortarex.tlmn.data.DataMgr;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.ISFSEventListener;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.view.ChatView;
import com.dortarex.tlmn.view.ViewSelectSettings;
import com.dortarex.xito.entity.Description;
import com.dortarex.xito.sprite.ButtonSprite;
import com.dortarex.xito.sprite.MessageSprite;
import com.dortarex.xito.sprite.Watcher;
import com.dortarex.xito.utils.Location;
import com.dortarex.xito.utils.Player;
import com.dortarex.xito.view.ChuyenGoldView;
import com.dortarex.xito.view.ToView;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.User;

public class XiTo extends SimpleBaseGameActivity implements ITouchEvent, ClickDetector.IClickDetectorListener, IOnSceneTouchListener, IUpdateTime, ISFSEventListener, View.OnTouchListener, View.OnClickListener {

 
    public static int CAMERA_WIDTH;
    private ChuyenGoldView chuyenGoldView;
    //custom view tố thí
    private ToView toView = null;
    private ImageView btnSetting;
    //setting button
    private ViewSelectSettings viewSelectSetting;
    private Watcher watcher = null;
    boolean meIn = false;
    boolean isPlaying = false;
    boolean meIn1 = false;
    boolean isChuyenTien = false;
    boolean isTongKet = false;
    private boolean isSettings = false;
    private boolean isHetVan = false;
    List<Description> mDescription;
    private Camera mCamera;
    Font mFont;
    Font mFont2;
    Font mFont3;
    private LinearLayout mLayoutSetting;
    private List<Player> mPlayers;
    private Scene mScene;
    int myId;
    private RelativeLayout relativeLayout;
    private ScreenCapture screenCapture;
    List<IEntity> txtChange;
    private int vitringoi;
    private boolean isNgoiXuong = false;
    //chức năng chat
    Runnable closeChatView = new Runnable() {
        public void run() {
            chatView.setVisibility(View.GONE);
        }
    };
    private ChatView chatView;


    public ButtonSprite bgMessage;
    public Text txtMessage;
 

    private void settingHandler(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                btnSetting.setColorFilter(ColorFilterGenerator.applyLightness(-30));
                break;
            }
            case MotionEvent.ACTION_UP: {
                btnSetting.setColorFilter(null);
                if (!isPlaying) {

                    // The panel is built lazily on the first release. isSettings starts true and
                    // the panel starts INVISIBLE, so the toggle below shows it on that same tap.
                    if (viewSelectSetting == null) {
                        isSettings = true;
                        viewSelectSetting = new ViewSelectSettings(this);
                        relativeLayout.addView(viewSelectSetting, createAdViewLayoutParams());
                        viewSelectSetting.bringToFront();
                        viewSelectSetting.setVisibility(View.INVISIBLE);
                    }
                    // isSettings true means the next tap shows the panel. Every item handler hides
                    // it and sets it back to true, so tap state and visibility stay paired.
                    if (isSettings) {
                        viewSelectSetting.setVisibility(View.VISIBLE);
                        isSettings = false;
                    } else {
                        viewSelectSetting.setVisibility(View.GONE);
                        isSettings = true;
                    }

                    // The item listeners are set again on every tap. Each setOnTouchListener
                    // replaces the previous one, so they do not stack.
                    viewSelectSetting.getTv1().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewSelectSetting != null) {
                                viewSelectSetting.setVisibility(View.GONE);
                                isSettings = true;
                            }
                            // Only the table owner (sfsid_chuban) who has already sat down may
                            // open the config.
                            if (myId == sfsid_chuban && isNgoiXuong) { //nếu là chủ bàn và đã ngồi xuống
                                showConfig();
                            } else {
                                displayToast("Bạn không phải là chủ bàn!");
                            }
                            return false;
                        }
                    });

                    viewSelectSetting.getTv2().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewSelectSetting != null) {
                                viewSelectSetting.setVisibility(View.GONE);
                                isSettings = true;
                            }

                            captureScreen();
                            return false;
                        }
                    });
                    viewSelectSetting.getTv3().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewSelectSetting != null) {
                                viewSelectSetting.setVisibility(View.GONE);
                                isSettings = true;
                            }
                            if (isTongKet) {
                                displayTongKet(mDescription);
                            } else {
                                Toast.makeText(getApplicationContext(), "Ván chơi chưa kết thúc!", Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                    });
                    viewSelectSetting.setTextHetVan(isHetVan);
                    viewSelectSetting.getTv4().setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewSelectSetting != null) {
                                viewSelectSetting.setVisibility(View.GONE);
                                isSettings = true;
                            }
                            viewSelectSetting.setTextHetVan(isHetVan);
                            // Leave-after-hand only toggles for a user who is in the game (meIn or
                            // meIn1). The label is given the value from before the flip.
                            if ((meIn || meIn1) && !isHetVan) {
                                viewSelectSetting.setTextHetVan(isHetVan);
                                isHetVan = true;

                            } else {
                                if ((meIn || meIn1) && isHetVan) {
                                    viewSelectSetting.setTextHetVan(isHetVan);
                                    isHetVan = false;
                                }
                            }
                            return false;
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * The ScreenCapture entity only records while attached to the scene. The folder is created if
     * absent, and the millisecond timestamp in the name keeps each shot from overwriting the last.
     */
    private void captureScreen() {
        screenCapture = new ScreenCapture();
        mScene.attachChild(screenCapture);
        String PATH = Environment.getExternalStorageDirectory() + "/thapthanh/";
        File file = new File(PATH);
        file.mkdirs();
        screenCapture.capture(mCamera.getSurfaceWidth(), mCamera.getSurfaceHeight(), PATH + "Screen_" + System.currentTimeMillis() + ".png", new ScreenCapture.IScreenCaptureCallback() {
            @Override
            public void onScreenCaptured(String pFilePath) {
                displayToast("ảnh màn hình: " + pFilePath + " đã chụp!");
            }

            @Override
            public void onScreenCaptureFailed(String pFilePath, Exception pException) {
                displayToast("FAILED capturing Screenshot: " + pFilePath + " !");
            }

        });
    }

    private void chatHandler(MotionEvent event) {
        showChatView();
    }

    /**
     * Views may only be touched on the UI thread, and SmartFox events can arrive on other threads.
     * The chat view is created on first use.
     */
    private void showChatView() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (chatView == null) {
                    createChatView();

                }
                chatView.show();
            }
        });
    }

    private void createChatView() {
        // The view starts GONE; show() makes it visible.
        chatView = new ChatView(this);
        chatView.bringToFront();
        chatView.setVisibility(View.GONE);
        TabletHelper.reMargin(this, chatView, false);
        chatView.getSendChatButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChatMessage();
            }
        });
        chatView.getCancelChatButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFrameChat();
            }
        });
        relativeLayout.addView(chatView, createAdViewLayoutParams());
    }
    private void sendChatMessage() {
        if (chatView != null) {
            String message = chatView.getMessageText().getText().toString();
            // An empty message is not sent, but the chat frame is closed either way.
            if (message.length() > 0) {
                ISFSObject obj = new SFSObject();
                Player player = findPlayerById(myId);
                // A user without a seat in mPlayers falls back to the account name from DataMgr.
                if (player == null) {
                    String name = DataMgr.getInstance().getMyInfo().name;
                    obj.putUtfString("userName", name);
                } else {
                    obj.putUtfString("userName", player.getName());
                }
                SFSHandler.getInstance().sendPublicMessage(message, obj);
                chatView.getMessageText().setText("");
            }
            closeFrameChat();
        }
    }

    /**
     * The keyboard is hidden first. The chat view itself is hidden 500 ms later on mHandler.
     */
    private void closeFrameChat() {
        InputMethodManager localInputMethodManager = (InputMethodManager) getApplication().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (chatView != null) {
            localInputMethodManager.hideSoftInputFromWindow(chatView.getMessageText().getWindowToken(), 0);
            mHandler.postDelayed(closeChatView, 500);
        }
    }

    /**
     * The line goes to the chat log and also, if the sender is seated, into a bubble over their
     * seat.
     */
    private void publicMessage(BaseEvent event) {
        User sender = (User) event.getArguments().get("sender");
        String msg = event.getArguments().get("message").toString();
        int idPlayer = sender.getId();
        appendChatMessage("[" + getname() + "]: " + msg + "\n");
        displayMessage(idPlayer, msg);
    }

    private void appendChatMessage(final CharSequence message) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (chatView != null) {
                    chatView.updateChat(message);
                }
            }
        });
    }

    /**
     * Each chat line gets its own bubble, detached after 3 s. Nothing is drawn if the sender has
     * no seat in mPlayers.
     */
    private void displayMessage(int idPlayer, String msg) {
        Player player = findPlayerById(idPlayer);
        if (player != null) {
            final MessageSprite bgMessage = new MessageSprite(0, 0, ResMgr.getInstance().getTextureRegion(this, "tlmn_chat_bubble"), getVertexBufferObjectManager());
            // The Text holds at most 100 characters.
            final Text txtMessage = new Text(0, 5, mFont2, "", 100, getVertexBufferObjectManager());

            bgMessage.centerMessage(msg, txtMessage);

            Point p = ResMgr.getInstance().getDemension("player_frame");
            PointF pos = GetPointByLocation(player.getLocation());
            // Offsets keep the bubble beside the seat. On the upper-left it is pushed right by the
            // player frame width (p.x), and on right-hand seats it is pulled left.
            if (player.getLocation() == Location.player_up_left) {
                bgMessage.setPosition(p.x + pos.x, pos.y);
            } else if (player.getLocation() == Location.player_left) {
                bgMessage.setPosition(pos.x, pos.y - 20);
            } else if (player.getLocation() == Location.player_up_right) {
                bgMessage.setPosition(pos.x - 90, pos.y);
            } else if (player.getLocation() == Location.player_right) {
                bgMessage.setPosition(pos.x - 30, pos.y - 20);
            } else {
                bgMessage.setPosition(pos.x, pos.y - 20);
            }

            // The text is inset 10 px right and 12 px down inside the bubble.
            txtMessage.setPosition(bgMessage.getX() + 10, bgMessage.getY() + 12);

            mScene.attachChild(bgMessage);
            mScene.attachChild(txtMessage);

            new CountDownTimer(3000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    removeSprite(txtMessage);
                    removeSprite(bgMessage);
                }
            }.start();
        }
    }

    /**
     * Unlike displayMessage, one shared bubble and text pair is created on the first call. Later
     * calls only re-show and re-place it, and the timer hides it rather than detaching it.
     */
    private void displayTo(int idPlayer, String msg) {
        Player player = findPlayerById(idPlayer);
        if (player != null) {
            if (bgMessage == null) {
                bgMessage = new ButtonSprite(0, 0, ResMgr.getInstance().getTextureRegion(this, "xito_bg_item_room"), getVertexBufferObjectManager());
                // The Text holds at most 50 characters. Longer messages do not fit.
                txtMessage = new Text(0, 0, mFont3, "", 50, getVertexBufferObjectManager());
                mScene.attachChild(bgMessage);
                mScene.attachChild(txtMessage);

            } else {
                bgMessage.setVisible(true);
                txtMessage.setVisible(true);

            }

            bgMessage.centerMessage(msg, txtMessage);

            Point p = ResMgr.getInstance().getDemension("player_frame");
            PointF pos = GetPointByLocation(player.getLocation());
            if (player.getLocation() == Location.player_up_left) {
                bgMessage.setPosition(p.x + pos.x, pos.y - 15);
            } else if (player.getLocation() == Location.player_left) {
                bgMessage.setPosition(pos.x, pos.y - 30);
            } else if (player.getLocation() == Location.player_up_right) {
                bgMessage.setPosition(pos.x - 90, pos.y - 15);
            } else if (player.getLocation() == Location.player_right) {
                bgMessage.setPosition(pos.x - 30, pos.y - 30);
            } else {
                bgMessage.setPosition(pos.x, pos.y - 30);
            }

            txtMessage.setPosition(bgMessage.getX() + 12, bgMessage.getY() + 5);

            txtChange.add(txtMessage);
            txtChange.add(bgMessage);

            new CountDownTimer(2000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    txtMessage.setVisible(false);
                    bgMessage.setVisible(false);
                }
            }.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets first chance at the result. Only results it does not handle
        // reach super.
        if (!NapChipMainView.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Placement depends on the screen side and on getUtype 2, 3 or 4. Any other utype leaves the
     * bubble at (0,0).
     */
    private void displayKq(int idPlayer, String msg, int uType) {
        Player player = findPlayerById(idPlayer);
        if (player != null) {
            final ButtonSprite bgMessage = new ButtonSprite(0, 0, ResMgr.getInstance().getTextureRegion(this, "xito_bg_item_room"), getVertexBufferObjectManager());
            bgMessage.setScale(1);
            final Text txtMessage = new Text(0, 5, mFont, "", 100, getVertexBufferObjectManager());

            bgMessage.centerMessage(msg, txtMessage);
            PointF f = DisplayTrangThai(player.getLocation());//gọi vị trí của player để lấy X,Y để show trạng thái
            if (player.getLocation() == Location.player_left || player.getLocation() == Location.player_up_left) {
                if (player.getUtype() == 2) {
                    bgMessage.setPosition(f.x + 30, f.y + 70);
                }
                if (player.getUtype() == 3) {
                    bgMessage.setPosition(f.x + 15, f.y + 70);
                }
                if (player.getUtype() == 4) {
                    bgMessage.setPosition(f.x, f.y + 70);
                }
            } else if (player.getLocation() == Location.player_right || player.getLocation() == Location.player_up_right) {
                if (player.getUtype() == 2) {
                    bgMessage.setPosition(f.x - 36, f.y + 70);
                }
                if (player.getUtype() == 3) {
                    bgMessage.setPosition(f.x - 25, f.y + 70);
                }
                if (player.getUtype() == 4) {
                    bgMessage.setPosition(f.x - 12, f.y + 70);
                }
            }else{
                if (player.getUtype() == 2) {
                    bgMessage.setPosition(f.x + 25, f.y + 60);
                }
                if (player.getUtype() == 3) {
                    bgMessage.setPosition(f.x + 10, f.y + 60);
                }
                if (player.getUtype() == 4) {
                    bgMessage.setPosition(f.x - 10, f.y + 60);
                }
            }

            txtMessage.setPosition(bgMessage.getX() + 12, bgMessage.getY() + 5);

            mScene.attachChild(bgMessage);
            mScene.attachChild(txtMessage);
            // Text at z 130 sits above its background at 120. sortChildren is needed for the new
            // z-indexes to take effect.
            txtMessage.setZIndex(130);
            bgMessage.setZIndex(120);
            mScene.sortChildren();
            // Result bubbles stay for 9 s, longer than chat (3 s) or bet (2 s) bubbles, and are
            // then detached.
            new CountDownTimer(9000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    removeSprite(txtMessage);
                    removeSprite(bgMessage);
                }
            }.start();
        }
    }

    /**
     * Returns "" when no username has been stored.
     */
    private String getname() {
        String username = getSharedPreferences("user_info_thapthanh_game", MODE_PRIVATE).getString("username", "");
        return username;
    }

    /**
     * Returns the first player whose SFS id matches, or null if there is none or mPlayers is not
     * set yet.
     */
    private Player findPlayerById(int idPlayer) {
        if (mPlayers != null) {
            for (Player p : mPlayers) {
                if (p.getSfsId() == idPlayer)
                    return p;
            }
        }
        return null;
    }
    //end chat

    //mời chơi
    private void inviteHandler(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {

                if (mLayoutSetting.getVisibility() == View.VISIBLE) {
                    mLayoutSetting.setVisibility(View.GONE);
                } else {
                    mLayoutSetting.setVisibility(View.VISIBLE);
                }

                sendInvite();
                break;
            }

        }

    }

    /**
     * Id of the table owner, compared with myId to gate the config.
     */
    int sfsid_chuban;
    /**
     * With isChuyenTien set, the amount is a money request. Otherwise it goes with leaving seat
     * vitringoi. The view is closed in both cases, and nothing happens if it was never created.
     */
    private void chuyenTienHandler(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (chuyenGoldView != null) {
                    int money = chuyenGoldView.getMoney();
                    if (isChuyenTien) {
                        sendGetMoney(money);
                    } else {
                        sendOutPosition(vitringoi, money);
                    }
                    chuyenGoldView.closeView();
                }
                break;
            }

        }

    }

    @Override
    public void onClick(View v) {

        if (v != null) {
            switch (v.getId()) {
                // Both action buttons are disabled so a follow can't be sent twice. Every branch
                // stops the watcher so the turn countdown ends.
                case R.id.tv_tt_theo: {
                    toView.getTextViewTo().setEnabled(false);
                    senTheoBai();
                    toView.getTextViewTheo().setEnabled(false);
                    toView.setVisibility(View.GONE);
                    toView.resetValue();
                    toView.Refresh();
                    SoundManager.playSound(50);
                    if (watcher != null) {
                        watcher.stop();
                    }
                    break;
                }
                case R.id.tv_tt_to: {

                    senToBai(toView.getMoney());

                    toView.setVisibility(View.GONE);
                    toView.resetValue();
                    toView.Refresh();
                    SoundManager.playSound(50);
                    if (watcher != null) {
                        watcher.stop();
                    }
                    break;
                }
                case R.id.iv_tt_upbo: {

                    sendUpBai();
                    toView.resetValue();
                    toView.Refresh();
                    SoundManager.playSound(102);
                    toView.setVisibility(View.GONE);
                    if (watcher != null) {
                        watcher.stop();
                    }
                    break;
                }
            }

        }
    }

    private Handler mHandler = new Handler();

    List<Sprite> ss;
    /**
     * The first call creates three chip sprites at x = CAMERA_WIDTH/2 + 30 and y = 16, 12, 8, each
     * growing from 0.3 to 0.5 scale over 0.3 s. Later calls reuse them.
     */
    public void initTien() {
        int y = 20;
        if (ss == null) {
            ss = new ArrayList<Sprite>();
            for (int i = 0; i < 3; i++) {
                y -= 4;
                Sprite sLaCay = ResMgr.getInstance().createSprite(null, this, "xito_la_cay", CAMERA_WIDTH / 2 + 30, y, 0.5f);
                ScaleModifier scaleModifier = new ScaleModifier(0.3f, 0.3f, 0.5f);
                sLaCay.setScale(0.5f);
                sLaCay.registerEntityModifier(scaleModifier);
                sLaCay.setVisible(true);
                mScene.attachChild(sLaCay);
                sLaCay.setZIndex(100);
                ss.add(sLaCay);
                mScene.sortChildren();
            }
        } else {

            for (int i = 0; i < 3; i++) {
                y -= 4;
                // Reused sprites slide right by 20 px and down 3 px, e.g. y 13→16, 9→12, 5→8.
                MoveModifier moveAnimation = new MoveModifier(0.5f, CAMERA_WIDTH / 2 + 30, CAMERA_WIDTH / 2 + 50, y - 3, y);
                ss.get(i).registerEntityModifier(moveAnimation);
                ss.get(i).setVisible(true);
            }
        }
    }

    /**
     * Each chip flies for 2 s from (CAMERA_WIDTH/2 + 35, z) to (x, y), with z = 25, 30, 35.
     * Nothing moves before initTien has run.
     */
    public void moveTien(float x,float y) {
        if(ss!=null){
            int z = 20;
            for (int i = 0; i < ss.size(); i++) {
                z+=5;
                MoveModifier moveAnimation = new MoveModifier(2f, CAMERA_WIDTH / 2 + 35, x, z, y);
                ss.get(i).registerEntityModifier(moveAnimation);
                delay(ss.get(i));
            }
        }

    }
    /**
     * The 2 s delay matches the move duration, so each chip hides just as it arrives.
     */
    public void delay(final Sprite s) {
        DelayModifier dMod = new DelayModifier(2);
        dMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {

            public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {

            }

            public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
                 s.setVisible(false);
            }
        });
        s.registerEntityModifier(dMod);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so the system menu does not open during play.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
