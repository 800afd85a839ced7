package app.obbefen.cal.lib.calendar.persian

internal object AlgorithmicConverterCorrectionAlgorithm6 : Function1<Int, Double> {
        override fun invoke(p1: Int): Double {
            // The polynomial runs on years since 1600 and yields seconds, which are divided down
            // to days.
            val a: Double = AlgorithmicConverter.evaluatePolynomial(AlgorithmicConverter.sixthCorrectionCoefficients, p1 - 1600.0)
            return a / 86400
        }
    }
