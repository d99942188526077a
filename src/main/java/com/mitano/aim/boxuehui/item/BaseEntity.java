/*
 * Holds one AdvImage list, serializable with a fixed version UID.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<AdvImage> advImages;

    /**
     * Returns the stored list itself, not a copy, and null until set.
     */
    public ArrayList<AdvImage> getAdvImages() {
        return advImages;
    }

    public void setAdvImages(ArrayList<AdvImage> advImages) {
        this.advImages = advImages;
    }

}
