package app.obbefen.cal.ui.adab.poem.verse.db

/**
 * One reader's comment on a poem, as the comments API gives it.
 */
class ListModelComment {
    /**
     * The id is 0 until filled, and the strings stay null when the data lacks them.
     */
    var id = 0
    var authorName: String? = null
    var commentDate: String? = null
    var htmlComment: String? = null
}
