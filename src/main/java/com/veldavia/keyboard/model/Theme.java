/*
 * Plain data holder for a theme: an int thumbnail value, a background string and a name, all set
 * by the constructor and replaceable through setters.
 */
package com.veldavia.keyboard.model;

public class Theme {
    private String background;
    private String themeName;
    private int thumb;

    /**
     * Arguments come thumb first, then background and name, unlike the field order.
     */
    public Theme(int thumb, String background, String themeName){
        this.background=background;
        this.thumb=thumb;
        this.themeName=themeName;

    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

}
