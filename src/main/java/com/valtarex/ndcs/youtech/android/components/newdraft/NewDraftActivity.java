/*
 * Builds and submits a new draft. Shared attachments from the launching intent are shown in a
 * pager, and a VIN is chosen through the debounced autocomplete and checked against vehicle
 * history before the rest of the form opens. Distance edits are debounced and checked remotely;
 * the result comes back as an EventBus event that sets distanceCorrect. Submitting creates the
 * draft on the server when it has no id, uploads each attachment under the size limit, posts the
 * uploaded list, then returns to the main screen. The view fields must be assigned before init
 * runs.
 */
package com.valtarex.ndcs.youtech.android.components.newdraft;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valtarex.ndcs.youtech.android.MainActivity_;
import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.components.BaseActivity;
import com.valtarex.ndcs.youtech.android.services.MatchcodesHelper;
import com.valtarex.ndcs.youtech.android.services.ServicesHelper;
import com.valtarex.ndcs.youtech.android.services.distance.DistanceCheckEvent;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraft;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraftAttachment;
import com.valtarex.ndcs.youtech.android.services.vin.models.Vin;
import com.valtarex.ndcs.youtech.android.utils.AttachmentsHelper;
import com.valtarex.ndcs.youtech.android.utils.MessageHelper;
import com.valtarex.ndcs.youtech.android.utils.Misc;
import com.valtarex.ndcs.youtech.android.utils.SystemHelper;
import com.valtarex.ndcs.youtech.android.utils.UiHelper;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.internal.LinkedTreeMap;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.parceler.Parcels;

import rx.Observable;
import rx.Observer;

public class NewDraftActivity extends BaseActivity {

    private static final String TAG = NewDraftActivity.class.getSimpleName();

    /**
     * These view fields are package-private and assigned from outside this class, by
     * NewDraftActivity_.onViewChanged, before init is called.
     */
    ViewGroup rootView;
    Toolbar mToolbar;
    CircleIndicator pagerViewIndicator;
    ViewPager mPager;
    DelayAutoCompleteTextView vinNumberView;
    LinearLayout vehicleRoot;
    ViewGroup formContinuationView;
    ProgressBar formProgressIndicator;
    View newdraftDealerContainer;
    TextView dealerView;
    EditText distanceView;
    Spinner distanceUnitView;
    EditText customerView;
    EditText defectDescriptionView;
    SwitchCompat dealerServiceView;
    Button btnCreate;
    View progressIndicator;

    /**
     * The one draft object that every step fills in; it is saved and restored across recreation.
     */
    TicketDraft draft = new TicketDraft();
    /**
     * first holds dealer codes and second the display names at the same index; the draft stores
     * the code and dealerView shows the name.
     */
    private Pair<List<String>, List<String>> dealers;
    /**
     * Lets distanceUnitChanged ignore the first selection callback, so a distance check only
     * follows a later selection.
     */
    private boolean distanceUnitInitialized = false;
    /**
     * Used only to debounce distance checks through checkDistanceRunnable.
     */
    private Handler mCheckDistanceHandler = new Handler();

    private ArrayList<TicketDraftAttachment> attachments = new ArrayList<>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("draft", Parcels.wrap(draft));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("draft")) {
            // The restored VIN text would reopen the suggestion drop-down, so disableOnce
            // dismisses it once. The dealer name is found by the code's index in the first list.
            draft = Parcels.unwrap(savedInstanceState.getParcelable("draft"));

            formContinuationView.setVisibility(View.VISIBLE);
            vinNumberView.disableOnce();
            if (draft.getDealer() != null) {
                dealerView.setText(dealers.second.get(dealers.first.indexOf(draft.getDealer())));
            }
            toggleCreateBtnStatus();
        }
        // Called last, so the superclass restores widget state after the draft-dependent views are
        // set up.
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void init() {
        super.initLocale();
        // Registers onEvent for DistanceCheckEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setTitle(getString(R.string.index_newrequest));

        initAttachmentsView();
        initAutocompleteVinView();
        initDistanceUnitSpinner();
        initDealersList();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in init, so a closed or recreated form gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initAttachmentsView() {
        Intent intent = getIntent();
        // Each item is a Parceler-wrapped attachment. The same list feeds the pager pages and the
        // upload list.
        ArrayList<Parcelable> items = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        PagerViewAdapter adapter = new PagerViewAdapter(getSupportFragmentManager(), items);
        mPager.setAdapter(adapter);
        pagerViewIndicator.setViewPager(mPager);

        for (Parcelable p : items) {
            attachments.add(Parcels.<TicketDraftAttachment>unwrap(p));
        }
    }

    private void initAutocompleteVinView() {
        vinNumberView.setHint(Html.fromHtml("<small><small>" + getString(R.string.newrequest_vehicle_vinplaceholder) + "</small></small>"));
        // Suggestions start only after 6 characters have been typed.
        vinNumberView.setThreshold(6);
        vinNumberView.setAdapter(new VinAutoCompleteAdapter(this, rootView));
        vinNumberView.setLoadingIndicator(findViewById(R.id.newdraft_vin_search_progress));
        // A picked suggestion goes through the history check before the form opens.
        vinNumberView.setOnItemClickListener((parent, view, position, id) -> suggestedVinSelected((Vin) parent.getItemAtPosition(position)));
        vinNumberView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                vinNumberView.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    private void initDistanceUnitSpinner() {
        ArrayAdapter<String> distanceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, MatchcodesHelper.getDistanceUnits());
        distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        distanceUnitView.setAdapter(distanceAdapter);
    }

    private void initDealersList() {
        dealers = MatchcodesHelper.getDealers();
        // With several dealers the user must pick one. With a single dealer it is set at once, so
        // the dealer condition for the create button already holds.
        if (dealers.first.size() > 1) {
            newdraftDealerContainer.setVisibility(View.VISIBLE);
        } else {
            draft.setDealer(dealers.first.get(0));
        }
    }

    private void suggestedVinSelected(Vin vin) {
        // A map reply with a non-empty "messagekey" rejects the VIN with that message and keeps
        // the form closed; any other reply accepts it. Both callbacks hide the form progress
        // indicator.
        ServicesHelper.vinhistory(vin.getVin())
                .subscribe(o -> {
                    UiHelper.toggleVisibility(formProgressIndicator, View.GONE);
                    if (o.getClass().isAssignableFrom(LinkedTreeMap.class)) {
                        Map<String, Object> result = (Map<String, Object>) o;
                        if (!TextUtils.isEmpty(result.get("messagekey").toString())) {
                            MessageHelper.message(rootView, new RuntimeException(result.get("messagekey").toString()));
                            return;
                        }
                    }
                    acceptableVinSelected(vin);
                }, throwable -> {
                    MessageHelper.message(rootView, throwable.getMessage());
                    UiHelper.toggleVisibility(formProgressIndicator, View.GONE);
                });
        SystemHelper.hideKeyboard(this);
        // Shown only after subscribe returns; it is hidden again in either callback.
        UiHelper.toggleVisibility(formProgressIndicator, View.VISIBLE);
    }

    /**
     * Shows the vehicle details and the rest of the form, then stores the VIN and model
     * description in the draft.
     */
    private void acceptableVinSelected(Vin vin) {
        mToolbar.setTitle(vin.getModel().getDescription());
        UiHelper.toggleVisibility(vehicleRoot, View.VISIBLE);
        UiHelper.toggleVisibility(formContinuationView, View.VISIBLE);
        Misc.fillVehicleHolder(vin, new VehicleViewHolder(vehicleRoot));
        draft.setVin(vin.getVin());
        draft.setVinDescription(vin.getModel().getDescription());
        toggleCreateBtnStatus();
    }

    void chooseDealer() {
        new MaterialDialog.Builder(this)
                .title(R.string.dashboard_selectdealer)
                .items(dealers.second)
                .itemsCallback((dialog, itemView, position, text) -> {
                    dealerView.setText(text.toString());
                    draft.setDealer(dealers.first.get(position));
                    toggleCreateBtnStatus();
                })
                .show();
    }

    void createDraft() {
        // The first toggle hides the create button's clickability, so a second tap cannot start
        // another submission.
        toggleProcessing();
        draft.setEmail(Youtech.user.getId());
        // An empty distance leaves the draft's distance unset rather than sending zero.
        if (distanceView.getText().length() > 0)
            draft.setDistance(Integer.parseInt(distanceView.getText().toString()));
        draft.setDistanceUnit(distanceUnitView.getSelectedItem().toString());
        draft.setCustomerName(customerView.getText().toString());
        draft.setDefects(defectDescriptionView.getText().toString());
        draft.setFlagWorkshop(dealerServiceView.isChecked());
        draft.setStatus(TicketDraft.status.I);

        sendDraft(draft);
    }

    /**
     * Flips state from the indicator's current visibility, so each submission needs exactly one
     * call at its start and one on each ending path.
     */
    private void toggleProcessing() {
        if (progressIndicator.getVisibility() == View.GONE) {
            UiHelper.toggleVisibility(progressIndicator, View.VISIBLE);
            btnCreate.setClickable(false);
        } else {
            UiHelper.toggleVisibility(progressIndicator, View.GONE);
            btnCreate.setClickable(true);
        }
    }

    private void sendDraft(TicketDraft draft) {
        final float attachmentMaxSize = MatchcodesHelper.getAttachmentMaxSize();
        final List<TicketDraftAttachment> validAttachments = new ArrayList<>();

        Observable<TicketDraftAttachment> uploadDraft;
        // A new draft is created first, and its returned id is kept on the draft. A retry after a
        // failed upload then skips creation and only re-sends the attachments.
        if (draft.getId() == null) {
            uploadDraft = ServicesHelper.sendDraft(draft)
                    .flatMap(result -> {
                        draft.setId(result.getId());
                        return Observable.from(attachments);
                    });
        } else {
            uploadDraft = Observable.from(attachments);
        }

        uploadDraft
                .filter(attachment -> {
                    // Oversized files get a message and are dropped; accepted ones are also
                    // collected, so the final post lists only them.
                    boolean accepted = AttachmentsHelper.underMaxSize(attachment, attachmentMaxSize);
                    if (!accepted) {
                        MessageHelper.message(rootView, String.format(Youtech.getAppContext().getString(R.string.newrequest_attachment_file_too_large), attachment.getFilename()));
                    } else {
                        validAttachments.add(attachment);
                    }
                    return accepted;
                })
                .flatMap(attachment ->
                        ServicesHelper.uploadAttachment(attachment, String.valueOf(draft.getId()), "Draft")
                                .flatMap(result -> {
                                    // Sets the URL on the same object held in validAttachments, so
                                    // the later post carries it.
                                    attachment.setUrlLocation(String.valueOf(result.get("url")));
                                    return Observable.just(attachment);
                                })
                )
                .subscribe(new Observer<TicketDraftAttachment>() {
                    @Override
                    public void onCompleted() {
                        // Runs once all uploads finish. With no attachments, the stream completes
                        // straight after creation and an empty list is posted.
                        ServicesHelper.sendDraftAttachments(String.valueOf(draft.getId()), validAttachments)
                                .subscribe(result -> {
                                    draftSent();
                                    toggleProcessing();
                                }, throwable -> {
                                    Log.d(TAG, "Error during new draft creation", throwable);
                                    MessageHelper.message(rootView, throwable);
                                    toggleProcessing();
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Error during new draft creation", e);
                        MessageHelper.message(rootView, e);
                        toggleProcessing();
                    }

                    @Override
                    public void onNext(TicketDraftAttachment ticketDraftAttachment) {
                    }
                });
    }

    private void draftSent() {
        String message = String.format(Youtech.getAppContext().getString(R.string.drafts_new_draft_created), String.valueOf(draft.getId()));
        MessageHelper.message(rootView, message, new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Opens the main screen with a reload flag, clearing activities above it, then
                // finishes this one. This only happens after the snackbar is dismissed.
                MainActivity_.intent(Youtech.getAppContext())
                        .extra(Constants.INTENT_RELOAD, true)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();
                 NewDraftActivity.this.finish();
            }
        });
    }

    void distanceChanged() {
        // Typing "12500" quickly removes each pending check, so only one check runs, 1000 ms after
        // the last digit.
        mCheckDistanceHandler.removeCallbacks(checkDistanceRunnable);
        mCheckDistanceHandler.postDelayed(checkDistanceRunnable, 1000l);
    }

    void distanceUnitChanged(boolean selected, String item) {
        if (distanceUnitInitialized) {
            checkDistance();
        } else {
            distanceUnitInitialized = true;
        }
    }

    /**
     * Starts true so a distance that has not yet been checked does not hide the create button.
     */
    private boolean distanceCorrect = true;
    private void checkDistance() {
        String vin = vinNumberView.getText().toString();
        String distance = distanceView.getText().toString();
        String distanceUnit = distanceUnitView.getSelectedItem().toString();

        // Checks only when VIN, distance and unit are all present; the reply is posted as an event
        // and handled in onEvent.
        if (!TextUtils.isEmpty(vin) && !TextUtils.isEmpty(distance) && !TextUtils.isEmpty(distanceUnit)) {
            ServicesHelper.checkDistance(vin, distance, distanceUnit)
                    .subscribe(distanceCheckOutput -> EventBus.getDefault().post(new DistanceCheckEvent(distanceCheckOutput)),
                            throwable -> MessageHelper.message(rootView, throwable.getMessage()));
        }
        // Clearing the distance re-evaluates the button at once, since an empty distance is always
        // allowed.
        if (TextUtils.isEmpty(distance)) {
            toggleCreateBtnStatus();
        }
    }

    Runnable checkDistanceRunnable = () -> checkDistance();

    /**
     * Any non-empty error message marks the distance wrong and is shown to the user.
     */
    public void onEvent(DistanceCheckEvent event) {
        String error = event.distanceCheckOutput.getErrorMessage();

        if (!TextUtils.isEmpty(error)) {
            MessageHelper.message(rootView, error);
            distanceCorrect = false;
        } else {
            distanceCorrect = true;
        }
        toggleCreateBtnStatus();
    }

    /**
     * The create button is visible only when a dealer is set and the distance is either empty or
     * accepted by the last check.
     */
    private void toggleCreateBtnStatus() {
        boolean distanceOk = distanceView.getText().length() == 0 || distanceCorrect;
        if (!TextUtils.isEmpty(draft.getDealer()) && distanceOk) {
            UiHelper.toggleVisibility(btnCreate, View.VISIBLE);
        } else {
            btnCreate.setVisibility(View.GONE);
        }
    }

    void back() {
        onBackPressed();
    }
}
