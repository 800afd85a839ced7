package app.obbefen.cal.lib.calendar.persian

import app.obbefen.cal.lib.calendar.CivilDate

internal object AlgorithmicConverterCorrectionAlgorithm1 : Function1<Int, Double> {
        override fun invoke(year: Int): Double {
            // Day offset from the converter's reference day, taken at the start of the given
            // Gregorian year, shifted by half a day.
            val dpj: Double = CivilDate(year, 1, 1).toDayNumber() - 1721426L - AlgorithmicConverter.referenceDay + .5
            // The correction is worked out in seconds and divided by 86400 to give a fraction of a
            // day.
            return (Math.pow(dpj, 2.0) / 41048480 - 15) / 86400
        }
    }
