/*
 * Converts between plain strings and HTML hex character references. native2Html turns each char
 * above 255 into "&#x" plus four hex digits and ";". html2native scans for "&#x...;" runs, turns
 * their four hex digits back into one char and copies the text between runs unchanged. The two
 * static methods share no state.
 */
package bratarex.tool.util.code;

public class CodecUtil {
    public static String native2Html(String str) {
        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] <= 255) {
                sb.append(Character.toString(chars[i]));
            } else {
                StringBuilder csb = new StringBuilder();
                // Chars above 255 become "&#x" plus four uppercase hex digits, high byte then low
                // byte, each zero-padded; e.g. U+4E2D gives "&#x4E2D;". Chars up to 255 are copied
                // as is.
                int code = (chars[i] >> 8);
                String tmp = Integer.toHexString(code);
                if (tmp.length() == 1) {
                    csb.append("0");
                }
                csb.append(tmp);
                code = (chars[i] & 0xFF);
                tmp = Integer.toHexString(code);
                if (tmp.length() == 1) {
                    csb.append("0");
                }
                csb.append(tmp).append(";");
                sb.append("&#x").append(csb.toString().toUpperCase());
            }
        }
        return sb.toString();
    }

    /**
     * Returns the input unchanged when it has no "&#x" or no ";" after the first one. Otherwise
     * text before the first "&#x" is copied, then each reference is decoded in turn.
     */
    public static String html2native(String str) {
        StringBuilder sb = new StringBuilder();
        int bIdx = str.indexOf("&#x");
        int eIdx = str.indexOf(";", bIdx);
        if (bIdx < 0 || eIdx < 0) {
            return str;
        } else {
            sb.append(str.substring(0, bIdx));
            while (bIdx > -1 && eIdx > -1 && eIdx > bIdx) {
                String htmlValue = str.substring(bIdx + 3, eIdx);
                try {
                    // The first two hex digits form the high byte and the next two the low byte;
                    // e.g. "4E2D" gives 0x4E00 + 0x2D = U+4E2D.
                    int code = Integer.parseInt(htmlValue.substring(0, 2), 16) << 8;
                    code += Integer.parseInt(htmlValue.substring(2, 4), 16);
                    sb.append((char) code);
                } catch (Exception e) {
                    // A value that does not parse, or has fewer than four digits, is copied back
                    // as the text from "&#x" up to, not including, the ";".
                    sb.append(str.substring(bIdx, eIdx));
                }
                bIdx = str.indexOf("&#x", eIdx);
                if (bIdx > -1) {
                    sb.append(str.substring(eIdx + 1, bIdx));
                    eIdx = str.indexOf(";", bIdx);
                }
            }
            // A last "&#x" with no ";" after it is copied through as it is.
            sb.append(eIdx > -1 ? str.substring(eIdx + 1) : str.substring(bIdx));
            return sb.toString();
        }
    }
}
