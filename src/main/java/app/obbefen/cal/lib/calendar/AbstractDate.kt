package app.obbefen.cal.lib.calendar

/**
 * Base class for all dates.
 * Internally, the YMD of the date are used for storing, but all calculations
 * are based on the "Day Number".
 */
abstract class AbstractDate {
    val year: Int
    val month: Int
    val day: Int
    val dayOfMonth: Int get() = day

    constructor(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
    }

    /**
     * Fields come from the subclass's toFields, called during construction, so that method must
     * not rely on subclass state set later.
     */
    constructor(dayNumber: Long) {
        val fields = toFields(dayNumber)
        year = fields[0]
        month = fields[1]
        day = fields[2]
    }

    /**
     * Copying through the day number lets a date from one calendar system be converted into
     * another.
     */
    constructor(date: AbstractDate) : this(date.toDayNumber())

    /**
     * Converts the YMD date to day number.
     */
    abstract fun toDayNumber(): Long

    /**
     * Converts day number to YMD date.
     *
     * @return An int array of [year, month, day]
     */
    abstract fun toFields(dayNumber: Long): IntArray

    /**
     * Returns true if the given YMD date is equal to the date.
     *
     * @return true if the given YMD date is equal to the date.
     */
    override fun equals(other: Any?): Boolean {
        // Dates of different calendar classes are never equal, even when their day numbers match.
        if (other == null ||
            javaClass != other.javaClass ||
            other !is AbstractDate
        ) {
            return false
        }
        return year == other.year &&
                month == other.month && day == other.day
    }

    /**
     * Uses the same three fields as equals, so equal dates always hash alike.
     */
    override fun hashCode(): Int {
        var result = year
        result = 31 * result + month
        result = 31 * result + day
        return result
    }
}
