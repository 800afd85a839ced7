/*
 * Returns a correction in days equal to one second per year since 1933.
 */
package app.obbefen.cal.lib.calendar.persian

internal object AlgorithmicConverterCorrectionAlgorithm2 : Function1<Int, Double> {
        override fun invoke(year: Int): Double {
            return (year - 1933.0) / 86400
        }
    }
