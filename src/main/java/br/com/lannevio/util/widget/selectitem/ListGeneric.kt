/*
 * Holds one selectable option: id, stored value, shown label, an already-selected flag and the
 * origin field name. It is Parcelable so it can travel in an Intent extra.
 */
package br.com.lannevio.util.widget.selectitem

import android.os.Parcel
import android.os.Parcelable

open class ListGeneric (var id:Int = 0,
                        var valor: String = "",
                        var label: String = "",
                        var isAlreadySelected:Boolean = false,
                        var campoOrigem: String = ""
                        ): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A null string becomes empty,
     * and the flag comes back true only when the stored int is 1.
     */
    constructor(source: Parcel) : this(source.readInt(), source.readString() ?: "", source.readString() ?: "", 1 == source.readInt(), source.readString() ?: "")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(valor)
            writeString(label)
            writeInt((if (isAlreadySelected) 1 else 0))
            writeString(campoOrigem)
        }
    }

    /**
     * Builds an option with id 0 and the already-selected flag off.
     */
    constructor(value: String = "", label: String = "", campoOrigem: String = "") : this(0, value, label, false, campoOrigem)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListGeneric> = object : Parcelable.Creator<ListGeneric> {
            override fun createFromParcel(source: Parcel): ListGeneric = ListGeneric(source)
            override fun newArray(size: Int): Array<ListGeneric?> = arrayOfNulls(size)
        }
    }
}
