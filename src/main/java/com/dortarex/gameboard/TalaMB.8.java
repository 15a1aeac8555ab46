package com.dortarex.gameboard;
import android.graphics.PointF;
import android.util.SparseArray;

import com.dortarex.gamebai.entity.Description;
import com.dortarex.gamebai.util.SoundManager;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.dortarex.tala.location.LoCardEnd;
import com.dortarex.tala.location.LoHaPhom;
import com.dortarex.tala.location.Location;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.util.ArrayList;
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
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;
import sfs2x.client.core.IEventListener;
import sfs2x.client.util.ByteArray;

public class TalaMB extends SimpleBaseGameActivity implements IEventListener, IOnSceneTouchListener, ClickDetector.IClickDetectorListener {

    public static int CAMERA_WIDTH;
    private static int CAMERA_HEIGHT;

    private Scene mScene;

    /** current card when player click on screen */
    private CardSprite pCard;

    /** Temp card when player choice a group*/
    private List<CardSprite> listCardsPhom1, listCardsPhom2;

    /** variable to save player touch in bounder card phom 1 or 2*/
    private boolean isCardMove=false;

    /** variable to save my Phom list cards */
    private List<Integer> MyPhom1, MyPhom2;

    private int time;
    private int lengCard=28;

    CardSprite phomCard;

    /** look player is touch to screen */
    private boolean isChoiceCard=false,isChoiceCardPhom=false;

    /** Is check player ha phom */
    private boolean checkHa=false;
    private boolean checkMom=false, checkTai=false;

    /** Texture region for each card id */
    private SparseArray<ITextureRegion> mCardTotextureRegionMap;

    /** button Phom **/
    private Sprite btnGui,btnAn,btnDanh;

    List<Integer> idCardOnHandTemp;
    private List<CardSprite> listCards;

    /** Animation for push to display players */
    private Sprite animationMom,animationAnLao;

    /** save my ID show card phom */
    private int myId;

    private Sprite boxPhom;

    /** List of display ALL card on scene */
    private List<IEntity> allCards;

    /**List of bai nhung boi anLao*/
    List<Integer> ListBaiAnAll;

    /** My Ids Cards when start on hand*/
    public static List<Integer> IdsCardOnHand;
    private int i;

    /**
     * Pops the entity in over 0.6 s while fading it from 0.3 to 1, then lifts it 80 px over 1.5 s
     * while fading it out in the first 0.5 s. It runs once and then the entity is hidden, not
     * detached, and it stays in allCards.
     */
    private void animationPoint(final IEntity entity, float xCenter, final float yCenter){

        allCards.add(entity);
        /**animation Scale the point */
        final ScaleModifier mScale = new ScaleModifier(0.6f, 0.6f, 0.6f);
        final AlphaModifier mAlpha = new AlphaModifier(0.5f, 0.3f, 1);
        final ParallelEntityModifier ParalAlpha = new ParallelEntityModifier(mScale, mAlpha);

        final AlphaModifier mAlpha2 = new AlphaModifier(0.5f, 1, 0);
        final MoveModifier mvUp = new MoveModifier(1.5f, xCenter, xCenter, yCenter, yCenter-80);
        final ParallelEntityModifier ParalUp = new ParallelEntityModifier(mvUp, mAlpha2);

        final DelayModifier delay = new DelayModifier(0.01f);

        final SequenceEntityModifier sequence = new SequenceEntityModifier(ParalAlpha, delay, ParalUp);

        final LoopEntityModifier mLoop = new LoopEntityModifier(sequence, 1, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
            }
            @Override
            public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity)
            {
                entity.setVisible(false);
            }
        });
        entity.registerEntityModifier(mLoop);
    }

    /**
     * Flies every other player's cards from their pX_tamCard/pY_tamCard spot to the LoCardEnd slot
     * at half scale. Cards for the local player are skipped.
     */
    private void setLoHabai(List<Description> listDesc){
        int zindex=1000;
        for (int i=0;i<listDesc.size();i++){
            int SfsId = listDesc.get(i).getId();
            Player player=findPlayerById(SfsId);
            final ConfigLocation pConfig= ConfigLocation.init(player.getLocation(),CAMERA_HEIGHT,CAMERA_WIDTH);

            if(SfsId!=myId){
                final List<Integer> ListCardEnd=new ArrayList<Integer>(listDesc.get(i).getList());

                for (int j=0; j<ListCardEnd.size();j++){
                    final int idCard=ListCardEnd.get(j);
                    // Each sprite gets its own deepCopy of the texture region for its id.
                    CardSprite endCard=new CardSprite(pConfig.pX_tamCard,pConfig.pY_tamCard,mCardTotextureRegionMap.get(idCard).deepCopy(), getVertexBufferObjectManager());
                    endCard.setIdCard(idCard);
                    endCard.setScale(0.5f);
                    mScene.attachChild(endCard);
                    allCards.add(endCard);
                    final PointF pLocation = LoCardEnd.getPoint(endCard, pConfig.pLocation);

                    final MoveModifier mDown = new MoveModifier(0.2f, endCard.getX(), pLocation.x, endCard.getY(), pLocation.y);

                    endCard.registerEntityModifier(mDown);
                    mScene.unregisterTouchArea(pCard);

                    if( player.getLocation() == Location.Player_right){
                        // One counter starting at 1000 is shared across all players, so each later
                        // left or right card sorts below the one placed before it.
                        zindex--;
                        endCard.setZIndex(zindex);
                        mScene.sortChildren();
                    }
                    if( player.getLocation() == Location.Player_left){
                        zindex--;
                        endCard.setZIndex(zindex);
                        mScene.sortChildren();
                    }
                }
            }
        }
    }


    private void anLaoRs(ByteArray wrapped) throws SFSException {
        int uidAnlao = wrapped.readInt();
        displayAnimation( uidAnlao, 5,animationAnLao);

    }

    /**
     * Both strings must arrive in this order: message first, then table name.
     */
    private void checkReconnect(ByteArray wrapped) throws SFSException {
        String msg=wrapped.readUTF();
        String tableName=wrapped.readUTF();
        reconnect(msg, tableName);
    }

    /**
     * Message layout: int user id, bool mom, then the phom ids as shorts.
     */
    private void onHa(ByteArray wrapped) throws SFSException {
        int uId = wrapped.readInt();
        boolean mom = wrapped.readBool();
        Player player =findPlayerById(uId);

        // Only the first onHa call records mom on a player. After that checkMom stays true and
        // later calls leave every player's flag unchanged.
        if(!checkMom){
            player.setMom(mom);
            checkMom=true;
        }

        if(mom==true){
            SoundManager.playSound(8);
            displayAnimation( uId, 5,animationMom);

        }
        /** chu Y o luot cua minh, TH gui phom hay k gui*/
        if(uId == myId && !mom) {
            checkHa=true;
            List<Integer> list= new ArrayList<Integer>();
            // Everything after the user id and the mom flag is read as short card ids until the
            // buffer ends, so nothing may follow them in this message.
            while(wrapped.getPosition()<wrapped.getLength())
            {
                list.add((int) wrapped.readShort());
            }
            // Turns the list's text form into bare comma-separated ids, e.g. [3, 7, 12] becomes
            // "3,7,12".
            String phomStr= (""+list).replace("[", "").replace("]","").replace(" ","");
            // Under three characters there is at most one id, e.g. "5" or "12". The phom box and
            // its cards are hidden and the method returns before the hand is rebuilt or the timer
            // is shown.
            if(phomStr==null || phomStr=="" || phomStr.length()<3){
                boxPhom.setVisible(false);
                isCardMove=false;
                isChoiceCard=false;
                isChoiceCardPhom=false;
                for( int i=0; i<listCardsPhom1.size(); i++ ){
                    listCardsPhom1.get(i).setVisible(false);
                    mScene.unregisterTouchArea(listCardsPhom1.get(i));
                }
                for( int i=0; i<listCardsPhom2.size(); i++ ){
                    listCardsPhom2.get(i).setVisible(false);
                    mScene.unregisterTouchArea(listCardsPhom2.get(i));
                }
                return;
            }

            System.out.println("phom =="+phomStr);
            if(phomStr!=null && phomStr!="" && phomStr.length()!=0){
                resetButton();
            }

            try{
                // Snapshot of the hand taken before phom ids are removed from IdsCardOnHand.
                idCardOnHandTemp.clear();
                for(int i=0;i<IdsCardOnHand.size(); i++){
                    idCardOnHandTemp.add(IdsCardOnHand.get(i));
                }
                MyPhom1.clear();
                MyPhom2.clear();


                // "-1" separates the first phom from the second
                if(phomStr.contains("-1")){
                    // The ids arrive with a -1 entry between the first and second phom, so
                    // "3,7,12,-1,20,21,22" splits into "3,7,12," and ",20,21,22". The leading
                    // comma leaves an empty piece whose parse throws and is skipped by the inner
                    // catch, so only real ids reach MyPhom1 or MyPhom2.
                    String[] phomList=phomStr.split("-1");
                    for( int i=0; i<phomList.length; i++ ){
                        String[] phom = phomList[i].split(",");
                        for(int j=0;j<phom.length; j++){
                            try{
                                int idCard=Integer.parseInt(phom[j]);
                                for(int k=0; k<IdsCardOnHand.size();k++){
                                    if( IdsCardOnHand.get(k)==idCard){
                                        IdsCardOnHand.remove(k);
                                    }
                                }
                                if(i==0){
                                    MyPhom1.add(idCard);
                                }
                                else{
                                    MyPhom2.add(idCard);
                                }
                            }
                            catch(Exception ex){

                            }
                        }
                    }

                }
                else{
                    String[] phom = phomStr.split(",");
                    for(int j=0;j<phom.length; j++){
                        try{
                            int idCard=Integer.parseInt(phom[j]);
                            for(int k=0; k<IdsCardOnHand.size();k++){
                                if( IdsCardOnHand.get(k)==idCard){
                                    IdsCardOnHand.remove(k);
                                }
                            }
                            MyPhom1.add(idCard);
                        }
                        catch(Exception ex){

                        }
                    }
                }
            }
            catch(Exception ex){

            }


            // Exactly three characters, e.g. "1,2", fails this test and falls to the else branch,
            // so the box only opens for longer strings.
            if(phomStr!=null && phomStr!="" && phomStr.length()>3){
                bringToTop(boxPhom, 2);

                boxPhom.setVisible(true);
                isCardMove=true;
                createCardPhomHa();
            }
            else{
                if(checkTai){
                    boxPhom.setVisible(false);
                    isCardMove=false;
                    isChoiceCard=false;
                    isChoiceCardPhom=false;
                    for( int i=0; i<listCardsPhom1.size(); i++ ){
                        listCardsPhom1.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom1.get(i));
                    }
                    for( int i=0; i<listCardsPhom2.size(); i++ ){
                        listCardsPhom2.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom2.get(i));
                    }
                }
            }

            // Second pass that removes any phom id still left in the hand before the hand sprites
            // are rebuilt.
            for(int i=0; i<MyPhom1.size(); i++){
                for(int j=0; j<IdsCardOnHand.size(); j++){
                    if( IdsCardOnHand.get(j)==MyPhom1.get(i)){
                        IdsCardOnHand.remove(j);
                    }
                }

            }
            for(int i=0; i<MyPhom2.size(); i++){
                for(int j=0; j<IdsCardOnHand.size(); j++){
                    if( IdsCardOnHand.get(j)==MyPhom2.get(i)){
                        IdsCardOnHand.remove(j);
                    }
                }

            }

            sapXepCardOnHand(0, IdsCardOnHand);

            // Unregistering first keeps a sprite from holding two touch-area registrations when it
            // is already registered.
            if( listCardsPhom1!=null && listCardsPhom1.size()!=0){

                for( int i=0; i<listCardsPhom1.size(); i++ ){
                    listCardsPhom1.get(i).setVisible(true);
                    mScene.unregisterTouchArea(listCardsPhom1.get(i));
                    mScene.registerTouchArea(listCardsPhom1.get(i));
                }
            }

            if( listCardsPhom2!=null && listCardsPhom2.size()!=0){

                for( int i=0; i<listCardsPhom2.size(); i++ ){
                    listCardsPhom2.get(i).setVisible(true);
                    mScene.unregisterTouchArea(listCardsPhom2.get(i));
                    mScene.registerTouchArea(listCardsPhom2.get(i));
                }
            }
        }
        // After mom the local player cannot use btnGui. It is hidden and no longer receives
        // touches.
        if(uId == myId && mom){
            btnGui.setVisible(false);
            mScene.unregisterTouchArea(btnGui);
        }
        // The turn timer is shown for twice the stored time.
        displayTime(uId, time*2);
    }

    /**
     * Lays out hand cards 56 px apart (lengCard*2). soPhom 1 or 2 shifts the start past the slots
     * taken by MyPhom1, or by both phoms. For example, with pointX 100 and soPhom 0, card 2 lands
     * at 56*2+100-5 = 207.
     */
    private void sapXepCardOnHand(int soPhom, List<Integer> listCard){

        // Previous hand sprites are removed first so each call leaves exactly one sprite per id in
        // listCards.
        removeCards(listCards);
        int pointX = calPoinXFirt();
        for( int i=0; i<listCard.size(); i++ ){

            final int idCard=listCard.get(i);
            float xFar=0;
            if(soPhom==0){
                xFar=lengCard*i*2+pointX-5;
            }
            else if( soPhom==1){
                xFar=(MyPhom1.size()+ i)*lengCard*2+pointX-5;
            }
            else if( soPhom==2){
                xFar=(MyPhom1.size()+ i+MyPhom2.size())*lengCard*2+pointX-5;
            }
            final float yFar=CAMERA_HEIGHT-123;

            final CardSprite card=createCard(idCard, xFar, yFar );
            card.setScale(0.8f);

            mScene.registerTouchArea(card);
            mScene.attachChild(card);
            listCards.add(card);
        }
    }

    /** Create phom1 to phom2 */
    private void createCardPhomHa(){

        removeCards(listCardsPhom1);
        removeCards(listCardsPhom2);

        if( MyPhom1==null || MyPhom1.size()==0){

        }
        else{
            for( int i=0; i<MyPhom1.size(); i++ ){
                final int idCard=MyPhom1.get(i);
                // Phom 1 starts 168 px left of centre (28*12/2). The integer spread i*100/size
                // keeps the row within 100 px, e.g. 3 cards sit at offsets 0, 33 and 66.
                float xFar=CAMERA_WIDTH/2 -lengCard*12/2+i*100/MyPhom1.size();
                final float yFar=CAMERA_HEIGHT/2 -123-30;
                final CardSprite card=createCardPhom12( idCard,xFar, yFar+5, 1);
                card.setScale(0.8f);
                // A z-index of 1200 and up keeps these cards above boxPhom, which bringToTop puts
                // at 1100, once the scene is sorted.
                card.setZIndex(i+1200);
                // Created hidden. onHa makes them visible after the hand has been rebuilt.
                card.setVisible(false);
                mScene.attachChild(card);
                listCardsPhom1.add(card);
                mScene.unregisterTouchArea(card);
                mScene.registerTouchArea(card);
            }
        }

        if( MyPhom2==null || MyPhom2.size()==0){

        }
        else{
            for( int i=0; i<MyPhom2.size(); i++ ){
                final int idCard=MyPhom2.get(i);
                // Phom 2 starts 20 px right of centre and uses the same 100 px spread.
                float xFar=CAMERA_WIDTH/2 +20+i*100/MyPhom2.size();
                final float yFar=CAMERA_HEIGHT/2 -123-30;
                final CardSprite card=createCardPhom12( idCard,xFar, yFar+5, 2);
                card.setScale(0.8f);
                card.setZIndex(i+1200);
                card.setVisible(false);
                mScene.attachChild(card);
                listCardsPhom2.add(card);
                mScene.unregisterTouchArea(card);
                mScene.registerTouchArea(card);
            }
        }
    }

    /**
     * uuTien 1, 2 and 3 map to z-index 11000, 1100 and 110. Any other value changes nothing. The
     * change and sort run on the update thread, not at call time.
     */
    public void bringToTop(final Sprite sprite,final int uuTien) {

        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                if(uuTien==1){
                    sprite.setZIndex(11000);
                    mScene.sortChildren();
                }
                else  if(uuTien==2){
                    sprite.setZIndex(1100);
                    mScene.sortChildren();
                }
                else  if(uuTien==3){
                    sprite.setZIndex(110);
                    mScene.sortChildren();
                }
            }
        });
    }


    /**
     * Reset the card location lists on restart
     * */
    private void onRestartRS(){
        // New lists replace the old ones, so any other holder of the previous lists keeps their
        // old contents.
        LoCardEnd.eCardDown=new ArrayList<>();
        LoCardEnd.eCardLeft=new ArrayList<>();
        LoCardEnd.eCardRight=new ArrayList<>();
        LoCardEnd.eCardUp=new ArrayList<>();

        LoHaPhom.eCardDown=new ArrayList<>();
        LoHaPhom.eCardLeft=new ArrayList<>();
        LoHaPhom.eCardRight=new ArrayList<>();
        LoHaPhom.eCardUp=new ArrayList<>();

    }

    /**
     * Dims btnDanh to 0.3 alpha and hides btnAn. Both stop receiving touches, and nothing here
     * restores them.
     */
    private void resetButton(){
        btnDanh.setAlpha(0.3f);
        btnAn.setVisible(false);
        mScene.unregisterTouchArea(btnDanh);
        mScene.unregisterTouchArea(btnAn);
    }


    /**
     * Row 1 of a shown phom. Only this row uses cach as an x offset. Rows 2 and 3 sit 30 and 60 px
     * lower with z +30 and +50, so later rows draw over earlier ones.
     */
    private void showPhom1( ConfigLocation pConfig, int idCard, int cach , int zindex){


        // phomCard is overwritten on every call and keeps only the most recent card.
        phomCard=new CardSprite(pConfig.pX_tamCard,pConfig.pY_tamCard,mCardTotextureRegionMap.get(idCard).deepCopy(), getVertexBufferObjectManager());
        phomCard.setIdCard(idCard);
        phomCard.setScale(0.5f);
        mScene.attachChild(phomCard);
        PointF pLocation = LoHaPhom.getPoint(phomCard, pConfig.pLocation);

        MoveModifier mDown = new MoveModifier(0.2f, phomCard.getX(), pLocation.x + cach, phomCard.getY(), pLocation.y);
        phomCard.registerEntityModifier(mDown);

        allCards.add(phomCard);
        phomCard.setZIndex(zindex+10);
        mScene.unregisterTouchArea(phomCard);
        mScene.sortChildren();

        // Each match in ListBaiAnAll adds one marker at -43,-43, so an id listed twice gets two.
        for( int j=0; j<ListBaiAnAll.size(); j++ ){
            if(idCard==ListBaiAnAll.get(j)){
                createAnimation(phomCard, -43, -43);
            }
        }
    }

    private void showPhom2( ConfigLocation pConfig, int idCard, int cach , int zindex){


        phomCard=new CardSprite(pConfig.pX_tamCard,pConfig.pY_tamCard,mCardTotextureRegionMap.get(idCard).deepCopy(), getVertexBufferObjectManager());
        phomCard.setIdCard(idCard);
        phomCard.setScale(0.5f);
        mScene.attachChild(phomCard);
        PointF pLocation = LoHaPhom.getPoint(phomCard, pConfig.pLocation);

        MoveModifier mDown = new MoveModifier(0.2f, phomCard.getX(), pLocation.x, phomCard.getY(), pLocation.y+30);
        phomCard.registerEntityModifier(mDown);
        allCards.add(phomCard);
        phomCard.setZIndex(zindex+30);
        mScene.unregisterTouchArea(phomCard);
        mScene.sortChildren();

        for( int j=0; j<ListBaiAnAll.size(); j++ ){
            if(idCard==ListBaiAnAll.get(j)){
                createAnimation(phomCard, -43, -43);
            }
        }

    }

    private void showPhom3( ConfigLocation pConfig, int idCard, int cach , int zindex){


        phomCard=new CardSprite(pConfig.pX_tamCard,pConfig.pY_tamCard,mCardTotextureRegionMap.get(idCard).deepCopy(), getVertexBufferObjectManager());
        phomCard.setIdCard(idCard);
        phomCard.setScale(0.5f);
        mScene.attachChild(phomCard);
        PointF pLocation = LoHaPhom.getPoint(phomCard, pConfig.pLocation);

        MoveModifier mDown = new MoveModifier(0.2f, phomCard.getX(), pLocation.x, phomCard.getY(), pLocation.y+60);
        phomCard.registerEntityModifier(mDown);
        allCards.add(phomCard);
        phomCard.setZIndex(zindex+50);
        mScene.unregisterTouchArea(phomCard);
        mScene.sortChildren();

        for( int j=0; j<ListBaiAnAll.size(); j++ ){
            if(idCard==ListBaiAnAll.get(j)){
                createAnimation(phomCard, -43, -43);
            }
        }

    }

    /**
     * Integer pixel math. With CAMERA_WIDTH 800 this gives down 330, left -30, right 646
     * (800*5/6-20) and up 190.
     */
    private void resetLo(){
        LoHaPhom.LoX_down=CAMERA_WIDTH/2-47-23;
        LoHaPhom.LoX_left=-30;
        LoHaPhom.LoX_right=CAMERA_WIDTH*5/6-20;
        LoHaPhom.LoX_up=CAMERA_WIDTH/2-190-20;


    }
}
