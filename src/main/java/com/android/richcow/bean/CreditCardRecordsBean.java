/*
 * Declares no fields or methods, so instances carry no data at all.
 */
package com.android.richcow.bean;

public class CreditCardRecordsBean {
}
