/*
 * Collects images shared from other apps or added from the camera or gallery, shows them in a grid
 * and turns them into a new ticket draft. onCreate fills the attachments list from saved state or
 * from a SEND or SEND_MULTIPLE intent, and leaves if the list is empty. The subclass then binds
 * the views and calls init. init attaches the grid adapter to that same list and asks for login
 * when Youtech.matchcodes is null. Camera and gallery results are added to the list through
 * AttachmentsHelper, and then the grid is refreshed.
 */
package com.valtarex.ndcs.youtech.android.components.attachments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.components.BaseActivity;
import com.valtarex.ndcs.youtech.android.components.login.LoginActivity_;
import com.valtarex.ndcs.youtech.android.components.newdraft.NewDraftActivity_;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;
import com.valtarex.ndcs.youtech.android.utils.AttachmentsHelper;
import com.valtarex.ndcs.youtech.android.utils.MessageHelper;
import com.valtarex.ndcs.youtech.android.utils.StreamHelper;
import com.valtarex.ndcs.youtech.android.utils.components.EmptyRecyclerGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.parceler.Parcels;

public class AttachmentsActivity extends BaseActivity {

    /**
     * Static, so the file chosen in addAttachments is still known to onResultCamera; it is shared
     * by every instance of this activity.
     */
    private static File photoFile;

    Toolbar mToolbar;
    EmptyRecyclerGridView attachmentsRecyclerview;

    private AttachmentAdapter attachmentAdapter;

    /**
     * The adapter holds this same list, so additions appear after notifyDataSetChanged.
     * retrieveData may replace it, which works because init builds the adapter only after
     * onCreate.
     */
    private ArrayList<AttachmentInterface> attachments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initLocale();
        retrieveData(savedInstanceState, getIntent());
        // With nothing to show, for example on a launch with any action other than SEND or
        // SEND_MULTIPLE and no saved state, the activity backs out at once.
        if (attachments.size() == 0) {
            back();
        }
    }

    private void retrieveData(Bundle savedInstanceState, Intent intent){
        // This handles orientation changes
        if (savedInstanceState != null && savedInstanceState.containsKey("attachments")) {
            attachments = Parcels.unwrap(savedInstanceState.getParcelable("attachments"));
        }

        // This handle other intents from other apps (like gallery, ...)
        else {
            String action = getIntent().getAction();
            if (Intent.ACTION_SEND.equals(action)) {
                // A null result from the helper is skipped rather than added to the list.
                AttachmentInterface inAttach = AttachmentsHelper.handleSharedImage(intent, this);
                if (inAttach!=null) {
                    attachments.add(inAttach);
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                attachments.addAll(AttachmentsHelper.handleSharedMultipleImages(intent, this));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key that retrieveData reads, so a recreated activity restores its list
        // instead of re-reading the intent.
        outState.putParcelable("attachments", Parcels.wrap(attachments));
        super.onSaveInstanceState(outState);
    }

    protected void init() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setTitle(getString(R.string.mobile_app_name));
        attachmentsRecyclerview.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_columns)));

        attachmentAdapter = new AttachmentAdapter(this, attachments);
        attachmentsRecyclerview.setAdapter(attachmentAdapter);

        if (Youtech.matchcodes == null)
            LoginActivity_.intent(this).startForResult(Constants.REQUEST_CODE_LOGIN);
    }

    void onLoggedIn(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Reruns the whole setup: a new adapter over the same list and another matchcodes
            // check.
            init();
        } else
            finish();
    }

    void createTicketDraft() {
        // The attachments go to NewDraftActivity_ as a parcelable list under EXTRA_STREAM; no
        // result is requested.
        NewDraftActivity_.intent(this)
                .parcelableArrayListExtra(Intent.EXTRA_STREAM, StreamHelper.parcelAttachments(attachments))
                .start();
    }

    void addAttachments() {
        // Show different camera or gallery options
        new MaterialDialog.Builder(this)
                .title(R.string.mobile_more_attachments)
                .items(R.array.attachments_sources)
                .itemsCallback((dialog, view, which, text) -> {
                    // which is the tapped index in attachments_sources: 0 opens the camera, 1 the
                    // gallery, and any other index does nothing.
                    switch (which) {
                        case 0:
                            try {
                                photoFile = AttachmentsHelper.newAttachmentFromCamera(this);
                            }
                            catch (IOException e) {
                                // A camera file that cannot be created is reported through
                                // MessageHelper with the exception's message.
                                MessageHelper.message(mToolbar, e.getMessage());
                            }
                            break;
                        case 1:
                            AttachmentsHelper.newAttachmentsFromGallery(this);
                            break;
                        default:
                            break;
                    }
                }
                )
                .show();
    }

    void onResultCamera(int result, Intent data) {
        // The helper receives the list and may add to it, so the grid is refreshed afterwards.
        AttachmentsHelper.onResultCamera(result, photoFile, this, attachments);
        attachmentAdapter.notifyDataSetChanged();
    }

    void onResultGallery(int result, Intent data) {
        AttachmentsHelper.onResultGallery(result, data, this, attachments);
        attachmentAdapter.notifyDataSetChanged();
    }

    void back() {
        // The toolbar's home button also goes through here.
        onBackPressed();
    }
}
