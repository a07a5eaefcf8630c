/*
 * Holds static helpers used across screens: naming camera image files and attachments, reporting
 * the app language, logging out, and binding Ticket, TicketDraft and Vin data into view holders.
 * Logout ties together the login preferences, the static user and token on Youtech, the attachment
 * folders from SystemHelper and an app restart. The holder fillers read matchcode descriptions and
 * resource arrays through MatchcodesHelper, DateHelper and the app context, so Youtech and its
 * matchcodes must be loaded before they run.
 */
package com.valtarex.ndcs.youtech.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.components.newdraft.VehicleViewHolder;
import com.valtarex.ndcs.youtech.android.components.tickets.TicketViewHolder;
import com.valtarex.ndcs.youtech.android.services.MatchcodesHelper;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraft;
import com.valtarex.ndcs.youtech.android.services.tickets.models.Ticket;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;
import com.valtarex.ndcs.youtech.android.services.vin.models.Vin;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import rx.Observable;

public class Misc {

    /**
     * Helper function to create temporary image files
     *
     * @param context Context
     * @return File
     * @throws IOException
     */
    public static File createImageFile(Context context) throws IOException {
        // Only builds the path and writes nothing to disk, so the caller creates the file; the
        // name is the fixed prefix, DateHelper's timestamp and a .jpg suffix.
        String imageFileName = "YOUTECH_" + DateHelper.getFormattedTimestamp() + ".jpg";
        return new File(SystemHelper.getAttachmentsFromCameraFolder(), imageFileName);
    }

    /**
     * Get the app language in the proper ISO formatting
     *
     * @return String
     */
    public static String getLanguage() {
        // Fallback for when no locale is stored: the language plus the country, or the language
        // doubled when the country is empty, so en/US gives "en_US" and a bare "it" gives "it_it".
        String defaultLocale = Locale.getDefault().getLanguage() + (!Locale.getDefault().getCountry().isEmpty() ? "_" + Locale.getDefault().getCountry() : "_" + Locale.getDefault().getLanguage());
        // A stored login locale wins over the fallback; either way underscores become hyphens and
        // the result is lowercased, so "en_US" comes back as "en-us".
        return Youtech.getPrefs(Constants.PREFS_LOGIN).getString(Constants.PREFS_LOGIN_LOCALE, defaultLocale).replace("_", "-").toLowerCase();
    }

    /**
     * Clean application data
     *
     * @param activity
     */
    public static void logout(Activity activity) {
        // Clean up data
        Youtech.getPrefs(Constants.PREFS_LOGIN).edit().clear().apply();
        // Clearing PREFS_LOGIN also removes the saved locale, so getLanguage falls back to the
        // device locale after logout.
        Youtech.user = null;
        Youtech.authenticationToken = null;

        // Remove attachments folders
        try {
            cleanAttachmentsFolders();
        } catch (IOException e) {
            // A failed deletion is only logged, so logout still finishes and restarts the app.
            Log.w("Misc", "Can't delete attachments folders");
        }

        // Restart the app
        activity.finish();
        // The activity is finished first, then restartApp starts the package's launch intent with
        // FLAG_ACTIVITY_CLEAR_TOP and no action.
        SystemHelper.restartApp(activity, null);
    }

    /**
     * Helper method to fill special holders for Drafts and Tickets.
     *
     * @param ticket TicketInterface object
     * @param holder TicketViewHolder
     */
    public static void fillTicketHolder(TicketInterface ticket, TicketViewHolder holder) {
        Context context = Youtech.getAppContext();

        // If it's a Ticket object
        if (ticket instanceof Ticket) {
            Ticket ticketObject = (Ticket) ticket;
            // Finds the request_type option whose code equals the ticket's request type and sets
            // the title to its description plus the id. This runs synchronously, and if no option
            // matches, the title keeps its previous text.
            Observable.from(Youtech.matchcodes.get("request_type").getOptions()).filter(e -> e.getCode().equals(ticketObject.getRequestType())).subscribe(e -> holder.ticketTitle.setText(e.getDescription() + " " + ticketObject.getId()));
            holder.id.setText(ticketObject.getId());
            holder.vin.setText(ticketObject.getSelectedVehicle().getVin() + "\n" + ticketObject.getSelectedVehicle().getModel().getDescription());
            holder.model.setText(MatchcodesHelper.getSelectedVehicleModel(ticketObject.getSelectedVehicle()));
            holder.customer.setText(ticketObject.getCustomer().getName());
            holder.createdAt.setText(DateHelper.getFormattedDateTime(ticketObject.getCreatedAt()));
            holder.createdBy.setText(TextHelper.uppercase(ticketObject.getAuthor().getName()) + "\n<" + ticketObject.getAuthor().getEmail().toLowerCase() + ">");
            // The state's position in R.array.ticket_status picks the icon at the same position in
            // R.array.ticket_status_icon, so both arrays must list states in the same order.
            final int statusIndex = Arrays.asList(context.getResources().getStringArray(R.array.ticket_status)).indexOf(ticketObject.getState());
            holder.lastChangedAt.setText(DateHelper.getFormattedDateTime(ticketObject.getChangedAt()));
            TypedArray statusIcons = context.getResources().obtainTypedArray(R.array.ticket_status_icon);
            holder.statusIcon.setImageResource(statusIcons.getResourceId(statusIndex, 0));
            statusIcons.recycle();
            holder.status.setText(MatchcodesHelper.getTicketStatusLabel(ticketObject.getState()));
        }
        // If it's a TicketDraft object
        else if (ticket instanceof TicketDraft) {
            TicketDraft draftObject = (TicketDraft) ticket;
            // Drafts have no request type or status, so the title is the draft label plus the
            // numeric id, the icon is fixed and the status text is set empty.
            holder.ticketTitle.setText(context.getString(R.string.drafts_draftlabel) + " " + String.valueOf(draftObject.getId()));
            holder.id.setText(String.valueOf(draftObject.getId()));
            holder.vin.setText(draftObject.getVin());
            holder.model.setText(draftObject.getVinDescription());
            holder.createdAt.setText(DateHelper.getFormattedDateTime(draftObject.getCreation()));
            holder.createdBy.setText(draftObject.getEmail().toLowerCase());
            holder.customer.setText(draftObject.getCustomerName());
            holder.lastChangedAt.setText(DateHelper.getFormattedDateTime(draftObject.getModification()));
            holder.statusIcon.setImageResource(R.drawable.ic_draft_requests);
            holder.status.setText("");
        } else
            throw new ClassCastException("Please provide only objects implementing TicketInterface interface to this adapter");

    }

    /**
     * Helper method to fill special holders for Vins.
     *
     * @param vin    Vin object
     * @param holder VehicleViewHolder
     */
    public static void fillVehicleHolder(Vin vin, VehicleViewHolder holder) {
        // Family, model and warranty type labels come from MatchcodesHelper, and the warranty
        // start and end dates are formatted by DateHelper.
        holder.vehicleVin.setText(vin.getVin());
        holder.vehicleDescription.setText(vin.getModel().getDescription());
        holder.vehicleFamily.setText(MatchcodesHelper.getSelectedVehicleFamily(vin));
        holder.vehicleModel.setText(MatchcodesHelper.getSelectedVehicleModel(vin));
        holder.vehicleYear.setText(vin.getModel().getYear());
        holder.vehicleWarrantyStart.setText(DateHelper.getFormattedDateTime(vin.getWarranty().getStarting()));
        holder.vehicleWarrantyEnd.setText(DateHelper.getFormattedDateTime(vin.getWarranty().getEnding()));
        holder.vehicleWarrantyType.setText(MatchcodesHelper.getSelectedVehicleWarrantyType(vin));
    }

    /**
     * Returns attachment name built from its id, its filename and the extension of its mime type
     *
     * @param attachment AttachmentInterface object
     * @return String in the form id_filename[.extension]
     */
    public static String getAttachmentName(AttachmentInterface attachment) {
        // For example, id 42, filename "report" and type application/pdf give "42_report.pdf"; an
        // unknown mime type yields a null extension and just "42_report".
        final String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(attachment.getMimeType());
        return attachment.getId() + "_" + attachment.getFilename() + (extension != null ? "." + extension : "");
    }

    /**
     * Clean attachments cache and camera folders
     */
    public static void cleanAttachmentsFolders() throws IOException  {
        // getAttachmentsCacheFolder recreates the cache folder if it is missing just before it is
        // deleted; if the first deletion throws, the camera folder is not touched.
        FileUtils.deleteDirectory(SystemHelper.getAttachmentsCacheFolder());
        FileUtils.deleteDirectory(SystemHelper.getAttachmentsFromCameraFolder());
    }

    /**
     * Check if a TicketInterface object is an instance of Ticket (true) or TicketDraft (false)
     *
     * @param ticket TicketInterface object
     * @return boolean
     */
    public static boolean isTicketOtherwiseDraft(TicketInterface ticket) {
        // Any object that is not a Ticket, null included, gives false.
        return ticket instanceof Ticket;
    }

    public static String getFlavorDependentVin(String vin) {
        return vin;
    }
}
