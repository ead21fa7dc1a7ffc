/*
 * solarToLunar returns {lunar year, month, day, leap flag}. For example, 2024-02-10 is the first
 * day of lunar 2024, and 2025-01-28 is day 29 of month 12 of lunar 2024, the last day, since that
 * month has 29 days. 2023-03-22 opens leap month 2 (flag 1), which formatMonth marks when its flag
 * is true.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lunar dates the first-generation widgets show (MyAppWidgetHelper.getCurrentDateText, getDaysLeftInYear). */
@RunWith(RobolectricTestRunner.class)
public class LunarUtilsTest {
    @Test
    public void newYearsDaysAndMonthLengths() {
        assertArrayEquals(new int[] {2024, 1, 1, 0}, LunarUtils.INSTANCE.solarToLunar(2024, 2, 10));
        assertArrayEquals(new int[] {2024, 12, 29, 0}, LunarUtils.INSTANCE.solarToLunar(2025, 1, 28));
        assertArrayEquals(new int[] {2023, 2, 1, 1}, LunarUtils.INSTANCE.solarToLunar(2023, 3, 22));
        assertEquals(29, LunarUtils.INSTANCE.getMonthDaysCount(2024, 12));
        assertEquals("正月初一", LunarUtils.INSTANCE.formatMonth(1, false) + LunarUtils.INSTANCE.formatDay(1));
        assertEquals("闰二月廿九", LunarUtils.INSTANCE.formatMonth(2, true) + LunarUtils.INSTANCE.formatDay(29));
    }
}
