package com.pelmenex.sport_module.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenex.lib_common.date.DateUtil;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month of days to pick from: the month between arrows to the months before and after, the days of the week and
 * the month's days. A day with a tag shows a dot in the tag's colour, the picked day a ring.
 */
public class HistoryCalendar extends LinearLayout {

    /** The mark of a day with data: its colour and the time of the data (unix seconds). */
    public static class ShowLeveTag {
        public int color;
        public long unix_time;
    }

    public interface OnDayPickListener {
        void onDayPick(int year, int month, int day);
    }

    /** The first day of the month shown. */
    private final Calendar shown = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout weeks;
    private DateUtil picked = new DateUtil();
    private Map<String, ShowLeveTag> tags = new HashMap<>();
    private int roundColor = Color.BLACK;
    private boolean leveTag;
    private OnDayPickListener listener;

    public HistoryCalendar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.addView(arrow("<", -1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        title = cell("");
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(arrow(">", 1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        LinearLayout weekDays = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            weekDays.addView(cell(names[d]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);
        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks);
        build();
    }

    public void setTags(Map<String, ShowLeveTag> tags) {
        this.tags = tags;
        build();
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
        build();
    }

    /** Whether the days with a tag show it. */
    public void setLeveTag(boolean leveTag) {
        this.leveTag = leveTag;
        build();
    }

    public void setOnDayPickListener(OnDayPickListener listener) {
        this.listener = listener;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        return cell;
    }

    private TextView arrow(String text, int months) {
        TextView arrow = cell(text);
        arrow.setOnClickListener(v -> {
            shown.add(Calendar.MONTH, months);
            build();
        });
        return arrow;
    }

    private void build() {
        int year = shown.get(Calendar.YEAR);
        int month = shown.get(Calendar.MONTH) + 1;
        title.setText(String.format(Locale.US, "%04d-%02d", year, month));
        weeks.removeAllViews();
        int first = shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int i = 0; i < (first + count + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                week = new LinearLayout(getContext());
                weeks.addView(week);
            }
            int day = i - first + 1;
            week.addView(day >= 1 && day <= count ? day(year, month, day) : cell(""),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView day(int year, int month, int day) {
        DateUtil date = new DateUtil(year, month, day);
        TextView cell = cell(String.valueOf(day));
        ShowLeveTag tag = tags.get(date.getY_M_D());
        if (leveTag && tag != null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(tag.color);
            int size = (int) (5 * getResources().getDisplayMetrics().density);
            dot.setSize(size, size);
            cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dot);
        }
        if (date.getY_M_D().equals(picked.getY_M_D())) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke((int) (2 * getResources().getDisplayMetrics().density), roundColor);
            cell.setBackground(ring);
        }
        cell.setOnClickListener(v -> {
            picked = date;
            build();
            if (listener != null) {
                listener.onDayPick(year, month, day);
            }
        });
        return cell;
    }
}
