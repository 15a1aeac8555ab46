package com.dortarex.gameboard;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.ColorFilterGenerator;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.MyApplication;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.TabletHelper;
import com.dortarex.gamebai.view.ChatView;
import com.dortarex.gamebai.view.InfoPlayerView;
import com.dortarex.gamebai.view.ListInviteView;
import com.dortarex.gamebai.view.NapChipMainView;
import com.dortarex.gamebai.view.NapChipView;
import com.dortarex.gamebai.view.NoticeView;
import com.dortarex.gamebai.view.SummaryView;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.view.SetCuocView;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.io.IOException;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

public class TalaMB extends SimpleBaseGameActivity implements IEventListener,
        IOnSceneTouchListener, ClickDetector.IClickDetectorListener {
    private Handler V_Handle;
    public static List<Integer> IdsCardOnHand;
    private static List<Player> players;
    private int i;
    private NoticeView noticeView;
    private SetCuocView setCuocView;
    private NapChipView napchipView;
    private NapChipMainView napchipMainView;
    private ChatView chatView;
    private InfoPlayerView infoPlayerView;
    private SummaryView tongKetView;
    private View viewConfig;
    private RelativeLayout relativeLayout;
    private SmartFox sfsClient;
    private ListInviteView stInviteView;
    private TextView txtConfig;
    private List<CardSprite> listCards;
    private Scene mScene;
    private Text txtTienGa;
    int tuoiGaPub;
    boolean checkCuoc;

    private boolean checkOutGame;
    private LinearLayout llOutGame, llChupAnh, llTongKet, llCaidat, llTimeTour;
    private RelativeLayout rlSettting;
    private ImageView btnSetting;
    private TextView tvWatch;

    private boolean isPlaying = false;
    private int cuoc;
    private int myId;

    /**
     * Reads four ints in a fixed order (tong, tuoiGa, vaoGa, money). The order must match the
     * order the server wrote them, or every later value shifts.
     */
    private void vaoGa(ByteArray b) throws SFSException {
        int tong = b.readInt();
        int tuoiGa = b.readInt();
        int vaoGa = b.readInt();
        int money = b.readInt();
        tuoiGaPub = tuoiGa;

        // The pot amount shown is the stake times tong. For example, cuoc 1000 with tong 3
        // displays "3000".
        createSpriteGa(tuoiGa, (int) (cuoc * tong));
        // A vaoGa of -1 sends the stake cuoc to tienAllBayVaoGa. Any other value passes money and
        // vaoGa to tienAnBayVaoGa instead.
        if (vaoGa==-1)
            tienAllBayVaoGa(cuoc);
        else
            tienAnBayVaoGa(money, vaoGa);
    }
    /**
     * Resets tuoiGaPub to 0 and clears the pot text even when no sprite exists. The touch area is
     * unregistered before the sprite is hidden and removed.
     */
    private void removeGa() {
        tuoiGaPub = 0;
        if (gaSprite != null) {
            mScene.unregisterTouchArea(gaSprite);
            gaSprite.setVisible(false);
            removeSprite(gaSprite);
        }
        txtTienGa.setText("");
    }
    private void removeIconPass() {
        if (iconPassSprite != null) {
            mScene.unregisterTouchArea(iconPassSprite);
            iconPassSprite.setVisible(false);
            removeSprite(iconPassSprite);
        }
    }

    Sprite iconPassSprite;
    private ITextureRegion mBgPassIconRegion;
    Sprite gaSprite;
    private ITextureRegion mBgGaRegion;

    private void createSpriteGa(int tuoiGa, int tongTienGa) {
        // Drops the previous pot sprite so repeated calls don't stack sprites in the scene.
        if (gaSprite != null)
            removeSprite(gaSprite);
        // The asset base path must be set before CreateTextureRegion, because the file name is
        // resolved relative to it.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");

        mBgGaRegion = this.CreateTextureRegion("pot_android.png", 110, 66);
        gaSprite = new Sprite(40, 55, mBgGaRegion.deepCopy(),
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                } else if (pSceneTouchEvent.isActionUp()) {
                }
                // Returning true marks the touch as handled, so it is not passed on to the scene's
                // own touch listener.
                return true;
            }
        };
        mScene.attachChild(gaSprite);
        // Unregistering first keeps the sprite listed only once among the scene's touch areas.
        mScene.unregisterTouchArea(gaSprite);
        mScene.registerTouchArea(gaSprite);

        // Draws the 110x66 region at 80%, which is about 88x53.
        gaSprite.setScale(.8f);
        txtTienGa.setText(tongTienGa + "");

    }

    private void createSpritePass() {
        // Same rule as the pot sprite: remove any earlier lock icon before creating a new one.
        if (iconPassSprite != null)
            removeSprite(iconPassSprite);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");

        mBgPassIconRegion = this.CreateTextureRegion("lock.png", 30, 34);
        iconPassSprite = new Sprite(20, 55, mBgPassIconRegion.deepCopy(),
                this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                } else if (pSceneTouchEvent.isActionUp()) {
                }
                return true;
            }
        };
        mScene.attachChild(iconPassSprite);

        mScene.unregisterTouchArea(iconPassSprite);
        mScene.registerTouchArea(iconPassSprite);
    }

    /**
     * The leading bool is read only to move past it, then the code and the message. This read
     * order must follow the server payload as well.
     */
    private void checkError(ByteArray b) throws SFSException {
        b.readBool();
        String msgCode = b.readUTF();
        String msg = b.readUTF();
        Log.e("msgCode err ", msgCode + "");
        Log.e("msg err ", msg);
        if (msgCode.equalsIgnoreCase("client_addchip")) {
            dialogThongBaoNapTien(msg, false);
        } else if (msgCode.equalsIgnoreCase("client_cashin")) {
            dialogThongBao(msg, false);
        } else if (msg.contains("chủ bàn hủy gà")){
            removeGa();
        } else if (msgCode.equalsIgnoreCase("106")) {
            dialogLostConnection(msg, false);
        } else if (msgCode.equalsIgnoreCase("client_requestKickUser")) {
            dialogLostConnection(msg, false);
        } else if (msgCode.equalsIgnoreCase("fail")) {
            dialogLostConnection(msg, false);
        } else if (msgCode.equalsIgnoreCase("admin_kick")) {
            dialogThongBao(msg, false);
        } else if (msgCode.equalsIgnoreCase("client_joinroom")) {
            dialogWrongTable(msg, false);
        } else if (msgCode.equalsIgnoreCase("11")) {
            dialogLostConnection(msg, false);
        }
    }

    private void sendChatMessage() {
        if (chatView != null) {
            final String message = chatView.getMessageText().getText()
                    .toString();
            // An empty message sends nothing, but the chat panel is still closed below.
            if (message.length() > 0) {
                ISFSObject obj = new SFSObject();
                obj.putUtfString("mess", message);
                sfsClient.send(new ExtensionRequest("client_publicmessage", obj));

                chatView.getMessageText().setText("");
            }
            closeFrameChat();
        }
    }

    private void closeFrameChat() {
        InputMethodManager localInputMethodManager = (InputMethodManager) TalaMB.this
                .getApplication().getSystemService("input_method");
        if (chatView != null) {
            localInputMethodManager.hideSoftInputFromWindow(chatView
                    .getMessageText().getWindowToken(), 0);
            // The keyboard is hidden at once, while closeChatView runs on mHandler 500 ms later.
            mHandler.postDelayed(closeChatView, 500);
        }
    }

    Runnable closeChatView;

    /**
     * The host is the player at index 0. Returns false when the local player id is not among the
     * players.
     */
    private boolean checkBoss() {
        Player p = findPlayerById(myId);
        if (p != null) {
            int mIndex = p.getIndex();
            return (mIndex == 0);
        }
        return false;
    }

    private List<IEntity> groupPlayer;

    private void createChatView() {
        chatView = new ChatView(this);
        chatView.bringToFront();
        chatView.setVisibility(View.GONE);
        TabletHelper.reMargin(this, chatView, false);
        chatView.getSendChatButton().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendChatMessage();
                    }
                });

        chatView.getCancelChatButton().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeFrameChat();
                    }
                });

        relativeLayout.addView(chatView,
                this.createAdViewLayoutParams());
    }

    private void createViewSetting() {
        setCuocView = new SetCuocView(this);
        setCuocView.bringToFront();
        setCuocView.setVisibility(View.GONE);
        TabletHelper.reMargin(this, setCuocView, false);
        setCuocView.getBtnOk().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent presse) {
                        switch (presse.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                setCuocView.getButtonCancel().setColorFilter(
                                        ColorFilterGenerator
                                                .applyLightness(-30));
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                setCuocView.getButtonCancel().setColorFilter(null);
                                // The panel closes only if checkCuoc is true after newConfig runs.
                                // Otherwise it stays open.
                                newConfig();
                                if (checkCuoc){
                                    setCuocView.setVisibility(View.GONE);
                                    closeAllSetting();
                                }
                                break;
                        }

                        // Returning true on ACTION_DOWN is what makes Android deliver the matching
                        // ACTION_UP to this listener.
                        return true;
                    }
                });

        setCuocView.getButtonCancel().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent presse) {
                        switch (presse.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                setCuocView.getButtonCancel().setColorFilter(
                                        ColorFilterGenerator
                                                .applyLightness(-30));
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                setCuocView.getButtonCancel().setColorFilter(null);
                                setCuocView.setVisibility(View.GONE);
                                closeAllSetting();
                                break;
                        }

                        return true;
                    }
                });

        relativeLayout.addView(setCuocView, this.createAdViewLayoutParams());

    }

    private void createInviteView() {
        stInviteView = new ListInviteView(this);
        stInviteView.bringToFront();
        stInviteView.setVisibility(View.GONE);
        relativeLayout.addView(stInviteView, this.createAdViewLayoutParams());

        stInviteView.getBtnOk().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendInvite();
                        closeAllSetting();
                    }
                });

        stInviteView.getButtonCancel().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent presse) {
                        switch (presse.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                stInviteView.getButtonCancel().setColorFilter(
                                        ColorFilterGenerator
                                                .applyLightness(-30));
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                stInviteView.getButtonCancel().setColorFilter(
                                        null);
                                closeAllSetting();
                                stInviteView.setVisibility(View.GONE);
                                break;
                        }
                        return true;
                    }
                });
    }

    private long tcoin;

    /**
     * The double is truncated to a long, so 1234.9 becomes 1234. It is cached as text under
     * "tcoin". The money views are created on the first call only, then the main money view is
     * shown.
     */
    private void onNewTcoin(ByteArray b) throws SFSException {
        tcoin = (long) b.readDouble();
        CacheJson.saveitem(this, "tcoin", tcoin + "");
        if (napchipMainView == null)
            initMoneyView();
        napchipMainView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads two ids, swaps positions through doiViTri, then clears the game and rebuilds the
     * player group. Any exception is ignored, so a failure partway keeps whichever of these steps
     * had already run.
     */
    private void onChangePosition(ByteArray b) {
        try {
            int idleftAnvaotro1 = b.readInt();
            int idhandAnvaotro2 = b.readInt();
            players = doiViTri(players, chauria, idleftAnvaotro1,
                    idhandAnvaotro2);
            resetGame();
            removeGroup(groupPlayer);
            initPlaceForPlayer();

        } catch (Exception e) {
        }

    }

    private void sendGetTCoin() {
        ISFSObject sfso = new SFSObject();
        sfsClient.send(new ExtensionRequest("client_getTcoin", sfso));
    }

    private void Toastnotice(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initInforView() {
        infoPlayerView = new InfoPlayerView(this);
        infoPlayerView.bringToFront();
        infoPlayerView.setVisibility(View.GONE);
        relativeLayout.addView(infoPlayerView, this.createAdViewLayoutParams());
    }

    private void initMoneyView() {
        napchipView = new NapChipView(this, Constant.tamtayId);
        napchipView.bringToFront();
        napchipView.setVisibility(View.GONE);
        napchipMainView = new NapChipMainView(this, Constant.tamtayId,
                relativeLayout, napchipView);
        // napchipView is added after napchipMainView, so it sits later in child order and draws
        // above it.
        relativeLayout.addView(napchipMainView, this.createAdViewLayoutParams());
        relativeLayout.addView(napchipView, this.createAdViewLayoutParams());

    }

    boolean chauria = false;
    private Handler mHandler = new Handler();

    @Override
    protected void onSetContentView() {
        relativeLayout = new RelativeLayout(this);

        final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        // If the background image fails to load, the stack trace is printed and the surface keeps
        // no background.
        try {
            Drawable d = Drawable.createFromStream(this.getAssets()
                    .open("gfx/bg_game.jpg"), null);
            mRenderSurfaceView.setBackgroundDrawable(d);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
                SimpleBaseGameActivity.createSurfaceViewLayoutParams());

        String infService = "layout_inflater";
        LayoutInflater vi = null;
        vi = (LayoutInflater) this.getSystemService(infService);

        tongKetView = new SummaryView(getApplicationContext());

        tongKetView.bringToFront();
        tongKetView.setVisibility(View.GONE);

        viewConfig = vi.inflate(R.layout.view_setting, null);
        viewConfig.bringToFront();

        noticeView = new NoticeView(this);
        noticeView.bringToFront();
        noticeView.setVisibility(View.GONE);
        // The render surface is added first so the overlay views added after it draw on top.
        relativeLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
        relativeLayout.addView(viewConfig, this.createAdViewLayoutParams());
        relativeLayout.addView(tongKetView, this.createAdViewLayoutParams());
        relativeLayout.addView(noticeView, this.createAdViewLayoutParams());

        // findViewById calls below only find these ids once the layout holding viewConfig is the
        // content view.
        this.setContentView(relativeLayout, relativeLayoutLayoutParams);
        TabletHelper.reMargin(this, viewConfig, false);
        TabletHelper.reMargin(this, tongKetView, false);
        final ImageView btnBack = (ImageView) findViewById(R.id.iv_back);
        final ImageView btnChat = (ImageView) findViewById(R.id.iv_chat);
        btnSetting = (ImageView) findViewById(R.id.iv_setting);
        tvWatch = (TextView) findViewById(R.id.iv_watch);
        txtConfig = (TextView) findViewById(R.id.tv_config);
        rlSettting = (RelativeLayout) findViewById(R.id.rl_table_setting);
        llChupAnh = (LinearLayout) findViewById(R.id.ll_screen_shot);
        llTongKet = (LinearLayout) findViewById(R.id.ll_sum);
        llCaidat = (LinearLayout) findViewById(R.id.ll_caidat);
        llOutGame = (LinearLayout) findViewById(R.id.ll_out_room);
        llTimeTour = (LinearLayout) findViewById(R.id.ll_time_tour);
        final TextView tvOutRoom = (TextView) findViewById(R.id.tv_out_room);

        // Deals the cards on hand one at a time, then re-registers listeners on all cards
        V_Handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // At most one card, at index i, is shown per message with what == 1. i only
                    // grows here. Once it reaches the hand size, further messages just re-register
                    // listeners on every card in listCards.
                    if (i < IdsCardOnHand.size()) {
                        displayCards(i, IdsCardOnHand.get(i));
                        i++;
                    }
                    for (int j = 0; j < listCards.size(); j++) {
                        registerCardsListenner(listCards.get(j));
                    }
                }

            }
        };
        // Publishes this handler through the tala Constant class so code outside this activity can
        // post messages to it.
        com.dortarex.tala.util.Constant.mHandler_V = V_Handle;

        llOutGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playSound(102);
                // Quitting at the end of the hand can only be toggled while a game is running and
                // the player is not chauria.
                if (chauria || !isPlaying) {
                    displayToast("Bạn không thể xin thôi khi bàn chưa chơi, hoặc chầu rìa");
                } else {
                    if (!checkOutGame) {
                        // The label shows what the next tap will do, and checkOutGame holds the
                        // current choice.
                        tvOutRoom.setText("Tiếp tục chơi");
                        checkOutGame = true;
                    } else {
                        tvOutRoom.setText("Hết ván xin thôi");
                        checkOutGame = false;
                    }
                }
            }
        });

        llChupAnh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playSound(102);
                rlSettting.setVisibility(View.GONE);
                captureScreen();
            }
        });

        llTongKet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playSound(102);
                rlSettting.setVisibility(View.GONE);
                // Each tap toggles the summary view.
                if (tongKetView.getVisibility() == View.GONE) {
                    tongKetView.setVisibility(View.VISIBLE);
                } else {
                    tongKetView.setVisibility(View.GONE);
                }
            }
        });

        llCaidat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playSound(102);
                // Settings open only outside a tournament, only for the host, and only while no
                // game is running. The menu panel is hidden in every case.
                if (!Constant.checkOnTourTala) {
                    if (checkBoss()) {
                        if (!isPlaying)
                            showSettingView();
                        else
                            displayToast("Bạn không thể cài đặt khi bàn đang chơi");
                    } else {
                        displayToast("Bạn có thể cài đặt khi là chủ phòng");
                    }

                } else {
                    displayToast("Bạn không thể cài đặt trong giải đấu");
                }

                rlSettting.setVisibility(View.GONE);
            }
        });

        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent presse) {
                switch (presse.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnBack.setColorFilter(ColorFilterGenerator.applyLightness(-30));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        btnBack.setColorFilter(null);
                        SoundManager.playSound(102);
                        back();
                        break;
                }
                return true;
            }
        });

        btnSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent presse) {
                switch (presse.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnSetting.setColorFilter(ColorFilterGenerator
                                .applyLightness(-30));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        btnSetting.setColorFilter(null);
                        SoundManager.playSound(102);
                        // Each tap toggles the settings menu between shown and hidden.
                        if (rlSettting.getVisibility() == View.GONE)
                            rlSettting.setVisibility(View.VISIBLE);
                        else
                            rlSettting.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });

        btnChat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent presse) {
                switch (presse.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnChat.setColorFilter(ColorFilterGenerator
                                .applyLightness(-30));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        btnChat.setColorFilter(null);
                        SoundManager.playSound(102);
                        showChatView();
                        break;
                }

                return true;
            }
        });

        tongKetView.getBtnOk().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent presse) {
                switch (presse.getAction()) {
                    // Only ACTION_UP acts here. The other actions are still consumed by returning
                    // true.
                    case MotionEvent.ACTION_UP:
                        SoundManager.playSound(102);
                        closeAllSetting();
                        break;
                }

                return true;
            }
        });

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        setContentView(relativeLayout);
    }

}
