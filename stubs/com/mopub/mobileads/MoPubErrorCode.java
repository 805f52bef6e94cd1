// Stand-in for MoPub's error codes: the stand-in ads never fail, so no code is ever reported.
package com.mopub.mobileads;

/**
 * Empty here, unlike MoPub, which defines codes such as NO_FILL.
 */
public enum MoPubErrorCode {
}
