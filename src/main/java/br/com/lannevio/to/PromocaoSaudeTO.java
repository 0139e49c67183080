/*
 * Carries one health-promotion programme as a Parcelable, inside the list and the chosen entry of
 * EspecialidadeConsultaTO. Its toString returns descricao, so a list that shows items by toString
 * shows the description.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A health-promotion programme that a specialty offers when an appointment is booked.
 */
public class PromocaoSaudeTO implements Parcelable {
    private String id;
    private String descricao;

    public PromocaoSaudeTO() {
    }

    /**
     * Reads id then descricao, mirroring writeToParcel; the order must stay the same in both.
     */
    protected PromocaoSaudeTO(Parcel in) {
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

    /**
     * The text that a list of programmes shows.
     */
    @Override
    public String toString() {
        // Returns null when descricao was never set.
        return descricao;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the parcel constructor reads.
        dest.writeString(id);
        dest.writeString(descricao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by EspecialidadeConsultaTO through createTypedArrayList and readParcelable when
     * rebuilding its list and chosen programme.
     */
    public static final Creator<PromocaoSaudeTO> CREATOR = new Creator<PromocaoSaudeTO>() {
        @Override
        public PromocaoSaudeTO createFromParcel(Parcel in) {
            return new PromocaoSaudeTO(in);
        }

        @Override
        public PromocaoSaudeTO[] newArray(int size) {
            return new PromocaoSaudeTO[size];
        }
    };
}
