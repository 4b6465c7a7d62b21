package bratarex.tool.util.code;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA加密    可以大于117字节
 *
 */
public class RSAUtil {

    private static final String SPLIT = "_";

    /**
     * 生成私钥与公钥
     */
    private static void generate() {
        KeyPairGenerator keygen = null;

        try {
            keygen = KeyPairGenerator.getInstance("RSA");
        } catch (Exception e1) {
            return;
        }

        SecureRandom secrand = new SecureRandom();
        // RSA算法要求有一个可信任的随机数源
        keygen.initialize(2048, secrand);

        KeyPair keys = keygen.genKeyPair();
        PublicKey pubkey = keys.getPublic();
        PrivateKey prikey = keys.getPrivate();

        byte[] pubKey = Base64.encodeBase64(pubkey.getEncoded());
        System.out.println("共钥：" + new String(pubKey));

        byte[] priKey = Base64.encodeBase64(prikey.getEncoded());
        System.out.println("私钥：" + new String(priKey));
    }

    /**
     * 加密数据
     *
     * @param input
     * @param publicKey
     * @return
     */
    private static String encodeReal(byte[] input, String publicKey) {
        try {
            byte[] pubKeyText = publicKey.getBytes();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(pubKeyText))));
            byte[] cipherText = cipher.doFinal(input);

            return new String(Base64.encodeBase64(cipherText));
        } catch (Exception e) {
            // Null on any failure; encode then answers null as a whole.
            return null;
        }
    }

    /**
     * 用公钥加密
     *
     * @param str       加密字符串
     * @param publicKey 公钥
     * @return 密文
     */
    public static String encode(String str, String publicKey) {
        // The UTF-8 bytes of the input are split into chunks of 53, each encrypted separately, so
        // the whole string can exceed one RSA block; 53 bytes fit the block of a 512-bit key.
        int SPLIT_NUM = 53;

        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        int len = bytes.length;

        StringBuilder sb = new StringBuilder();
        // The last chunk holds the bytes that are left over.
        for (int offset = 0; offset < len; offset += SPLIT_NUM) {
            // A chunk that fails to encrypt makes the whole result null.
            String block = encodeReal(Arrays.copyOfRange(bytes, offset, Math.min(offset + SPLIT_NUM, len)), publicKey);
            if (block == null) {
                return null;
            }
            sb.append(block).append(SPLIT);
        }

        String encodeStr = sb.toString();
        // The trailing "_" is removed; Base64 output never contains "_", so it is unambiguous as a
        // separator.
        if (encodeStr.endsWith(SPLIT)) {
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else {
            return encodeStr;
        }
    }

    /**
     * 解密数据
     *
     * @param str        密文
     * @param privateKey 私钥
     * @return 明文
     */
    public static String decode(String str, String privateKey) {
        if (str == null || privateKey == null) {
            return null;
        }

        byte[] priKeyText = privateKey.getBytes();

        // Each "_"-separated piece is one Base64 ciphertext block, decrypted in order; their bytes
        // are joined and read as UTF-8.
        String[] infos = str.split(SPLIT);

        ByteArrayOutputStream plainBytes = new ByteArrayOutputStream();
        try {
            Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cp.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64(priKeyText))));

            for (String info : infos) {
                if (info != null && info.trim().length() > 0) {
                    plainBytes.write(cp.doFinal(Base64.decodeBase64(info.getBytes())));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad key or a bad block, returns null for the whole string
            // rather than partial text.
            return null;
        }

        return new String(plainBytes.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) {
        generate();
    }

}
