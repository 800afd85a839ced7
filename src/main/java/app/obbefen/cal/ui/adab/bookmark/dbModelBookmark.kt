/*
 * Carries one bookmark's fields and flattens them into a Parcel and back again.
 */
package app.obbefen.cal.ui.adab.bookmark

import android.os.Parcel
import android.os.Parcelable

class dbModelBookmark() : Parcelable {
	var id = 0
	var subjectId = 0
	var title: String? = null
	var content: String? = null
	var model: String? = null
	var pic: String? = null
	
	/**
	 * The write order must match createFromParcel exactly: two ints, then four nullable strings.
	 * Reordering either side shifts every field that is read after the change.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(id)
		dest.writeInt(subjectId)
		dest.writeString(title)
		dest.writeString(content)
		dest.writeString(model)
		dest.writeString(pic)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	/**
	 * Android looks up a Parcelable's creator through a static field named CREATOR, which this
	 * named companion provides.
	 */
	companion object CREATOR : Parcelable.Creator<dbModelBookmark> {
		override fun createFromParcel(parcel: Parcel): dbModelBookmark {
			return dbModelBookmark().apply {
				id = parcel.readInt()
				subjectId = parcel.readInt()
				title = parcel.readString()
				content = parcel.readString()
				model = parcel.readString()
				pic = parcel.readString()
			}
		}
		
		override fun newArray(size: Int): Array<dbModelBookmark?> {
			return arrayOfNulls(size)
		}
	}
}
