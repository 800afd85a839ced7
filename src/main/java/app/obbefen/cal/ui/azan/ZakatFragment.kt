/*
 * Shows a bottom sheet that recomputes three zakat amounts as the user types: one from a money
 * amount and a per-gram gold price, one from four gold weights, and one from a silver weight.
 * onCreateView inflates the layout, finds the input and result views, and attaches a TextWatcher
 * to each input. Every watcher reads the current text of its group and writes a string into that
 * group's result TextView. The money and gold calculations live in companion functions that take
 * the result view and the raw texts, and they also run once after the watchers are attached. All
 * arithmetic uses BigDecimal, and a parse failure shows " = error" in the matching result.
 */
package app.obbefen.cal.ui.azan

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.obbefen.cal.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.math.BigDecimal

class ZakatFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(
            R.layout.fragment_zakat, container, false
        )
        val moneyzakat_1 = view.findViewById<EditText>(R.id.moneyzakat_1)
        val moneyzakat_2 = view.findViewById<EditText>(R.id.moneyzakat_2)
        val goldzakat_1 = view.findViewById<EditText>(R.id.goldzakat_1)
        val goldzakat_2 = view.findViewById<EditText>(R.id.goldzakat_2)
        val goldzakat_3 = view.findViewById<EditText>(R.id.goldzakat_3)
        val goldzakat_4 = view.findViewById<EditText>(R.id.goldzakat_4)
        val silverzakat = view.findViewById<EditText>(R.id.silverzakat)
        val moneyzakatresult = view.findViewById<TextView>(R.id.moneyzakatresult)
        val goldzakatresult = view.findViewById<TextView>(R.id.goldzakatresult)
        val silverzakatresult = view.findViewById<TextView>(R.id.silverzakatresult)


        // Both money watchers read the text of both fields from the views rather than using s, so
        // editing either field recalculates with the latest pair. onTextChanged fires on every
        // edit, including a deletion that empties the field.
        moneyzakat_1.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateMoneyZakat(
                    moneyzakatresult,
                    moneyzakat_1.text.toString(),
                    moneyzakat_2.text.toString()
                )
            }

            // The other two TextWatcher callbacks stay empty because only onTextChanged drives the
            // update.
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        moneyzakat_2.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateMoneyZakat(
                    moneyzakatresult,
                    moneyzakat_1.text.toString(),
                    moneyzakat_2.text.toString()
                )
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        // Each of the four gold watchers passes all four field texts in the same order, and
        // updateGoldZakat maps that order to its four weighting factors, so reordering the
        // arguments would apply the wrong factor to a field.
        goldzakat_1.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateGoldZakat(
                    goldzakatresult,
                    goldzakat_1.text.toString(),
                    goldzakat_2.text.toString(),
                    goldzakat_3.text.toString(),
                    goldzakat_4.text.toString(),

                    )
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        goldzakat_2.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateGoldZakat(
                    goldzakatresult,
                    goldzakat_1.text.toString(),
                    goldzakat_2.text.toString(),
                    goldzakat_3.text.toString(),
                    goldzakat_4.text.toString(),

                    )
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        goldzakat_3.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateGoldZakat(
                    goldzakatresult,
                    goldzakat_1.text.toString(),
                    goldzakat_2.text.toString(),
                    goldzakat_3.text.toString(),
                    goldzakat_4.text.toString(),

                    )
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        goldzakat_4.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateGoldZakat(
                    goldzakatresult,
                    goldzakat_1.text.toString(),
                    goldzakat_2.text.toString(),
                    goldzakat_3.text.toString(),
                    goldzakat_4.text.toString(),

                    )
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        // Unlike the other groups, silver is computed inline from s, the changed text itself, and
        // has no companion function or initial call, so its result keeps the layout's own text
        // until this field is first edited.
        silverzakat.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The try/catch is the body of this if, and the else belongs to the if, so empty
                // text shows " = 0 g" without parsing. Text such as "." or "-" makes the
                // BigDecimal constructor throw, and the catch shows " = error".
                if (s.isNullOrEmpty().not()) try {
                    // Building 0.025 from its string form keeps it exactly 0.025, whereas the
                    // BigDecimal(Double) constructor would carry the binary approximation of the
                    // double.
                    val silverzakat_value =
                        BigDecimal(s.toString()).multiply(BigDecimal(0.025.toString()))
                    // Scaling both sides by 0.025 makes the test the same as weight > 609.
                    // Example: 1000 gives 25.000 against 15.225 and shows " = 25.000 gram Silver",
                    // while exactly 609 shows " = 0 g".
                    val nishab =
                        BigDecimal.valueOf(609).multiply(BigDecimal(0.025.toString()))

                    if (silverzakat_value > nishab) {
                        silverzakatresult.text = " = ${silverzakat_value} gram Silver"
                    } else {
                        silverzakatresult.text = " = 0 g"
                    }
                } catch (e: Exception) {
                    silverzakatresult.text = " = error"
                } else {
                    silverzakatresult.text = " = 0 g"
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {}
        })


        // Runs the money and gold calculations once on the starting text of the fields, so those
        // two results are filled in before the user types.
        updateMoneyZakat(
            moneyzakatresult,
            moneyzakat_1.text.toString(),
            moneyzakat_2.text.toString()
        )
        updateGoldZakat(
            goldzakatresult, goldzakat_1.text.toString(),
            goldzakat_2.text.toString(),
            goldzakat_3.text.toString(),
            goldzakat_4.text.toString()
        )


        return view
    }

    /**
     * The calculations are companion functions that take the result TextView and raw strings, so
     * they need no fragment instance and keep no state between calls.
     */
    companion object {
        fun updateGoldZakat(
            goldzakatresult: TextView,
            gold18Text: String?,
            gold21Text: String?,
            gold22Text: String?,
            gold24Text: String?
        ) {

            try {
                var gold_1 = BigDecimal.valueOf(0)
                var gold_2 = BigDecimal.valueOf(0)
                var gold_3 = BigDecimal.valueOf(0)
                var gold_4 = BigDecimal.valueOf(0)

                // Each non-empty weight is first reduced to its 2.5 percent share, and an empty or
                // null field stays at zero.
                if (gold18Text.isNullOrEmpty().not()) {
                    gold_1 = BigDecimal(gold18Text).multiply(BigDecimal(0.025.toString()))
                }
                if (gold21Text.isNullOrEmpty().not()) {
                    gold_2 = BigDecimal(gold21Text).multiply(BigDecimal(0.025.toString()))
                }
                if (gold22Text.isNullOrEmpty().not()) {
                    gold_3 = BigDecimal(gold22Text).multiply(BigDecimal(0.025.toString()))
                }
                if (gold24Text.isNullOrEmpty().not()) {
                    gold_4 = BigDecimal(gold24Text).multiply(BigDecimal(0.025.toString()))
                }

                // The four shares are weighted by 0.75, 0.875, 0.916 and 1 and summed into one
                // figure. Example: 200 in only the first field gives 200 × 0.025 = 5.000, then ×
                // 0.75 = 3.75000; the zero terms keep that scale, so the text is " = 3.75000 g 24K
                // Gold".
                val gold_total =
                    gold_1.multiply(BigDecimal(0.75.toString())).add(gold_2.multiply(BigDecimal(0.875.toString())))
                        .add(gold_3.multiply(BigDecimal(0.916.toString()))).add((gold_4))

                // 2.125 equals 85 × 0.025, so the test matches a weighted weight above 85. For
                // example, 100 in only the first field gives 1.875 and shows " = 0 g nb". Kotlin's
                // > on BigDecimal uses compareTo, so values such as 2.125 and 2.12500 compare as
                // equal despite their different scales.
                val nishab =
                    BigDecimal(2.125.toString())

                if (gold_total > nishab) {
                    goldzakatresult.text = " = ${gold_total} g 24K Gold"
                } else {
                    goldzakatresult.text = " = 0 g nb"
                }
            } catch (e: Exception) {
                goldzakatresult.text = " = error"
            }
        }

        /**
         * moneyText is the money held and goldPriceText a per-gram gold price. Empty or null counts as 0.
         * Bad text is reported as " = error" rather than crashing.
         */
        fun updateMoneyZakat(moneyzakatresult: TextView, moneyText: String?, goldPriceText: String?) {
            try {
                // Both values start at zero, so with an empty price ngold stays 0 and any positive
                // money amount passes the threshold.
                var money = BigDecimal.valueOf(0)
                var ngold = BigDecimal.valueOf(0)

                if (moneyText.isNullOrEmpty().not()) {
                    money = BigDecimal(moneyText)

                }

                // The threshold is the price times 85. Example: a price of 1000 gives 85000; money
                // of 100000 exceeds it and shows 100000 × 0.025 as " = 2500.000", while money of
                // exactly 85000 shows " = 0".
                if (goldPriceText.isNullOrEmpty().not()) {

                    ngold = BigDecimal(goldPriceText)
                        .multiply(
                            BigDecimal.valueOf(85)
                        )
                }

                if (money > ngold) {
                    money.multiply(BigDecimal(0.025.toString())).let {
                        moneyzakatresult.text = " = $it"
                    }
                } else {
                    moneyzakatresult.text = " = 0"
                }

            } catch (e: Exception) {
                moneyzakatresult.text = " = error"

            }
        }
    }


}
