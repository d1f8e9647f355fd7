/*
 * Business-day arithmetic on a bill's work calendars. A business day is neither a Saturday nor a
 * Sunday nor a holiday of any calendar in the collection; each calendar lists its holidays as rows
 * of its holidays entry, each with a date.
 */
package kd.tmc.fbp.common.helper.business;

import java.util.Calendar;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.tmc.fbp.common.enums.AdjustMethodEnum;
import kd.tmc.fbp.common.util.TcDateUtils;

public class TradeBusinessHelper {

    /**
     * 非营业日按日期调整方式调整，营业日不变
     */
    public static Date callAdjustSettleDate(DynamicObjectCollection wc, Date date, AdjustMethodEnum adjustMethod) {
        if (isBusinessDay(wc, date)) {
            return date;
        }
        // Both neighbours are computed whichever method is chosen; each is the nearest business
        // day strictly after or strictly before the date.
        Date next = callSettleDelayDate(wc, date, 1);
        Date previous = callSettleDelayDate(wc, date, -1);
        switch (adjustMethod) {
            case following:
                return next;
            case preceding:
                return previous;
            case modifiedfollowing:
                // Example: a Sunday on the last day of a month moves forward to the 1st of the
                // next month, which changes the month, so the Friday before is returned instead.
                return month(next) == month(date) ? next : previous;
            default:
                // Here only modifiedpreceding reaches this branch; a null method throws
                // NullPointerException at the switch.
                return month(previous) == month(date) ? previous : next;
        }
    }

    /**
     * 日期按工作日历偏移n个营业日，n为负数时向前
     */
    public static Date callSettleDelayDate(DynamicObjectCollection wc, Date date, int delay) {
        int step = delay < 0 ? -1 : 1;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The start day itself is never counted, and only business days landed on move the count,
        // so a delay of 0 returns the date unchanged; from a Thursday with the next Monday a
        // holiday, +2 lands on the Friday, then the Tuesday.
        for (int moved = 0; moved != delay; ) {
            cal.add(Calendar.DATE, step);
            if (isBusinessDay(wc, cal.getTime())) {
                moved += step;
            }
        }
        return cal.getTime();
    }

    /**
     * from到to之间的营业日天数，to早于from时为负数
     */
    public static int callSettleDelayDay(DynamicObjectCollection wc, Date from, Date to) {
        // Both ends are truncated so a time of day never adds or loses a day.
        Date end = TcDateUtils.truncateDate(to);
        Calendar cal = Calendar.getInstance();
        cal.setTime(TcDateUtils.truncateDate(from));
        int days = 0;
        // 向后数(from, to]的营业日，向前数[to, from)的营业日
        while (cal.getTime().before(end)) {
            cal.add(Calendar.DATE, 1);
            days += isBusinessDay(wc, cal.getTime()) ? 1 : 0;
        }
        // Example: from a Monday back to the Friday before counts only that Friday, giving -1.
        while (cal.getTime().after(end)) {
            cal.add(Calendar.DATE, -1);
            days -= isBusinessDay(wc, cal.getTime()) ? 1 : 0;
        }
        return days;
    }

    /**
     * 日期偏移n个营业日后，再按日期调整方式调整
     */
    public static Date callDelayAdjustSettleDate(DynamicObjectCollection wc, Date date, int delay, AdjustMethodEnum adjustMethod) {
        return callAdjustSettleDate(wc, callSettleDelayDate(wc, date, delay), adjustMethod);
    }

    private static boolean isBusinessDay(DynamicObjectCollection wc, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
            return false;
        }
        Date day = TcDateUtils.truncateDate(date);
        // A null collection skips the holiday check, leaving only weekends as non-business days.
        for (DynamicObject workCalendar : wc == null ? new DynamicObjectCollection() : wc) {
            for (DynamicObject holiday : workCalendar.getDynamicObjectCollection("holidays")) {
                // Both sides are truncated, so a holiday stored with a time of day still matches.
                if (day.equals(TcDateUtils.truncateDate(holiday.getDate("date")))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int month(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Combining year and month keeps December and the following January apart in the month
        // comparisons above.
        return cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
    }
}
