package app.obbefen.cal.ui.adab.poem.poet.db

/**
 * One photo of a poet, as the poetphotos API gives it.
 */
class ListModelGallery {
    /**
     * Every field stays null until it is set. description is the caption shown under the photo.
     */
    var description: String? = null
    var imageUrl: String? = null
    var title: String? = null
}
