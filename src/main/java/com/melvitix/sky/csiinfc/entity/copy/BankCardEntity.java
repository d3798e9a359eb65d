/*
 * Carries a bank card's application identifier, label, number and a list of string maps; as a
 * Parcelable it can be put into an Intent or Bundle and reconstructed by CREATOR.
 */
package com.melvitix.sky.csiinfc.entity.copy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class BankCardEntity implements Parcelable {
	String aid;
	String cardLabel;
	String cardNumber;
	List<Map<String, String>> list;

	public String getAid() {
		return aid;
	}

	public String getCardLabel() {
		return cardLabel;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public List<Map<String, String>> getList() {
		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setCardLabel(String cardLabel) {
		this.cardLabel = cardLabel;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "BackCardEntity [aid=" + aid + ", cardLabel=" + cardLabel
				+ ", cardNumber=" + cardNumber + ", list=" + list + "]";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(aid);
		parcel.writeString(cardLabel);
		parcel.writeString(cardNumber);
		// The order aid, label, number, list is the order createFromParcel assumes; reordering one
		// side alone mixes the fields up without any error.
		parcel.writeList(list);
	}
	
	public static final Parcelable.Creator<BankCardEntity> CREATOR= new Creator<BankCardEntity>() {
		@Override
		public BankCardEntity createFromParcel(Parcel parcel) {
			BankCardEntity bankCardEntity=new BankCardEntity();
			bankCardEntity.aid=parcel.readString();
			bankCardEntity.cardLabel = parcel.readString();
			bankCardEntity.cardNumber = parcel.readString();
			// Passing null selects the default class loader for the list elements, here maps of
			// strings.
			bankCardEntity.list = parcel.readArrayList(null);
			return bankCardEntity;
		}

		@Override
		public BankCardEntity[] newArray(int size) {
			return new BankCardEntity[size];
		}
	};
}
