/*
 * Builds, lays out and animates one seat's card sprites on the game board, and for the local
 * player adds three buttons and sends play and pass requests to the server. createGroup clears old
 * sprites, computes seat coordinates in initParams from the seat index, sorts the ids, creates one
 * sprite per id and places them; setIndex should be called first so the coordinates match the
 * seat. Played cards are moved to the table centre by radPositionCard, whose row state carries
 * over between calls for one play. Every method shares cardList, and each card's status value (0
 * in hand, 1 on the table, 2 hidden) decides how it is drawn.
 */
package com.dortarex.sam.entity;

import android.graphics.Point;

import com.dortarex.gameboard.SamMB;
import com.dortarex.sam.logic.LogicSam;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.entity.BaseObject;
import com.dortarex.tlmn.entity.EffectMgr;
import com.dortarex.tlmn.res.ITouchEvent;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

import sfs2x.client.util.ByteArray;

/**
 * Implements ITouchEvent so that the three buttons and the local player's face-up cards, which get
 * setEvent(this), report their touches here.
 */
public class CardGroupSam implements ITouchEvent {
    /**
     * Holds every card sprite of this seat in every status; order matters, because index 0 is the
     * tween origin for other seats and addCardsPlaying removes cards from the front.
     */
    public Vector<CardSam> cardList = new Vector<CardSam>();
    /**
     * Scale for face-down cards; the others are for the local hand, for cards on the table, and
     * for other seats' face-up cards.
     */
    private static final float SCALE_CARD_BACKEND = 1.0f;
    private static final float SCALE_CARD_FRONTEND = 0.85f;
    private static final float SCALE_CARD_PLAYING = 0.6f;
    private static final float SCALE_CARD_FINISH = 0.5f;

    /**
     * Start position and spacing of the hand row, rewritten by initParams or initParams2 depending
     * on which layout is active.
     */
    private int START_X_NORMAL = 0;
    private int START_Y_NORMAL = 100;
    private int DELTA_X = 0;
    private int DELTA_Y = 0;
    /**
     * Seat number 0 to 4, which picks the layout case in initParams, initParams2 and
     * showCardOther; seat 0 is the bottom of the screen.
     */
    private int index = 0;

    /**
     * Set when the first id passed to createGroup is not -1; it stays true until onDestroy clears
     * it.
     */
    private boolean isMySelf = false;
    private int centerX = 0;
    private int centerY = 0;
    /**
     * Row state shared across radPositionCard calls for one play: zero in startCurrPlayingX means
     * the next current card starts a new row, and numCard is how many cards that row will hold.
     */
    private int startCurrPlayingX = 0;
    private int startCurrPlayingY = 0;
    private int numCard = 0;
    private BaseObject btnSort = null;
    private BaseObject btnIgnoteTurn = null;
    private BaseObject btnPlayCard = null;
    private Text	txtBochon;
    private Text	txtBoluot;
    private Text	txtDanhbai;

    private boolean isIncrease = false;
    /**
     * Deal animation state: count is the number of moves already launched, count2 the number
     * finished, and card is the face-down sprite that flies out for each one.
     */
    private int count = 0;
    private int count2 = 0;
    private Sprite card = null;
    private boolean isShowBtnPlaying = false;

    /**
     * Rebuilds the seat from scratch. For example, a list of ten -1 ids gives ten face-down cards
     * at the seat start, while face-up ids mark the local player, sort the ids in place in the
     * caller's vector, and lay the cards in a row with buttons. With isMovie every card is hidden
     * first, and the deal animation reveals them one by one.
     */
    public void createGroup(Vector<Integer> idList, boolean isMovie) {
        destroyCard();
        if (idList.size() > 0 && idList.get(0) != -1) {
            isMySelf = true;
        }
        initParams();
        sortCards(idList);
        for (int i = 0; i < idList.size(); i++) {
            createCard(idList.get(i));
        }

        update();
        if (isMySelf) {
            initButtonOwner();
            sortCardNormal();
        }
        if (isMovie) {
            for (int i = 0; i < cardList.size(); i++) {
                cardList.get(i).setVisible(false);
            }
            movieDevideCard();
        }

    }

    /**
     * Runs the deal animation by recursion: each 0.08 s move of the flying back sprite from the
     * centre ends in onModifierFinished, which reveals card count2 and calls this method again.
     * Ten cards therefore take ten moves, about 0.8 s. The local player's moves end at each card's
     * own position, while other seats all end at the seat start. When count reaches the list size,
     * count is reset and the sprite is hidden.
     */
    private void movieDevideCard() {
        if (card == null) {
            card = ResMgr.getInstance().createSprite(null, GlobalVar.baseGame, "tlmn_baiup", centerX, centerY, 1);
            card.setScale(SCALE_CARD_BACKEND);
            GlobalVar.baseGame.attachSprite(GlobalVar.baseGame.root, card);
        }
        if (count < cardList.size()) {
            int toX = START_X_NORMAL;
            int toY = START_Y_NORMAL;
            if (isMySelf) {
                toX = (int) cardList.get(count).getX();
                toY = (int) cardList.get(count).getY();
            }
            MoveModifier move = new MoveModifier(0.08f, centerX, toX, centerY, toY) {
                @Override
                protected void onModifierFinished(IEntity pItem) {
                    if (isMySelf) {
                        if (count2 < cardList.size()) {
                            cardList.get(count2).setVisible(true);
                        }
                    } else {
                        if (count2 < cardList.size()) {
                            cardList.get(count2).setVisible(true);
                        }
                    }
                    count2++;
                    movieDevideCard();
                    super.onModifierFinished(pItem);
                }
            };
            card.registerEntityModifier(move);
            count++;
        } else {
            count = 0;
            card.setVisible(false);
        }
    }

    /**
     * Insertion sort in place, ascending by the value that UtilSam gives each id. It stops
     * shifting on an equal value, so equal cards keep their input order. For example, values 5, 3,
     * 3 become 3, 3, 5 with the two threes in their original order.
     */
    private void sortCards(Vector<Integer> idList) {
        if (idList.size() > 1) {

            for (int i = 1; i < idList.size(); i++) {
                for (int j = i; (j > 0); j--) {
                    int vj1 = -1;
                    int vj = -1;
                    vj1 = convertIndexToValue(idList.get(j - 1));
                    vj = convertIndexToValue(idList.get(j));
                    if (vj >= vj1) {
                        break;
                    } else {
                        int temp = idList.get(j);
                        idList.set(j, idList.get(j - 1));
                        idList.set(j - 1, temp);
                    }
                }

            }

        }
    }

    /**
     * For other seats only, this replaces the cards still in hand with the given face-up ids.
     * Played cards (status 1) are kept and all other sprites are destroyed. The new cards use the
     * tighter initParams2 layout and are locked, then the root's children are re-sorted for
     * drawing order.
     */
    public void createCardNormal(Vector<Integer> idList) {
        if (!isMySelf) {
            clearMoviewDevideCard();
            Vector<CardSam> cardPlayingList = new Vector<CardSam>();

            int i = 0;
            for (i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).status == 1) {
                    cardPlayingList.add(cardList.get(i));
                } else {
                    cardList.get(i).onDestroy();
                }
            }
            cardList = cardPlayingList;
            sortCards(idList);
            initParams2(idList.size());
            for (i = 0; i < idList.size(); i++) {
                createCard(idList.get(i));
                cardList.get(cardList.size() - 1).setLock(true);
            }
            showCardNormal(isMySelf);
            SamMB sam = (SamMB) GlobalVar.baseGame;
			sam.sortChildrenOfRoot();
        }
    }

    private int convertIndexToValue(int index) {
        return UtilSam.convertIndexToValue(index);
    }

    /**
     * Returns a new Point, so changing it does not move the seat.
     */
    public Point getStartPos() {
        return new Point(START_X_NORMAL, START_Y_NORMAL);
    }

    /**
     * Recomputes all seat coordinates at once; case 0 also depends on isMySelf, so the result
     * differs before and after createGroup has set it.
     */
    public void setIndex(int index) {
        this.index = index;
        initParams();
    }

    /**
     * Creates the buttons once; later calls only show the sort button and hide the other two. The
     * pass button sits right of the screen centre and the sort button left of it, both 5 px above
     * the bottom edge. The play button starts at y equal to the screen height, below the visible
     * area, until refinePositionIgnore moves it. Each label is attached as a child of its button
     * and offset by hand-tuned amounts.
     */
    private void initButtonOwner() {
        if (btnSort != null) {
            btnSort.setVisible(true);
            lockPlaying();
            return;
        }
        Point p = ResMgr.getInstance().getDemension("tlmn_button");
        int pY = GlobalVar.baseGame.getHeight() - p.y - 5;
        int pX = GlobalVar.baseGame.getWidth() / 2 + 5;
        Font mText = ResMgr.getInstance().getFont(GlobalVar.baseGame, "aria.ttf", 19, -1);
        txtBoluot = new Text(0, 0, mText, "Bỏ lượt", GlobalVar.baseGame.getVertexBufferObjectManager());
        txtBochon = new Text(0, 0, mText, "Bỏ chọn", GlobalVar.baseGame.getVertexBufferObjectManager());
        txtDanhbai = new Text(0, 0, mText, "Đánh bài", GlobalVar.baseGame.getVertexBufferObjectManager());
        ITextureRegion pSort = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "tlmn_button");
        btnIgnoteTurn = new BaseObject(pX + 10, pY, pSort,
                GlobalVar.baseGame.getVertexBufferObjectManager(), true);
        btnIgnoteTurn.className = "effectName";
        GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root, btnIgnoteTurn);
        GlobalVar.baseGame.attachSprite(btnIgnoteTurn, txtBoluot);
        txtBoluot.setPosition((btnIgnoteTurn.getWidth() + txtBoluot.getWidth() / 2) / 2 - 1,
                (btnIgnoteTurn.getHeight() + txtBoluot.getHeight() / 2) / 2 + 2);
        txtBoluot.setVisible(true);
        pX = GlobalVar.baseGame.getWidth() / 2 - p.x - 5;
        ITextureRegion pIgnore = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "tlmn_button");
        btnSort = new BaseObject(pX, pY, pIgnore, GlobalVar.baseGame.getVertexBufferObjectManager(), true);
        btnSort.className = "effectName";
        GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root, btnSort);
        GlobalVar.baseGame.attachSprite(btnSort, txtBochon);
        txtBochon.setPosition((btnSort.getWidth() + txtBochon.getWidth() / 2) / 2 - 5,
                (btnSort.getHeight() + txtBochon.getHeight() / 2) / 2 + 3);
        txtBochon.setVisible(true);
        pX = 0;
        pY = GlobalVar.baseGame.getHeight();
        ITextureRegion pPlayCard = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "tlmn_button");
        btnPlayCard = new BaseObject(pX, pY, pPlayCard,
                GlobalVar.baseGame.getVertexBufferObjectManager(), true);
        btnPlayCard.className = "effectName";
        GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root, btnPlayCard);
        GlobalVar.baseGame.attachSprite(btnPlayCard, txtDanhbai);
        txtDanhbai.setPosition((btnPlayCard.getWidth() + txtDanhbai.getWidth() / 2) / 2 - 8,
                (btnPlayCard.getHeight() + txtDanhbai.getHeight() / 2) / 2 + 2);
        txtDanhbai.setVisible(true);
        btnSort.setIEvent(this);
        btnIgnoteTurn.setIEvent(this);
        btnPlayCard.setIEvent(this);
        lockPlaying();
    }

    /**
     * The isMySelf guard matters because the buttons are only created for the local seat, so other
     * seats would hit null buttons.
     */
    public void lockPlaying() {
        if (isMySelf) {
            isShowBtnPlaying = false;
            btnIgnoteTurn.setVisible(false);
            btnPlayCard.setVisible(false);
        }
    }

    /**
     * The pass button is shown only when LogicSam holds a non-empty previous play; whether the
     * play button shows depends on the current selection.
     */
    public void unlockPlaying() {
        if (isMySelf) {
            isShowBtnPlaying = true;
            if (LogicSam.getInstance().prevIdList != null && LogicSam.getInstance().prevIdList.size() > 0) {
                btnIgnoteTurn.setVisible(true);
            } else {
                btnIgnoteTurn.setVisible(false);
            }
            refinePositionIgnore();
        }
    }

    public void setVisibleBtnSort(boolean isVisible) {
        if (isMySelf) {
            btnSort.setVisible(isVisible);
        }
    }

    /**
     * Places the play button above the first selected hand card: same x as that card, y 35 px plus
     * the button height above the hand row. It hides the button when nothing is selected, and does
     * nothing while playing is locked.
     */
    private void refinePositionIgnore() {
        if (isShowBtnPlaying) {
            Vector<CardSam> cardList = getCardPlaying();
            if (cardList.size() > 0) {
                btnPlayCard.setVisible(true);
                CardSam card = cardList.get(0);
                float pX = card.getX();
                float pY = START_Y_NORMAL - 35 - btnPlayCard.getBgHeight();
                btnPlayCard.setPosition(pX, pY);
            } else {
                btnPlayCard.setVisible(false);
            }
        }

    }

    /**
     * Plays cards for another seat. New face-up cards with status 1 are created and moved to the
     * centre, then as many cards are removed from the front of the list. Creating before removing
     * keeps cardList.get(0), the tween origin, a card still in hand. For example, 10 face-down
     * cards and 2 played leave 8 face-down plus 2 on the table.
     */
    public void addCardsPlaying(Vector<Integer> idList) {
        startCurrPlayingX = 0;
        startCurrPlayingY = 0;
        numCard = idList.size();
        for (int i = 0; i < idList.size(); i++) {
            createCard(idList.get(i));
            CardSam card = cardList.get(cardList.size() - 1);
            card.status = 1;
            card.isCurrPlaying = true;
            radPositionCard(card);
        }
        for (int j = 0; j < idList.size(); j++) {
            cardList.get(0).onDestroy();
            cardList.remove(0);
        }
        showCardNormal(isMySelf);
        GlobalVar.baseGame.sortChildrenOfRoot();
    }
    /**
     * Same as addCardsPlaying, but no hand cards are removed, so the seat's card count grows by
     * the ids given.
     */
    public void addCardsPlaying0(Vector<Integer> idList) {
        startCurrPlayingX = 0;
        startCurrPlayingY = 0;
        numCard = idList.size();
        for (int i = 0; i < idList.size(); i++) {
            createCard(idList.get(i));
            CardSam card = cardList.get(cardList.size() - 1);
            card.status = 1;
            card.isCurrPlaying = true;
            radPositionCard(card);
        }
        showCardNormal(isMySelf);
        GlobalVar.baseGame.sortChildrenOfRoot();
    }
    /**
     * Cards from the latest play keep full colour, while older table cards are dimmed to 180/255
     * of full brightness (0.70588).
     */
    private void colorCardPlaying() {
        for (int i = 0; i < cardList.size(); i++) {
            CardSam card = cardList.get(i);
            if (card.status == 1) {
                if (card.isCurrPlaying) {
                    card.setColor(1, 1, 1);
                } else {
                    card.setColor(0.7058823529411765f, 0.7058823529411765f, 0.7058823529411765f);
                }
            }
        }
    }

    /**
     * Marks every card as old so the next play forms a new row, then dims the previous ones.
     */
    public void resetCurrPlaying() {
        for (int i = 0; i < cardList.size(); i++) {
            cardList.get(i).isCurrPlaying = false;
        }
        colorCardPlaying();
        GlobalVar.baseGame.sortChildrenOfRoot();
    }

    /**
     * Spacing comes from one tile of the 13 by 4 card sheet. A tile 100 px wide gives DELTA_X =
     * (100 - 75) * 0.85 = 21 after truncation. The table centre is offset from the screen middle.
     * Seat 0 differs for the local player, where the -5 + 5 cancel out. Any other index leaves the
     * previous start values unchanged.
     */
    private void initParams() {
        Point dCard = ResMgr.getInstance().getDemension("carddeck_tiled", 4, 13);
        Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
        DELTA_X = (int) ((dCard.x - 75) * SCALE_CARD_FRONTEND);
        DELTA_Y = (int) (dCard.y * SCALE_CARD_FRONTEND);
        centerX = (GlobalVar.baseGame.getWidth() / 2 - DELTA_X);
        centerY = (GlobalVar.baseGame.getHeight() / 2 - DELTA_Y + 105);
        Point demention = ResMgr.getInstance().getDemension("tlmn_baiup");
        switch (index) {
            case 0:
                if (isMySelf) {
                    START_X_NORMAL = (dAvatar.x + 10);
                    START_Y_NORMAL = (GlobalVar.baseGame.getHeight() - DELTA_Y - 5 + 5);
                } else {
                    START_X_NORMAL = (GlobalVar.baseGame.getWidth() / 2 + 15);
                    START_Y_NORMAL = (GlobalVar.baseGame.getHeight() - demention.y - 15 - 25);
                }
                break;
            case 1:
                START_X_NORMAL = GlobalVar.baseGame.getWidth() - demention.x - (dAvatar.x - demention.x) / 2 - 80;
                START_Y_NORMAL = (GlobalVar.baseGame.getHeight() - demention.y) / 2 + 40;
                break;
            case 2:
                START_X_NORMAL = GlobalVar.baseGame.getWidth() - demention.x - (dAvatar.x - demention.x) / 2 - 80;
                START_Y_NORMAL = 65;
                break;
            case 3:
                START_X_NORMAL = (dAvatar.x - demention.x) / 2 + 5 + 88 - 12 + 17;
                START_Y_NORMAL = 65;
                break;
            case 4:
                START_X_NORMAL = (dAvatar.x - demention.x) / 2 + 5 + 88 - 12 + 17;
                START_Y_NORMAL = (GlobalVar.baseGame.getHeight() - demention.y) / 2 + 40;
                break;
            default:
                break;
        }
    }
    /**
     * Tighter layout at the table scale: a 100 px tile gives DELTA_X = (100 - 45) * 0.6 = 33.
     * centerX and centerY are left as initParams set them.
     */
    private void initParams2(int num) {
        Point dCard = ResMgr.getInstance().getDemension("carddeck_tiled", 4, 13);
        Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
        Point demention = ResMgr.getInstance().getDemension("tlmn_baiup");
        DELTA_X = (int) ((dCard.x - 45) * SCALE_CARD_PLAYING);
        DELTA_Y = (int) (dCard.y * SCALE_CARD_PLAYING);
        switch (index) {
            case 0:
                    START_X_NORMAL = (GlobalVar.baseGame.getWidth() / 2 + 19);
                    START_Y_NORMAL = (GlobalVar.baseGame.getHeight() - DELTA_Y -dAvatar.y - 5 + 90);
                break;
            case 1:
                START_X_NORMAL = GlobalVar.baseGame.getWidth() - demention.x - (dAvatar.x - demention.x) / 2 - 80;
                START_Y_NORMAL = (GlobalVar.baseGame.getHeight() - demention.y) / 2 + 50;
                break;
            case 2:
                START_X_NORMAL = GlobalVar.baseGame.getWidth() - demention.x - (dAvatar.x - demention.x) / 2 - 80;
                START_Y_NORMAL = 65;
                break;
            case 3:
                START_X_NORMAL = (dAvatar.x - demention.x) / 2 + 5 + 90 + 4;
                START_Y_NORMAL = 65;
                break;
            case 4:
                START_X_NORMAL = (dAvatar.x - demention.x) / 2 + 5 + 90 + 4;
                START_Y_NORMAL = (GlobalVar.baseGame.getHeight() - demention.y) / 2 + 50;
                break;
            default:
                break;
        }
    }

    /**
     * Each sprite starts at the current seat start and is appended to the end of cardList. Only
     * the local player's face-up cards receive touch callbacks, although every card is registered
     * as a touch area.
     */
    private void createCard(int id) {
        ITextureRegion pTextureRegion = getTextureRegion(id);
        CardSam card = new CardSam(pTextureRegion, id, START_X_NORMAL, START_Y_NORMAL);
        if (id == -1) {
            card.setScale(SCALE_CARD_BACKEND);
        } else {
            if (isMySelf) {
                card.setScale(SCALE_CARD_FRONTEND);
                card.setEvent(this);
            } else {
                card.setScale(SCALE_CARD_FINISH);
            }
        }
        GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root, card);
        cardList.add(card);
    }

    /**
     * Id -1 selects the card-back image; any other id selects one tile of the 13 by 4 card sheet.
     */
    private ITextureRegion getTextureRegion(int id) {
        ITextureRegion pTextureRegion = null;
        if (id != -1) {
            Point p = getSegmentCardById(id);
            pTextureRegion = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "carddeck_tiled",
                    p.x, p.y, 13, 4);
        } else {
            pTextureRegion = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame,
                    "tlmn_baiup");
        }
        return pTextureRegion;
    }

    /**
     * Shifts the column by two and wraps at 13, so column 3 becomes 5, 11 becomes 0 and 12 becomes
     * 1; the row is unchanged.
     */
    private Point getSegmentCardById(int id) {
        Point p = new Point();
        int column = (UtilSam.getColumn(id));
        int row = (UtilSam.getRow(id));
        column += 2;
        if (column >= 13) {
            column -= 13;
        }
        p.x = column;
        p.y = row;
        return p;
    }

    /**
     * For the local seat, each id is matched against hand cards with status 0, and the first match
     * moves to the table. An id with no match is skipped. Other seats have no matching face-up
     * cards, so they go through addCardsPlaying.
     */
    public void receiveCardPlaying(Vector<Integer> idList) {
        if (isMySelf) {
            startCurrPlayingX = 0;
            startCurrPlayingY = 0;
            numCard = idList.size();
            for (int i = 0; i < idList.size(); i++) {
                for (int j = 0; j < cardList.size(); j++) {
                    CardSam card = cardList.get(j);
                    if (card.status == 0 && card.id == idList.get(i)) {
                        card.status = 1;
                        card.isCurrPlaying = true;
                        card.nonHighlight();
                        radPositionCard(card);
                        break;
                    }
                }
            }
            showCardNormal(isMySelf);
            GlobalVar.baseGame.sortChildrenOfRoot();
        } else {
            addCardsPlaying(idList);
        }

    }

    /**
     * Table cards become status 2 and are hidden; hand cards are untouched.
     */
    public void finishTurn() {
        for (int i = 0; i < cardList.size(); i++) {
            CardSam card = cardList.get(i);
            if (card.status == 1) {
                card.status = 2;
                card.isCurrPlaying = false;
                card.setVisible(false);
            }
        }

    }

    private Vector<CardSam> getCardSelected() {
        Vector<CardSam> selectedList = new Vector<CardSam>();
        for (int i = 0; i < cardList.size(); i++) {
            CardSam card = cardList.get(i);
            if (card.status == 0 && card.isSelected) {
                selectedList.add(card);
            }
        }
        return selectedList;
    }

    /**
     * Returns a fresh vector of selected hand cards, the same result as getCardSelected.
     */
    public Vector<CardSam> getCardPlaying() {
        Vector<CardSam> cardList = getCardSelected();
        return cardList;
    }

    /**
     * Appends this seat's table cards to the caller's vector, mutating the argument rather than
     * returning a new one.
     */
    public void pushCardPlaying(Vector<CardSam> cardList) {
        for (int i = 0; i < this.cardList.size(); i++) {
            if (this.cardList.get(i).status == 1) {
                cardList.add(this.cardList.get(i));
            }
        }
    }

    /**
     * Lays out hand cards first, then table cards, then hides finished ones.
     */
    public void update() {
        showCardNormal(isMySelf);
        showCardPlaying();
        showCardEnd();
    }

    private void showCardEnd() {
        for (int i = 0; i < cardList.size(); i++) {
            CardSam card = cardList.get(i);
            if (card.status == 2) {
                card.setVisible(false);
            }
        }

    }

    /**
     * numCard set to 1 makes the row offset (numCard - 1) * DELTA_X / 2 zero, so each table card
     * is placed on its own.
     */
    private void showCardPlaying() {
        startCurrPlayingX = 0;
        startCurrPlayingY = 0;
        numCard = 1;
        for (int i = 0; i < cardList.size(); i++) {
            CardSam card = cardList.get(i);
            if (card.status == 1) {
                radPositionCard(card);
                card.setScale(SCALE_CARD_PLAYING);
            }
        }
        GlobalVar.baseGame.sortChildrenOfRoot();
    }

    /**
     * The first current card of a play, and any older card, get a random spot near the table
     * centre, shifted by -55 and -45 px. The first current card is then moved left by half the row
     * width plus 20 px and becomes the row start; each later current card steps DELTA_X + 20 to
     * the right. For example, with numCard 3, DELTA_X 33 and a random x of 400, the cards land at
     * 387, 440 and 493. Other seats tween from the first card in the list, the local seat from the
     * card's own position, over 0.5 s.
     */
    private void radPositionCard(CardSam card) {
        int x = centerX;
        int y = centerY;
        if (startCurrPlayingX == 0 || !card.isCurrPlaying) {
            // rad is 0 to 3. Each branch jitters x and y by up to a third of DELTA_X and DELTA_Y.
            int rad = (int) (4 * Math.random());
            int div = 3;
            switch (rad) {
                case 0:
                    x = (int) (centerX - DELTA_X * Math.random() / div - 55);
                    y = (int) (centerY - DELTA_Y * Math.random() / div - 45);
                    break;
                case 1:
                    x = (int) (centerX + DELTA_X * Math.random() / div - 55);
                    y = (int) (centerY - DELTA_Y * Math.random() / div - 45);
                    break;
                case 2:
                    x = (int) (centerX + DELTA_X * Math.random() / div - 55);
                    y = (int) (centerY - DELTA_Y * Math.random() / div - 45);
                    break;
                case 3:
                    x = (int) (centerX + DELTA_X * Math.random() / div - 55);
                    y = (int) (centerY + DELTA_Y * Math.random() / div - 45);
                    break;
                case 4:
                    x = (int) (centerX + DELTA_X * Math.random() / div - 55);
                    y = (int) (centerY + DELTA_Y * Math.random() / div - 45);
                    break;

                default:
                    break;
            }
        }

        if (card.isCurrPlaying) {
            card.setColor(1, 1, 1);
            if (startCurrPlayingX != 0) {
                startCurrPlayingX += DELTA_X + 20;
                x = startCurrPlayingX;
                y = startCurrPlayingY;
            } else {
                x = (x - (numCard - 1) * DELTA_X / 2 + 20);
                startCurrPlayingX = x;
                startCurrPlayingY = y;
            }

        } else {
            card.setColor(0.7058823529411765f, 0.7058823529411765f, 0.7058823529411765f);
        }
        if (card.status == 1) {
            card.setScale(SCALE_CARD_PLAYING);
            card.removeOnTouch();
        }
        if(!isMySelf){
        	int fromX = (int)cardList.get(0).getX();
        	int fromY = (int)cardList.get(0).getY();
        	EffectMgr.getInstance().tweenLine(card, 0.5f, fromX, fromY, x, y);
        }else{
        	int fromX = (int)card.getX();
        	int fromY = (int)card.getY();
        	EffectMgr.getInstance().tweenLine(card, 0.5f, fromX, fromY, x, y);
        }
    }

    /**
     * The parameter shadows the field; callers pass the field itself.
     */
    private void showCardNormal(boolean isMySelf) {
        if (isMySelf) {
            showCardUser();
        } else {
            showCardOther();
        }
    }

    /**
     * Hand cards step DELTA_X + 45 apart, so with DELTA_X 21 the third card sits at START_X_NORMAL
     * + 132. Selection and highlight are cleared on every layout.
     */
    private void showCardUser() {
        int count = 0;
        for (int i = 0; i < cardList.size(); i++) {
            CardSam card = cardList.get(i);
            if (card.status == 0) {
                card.isSelected = false;
                card.nonHighlight();
                card.setPosition(START_X_NORMAL + (DELTA_X + 45) * count, START_Y_NORMAL);
                count++;
            }
        }
    	GlobalVar.baseGame.sortChildrenOfRoot();
    }

    /**
     * Seats 1 and 2 stack cards leftwards from the start, seats 3 and 4 rightwards, each DELTA_X -
     * 2 apart; seat 0 uses the full DELTA_X with a 5 px downward offset.
     */
    private void showCardOther() {
        int count = 0;
        float x = START_X_NORMAL;
        float y = START_Y_NORMAL;
        Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
        if (index == 1) {
            x = DELTA_Y + x + 5;
            y = y + dAvatar.y;
        } else if (index == 3) {
            x = x - DELTA_Y - 5;
            y = y + dAvatar.y;
        }
        for (int i = 0; i < cardList.size(); i++) {
            CardSam card = cardList.get(i);
            if (card.status == 0) {
                switch (index) {
                    case 0:

                        card.setPosition(START_X_NORMAL + ((DELTA_X)) * count - 15, START_Y_NORMAL + 5);
                        break;
                    case 1:
                        card.setPosition(START_X_NORMAL - ((DELTA_X - 2)) * count, START_Y_NORMAL);
                        break;
                    case 2:
                        card.setPosition(START_X_NORMAL - ((DELTA_X - 2)) * count, START_Y_NORMAL);
                        break;
                    case 3:
                        card.setPosition(START_X_NORMAL + ((DELTA_X - 2)) * count - 15, START_Y_NORMAL);
                        break;
                    case 4:
                        card.setPosition(START_X_NORMAL + ((DELTA_X - 2)) * count - 15, START_Y_NORMAL);
                        break;
                    default:
                        break;
                }
                card.isSelected = false;
                count++;
            }
        }
    }

    /**
     * Keeps the list order that sortCards produced, clears every selection and lays the hand out
     * again. It also hides the play button, toggles isIncrease, and restores the sort button's
     * colour after the press tint.
     */
    private void sortCardNormal() {

        btnSort.setColor(1, 1, 1);
        btnPlayCard.setVisible(false);

        isIncrease = !isIncrease;
        for (int i = 0; i < cardList.size(); i++) {
            cardList.get(i).isSelected = false;
        }
        showCardNormal(isMySelf);

    }

    /**
     * Sends the extension request "123" with an empty object, but only while the pass button is
     * visible.
     */
    private void ignorePlayingCard() {

        btnIgnoteTurn.setColor(1, 1, 1);
        if (btnIgnoteTurn.isVisible()) {
            ISFSObject resObj = new SFSObject();
            SFSHandler.getInstance().sendExtensionRequest("123", resObj);
        }

    }

    /**
     * Collects the selected hand cards and lets LogicSam check them. If valid, each id is written
     * as a short into one byte array under key "d" and sent as request "121"; otherwise a toast is
     * shown. Ids are cast to short, so only values that fit 16 bits are kept intact.
     */
    private void playingCard() {

        btnPlayCard.setColor(1, 1, 1);
        if (btnPlayCard.isVisible()) {
            Vector<CardSam> cardsPlaying = new Vector<CardSam>();
            for (int i = 0; i < cardList.size(); i++) {
                CardSam card = cardList.get(i);
                if (card.status == 0 && card.isSelected) {
                    cardsPlaying.add(card);
                }
            }
            if (LogicSam.getInstance().checkCanPlayingByCard(cardsPlaying)) {
                ISFSObject resObj = new SFSObject();
                ByteArray wrapped = new ByteArray();
                for (int i = 0; i < cardsPlaying.size(); i++) {
                    short idCard = (short) cardsPlaying.get(i).id;
                    try {
                        wrapped.writeShort(idCard);
                    } catch (SFSException e) {
                        e.printStackTrace();
                    }
                }
                resObj.putByteArray("d", wrapped.getBytes());
                SFSHandler.getInstance().sendExtensionRequest("121", resObj);
            } else {
                GlobalVar.baseGame
                        .showToast("Danh sách quân bài gửi lên không hợp lệ!!!");
            }
        }

    }

    @Override
    public void onTouchMove(Object object, TouchEvent pSceneTouchEvent,
                            float pTouchAreaLocalX, float pTouchAreaLocalY) {

    }

    /**
     * Only button releases are handled here, and each handler restores the colour that onTouchDown
     * dimmed.
     */
    @Override
    public void onTouchUp(Object object, TouchEvent pSceneTouchEvent,
                          float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (object.equals(btnSort)) {
            sortCardNormal();
        } else if (object.equals(btnIgnoteTurn)) {
            ignorePlayingCard();
        } else if (object.equals(btnPlayCard)) {
            playingCard();
        }
    }

    /**
     * Buttons dim on press. For a card, a selected card with the play button hidden places the
     * button and tries to extend the selection. An unselected card at the button's x re-places the
     * button, since the button was anchored to that card.
     */
    @Override
    public void onTouchDown(Object object, TouchEvent pSceneTouchEvent,
                            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (object.equals(btnSort)) {
            btnSort.setColor(0.7058823529411765f, 0.7058823529411765f, 0.7058823529411765f);
        } else if (object.equals(btnIgnoteTurn)) {
            btnIgnoteTurn.setColor(0.7058823529411765f, 0.7058823529411765f, 0.7058823529411765f);
        } else if (object.equals(btnPlayCard)) {
            btnPlayCard.setColor(0.7058823529411765f, 0.7058823529411765f, 0.7058823529411765f);
        } else if (object instanceof CardSam) {
            CardSam card = (CardSam) object;
            if (card.isSelected && !btnPlayCard.isVisible()) {
                refinePositionIgnore();
                playingSmart();
            }
            if (!card.isSelected && btnPlayCard.isVisible() && card.getX() == btnPlayCard.getX()) {
                refinePositionIgnore();
            }
        }
    }

    /**
     * Acts only when exactly one card is selected: LogicSam picks a group from the hand around it,
     * and if that group has two or more cards, each unselected member gets move().
     */
    private void playingSmart() {
        Vector<CardSam> cardList = getCardSelected();
        if (cardList.size() == 1) {
            CardSam card = cardList.get(0);
            // get all cardnormal
            cardList = getCardNormal();
            cardList = LogicSam.getInstance().getCardPlayingSmart(cardList, card);
            if (cardList.size() >= 2) {
                for (int i = 0; i < cardList.size(); i++) {
                    if (!cardList.get(i).isSelected) {
                        cardList.get(i).move();
                    }
                }
            }
        }
    }

    private Vector<CardSam> getCardNormal() {
        Vector<CardSam> cardNormal = new Vector<CardSam>();
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).status == 0) {
                cardNormal.add(cardList.get(i));
            }
        }
        return cardNormal;
    }

    /**
     * Removal errors are swallowed so the counters still reset and the next deal animation starts
     * from zero.
     */
    private void clearMoviewDevideCard() {
        try {
            if (card != null) {
                GlobalVar.baseGame.removeSprite(card);
            }
        } catch (Exception e) {
        }
        card = null;
        count = 0;
        count2 = 0;

    }

    /**
     * Moves every sprite off screen before destroying it, then starts an empty list; the deal
     * sprite is cleared too.
     */
    private void destroyCard() {
        if (cardList != null) {
            for (int i = 0; i < cardList.size(); i++) {
                cardList.get(i).setPosition(-100, -100);
            }
            for (int i = 0; i < cardList.size(); i++) {
                cardList.get(i).onDestroy();
            }
            cardList = new Vector<CardSam>();
        }
        clearMoviewDevideCard();
    }

    /**
     * Unlike onDestroy, this keeps the buttons (hidden), the seat index and isMySelf, so the next
     * createGroup reuses the existing buttons.
     */
    public void reset() {
        // clear cardList
        destroyCard();
        if (btnIgnoteTurn != null) {
            btnIgnoteTurn.setVisible(false);
        }
        if (btnPlayCard != null) {
            btnPlayCard.setVisible(false);
        }
        if (btnSort != null) {
            btnSort.setVisible(false);
        }
        clearMoviewDevideCard();
        startCurrPlayingX = 0;
        startCurrPlayingY = 0;
        numCard = 0;
        isIncrease = false;

    }

    /**
     * Full teardown: sprites and buttons are destroyed and every coordinate returns to its initial
     * value. cardList is left null, so the instance holds no card list afterwards.
     */
    public void onDestroy() {
        // clear cardList
        destroyCard();
        cardList = null;
        START_X_NORMAL = 0;
        START_Y_NORMAL = 100;
        DELTA_X = 0;
        DELTA_Y = 0;
        index = 0;

        isMySelf = false;
        centerX = 0;
        centerY = 0;
        startCurrPlayingX = 0;
        startCurrPlayingY = 0;
        numCard = 0;
        clearMoviewDevideCard();
        if (btnSort != null) {
            btnSort.onDestroy();
        }
        btnSort = null;
        if (btnIgnoteTurn != null) {
            btnIgnoteTurn.onDestroy();
        }
        btnIgnoteTurn = null;
        if (btnPlayCard != null) {
            btnPlayCard.onDestroy();
        }
        btnPlayCard = null;
        isIncrease = false;
    }

}
