/*
 * Part of the stand-in for the app's backend (see StubServer): reads the time values the app sends.
 */
package vn.garraren.stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Time values as the app sends them, all read as Asia/Ho_Chi_Minh wall-clock time:
 * yyyy-MM-dd'T'HH:mm[:ss[.SSS]] with an optional offset (Z, +0700, +07:00, or " 0000" when a '+'
 * was turned into a space), a bare yyyy-MM-dd, MM/dd/yyyy [HH:mm[:ss]], and the camera-log forms
 * "HH:mm:ss MM/dd/yyyy" and "HH:mm:ss yyyy-MM-dd". A value with an offset is moved to local time.
 */
final class Times {
    static final ZoneId ZONE = ZoneId.of("Asia/Ho_Chi_Minh");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static final Pattern ISO_P = Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:[.,]\\d+)?)?)?\\s*(Z|[+\\- ]\\d{2}:?\\d{2})?");
    private static final Pattern US_P = Pattern.compile(
            "(\\d{1,2})/(\\d{1,2})/(\\d{4})(?:[ T](\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");
    private static final Pattern TIME_FIRST_P = Pattern.compile(
            "(\\d{1,2}):(\\d{2})(?::(\\d{2}))?\\s+(.+)");

    private Times() {
    }

    /** Parses a time; a value without a time part is the start of its day, or its end when {@code end}. Null when unreadable. */
    static LocalDateTime parse(String s, boolean end) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        if (s.isEmpty() || s.equalsIgnoreCase("null")) {
            return null;
        }
        Matcher m = TIME_FIRST_P.matcher(s);
        if (m.matches()) {
            LocalDateTime day = parse(m.group(4), false);
            if (day == null) {
                return null;
            }
            return day.toLocalDate().atTime(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
        }
        m = ISO_P.matcher(s);
        if (m.matches()) {
            LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            if (m.group(4) == null) {
                return end ? d.atTime(LocalTime.MAX).withNano(0) : d.atStartOfDay();
            }
            LocalDateTime t = d.atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
            String off = m.group(7);
            if (off != null) {
                ZoneOffset zo;
                if (off.equals("Z")) {
                    zo = ZoneOffset.UTC;
                } else {
                    String sign = off.charAt(0) == '-' ? "-" : "+";
                    String digits = off.substring(1).replace(":", "");
                    zo = ZoneOffset.of(sign + digits.substring(0, 2) + ":" + digits.substring(2));
                }
                t = OffsetDateTime.of(t, zo).atZoneSameInstant(ZONE).toLocalDateTime();
            }
            return t;
        }
        m = US_P.matcher(s);
        if (m.matches()) {
            LocalDate d = LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            if (m.group(4) == null) {
                return end ? d.atTime(LocalTime.MAX).withNano(0) : d.atStartOfDay();
            }
            return d.atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        }
        return null;
    }

    /** A time from the data file (yyyy-MM-ddTHH:mm:ss, local). */
    static LocalDateTime data(String s) {
        return parse(s, false);
    }

    static String format(LocalDateTime t) {
        return t.format(ISO);
    }

    static long epoch(LocalDateTime t) {
        return t.atZone(ZONE).toEpochSecond();
    }

    static LocalDateTime fromEpoch(long seconds) {
        return LocalDateTime.ofEpochSecond(seconds, 0, ZONE.getRules().getOffset(java.time.Instant.ofEpochSecond(seconds)));
    }

    /** True when t lies in [from, to]; a missing bound does not limit. */
    static boolean within(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
        if (t == null) {
            return false;
        }
        return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to));
    }

    /** True when the day of t lies in the days of [from, to] (daily reports). */
    static boolean withinDays(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
        if (t == null) {
            return false;
        }
        LocalDate d = t.toLocalDate();
        return (from == null || !d.isBefore(from.toLocalDate())) && (to == null || !d.isAfter(to.toLocalDate()));
    }
}
