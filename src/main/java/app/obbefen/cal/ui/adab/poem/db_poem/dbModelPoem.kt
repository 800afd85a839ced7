/*
 * Holds one row from any of the poem helpers as a plain mutable object that can be written to and
 * rebuilt from a Parcel. Int fields start at 0 and strings at null, so any field a helper does not
 * fill reads as those defaults.
 */
package app.obbefen.cal.ui.adab.poem.db_poem

import android.os.Parcel
import android.os.Parcelable

@Suppress("DEPRECATION")
class dbModelPoem : Parcelable {

    var rowId = 0
    var catId = 0
    var poetId = 0
    var parentId = 0
    var title: String? = null
    var url: String? = null
    var text: String? = null
    var textBody: String? = null
    var description: String? = null
    var note: String? = null

    override fun describeContents() = 0

    /**
     * Write order is rowId, poetId, catId, parentId, then the six strings. createFromParcel reads
     * in exactly this order, so adding or moving a field means changing both methods.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rowId)
        dest.writeInt(poetId)
        dest.writeInt(catId)
        dest.writeInt(parentId)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(text)
        dest.writeString(textBody)
        dest.writeString(description)
        dest.writeString(note)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<dbModelPoem> {
        override fun createFromParcel(parcel: Parcel): dbModelPoem = dbModelPoem().apply {
            rowId = parcel.readInt()
            poetId = parcel.readInt()
            catId = parcel.readInt()
            parentId = parcel.readInt()
            title = parcel.readString()
            url = parcel.readString()
            text = parcel.readString()
            textBody = parcel.readString()
            description = parcel.readString()
            note = parcel.readString()
        }

        /**
         * Returns an array of nulls of the given size, for the caller to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<dbModelPoem>(size)
    }
}
