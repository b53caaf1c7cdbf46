/*
 * Holds a folder name and the images collected under it, creating the list lazily when the first
 * image is accepted.
 */
package app.gallery;

import com.gallery.imageselector.entry.Image;

import java.util.ArrayList;

import app.mime.StringUtils;

public class ImageFolder {

    private String name;
    private ArrayList<Image> images;

    public ImageFolder(String name) {
        this.name = name;
    }

    public ImageFolder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public void addImage(Image image) {
        // Null images, and images whose paths StringUtils.isNotEmpty rejects, are dropped
        // silently.
        if(image == null || !StringUtils.isNotEmpty(image.getPath())) {
            return;
        }
        if(images == null) {
            images = new ArrayList<>();
        }
        images.add(image);
    }

    public ArrayList<Image> getImages() {
        // Returns the live list itself. This is null when the folder was built with the
        // one-argument constructor and nothing was added.
        return images;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Folder{" +
                "name='" + name + '\'' +
                ", images=" + images +
                '}';
    }
}
