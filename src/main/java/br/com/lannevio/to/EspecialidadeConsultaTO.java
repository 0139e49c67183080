/*
 * Carries one bookable specialty between screens as a Parcelable. The parcel constructor reads its
 * six fields in the exact order writeToParcel writes them. The health-promotion list holds
 * PromocaoSaudeTO objects, written with writeTypedList and read back with PromocaoSaudeTO.CREATOR.
 * The member's chosen programme travels as a nested Parcelable.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A specialty available for booking: its description, an alert the member confirms before
 * choosing it, the procedure chosen with it and the health-promotion programmes it offers, of
 * which the member may take one.
 */
public class EspecialidadeConsultaTO implements Parcelable {
    private String id;
    private String descricao;
    private String alerta;
    private String idProcedimento;
    /**
     * Starts empty for objects built with the no-argument constructor, but a parcel written while
     * the list was null reads back as null. This is why hasPromocaoSaudeDisponivel checks for null
     * first.
     */
    private List<PromocaoSaudeTO> promocaoSaudeList = new ArrayList<>();
    private PromocaoSaudeTO promocaoSaudeTOSelecionado;

    public EspecialidadeConsultaTO() {
    }

    /**
     * The reads must mirror writeToParcel one for one. If two reads swap places, or a read is
     * missing, every later field takes the wrong bytes.
     */
    protected EspecialidadeConsultaTO(Parcel in) {
        id = in.readString();
        descricao = in.readString();
        alerta = in.readString();
        idProcedimento = in.readString();
        // Android's createTypedArrayList returns null when writeTypedList was given null, so a
        // null list survives the round trip as null.
        promocaoSaudeList = in.createTypedArrayList(PromocaoSaudeTO.CREATOR);
        // The class loader is needed so the platform can find PromocaoSaudeTO.CREATOR; a null
        // written by writeParcelable reads back as null.
        promocaoSaudeTOSelecionado = in.readParcelable(PromocaoSaudeTO.class.getClassLoader());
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

    public String getAlerta() {
        return alerta;
    }

    public void setAlerta(String alerta) {
        this.alerta = alerta;
    }

    public String getIdProcedimento() {
        return idProcedimento;
    }

    public void setIdProcedimento(String idProcedimento) {
        this.idProcedimento = idProcedimento;
    }

    public List<PromocaoSaudeTO> getPromocaoSaudeList() {
        return promocaoSaudeList;
    }

    public void setPromocaoSaudeList(List<PromocaoSaudeTO> promocaoSaudeList) {
        this.promocaoSaudeList = promocaoSaudeList;
    }

    /**
     * Returns true only for a list with at least one programme; a null or empty list gives false.
     */
    public boolean hasPromocaoSaudeDisponivel() {
        return promocaoSaudeList != null && !promocaoSaudeList.isEmpty();
    }

    public PromocaoSaudeTO getPromocaoSaudeTOSelecionado() {
        return promocaoSaudeTOSelecionado;
    }

    public void setPromocaoSaudeTOSelecionado(PromocaoSaudeTO promocaoSaudeTOSelecionado) {
        this.promocaoSaudeTOSelecionado = promocaoSaudeTOSelecionado;
    }

    /**
     * Writes in the same order the parcel constructor reads. Adding a field means adding it in
     * both places at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(descricao);
        dest.writeString(alerta);
        dest.writeString(idProcedimento);
        dest.writeTypedList(promocaoSaudeList);
        dest.writeParcelable(promocaoSaudeTOSelecionado, flags);
    }

    @Override
    public int describeContents() {
        // Zero: nothing here holds a file descriptor.
        return 0;
    }

    /**
     * The platform uses this to rebuild the object from a parcel and to size arrays of it.
     */
    public static final Creator<EspecialidadeConsultaTO> CREATOR = new Creator<EspecialidadeConsultaTO>() {
        @Override
        public EspecialidadeConsultaTO createFromParcel(Parcel in) {
            return new EspecialidadeConsultaTO(in);
        }

        @Override
        public EspecialidadeConsultaTO[] newArray(int size) {
            return new EspecialidadeConsultaTO[size];
        }
    };
}
