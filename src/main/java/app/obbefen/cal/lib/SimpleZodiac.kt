package app.obbefen.cal.lib

import androidx.annotation.DrawableRes
import app.obbefen.cal.R

/** Icons of the twelve animal years, by ChineseZodiac ordinal. */
object SimpleZodiac {
    /**
     * The order must follow the ChineseZodiac ordinals, starting with the rat. An index outside
     * 0..11 throws.
     */
    private val icons = intArrayOf(
        R.drawable.zodiac_rat, R.drawable.zodiac_ox, R.drawable.zodiac_tiger, R.drawable.zodiac_rabbit,
        R.drawable.zodiac_dragon, R.drawable.zodiac_snake, R.drawable.zodiac_horse, R.drawable.zodiac_goat,
        R.drawable.zodiac_monkey, R.drawable.zodiac_rooster, R.drawable.zodiac_dog, R.drawable.zodiac_pig
    )

    @DrawableRes fun zodiacIcon(index: Int): Int = icons[index]
    /** The Persian animal year uses the same twelve animals. */
    @DrawableRes fun shamsiZodiacIcon(index: Int): Int = zodiacIcon(index)
}
