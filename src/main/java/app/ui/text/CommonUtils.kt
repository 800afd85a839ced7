/*
 * Stateless helpers for building strings, preference keys and a package Uri, plus small
 * arithmetic. Methods that take a StringBuilder append to it in place and return or read its whole
 * contents, so text already in the builder becomes a prefix and the caller's builder stays
 * changed. The other methods start a fresh builder or concatenate directly. The arithmetic helpers
 * evaluate one expression with no range checks.
 */
package app.ui.text

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

import app.obbefen.cal.lib.simplePrefs


import kotlin.math.sin

object CommonUtils {
    /**
     * The key is whatever the builder already holds plus first and second, so a builder holding
     * "a" with "b" and "c" looks up "abc"; the builder keeps the appended text afterward.
     */
    fun readPrefBoolean(builder: StringBuilder, first: String, second: String, defaultValue: Boolean): Boolean {
        builder.append(first)
        builder.append(second)
        return simplePrefs.getBoolean(builder.toString(), defaultValue)
    }

    fun joinTwoStrings(first: String, second: String): String {
        return first + second
    }

    fun joinThreeStrings(first: String, second: String, third: String): String {
        return first + second + third
    }

    /**
     * The angle is in radians, as kotlin.math.sin expects: angle 0 returns offset, and angle π/2
     * with scale 2 returns 2 + offset.
     */
    fun sinScaleOffset(angle: Double, scale: Double, offset: Double): Double {
        return sin(angle) * scale + offset
    }

    fun diffScaleOffset(a: Float, b: Float, scale: Float, offset: Float): Float {
        return ((a - b) * scale) + offset
    }

    /**
     * Integer arithmetic truncates the quotient, so (7, 3, 4, 1) gives 21 / 4 = 5, then 6; a zero
     * divisor throws ArithmeticException, and a large product overflows before the division.
     */
    fun mulDivAdd(a: Int, b: Int, divisor: Int, addend: Int): Int {
        return (a * b) / divisor + addend
    }

    /**
     * The Uri text is the builder's existing contents, then the package name, then path;
     * errorMessage only names the value in the exception thrown if parsing yields null.
     */
    fun buildPackageUri(context: Context, builder: StringBuilder, path: String, errorMessage: String): Uri {
        builder.append(context.packageName)
        builder.append(path)
        val uri: Uri? = Uri.parse(builder.toString())
        return uri ?: throw NullPointerException("$errorMessage must not be null")
    }

    /**
     * No closing text follows second, so (3, 4, "(", ", ") gives "(3, 4".
     */
    fun formatIntPair(first: Int, second: Int, prefix: String, separator: String): String {
        val sb = StringBuilder(prefix)
        sb.append(first)
        sb.append(separator)
        return "$sb$second"
    }

    fun concatIntAndString(number: Int, text: String): String {
        return StringBuilder(text).append(number).toString()
    }

    fun concatStringIntString(number: Int, prefix: String, suffix: String): String {
        return StringBuilder(prefix).append(number).append(suffix).toString()
    }

    fun appendStringResource(context: Context, resId: Int, builder: StringBuilder): String {
        builder.append(context.getString(resId))
        return builder.toString()
    }

    /**
     * The fragment is appended through its toString().
     */
    fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String {
        return StringBuilder(prefix).append(fragment).append(suffix).toString()
    }

    fun appendToString(base: String, suffix: String): String {
        return StringBuilder(base).append(suffix).toString()
    }

    fun appendTwoToString(first: String, second: String, third: String): String {
        return StringBuilder(first).append(second).append(third).toString()
    }

    fun appendFourToString(first: String, second: String, third: String, fourth: String, fifth: String): String {
        return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
    }

    fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendStringAndChar(builder: StringBuilder, text: String, ch: Char): String {
        builder.append(text)
        builder.append(ch)
        return builder.toString()
    }

    /**
     * The value is appended before text even though text is the earlier parameter: an empty
     * builder with ("px", 5) gives "5px".
     */
    fun appendIntAndString(builder: StringBuilder, text: String, value: Int): String {
        builder.append(value)
        builder.append(text)
        return builder.toString()
    }

    fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    /**
     * Returns the builder itself rather than a String, so callers can keep appending before
     * calling toString().
     */
    fun createBuilderWithInt(number: Int, prefix: String, suffix: String): StringBuilder {
        val sb = StringBuilder(prefix)
        sb.append(number)
        sb.append(suffix)
        return sb
    }

    fun createBuilder(text: String): StringBuilder {
        return StringBuilder().append(text)
    }

    fun createBuilderMixed(prefix: String, first: Int, middle: String, second: Int, suffix: String): StringBuilder {
        return StringBuilder(prefix)
            .append(first)
            .append(middle)
            .append(second)
            .append(suffix)
    }

    fun createBuilderPair(first: String, second: String): StringBuilder {
        return StringBuilder().append(first).append(second)
    }

    fun createBuilderTriple(first: String, second: String, third: String): StringBuilder {
        return StringBuilder(first).append(second).append(third)
    }

    fun createBuilderQuad(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
        return StringBuilder(first)
            .append(second)
            .append(third)
            .append(fourth)
            .append(fifth)
    }

    /**
     * Returns normally only for null; any non-null value throws ClassCastException.
     */
    fun requireNull(value: Any?) {
        if (value == null) return
        throw ClassCastException()
    }
}
