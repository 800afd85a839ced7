/*
 * Evaluates the fourth coefficient set in AlgorithmicConverter at the converter's polynomial
 * argument for the year, returning the value unchanged.
 */
package app.obbefen.cal.lib.calendar.persian

internal object AlgorithmicConverterCorrectionAlgorithm4 : Function1<Int, Double> {
        override fun invoke(year: Int): Double {
            return AlgorithmicConverter.evaluatePolynomial(AlgorithmicConverter.fourthCorrectionCoefficients, AlgorithmicConverter.polynomialArgument(year))
        }
    }
