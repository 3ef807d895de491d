// Stand-in for the image loading library's FailReason (old API, an enum): why an image could not
// be shown.
package com.nostra13.universalimageloader.core.assist;

public enum FailReason {
    IO_ERROR, OUT_OF_MEMORY, UNKNOWN
}
