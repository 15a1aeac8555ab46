package com.dortarex.gameboard;

import android.util.Log;
import com.dortarex.tala.customsprite.CardSprite;
import com.dortarex.tala.entity.Player;
import com.dortarex.tala.location.ConfigLocation;
import com.smartfoxserver.v2.exceptions.SFSException;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import sfs2x.client.core.IEventListener;
import sfs2x.client.util.ByteArray;

/**
 * The game board activity. It is also its own server event, scene touch and click listener, so
 * every handler here reads and writes the same fields.
 */
public class TalaMB extends SimpleBaseGameActivity implements IEventListener, IOnSceneTouchListener,
        ClickDetector.IClickDetectorListener {


    public static int CAMERA_WIDTH;
    private static int CAMERA_HEIGHT;
    /**
     * Static, so the hand ids are shared across instances and are shown to hold only cards not yet
     * laid down in a meld.
     */
    public static List<Integer> IdsCardOnHand;

    private List<CardSprite> listCards;

    private Sprite btnGui;
    private Sprite btnDanh;
    private Sprite btnSapXep;
    private Sprite boxPhom;
    private Scene mScene;
    /**
     * Half the horizontal step between hand cards; the layout uses 2 * lengCard.
     */
    private int lengCard = 28;
    private int myId;

    private List<CardSprite> listCardsPhom1;
    private List<CardSprite> listCardsPhom2;
    List<Player> listTemp;
    /**
     * Snapshot of the full hand that each meld handler rebuilds IdsCardOnHand from.
     */
    List<Integer> idCardOnHandTemp;
    /**
     * Next index handed to a listTemp record; it only grows.
     */
    int indexHaPhom = 0;
    private boolean isCardMove = false;//ko dc di chuyen la bai
    private boolean isChoiceCard = false;//ko dc chon la bai trong boai danh bai di khi sap xep
    private boolean isChoiceCardPhom = false;//ko dc chon la bai trong boai ha phom bai di
    private int i;


    private void haPhomRS(ByteArray wrapped) throws SFSException {
        resetButton();
        List<Integer> ListPhom = new ArrayList<Integer>();
        List<List<Integer>> arrPhom = new ArrayList<List<Integer>>();
        int uId = wrapped.readInt();
        Player player = findPlayerById(uId);
        if (player != null) {
            // When isMom is true nothing more is read from the buffer and no record is kept for
            // this player.
            boolean isMom = wrapped.readBool();
            if (!isMom) {
                // Built per player from getLocation() and the camera size. Every show call for
                // this player's groups receives it.
                ConfigLocation pConfig = ConfigLocation.init(player.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
                List<Integer> list = new ArrayList<Integer>();
                // Every remaining byte is read as a short card id, so this message must end with
                // the meld ids and carry nothing after them.
                while (wrapped.getPosition() < wrapped.getLength()) {
                    list.add((int) wrapped.readShort());
                }
                // phom card ids, groups separated by -1
                String phomStr = list + "";
                Log.e("list phong ha : ", phomStr);
                phomStr = phomStr.replace("[", "");
                phomStr = phomStr.replace("]", "");
                phomStr = phomStr.replace(" ", "");
                Log.e("ha phom rs :", phomStr + "");
                try {
                    // A string shorter than 3 characters (nothing, or a single id such as "5" or
                    // "12") ends the handler here. resetButton() has already run, but no buttons,
                    // sprites or listTemp record change.
                    if (phomStr.length() < 3)
                        return;
                } catch (Exception ex) {
                }

                if (uId == myId) {

                    // Moving and choosing cards are turned off once the meld is laid down.
                    isCardMove = false;
                    isChoiceCard = false;
                    isChoiceCardPhom = false;
                    btnSapXep.setVisible(true);
                    // Unregistering before registering keeps the button from appearing twice in
                    // the scene's touch list when this handler runs again.
                    mScene.unregisterTouchArea(btnSapXep);
                    mScene.registerTouchArea(btnSapXep);

                    btnGui.setVisible(true);
                    mScene.unregisterTouchArea(btnGui);
                    mScene.registerTouchArea(btnGui);

                    boxPhom.setVisible(false);
                    mScene.unregisterTouchArea(boxPhom);
                    // The meld-picking sprites of both lists are hidden and made untouchable so
                    // that cards already laid down can't be picked again.
                    for (int i = 0; i < listCardsPhom1.size(); i++) {
                        listCardsPhom1.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom1.get(i));
                    }
                    for (int i = 0; i < listCardsPhom2.size(); i++) {
                        listCardsPhom2.get(i).setVisible(false);
                        mScene.unregisterTouchArea(listCardsPhom2.get(i));
                    }
                    btnDanh.setVisible(true);
                    btnDanh.setAlpha(1f);
                    mScene.unregisterTouchArea(btnDanh);
                    mScene.registerTouchArea(btnDanh);

                    // This undoes the show at the top of the block, so the sort button ends up
                    // hidden and not touchable. Only btnGui and btnDanh stay active.
                    btnSapXep.setVisible(false);
                    mScene.unregisterTouchArea(btnSapXep);
                    try {
                        // The user's own meld also removes its cards from IdsCardOnHand and
                        // redraws the hand. Other players' melds below are only stored and shown.
                        if (phomStr.contains("-1,")) {
                            try {
                                String[] phomList = phomStr.split("-1,");
                                for (int i = 0; i < phomList.length; i++) {
                                    //lấy ra list phom 1
                                    String[] phom = phomList[i].split(",");
                                    for (int j = 0; j < phom.length; j++) {
                                        String id = phom[j];
                                        // An id that fails to parse stays 0 and is still added to
                                        // the group and looked up in the hand.
                                        int idCard = 0;
                                        try {
                                            idCard = Integer.parseInt(id);
                                        } catch (Exception e) {
                                        }
                                        //xóa phỏn ra khỏi lá bài trên tay
                                        for (int k = 0; k < IdsCardOnHand.size(); k++) {
                                            if (IdsCardOnHand.get(k) == idCard) {
                                                IdsCardOnHand.remove(k);
                                            }
                                        }
                                        ListPhom.add(idCard);
                                    }
                                    arrPhom.add(ListPhom);
                                    // Groups fill the first empty slot in order: phom1, then
                                    // phom2, then phom3. Once phom1 and phom2 are both non-empty,
                                    // every later group overwrites phom3.
                                    if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                        player.setListPhom1(ListPhom);
                                        for (int j = 0; j < player.getListPhom1().size(); j++)
                                            showPhom1(pConfig, (Integer) player.getListPhom1().get(j), 0, j);
                                    } else {
                                        if (player.getListPhom1().size() > 0 && (player.getListPhom2() == null || player.getListPhom2().size() <= 0)) {
                                            // resetLo() runs before the second and third groups
                                            // are shown but never before the first.
                                            resetLo();
                                            player.setListPhom2(ListPhom);
                                            for (int j = 0; j < player.getListPhom2().size(); j++)
                                                showPhom2(pConfig, (Integer) player.getListPhom2().get(j), 20 * j, j);
                                        } else {
                                            resetLo();
                                            player.setListPhom3(ListPhom);
                                            for (int j = 0; j < player.getListPhom3().size(); j++)
                                                showPhom3(pConfig, (Integer) player.getListPhom3().get(j), 20 * j, j);
                                        }
                                    }
                                    // A fresh list per group, since the previous list object is
                                    // now held by the player's slot and by arrPhom.
                                    ListPhom = new ArrayList<Integer>();
                                }
                            } catch (Exception ex) {
                            }
                            // The old hand sprites are removed before new ones are created, so the
                            // two sets don't stack on the scene.
                            removeCards(listCards);
                            listCards = new ArrayList<>();
                            int pointX = calPoinXFirt();

                            for (int i = 0; i < IdsCardOnHand.size(); ++i) {
                                int idCard = IdsCardOnHand.get(i);
                                // Cards are spaced 2 * lengCard apart, which is 56 px at the
                                // default 28. Card 0 sits at pointX - 5, card 1 at pointX + 51,
                                // and so on; every card shares the row CAMERA_HEIGHT - 123.
                                float xFar = i * lengCard * 2 + pointX - 5;
                                float yFar = CAMERA_HEIGHT - 123;
                                CardSprite card = createCard(idCard, xFar, yFar);
                                card.setScale(0.8f);
                                mScene.registerTouchArea(card);
                                mScene.attachChild(card);
                                listCards.add(card);
                            }


                        } else {
                            try {
                                String[] phom = phomStr.split(",");
                                for (int j = 0; j < phom.length; j++) {
                                    String id = phom[j];
                                    int idCard = 0;
                                    try {
                                        idCard = Integer.parseInt(id);
                                    } catch (Exception e) {
                                    }
                                    //xóa phỏn ra khỏi lá bài trên tay
                                    for (int k = 0; k < IdsCardOnHand.size(); k++) {
                                        if (IdsCardOnHand.get(k) == idCard) {
                                            IdsCardOnHand.remove(k);
                                        }
                                    }
                                    ListPhom.add(idCard);
                                }
                                arrPhom.add(ListPhom);
                                // With no separator there is only one group. It goes to phom1 if
                                // that slot is empty, otherwise it replaces phom2; phom3 is never
                                // touched on this path.
                                if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                    player.setListPhom1(ListPhom);
                                    for (int j = 0; j < player.getListPhom1().size(); j++)
                                        showPhom1(pConfig, (Integer) player.getListPhom1().get(j), 0, j);
                                } else {
                                    resetLo();
                                    player.setListPhom2(ListPhom);
                                    for (int j = 0; j < player.getListPhom2().size(); j++)
                                        showPhom2(pConfig, (Integer) player.getListPhom2().get(j), 20 * j, j);
                                }

                                ListPhom = new ArrayList<Integer>();
                            } catch (Exception ex) {
                            }

                            removeCards(listCards);
                            listCards = new ArrayList<>();
                            int pointX = calPoinXFirt();

                            for (int i = 0; i < IdsCardOnHand.size(); ++i) {
                                int idCard = IdsCardOnHand.get(i);
                                float xFar = i * lengCard * 2 + pointX - 5;
                                float yFar = CAMERA_HEIGHT - 123;
                                CardSprite card = createCard(idCard, xFar, yFar);
                                card.setScale(0.8f);
                                mScene.registerTouchArea(card);
                                mScene.attachChild(card);
                                listCards.add(card);
                            }
                        }
                    } catch (Exception ex) {
                    }

                    // Logged before the hand is replaced, to compare with the trimmed list logged
                    // after.
                    Log.e("idCardOnHandTemp ha phom == ", "" + idCardOnHandTemp);

                    // The hand is rebuilt from the idCardOnHandTemp snapshot rather than from the
                    // list trimmed above. That way every stored group (1, 2 and 3) is taken out of
                    // the full hand, including groups laid down by earlier calls.
                    IdsCardOnHand.clear();
                    for (int i = 0; i < idCardOnHandTemp.size(); i++) {
                        IdsCardOnHand.add(idCardOnHandTemp.get(i));
                    }
                    Log.e("IdsCardOnHand trc khi ha == ", "" + IdsCardOnHand);
                    for (int i = 0; i < player.getListPhom1().size(); i++) {
                        for (int j = 0; j < IdsCardOnHand.size(); j++) {
                            if (IdsCardOnHand.get(j) == player.getListPhom1().get(i)) {
                                IdsCardOnHand.remove(j);
                            }
                        }
                    }
                    // The second and third slots may never have been filled. The try keeps a
                    // failed lookup on them from skipping the log and the sort below.
                    try {
                        for (int i = 0; i < player.getListPhom2().size(); i++) {
                            for (int j = 0; j < IdsCardOnHand.size(); j++) {
                                if (IdsCardOnHand.get(j) == player.getListPhom2().get(i)) {
                                    IdsCardOnHand.remove(j);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        for (int i = 0; i < player.getListPhom3().size(); i++) {
                            for (int j = 0; j < IdsCardOnHand.size(); j++) {
                                if (IdsCardOnHand.get(j) == player.getListPhom3().get(i)) {
                                    IdsCardOnHand.remove(j);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                    Log.e("IdsCardOnHand sau ha phom == ", "" + IdsCardOnHand);

                    // This runs after the hand has been recomputed, so the sorted layout reflects
                    // only the cards left after all groups are removed. It replaces the sprites
                    // built inside the try block above.
                    sapXepCardOnHand(0, IdsCardOnHand);

                } else {
                    // For another player only the group slots and their display change; the local
                    // hand lists are left as they are.
                    try {
                        if (phomStr.contains("-1,")) {
                            String[] phomList = phomStr.split("-1,");
                            for (int i = 0; i <= phomList.length; i++) {
                                //lấy ra list phom 1
                                String[] phom = phomList[i].split(",");
                                for (int j = 0; j < phom.length; j++) {
                                    String id = phom[j];
                                    int idCard = 0;
                                    try {
                                        idCard = Integer.parseInt(id);
                                    } catch (Exception e) {
                                    }
                                    ListPhom.add(idCard);
                                }
                                arrPhom.add(ListPhom);
                                if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                    player.setListPhom1(ListPhom);
                                    for (int j = 0; j < player.getListPhom1().size(); j++)
                                        showPhom1(pConfig, (Integer) player.getListPhom1().get(j), 0, j);
                                } else {
                                    if (player.getListPhom1().size() > 0 && (player.getListPhom2() == null || player.getListPhom2().size() <= 0)) {
                                        resetLo();
                                        player.setListPhom2(ListPhom);
                                        for (int j = 0; j < player.getListPhom2().size(); j++)
                                            showPhom2(pConfig, (Integer) player.getListPhom2().get(j), 20 * j, j);
                                    } else {
                                        resetLo();
                                        player.setListPhom3(ListPhom);
                                        for (int j = 0; j < player.getListPhom3().size(); j++)
                                            showPhom3(pConfig, (Integer) player.getListPhom3().get(j), 20 * j, j);
                                    }
                                }
                                ListPhom = new ArrayList<Integer>();
                            }
                        } else {
                            String[] phom = phomStr.split(",");
                            for (int j = 0; j < phom.length; j++) {
                                String id = phom[j];
                                int idCard = 0;
                                try {
                                    idCard = Integer.parseInt(id);
                                } catch (Exception e) {
                                }
                                ListPhom.add(idCard);
                            }
                            arrPhom.add(ListPhom);
                            if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                player.setListPhom1(ListPhom);
                                for (int j = 0; j < player.getListPhom1().size(); j++)
                                    showPhom1(pConfig, (Integer) player.getListPhom1().get(j), 0, j);

                            } else {
                                resetLo();
                                player.setListPhom2(ListPhom);
                                for (int j = 0; j < player.getListPhom2().size(); j++)
                                    showPhom2(pConfig, (Integer) player.getListPhom2().get(j), 20 * j, j);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                // A record is added only when the player is known, isMom is false and the id
                // string is long enough. indexHaPhom therefore counts these records in arrival
                // order, starting at 0.
                Player playerHa = new Player(indexHaPhom, uId);
                playerHa.setListPhomHa(arrPhom);
                listTemp.add(playerHa);
                indexHaPhom++;
            }
        }
    }

    /**
     * Same flow as haPhomRS but fed an id list directly. It has no minimum-length check and leaves
     * btnGui and btnSapXep alone; the -1 separator and slot rules are the same.
     */
    private void showPhom(int uId, List<Integer> list) {
        resetButton();
        List<Integer> ListPhom = new ArrayList<Integer>();
        List<List<Integer>> arrPhom = new ArrayList<List<Integer>>();
        Player player = findPlayerById(uId);
        if (player != null) {
            ConfigLocation pConfig = ConfigLocation.init(player.getLocation(), CAMERA_HEIGHT, CAMERA_WIDTH);
            // Like the server path, "[3, 7, -1, 12]" becomes "3,7,-1,12" before splitting into
            // groups.
            String phomStr = list + "";
            phomStr = phomStr.replace("[", "");
            phomStr = phomStr.replace("]", "");
            phomStr = phomStr.replace(" ", "");
            Log.e("ha phom rs :", phomStr + "");

            if (uId == myId) {
                // The meld box and both picking lists are hidden, and touch is removed from the
                // sprites, because picking is over for this meld.
                boxPhom.setVisible(false);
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
                btnDanh.setVisible(true);
                btnDanh.setAlpha(1f);
                mScene.unregisterTouchArea(btnDanh);
                mScene.registerTouchArea(btnDanh);

                try {
                    // Only the user's own meld trims IdsCardOnHand and redraws the hand sprites;
                    // the branch for other players just fills slots and shows them.
                    if (phomStr.contains("-1,")) {
                        try {
                            String[] phomList = phomStr.split("-1,");
                            for (int i = 0; i < phomList.length; i++) {
                                //lấy ra list phom 1
                                String[] phom = phomList[i].split(",");
                                for (int j = 0; j < phom.length; j++) {
                                    String id = phom[j];
                                    int idCard = 0;
                                    try {
                                        idCard = Integer.parseInt(id);
                                    } catch (Exception e) {
                                    }
                                    //xóa phỏn ra khỏi lá bài trên tay
                                    for (int k = 0; k < IdsCardOnHand.size(); k++) {
                                        if (IdsCardOnHand.get(k) == idCard) {
                                            IdsCardOnHand.remove(k);
                                        }
                                    }
                                    ListPhom.add(idCard);
                                }
                                arrPhom.add(ListPhom);
                                if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                    player.setListPhom1(ListPhom);
                                    for (int j = 0; j < player.getListPhom1().size(); j++)
                                        showPhom1(pConfig, (Integer) player.getListPhom1().get(j), 0, j);
                                } else {
                                    if (player.getListPhom1().size() > 0 && (player.getListPhom2() == null || player.getListPhom2().size() <= 0)) {
                                        resetLo();
                                        player.setListPhom2(ListPhom);
                                        for (int j = 0; j < player.getListPhom2().size(); j++)
                                            showPhom2(pConfig, (Integer) player.getListPhom2().get(j), 20 * j, j);
                                    } else {
                                        resetLo();
                                        player.setListPhom3(ListPhom);
                                        for (int j = 0; j < player.getListPhom3().size(); j++)
                                            showPhom3(pConfig, (Integer) player.getListPhom3().get(j), 20 * j, j);
                                    }
                                }
                                ListPhom = new ArrayList<Integer>();
                            }
                        } catch (Exception ex) {
                        }
                        // The old hand sprites are removed before the remaining ids are laid out
                        // again at the same spacing.
                        removeCards(listCards);
                        listCards = new ArrayList<>();
                        int pointX = calPoinXFirt();

                        for (int i = 0; i < IdsCardOnHand.size(); ++i) {
                            int idCard = IdsCardOnHand.get(i);
                            float xFar = i * lengCard * 2 + pointX - 5;
                            float yFar = CAMERA_HEIGHT - 123;
                            CardSprite card = createCard(idCard, xFar, yFar);
                            card.setScale(0.8f);
                            mScene.registerTouchArea(card);
                            mScene.attachChild(card);
                            listCards.add(card);
                        }


                    } else {
                        try {
                            String[] phom = phomStr.split(",");
                            for (int j = 0; j < phom.length; j++) {
                                String id = phom[j];
                                int idCard = 0;
                                try {
                                    idCard = Integer.parseInt(id);
                                } catch (Exception e) {
                                }
                                //xóa phỏn ra khỏi lá bài trên tay
                                for (int k = 0; k < IdsCardOnHand.size(); k++) {
                                    if (IdsCardOnHand.get(k) == idCard) {
                                        IdsCardOnHand.remove(k);
                                    }
                                }
                                ListPhom.add(idCard);
                            }
                            arrPhom.add(ListPhom);
                            if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                player.setListPhom1(ListPhom);
                                for (int j = 0; j < player.getListPhom1().size(); j++)
                                    showPhom1(pConfig, (Integer) player.getListPhom1().get(j), 0, j);
                            } else {
                                resetLo();
                                player.setListPhom2(ListPhom);
                                for (int j = 0; j < player.getListPhom2().size(); j++)
                                    showPhom2(pConfig, (Integer) player.getListPhom2().get(j), 20 * j, j);
                            }

                            ListPhom = new ArrayList<Integer>();
                        } catch (Exception ex) {
                        }

                        removeCards(listCards);
                        listCards = new ArrayList<>();
                        int pointX = calPoinXFirt();

                        for (int i = 0; i < IdsCardOnHand.size(); ++i) {
                            int idCard = IdsCardOnHand.get(i);
                            float xFar = i * lengCard * 2 + pointX - 5;
                            float yFar = CAMERA_HEIGHT - 123;
                            CardSprite card = createCard(idCard, xFar, yFar);
                            card.setScale(0.8f);
                            mScene.registerTouchArea(card);
                            mScene.attachChild(card);
                            listCards.add(card);
                        }
                    }
                } catch (Exception ex) {
                }

                // The hand is again rebuilt from idCardOnHandTemp minus every stored group, so the
                // trimming inside the try above does not decide the final hand.
                IdsCardOnHand.clear();
                for (int i = 0; i < idCardOnHandTemp.size(); i++) {
                    IdsCardOnHand.add(idCardOnHandTemp.get(i));
                }
                for (int i = 0; i < player.getListPhom1().size(); i++) {
                    for (int j = 0; j < IdsCardOnHand.size(); j++) {
                        if (IdsCardOnHand.get(j) == player.getListPhom1().get(i)) {
                            IdsCardOnHand.remove(j);
                        }
                    }
                }
                try {
                    for (int i = 0; i < player.getListPhom2().size(); i++) {
                        for (int j = 0; j < IdsCardOnHand.size(); j++) {
                            if (IdsCardOnHand.get(j) == player.getListPhom2().get(i)) {
                                IdsCardOnHand.remove(j);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                try {
                    for (int i = 0; i < player.getListPhom3().size(); i++) {
                        for (int j = 0; j < IdsCardOnHand.size(); j++) {
                            if (IdsCardOnHand.get(j) == player.getListPhom3().get(i)) {
                                IdsCardOnHand.remove(j);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                Log.e("IdsCardOnHand sau ha phom == ", "" + IdsCardOnHand);

                // The sort runs on the final hand, after every stored group has been taken out.
                sapXepCardOnHand(0, IdsCardOnHand);
            } else {
                try {
                    if (phomStr.contains("-1,")) {
                        String[] phomList = phomStr.split("-1,");
                        for (int i = 0; i <= phomList.length; i++) {
                            //lấy ra list phom 1
                            String[] phom = phomList[i].split(",");
                            for (int j = 0; j < phom.length; j++) {
                                String id = phom[j];
                                int idCard = 0;
                                try {
                                    idCard = Integer.parseInt(id);
                                } catch (Exception e) {
                                }
                                ListPhom.add(idCard);
                            }
                            arrPhom.add(ListPhom);
                            if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                                player.setListPhom1(ListPhom);
                                for (int j = 0; j < player.getListPhom1().size(); j++)
                                    showPhom1(pConfig, (Integer) player.getListPhom1().get(j), 0, j);
                            } else {
                                if (player.getListPhom1().size() > 0 && (player.getListPhom2() == null || player.getListPhom2().size() <= 0)) {
                                    resetLo();
                                    player.setListPhom2(ListPhom);
                                    for (int j = 0; j < player.getListPhom2().size(); j++)
                                        showPhom2(pConfig, (Integer) player.getListPhom2().get(j), 20 * j, j);
                                } else {
                                    resetLo();
                                    player.setListPhom3(ListPhom);
                                    for (int j = 0; j < player.getListPhom3().size(); j++)
                                        showPhom3(pConfig, (Integer) player.getListPhom3().get(j), 20 * j, j);
                                }
                            }
                            ListPhom = new ArrayList<Integer>();
                        }
                    } else {
                        String[] phom = phomStr.split(",");
                        for (int j = 0; j < phom.length; j++) {
                            String id = phom[j];
                            int idCard = 0;
                            try {
                                idCard = Integer.parseInt(id);
                            } catch (Exception e) {
                            }
                            ListPhom.add(idCard);
                        }
                        arrPhom.add(ListPhom);
                        if (player.getListPhom1() == null || player.getListPhom1().size() <= 0) {
                            player.setListPhom1(ListPhom);
                            for (int j = 0; j < player.getListPhom1().size(); j++)
                                showPhom1(pConfig, (Integer) player.getListPhom1().get(j), 0, j);

                        } else {
                            resetLo();
                            player.setListPhom2(ListPhom);
                            for (int j = 0; j < player.getListPhom2().size(); j++)
                                showPhom2(pConfig, (Integer) player.getListPhom2().get(j), 20 * j, j);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            // One record per call with a found player, in the same indexHaPhom sequence that
            // haPhomRS uses.
            Player playerHa = new Player(indexHaPhom, uId);
            playerHa.setListPhomHa(arrPhom);
            listTemp.add(playerHa);
            indexHaPhom++;
        }
    }


    // Rank of a card computed from its id
    public int getValueCard(int idCard) {
        int chat = idCard % 4;
        // Subtracting (chat - 1) before dividing makes four consecutive ids share a rank. For 12,
        // 13, 14 and 15, chat is 0, 1, 2, 3, giving 13/4, 12/4, 13/4, 12/4, which all equal 3. For
        // id 0 the result is 1/4 = 0.
        int so = (idCard - (chat - 1)) / 4;
        return so;
    }
}
