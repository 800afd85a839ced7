package app.obbefen.cal.ui.adab.poem.poet.db

/**
 * One poet's entry of the json/bio.json asset; found is 1 once an entry matched the poet.
 */
class bio_model {
    /**
     * Ints start at 0 and strings at null, so an entry that matched nothing reads as empty, with
     * found still 0.
     */
    var id = 0
    var pinOrder = 0
    var name: String? = null
    var nickname: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var birthPlace: String? = null
    var deathPlace: String? = null
    var birthYearInLHijri = 0
    var deathYearInLHijri = 0
    var birthPlaceLatitude: String? = null
    var birthPlaceLongitude: String? = null
    var deathPlaceLatitude: String? = null
    var deathPlaceLongitude: String? = null
    var found = 0
}
