/*
 * Carries the appointment search filters between screens as a Parcelable. The protected
 * constructor rebuilds an instance field by field from a Parcel, and writeToParcel writes the same
 * fields in the same order, so the two methods must change together. Each filter screen fills its
 * own field through the plain getters and setters before the object is passed on in an Intent. A
 * null date travels as -1 and is read back as null, so a cleared date survives the round trip.
 */
package br.com.lannevio.consulta;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.EspecialidadeServicoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.LocalConsultaTO;

import java.util.Date;

/**
 * The filters of an appointment search: date (today when new), patient, specialty with its
 * service, place and provider name; usaPrograma with especialidadeProgramaTO when the member
 * books through a health-promotion programme.
 */
public class PesquisaConsultaFiltroTO implements Parcelable {
    /**
     * Set to the moment the object is constructed. setData(null) clears it, and the parcel round
     * trip keeps that null.
     */
    private Date data = new Date();
    private GrupoFamiliaTO pacienteTO;
    private EspecialidadeConsultaTO especialidadeConsultaTO;
    private EspecialidadeServicoTO especialidadeServicoTO;
    private LocalConsultaTO localConsultaTO;
    private String nome;
    private boolean usaPrograma;
    private EspecialidadeConsultaTO especialidadeProgramaTO;

    public PesquisaConsultaFiltroTO() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the date as a long, four parcelables, the
     * name, the programme flag byte, then the programme specialty. Adding or moving a field in one
     * method but not the other misreads every field that follows it.
     */
    protected PesquisaConsultaFiltroTO(Parcel in) {
        long time = in.readLong();
        // The -1 marker becomes null again. Any other value is a millisecond count, so 1000 gives
        // one second after the epoch.
        data = time == -1 ? null : new Date(time);
        pacienteTO = in.readParcelable(GrupoFamiliaTO.class.getClassLoader());
        especialidadeConsultaTO = in.readParcelable(EspecialidadeConsultaTO.class.getClassLoader());
        especialidadeServicoTO = in.readParcelable(EspecialidadeServicoTO.class.getClassLoader());
        localConsultaTO = in.readParcelable(LocalConsultaTO.class.getClassLoader());
        nome = in.readString();
        // Any non-zero byte reads as true, while writeToParcel only ever writes 1 or 0.
        usaPrograma = in.readByte() != 0;
        especialidadeProgramaTO = in.readParcelable(EspecialidadeConsultaTO.class.getClassLoader());
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public GrupoFamiliaTO getPacienteTO() {
        return pacienteTO;
    }

    public void setPacienteTO(GrupoFamiliaTO pacienteTO) {
        this.pacienteTO = pacienteTO;
    }

    public EspecialidadeConsultaTO getEspecialidadeConsultaTO() {
        return especialidadeConsultaTO;
    }

    public void setEspecialidadeConsultaTO(EspecialidadeConsultaTO especialidadeConsultaTO) {
        this.especialidadeConsultaTO = especialidadeConsultaTO;
    }

    public EspecialidadeServicoTO getEspecialidadeServicoTO() {
        return especialidadeServicoTO;
    }

    public void setEspecialidadeServicoTO(EspecialidadeServicoTO especialidadeServicoTO) {
        this.especialidadeServicoTO = especialidadeServicoTO;
    }

    public LocalConsultaTO getLocalConsultaTO() {
        return localConsultaTO;
    }

    public void setLocalConsultaTO(LocalConsultaTO localConsultaTO) {
        this.localConsultaTO = localConsultaTO;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public boolean getUsaPrograma() {
        return usaPrograma;
    }

    public void setUsaPrograma(boolean usaPrograma) {
        this.usaPrograma = usaPrograma;
    }

    public EspecialidadeConsultaTO getEspecialidadeProgramaTO() {
        return especialidadeProgramaTO;
    }

    public void setEspecialidadeProgramaTO(EspecialidadeConsultaTO especialidadeProgramaTO) {
        this.especialidadeProgramaTO = especialidadeProgramaTO;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mirror of the constructor's first read. A set date goes out as its getTime() value,
        // and a null date goes out as -1.
        dest.writeLong(data == null ? -1 : data.getTime());
        dest.writeParcelable(pacienteTO, flags);
        dest.writeParcelable(especialidadeConsultaTO, flags);
        dest.writeParcelable(especialidadeServicoTO, flags);
        dest.writeParcelable(localConsultaTO, flags);
        dest.writeString(nome);
        dest.writeByte((byte) (usaPrograma ? 1 : 0));
        // Written last, as the constructor reads it last, even though it sits beside usaPrograma
        // in meaning.
        dest.writeParcelable(especialidadeProgramaTO, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a filter from a Parcel, for example when a screen reads it back from
     * its extras under "filtroPesquisaConsultaTO".
     */
    public static final Creator<PesquisaConsultaFiltroTO> CREATOR = new Creator<PesquisaConsultaFiltroTO>() {
        @Override
        public PesquisaConsultaFiltroTO createFromParcel(Parcel in) {
            return new PesquisaConsultaFiltroTO(in);
        }

        @Override
        public PesquisaConsultaFiltroTO[] newArray(int size) {
            return new PesquisaConsultaFiltroTO[size];
        }
    };
}
