package app.obbefen.cal.lib.persiancalendar.core.interfaces;

import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate;

public interface OnMonthChangedListener {
    void onChanged(PersianDate date);
}
