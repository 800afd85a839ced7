/*
 * Evaluates the fifth coefficient set at years since 1700, treats the result as seconds and
 * returns days.
 */
package app.obbefen.cal.lib.calendar.persian

internal object AlgorithmicConverterCorrectionAlgorithm5 : Function1<Int, Double> {
        override fun invoke(year: Int): Double {
            val seconds = AlgorithmicConverter.evaluatePolynomial(AlgorithmicConverter.fifthCorrectionCoefficients, year - 1700.0)
            return seconds / 86400
        }
    }
