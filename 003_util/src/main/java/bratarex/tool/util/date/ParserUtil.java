/*
 * Maps month numbers and weekday numbers to Chinese names. Months run 1 to 12 and weekdays 0 to 7,
 * and any other number gives "未知".
 */
package bratarex.tool.util.date;

public class ParserUtil {
    /*
     * 月份中文名称
     */
    public static String getMonthString(int month) {
        String returnStr = null;
        // E.g. 3 gives "三月"; 0, 13 and negative numbers fall to the default.
        switch (month) {
            case 1:
                returnStr = "一月";
                break;
            case 2:
                returnStr = "二月";
                break;
            case 3:
                returnStr = "三月";
                break;
            case 4:
                returnStr = "四月";
                break;
            case 5:
                returnStr = "五月";
                break;
            case 6:
                returnStr = "六月";
                break;
            case 7:
                returnStr = "七月";
                break;
            case 8:
                returnStr = "八月";
                break;
            case 9:
                returnStr = "九月";
                break;
            case 10:
                returnStr = "十月";
                break;
            case 11:
                returnStr = "十一月";
                break;
            case 12:
                returnStr = "十二月";
                break;
            default:
                returnStr = "未知";
        }
        return returnStr;
    }

    /*
     * 星期中文名称
     */
    public static String getWeekdayString(int weekday) {
        String retStr = null;
        // Both 0 and 7 mean Sunday: case 0 holds only an empty statement and falls through into
        // case 7. Numbers 1 to 6 map to Monday through Saturday.
        switch (weekday) {
            case 0:
                ;
            case 7:
                retStr = "星期日";
                break;
            case 1:
                retStr = "星期一";
                break;
            case 2:
                retStr = "星期二";
                break;
            case 3:
                retStr = "星期三";
                break;
            case 4:
                retStr = "星期四";
                break;
            case 5:
                retStr = "星期五";
                break;
            case 6:
                retStr = "星期六";
                break;
            default:
                retStr = "未知";
        }
        return retStr;
    }
}
