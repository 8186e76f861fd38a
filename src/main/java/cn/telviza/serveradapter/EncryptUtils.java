/*
 * Computes HMAC-SHA256 signatures for ServicesManager's request signing, encoding both message and
 * key as UTF-8 and returning lowercase hex.
 */
package cn.telviza.serveradapter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class EncryptUtils {
    private static final String KEY_SHA256 = "HmacSHA256";

    /**
     * 使用 HMAC-SHA256 进行消息签名, 返回小写十六进制字符串
     *
     * @param msg    消息
     * @param secret 秘钥
     * @return 消息签名
     */
    public static String sha256(String msg, String secret) {
        try {
            Mac mac = Mac.getInstance(KEY_SHA256);
            SecretKeySpec secretKeySpec = new SecretKeySpec(secret.getBytes("utf8"), KEY_SHA256);
            mac.init(secretKeySpec);

            final byte[] bytes = mac.doFinal(msg.getBytes("utf8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps two with a
                // leading zero: byte 0x0A becomes 0x10A, then "10a", then "0a".
                builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return builder.toString();
        } catch (Exception e) {
            // Checked failures, such as an unknown algorithm or encoding, surface unchecked inside
            // the calling interceptor.
            throw new RuntimeException(e);
        }
    }
}
