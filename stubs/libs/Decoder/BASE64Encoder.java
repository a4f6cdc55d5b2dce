// Stand-in for the "Decoder" BASE64 jar (sun.misc.BASE64Encoder clone), over android.util.Base64.
package Decoder;

import android.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
