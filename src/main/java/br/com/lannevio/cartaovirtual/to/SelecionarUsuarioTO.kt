/*
 * Parcelable carrier for one row of the user-selection list: isTitle marks a header entry and
 * grupoFamilia holds the family-group data. The Parcel constructor must read fields in the order
 * writeToParcel writes them, the flag byte first and then the nested parcelable.
 */
package br.com.lannevio.cartaovirtual.to

import android.os.Parcel
import android.os.Parcelable

import br.com.lannevio.to.GrupoFamiliaTO

class SelecionarUsuarioTO() : Parcelable {
    var isTitle: Boolean = false
    var grupoFamilia: GrupoFamiliaTO? = null

    constructor(parcel: Parcel) : this() {
        // Any nonzero byte reads as true, and writeToParcel only writes 1 or 0.
        isTitle = parcel.readByte() != 0.toByte()
        grupoFamilia = parcel.readParcelable(GrupoFamiliaTO::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeByte(if (isTitle) 1 else 0)
        parcel?.writeParcelable(grupoFamilia, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun info(titular: Boolean? = true): String {
        return if (titular == true) "Titular" else "Dependente"
    }

    companion object CREATOR : Parcelable.Creator<SelecionarUsuarioTO> {
        override fun createFromParcel(parcel: Parcel): SelecionarUsuarioTO {
            return SelecionarUsuarioTO(parcel)
        }

        override fun newArray(size: Int): Array<SelecionarUsuarioTO?> {
            return arrayOfNulls(size)
        }
    }
}
