/*
 * Holds one player's card data: an SFS id, a card list type, a mauBinh value, a typeCard list and
 * the card id list. It also holds an index that is set separately. The lists are stored by
 * reference, so changes made through the caller's list show here too.
 */
package com.dortarex.binhtt.entitys;

import java.util.List;

public class BinhPlayerData {
	/**
	 * Neither constructor sets this, so it is 0 until setIndex is called.
	 */
	private int index;
	private int SFSID;
	private int CardListType;
	private int mauBinh;
	private List<Integer> typeCard;
	private List<Integer> cardList;
	public BinhPlayerData(int sFSID, int cardListType, int mauBinh,
			List<Integer> typeCard, List<Integer> cardList) {
		super();
		SFSID = sFSID;
		CardListType = cardListType;
		this.mauBinh = mauBinh;
		this.typeCard = typeCard;
		this.cardList = cardList;
	}
	/**
	 * Leaves mauBinh at 0 and typeCard null.
	 */
	public BinhPlayerData(int SFSID, int CardListType, List<Integer> cardList) {
		this.SFSID = SFSID;
		this.cardList = cardList;
		this.CardListType = CardListType;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getSFSID() {
		return SFSID;
	}
	public void setSFSID(int sFSID) {
		SFSID = sFSID;
	}
	public int getCardListType() {
		return CardListType;
	}
	public void setCardListType(int cardListType) {
		CardListType = cardListType;
	}
	public int getMauBinh() {
		return mauBinh;
	}
	public void setMauBinh(int mauBinh) {
		this.mauBinh = mauBinh;
	}
	public List<Integer> getTypeCard() {
		return typeCard;
	}
	public void setTypeCard(List<Integer> typeCard) {
		this.typeCard = typeCard;
	}
	public List<Integer> getCardList() {
		return cardList;
	}
	public void setCardList(List<Integer> cardList) {
		this.cardList = cardList;
	}

	
}
