package util;

/**
 * Byte helpers.
 */
public class ByteUtil {

    /** The bytes as upper-case hex pairs separated by spaces, e.g. "A2 0F". */
    public static String ByteArrToHex(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
