/*
 * Evaluates the sixth coefficient set at years since 1600, treats the result as seconds and
 * returns days.
 */
package app.obbefen.cal.lib.calendar.persian

internal object AlgorithmicConverterCorrectionAlgorithm6 : Function1<Int, Double> {
        override fun invoke(year: Int): Double {
            val seconds = AlgorithmicConverter.evaluatePolynomial(AlgorithmicConverter.sixthCorrectionCoefficients, year - 1600.0)
            return seconds / 86400
        }
    }
