// Stand-in for the ads library's LoadAdError: a code and a message. Leaves out the domain, cause and
// response info.
package com.google.android.gms.ads;

public class LoadAdError {
    // The real library's code for "the request succeeded but no ad was returned".
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    // getMessage
    public String c() {
        return message;
    }
}
