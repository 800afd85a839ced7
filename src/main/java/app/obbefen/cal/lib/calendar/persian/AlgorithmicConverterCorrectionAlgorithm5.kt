package app.obbefen.cal.lib.calendar.persian

internal object AlgorithmicConverterCorrectionAlgorithm5 : Function1<Int, Double> {
        override fun invoke(p1: Int): Double {
            // The polynomial runs on years since 1700 and yields seconds, which are divided down
            // to days.
            val a: Double = AlgorithmicConverter.evaluatePolynomial(AlgorithmicConverter.fifthCorrectionCoefficients, p1 - 1700.0)
            return a / 86400
        }
    }
