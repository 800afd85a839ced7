package app.obbefen.cal.lib.persiancalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.obbefen.cal.R;
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler;
import app.obbefen.cal.lib.persiancalendar.core.fragments.CalendarFragment;
import app.obbefen.cal.lib.persiancalendar.core.interfaces.OnDayClickedListener;
import app.obbefen.cal.lib.persiancalendar.core.interfaces.OnDayLongClickedListener;
import app.obbefen.cal.lib.persiancalendar.core.interfaces.OnMonthChangedListener;

/**
 * Displays a Persian Calendar.
 * <p>
 * PLEASE NOTE that you can customize the view by attributes.
 * </p>
 */
public class PersianCalendarView extends FrameLayout {

    /**
     * Stays null if creating the fragment by reflection fails.
     */
    public CalendarFragment fragment = null;
    public PersianCalendarHandler handler;

    /**
     * Constructor to initials a necessary parameters like typefaces, color pallets and etc.
     *
     * @param context to access to the resources
     * @param attrs   attributes of the calendar
     */
    public PersianCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public PersianCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    /**
     * Initializing typefaces, color pallets and attributes
     */
    public final void setup(Context context, AttributeSet attrs) {
        // The handler is a shared singleton, so the attribute values written below apply to every
        // view that uses it.
        handler = PersianCalendarHandler.getInstance(context);
        // attachToRoot is true, so the layout becomes this FrameLayout's child. It must contain
        // R.id.fragment_holder, which is used below.
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this, true);

        // attribute indices below refer to R.styleable.PersianCalendarView
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PersianCalendarView, 0, 0);

        if (attributes.hasValue(R.styleable.PersianCalendarView_pcv13TitleFont)) {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), attributes.getString(R.styleable.PersianCalendarView_pcv13TitleFont));
            if (typeFace != null) handler.titleTypeface = typeFace;
        }
        if (attributes.hasValue(R.styleable.PersianCalendarView_pcv10DayFont)) {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), attributes.getString(R.styleable.PersianCalendarView_pcv10DayFont));
            if (typeFace != null) handler.dayTypeface = typeFace;
        }

        // Sizes fall back to 25 and 20 pixels, matching the handler's field defaults.
        handler.titleTextSize = attributes.getDimensionPixelSize(R.styleable.PersianCalendarView_pcv08TitleTextSize, 25);
        handler.dayTextSize = attributes.getDimensionPixelSize(R.styleable.PersianCalendarView_pcv09DayTextSize, 20);

        // An absent attribute keeps the handler's current value, which may have been set by an
        // earlier view.
        handler.currentDayBackgroundRes = attributes.getResourceId(R.styleable.PersianCalendarView_pcv12TodayBackground, handler.currentDayBackgroundRes);
        handler.selectedDayBackgroundRes = attributes.getResourceId(R.styleable.PersianCalendarView_pcv11SelectedDayBackground, handler.selectedDayBackgroundRes);
        handler.dividerColor = attributes.getColor(R.styleable.PersianCalendarView_pcv02DividerColor, handler.dividerColor);

        handler.dayTextColor = attributes.getColor(R.styleable.PersianCalendarView_pcv01DayTextColor, handler.dayTextColor);
        handler.headerTextColor = attributes.getColor(R.styleable.PersianCalendarView_pcv04HeaderTextColor, handler.headerTextColor);
        handler.weekendTextColor = attributes.getColor(R.styleable.PersianCalendarView_pcv03WeekendTextColor, handler.weekendTextColor);
        handler.selectedDayColor = attributes.getColor(R.styleable.PersianCalendarView_pcv06SelectedDayColor, handler.selectedDayColor);
        handler.todayTextColor = attributes.getColor(R.styleable.PersianCalendarView_pcv05TodayTextColor, handler.todayTextColor);
        handler.eventColor = attributes.getColor(R.styleable.PersianCalendarView_pcv07EventColor, handler.eventColor);


        try {
            // Needs a public no-argument constructor on CalendarFragment. On failure, fragment
            // stays null.
            fragment = CalendarFragment.class.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The next statement casts the view's context to AppCompatActivity, so the view must be
        // created with such an activity. commit() applies the fragment replacement asynchronously,
        // not before setup returns.
        setBackgroundColor(Color.TRANSPARENT);

        ((AppCompatActivity) getContext()).getSupportFragmentManager()
                .beginTransaction().replace(R.id.fragment_holder, fragment, CalendarFragment.class.getName()).commit();
        // Recycled only after the last read from attributes.
        attributes.recycle();
    }


    /**
     * Returns the Calendar Object
     *
     * @return Returns the Calendar that holds the current info about date
     */
    public PersianCalendarHandler getCalendar() {
        // This is the shared singleton, so changes made through it affect every calendar view.
        return this.handler;
    }

    /**
     * Sets the Day Clicked Listener
     *
     * @param listener Day Clicked Listener
     */
    public void setOnDayClickedListener(OnDayClickedListener listener) {
        // Stored on the shared handler, so the listener set most recently by any view is the one
        // that is called.
        handler.dayClickedListener = listener;
    }

    /**
     * Sets the Day Long Clicked Listener
     *
     * @param listener Day Long Clicked Listener
     */
    public void setOnDayLongClickedListener(OnDayLongClickedListener listener) {
        handler.getClass();
    }

    /**
     * Sets the Month Changed Listener
     *
     * @param listener Month Changed Listener
     */
    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        handler.monthChangedListener = listener;
    }
    
}
