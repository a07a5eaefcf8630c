/*
 * Subclass of TicketDetailSummaryFragment that inflates fragment_ticketdetail_summary, binds the
 * vehicle container and progress bar, and then calls init. During onCreate it makes its own
 * OnViewChangedNotifier current so that init_ registers this fragment as a listener, then restores
 * the previous notifier. onViewCreated later fires that notifier, which reaches onViewChanged.
 * onDestroyView clears the bound references, so the parent checks getView before touching them.
 */
package com.valtarex.ndcs.youtech.android.components.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valtarex.ndcs.youtech.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketDetailSummaryFragment_ extends TicketDetailSummaryFragment
  implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener adds to whichever notifier is current, so the swap must
    // surround init_.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives null before onCreateView and after onDestroyView, so lookups made then bind null
    // fields.
    return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent is kept; the summary layout is inflated only when the parent
    // returns none.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_ticketdetail_summary, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    vehicleContainer = null;
    vehicleProgressIndicator = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    vehicleContainer = hasViews.internalFindViewById(R.id.vehicle_container);
    vehicleProgressIndicator = (ProgressBar) hasViews.internalFindViewById(R.id.vehicle_progress_indicator);

    // init runs only after both fields are assigned, because the vehicle callbacks toggle them.
    init();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TicketDetailSummaryFragment> {

    @Override
    public TicketDetailSummaryFragment build() {
      TicketDetailSummaryFragment_ fragment_ = new TicketDetailSummaryFragment_();
      // args holds whatever the builder collected and becomes the fragment's arguments.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
