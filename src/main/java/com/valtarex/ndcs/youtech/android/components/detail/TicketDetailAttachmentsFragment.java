/*
 * Shows a ticket's or draft's attachments in a grid, lets the user add new ones from the camera or
 * gallery, and uploads the new ones when the update button is pressed. init registers on the
 * EventBus, tells a submitted ticket from a draft, sets ticketId and the document library name,
 * then loads the full record and builds the grid from it. Camera and gallery results arrive as bus
 * events, are applied to the shared attachments list and reveal the update button. update sends a
 * ticket first if needed, uploads each new attachment that fits the size limit, records the
 * returned url, then sends the saved list to the ticket or draft service; on failure the earlier
 * url locations are restored.
 */
package com.valtarex.ndcs.youtech.android.components.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtarex.ndcs.youtech.android.MainActivity_;
import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.components.attachments.AttachmentAdapter;
import com.valtarex.ndcs.youtech.android.services.MatchcodesHelper;
import com.valtarex.ndcs.youtech.android.services.ServicesHelper;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentEvent;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraft;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraftAttachment;
import com.valtarex.ndcs.youtech.android.services.tickets.models.AttachmentOutput;
import com.valtarex.ndcs.youtech.android.services.tickets.models.Ticket;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;
import com.valtarex.ndcs.youtech.android.utils.AttachmentsHelper;
import com.valtarex.ndcs.youtech.android.utils.MessageHelper;
import com.valtarex.ndcs.youtech.android.utils.Misc;
import com.valtarex.ndcs.youtech.android.utils.SystemHelper;
import com.valtarex.ndcs.youtech.android.utils.UiHelper;
import com.valtarex.ndcs.youtech.android.utils.components.EmptyRecyclerGridView;
import com.valtarex.ndcs.youtech.android.utils.components.RecyclerItemClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.internal.LinkedTreeMap;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class TicketDetailAttachmentsFragment extends TicketDetailBaseFragment {

    EmptyRecyclerGridView attachmentsRecyclerview;
    View emptyListView;
    Button detailBtnUpdate;
    View progressIndicator;

    private ArrayList<AttachmentInterface> attachments;
    private AttachmentAdapter attachmentAdapter;

    private String ticketId;
    private String attachmentsDocLib;

    private File photoFile;

    public TicketDetailAttachmentsFragment() {
        // The list starts empty and is replaced wholesale by setupAttachments once the record has
        // loaded.
        attachments = new ArrayList<>();
    }

    /**
     * Builds the fragment subclass and hands it to the base create, which stores the ticket in its
     * arguments and the message container view in a shared static field.
     */
    public static TicketDetailBaseFragment create(TicketInterface ticket, View messageContainerView) {
        return create(ticket, messageContainerView, TicketDetailAttachmentsFragment_
                .builder()
                .build());
    }

    void init() {
        // Registration happens here, once the views are bound, and is undone in onDetach; the
        // onEvent methods receive camera, gallery and AttachmentEvent posts only while registered.
        EventBus.getDefault().register(this);

        // A submitted ticket uses its creation year, as decimal text, as the attachments library
        // and is reloaded by its guid; a draft uses the fixed library Draft and is reloaded by its
        // numeric id as text.
        if (Misc.isTicketOtherwiseDraft(ticketInterface)) {
            Ticket aTicket = (Ticket) ticketInterface;
            ticketId = aTicket.getId();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(aTicket.getCreatedAt());
            attachmentsDocLib = String.valueOf(calendar.get(Calendar.YEAR));
            loadTicket(aTicket.getGuid());

        } else {
            TicketDraft aTicket = (TicketDraft) ticketInterface;
            ticketId = String.valueOf(aTicket.getId());
            attachmentsDocLib = "Draft";
            loadTicket(ticketId);
        }
    }

    private void loadTicket(String ticketGuid) {
        // The branch mirrors init: a ticket is fetched by guid through ServicesHelper.ticket and a
        // draft by id through ServicesHelper.draft. Either result rebuilds the grid, and errors
        // are shown in the message container.
        if (Misc.isTicketOtherwiseDraft(ticketInterface)) {
            ServicesHelper
                    .ticket(ticketGuid)
                    .subscribe(
                            ticket -> setupAttachments(ticket),
                            throwable -> MessageHelper.message(messageContainerView, throwable)
                    );

        } else {
            ServicesHelper
                    .draft(ticketGuid)
                    .subscribe(
                            ticket -> setupAttachments(ticket),
                            throwable -> MessageHelper.message(messageContainerView, throwable)
                    );
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here pairs with the register call in init, so the bus stops delivering
        // events once the fragment is detached.
        EventBus.getDefault().unregister(this);
    }

    private void setupAttachments(TicketInterface ticket) {
        // The load completes asynchronously, so the fragment may already be detached; the isAdded
        // check skips touching resources and the activity in that case. Each call builds a fresh
        // list, layout manager and adapter from the loaded record.
        if (isAdded()) {
            attachments = new ArrayList<>(AttachmentsHelper.getAttachmentsFromTicket(ticket));
            attachmentsRecyclerview.setEmptyView(emptyListView);
            // The column count comes from the grid_columns integer resource, so it can differ per
            // screen configuration.
            attachmentsRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_columns)));
            attachmentAdapter = new AttachmentAdapter(getActivity(), attachments);
            attachmentsRecyclerview.setAdapter(attachmentAdapter);
            attachmentsRecyclerview.addOnItemTouchListener(buildAttachmentClickListener());
        }
    }

    private RecyclerItemClickListener buildAttachmentClickListener() {
        // Tapping an item shows that cell's progress indicator and fetches the attachment at the
        // tapped position through AttachmentsHelper. The indicator is hidden on success and on
        // failure; on failure the error text is shown anchored on the empty-list view.
        return new RecyclerItemClickListener(getActivity(), (view, position) -> {
            UiHelper.toggleVisibility(view.findViewById(R.id.attachment_progress), View.VISIBLE);
            AttachmentsHelper
                    .retrieveAttachment(attachmentAdapter.getItem(position), messageContainerView)
                    .subscribe(
                            responseBody -> UiHelper.toggleVisibility(view.findViewById(R.id.attachment_progress), View.GONE),
                            throwable -> {
                                UiHelper.toggleVisibility(view.findViewById(R.id.attachment_progress), View.GONE);
                                MessageHelper.message(emptyListView, throwable.getMessage());
                            });
        });
    }

    @SuppressWarnings("unused")
    public void onEvent(AttachmentEvent attachmentEvent) {
        SystemHelper.shareFile(attachmentEvent.attachmentFile, attachmentEvent.mimetype, messageContainerView);
    }

    void addAttachments() {
        // Offers the entries of the attachments_sources array. Position 0 calls
        // AttachmentsHelper.newAttachmentFromCamera and keeps the returned file in photoFile for
        // the camera result handler, position 1 opens the gallery helper, and any other position
        // does nothing.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.mobile_more_attachments)
                .items(R.array.attachments_sources)
                .itemsCallback((dialog, view, which, text) -> {
                    switch (which) {
                        case 0:
                            try {
                                photoFile = AttachmentsHelper.newAttachmentFromCamera(getActivity());
                            } catch (IOException ex) {
                                MessageHelper.message(emptyListView, ex.getMessage());
                            }
                            break;
                        case 1:
                            AttachmentsHelper.newAttachmentsFromGallery(getActivity());
                            break;
                        default:
                            break;
                    }
                })
                .show();
    }

    void update() {
        // A submitted ticket is first sent through sendTicket, and its attachments are uploaded
        // only after that succeeds; a draft goes straight to the upload. In both cases the list to
        // upload is computed at that moment.
        if (Misc.isTicketOtherwiseDraft(ticketInterface)) {
            ServicesHelper
                    .sendTicket((Ticket) ticketInterface)
                    .subscribe(
                            ticketOutput -> updateAttachments(getAttachmentsToBeSaved()),
                            throwable -> MessageHelper.message(messageContainerView, throwable)
                    );

        } else {
            updateAttachments(getAttachmentsToBeSaved());
        }
    }

    private void updateAttachments(List<AttachmentInterface> attachmentsToBeSaved) {
        // With nothing to save, nothing happens: no progress indicator, no message and no network
        // call.
        if (attachmentsToBeSaved.size() > 0) {

            // savedAttachments collects the items that pass the size filter, in order, and the
            // final send uses this list rather than the upload results. attachmentBackupMap keeps
            // each uploaded item's previous url location so failedUpdate can roll it back.
            final List<AttachmentInterface> savedAttachments = new ArrayList<>();
            final HashMap<AttachmentInterface, String> attachmentBackupMap = new HashMap<>();

            UiHelper.toggleVisibility(progressIndicator, View.VISIBLE);
            float attachmentMaxSize = MatchcodesHelper.getAttachmentMaxSize();

            // Each item is checked against the size limit again and then uploaded under ticketId
            // and attachmentsDocLib. toList emits only once every upload has completed, and any
            // failed upload ends the chain in the error handler.
            Observable.from(attachmentsToBeSaved)
                    .filter(attachmentInterface -> {
                        boolean underMaxSize = AttachmentsHelper.underMaxSize(attachmentInterface, attachmentMaxSize);
                        if (!underMaxSize) {
                            MessageHelper.message(getView(), String.format(
                                    Youtech.getAppContext().getString(R.string.newrequest_attachment_file_too_large), attachmentInterface.getFilename()));
                        } else {
                            savedAttachments.add(attachmentInterface);
                        }
                        return underMaxSize;
                    })
                    .flatMap(attachmentInterface -> ServicesHelper
                            .uploadAttachment(attachmentInterface, ticketId, attachmentsDocLib)
                            .flatMap(location -> {
                                // The old url is backed up before it is overwritten with the url
                                // from the upload response.
                                attachmentBackupMap.put(attachmentInterface, attachmentInterface.getUrlLocation());
                                // A missing "url" key becomes the text "null".
                                attachmentInterface.setUrlLocation(String.valueOf(location.get("url")));
                                return Observable.just(attachmentInterface);
                            }))
                    .toList()
                    .flatMap(attachmentOutputs -> {
                        // A ticket converts each saved item to an AttachmentOutput and sends the
                        // list by guid; a draft sends the items as draft attachments by its
                        // numeric id as text. Both branches cast each item to
                        // TicketDraftAttachment.
                        if (Misc.isTicketOtherwiseDraft(ticketInterface)) {
                            List<AttachmentOutput> savedAttachmentOutputs = new ArrayList<>();
                            for (AttachmentInterface attachment : savedAttachments) {
                                savedAttachmentOutputs.add(AttachmentsHelper.convertAttachment((TicketDraftAttachment)attachment));
                            }

                            return ServicesHelper.sendAttachments(((Ticket) ticketInterface).getGuid(), savedAttachmentOutputs);

                        } else {

                            List<TicketDraftAttachment> draftAttachments = new ArrayList<>();

                            for (AttachmentInterface attachment : savedAttachments) {
                                draftAttachments.add((TicketDraftAttachment) attachment);
                            }

                            return ServicesHelper.sendDraftAttachments(String.valueOf(((TicketDraft) ticketInterface).getId()), draftAttachments);
                        }
                    })
                    .subscribe(
                            response -> updateComplete(response),
                            throwable -> failedUpdate(throwable, attachmentBackupMap)
                    );
        }
    }

    @SuppressWarnings("unused")
    private void updateComplete(LinkedTreeMap response) {
        // The message is the ticket or draft string resource with ticketId formatted into it.
        String updateMessage = Misc.isTicketOtherwiseDraft(ticketInterface) ?
            String.format(getResources().getString(R.string.mobile_ticket_updated), ticketId) :
            String.format(getResources().getString(R.string.mobile_draft_updated), ticketId);

        UiHelper.toggleVisibility(progressIndicator, View.GONE);
        UiHelper.toggleVisibility(detailBtnUpdate, View.GONE);

        // The main screen restarts only after the snackbar is dismissed, with the reload extra set
        // and flags that clear activities above it, and then this screen finishes.
        MessageHelper.message(messageContainerView, updateMessage, new Snackbar.Callback() {
            @Override public void onDismissed(Snackbar transientBottomBar, int event) {
                MainActivity_.intent(Youtech.getAppContext())
                        .extra(Constants.INTENT_RELOAD, true)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();

                getActivity().finish();
            }
        });
    }

    private List<AttachmentInterface> getAttachmentsToBeSaved() {
        float attachmentMaxSize = MatchcodesHelper.getAttachmentMaxSize();
        // New attachments are those with an empty or null id, and any over the configured maximum
        // size are dropped and reported by filename. toBlocking().single() turns the stream into a
        // plain list synchronously, possibly empty; for example, two loaded items with ids plus
        // one new item under the limit give a one-item list.
        return Observable.from(attachments)
                .filter(attachmentInterface -> TextUtils.isEmpty(attachmentInterface.getId()))
                .filter(newAttachment -> {
                    boolean underMaxSize = AttachmentsHelper.underMaxSize(newAttachment, attachmentMaxSize);
                    if (!underMaxSize) {
                        MessageHelper.message(messageContainerView, String.format(
                                Youtech.getAppContext().getString(R.string.newrequest_attachment_file_too_large), newAttachment.getFilename()));
                    }
                    return underMaxSize;
                })
                .toList()
                .toBlocking()
                .single();
    }

    /**
     * Restores each uploaded item's url location from before the update, so a retry starts from
     * the same state; items not yet uploaded are left untouched.
     */
    private void failedUpdate(Throwable throwable, HashMap<AttachmentInterface, String> attachmentBackupMap) {
        MessageHelper.message(messageContainerView, throwable);
        UiHelper.toggleVisibility(progressIndicator, View.GONE);
        for (AttachmentInterface attachmentInterface : attachmentBackupMap.keySet()) {
            attachmentInterface.setUrlLocation(attachmentBackupMap.get(attachmentInterface));
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(EventOnResultCamera event) {
        // photoFile must still hold the file set in addAttachments. AttachmentsHelper applies the
        // result to the shared attachments list, and the adapter is then told its data changed.
        AttachmentsHelper.onResultCamera(event.resultCode, photoFile, getActivity(), attachments);
        attachmentAdapter.notifyDataSetChanged();
        // The update button is shown only on RESULT_OK; a cancelled capture leaves it as it was.
        if (event.resultCode == Activity.RESULT_OK) {
            UiHelper.toggleVisibility(detailBtnUpdate, View.VISIBLE);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(EventOnResultGallery event) {
        // Same handling as the camera result, but it passes the returned intent instead of
        // photoFile.
        AttachmentsHelper.onResultGallery(event.resultCode, event.data, getActivity(), attachments);
        attachmentAdapter.notifyDataSetChanged();
        if (event.resultCode == Activity.RESULT_OK) {
            UiHelper.toggleVisibility(detailBtnUpdate, View.VISIBLE);
        }
    }
}
