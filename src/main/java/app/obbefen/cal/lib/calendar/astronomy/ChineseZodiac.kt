package app.obbefen.cal.lib.calendar.astronomy

/** The twelve animals of the Chinese (and Persian) animal-year cycle, in cycle order. */
enum class ChineseZodiac {
    RAT, OX, TIGER, RABBIT, DRAGON, SNAKE, HORSE, GOAT, MONKEY, ROOSTER, DOG, PIG
}
