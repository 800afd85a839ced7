package app.obbefen.cal.ui.azan.adapter

/**
 * Holder for the row data classes used by the adapters. It has no state of its own.
 */
class database_list {
    data class item_asma (val id: Int, val title: String, val content: String, val more: String)

    data class item_azan (val id: Int, val title: String, val content: String, val link: String)

    data class item_todo (val id: Int, val type: Int, val dot: Int, val wajib: Int, val title: String, val picName: String, val checkKey: String)
}
