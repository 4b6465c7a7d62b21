/*
 * Tests RSAUtil with keys passed as Base64 text. The first test encodes text longer than one RSA
 * block, then decodes it with the matching private key and with a wrong one. The second test
 * points System.out at a buffer while main runs and reads the public key from the first line it
 * prints.
 */
package bratarex.tool.util.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class RSAUtilTest {
    private static String encoded(java.security.Key key) {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }

    @Test
    void textLongerThanOneBlockDecodesOnlyWithItsPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 512-bit keys keep generation quick and hold little per block, so the 66-character text
        // must be split.
        generator.initialize(512);
        KeyPair keys = generator.genKeyPair();
        String text = "0123456789ABCDEF0123456789ABCDEF-0123456789ABCDEF0123456789-ScanCD";

        String cipher = RSAUtil.encode(text, encoded(keys.getPublic()));
        // The cipher is expected to be the encoded blocks joined by '_', here two of them.
        assertEquals(2, cipher.split("_").length);
        assertEquals(text, RSAUtil.decode(cipher, encoded(keys.getPrivate())));
        // A private key from another pair is expected to make decode return null instead of
        // throwing.
        assertNull(RSAUtil.decode(cipher, encoded(generator.genKeyPair().getPrivate())));

        String chinese = "光盘扫描把光盘的目录树镜像到存放文件夹，图片做成缩略图😀";
        // Chinese text ending in an emoji, which is a surrogate pair, checks that multi-byte
        // characters survive being split into blocks.
        assertEquals(chinese, RSAUtil.decode(RSAUtil.encode(chinese, encoded(keys.getPublic())), encoded(keys.getPrivate())));
        // Text that is not Base64 key data makes encode return null.
        assertNull(RSAUtil.encode(text, "not a key"));
    }

    @Test
    void generatedKeysAreAtLeast2048Bits() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            RSAUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The greedy regex removes everything up to the last full-width colon on the first printed
        // line, leaving only the Base64 key. If main prints nothing, get() throws and the test
        // fails.
        String publicKey = printed.toString(StandardCharsets.UTF_8).lines().findFirst().get().replaceAll("^.*：", "");
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
        assertTrue(key.getModulus().bitLength() >= 2048);
    }
}
