package com.valtarex.ndcs.youtech.android.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.services.MatchcodesHelper;
import com.valtarex.ndcs.youtech.android.services.ServicesHelper;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentEvent;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;
import com.valtarex.ndcs.youtech.android.services.attachments.EcmResponse;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraft;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraftAttachment;
import com.valtarex.ndcs.youtech.android.services.tickets.models.AttachmentOutput;
import com.valtarex.ndcs.youtech.android.services.tickets.models.AttachmentOutputVisitor;
import com.valtarex.ndcs.youtech.android.services.tickets.models.Ticket;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.parceler.Parcels;

import rx.Observable;

/**
 * Helper for attachments
 */
public class AttachmentsHelper {

    /**
     * Request codes passed to startActivityForResult; callers match on these in onActivityResult
     * to pick onResultGallery or onResultCamera.
     */
    public static final int REQUEST_CODE_GALLERY = 2;
    public static final int REQUEST_CODE_CAMERA = 3;

    /**
     * Launches the camera activity with output stored in an attachment
     *
     * @param fragment
     *
     * @return
     *
     * @throws IOException
     */
    public static File newAttachmentFromCamera(Fragment fragment) throws IOException {
        Intent intent = buildCameraIntent(fragment.getActivity());
        // No camera app: nothing is started and there is no file
        if (intent == null) {
            return null;
        }
        fragment.startActivityForResult(intent, REQUEST_CODE_CAMERA);

        return getFileFromCameraIntent(intent);
    }

    /**
     * Launches the camera activity with output stored in an attachment
     *
     * @param activity
     *
     * @return
     *
     * @throws IOException
     */
    public static File newAttachmentFromCamera(Activity activity) throws IOException {
        Intent intent = buildCameraIntent(activity);
        // No camera app: nothing is started and there is no file
        if (intent == null) {
            return null;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);

        return getFileFromCameraIntent(intent);
    }

    /**
     * Extract the file from camera intent
     *
     * @param cameraIntent
     * @return file
     */
    private static File getFileFromCameraIntent(Intent cameraIntent) {
        // Returns the path part of the FileProvider URI set in buildCameraIntent. Only its name is
        // used later by onResultCamera.
        return new File(((Uri) cameraIntent.getExtras().get(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    /**
     * Builds camera intent
     *
     * @param context
     *
     * @return camera intent
     *
     * @throws IOException
     */
    private static Intent buildCameraIntent(Context context) throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Returns null when no activity can handle the capture intent.
        if (!SystemHelper.checkIntent(context, intent)) {
            return null;
        }

        // Create the File where the photo should go
        File photoFile = Misc.createImageFile(context);
        // If no file could be created, the intent is returned without EXTRA_OUTPUT.
        if (photoFile != null) {
            // Add the URI so the camera can store the image
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    context, "com.valtarex.ndcs.youtech.android.fileprovider", photoFile));
        }

        return intent;
    }

    /**
     * Launches the gallery app to pick an attachment
     *
     * @param fragment
     */
    public static void newAttachmentsFromGallery(Fragment fragment) {
        fragment.startActivityForResult(buildGalleryIntent(), REQUEST_CODE_GALLERY);
    }

    /**
     * Launches the gallery app to pick an attachment
     *
     * @param activity
     */
    public static void newAttachmentsFromGallery(Activity activity) {
        activity.startActivityForResult(buildGalleryIntent(), REQUEST_CODE_GALLERY);
    }

    /**
     * Builds gallery intent
     *
     * @return gallery intent
     */
    private static Intent buildGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Several items may be selected, and they arrive as ClipData in onResultGallery.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");
        String[] mimetypes = {"image/*", "video/*", "audio/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        return intent;
    }

    /**
     * Process camera result and create an attachment based on it
     *
     * @param resultCode
     * @param file
     * @param activity
     */
    public static ArrayList<AttachmentInterface> onResultCamera(int resultCode, final File file,
            Activity activity) {
        // Returns a new list that holds at most the one camera image.
        return onResultCamera(resultCode, file, activity, new ArrayList<AttachmentInterface>());
    }

    /**
     * Process camera result and create an attachment based on it
     *
     * @param resultCode
     * @param file
     * @param activity
     * @param attachments
     */
    public static ArrayList<AttachmentInterface> onResultCamera(int resultCode, final File file,
            Activity activity, ArrayList<AttachmentInterface> attachments) {
        // On any other result code the list comes back unchanged. Only file.getName() is used: the
        // image is expected in the app's external Pictures folder under that name.
        if (Activity.RESULT_OK == resultCode) {
            // Save the full-size image in Gallery
            File newFile = new File(
                    activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getName());

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Registers the file path with MediaStore so the photo shows up in the gallery.
            values.put(MediaStore.MediaColumns.DATA, newFile.getAbsolutePath());

            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            TicketDraftAttachment attachment = new TicketDraftAttachment(Uri.fromFile(newFile));
            attachments.add(attachment);
        }

        return attachments;
    }

    /**
     * Process gallery result and create an attachment based on it
     *
     * @param resultCode
     * @param data
     * @param activity
     */
    public static ArrayList<AttachmentInterface> onResultGallery(int resultCode, Intent data,
            Activity activity) {
        // Returns a new list, which is empty unless the result is RESULT_OK.
        return onResultGallery(resultCode, data, activity, new ArrayList<AttachmentInterface>());
    }

    /**
     * Process gallery result and create an attachment based on it
     *
     * @param resultCode
     * @param data
     * @param activity
     * @param attachments
     *
     * @return
     */
    public static ArrayList<AttachmentInterface> onResultGallery(int resultCode, Intent data,
            Activity activity, ArrayList<AttachmentInterface> attachments) {
        TicketDraftAttachment attachment;

        if (Activity.RESULT_OK == resultCode) {
            // ClipData is present when several items were picked; otherwise the single pick is in
            // getData().
            if (data.getClipData() != null) {
                ClipData clipData = data.getClipData();

                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);

                    if (!isAttached(attachments, item.getUri())) {
                        attachment = new TicketDraftAttachment(item.getUri());
                        // Oversized files are skipped with a toast; the remaining picks are still
                        // added.
                        if (!underMaxSize(attachment,
                                MatchcodesHelper.getAttachmentMaxSize())) {
                            Toast.makeText(activity,
                                    String.format(Youtech.getAppContext().getString(
                                            R.string.newrequest_attachment_file_too_large),
                                            attachment.getFilename()), Toast.LENGTH_LONG).show();
                        } else {
                            attachments.add(attachment);
                        }
                    }
                }
            } else {
                if (!isAttached(attachments, data.getData())) {
                    attachment = new TicketDraftAttachment(data.getData());
                    if (!underMaxSize(attachment,
                            MatchcodesHelper.getAttachmentMaxSize())) {
                        Toast.makeText(activity,
                                String.format(
                                        Youtech.getAppContext().getString(
                                                R.string.newrequest_attachment_file_too_large),
                                        attachment.getFilename()),
                                Toast.LENGTH_LONG).show();
                    } else {
                        attachments.add(attachment);
                    }
                }
            }
        }

        return attachments;
    }

    /**
     * Whether one of the attachments already stands at the picked uri, so that it is not added again
     */
    private static boolean isAttached(List<AttachmentInterface> attachments, Uri uri) {
        return Observable.from(attachments).map(AttachmentInterface::getUrlLocation).contains(uri.toString()).toBlocking().single();
    }

    /**
     * Extracts attachments from the given ticket
     *
     * @param ticket
     *
     * @return
     */
    public static List<AttachmentInterface> getAttachmentsFromTicket(TicketInterface ticket) {
        List<AttachmentInterface> output = new ArrayList<>();

        // Tickets and drafts hold different attachment types. Ticket attachments go through
        // AttachmentOutputVisitor before being added.
        if (Misc.isTicketOtherwiseDraft(ticket)) {
            for (AttachmentOutput attachment : ((Ticket) ticket).getAttachments()) {
                AttachmentOutputVisitor.visit(attachment);
                output.add(attachment);
            }
        } else {
            for (TicketDraftAttachment attachment : ((TicketDraft) ticket).getAttachments()) {
                output.add(attachment);
            }
        }

        return output;
    }

    /**
     * Dispatches a request to remote server getting the attachment
     * and send to the view the actual internal application uri to it
     * located on the local storage
     *
     * @param attachment
     * @param view
     *
     * @return
     */
    public static Observable<ResponseBody> retrieveAttachment(final AttachmentInterface attachment,
            final View view) {

        try {
            // Map the thumbnail to the local storage
            final File attachmentsCacheFolder = SystemHelper.getAttachmentsCacheFolder();
            // The cached file is looked up and stored under this name, so the lookup and the later
            // write use the same key.
            final String attachmentName = Misc.getAttachmentName(attachment);
            File file = getLocalAttachment(attachment, attachmentsCacheFolder);

            // A cached or local copy is posted straight away, with no network request.
            if (file != null) {
                // Post the attachment retrieved event
                EventBus.getDefault().post(new AttachmentEvent(file, attachment.getMimeType()));
            } else {
                // The file id is taken from after "idFile=", skipping one more character and
                // dropping the last one. For "...idFile=x42y" the id sent is "42".
                return ServicesHelper.getAttachment(attachment.getUrlLocation().substring(
                        attachment.getUrlLocation().lastIndexOf("idFile=") + 8,
                        attachment.getUrlLocation().length() - 1))
                        .doOnNext(body -> {
                            try {
                                // Download the attachment
                                File newAttachments =
                                        fileInFolder(attachmentsCacheFolder, attachmentName);
                                try (InputStream in = body.byteStream();
                                        OutputStream out = new FileOutputStream(newAttachments)) {
                                    IOUtils.copy(in, out);
                                }

                                // Post the attachment retrieved event
                                EventBus.getDefault().post(new AttachmentEvent(newAttachments,
                                        attachment.getMimeType()));
                            } catch (IOException e) {
                                MessageHelper.message(view, e);
                            }
                        }).doOnError(throwable -> MessageHelper.message(view, throwable));
            }
        } catch (IOException e) {
            MessageHelper.message(view, e);
        }

        // This is returned when a local copy was found or an IOException was caught.
        return Observable.just(null);
    }

    /**
     * Try to find the attachment file in local folder or from url location
     *
     * @param attachment
     * @param folder
     *
     * @return
     */
    private static File getLocalAttachment(AttachmentInterface attachment, File folder) {
        try {
            // Searches only the top level of folder for an exact name match.
            String[] matches = folder.list((dir, name) -> {
                return name.equals(Misc.getAttachmentName(attachment));
            });

            if (matches != null && matches.length > 0) {
                return new File(folder, matches[0]);
            } else {
                // Fallback: the URL location may itself point to a readable local file.
                File file = new File(Uri.parse(attachment.getUrlLocation()).getPath());
                if (file.exists()) {
                    return file;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Handles a shared image and maps it to an attachment
     *
     * @param intent
     * @param activity
     *
     * @return
     */
    public static AttachmentInterface handleSharedImage(Intent intent, Activity activity) {
        AttachmentInterface attachment = null;
        // Shared content usually comes as an android Uri. The fallback handles a java.net.URI
        // extra.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri == null) {
            URI uri = (URI) intent.getExtras().get(Intent.EXTRA_STREAM);
            if (uri != null) {
                imageUri = Uri.parse(uri.toString());
            }
        }

        // Returns null when there is no stream or the file is too large.
        if (imageUri != null) {
            TicketDraftAttachment tmpAttachment = new TicketDraftAttachment(imageUri);

            if (!underMaxSize(tmpAttachment, MatchcodesHelper.getAttachmentMaxSize())) {
                Toast.makeText(activity,
                        String.format(Youtech.getAppContext().getString(
                                R.string.newrequest_attachment_file_too_large),
                                tmpAttachment.getFilename()), Toast.LENGTH_LONG).show();
            } else {
                attachment = tmpAttachment;
            }
        }

        return attachment;
    }

    /**
     * Handles shared multiple images
     *
     * @param intent
     * @param activity
     *
     * @return
     */
    public static List<AttachmentInterface> handleSharedMultipleImages(Intent intent,
            Activity activity) {
        List<AttachmentInterface> attachments = new ArrayList<>();
        TicketDraftAttachment attachment;
        List<Parcelable> imagesUri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        for (Parcelable uri : imagesUri) {
            // Items are either plain Uris or Parceler-wrapped attachments.
            if (Uri.class.isAssignableFrom(uri.getClass())) {
                attachment = new TicketDraftAttachment((Uri) uri);
            } else {
                attachment = Parcels.unwrap(uri);
            }

            if (!underMaxSize(attachment, MatchcodesHelper.getAttachmentMaxSize())) {
                Toast.makeText(activity,
                        String.format(Youtech.getAppContext().getString(
                                R.string.newrequest_attachment_file_too_large),
                                attachment.getFilename()), Toast.LENGTH_LONG).show();
            } else {
                attachments.add(attachment);
            }
        }

        return attachments;
    }

    /**
     * Adapts remote ECM attachment url to support images shrinking
     *
     * @param attachment
     *
     * @return
     */
    public static String adaptRemoteEcmUrl(AttachmentInterface attachment) {
        return (attachment.getUrlLocation().startsWith("http")
                && attachment.getUrlLocation().contains("portal.example") ? "https://m.portal.example/" +
                attachment.getUrlLocation().replaceFirst(".*//.*?/", "") + "&width=250"
                : attachment.getUrlLocation());
    }

    /**
     * Copies {@link TicketDraftAttachment} attributes into {@link AttachmentOutput} instance
     *
     * @param attachment TicketDraftAttachment to map
     *
     * @return Mapped instance
     */
    public static AttachmentOutput convertAttachment(TicketDraftAttachment attachment) {

        AttachmentOutput attachmentOutput = new AttachmentOutput();
        attachmentOutput.setMimeType(attachment.getMimeType());
        attachmentOutput.setFilename(attachment.getFilename());
        // The creation date is the conversion time, not the time of the original file.
        attachmentOutput.setCreationDate(Calendar.getInstance().getTime());
        attachmentOutput.setUrlLocation(attachment.getUrlLocation());

        return attachmentOutput;
    }

    /**
     * Normalizes the attachment name for upload to ecm
     *
     * @param filename
     *
     * @return
     */
    public static String normalizeName(String filename) {
        // Keeps only the last extension. The base name loses the listed characters, dots included:
        // "my.file#1.jpg" becomes "myfile1.jpg".
        String extWithSep = "." + FilenameUtils.getExtension(filename);

        String nameWithoutExtension = FilenameUtils.removeExtension(filename)
                .replaceAll("[#%&*:<>?/{},.]", "");

        return nameWithoutExtension + extWithSep;
    }

    /**
     * Normalize the filename
     *
     * @param filename
     * @param maxLength
     * @param addTimeStamp The timestamp is required only for draft documents
     *
     * @return
     */
    public static String renameWithTimeStamp(String filename, int maxLength, boolean addTimeStamp) {
        // Only the base name is truncated, so the timestamp and extension always stay whole.
        String baseName = FilenameUtils.getBaseName(filename);

        String suffix =
                (addTimeStamp ? "_" + DateHelper.getFormattedTimestamp() : "") + "." + FilenameUtils
                        .getExtension(filename);

        // With a timestamp, the suffix is "_" plus 12 digits plus ".jpg", which is 17 characters.
        // For maxLength 30 the base name keeps 13 characters. maxLength must be at least the
        // suffix length, or substring gets a negative end.
        int maxLengthWithoutSuffix = maxLength - suffix.length();

        // Truncate the base name so the result fits maxLength
        return baseName.substring(0, baseName.length() <= maxLengthWithoutSuffix ?
                baseName.length() : maxLengthWithoutSuffix) + suffix;
    }

    /**
     * Adds the timestamp to the attachment filename while ensuring that the
     * maximum filename length is not exceeded
     *
     * @param attachment to prepare
     * @param addTimeStamp The timestamp is required only for draft documents
     *
     * @return The prepared attachment filename
     */
    public static String prepareNameForUpload(AttachmentInterface attachment, File file,
            boolean addTimeStamp) {
        // Attachments that already have an id keep their current filename.
        if (attachment.getId() != null) {
            return attachment.getFilename();
        }
        // Generate timestamped attachment name
        String normalizedFilename = normalizeName(attachment.getFilename());
        String timeStampedFilename = renameWithTimeStamp(
                normalizedFilename,
                MatchcodesHelper.getMaxAttachmentNameLength(),
                addTimeStamp
        );

        // Encode the name for upload
        return NetUtils.encode(timeStampedFilename);
    }

    /**
     * Adds an {@link com.valtarex.ndcs.youtech.android.services.attachments.EcmResponse} element to
     * the given attachment
     *
     * @param attachment
     * @param entityId Id of uploaded ticket/message
     * @param ecm Ecm service url
     *
     * @return
     */
    public static EcmResponse buildEcmResponse(AttachmentInterface attachment, String entityId,
            String ecm) {
        // The filename is encoded here, while mime type and entity id are passed as is.
        return new EcmResponse(ecm, NetUtils.encode(attachment.getFilename()),
                attachment.getMimeType(), entityId);
    }

    /**
     * Builds the view's attachment uri
     *
     * @param attachment
     *
     * @return Uri
     */
    public static Serializable buildUri(AttachmentInterface attachment) {
        // Images use the shrunk remote URL; other types use a thumbnail.
        return (attachment.getMimeType().startsWith("image/")
                ? AttachmentsHelper.adaptRemoteEcmUrl(attachment)
                : ThumbnailsFactory.getThumbnail(attachment));
    }

    /**
     * Prepares the attachment for upload: images are resized, other files are zipped
     *
     * @param attachment
     *
     * @return
     *
     * @throws IOException
     */
    public static File processAttachment(AttachmentInterface attachment) throws IOException {
        // Must agree with prepareMimetypeForUpload, which marks every non-image as zip.
        if (attachment.getMimeType().startsWith("image")) {
            return resizeImageAttachment(attachment);
        } else {
            return compressAttachment(attachment);
        }
    }

    public static File resizeImageAttachment(AttachmentInterface attachment) throws IOException {
        File file = fileInFolder(SystemHelper.getAttachmentsCacheFolder(),
                "resized_" + attachment.getFilename());
        // The longer side of the resized image is 1280 px.
        BitmapUtils.resizeBitmap(attachment.getUrlLocation(), file, Constants.MAX_FILE_DIMENSION);
        return file;
    }

    /**
     * Resolves the given name inside the folder, rejecting names that lead outside of it
     *
     * @param folder
     * @param name
     *
     * @return
     *
     * @throws IOException
     */
    private static File fileInFolder(File folder, String name) throws IOException {
        // Canonical paths resolve ".." and links, so names like "../x" are rejected.
        File file = new File(folder, name);
        String folderPath = folder.getCanonicalPath();
        // The trailing separator stops a sibling such as "cache2" from matching the prefix
        // "cache".
        if (!folderPath.endsWith(File.separator)) {
            folderPath += File.separator;
        }
        if (!file.getCanonicalPath().startsWith(folderPath)) {
            throw new IOException("Invalid attachment name: " + name);
        }
        return file;
    }

    private static File compressAttachment(AttachmentInterface attachment) throws IOException {
        File file = new File(SystemHelper.getAttachmentsCacheFolder(),
                "compressed_" + FilenameUtils.getBaseName(attachment.getFilename()) + ".zip");
        ZipUtils.zip(UriHelper.getPath(
                Youtech.getAppContext(), Uri.parse(attachment.getUrlLocation())),
                file.getAbsolutePath());
        return file;
    }

    /**
     * Prepares the mime type of attachment
     *
     * @param attachment to prepare
     */
    public static void prepareMimetypeForUpload(AttachmentInterface attachment) {
        // Call before prepareExtensionForUpload, which derives the extension from this mime type.
        // Non-images then end in ".zip".
        attachment.setMimeType(attachment.getMimeType().startsWith("image/")
                ? attachment.getMimeType()
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip"));
    }

    /**
     * Prepares the extension of the attachment file
     *
     * @param attachment to prepare
     */
    public static void prepareExtensionForUpload(AttachmentInterface attachment) {
        String extension =
                MimeTypeMap.getSingleton().getExtensionFromMimeType(attachment.getMimeType());

        attachment.setFilename(FilenameUtils.getBaseName(attachment.getFilename()) + "." + extension);
    }

    /**
     * Checks if attachment file is smaller than the max size
     *
     * @param attachment
     * @param maxSize
     *
     * @return
     */
    public static boolean underMaxSize(AttachmentInterface attachment, float maxSize) {
        // Images always pass because they are resized before upload. Other files compare their
        // size in KB with maxSize: 2,500,000 bytes is 2441 KB. A missing file has length 0 and
        // passes.
        return attachment.getMimeType().startsWith("image/")
                || new File(UriHelper.getPath(Youtech.getAppContext(),
                Uri.parse(attachment.getUrlLocation()))).length() / 1024 < maxSize;
    }

}
