/*
 * Single-method interface that answers, for an int position, whether it counts as selected.
 */
package com.android.richcow.flowlayou;

public interface OnInitSelectedPosition {
    public boolean isSelectedPosition(int position);
}
