/*
 * Normalizes an AttachmentOutput in place before it is used.
 */
package com.valtarex.ndcs.youtech.android.services.tickets.models;

import android.webkit.MimeTypeMap;

import org.apache.commons.io.FilenameUtils;
import org.parceler.Parcel;

@Parcel
public class AttachmentOutputVisitor {

    public static void visit(AttachmentOutput attachmentOutput) {
        // The lookup returns null when the URL's extension is unknown.
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(attachmentOutput.getUrlLocation()));
        // A mime type already present is kept, and the derived one only fills a null.
        attachmentOutput.setMimeType(attachmentOutput.getMimeType() != null ? attachmentOutput.getMimeType() : mimeType);
        // Strips any directory part from the filename, so docs/a.pdf becomes a.pdf.
        attachmentOutput.setFilename(FilenameUtils.getName(attachmentOutput.getFilename()));
    }
}
