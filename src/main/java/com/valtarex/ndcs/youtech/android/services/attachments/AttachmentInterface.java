/*
 * Contract for objects that expose an id, a filename, a URL location and a MIME type as strings
 * that can be read and written.
 */
package com.valtarex.ndcs.youtech.android.services.attachments;

public interface AttachmentInterface {
    String getId();

    void setId(String id);

    String getFilename();

    void setFilename(String filename);

    String getUrlLocation();

    void setUrlLocation(String urlLocation);

    String getMimeType();

    void setMimeType(String mimeType);
}
