/*
 * Decides whether the program runs registered or on trial. getMachineCode digests the first active
 * network card's hardware address, or the host name, together with the program code into 32 hex
 * digits; datesTry reads a key file, decodes it with the embedded private key through RSAUtil and
 * accepts it only if it reads machine code, dash, program code. Otherwise it counts trial days
 * from a first-run date kept in the user's home folder.
 */
package bratarex.tool.util.process;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Collections;

import bratarex.tool.util.code.RSAUtil;

/**
 * 试用期与注册码检查
 */
public class TryUtil {
    // 解密注册码用的私钥；对应的公钥只在签发注册码处保存
    private static final String PRIVATE_KEY = "MIIBVAIBADANBgkqhkiG9w0NSICSLNCGMV0idsO7WbDEThGRaCy/dz5JhvU/UvtejCH6JxGW3CcDyseq9zY0oHKREXCGBIDS0IP9dM05tcIQh0QxMTX0IGfMvR2o2L+3nkvbupTEBWTAPjMCotD4Z8rP0UTQ52/bL57Gi19nNdBtEVEo4QdN2DU2fatjSqlgg9Gszr/5Zne5EOZVtmsfqldNTaeIc6S5gQumQhTF1pYB6j6rSodyKXZtvOJqCcw1VTvBTSBdTJjaygfdP3YUWRVOQSJbfG3TqnSJJ+s9R915w6XzwwU7zD8oGLtfnP9T1vSlYI3VH9916c+wA7x7jItVsRmf5enSesPZVLuUHXY7WDTQGPIIm5lm5W0MD8yXVjHtR2x/V1IFMTBl1Z5UFBnYkQq00vRrGgpEQ2VbfpXhaobCZnJLAq+fMeTBFpeP6N18j1hLjMS=";

    /**
     * 本机本程序的机器码：第一块已启用网卡的物理地址(没有网卡时为主机名)与程序代号的摘要
     */
    public static String getMachineCode(String appCode) {
        String machine = null;
        // The up interface with the lowest index and a non-empty hardware address wins, so the
        // choice does not depend on enumeration order.
        int firstIndex = Integer.MAX_VALUE;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                if (ni.isUp() && address != null && address.length > 0 && ni.getIndex() < firstIndex) {
                    firstIndex = ni.getIndex();
                    // Hex of the address padded to two digits per byte: a 6-byte address uses
                    // %012X, keeping leading zero bytes.
                    machine = String.format("%0" + address.length * 2 + "X", new BigInteger(1, address));
                }
            }
            if (machine == null) {
                // Used only when no interface qualifies.
                machine = InetAddress.getLocalHost().getHostName();
            }
        } catch (Exception e) {
            machine = "";
        }

        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((machine + appCode).getBytes(StandardCharsets.UTF_8));
            // MD5 gives 16 bytes, padded to exactly 32 upper-case hex digits.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            // If MD5 is unavailable, the undigested machine string is returned.
            return machine;
        }
    }

    /**
     * 检查注册码与试用期
     * @param days 试用天数
     * @param appCode 程序代号
     * @param keyPath 注册码文件路径
     * @return 注册码有效时为 -1，否则为剩余的试用天数，过期为 0
     */
    public static int datesTry(int days, String appCode, String keyPath) {
        try {
            String key = new String(Files.readAllBytes(Paths.get(keyPath)), StandardCharsets.UTF_8).trim();
            // A key that decodes to any other text, or fails to decode, falls through to the
            // trial.
            if ((getMachineCode(appCode) + "-" + appCode).equals(RSAUtil.decode(key, PRIVATE_KEY))) {
                return -1;
            }
        } catch (Exception e) {
            // 没有注册码文件时按试用处理
        }

        // 首次运行的日期记在用户目录下，删除程序目录中的文件不会重新开始试用
        File firstRun = new File(System.getProperty("user.home"), "." + appCode + ".trial");
        try {
            if (!firstRun.exists()) {
                // First run: today's ISO date is written and the full trial is returned.
                Files.write(firstRun.toPath(), LocalDate.now().toString().getBytes(StandardCharsets.UTF_8));
                return days;
            }
            LocalDate firstDate = LocalDate.parse(new String(Files.readAllBytes(firstRun.toPath()), StandardCharsets.UTF_8).trim());
            // With 30 days and a first run 10 days back, left is 20; the clamp keeps it between 0
            // and days, so a first date in the future still gives at most 30 and an expired trial
            // gives 0.
            long left = days - ChronoUnit.DAYS.between(firstDate, LocalDate.now());
            return (int) Math.max(0, Math.min(days, left));
        } catch (Exception e) {
            // 日期无法读写时按过期处理
            return 0;
        }
    }
}
