/*
 * Carries SendActivity's settings between activities as a Parcelable. The secondary constructor
 * reads the fields in exactly the order writeToParcel writes them, so a new field must be added at
 * the same place in both.
 */
package br.com.lannevio.selecionaarquivo

import android.os.Parcel
import android.os.Parcelable

/**
 * What SendActivity is given: the app package, where the files go (identity pool and bucket),
 * how many files may be chosen, its texts, and the files already chosen.
 */
class SendArquivoConfig(var pacote: String) : Parcelable {

    var identityPoolId: String? = null
    var bucketName: String? = null
    var maxFiles: Int = 1
    var warningText: String? = null
    var emptyText: String? = null
    var arquivosIniciais: ArrayList<ArquivoTO> = arrayListOf()

    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(parcel.readString() ?: "") {
        identityPoolId = parcel.readString()
        bucketName = parcel.readString()
        maxFiles = parcel.readInt()
        warningText = parcel.readString()
        emptyText = parcel.readString()
        // Anything but an ArrayList, null included, becomes an empty list.
        arquivosIniciais = parcel.readSerializable() as? ArrayList<ArquivoTO> ?: arrayListOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pacote)
        parcel.writeString(identityPoolId)
        parcel.writeString(bucketName)
        parcel.writeInt(maxFiles)
        parcel.writeString(warningText)
        parcel.writeString(emptyText)
        parcel.writeSerializable(arquivosIniciais)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<SendArquivoConfig> {
        override fun createFromParcel(parcel: Parcel): SendArquivoConfig = SendArquivoConfig(parcel)

        override fun newArray(size: Int): Array<SendArquivoConfig?> = arrayOfNulls(size)
    }
}
