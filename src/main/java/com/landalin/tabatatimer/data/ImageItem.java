/*
 * Pairs a display title with an index, and looks the icon resource up in Constants.list_icons on
 * every call instead of storing it, so changing the index changes the icon returned.
 */
package com.landalin.tabatatimer.data;

import com.landalin.tabatatimer.utils.Constants;

public class ImageItem {

    private int imageResId;
    private int imageIndex;
    private String title;

    public ImageItem(int index, String name) {
        this.imageIndex = index;
        this.title = name;
    }

    /**
     * An index outside the bounds of Constants.list_icons throws ArrayIndexOutOfBoundsException
     * here, not when the index is set.
     */
    public int getImageResId() {
        return Constants.list_icons[imageIndex];
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
