package com.zalberio.graphics.image;

import com.zalberio.graphics.ImageLoader;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads images that are stored as resources, such as the icons of the beans.
 */
public final class ImageResources {

    private ImageResources() {
    }

    /**
     * Loads an image resource, looked up relative to the given class.
     *
     * @param path   the resource name, e.g. <code>/images/pan.gif</code>
     * @param loader the class relative to which the resource is looked up
     * @return the loaded image, or <code>null</code> if it is missing or cannot be read
     */
    public static Image getImage(String path, Class loader) {
        // A path with a leading slash is looked up from the classpath root; without one it is
        // relative to the class's package.
        URL url = loader.getResource(path);
        if (url == null) return null;
        Image img = Toolkit.getDefaultToolkit().getImage(url);
        // When the wait reports failure, null is returned instead of the image.
        if (!new ImageLoader().waitForImage(img)) return null;
        return img;
    }
}
