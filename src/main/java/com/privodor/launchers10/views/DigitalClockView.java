/*
 * Shows a four-digit clock with an AM/PM label and a date line; each digit is a DigitalSwitcher
 * from the inflated layout, so changes can animate. The constructor reads the layout and animation
 * ids from attributes, inflates the layout into this view, wires in and out animations to the
 * digit switchers and sets every digit to 0. setCurrentTime reads the 12/24-hour preference and
 * the current time and passes hour and minute to setTime. setTime splits each into tens and ones
 * and updates only the digits whose value changed, tracked in the last* fields.
 */
package com.privodor.launchers10.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DigitalClockView extends RelativeLayout {

    private TextView tvAm, tvDate;

    public DigitalClockView(Context context) {
        this(context, null);
    }

    public DigitalClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private DigitalSwitcher mHour1, mHour2, mMin1, mMin2;
    /**
     * Resource ids read from attributes; the animation ids default to 0.
     */
    private int layoutId, mAnimIn, mAnimOut;
    private final DateFormat mDateTimeStampFormat =
            new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());

    public DigitalClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DigitalClockView);

        // Without a layout attribute the default clock layout is inflated.
        layoutId = a.getResourceId(R.styleable.DigitalClockView_digital_layout,
                R.layout.digital_clock_widget_);
        mAnimIn = a.getResourceId(R.styleable.DigitalClockView_anim_in, 0);
        mAnimOut = a.getResourceId(R.styleable.DigitalClockView_anim_out, 0);
        a.recycle();

        // The layout must contain the four digit switchers, the dot switcher, am_view and
        // date_view, since each is cast and used without a null check.
        View.inflate(getContext(), layoutId, this);

        // Initialize numbers
        mHour1 = (DigitalSwitcher) findViewById(R.id.digital_hour1);
        mHour2 = (DigitalSwitcher) findViewById(R.id.digital_hour2);
        mMin1 = (DigitalSwitcher) findViewById(R.id.digital_min1);
        mMin2 = (DigitalSwitcher) findViewById(R.id.digital_min2);
        DigitalSwitcher dot = (DigitalSwitcher) findViewById(R.id.digital_dot);
        dot.setText(":");

        // Digit animations are skipped on one device model. Elsewhere anim_in and anim_out must
        // name real animation resources, because the 0 defaults are not valid ids. The same
        // Animation pair is shared by all four digits.
        if (!Build.MODEL.equalsIgnoreCase("Lenovo S720")) {
            Animation in = AnimationUtils.loadAnimation(getContext(), mAnimIn);
            Animation out = AnimationUtils.loadAnimation(getContext(), mAnimOut);

            mHour1.setInAnimation(in);
            mHour2.setInAnimation(in);
            mMin1.setInAnimation(in);
            mMin2.setInAnimation(in);

            mHour1.setOutAnimation(out);
            mHour2.setOutAnimation(out);
            mMin1.setOutAnimation(out);
            mMin2.setOutAnimation(out);
        }

        lastHr1 = lastHr2 = lastMin1 = lastMin2 = 0; // default to 0
        mHour1.setText(String.valueOf(lastHr1));
        mHour2.setText(String.valueOf(lastHr2));
        mMin1.setText(String.valueOf(lastMin1));
        mMin2.setText(String.valueOf(lastMin2));

        tvAm = (TextView) findViewById(R.id.am_view);
        tvDate = (TextView) findViewById(R.id.date_view);
    }

    /**
     * Last digits shown, so setTime can tell which switchers need new text; 12:05 is held as 1, 2,
     * 0, 5.
     */
    private int lastHr1, lastHr2, lastMin1, lastMin2;

    public void setCurrentTime() {

        boolean is24 = AppPref.get().is24Time(getContext());
        Calendar calendar = Calendar.getInstance();
        // In 12-hour mode Calendar.HOUR is 0 at both midnight and noon, which the next line shows
        // as 12.
        int hour = calendar.get(is24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
        // set time notation
        setTime((hour == 0 && !is24) ? 12 : hour, calendar.get(Calendar.MINUTE));
        // INVISIBLE rather than GONE keeps the label's space in the layout in 24-hour mode.
        tvAm.setVisibility(is24 ? INVISIBLE : VISIBLE);
        if (!is24) {
            Calendar cal = Calendar.getInstance();
            tvAm.setText(cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        }

        Date date = new Date();
        long timeMillis = date.getTime();

        // Weekday, month and two-digit day in the default locale captured when the view was
        // constructed, in the current time zone.
        mDateTimeStampFormat.setTimeZone(TimeZone.getDefault());
        String timeStamp = mDateTimeStampFormat.format(timeMillis);

        tvDate.setText(timeStamp);
    }

    public void setTime(int hour, int minute) {
        // Only changed digits get new text, so only they run their animations. Going from 09:59 to
        // 10:00 updates all four digits, while 10:00 to 10:01 touches only the last minute digit.
        if (hour != ((lastHr1 * 10) + lastHr2)) {
            int hr1 = (hour / 10), hr2 = (hour % 10);
            if (hr1 != lastHr1) {
                lastHr1 = hr1;
                mHour1.setText(String.valueOf(lastHr1));
            }
            if (hr2 != lastHr2) {
                lastHr2 = hr2;
                mHour2.setText(String.valueOf(lastHr2));
            }
        }
        if (minute != ((lastMin1 * 10) + lastMin2)) {
            int min1 = (minute / 10), min2 = (minute % 10);
            if (min1 != lastMin1) {
                lastMin1 = min1;
                mMin1.setText(String.valueOf(lastMin1));
            }
            if (min2 != lastMin2) {
                lastMin2 = min2;
                // lastMin2 is recorded even when the switcher has no next view, in which case its
                // text is left as is.
                if (mMin2.getNextView() != null)
                    mMin2.setText(String.valueOf(lastMin2));
            }
        }
    }

}
