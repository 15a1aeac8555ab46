/*
 * Rules engine for a card game that judges plays by card ids, kept as one shared instance.
 * setIdList records the last play and its pattern in prevIdList and prevStatus, and resetTurn
 * clears them. checkCanPlayingById and getCardPlayingSmart then measure a new selection against
 * that stored play. getStatusCardList classifies an id list as a single, pair, triple, four of a
 * kind, run (hall) or run of consecutive pairs (pine). Its helpers sort the vector they are given
 * in place, so classifying a list can reorder the caller's vector. getCardPlayingSmart expects a
 * non-empty previous play, because it reads the last previous id.
 */
package com.dortarex.tlmn.logic;

import android.util.Log;

import com.dortarex.tlmn.entity.Card;
import com.dortarex.tlmn.utils.UtilTLMN;

import java.util.Vector;

public class Logic {
    /**
     * Pattern codes returned by getStatusCardList. ERROR marks an empty list or one that matches
     * no pattern, and it is also the status after resetTurn.
     */
    public static final int STATUS_CARD_LIST_ERROR = -1;
    public static final int STATUS_CARD_LIST_NORMAL = 0;
    public static final int STATUS_CARD_LIST_DOUBLE = 1;
    public static final int STATUS_CARD_LIST_TRIPLE = 2;
    public static final int STATUS_CARD_LIST_FOUR = 3;
    public static final int STATUS_CARD_LIST_HALL = 4;
    public static final int STATUS_CARD_LIST_PINE = 5;
    /**
     * Created on the first getInstance call and kept for later calls.
     */
    private static Logic instance = null;
    /**
     * Ids of the play to beat, held by reference as passed to setIdList. An empty vector means
     * nothing has been played this round, so any valid pattern may lead.
     */
    public Vector<Integer> prevIdList = new Vector<>();
    /**
     * Pattern of prevIdList, computed once in setIdList and read by both checkCanPlayingById and
     * getCardPlayingSmart.
     */
    private int prevStatus = STATUS_CARD_LIST_ERROR;
    public int idTurn = -1;

    public static Logic getInstance() {
        if (instance == null) {
            instance = new Logic();
        }

        return instance;
    }

    public void setIdList(Vector<Integer> idList) {
        this.prevIdList = idList;
        // Classifying may sort idList in place, for example by id for a run check, so the stored
        // vector can come back reordered.
        this.prevStatus = getStatusCardList(idList);
    }

    public void resetTurn() {
        // After this, checkCanPlayingById accepts any recognised pattern, and getCardPlayingSmart
        // must not be called until a play is stored again.
        this.prevIdList = new Vector<>();
        this.prevStatus = STATUS_CARD_LIST_ERROR;
    }

    /**
     * Suggests which cards of the hand to select around the touched card so that the selection
     * answers the previous play. Any case that finds nothing fitting returns just the touched
     * card.
     */
    public Vector<Card> getCardPlayingSmart(Vector<Card> cardList, Card card) {
        Vector<Card> result = new Vector<>();
        int size = this.prevIdList.size();
        // maxValue is the value of the last previous id. The helpers use it as the bar a
        // suggestion has to clear.
        int maxValue = UtilTLMN.convertIndexToValue(this.prevIdList.get(size - 1));

        switch (this.prevStatus) {
            case STATUS_CARD_LIST_NORMAL:
                // Only a previous single with id 49 to 52 gets a suggestion: four of the touched
                // card's column, else a pine of at least three pairs, else the touched card. Any
                // other single leaves result empty.
                if (checkCardSharp(this.prevIdList.get(0))) {
                    result = getSameNumCardMax(cardList, card);
                    if (result.size() != 4) {
                        result = getPineMax(cardList, card);
                        int count = result.size() / 2;
                        if (count < 3) { // neu khong co doi -> denh le
                            result = new Vector<>();
                            result.add(card);
                        }
                    }
                }

                return result;

            // Breaks to the shared tail, which offers three cards of the touched column above
            // maxValue.
            case STATUS_CARD_LIST_TRIPLE:
                break;

            case STATUS_CARD_LIST_FOUR:
                result = getSameNumCardMax(cardList, card);
                // A four of a kind is kept only when it survives the value check at full length.
                // Otherwise the answer is exactly four pairs with no value bar
                // (Integer.MIN_VALUE).
                result = getCardListValidate(result, card, maxValue, size);
                if (result.size() == this.prevIdList.size())
                    return result;

                result = getPineMax(cardList, card);
                return getPines(result, card, Integer.MIN_VALUE, 4);

            case STATUS_CARD_LIST_DOUBLE:
                result = getSameNumCardMax(cardList, card);
                // For a previous pair with ids 49 to 52, a four of a kind or a pine of exactly
                // four pairs is offered first. Failing both, the break falls to the tail's plain
                // pair search.
                if (checkCardSharp(this.prevIdList.get(0))) {
                    if (result.size() == 4)
                        return result;

                    result = getPineMax(cardList, card);
                    int count = result.size() / 2;
                    if (count == 4)
                        return result;

                    break;
                }

                return getCardListValidate(result, card, maxValue, size);

            case STATUS_CARD_LIST_HALL:
                // The run is trimmed to the previous length above maxValue. A shorter result means
                // no fitting run, so only the touched card is suggested.
                result = getHallMax(cardList, card);
                result = getCardListValidate(result, card, maxValue, size);
                if (result.size() == size)
                    return result;

                result = new Vector<>();
                result.add(card);
                return result;

            // Khi ma truoc do chon luon so trung voi con pine
            case STATUS_CARD_LIST_PINE:
                result = getPineMax(cardList, card);
                int count = this.prevIdList.size() / 2;
                int foundCount = result.size() / 2;
                // A three-pair previous play is beaten by any longer pine. For example, six
                // previous ids give count 3, and a hand run of eight cards gives foundCount 4, so
                // the whole run is returned.
                if (count == 3 && foundCount > 3) {
                    return result;
                }

                // Otherwise a run with the same number of pairs whose top beats maxValue is cut
                // from the found pairs.
                result = getPines(result, card, maxValue, this.prevIdList.size() / 2);
                if (result.size() == this.prevIdList.size()) {
                    return result;
                }

                if (count == 3) {
                    // Tim pine - neu khong duoc se tim sam
                    result = getSameNumCardMax(cardList, card);
                    if (result.size() == 4) {
                        return result;
                    }
                }

                result = new Vector<>();
                result.add(card);
                return result;

            default: {
                result = new Vector<>();
                result.add(card);
                return result;
            }
        }

        result = getSameNumCardMax(cardList, card);
        return getCardListValidate(result, card, maxValue, size);
    }

    /**
     * Cuts a window of size cards from cardList around the touched card. The index moves forward
     * to the first card whose value exceeds maxValue, then cards are taken downward, prepended,
     * then upward if still short. For example, values [10,20,30,40] with the touched card at 0,
     * maxValue 25 and size 2: index moves to 2 and [20,30] is returned. The window is rejected
     * only when its last value is below maxValue.
     */
    private Vector<Card> getCardListValidate(Vector<Card> cardList, Card card, int maxValue, int size) {
        Vector<Card> result = new Vector<>();

        // Tim chi tai vi tri dang chon
        int index = getIndexByCard(cardList, card);

        // Tim chi cua gia tri lon hon position
        for (int i = index; i < cardList.size(); i++) {
            // If no later card beats maxValue, the window stays anchored on the touched card.
            if (cardList.get(i).getValue() > maxValue) {
                index = i;
                break;
            }
        }

        int count = 0;
        for (int i = index; i >= 0; i--) {
            result.add(0, cardList.get(i));
            count++;

            if (count == size) {
                break;
            }
        }

        if (count < size) {
            for (int i = index + 1; i < cardList.size(); i++) {
                result.add(cardList.get(i));

                count++;

                if (count == size) {
                    break;
                }
            }
        }

        if (result.get(result.size() - 1).getValue() < maxValue) {
            result = new Vector<>();
            result.add(card);
        }

        return result;
    }

    /**
     * Reads cardList as consecutive two-card pairs, as built by getPineMax, and returns count
     * pairs whose upper pair beats maxValue, or the touched card alone.
     */
    private Vector<Card> getPines(Vector<Card> cardList, Card card, int maxValue, int count) {
        Vector<Card> result = new Vector<>();

        // Tim doi dau tien
        int index = getIndexByCard(cardList, card);
        index += 1;

        // Neu la doi can chat
        if (index < cardList.size() && UtilTLMN.getColumn(cardList.get(index).id) == UtilTLMN.getColumn(card.id)) {
            // Whether the touched card is first or second of its pair, index ends on the first
            // card of the pair after it.
            ++index;
        }

        int find = -1;
        for (int i = index; i < cardList.size(); i += 2) {
            // Only the second card of each pair is compared, and find records its position.
            int mValue = cardList.get(i + 1).getValue();

            if (mValue > maxValue) {
                find = i + 1;
                break;
            }
        }

        // Khong tim thay
        if (find == -1) {
            result = new Vector<>();
            result.add(card);
            return result;
        }

        // Tim xuong dan
        int count2 = 0;
        // Whole pairs are taken downward from find, each pair prepended in order. For example,
        // count 3 and find 5 take positions 4-5, then 2-3, then 0-1.
        for (int i = find; i >= 0; i -= 2) {
            // Tim theo chi so
            result.add(0, cardList.get(i));
            result.add(0, cardList.get(i - 1));

            count2++;
            if (count2 == count) {
                break;
            }
        }

        // Tim len dan
        if (count2 < count) {
            for (int i = find + 1; i < cardList.size(); i += 2) {
                result.add(cardList.get(i));
                result.add(cardList.get(i + 1));

                count2++;

                if (count2 == count) {
                    break;
                }
            }
        }

        // Only an exact pair count is accepted, so too few pairs on both sides yields the touched
        // card.
        if (count == count2) {
            return result;
        } else {
            result = new Vector<>();
            result.add(card);
            return result;
        }
    }

    private Vector<Card> getSameNumCardMax(Vector<Card> cardList, Card card) {
        int column = UtilTLMN.getColumn(card.id);

        return getSameNumCardMax(cardList, column);
    }

    /**
     * Collects every card of the given column in hand order, which the pair and four-of-a-kind
     * searches rely on.
     */
    private Vector<Card> getSameNumCardMax(Vector<Card> cardList, int column) {
        Vector<Card> autoCardList = new Vector<>();

        for (int i = 0; i < cardList.size(); i++) {
            if (UtilTLMN.getColumn(cardList.get(i).id) == column) {
                autoCardList.add(cardList.get(i));
            }
        }

        return autoCardList;
    }

    /**
     * Builds a run of consecutive columns through the touched card. It walks backward for each
     * next lower column and forward for each next higher column, and stops either way at a card
     * with id 49 to 52.
     */
    private Vector<Card> getHallMax(Vector<Card> cardList, Card card) {
        Vector<Card> autoCardList = new Vector<>();
        autoCardList.add(card);

        if (checkCardSharp(card.id)) {
            return autoCardList;
        }

        int column = UtilTLMN.getColumn(card.id);
        int index = getIndexByCard(cardList, card);

        // Check phia truoc
        for (int i = index - 1; i >= 0; i--) {
            if (checkCardSharp(cardList.get(i).id)) {
                break;
            }

            int column2 = UtilTLMN.getColumn(cardList.get(i).id);
            if (column2 + 1 == column) {
                autoCardList.add(0, cardList.get(i));
                // Backward, the first card met for each column is taken, and later cards of that
                // column no longer match column - 1.
                column = column2;
            }
        }

        // Check phia sau
        column = UtilTLMN.getColumn(card.id);
        for (int i = index + 1; i < cardList.size(); i++) {
            if (checkCardSharp(cardList.get(i).id)) {
                break;
            }

            int column2 = UtilTLMN.getColumn(cardList.get(i).id);

            if (column2 - 1 == column) {
                autoCardList.add(cardList.get(i));
                column = column2;
            } else if (column2 == column) {
                Card card2 = autoCardList.get(autoCardList.size() - 1);
                if (!card2.equals(card)) {
                    if (card2.getValue() < cardList.get(i).getValue()) {
                        autoCardList.set(autoCardList.size() - 1, cardList.get(i));
                    }
                }
            }
        }

        return autoCardList;
    }

    /**
     * Collects pairs on consecutive columns around the touched card's column: its own pair first,
     * then pairs above, then pairs below. Without a pair at the touched column, or for ids 49 to
     * 52, the touched card is returned alone.
     */
    private Vector<Card> getPineMax(Vector<Card> cardList, Card card) {
        Vector<Card> autoCardList = new Vector<>();

        if (checkCardSharp(card.id))
            autoCardList.add(card);
        else {
            int column = UtilTLMN.getColumn(card.id);
            // Tim doi dau tien
            Vector<Card> result = getDoubleMax(cardList, card, column);

            if (result.size() == 2) {
                // Push doi dau vao list
                pushArrayIntoArray(autoCardList, result);

                // Tim doi phia tren
                for (int i = column + 1; i < 12; i++) {
                    result = getDoubleMax(cardList, null, i);
                    if (result.size() == 2) {
                        pushArrayIntoArray(autoCardList, result);
                    } else {
                        break;
                    }
                }

                // Tim phia duoi
                for (int i = column - 1; i >= 0; i--) {
                    result = getDoubleMax(cardList, null, i);
                    if (result.size() == 2) {
                        pushArrayIntoArray(autoCardList, result);
                    } else {
                        break;
                    }
                }
            } else {
                autoCardList.add(card);
            }
        }

        return autoCardList;
    }

    private void pushArrayIntoArray(Vector<Card> cardList, Vector<Card> pushList) {
        for (int i = 0; i < pushList.size(); i++) {
            cardList.add(pushList.get(i));
        }
    }

    /**
     * Takes the last two cards of the column in hand order. When a card is given, it is put in
     * place of the first of them so the pair always contains it. For example, column cards [x,y,z]
     * touched at x give [x,z].
     */
    private Vector<Card> getDoubleMax(Vector<Card> cardList, Card card, int column) {
        Vector<Card> cardList2 = getSameNumCardMax(cardList, column);
        Vector<Card> result;

        if (cardList2.size() < 2) {
            result = new Vector<>();
        } else {
            result = new Vector<>();
            int size = cardList2.size();
            result.add(cardList2.get(size - 2));
            result.add(cardList2.get(size - 1));

            if (card != null) {
                if (!result.get(1).equals(card)) {
                    result.set(0, card);
                }
            }
        }

        return result;
    }

    /**
     * Matches by equals and returns the first hit, or -1 when absent.
     */
    private int getIndexByCard(Vector<Card> cardList, Card card) {
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).equals(card)) {
                return i;
            }
        }

        return -1;
    }

    public boolean checkCanPlayingByCard(Vector<Card> cardList) {
        Vector<Integer> idList = getIdByCardList(cardList);

        return checkCanPlayingById(idList);
    }

    private Vector<Integer> getIdByCardList(Vector<Card> cardList) {
        Vector<Integer> idList = new Vector<>();

        for (int i = 0; i < cardList.size(); i++) {
            idList.add(cardList.get(i).id);
        }

        return idList;
    }

    /**
     * Decides whether idList may be played over the stored play, or leads freely when none is
     * stored.
     */
    public boolean checkCanPlayingById(Vector<Integer> idList) {
        boolean result = false;

        if (prevIdList.size() == 0) {
            result = getStatusCardList(idList) != STATUS_CARD_LIST_ERROR;
        } else {
            // Check trung status
            int status = getStatusCardList(idList);
            // With the same pattern and length, only the highest cards are compared. A different
            // length, such as a longer pine, goes through the beating rules below.
            if (prevStatus == status && prevIdList.size() == idList.size()) {
                result = checkValidWithSameStatus(prevIdList, idList);
            } else {
                switch (prevStatus) {
                    // Danh 1 con
                    case STATUS_CARD_LIST_NORMAL:
                        // A single with id 49 to 52 can be beaten by a four of a kind or a pine of
                        // three or more pairs. Any other single needs the same-status comparison.
                        if (checkCardSharp(prevIdList.get(0))) {
                            switch (status) {
                                case STATUS_CARD_LIST_FOUR:
                                    // Neu nhu dang chat 2 co danh 4 la
                                    return true;

                                // Neu 3 doi thong tro len
                                case STATUS_CARD_LIST_PINE:
                                    Log.e("Logic sam ", " vao day 1");
                                    int count = countPine(idList);
                                    if (count >= 3)
                                        return true;
                            }
                        }
                        break;

                    // Danh 2 con
                    case STATUS_CARD_LIST_DOUBLE:
                        // A pair of ids 49 to 52 needs a four of a kind or at least four pairs in
                        // a pine.
                        if (checkCardSharp(prevIdList.get(0))) {
                            switch (status) {
                                case STATUS_CARD_LIST_FOUR:
                                    // Neu nhu dang chat 2 co danh 4 la
                                    return true;

                                // Neu 4 doi thong tro len
                                case STATUS_CARD_LIST_PINE:
                                    Log.e("Logic sam ", " vao day 2");
                                    int count = countPine(idList);
                                    if (count >= 4)
                                        return true;
                            }
                        }
                        break;

                    // Danh 3 con
                    case STATUS_CARD_LIST_TRIPLE:
                        break;

                    // Danh 4 con
                    case STATUS_CARD_LIST_FOUR:
                        switch (status) {
                            // 4 doi thong tro len
                            case STATUS_CARD_LIST_PINE:
                                Log.e("Logic sam ", " vao day 3");
                                int count = countPine(idList);
                                if (count >= 4)
                                    return true;
                        }
                        break;

                    case STATUS_CARD_LIST_PINE:
                        Log.e("Logic sam ", " vao day 4");
                        // Only a three-pair pine can be beaten by another pattern: a four of a
                        // kind or a pine of more than three pairs. Any other mismatch is refused
                        // here.
                        int countPrevPine = countPine(prevIdList);
                        // Neu la 3 doi thong
                        if (countPrevPine == 3) {
                            // 4
                            if (status == STATUS_CARD_LIST_FOUR) {
                                Log.e("Logic sam ", " vao day 5");
                                return true;
                            }

                            // 4 doi thong tro len
                            int countPine = countPine(idList);
                            if (countPine > 3)
                                return true;
                        }

                        Log.e("Logic sam ", " vao day 6");
                        return false;
                }
            }
        }

        return result;
    }

    /**
     * Both lists are sorted by value in place, including the stored prevIdList, and the new top
     * card must have a strictly greater value.
     */
    private boolean checkValidWithSameStatus(Vector<Integer> prevIdList, Vector<Integer> idList) {
        boolean result = false;

        // Neu cung doi phai cung doi
        if (prevIdList.size() == idList.size()) {

            // Sort lai danh sach
            sortValue(prevIdList);
            sortValue(idList);

            int prevId = prevIdList.get(prevIdList.size() - 1);
            int id = idList.get(idList.size() - 1);
            result = compareCard(prevId, id);
        }

        return result;
    }

    /**
     * Size picks the candidate patterns. Three or four cards are tried as a same-column set before
     * a run, and five or more as a run before a pine. Six cards on consecutive columns are
     * therefore a hall, not a pine.
     */
    public int getStatusCardList(Vector<Integer> idList) {
        int status = STATUS_CARD_LIST_ERROR;
        int size = idList.size();

        switch (size) {
            case 0:
                break;

            case 1:
                status = STATUS_CARD_LIST_NORMAL;
                break;

            case 2:
                if (checkDouble(idList))
                    status = STATUS_CARD_LIST_DOUBLE;
                break;

            case 3:
                boolean isTriple = checkTriple(idList);
                if (isTriple) {
                    status = STATUS_CARD_LIST_TRIPLE;
                } else if (checkHall(idList)) {
                    status = STATUS_CARD_LIST_HALL;
                }
                break;

            case 4:
                boolean isFour = checkFour(idList);
                if (isFour) {
                    status = STATUS_CARD_LIST_FOUR;
                } else if (checkHall(idList)) {
                    status = STATUS_CARD_LIST_HALL;
                }
                break;

            default:
                boolean isHall = checkHall(idList);
                if (isHall) {
                    status = STATUS_CARD_LIST_HALL;
                } else {
                    if (checkValidPine(idList)) {
                        status = STATUS_CARD_LIST_PINE;
                    }
                }
                break;
        }

        return status;
    }

    private boolean checkCardSharp(int id) {
        // Ids 49 to 52 inclusive. The rules above treat them specially as singles and pairs, and
        // they break runs and pines.
        return id >= 49 && id <= 52;
    }

    // So sanh 2 con
    private boolean compareCard(int prevId, int id) {
        int prevValue = UtilTLMN.convertIndexToValue(prevId);
        int value = UtilTLMN.convertIndexToValue(id);

        // Equal values do not count as beating.
        return value > prevValue;
    }

    /**
     * True only when the list has exactly count ids, all in one column.
     */
    private boolean checkSameNumCard(Vector<Integer> idList, int count) {
        int size = idList.size();
        if (size == count) {
            int sameNum = -1;

            for (int i = 0; i < size; i++) {
                int id = idList.get(i);
                int num = UtilTLMN.getColumn(id);

                if (sameNum != -1) {
                    if (sameNum != num)
                        return false;
                }

                sameNum = num;
            }

            return true;
        }
        return false;
    }

    private boolean checkDouble(Vector<Integer> idList) {
        return checkSameNumCard(idList, 2);
    }

    private boolean checkTriple(Vector<Integer> idList) {
        return checkSameNumCard(idList, 3);
    }

    private boolean checkFour(Vector<Integer> idList) {
        return checkSameNumCard(idList, 4);
    }

    /**
     * A run of exactly twelve ids.
     */
    public boolean checkHallDragon(Vector<Integer> cardIdList) {
        boolean isHall = checkHall(cardIdList);
        if (isHall && cardIdList.size() == 12) {
            return true;
        }

        return false;
    }

    private boolean checkHall(Vector<Integer> idList) {
        if (idList.size() < 3) {
            return false;
        }

        // Sap xep chi theo id
        sortIndex(idList);
        int prevIndex = UtilTLMN.getColumn(idList.get(0));
        for (int i = 1; i < idList.size(); i++) {
            int index = UtilTLMN.getColumn(idList.get(i));

            // Every neighbour must sit exactly one column higher. Reaching column 12 after the
            // first card fails the run.
            if (index - 1 != prevIndex)
                return false;

            prevIndex = index;

            // 3 -> 2
            if (index == 12) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the number of pairs when the list is a pine, for example 4 for eight valid ids, and
     * 0 otherwise.
     */
    public int countPine(Vector<Integer> cardList) {
        int i = 0;

        // Check phom
        boolean isPine = checkPine(cardList);
        if (isPine) {
            int size = cardList.size();
            i = size / 2;
        }

        return i;
    }

    private boolean checkValidPine(Vector<Integer> idList) {
        return countPine(idList) >= 3;
    }

    /**
     * Needs an even count of at least six. After sorting by value, the cards at i - 1 and i must
     * straddle a step of one column. For example, columns [4,4,5,5,6,6] pass, with the last card
     * matching the final pair's column.
     */
    private boolean checkPine(Vector<Integer> idList) {
        if (idList.size() < 6 || idList.size() % 2 != 0) {
            return false;
        }

        // Sap xep phom theo value
        sortValue(idList);

        // Xet doi 1
        int size = idList.size();
        if (size % 2 == 0) {
            int num = UtilTLMN.getColumn(idList.get(0));

            for (int i = 2; i < size; i += 2) {
                // Xet lai doi
                int num1 = UtilTLMN.getColumn(idList.get(i - 1));
                if (num != num1) {
                    return false;
                }

                // Xet doi moi co lon hon doi cu khong ??
                int num2 = UtilTLMN.getColumn(idList.get(i));
                if (num + 1 != num2) {
                    return false;
                }

                // Cap nhap lai doi cu
                num = num2;
            }

            if (UtilTLMN.getColumn(idList.get(size - 1)) != num) {
                return false;
            }
        }

        return true;
    }

    // Sap xep tu be - > lon
    private void sortValue(Vector<Integer> idList) {
        // Insertion sort by value, stable and in place. The inner loop stops at the first ordered
        // neighbour because the prefix is already sorted.
        if (idList.size() <= 1)
            return;

        for (int i = 1; i < idList.size(); i++) {
            for (int j = i; j > 0; j--) {
                int v1 = UtilTLMN.convertIndexToValue(idList.get(j - 1));
                int v2 = UtilTLMN.convertIndexToValue(idList.get(j));

                if (v2 < v1) {
                    int temp = idList.get(j);
                    idList.set(j, idList.get(j - 1));
                    idList.set(j - 1, temp);
                } else {
                    break;
                }
            }
        }
    }

    // Sap xep chi theo id
    private void sortIndex(Vector<Integer> idList) {
        // Insertion sort on raw ids, in place, with no early exit from the inner loop.
        for (int i = 1; i < idList.size(); i++) {
            for (int j = i; j > 0; j--) {
                if (idList.get(j) < idList.get(j - 1)) {
                    int id = idList.get(j);
                    idList.set(j, idList.get(j - 1));
                    idList.set(j - 1, id);
                }
            }
        }
    }

    public void onDestroy() {
        // After this, any call that reads prevIdList fails until setIdList or resetTurn stores a
        // vector again.
        prevIdList = null;
    }
}
