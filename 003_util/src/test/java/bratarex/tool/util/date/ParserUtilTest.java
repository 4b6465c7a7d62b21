/*
 * Checks the Chinese month and weekday names. Weekday 0 and weekday 7 must both give Sunday, and
 * out-of-range numbers such as month 13 or weekday 8 must give the same fallback text.
 */
package bratarex.tool.util.date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ParserUtilTest {
    @Test
    void namesMonthsAndWeekdaysInChinese() {
        assertEquals("十二月", ParserUtil.getMonthString(12));
        assertEquals("未知", ParserUtil.getMonthString(13));
        assertEquals("星期日", ParserUtil.getWeekdayString(0));
        assertEquals("星期日", ParserUtil.getWeekdayString(7));
        assertEquals("星期三", ParserUtil.getWeekdayString(3));
        assertEquals("未知", ParserUtil.getWeekdayString(8));
    }
}
