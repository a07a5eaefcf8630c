/*
 * Shows the summary tab of a ticket detail: once the view is bound, init fills the ticket views
 * from the inherited ticketInterface and then starts an asynchronous vehicle lookup by VIN. The
 * VIN comes from a Ticket's selected vehicle or from a TicketDraft. Both the success and error
 * paths end by showing vehicleContainer and hiding the progress bar. They guard against a view
 * destroyed before the lookup answered.
 */
package com.valtarex.ndcs.youtech.android.components.detail;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.valtarex.ndcs.youtech.android.components.newdraft.VehicleViewHolder;
import com.valtarex.ndcs.youtech.android.components.tickets.TicketViewHolder;
import com.valtarex.ndcs.youtech.android.services.ServicesHelper;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraft;
import com.valtarex.ndcs.youtech.android.services.tickets.models.Ticket;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketInterface;
import com.valtarex.ndcs.youtech.android.utils.Misc;
import com.valtarex.ndcs.youtech.android.utils.UiHelper;

import rx.Observable;
import rx.functions.Action1;

public class TicketDetailSummaryFragment extends TicketDetailBaseFragment {

  private static final String TAG = TicketDetailBaseFragment.class.getSimpleName();
  View vehicleContainer;
  ProgressBar vehicleProgressIndicator;
  private String vinCode;

  /**
   * Builds the subclass through its builder so that view binding runs, then hands it to the base
   * overload together with the ticket and error view.
   */
  public static TicketDetailBaseFragment create(TicketInterface ticketInterface, View errorView) {
    TicketDetailSummaryFragment fragmentTicket = TicketDetailSummaryFragment_.builder().build();
    return create(ticketInterface, errorView, fragmentTicket);
  }

  /**
   * Called only after the vehicle fields are bound; ticket views are filled first, then the
   * vehicle lookup starts.
   */
  void init() {
    Misc.fillTicketHolder(ticketInterface, new TicketViewHolder(getView()));
    vin(ticketInterface);
  }

  /**
   * For any other TicketInterface type vinCode keeps its previous value, which is null on the
   * first call.
   */
  private void vin(TicketInterface ticketInterface) {
    if (ticketInterface instanceof Ticket) {
      vinCode = ((Ticket) ticketInterface).getSelectedVehicle().getVin();
    } else if (ticketInterface instanceof TicketDraft) {
      vinCode = ((TicketDraft) ticketInterface).getVin();
    }
    // A failed lookup and a failure while showing its answer end the loading alike
    Action1<Throwable> lookupFailed = e -> {
      Log.e(TAG, e.getMessage(), e);
      toggleVehicleLoading(false);
    };
    // Each vehicle in the returned list whose VIN equals the flavor-dependent form of vinCode
    // fills the vehicle views; if none match, neither callback runs and the loading state stays as
    // it was.
    ServicesHelper.vins(vinCode).subscribe(
        vinList -> Observable.from(vinList).filter(vo -> vo.getVin().equals(Misc.getFlavorDependentVin(vinCode))).subscribe(vo -> {
          if (getView() != null) {// the view may already be destroyed
            Misc.fillVehicleHolder(vo, new VehicleViewHolder(getView()));
          }
          toggleVehicleLoading(false);
        }, lookupFailed), lookupFailed);
  }

  private void toggleVehicleLoading(boolean loading) {
    if (getView() == null) {// the view may already be destroyed, and its fields with it
      return;
    }
    if (loading) {
      UiHelper.toggleVisibility(vehicleContainer, View.GONE);
      UiHelper.toggleVisibility(vehicleProgressIndicator, View.VISIBLE);
    } else {
      UiHelper.toggleVisibility(vehicleContainer, View.VISIBLE);
      UiHelper.toggleVisibility(vehicleProgressIndicator, View.GONE);
    }
  }
}
