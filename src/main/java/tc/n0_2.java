package tc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rc.a_2;

/**
 * A recurrence rule (RFC 5545 RRULE) of a calendar event, e.g. "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE".
 * Reads FREQ (DAILY, WEEKLY, MONTHLY, YEARLY), INTERVAL, COUNT, UNTIL and, for weekly rules, BYDAY;
 * l(start) iterates the occurrences from the event's first start.
 */
public class n0_2 {
    private static final String[] DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    private int field;
    private int interval = 1;
    private int count = -1;
    private long until = Long.MAX_VALUE;
    private final List<Integer> byDay = new ArrayList<>();

    public n0_2(String rrule) throws k0_2 {
        if (rrule == null || rrule.trim().isEmpty()) {
            throw new k0_2("empty rule");
        }
        String freq = null;
        for (String part : rrule.trim().toUpperCase(Locale.ROOT).split(";")) {
            String[] kv = part.split("=", 2);
            if (kv.length != 2) {
                continue;
            }
            try {
                switch (kv[0]) {
                    case "FREQ":
                        freq = kv[1];
                        break;
                    case "INTERVAL":
                        interval = Math.max(1, Integer.parseInt(kv[1]));
                        break;
                    case "COUNT":
                        count = Integer.parseInt(kv[1]);
                        break;
                    case "UNTIL":
                        until = parseUntil(kv[1]);
                        break;
                    case "BYDAY":
                        for (String d : kv[1].split(",")) {
                            String day = d.replaceAll("[^A-Z]", "");
                            for (int i = 0; i < DAYS.length; i++) {
                                if (DAYS[i].equals(day)) {
                                    byDay.add(i + 1);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                throw new k0_2("bad value in " + part);
            }
        }
        if (freq == null) {
            throw new k0_2("no FREQ");
        }
        switch (freq) {
            case "DAILY":
                field = Calendar.DAY_OF_YEAR;
                break;
            case "WEEKLY":
                field = Calendar.WEEK_OF_YEAR;
                break;
            case "MONTHLY":
                field = Calendar.MONTH;
                break;
            case "YEARLY":
                field = Calendar.YEAR;
                break;
            default:
                throw new k0_2("unsupported FREQ " + freq);
        }
    }

    private static long parseUntil(String value) throws k0_2 {
        String digits = value.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            throw new k0_2("bad UNTIL");
        }
        Calendar c = Calendar.getInstance(value.endsWith("Z") ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        c.clear();
        c.set(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1,
                Integer.parseInt(digits.substring(6, 8)), 23, 59, 59);
        if (digits.length() >= 14) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(digits.substring(8, 10)));
            c.set(Calendar.MINUTE, Integer.parseInt(digits.substring(10, 12)));
            c.set(Calendar.SECOND, Integer.parseInt(digits.substring(12, 14)));
        }
        return c.getTimeInMillis();
    }

    /** The occurrences from the first start on. */
    public Iterator l(a_2 start) {
        return new Iterator(start.d());
    }

    /** Walks the occurrences in time order. */
    public class Iterator {
        private final Calendar period = Calendar.getInstance();
        private final List<Long> pending = new ArrayList<>();
        private int emitted;
        private int steps;
        private final long start;

        Iterator(long start) {
            this.start = start;
            period.setTimeInMillis(start);
            fill();
        }

        /** The occurrences of the current period (a week holds one per BYDAY day), then the next period. */
        private void fill() {
            while (pending.isEmpty() && period.getTimeInMillis() <= until) {
                if (field == Calendar.WEEK_OF_YEAR && !byDay.isEmpty()) {
                    Calendar week = (Calendar) period.clone();
                    week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
                    for (int i = 0; i < 7; i++) {
                        long t = week.getTimeInMillis();
                        if (byDay.contains(week.get(Calendar.DAY_OF_WEEK)) && t >= start && t <= until) {
                            pending.add(t);
                        }
                        week.add(Calendar.DAY_OF_YEAR, 1);
                    }
                } else {
                    pending.add(period.getTimeInMillis());
                }
                steps++;
                period.setTimeInMillis(start);
                period.add(field, interval * steps);
            }
        }

        /** Skips the occurrences before the time. */
        public void a(long time) {
            while (c() && pending.get(0) < time) {
                d();
            }
        }

        /** Whether there is another occurrence. */
        public boolean c() {
            fill();
            return !pending.isEmpty() && (count < 0 || emitted < count) && pending.get(0) <= until;
        }

        /** The next occurrence. */
        public a_2 d() {
            fill();
            emitted++;
            return new a_2(pending.remove(0));
        }
    }
}
