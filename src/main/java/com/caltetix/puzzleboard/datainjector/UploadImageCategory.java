/*
 * Injection setter pairing an int image category with an image URL.
 */
package com.caltetix.puzzleboard.datainjector;

public interface UploadImageCategory extends DataInjector {
    public void setUploadImageCategory(int category, String image_url);
}
