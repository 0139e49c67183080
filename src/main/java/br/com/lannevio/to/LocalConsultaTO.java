/*
 * Carries one booking place between screens as a Parcelable with two string fields. The parcel
 * constructor reads id then descricao, in the order writeToParcel writes them.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place (care unit) where an appointment can be booked.
 */
public class LocalConsultaTO implements Parcelable {
    private String id;
    private String descricao;

    public LocalConsultaTO() {
    }

    /**
     * Must read in the order writeToParcel writes; swapping the lines would swap id and descricao
     * after the round trip.
     */
    protected LocalConsultaTO(Parcel in) {
        id = in.readString();
        descricao = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and reads back as null.
        dest.writeString(id);
        dest.writeString(descricao);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are held.
        return 0;
    }

    public static final Creator<LocalConsultaTO> CREATOR = new Creator<LocalConsultaTO>() {
        @Override
        public LocalConsultaTO createFromParcel(Parcel in) {
            return new LocalConsultaTO(in);
        }

        @Override
        public LocalConsultaTO[] newArray(int size) {
            return new LocalConsultaTO[size];
        }
    };
}
