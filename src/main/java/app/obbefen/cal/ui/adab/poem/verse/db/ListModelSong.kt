package app.obbefen.cal.ui.adab.poem.verse.db

/**
 * One song made on a poem, as the songs API gives it.
 */
class ListModelSong {
    /**
     * The ids default to 0; trackName, artistName and albumName fill the song row.
     */
    var id = 0
    var poemId = 0
    var artistName: String? = null
    var albumName: String? = null
    var trackName: String? = null
    var description: String? = null
    var artistUrl: String? = null
    var albumUrl: String? = null
    var trackUrl: String? = null
}
