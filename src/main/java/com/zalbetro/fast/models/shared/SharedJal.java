/*
 * Carries six public fields between Android components as a Parcelable: a string id, two Double
 * values, two ints and a text. A Parcel is read back in sequence with no keys, so writeToParcel
 * and the Parcel constructor must handle the fields in the same order. The platform rebuilds
 * instances through the static CREATOR.
 */
package com.zalbetro.fast.models.shared;

import android.os.Parcel;
import android.os.Parcelable;

public class SharedJal implements Parcelable {
    /**
     * Android looks up this static field by name to unmarshal a SharedJal; newArray supplies typed
     * arrays of a given size.
     */
    public static final Creator<SharedJal> CREATOR = new Creator<SharedJal>() {
        @Override
        public SharedJal createFromParcel(Parcel in) {
            return new SharedJal(in);
        }

        @Override
        public SharedJal[] newArray(int size) {
            return new SharedJal[size];
        }
    };
    /**
     * These defaults apply only to objects made with the no-argument constructor; the Parcel
     * constructor overwrites all six.
     */
    public String account_id = "1223";
    public Double betrag = 0.0;
    public Double betrag_effected = 0.0;
    public int taxType = 0;
    public int tax = 0;
    public String postingText = "";

    public SharedJal() {

    }

    /**
     * Reads in write order: string, double, double, int, int, string. Changing one side without
     * the other shifts every later value into the wrong field.
     */
    public SharedJal(Parcel in) {
        account_id = in.readString();
        betrag = in.readDouble();
        betrag_effected = in.readDouble();
        taxType = in.readInt();
        tax = in.readInt();
        postingText = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public String getAccount_id() {
        return account_id;
    }

    public Double getBetrag() {
        return betrag;
    }

    public Double getBetrag_effected() {
        return betrag_effected;
    }

    public String getPostingText() {
        return postingText;
    }

    public int getTax() {
        return tax;
    }

    public int getTaxType() {
        return taxType;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setBetrag(Double betrag) {
        this.betrag = betrag;
    }

    public void setBetrag_effected(Double betrag_effected) {
        this.betrag_effected = betrag_effected;
    }

    public void setPostingText(String postingText) {
        this.postingText = postingText;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //serialize the data on same order which you want to use later at the recipient's end
        dest.writeString(account_id);
        // writeDouble takes a primitive, so a null betrag or betrag_effected throws
        // NullPointerException when it is unboxed here.
        dest.writeDouble(betrag);
        dest.writeDouble(betrag_effected);
        dest.writeInt(taxType);
        dest.writeInt(tax);
        dest.writeString(postingText);
    }
}
