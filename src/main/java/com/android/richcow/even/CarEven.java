/*
 * Empty class with no fields, methods or declared constructor.
 */
package com.android.richcow.even;

public class CarEven {
}
