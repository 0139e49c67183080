package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A service (procedure) offered under a specialty; procId is the procedure the appointment is
 * booked for. Serializable too, as the list of services travels as one Serializable extra.
 */
public class EspecialidadeServicoTO implements Parcelable, Serializable {
    /**
     * Both fields are Strings, so the Serializable form of a list of services carries them as they
     * are.
     */
    private String procId;
    private String descricao;

    public EspecialidadeServicoTO() {
    }

    /**
     * Reads procId then descricao, the order writeToParcel writes them; the two must change
     * together.
     */
    protected EspecialidadeServicoTO(Parcel in) {
        procId = in.readString();
        descricao = in.readString();
    }

    public String getProcId() {
        return procId;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(procId);
        dest.writeString(descricao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EspecialidadeServicoTO> CREATOR = new Creator<EspecialidadeServicoTO>() {
        @Override
        public EspecialidadeServicoTO createFromParcel(Parcel in) {
            return new EspecialidadeServicoTO(in);
        }

        @Override
        public EspecialidadeServicoTO[] newArray(int size) {
            return new EspecialidadeServicoTO[size];
        }
    };
}
