/*
 * Describes a banner's size in one of two ways: a preset from the constants below, kept in
 * fixedSize, or an explicit width and height. fixedSize defaults to NO_BANNER_SIZE, which means no
 * preset was chosen.
 */
package com.talvirio.sdk.export.entity;

public class AdSize {

    public static final int NO_BANNER_SIZE = -1;
    public static final int BANNER = 1;
    public static final int LARGE_BANNER = 2;
    public static final int MEDIUM_RECTANGLE_BANNER = 3;
    public static final int SMART_BANNER = 4;

    private int fixedSize = AdSize.NO_BANNER_SIZE;
    private Integer width;
    private Integer height;

    public int getFixedSize() {
        return fixedSize;
    }

    public void setFixedSize(final int fixedSize) {
        this.fixedSize = fixedSize;
    }

    /**
     * Looks only at width and height and ignores fixedSize, so an object with a preset but zero
     * width still counts as empty.
     */
    public boolean isEmpty() {
        return width == 0 || height == 0;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(final Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(final Integer height) {
        this.height = height;
    }

}
