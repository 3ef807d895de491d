// Stand-in for the month calendar library's MFCalendarView: a month grid (header with previous /
// month / next, weekday row, days) that marks the dates of the lists it is given, each list in its
// own colour, moves between months, and tells its listener the tapped date and the month shown.
package com.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MFCalendarView extends View {

    private static final String[] WEEKDAYS = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
    // colours of the lists of setEvents, setEvents1 ... setEvents4; a date in several lists takes the first
    private static final int[] MARK_COLORS = {
            Color.rgb(76, 175, 80), Color.rgb(244, 67, 54), Color.rgb(33, 150, 243),
            Color.rgb(255, 152, 0), Color.rgb(156, 39, 176)
    };

    private final List<Set<String>> marks = new ArrayList<Set<String>>();
    private final Calendar month = Calendar.getInstance();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Util.getLocale());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private onMFCalendarViewListener listener;
    private String selectedDate;

    public MFCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < MARK_COLORS.length; i++) {
            marks.add(new HashSet<String>());
        }
        month.set(Calendar.DAY_OF_MONTH, 1);
        selectedDate = dateFormat.format(new Date());
    }

    public void setEvents(ArrayList<String> dates) {
        mark(0, dates);
    }

    public void setEvents1(ArrayList<String> dates) {
        mark(1, dates);
    }

    public void setEvents2(ArrayList<String> dates) {
        mark(2, dates);
    }

    public void setEvents3(ArrayList<String> dates) {
        mark(3, dates);
    }

    public void setEvents4(ArrayList<String> dates) {
        mark(4, dates);
    }

    public void setOnCalendarViewListener(onMFCalendarViewListener listener) {
        this.listener = listener;
    }

    /** The dates are copied, so the caller may refill its list afterwards. */
    private void mark(int list, List<String> dates) {
        marks.get(list).clear();
        if (dates != null) {
            marks.get(list).addAll(dates);
        }
        invalidate();
    }

    private float rowHeight() {
        return getWidth() / 7f * 0.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (320 * density) : MeasureSpec.getSize(widthMeasureSpec);
        // header, weekday row and six weeks
        int height = (int) (width / 7f * 0.8f * 7.6f);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float row = rowHeight();
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), row, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(18 * density);
        float base = row / 2f + paint.getTextSize() / 3f;
        canvas.drawText("<", cell / 2f, base, paint);
        canvas.drawText(">", getWidth() - cell / 2f, base, paint);
        canvas.drawText(android.text.format.DateFormat.format("MMMM yyyy", month).toString(), getWidth() / 2f, base, paint);

        paint.setColor(Color.GRAY);
        paint.setTextSize(12 * density);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKDAYS[i], cell * (i + 0.5f), row + row * 0.3f + paint.getTextSize() / 3f, paint);
        }

        paint.setTextSize(14 * density);
        float top = row * 1.6f;
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        Calendar day = (Calendar) month.clone();
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            String date = dateFormat.format(day.getTime());
            float x = cell * ((offset + d - 1) % 7 + 0.5f);
            float y = top + row * ((offset + d - 1) / 7 + 0.5f);
            float r = Math.min(cell, row) * 0.42f;
            int mark = -1;
            for (int i = 0; i < marks.size() && mark < 0; i++) {
                if (marks.get(i).contains(date)) {
                    mark = i;
                }
            }
            if (mark >= 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(MARK_COLORS[mark]);
                canvas.drawCircle(x, y, r, paint);
            }
            if (date.equals(selectedDate)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(x, y, r, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mark >= 0 ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(d), x, y + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        performClick();
        float cell = getWidth() / 7f;
        float row = rowHeight();
        float x = event.getX();
        float y = event.getY();
        if (y < row) {
            if (x < cell) {
                changeMonth(-1);
            } else if (x > getWidth() - cell) {
                changeMonth(1);
            }
        } else if (y >= row * 1.6f) {
            int index = (int) ((y - row * 1.6f) / row) * 7 + (int) (x / cell);
            int d = index - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
            if (d >= 1 && d <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                Calendar day = (Calendar) month.clone();
                day.set(Calendar.DAY_OF_MONTH, d);
                selectedDate = dateFormat.format(day.getTime());
                invalidate();
                if (listener != null) {
                    listener.onDateChanged(selectedDate);
                }
            }
        }
        return true;
    }

    private void changeMonth(int by) {
        month.add(Calendar.MONTH, by);
        invalidate();
        if (listener != null) {
            listener.onDisplayedMonthChanged(month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR),
                    android.text.format.DateFormat.format("MMMM", month).toString());
        }
    }
}
