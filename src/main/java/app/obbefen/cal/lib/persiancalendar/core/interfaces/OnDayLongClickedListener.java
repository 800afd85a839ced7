package app.obbefen.cal.lib.persiancalendar.core.interfaces;

import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate;

public interface OnDayLongClickedListener {
    void onLongClick(PersianDate date);
}
