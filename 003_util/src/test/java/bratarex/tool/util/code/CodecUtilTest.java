/*
 * Checks that CodecUtil turns non-ASCII characters into hexadecimal numeric references and back,
 * while ASCII characters such as ';' pass through unchanged.
 */
package bratarex.tool.util.code;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CodecUtilTest {
    @Test
    void roundTripKeepsTextAroundReferences() {
        String html = CodecUtil.native2Html("a;b中x文");
        assertEquals("a;b&#x4E2D;x&#x6587;", html);
        assertEquals("a;b中x文", CodecUtil.html2native(html));
    }

    @Test
    void referenceWithoutSemicolonIsKeptAsItIs() {
        // A reference without its closing semicolon stays as literal text, even when a complete
        // reference next to it is decoded.
        assertEquals("中 &#x4E", CodecUtil.html2native("&#x4E2D; &#x4E"));
        assertEquals("&#x4E2D", CodecUtil.html2native("&#x4E2D"));
    }
}
