package app.obbefen.cal.lib.calendar.persian

internal object AlgorithmicConverterCorrectionAlgorithm3 : Function1<Int, Double> {
        override fun invoke(p1: Int): Double {
            // Polynomial in an argument derived from the year, using the third coefficient set;
            // result is in days.
            return AlgorithmicConverter.evaluatePolynomial(AlgorithmicConverter.thirdCorrectionCoefficients, AlgorithmicConverter.polynomialArgument(p1))
        }
    }
