/*
 * Connects NewDraftActivity to its layout. onCreate registers this instance as a view-change
 * listener, and setContentView then notifies it. onViewChanged looks up every view field, wires
 * click, selection and text listeners to the parent's handlers, and finally calls init. The class
 * also maps the toolbar home item to back() and offers an intent builder for starting the screen
 * from a Context or a support Fragment.
 */
package com.valtarex.ndcs.youtech.android.components.newdraft;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valtarex.ndcs.youtech.android.R;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewDraftActivity_ extends NewDraftActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this instance's notifier; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so every field is bound and init has run before
        // onRestoreInstanceState uses them.
        setContentView(R.layout.activity_newdraft);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked here; a view of the wrong type fails at the explicit cast in
        // onViewChanged instead.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies, so the fields and listeners are bound again whenever
     * the content is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewDraftActivity_.IntentBuilder_ intent(Context context) {
        return new NewDraftActivity_.IntentBuilder_(context);
    }

    public static NewDraftActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewDraftActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.newdraft_root));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        pagerViewIndicator = ((CircleIndicator) hasViews.internalFindViewById(R.id.indicator));
        mPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        vinNumberView = ((DelayAutoCompleteTextView) hasViews.internalFindViewById(R.id.newdraft_vin_search));
        vehicleRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.newdraft_vehicle_root));
        formContinuationView = ((ViewGroup) hasViews.internalFindViewById(R.id.newdraft_form_continuation));
        formProgressIndicator = ((ProgressBar) hasViews.internalFindViewById(R.id.form_progress_indicator));
        newdraftDealerContainer = ((View) hasViews.internalFindViewById(R.id.newdraft_dealer_container));
        dealerView = ((TextView) hasViews.internalFindViewById(R.id.newdraft_dealer));
        distanceView = ((EditText) hasViews.internalFindViewById(R.id.newdraft_distance));
        distanceUnitView = ((Spinner) hasViews.internalFindViewById(R.id.newdraft_distance_unit));
        customerView = ((EditText) hasViews.internalFindViewById(R.id.newdraft_customer));
        defectDescriptionView = ((EditText) hasViews.internalFindViewById(R.id.newdraft_defect_description));
        dealerServiceView = ((SwitchCompat) hasViews.internalFindViewById(R.id.newdraft_dealer_service));
        btnCreate = ((Button) hasViews.internalFindViewById(R.id.btn_process));
        progressIndicator = ((View) hasViews.internalFindViewById(R.id.progress_indicator));
        // The null checks skip wiring for views the layout lacks.
        if (dealerView!= null) {
            dealerView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    chooseDealer();
                }

            }
            );
        }
        if (btnCreate!= null) {
            btnCreate.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    createDraft();
                }

            }
            );
        }
        if (distanceUnitView!= null) {
            distanceUnitView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the adapter's item as a String, so the spinner adapter must hold
                    // strings.
                    NewDraftActivity_.this.distanceUnitChanged(true, ((String) (parent.getAdapter().getItem(position))));
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    NewDraftActivity_.this.distanceUnitChanged(false, null);
                }

            }
            );
        }
        {
            // The distance field is looked up again as a TextView; every edit restarts the
            // debounce in distanceChanged.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.newdraft_distance));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    public void afterTextChanged(Editable editable) {
                        NewDraftActivity_.this.distanceChanged();
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        // Runs last, once every field is assigned, because init uses them.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button acts like a back press.
            case android.R.id.home:
                back();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the intent for NewDraftActivity_, optionally on behalf of a support Fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<NewDraftActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewDraftActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewDraftActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself. An Activity context uses ActivityCompat with any
            // options set. Any other context cannot receive a result, so the activity is simply
            // started.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
