package app.obbefen.cal.lib.persiancalendar.core.interfaces;

import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate;

public interface OnDayClickedListener {
    void onClick(PersianDate date);
}
