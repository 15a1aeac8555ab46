package com.dortarex.gameboard;
import android.util.Log;
import com.dortarex.gamebai.entity.Watching;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.tala.customsprite.AvatarSprite;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

/**
 * Game activity that is also the SmartFox event listener and the scene touch and click listener.
 */
public class TalaMB extends SimpleBaseGameActivity implements
        IEventListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

    private static List<Player> players;
    private List<AvatarSprite> listAva;
    public static int CAMERA_WIDTH;
    private static int CAMERA_HEIGHT;
    public static List<Integer> IdsCardOnHand;
    private Font FontText;
    /**
     * The sfs id of the avatar that a dragged avatar is over, or 0 when there is none.
     */
    private int userIdChange;
    private int myId;
    private List<IEntity> allCards;
    private List<Integer> MyPhom1;
    private List<Integer> MyPhom2;
    /**
     * Snapshots that rollBack restores when the phom dialog is closed without submitting.
     */
    List<Integer> MyPhom1Temp;
    List<Integer> MyPhom2Temp;
    private List<CardSprite> listCardsPhom1;
    private List<CardSprite> listCardsPhom2;
    List<Integer> idCardOnHandTemp;
    private ITextureRegion mBgAvatarRegion;
    private ITextureRegion mBgBoxPhomRegion;
    private ITextureRegion mBgCloseDialogRegion;
    private Sprite boxPhom;
    /**
     * When true, the phom dialog can only be left by submitting.
     */
    private boolean checkHa = false;
    private ITextureRegion mBgXoayPhomRegion;
    private Sprite btnU;
    private Sprite btnGui;
    private Scene mScene;
    private SmartFox sfsClient;
    private Watching watch;
    private boolean isPlaying = false;
    private boolean isCardMove = false;
    private boolean isChoiceCardPhom = false;
    private boolean isChoiceCard = false;
    private int indexPhom;
    private int demLuotAn;
    private int i;

    /**
     * Restores the hand from idCardOnHandTemp and one phom from its temp list. Index 1 restores
     * MyPhom1 and any other value restores MyPhom2, so one call rolls back only one phom. Each
     * target is cleared before copying, so a temp list must be a separate list from its target.
     * The hand is re-laid with demLuotAn after the lists are restored.
     */
    private void rollBack(int index) {
        IdsCardOnHand.clear();
        for (int i = 0; i < idCardOnHandTemp.size(); i++) {
            IdsCardOnHand.add(idCardOnHandTemp.get(i));
        }
        if (index == 1) {
            MyPhom1.clear();
            for (int i = 0; i < MyPhom1Temp.size(); i++) {
                MyPhom1.add(MyPhom1Temp.get(i));
            }
            danBaiChuyenPhom(listCardsPhom1, MyPhom1Temp, 1, false);
        } else {
            MyPhom2.clear();
            for (int i = 0; i < MyPhom2Temp.size(); i++) {
                MyPhom2.add(MyPhom2Temp.get(i));
            }
            danBaiChuyenPhom(listCardsPhom2, MyPhom2Temp, 2, false);
        }
        sapXepCardOnHand(demLuotAn, IdsCardOnHand);
    }

    /**
     * Closes without submitting. It clears the selection flags and restores the hand and the phom
     * that indexPhom points to, then hides the phom sprites.
     */
    private void dongBoxPhom() {
        this.boxPhom.setVisible(false);
        isCardMove = false;
        isChoiceCard = false;
        isChoiceCardPhom = false;
        /**
         * roll back card
         */
        rollBack(indexPhom);

        // Unregistering keeps the hidden phom cards from still catching touches.
        for (int i = 0; i < listCardsPhom1.size(); i++) {
            listCardsPhom1.get(i).setVisible(false);
            mScene.unregisterTouchArea(listCardsPhom1.get(i));
        }
        for (int i = 0; i < listCardsPhom2.size(); i++) {
            listCardsPhom2.get(i).setVisible(false);
            mScene.unregisterTouchArea(listCardsPhom2.get(i));
        }

    }

    private void initDialogPhom() throws SFSException {
        // Centered horizontally. Vertically it sits 50 px above center.
        boxPhom = new Sprite(
                (CAMERA_WIDTH - mBgBoxPhomRegion.getWidth()) / 2,
                ((CAMERA_HEIGHT - mBgBoxPhomRegion.getHeight()) / 2) - 50f,
                this.mBgBoxPhomRegion.deepCopy(), this.getVertexBufferObjectManager());

        // Child coordinates are relative to boxPhom, so this centers the close button on the box's
        // top-right corner, half outside it.
        Sprite btnCloseDialog = new Sprite(
                this.mBgBoxPhomRegion.getWidth() - (this.mBgCloseDialogRegion.getWidth() / 2f),
                -this.mBgCloseDialogRegion.getHeight() / 2f,
                this.mBgCloseDialogRegion.deepCopy(), this.getVertexBufferObjectManager()) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

                    // While checkHa is set the dialog cannot be dismissed, and the player has to
                    // submit through btnXoayPhom.
                    if (!checkHa) {

                        dongBoxPhom();
                    } else {
                        displayToast("Bạn phải hạ phỏm trước");
                    }
                }

                return true;
            }
        };

        // Centered horizontally in the box, with its bottom edge 20 px above the box bottom.
        Sprite btnXoayPhom = new Sprite(
                (this.mBgBoxPhomRegion.getWidth() - this.mBgXoayPhomRegion
                        .getWidth()) / 2f,
                (this.mBgBoxPhomRegion.getHeight() - this.mBgXoayPhomRegion
                        .getHeight()) - 20, this.mBgXoayPhomRegion.deepCopy(),
                this.getVertexBufferObjectManager()) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && checkHa) {
                    // Builds the "130" payload from 2-byte card ids. With both phoms it is phom1,
                    // then -1, then phom2; for example [3,4,5] and [10,11,12] give 7 shorts, 14
                    // bytes. With only one non-empty phom no separator is written, and with both
                    // empty an empty array is still sent.
                    ByteArray wrapped = new ByteArray();
                    ISFSObject sfso = new SFSObject();
                    if (MyPhom1 != null && MyPhom1.size() != 0) {
                        if (MyPhom2 != null && MyPhom2.size() != 0) {
                            for (int i = 0; i < MyPhom1.size(); i++) {
                                // A failed write is only logged, so the request still goes out
                                // without that card.
                                try {
                                    wrapped.writeShort(MyPhom1.get(i).shortValue());
                                } catch (SFSException e) {
                                    e.printStackTrace();
                                }
                            }
                            // -1 separates the first phom from the second
                            try {
                                wrapped.writeShort((short) -1);
                            } catch (SFSException e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < MyPhom2.size(); i++) {
                                try {
                                    wrapped.writeShort(MyPhom2.get(i).shortValue());
                                } catch (SFSException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            for (int i = 0; i < MyPhom1.size(); i++) {
                                try {
                                    wrapped.writeShort(MyPhom1.get(i).shortValue());
                                } catch (SFSException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (MyPhom2 != null && MyPhom2.size() != 0) {
                            for (int i = 0; i < MyPhom2.size(); i++) {
                                try {
                                    wrapped.writeShort(MyPhom2.get(i).shortValue());
                                } catch (SFSException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    sfso.putByteArray("d", wrapped.getBytes());
                    sfsClient.send(new ExtensionRequest("130", sfso));
                    // Only the phom card sprites are hidden here. boxPhom stays visible and no
                    // rollBack runs, so MyPhom1 and MyPhom2 keep the submitted cards.
                    isCardMove = false;
                    isChoiceCard = false;
                    isChoiceCardPhom = false;
                    for (int i = 0; i < listCardsPhom1.size(); i++) {
                        listCardsPhom1.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom1.get(i));
                    }
                    for (int i = 0; i < listCardsPhom2.size(); i++) {
                        listCardsPhom2.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom2.get(i));
                    }
                    return true;
                }
                // Every touch on this button is consumed, even when it does nothing because
                // checkHa is false or the action is not ACTION_DOWN.
                return true;
            }
        };
        boxPhom.setVisible(false);
        boxPhom.attachChild(btnCloseDialog);
        boxPhom.attachChild(btnXoayPhom);
        mScene.attachChild(boxPhom);
        // Unregistering first keeps a second call from adding the same touch area twice.
        mScene.unregisterTouchArea(btnCloseDialog);
        mScene.registerTouchArea(btnCloseDialog);
        btnCloseDialog.setVisible(false);
        mScene.unregisterTouchArea(btnXoayPhom);
        mScene.registerTouchArea(btnXoayPhom);
    }

    /**
     * Any exception, including one from a null listAva, is swallowed and the loop simply stops.
     */
    private void removeListenAva() {
        try {
            for (AvatarSprite c : listAva) {
                mScene.unregisterTouchArea(c);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Highlights the avatar that the dragged one overlaps. All avatars are first reset to full
     * color and userIdChange to 0, so 0 means no target. A hit needs the position offsets within
     * half an avatar width horizontally and within a full height vertically. With an 80x100 region
     * that is |xDiff| < 40 and |yDiff| < 100. Offsets are truncated to int before comparing, and
     * only the first hit is taken.
     */
    private void checkAvatarMoveOver(AvatarSprite avatar) {

        float x1 = avatar.getX();
        float y1 = avatar.getY();
        for (AvatarSprite c : listAva) {

            c.setColor(1.0f, 1.0f, 1.0f);
            userIdChange = 0;
        }
        for (AvatarSprite c : listAva) {
            if (c.equals(avatar)) {
                continue;
            } else {

                float x = c.getX();
                float y = c.getY();
                int xDiff = (int) (x1 - x);
                int yDiff = (int) (y1 - y);
                if (xDiff > -mBgAvatarRegion.getWidth() / 2 && xDiff < mBgAvatarRegion.getWidth() / 2
                        && yDiff > -mBgAvatarRegion.getHeight()
                        && yDiff < mBgAvatarRegion.getHeight()) {
                    c.setColor(0.7f, 0.7f, 0.7f);
                    userIdChange = c.getSfsId();
                    break;
                }
            }
        }
    }

    /**
     * Z-index changes and re-sorting go through runOnUpdateThread so the scene's child list is not
     * reordered while the engine is drawing. A value of 110 only puts the sprite on top if no
     * other child has a higher index.
     */
    public void bringToTop(final Sprite sprite) {
        runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
                sprite.setZIndex(110);
                mScene.sortChildren();

            }
        });
    }

    @Override
    public void dispatch(final BaseEvent event) throws SFSException {
        // SmartFox delivers events off the UI thread, so each one is handled on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (event.getType().equalsIgnoreCase("connectionLost")) {
                    Log.e("aaa", "cl");
                    String l_s_reason = (String) event.getArguments().get("reason");
                    String check_lost = "Mất kết nối tới server";
                    // Only "manual", "idle" and "kick" open a dialog, and any other reason is
                    // ignored. Only "manual" passes false.
                    if (l_s_reason.equals("manual")) {
                        dialogLostConnection(check_lost, false);
                    } else if (l_s_reason.equals("idle")) {
                        check_lost = "Mất kết nối do không thao tác trong 7 phút!";
                        dialogLostConnection(check_lost, true);
                    } else if (l_s_reason.equals("kick")) {
                        check_lost = "Mất kết nối! Có người đăng nhập tài khoản của bạn!";
                        dialogLostConnection(check_lost, true);
                    }
                } else if (event.getType().equals("connectionAttemptHttp")) {
                    dialogLostConnection("Mất kết nối tới server", true);

                } else if (event.getType().equals("publicMessage")) {

                    publicMessage(event);
                } else if (event.getType().equals("adminMessage")) {
                    onAdminMessage(event);
                } else if (event.getType().equalsIgnoreCase("extensionResponse")) {
                    try {
                        // Exceptions from a handler are printed and dropped so that one bad
                        // response does not stop later events.
                        extensionResponse(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event.getType().equalsIgnoreCase("pingPong")) {
                    onPingPong(event);
                } else if (event.getType().equalsIgnoreCase("socketError")) {
                    String check_lost = "Mất kết nối server!";
                    dialogLostConnection(check_lost, true);
                }

            }
        });
    }

    private void onPingPong(BaseEvent event) {
        int lagValue = (Integer) event.getArguments().get("lagValue");

        onPingPong(lagValue);
    }

    /**
     * Maps lag to a 0–5 strength for each 100 of lag. 0–99 gives 5, 250 gives s=2 and strength 3,
     * and 500 or more gives 0. Integer division truncates toward zero, so -50 still gives 5 while
     * -150 falls to 0.
     */
    private void onPingPong(int lag) {
        int strength = 0;
        int s = lag / 100;
        switch (s) {
            case 0:
                strength = 5;
                break;
            case 1:
                strength = 4;
                break;
            case 2:
                strength = 3;
                break;
            case 3:
                strength = 2;
                break;
            case 4:
                strength = 1;
                break;
            default:
                strength = 0;
                break;
        }
        // onPing only logs strength. The only visible effect is the toast when lag is above 650.
        onPing(strength, lag);
    }

    private void onPing(int strength, int lag) {
        Log.e("strength ==", "" + strength);
        Log.e("lagVaule ==", "" + lag);

        if (lag > 650) {
            displayToast("Kêt nối Internet hiện không ổn định!!!");
        }

    }

    private void extensionResponse(BaseEvent event) throws SFSException {
        if (event != null) {
            String l_str_cmd = event.getArguments().get("cmd").toString();
            Log.e("CMD", l_str_cmd);
            ISFSObject resObj = (ISFSObject) event.getArguments().get("params");
            // The "d" byte array is read and wrapped before the command is matched, so each
            // handler gets the payload from its start. Commands are matched case-insensitively,
            // and unknown ones are ignored.
            byte[] params = resObj.getByteArray("d");
            ByteArray wrapped = new ByteArray(params);
            if (l_str_cmd.equalsIgnoreCase("100")) {

                onData(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase(com.dortarex.tala.util.Constant.ERROR_RS)) {
                checkError(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("108")) {
                sendPing(resObj);
            } else if (l_str_cmd.equalsIgnoreCase("122")) {
                dealCards(wrapped);

            } else if (l_str_cmd.equalsIgnoreCase("127")) {

                onAn(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("128")) {

                onBoc(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("126")) {

                onDanh(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("129")) {

                onGui(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("134")) {
                anLaoRs(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("124")) {
                vaoGa(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("125")) {
                anGa(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("137")) {
                onHa(wrapped);

            } else if (l_str_cmd.equalsIgnoreCase("130")) {

                haPhomRS(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("138")) {
                onTai(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("133")) {
                // End of round. Play stops and the watch is hidden before userDataEnd reads the
                // payload.
                isPlaying = false;
                displayTime(myId, 10);
                watch.setVisible(false);
                countDownTimeTongket(15);
                userDataEnd(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("140")) {
                uRs(wrapped);

                SoundManager.playSound(7);
                btnU.setVisible(false);
                mScene.unregisterTouchArea(btnU);
            } else if (l_str_cmd.equalsIgnoreCase("136")) {
                thongBaoU();
            } else if (l_str_cmd.equalsIgnoreCase("110")) {
                displayToast("Bàn chơi có cài đặt mới !");
                setNewConfig(wrapped, true);
            } else if (l_str_cmd.equalsIgnoreCase("client_listWaitingHandlerRs")) {
                showInviteView(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("info_player_rs")) {
                onGetInfor(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("check_reconnect")) {
                checkReconnect(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("103")) {
                userResume(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("client_getTcoin_rs")) {
                onNewTcoin(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("104")) {
                onChangePosition(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("101")) {
                onRenewSFSId(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("115")) {
                onMaxMin(wrapped);
            } else if (l_str_cmd.equalsIgnoreCase("timetour_rs")) {
                timeTourRs(wrapped);
            }
        }
    }

    private void anGa(ByteArray wrapped) throws SFSException {

        // The payload fixes the read order: the amount first, then the sfs id of the player who
        // takes it.
        int tienGa = wrapped.readInt();
        int idAnGa = wrapped.readInt();
        createSpriteGa(0, 0);
        tienGaBayVaoAn(tienGa, idAnGa);
    }

    /**
     * Swaps Gui for U. Gui stops taking touches, and U is unregistered before it is registered so
     * it is never listed twice.
     */
    private void thongBaoU() {
        btnGui.setVisible(false);
        mScene.unregisterTouchArea(btnGui);
        btnU.setVisible(true);
        mScene.unregisterTouchArea(btnU);
        mScene.registerTouchArea(btnU);

    }

    /**
     * Each player's amount flies from that player's pX_tamCard/pY_tamCard to (55,125).
     */
    private void tienAllBayVaoGa(final int tienCuoc) {

        Log.e("tienAllBayVaoGa", "tienAllBayVaoGa");
        for (final Player player : players) {
            Log.e("id player", "" + player.getSfsId());
            ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
                    CAMERA_HEIGHT, CAMERA_WIDTH);
            // The text holds at most 6 characters, so the amount must fit, for example 999999.
            final Text txtTienBay = new Text(pConfig.pX_tamCard, pConfig.pY_tamCard, FontText,
                    "" + tienCuoc, 6, getVertexBufferObjectManager());
            mScene.attachChild(txtTienBay);

            // Runs once: a 1 s hold at scale and alpha 1, a 0.01 s pause, then a 1 s move, about
            // 2.01 s in total. The finished text is only hidden. It stays attached to the scene
            // and is tracked in allCards.
            LoopEntityModifier entityModifier = new LoopEntityModifier(
                    new SequenceEntityModifier(
                            new ParallelEntityModifier(
                                    new ScaleModifier(1f, 1f, 1f),
                                    new AlphaModifier(1f, 1, 1)),
                            new DelayModifier(0.01f),
                            new ParallelEntityModifier(
                                    new MoveModifier(1f, txtTienBay.getX(), 55,
                                            txtTienBay.getY(), 125),
                                    new AlphaModifier(1f, 1, 1)
                            )),
                    1,
                    new IEntityModifier.IEntityModifierListener() {

                        @Override
                        public void onModifierStarted(
                                IModifier<IEntity> pModifier, IEntity pItem) {

                        }

                        @Override
                        public void onModifierFinished(
                                IModifier<IEntity> pEntityModifier,
                                IEntity pEntity) {
                            txtTienBay.setVisible(false);
                        }
                    }
            );
            txtTienBay.registerEntityModifier(entityModifier);
            allCards.add(txtTienBay);
        }
    }

    /**
     * Flies one player's amount from their pX_tamCard/pY_tamCard to (105,85).
     */
    private void tienAnBayVaoGa(final int tienCuoc, final int sfsId) {

        Log.e("tienAllBayVaoGa", "tienAllBayVaoGa");

        // sfsId must belong to a player in players, because getLocation is called on the result
        // without a check.
        Player player = findPlayerById(sfsId);
        ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
                CAMERA_HEIGHT, CAMERA_WIDTH);
        final Text txtTienBay = new Text(pConfig.pX_tamCard, pConfig.pY_tamCard, FontText,
                "" + tienCuoc, 6, getVertexBufferObjectManager());
        mScene.attachChild(txtTienBay);

        LoopEntityModifier entityModifier = new LoopEntityModifier(
                new SequenceEntityModifier(
                        new ParallelEntityModifier(
                                new ScaleModifier(1f, 1f, 1f),
                                new AlphaModifier(1f, 1, 1)),
                        new DelayModifier(0.01f),
                        new ParallelEntityModifier(
                                new MoveModifier(1f, txtTienBay.getX(), 105,
                                        txtTienBay.getY(), 85),
                                new AlphaModifier(1f, 1, 1)
                        )),
                1,
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                            IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                        txtTienBay.setVisible(false);
                    }
                }
        );
        txtTienBay.registerEntityModifier(entityModifier);
        allCards.add(txtTienBay);
    }

    /**
     * The reverse of tienAnBayVaoGa: the amount starts at (105,85) and flies to the taker's
     * pX_tamCard/pY_tamCard.
     */
    private void tienGaBayVaoAn(final int tienCuoc, final int sfsId) {

        Log.e("tienAllBayVaoGa", "tienAllBayVaoGa");

        Player player = findPlayerById(sfsId);
        ConfigLocation pConfig = ConfigLocation.init(player.getLocation(),
                CAMERA_HEIGHT, CAMERA_WIDTH);
        final Text txtTienBay = new Text(105, 85, FontText,
                "" + tienCuoc, 6, getVertexBufferObjectManager());
        mScene.attachChild(txtTienBay);

        LoopEntityModifier entityModifier = new LoopEntityModifier(
                new SequenceEntityModifier(
                        new ParallelEntityModifier(
                                new ScaleModifier(1f, 1f, 1f),
                                new AlphaModifier(1f, 1, 1)),
                        new DelayModifier(0.01f),
                        new ParallelEntityModifier(
                                new MoveModifier(1f, txtTienBay.getX(), pConfig.pX_tamCard,
                                        txtTienBay.getY(), pConfig.pY_tamCard),
                                new AlphaModifier(1f, 1, 1)
                        )),
                1,
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                            IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                        txtTienBay.setVisible(false);
                    }
                }
        );
        txtTienBay.registerEntityModifier(entityModifier);
        allCards.add(txtTienBay);
    }
}
