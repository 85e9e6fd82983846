/*
 * Stand-in for the old JDK-internal Base64 decoder (package Decoder) that the trade login uses to
 * decode the IC; it hands the work on to java.util.Base64. Compiled with the app (pom.xml adds
 * stubs/app as a source root).
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
