/*
 * Supplies static helpers for building single-line, pipe-delimited log records. Callers store
 * field values in a map keyed by enum ordinals through addValue. buildLogString then joins the
 * values in ordinal order, removeLineTermination strips line breaks, and getTime gives the UTC
 * timestamp field.
 */
package com.renrevia.model.utilities.logs;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

public class AbstractLog {

    /**
     * Matches a single carriage return, line feed or form feed; each match is deleted, so a record
     * never spans lines.
     */
    private static final String LINE_TERM_REGEX = "[\\r\\n\\f]";
    private static final String UNDERSCORE = "_";
    public static final String DELIMITER = "|";
    /**
     * Shared by every getTime call, so timestamps are in UTC whatever the server's default zone.
     */
    private static TimeZone timezone = TimeZone.getTimeZone("UTC");

    protected static String getTime() {

        Date today = new Date();
        return getTime(today);
    }

    /**
     * Builds year, two-digit month, two-digit day, a dot, then unpadded seconds since midnight; a
     * null date yields an empty string.
     */
    protected static String getTime(Date date) {

        String todayStr = "";
        if (date != null) {

            String dayStr = null;
            String monthStr = null;
            Calendar cal = new GregorianCalendar(timezone);
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1; // offset for first month is zero
            if (month < 10) {
                monthStr = "0" + month;
            }
            else {
                monthStr = String.valueOf(month);
            }
            int day = cal.get(Calendar.DAY_OF_MONTH);
            if (day < 10) {
                dayStr = "0" + day;
            }
            else {
                dayStr = String.valueOf(day);
            }

            // calculate seconds since midnight. Need UTC format
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minutes = cal.get(Calendar.MINUTE);
            int seconds = cal.get(Calendar.SECOND);
            // For example 01:02:03 gives 3600 + 120 + 3 = 3723; the value runs from 0 to 86399.
            int secondsSinceMidnight = (hour * 3600) + (minutes * 60) + seconds;

            StringBuilder sb = new StringBuilder();
            sb.append(year).append(monthStr).append(dayStr).append('.').append(secondsSinceMidnight);
            return sb.toString();
        }

        return todayStr;
    }

    /**
     * Returns null for a null builder and returns an empty one's text unchanged.
     */
    protected static String removeLineTermination(StringBuilder sb) {

        String updateLog = null;
        if (sb != null) {
            String originalLog = sb.toString();
            if ((originalLog != null) && (originalLog.length() > 0)) {
                updateLog = originalLog.replaceAll(LINE_TERM_REGEX, "");
            }
            else {
                updateLog = originalLog;
            }
        }
        return updateLog;
    }

    protected static <E extends Enum> StringBuilder buildLogString(Map<Integer, Object> map, E values[]) {

        StringBuilder sb = new StringBuilder();
        if ((map != null) && (!map.isEmpty())) {

            // The map needs one entry per enum constant, keyed by ordinals 0 to n-1; a key missing
            // from that range appends the text null.
            if (map.size() != values.length) {
                throw new IllegalArgumentException("For activity logging, the number of fields does not equal the expected pattern");
            }

            for (int i = 0; i < map.size(); i++) {
                sb.append(map.get(i));
                sb.append(DELIMITER);
            }

            // Drops the trailing delimiter, so entries a and b give a|b.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
        }
        return sb;
    }

    /**
     * Replacing the delimiter with an underscore keeps a value from splitting into extra fields;
     * null or empty is stored as an empty string so the slot still counts toward the map size.
     */
    protected static <E extends Enum> void addValue(E key, String value, Map<Integer, Object> map) {

        if ((value != null) && (value.length() > 0)) {
            map.put(key.ordinal(), value.replace(DELIMITER, UNDERSCORE));
        }
        else {
            map.put(key.ordinal(), "");
        }
    }

    protected static <E extends Enum, Q extends Enum> void addValue(E key, Q value, Map<Integer, Object> map) {

        map.put(key.ordinal(), value);
    }
}
