/*
 * Injection setters for header title, minimum image count and upload type.
 */
package com.caltetix.puzzleboard.datainjector;

public interface CameraData extends DataInjector {
    public void setHeaderTitle(String headerTitle);

    public void setMinImageCount(int min_image_count);

    public void setUploadType(int upload_type);
}
