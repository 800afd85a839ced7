package app.obbefen.cal.ui.adab.poem.verse.db

/**
 * One image of a poem, as the poem images API gives it.
 */
class ListModelGallery {
    /**
     * All three stay null until filled; altText becomes the row's title.
     */
    var thumbnailImageUrl: String? = null
    var targetPageUrl: String? = null
    var altText: String? = null
}
