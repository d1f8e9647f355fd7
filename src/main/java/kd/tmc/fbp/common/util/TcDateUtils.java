/*
 * Date helpers for trade bills: the day of a date, and the term between two dates.
 */
package kd.tmc.fbp.common.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

public class TcDateUtils {

    /**
     * 去掉时分秒
     */
    public static Date truncateDate(Date date) {
        // Uses the default time zone, the same one the date parsing uses, so the result is
        // midnight there.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * 期限：from到to的年月日间隔，如1Y2M3D，为0的部分不写，同一天为0D，to早于from时前加“-”
     */
    public static String getDiffYMD(Date from, Date to) {
        // Converted in the system default zone so the calendar days match the ones Calendar sees.
        LocalDate start = Instant.ofEpochMilli(from.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate end = Instant.ofEpochMilli(to.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
        boolean negative = end.isBefore(start);
        // The period runs from the earlier to the later date and the sign is added afterwards, so
        // each part is non-negative.
        Period period = negative ? Period.between(end, start) : Period.between(start, end);
        StringBuilder term = new StringBuilder(negative ? "-" : "");
        if (period.getYears() != 0) {
            term.append(period.getYears()).append('Y');
        }
        if (period.getMonths() != 0) {
            term.append(period.getMonths()).append('M');
        }
        // Days are written when nonzero or when the whole period is zero: exactly one month gives
        // 1M, the 4th to the 31st two months later gives 2M27D, and the same day gives 0D.
        if (period.getDays() != 0 || period.isZero()) {
            term.append(period.getDays()).append('D');
        }
        return term.toString();
    }
}
