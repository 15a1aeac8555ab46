package com.dortarex.gameboard;
import android.graphics.PointF;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.Constant;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.gamebai.util.StringHelper;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.LoHaPhom;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.util.List;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

/**
 * Game activity for the table: it gets server events through IEventListener and scene touches
 * through AndEngine, and keeps the player's hand in the static IdsCardOnHand list.
 */
public class TalaMB extends SimpleBaseGameActivity implements IEventListener,
        IOnSceneTouchListener, ClickDetector.IClickDetectorListener {
    public static List<Integer> IdsCardOnHand;

    private SmartFox sfsClient;

    boolean denVongHa = false;
    public static int CAMERA_WIDTH;
    private static int CAMERA_HEIGHT;
    private Scene mScene;

    private ITextureRegion mBgCardBocRegion;
    private Sprite cardBoc;

    private SparseArray<ITextureRegion> mCardTotextureRegionMap;

    private List<CardSprite> listCards;

    private List<IEntity> allCards ;
    private Sprite btnDanh;

    private Sprite btnGui;
    private Sprite btnCarddesk;
    private Sprite btnCarddeskBoc;
    private int myId;
    List<Player> listTemp ;
    private Text txtCardRemain;
    private int cardRemain;
    private String tableName;
    private ImageView btnSetting;

    private int cuoc;
    private int time;
    private TextView txtConfig;
    private boolean anLao=false;
    private boolean checkMod=false;
    private LinearLayout llTimeTour;

    private boolean isGa = false;
    private boolean isPass = false;
    private View viewConfig;

    private short tGa;
    int tuoiGaPub;
    boolean chauria = false;
    private int lengCard = 28;
    int indexHaPhom = 0;
    private boolean checkTai = false;
    private Sprite animationTai;
    private Sprite animationGui;
    String tableNameRecon;
    private int i;

    private CardSprite pCard;
    CardSprite phomCard ;

    private void guiBai() {

        // This stays 100 only when no card is selected, and then nothing is sent because exactly
        // one card is required below.
        int cardId = 100;

        ISFSArray arrCard = new SFSArray();
        for (CardSprite card : listCards) {
            if (card.isClick) {
                cardId = card.getIdCard();
                ISFSObject objCard = new SFSObject();
                objCard.putInt("cardId", cardId);
                arrCard.addSFSObject(objCard);
            }
        }

        // A single selected card is offered to each of the three phom slots of every player up to indexHaPhom
        if(arrCard.size()==1)
        try {
            // The bound is inclusive, so indexHaPhom = 2 covers players 0, 1 and 2 and sends 3 × 3
            // = 9 requests.
            for(int i=0;i<=indexHaPhom;i++){
                Player player = findPlayerByIndex(i);
                int uId = player.getSfsIdHa();
                player.getListPhomHa();
                for (int j = 0; j < 3; j++) {
                    ISFSObject sfso = new SFSObject();
                    ByteArray wrapped  = new ByteArray();
                    try {
                        // The payload layout is int uId, short cardId, short slot number from 1 to
                        // 3, sent under "d" with command "129".
                        wrapped.writeInt(uId);
                        wrapped.writeShort((short) cardId);
                        wrapped.writeShort((short) (j + 1));
                    } catch (Exception e) {
                    }
                    sfso.putByteArray("d", wrapped.getBytes());
                    sfsClient.send(new ExtensionRequest("129", sfso));
                }
            }
        }catch (Exception exx){


        }
    }

    /**
     * Returns the first player whose hand-phom index matches, or null if none does.
     */
    private Player findPlayerByIndex(int index) {
        for(Player p:listTemp){
            if (p.getIndexHaPhom() == index) {
                return p;
            }
        }
        return null;
    }


    private void setNewConfig(ByteArray wrapped,boolean check) throws SFSException {

        // Read order: int, int, bool isGa, bool isPass. It differs from setNewConfigData, so each
        // handler must match its own message.
        cuoc = wrapped.readInt();
        time = wrapped.readInt();
        isGa = wrapped.readBool();

        if (isGa) {
            createSpriteGa(0,0);
        } else {
            removeGa();
        }
        isPass = wrapped.readBool();
        if (isPass) {
            createSpritePass();
        } else {
            removeIconPass();
        }
        int idRoom = StringHelper.parseNameToIDRoom(tableName);
        int idTable = StringHelper.parseNameToIDTable(tableName);
        String zoneName = CacheJson
                .getItem(getApplicationContext(), "zname");
        String checkMod = CacheJson.getItem(getApplicationContext(), "check_mod");
        // This only ever sets checkMod to true. A later "false" in the cache does not clear it
        // here.
        if(checkMod.equalsIgnoreCase("true")){
            this.checkMod = true;
        }
        String   jackpost = "";

        if (isGa) {
            jackpost = ", Jackpot";
        }
        String messageRec = "";
        // The static tournament flag is only set and never cleared here. It decides which message
        // format is used below.
        if(zoneName.contains("Giải đấu")){
            Constant.checkOnTourTala = true;
        }

        if(!Constant.checkOnTourTala){
            String idGame = CacheJson.getItem(this, "idGame");
            messageRec = zoneName + ", Phòng " + idRoom + ", Bàn " + idTable
                    + "\nCược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
            // TALA room 5 is labelled "Solo" instead of by its number.
            if (idGame.equalsIgnoreCase("TALA") && idRoom == 5) {
                messageRec = zoneName + ", Phòng " + "Solo" + ", Bàn " + idTable
                        + "\nCược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
            }
        }else{
            messageRec = zoneName + ", Bàn " + idTable
                    + "\nTiền cược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
        }
        // A final copy is needed for the Runnable. The views are only touched on the UI thread.
        final String str = messageRec;

        runOnUiThread(new Runnable() {
            public void run() {
                viewConfig.setVisibility(View.VISIBLE);
                txtConfig.setText(str);
            }
        });

    }

    private void setNewConfigData(ByteArray wrapped,boolean check) throws SFSException {

        // Read order: int, int, bool isPass, bool anLao, bool isGa, then two shorts only when isGa
        // is true.
        cuoc = wrapped.readInt();
        time = wrapped.readInt();
        isPass = wrapped.readBool();
        anLao = wrapped.readBool();
        isGa = wrapped.readBool();
        Log.e("cuoc", ""+cuoc);
        Log.e("time", ""+time);
        Log.e("isPass", ""+isPass);
        Log.e("anLao", ""+anLao);
        Log.e("isGa", ""+isGa);
        if (isPass) {
            createSpritePass();
        } else {
            removeIconPass();
        }
        if (isGa) {
            tGa = wrapped.readShort();
            int soCuocTrongGa = wrapped.readShort();
            Log.e("tGa", ""+tGa);
            Log.e("soCuocTrongGa", ""+soCuocTrongGa);
            // The pot shown is cuoc × soCuocTrongGa. For example, a stake of 1000 and 5 stakes in
            // the pot shows 5000.
            tuoiGaPub = 0;
            createSpriteGa(tGa,cuoc*soCuocTrongGa);
        } else {
            removeGa();
        }

        int idRoom = StringHelper.parseNameToIDRoom(tableName);
        int idTable = StringHelper.parseNameToIDTable(tableName);
        String zoneName = CacheJson
                .getItem(getApplicationContext(), "zname");
        String checkMod = CacheJson.getItem(getApplicationContext(), "check_mod");
        if(checkMod.equalsIgnoreCase("true")){
            this.checkMod = true;
        }
        String   jackpost = "";

        if (isGa) {
            jackpost = ", Jackpot";
        }
        String messageRec = "";
        if(zoneName.contains("Giải đấu")){
            Constant.checkOnTourTala = true;
        }

        if(!Constant.checkOnTourTala){
            String idGame = CacheJson.getItem(this, "idGame");
            messageRec = zoneName + ", Phòng " + idRoom + ", Bàn " + idTable
                    + "\nCược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
            if (idGame.equalsIgnoreCase("TALA") && idRoom == 5) {
                messageRec = zoneName + ", Phòng " + "Solo" + ", Bàn " + idTable
                        + "\nCược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;
            }
        }else{
            messageRec = zoneName + ", Bàn " + idTable
                    + "\nTiền cược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;

        }
        final String str = messageRec;

        runOnUiThread(new Runnable() {
            public void run() {
                viewConfig.setVisibility(View.VISIBLE);
                txtConfig.setText(str);
            }
        });

    }

    private void setNewConfigRecon(ByteArray wrapped) throws SFSException {
        cuoc = wrapped.readInt();
        time = wrapped.readInt();
        isPass = wrapped.readBool();
        anLao = wrapped.readBool();
        isGa = wrapped.readBool();

        if (isPass) {
            createSpritePass();
        } else {
            removeIconPass();
        }
        if (isGa) {
            // Same layout as setNewConfigData, but here the first short is stored in tuoiGaPub
            // instead of being reset to 0.
            int tuoiGa = wrapped.readShort();
            int tienGa =  wrapped.readShort();
            tuoiGaPub = tuoiGa;
            // A value of -1 creates no pot sprite. When isGa is false, an existing pot is not
            // removed here.
            if(tuoiGa != -1){
                createSpriteGa(tuoiGa,cuoc*tienGa);
            }
        }


        String zoneName = CacheJson
                .getItem(getApplicationContext(), "zname");

        String   jackpost = "";

        if (isGa) {
            jackpost = ", Jackpot";
        }
        // This runs before the tournament flag is set below, and it always uses the "Tiền cược"
        // layout with tableNameRecon.
        String messageRec = zoneName + tableNameRecon
                + "\nTiền cược: " + cuoc + " - Th\u01a1\u0300i gian: " + time + "s" + jackpost;

        if(zoneName.contains("Giải đấu")){
            Constant.checkOnTourTala = true;
        }

        final String str = messageRec;

        runOnUiThread(new Runnable() {
            public void run() {
                viewConfig.setVisibility(View.VISIBLE);
                txtConfig.setText(str);
                if(Constant.checkOnTourTala){
                    if(!checkMod){
                        btnSetting.setVisibility(View.GONE);
                        llTimeTour.setVisibility(View.VISIBLE);

                    }else{

                        btnSetting.setVisibility(View.GONE);
                        llTimeTour.setVisibility(View.VISIBLE);

                    }

                }


            }
        });

    }

    private void changeViewTour(){
        Log.e("checkMod", ""+checkMod);
        Log.e("checkOnTour", ""+Constant.checkOnTourTala);
        runOnUiThread(new Runnable() {
            public void run() {

                if(Constant.checkOnTourTala){

                    // In a tournament the settings button is visible only when checkMod is false.
                    // The invite buttons are hidden in both cases.
                    if(!checkMod){
                        btnSetting.setVisibility(View.VISIBLE);
                        invisibleButtonInvite();
                        llTimeTour.setVisibility(View.VISIBLE);

                    }else{

                        btnSetting.setVisibility(View.GONE);
                        invisibleButtonInvite();
                        llTimeTour.setVisibility(View.VISIBLE);

                    }

                }

            }
        });

    }

    /**
     * Touch areas are unregistered as well as hidden, so the invisible buttons stop receiving
     * touches.
     */
    private void invisibleBtnBoc() {
        runOnUiThread(new Runnable() {
            public void run() {
                btnCarddesk.setVisible(false);
                btnCarddeskBoc.setVisible(false);
                mScene.unregisterTouchArea(btnCarddesk);
                mScene.unregisterTouchArea(btnCarddeskBoc);
            }
        });

    }

    private void visibleBtnBoc() {
        btnCarddesk.setVisible(true);
        // Unregistering first keeps the button from being registered twice when this is called
        // repeatedly.
        mScene.unregisterTouchArea(btnCarddesk);
        mScene.registerTouchArea(btnCarddesk);
    }

    private void onBoc(ByteArray wrapped) throws SFSException {
        SoundManager.playSound(4);
        // The counter goes down for every draw, by any player. The draw buttons are hidden only
        // when it reaches exactly 0.
        cardRemain -= 1;
        txtCardRemain.setText(cardRemain + "");

        if(pCard != null){
            pCard.setColor(0.7f, 0.7f, 0.7f);
        }

        if (cardRemain == 0) {
            invisibleBtnBoc();
        }

        int uId = wrapped.readInt();

        // Once denVongHa is true it stays true. The bool is still read so the short that follows
        // is read from the right place.
        if (!denVongHa) {
            denVongHa = wrapped.readBool();
        } else {
            wrapped.readBool();
        }
        Player player = findPlayerById(uId);
        if (player != null) {
            try {
                cardBoc.setVisible(true);

                // The drawn card starts at the screen centre and moves to the drawing player's
                // spot over 0.2 s.
                cardBoc.setPosition(
                        (TalaMB.CAMERA_WIDTH - this.mBgCardBocRegion
                                .getWidth()) / 2,
                        (TalaMB.CAMERA_HEIGHT - this.mBgCardBocRegion
                                .getHeight()) / 2+2);
                ConfigLocation pConfig = ConfigLocation.init(player.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
                cardBoc.registerEntityModifier(new MoveModifier(0.2f, cardBoc
                        .getX(), pConfig.pX_tamCard, cardBoc.getY(), pConfig.pY_tamCard));

            } catch (Exception e) {
                Log.e("5", "loi java.lang.IndexOutOfBoundsException");
            }

            Log.e("uid ====", "" + uId);
            if (uId == myId && !chauria) {
                btnCarddeskBoc.setVisible(false);
                resetButton();
                btnDanh.setVisible(true);
                btnDanh.setAlpha(1f);

                if(checkTai) {
                    btnGui.setVisible(true);
                    // The Gui button appears only after this player has declared Tai (checkTai is
                    // set in onTai).
                    mScene.unregisterTouchArea(btnGui);
                    mScene.registerTouchArea(btnGui);
                }
                mScene.registerTouchArea(btnDanh);

                // The card id is read only for this player's own draw while chauria is false.
                int cardId = wrapped.readShort();
                IdsCardOnHand.add(cardId);
                Log.e("card ID ===", "" + cardId);
                int pointX = calPoinXFirt();

                // The new card goes at the end of the hand. For example, 10 cards with lengCard 28
                // and pointX 100 gives 9 × 56 + 100 − 2 = 602.
                float xFar = (IdsCardOnHand.size() - 1) * lengCard * 2 + pointX - 2;
                float yFar = TalaMB.CAMERA_HEIGHT - 123f;

                CardSprite card = createCard(cardId, xFar, yFar);
                card.setScale(0.8f);


                mScene.registerTouchArea(card);
                mScene.attachChild(card);
                listCards.add(card);

            }
            // From the phom-laying round on, the turn timer is doubled. For example, time 15 shows
            // 30.
            if (denVongHa) {
                displayTime(uId, time * 2);
            } else {
                displayTime(uId, time);
            }
        }
    }

    private void onTai(ByteArray wrapped) throws SFSException {

        int uid = wrapped.readInt();
        Player player = findPlayerById(uid);
        player.setTai(true);
        displayAnimation(uid, 3, animationTai);

        // Only this player's own Tai enables the Gui button, through checkTai.
        if(uid==myId){
            checkTai = true;
        }

    }



    private void onGui(ByteArray wrapped) throws SFSException {

        // Read order: int sender, int receiver, short card, short phom index.
        int idGui = wrapped.readInt();
        int idNhan =wrapped.readInt();
        int cardId =(int)wrapped.readShort();
        int indexPhom =(int)wrapped.readShort();

        displayAnimation(idNhan, 2, animationGui);
        SoundManager.playSound(11);

        if(idGui == myId){
            // Every entry matching the sent card is removed from the hand ids before the sprites
            // are rebuilt.
            for(int k=0;k<IdsCardOnHand.size();k++){
                if(IdsCardOnHand.get(k) == cardId){
                    IdsCardOnHand.remove(k);

                }
            }


            // The hand is redrawn from IdsCardOnHand. The card at index i sits at i × 56 + pointX
            // − 5.
            removeCards(listCards);

            int idCard;
            int pointX = calPoinXFirt();

            for (int i = 0; i < IdsCardOnHand.size(); i++) {

                // A null id stops the method here, so the move animation for the sent card below
                // does not run either.
                if (IdsCardOnHand.get(i) == null) {
                    return;
                }
                idCard = IdsCardOnHand.get(i);
                float xFar = lengCard * i * 2 + pointX - 5;
                float yFar = TalaMB.CAMERA_HEIGHT - 123f;
                CardSprite card = createCard(idCard, xFar, yFar);
                card.setScale(0.8f);

                mScene.registerTouchArea(card);
                mScene.attachChild(card);
                listCards.add(card);

            }


        }

        Player playerGui = findPlayerById(idGui);
        Player playerNhan = findPlayerById(idNhan);

        ConfigLocation pConfigGui = ConfigLocation.init(playerGui.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
        ConfigLocation pConfigNhan = ConfigLocation.init(playerNhan.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);


        // The sent card starts at the sender's centre point and moves into the receiver's phom
        // area.
        phomCard = new CardSprite(pConfigGui.pX_tamCard, pConfigGui.pY_tamCard,
                mCardTotextureRegionMap.get(cardId).deepCopy(), getVertexBufferObjectManager());

        phomCard.setIdCard(cardId);
        phomCard.setScale(0.5f);
        mScene.attachChild(phomCard);
        mScene.sortChildren();
        resetLo();

        PointF pLocation = LoHaPhom.getPoint(phomCard, pConfigNhan.pLocation);
        phomCard.registerEntityModifier(new MoveModifier(0.2f, phomCard
                .getX(), pLocation.x, phomCard
                .getY(), pLocation.y));
        // The higher z index plus the re-sort draws the moving card above the others.
        phomCard.setZIndex(1);
        mScene.sortChildren();
        allCards.add(phomCard);
        // The sent card sits on the receiver's phom and does not react to touches.
        mScene.unregisterTouchArea(phomCard);


        resetLo();

        // Only indexes 1 and 2 are recorded. For any other value the card is animated but added to
        // no list.
        if(indexPhom==1){
            playerNhan.getListPhom1().add(cardId);
            for (int l = 0; l < playerNhan.getListPhom1().size(); l++) {
                int idCard = (Integer) playerNhan.getListPhom1().get(l);
                // The whole phom is redrawn after each addition. Phom 2 cards are spaced 20 apart,
                // so the third one gets offset 40.
                showPhom1(pConfigNhan, idCard, 0, l);
            }

        }else if(indexPhom==2){
            playerNhan.getListPhom2().add(cardId);
            for (int l = 0; l < playerNhan.getListPhom2().size(); l++) {
                int idCard = (Integer) playerNhan.getListPhom2().get(l);
                showPhom2(pConfigNhan, idCard, l*20, l);
            }
        }

    }

    private void sendPing(ISFSObject resObj) {
        // Pings go out as command "108" with the caller's object unchanged.
        sfsClient.send(new ExtensionRequest("108",resObj));
    }


}
