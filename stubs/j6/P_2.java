// Stand-in for the WebView plugin's Dart-side SSL error type.
package j6;

public enum P_2 {
    DATE_INVALID,
    EXPIRED,
    ID_MISMATCH,
    INVALID,
    NOT_YET_VALID,
    UNTRUSTED,
    UNKNOWN
}
