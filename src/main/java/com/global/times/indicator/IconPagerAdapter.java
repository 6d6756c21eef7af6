package com.global.times.indicator;

/**
 * Supplies one icon resource per page; getCount bounds the valid index range.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
