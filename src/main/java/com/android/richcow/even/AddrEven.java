/*
 * Holds one address string in a public, mutable field.
 */
package com.android.richcow.even;

public class AddrEven {

    public String addr;

}
