package bratarex.tool.util.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class RSAUtilTest {
    private static String encoded(java.security.Key key) {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }

    @Test
    void textLongerThanOneBlockDecodesOnlyWithItsPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(512);
        KeyPair keys = generator.genKeyPair();
        String text = "0123456789ABCDEF0123456789ABCDEF-0123456789ABCDEF0123456789-ScanCD";

        String cipher = RSAUtil.encode(text, encoded(keys.getPublic()));
        assertEquals(2, cipher.split("_").length);
        assertEquals(text, RSAUtil.decode(cipher, encoded(keys.getPrivate())));
        assertNull(RSAUtil.decode(cipher, encoded(generator.genKeyPair().getPrivate())));
    }
}
