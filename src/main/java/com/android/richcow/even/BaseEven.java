/*
 * Empty class with only an explicit no-argument constructor and no state.
 */
package com.android.richcow.even;

public class BaseEven {

    public BaseEven() {
    }
}
