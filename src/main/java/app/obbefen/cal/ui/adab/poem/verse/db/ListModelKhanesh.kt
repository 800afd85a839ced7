package app.obbefen.cal.ui.adab.poem.verse.db

/**
 * One recitation of a poem, as the recitations API gives it; mp3Url is the audio file.
 */
class ListModelKhanesh {
    /**
     * The ids are 0 until filled, and the strings may stay null.
     */
    var id = 0
    var poemId = 0
    var audioTitle: String? = null
    var audioArtist: String? = null
    var audioArtistUrl: String? = null
    var publishDate: String? = null
    var mp3Url: String? = null
}
