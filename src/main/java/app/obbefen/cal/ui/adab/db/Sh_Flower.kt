/*
 * Holds one row as plain mutable fields and lets it travel through a Parcel, for example between
 * Android components. writeToParcel and createFromParcel must handle the fields in the same order.
 * A new field must therefore be added at the same place in both.
 */
package app.obbefen.cal.ui.adab.db

import android.os.Parcel
import android.os.Parcelable

/**
 * One row model shared by the main, dastan and pribemex tables. Fields a table lacks keep their
 * defaults: null or 0.
 */
class Sh_Flower() : Parcelable{
    var id = 0
    var title: String? = null
    var subject: String? = null
    var imgAddress: String? = null
    var content: String? = null
    var more: String? = null
    var more2: String? = null
    var more3: String? = null
    /**
     * Stored as INTEGER in the tables; the readers copy the raw number.
     */
    var favorite = 0
    var paid = 0
    override fun toString(): String {
        return title!!
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is id, title, content, subject, imgAddress, favorite, paid, more, more2, more3.
     * createFromParcel reads in exactly this order, and null strings come back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(subject)
        dest.writeString(imgAddress)
        dest.writeInt(favorite)
        dest.writeInt(paid)
        dest.writeString(more)
        dest.writeString(more2)
        dest.writeString(more3)
    }

    companion object CREATOR : Parcelable.Creator<Sh_Flower> {
        override fun createFromParcel(parcel: Parcel): Sh_Flower {
            val mFlower = Sh_Flower()
            mFlower.id = parcel.readInt()
            mFlower.title = parcel.readString()
            mFlower.content = parcel.readString()
            mFlower.subject = parcel.readString()
            mFlower.imgAddress = parcel.readString()
            mFlower.favorite = parcel.readInt()
            mFlower.paid = parcel.readInt()
            mFlower.more = parcel.readString()
            mFlower.more2 = parcel.readString()
            mFlower.more3 = parcel.readString()
            return mFlower
        }

        /**
         * Called by Android to make arrays of this type, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<Sh_Flower?> {
            return arrayOfNulls(size)
        }
    }

}
