package app.obbefen.cal.lib.calendar.persian

import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.util.MathKt
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sign
import kotlin.math.tan

/**
 * Astronomical Persian calendar: a year starts on the day whose noon at the Tehran meridian
 * (52.5 degrees east) comes after the vernal equinox. The sun's longitude follows the
 * Calendrical Calculations (Reingold and Dershowitz) series; the ΔT terms are the
 * AlgorithmicConverterCorrectionAlgorithm objects. Inside, days are counted from 1 January 1
 * (Gregorian), that day being 0 ("days"); "moments" are fixed-date days, that day being 1.
 */
internal object AlgorithmicConverter {
    private const val JDN_OF_DAY_ZERO = 1721426L
    private const val FULL_CIRCLE = 360.0
    private const val MEAN_TROPICAL_YEAR = 365.242189
    private const val MEAN_SPEED_OF_SUN = MEAN_TROPICAL_YEAR / FULL_CIRCLE
    private const val NOON_2000_JAN_01 = 730120.5
    private const val DAYS_IN_CENTURY = 36525.0
    private const val TEHRAN_LONGITUDE = 52.5
    private val daysToMonth = intArrayOf(0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336, 366)

    /** 1 January 1810 in days. */
    val referenceDay: Long = days(1810, 1, 1)
    private val startOf1900Century: Long = days(1900, 1, 1)
    /** 1 Farvardin 1 (22 March 622) in days. */
    private val persianEpoch: Long = days(622, 3, 22)

    val thirdCorrectionCoefficients =
        doubleArrayOf(-0.00002, 0.000297, 0.025184, -0.181133, 0.553040, -0.861938, 0.677066, -0.212591)
    val fourthCorrectionCoefficients = doubleArrayOf(
        -0.000009, 0.003844, 0.083563, 0.865736, 4.867575, 15.845535, 31.332267, 38.291999,
        28.316289, 11.636204, 2.043794
    )
    val fifthCorrectionCoefficients = doubleArrayOf(8.118780842, -0.005092142, 0.003336121, -0.0000266484)
    val sixthCorrectionCoefficients = doubleArrayOf(196.58333, -4.0675, 0.0219167)

    private val lambdaCoefficients = doubleArrayOf(280.46645, 36000.76983, 0.0003032)
    private val anomalyCoefficients = doubleArrayOf(357.52910, 35999.05030, -0.0001559, -0.00000048)
    private val eccentricityCoefficients = doubleArrayOf(0.016708617, -0.000042037, -0.0000001236)
    private val obliquityCoefficients = doubleArrayOf(0.0, -46.8150 / 3600, -0.00059 / 3600, 0.001813 / 3600)

    private val periodicCoefficients = doubleArrayOf(
        403406.0, 195207.0, 119433.0, 112392.0, 3891.0, 2819.0, 1721.0, 660.0, 350.0, 334.0, 314.0,
        268.0, 242.0, 234.0, 158.0, 132.0, 129.0, 114.0, 99.0, 93.0, 86.0, 78.0, 72.0, 68.0, 64.0,
        46.0, 38.0, 37.0, 32.0, 29.0, 28.0, 27.0, 27.0, 25.0, 24.0, 21.0, 21.0, 20.0, 18.0, 17.0,
        14.0, 13.0, 13.0, 13.0, 12.0, 10.0, 10.0, 10.0, 10.0
    )
    private val periodicAddends = doubleArrayOf(
        270.54861, 340.19128, 63.91854, 331.26220, 317.843, 86.631, 240.052, 310.26, 247.23,
        260.87, 297.82, 343.14, 166.79, 81.53, 3.50, 132.75, 182.95, 162.03, 29.8, 266.4, 249.2,
        157.6, 257.8, 185.1, 69.9, 8.0, 197.1, 250.4, 65.3, 162.7, 341.5, 291.6, 98.5, 146.7,
        110.0, 5.2, 342.6, 230.9, 256.1, 45.3, 242.9, 115.2, 151.8, 285.3, 53.3, 126.6, 205.7,
        85.9, 146.1
    )
    private val periodicMultipliers = doubleArrayOf(
        0.9287892, 35999.1376958, 35999.4089666, 35998.7287385, 71998.20261, 71998.4403,
        36000.35726, 71997.4812, 32964.4678, -19.4410, 445267.1117, 45036.8840, 3.1008,
        22518.4434, -19.9739, 65928.9345, 9038.0293, 3034.7684, 33718.148, 3034.448, -2280.773,
        29929.992, 31556.493, 149.588, 9037.750, 107997.405, -4444.176, 151.771, 67555.316,
        31556.080, -4561.540, 107996.706, 1221.655, 62894.167, 31437.369, 14578.298, -31931.757,
        34777.243, 1221.999, 62894.511, -4442.039, 107997.909, 119.066, 16859.071, -4.578,
        26895.292, -39.127, 12297.536, 90073.778
    )

    private fun days(year: Int, month: Int, day: Int): Long =
        CivilDate(year, month, day).toDayNumber() - JDN_OF_DAY_ZERO

    /** Sum of coefficients[i] * x^i. */
    fun evaluatePolynomial(coefficients: DoubleArray, x: Double): Double {
        var result = 0.0
        for (i in coefficients.indices.reversed()) result = result * x + coefficients[i]
        return result
    }

    /** Centuries from 1 January 1900 to 1 July of the given Gregorian year. */
    fun polynomialArgument(gregorianYear: Int): Double =
        (days(gregorianYear, 7, 1) - startOf1900Century) / DAYS_IN_CENTURY

    private fun ephemerisCorrection(moment: Double): Double {
        val year = CivilDate(floor(moment).toLong() + JDN_OF_DAY_ZERO).year
        val correction: (Int) -> Double = when {
            year >= 2020 -> AlgorithmicConverterCorrectionAlgorithm1
            year >= 1988 -> AlgorithmicConverterCorrectionAlgorithm2
            year >= 1900 -> AlgorithmicConverterCorrectionAlgorithm3
            year >= 1800 -> AlgorithmicConverterCorrectionAlgorithm4
            year >= 1700 -> AlgorithmicConverterCorrectionAlgorithm5
            year >= 1620 -> AlgorithmicConverterCorrectionAlgorithm6
            else -> AlgorithmicConverterCorrectionAlgorithm1
        }
        return correction(year)
    }

    private fun julianCenturies(moment: Double): Double =
        (moment + ephemerisCorrection(moment) - NOON_2000_JAN_01) / DAYS_IN_CENTURY

    private fun cosDegrees(degrees: Double) = cos(MathKt.toRadians(degrees))

    private fun normalizeLongitude(longitude: Double): Double {
        val l = longitude % FULL_CIRCLE
        return if (l < 0) l + FULL_CIRCLE else l
    }

    /** Into (-180, 180]. */
    private fun initLongitude(longitude: Double) = normalizeLongitude(longitude + 180) - 180

    private fun asSeason(longitude: Double) = if (longitude < 0) longitude + FULL_CIRCLE else longitude

    /** Apparent solar longitude in degrees at the moment. */
    private fun solarLongitude(moment: Double): Double {
        val c = julianCenturies(moment)
        var sum = 0.0
        for (i in periodicCoefficients.indices)
            sum += periodicCoefficients[i] * MathKt.sinDegrees(periodicAddends[i] + periodicMultipliers[i] * c)
        val lambda = 282.7771834 + 36000.76953744 * c + 0.000005729577951308232 * sum
        val aberration = 0.0000974 * cosDegrees(177.63 + 35999.01848 * c) - 0.005575
        val a = 124.90 - 1934.134 * c + 0.002063 * c * c
        val b = 201.11 + 72001.5377 * c + 0.00057 * c * c
        val nutation = -0.004778 * MathKt.sinDegrees(a) - 0.0003667 * MathKt.sinDegrees(b)
        return initLongitude(lambda + aberration + nutation)
    }

    /** Apparent minus mean solar time, in days. */
    private fun equationOfTime(moment: Double): Double {
        val c = julianCenturies(moment)
        val lambda = evaluatePolynomial(lambdaCoefficients, c)
        val anomaly = evaluatePolynomial(anomalyCoefficients, c)
        val eccentricity = evaluatePolynomial(eccentricityCoefficients, c)
        val epsilon = 23.4392911 + evaluatePolynomial(obliquityCoefficients, c)
        val tanHalfEpsilon = tan(MathKt.toRadians(epsilon / 2))
        val y = tanHalfEpsilon * tanHalfEpsilon
        val equation = (y * MathKt.sinDegrees(2 * lambda) -
                2 * eccentricity * MathKt.sinDegrees(anomaly) +
                4 * eccentricity * y * MathKt.sinDegrees(anomaly) * cosDegrees(2 * lambda) -
                0.5 * y * y * MathKt.sinDegrees(4 * lambda) -
                1.25 * eccentricity * eccentricity * MathKt.sinDegrees(2 * anomaly)) / (2 * Math.PI)
        return sign(equation) * min(abs(equation), 0.5)
    }

    /** True noon of the fixed date at the Tehran meridian, as a universal-time moment. */
    private fun middayInTehran(date: Double): Double {
        val dayFraction = TEHRAN_LONGITUDE / FULL_CIRCLE
        val apparentMidday = date + 0.5
        return apparentMidday - equationOfTime(apparentMidday - dayFraction) - dayFraction
    }

    /** A moment shortly before the sun last reached the longitude, not after the moment given. */
    private fun estimatePrior(longitude: Double, moment: Double): Double {
        val lastAtLongitude =
            moment - MEAN_SPEED_OF_SUN * asSeason(initLongitude(solarLongitude(moment) - longitude))
        val error = initLongitude(solarLongitude(lastAtLongitude) - longitude)
        return min(moment, lastAtLongitude - MEAN_SPEED_OF_SUN * error)
    }

    /** Nowruz (in days) on or before the fixed date. */
    private fun newYearOnOrBefore(fixedDate: Long): Long {
        val approx = estimatePrior(0.0, middayInTehran(fixedDate.toDouble()))
        var day = floor(approx).toLong() - 1
        val upper = day + 3
        while (day != upper) {
            val l = solarLongitude(middayInTehran(day.toDouble()))
            if (l in 0.0..2.0) break
            day++
        }
        return day - 1
    }

    private fun yearStart(year: Int): Long =
        newYearOnOrBefore(persianEpoch + (MEAN_TROPICAL_YEAR * (year - 1)).toLong() + 180)

    fun toJdn(year: Int, month: Int, day: Int): Long =
        yearStart(year) + daysToMonth[month - 1] + day - 1 + JDN_OF_DAY_ZERO

    fun fromJdn(jdn: Long): IntArray {
        val fixedDate = jdn - JDN_OF_DAY_ZERO + 1
        val yearStart = newYearOnOrBefore(fixedDate)
        val year = floor((yearStart - persianEpoch) / MEAN_TROPICAL_YEAR + 0.5).toInt() + 1
        val dayOfYear = (fixedDate - yearStart).toInt() // 1-based
        var month = 1
        while (dayOfYear > daysToMonth[month]) month++
        return intArrayOf(year, month, dayOfYear - daysToMonth[month - 1])
    }
}
