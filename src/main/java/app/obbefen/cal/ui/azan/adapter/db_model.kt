/*
 * Holds one mutable database row with four int fields and eight nullable string fields, and lets
 * it travel between Android components as a Parcelable. writeToParcel flattens the fields in a
 * fixed order. CREATOR then builds a new instance by reading them back in that same order.
 */
package app.obbefen.cal.ui.azan.adapter

import android.os.Parcel
import android.os.Parcelable

open class db_model (): Parcelable {
    var id = 0
    var title: String? = null
    var content: String? = null
    var link: String? = null
    var pic: String? = null
    var sort = 0
    var space = 0
    var wajib = 0
    var more: String? = null
    var extra1: String? = null
    var extra2: String? = null
    var extra3: String? = null

    /**
     * Any field added or moved here must be read at the same place in createFromParcel, or every
     * later value lands in the wrong field. Null strings come back as null.
     */
    override fun writeToParcel(dest: Parcel, i: Int) {
        with(dest) {
            writeInt(id)
            writeString(title)
            writeString(content)
            writeString(link)
            writeString(pic)
            writeInt(sort)
            writeInt(space)
            writeInt(wajib)
            writeString(more)
            writeString(extra1)
            writeString(extra2)
            writeString(extra3)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Named CREATOR so Kotlin exposes it as the static CREATOR field that the Parcelable mechanism
     * looks up on db_model.
     */
    companion object CREATOR : Parcelable.Creator<db_model> {
        override fun createFromParcel(parcel: Parcel): db_model {
            // read in the same order as writeToParcel
            return db_model().apply {
                id = parcel.readInt()
                title = parcel.readString()
                content = parcel.readString()
                link = parcel.readString()
                pic = parcel.readString()
                sort = parcel.readInt()
                space = parcel.readInt()
                wajib = parcel.readInt()
                more = parcel.readString()
                extra1 = parcel.readString()
                extra2 = parcel.readString()
                extra3 = parcel.readString()
                }
        }

        override fun newArray(size: Int): Array<db_model?> {
            return arrayOfNulls(size)
        }
    }
}
