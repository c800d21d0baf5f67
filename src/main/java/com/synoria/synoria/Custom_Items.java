package com.synoria.synoria;

/**
 * One wallpaper of the grid: the address of its image.
 */
public class Custom_Items {
    private String image;

    public Custom_Items(String image) {
        // Kept as given and handed to Picasso unchanged.
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
