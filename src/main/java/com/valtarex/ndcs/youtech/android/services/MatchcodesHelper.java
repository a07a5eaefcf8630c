package com.valtarex.ndcs.youtech.android.services;

import android.text.TextUtils;
import android.util.Pair;

import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.services.list.models.MatchcodesItem;
import com.valtarex.ndcs.youtech.android.services.list.models.MatchcodesItemOption;
import com.valtarex.ndcs.youtech.android.services.list.models.MatchcodesItemOptionExtended;
import com.valtarex.ndcs.youtech.android.services.tickets.models.SelectedVehicle;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketFilter;
import com.valtarex.ndcs.youtech.android.services.vin.models.Vin;
import com.valtarex.ndcs.youtech.android.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Reads lookup lists from Youtech.matchcodes by key. Apart from the two attachment limits, a
 * missing key ends in a NullPointerException.
 */
public class MatchcodesHelper {

    /**
     * Retrieves the distance units available for the vehicle.
     *
     * @return An array of distance unit codes.
     */
    public static String[] getDistanceUnits() {
        List<String> distanceUnits = new ArrayList<>();

        for (MatchcodesItemOptionExtended matchcodesItemOptionExtended : Youtech.matchcodes.get("unit").getOptions()) {
            distanceUnits.add(matchcodesItemOptionExtended.getCode());
        }

        return distanceUnits.toArray(new String[distanceUnits.size()]);
    }

    /**
     * Retrieves the maximum attachment size allowed for mobile file uploads.
     *
     * @return The maximum attachment size.
     */
    public static float getAttachmentMaxSize() {
        // Before login (a share into the app) there are no matchcodes yet
        MatchcodesItem matchcodesItem = Youtech.matchcodes == null ? null : Youtech.matchcodes.get("max_mobile_file_size");
        if (matchcodesItem == null) {
            // Fallback used when the server sends no max_mobile_file_size entry.
            return Integer.MAX_VALUE;
        }
        // Only the first option's code is used. An empty option list gives the fallback.
        String code = Observable.from(matchcodesItem.getOptions())
                .take(1)
                .toBlocking()
                .singleOrDefault(new MatchcodesItemOptionExtended())
                .getCode();
        // An empty code or "0" means the fallback applies. Otherwise the code is multiplied by
        // 1024, e.g. "2048" gives 2097152. A non-numeric code throws NumberFormatException.
        if (!TextUtils.isEmpty(code) && !code.equals("0")) {
            return Float.parseFloat(code) * 1024.0F;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * @return Max image width
     */
    public static int getAttachmentMaxWidth() {
        MatchcodesItem matchcodesItem = Youtech.matchcodes.get("max_image_pixels");
        if (matchcodesItem == null) {
            return 3000;
        }
        String code = Observable.from(matchcodesItem.getOptions())
                .take(1)
                .toBlocking()
                .singleOrDefault(new MatchcodesItemOptionExtended())
                .getCode();
        // An empty code or "0" falls back to 3000, e.g. "1920" returns 1920. A non-numeric code
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(code) && !code.equals("0")) {
            return Integer.parseInt(code);
        }

        return 3000;
    }

    /**
     * Retrieves a sorted list of dealer codes and their commercial names.
     *
     * @return A pair of lists where the first list contains dealer codes and the second list contains formatted
     * dealer names (code - commercial name).
     */
    public static Pair<List<String>, List<String>> getDealers() {
        // Sorted by commercial name through lower-casing, so the order ignores case. Both returned
        // lists follow this order, so index i of one matches index i of the other.
        List<MatchcodesItemOptionExtended> options = Observable.from(Youtech.matchcodes.get("dealer_info").getOptions()).toSortedList((matchcodesItem, matchcodesItem2) -> matchcodesItem.getCommercialName().toLowerCase().compareTo(matchcodesItem2.getCommercialName().toLowerCase())).toBlocking().single();
        List<String> dealerNameList = new ArrayList<>();
        List<String> dealerCodesList = new ArrayList<>();
        for (MatchcodesItemOptionExtended matchcodesItemOptionExtended : options) {
            dealerNameList.add(matchcodesItemOptionExtended.getCode() + " - " + TextHelper.capitalize(matchcodesItemOptionExtended.getCommercialName()));
            dealerCodesList.add(matchcodesItemOptionExtended.getCode());
        }
        return Pair.create(dealerCodesList, dealerNameList);
    }

    /**
     * Retrieves the search types and their respective values and descriptions.
     *
     * @return A pair of lists where the first list contains search type descriptions
     * and the second list contains corresponding values, excluding the "Everybody" option.
     */
    public static Pair<List<String>, List<String>> getSearchTypes() {
        // The two lists are index-aligned. The pair holds names first and values second, the
        // reverse of getDealers.
        List<String> searchTypeNames = new ArrayList<>();
        List<String> searchTypeValues = new ArrayList<>();

        for (MatchcodesItemOption matchcodesItemOption : Youtech.matchcodes.get("search_type").getOptions()) {
            // remove Everybody option
            if (!TicketFilter.EVERYBODY.value().equals(matchcodesItemOption.getCode())) {
                searchTypeNames.add(matchcodesItemOption.getDescription());
                searchTypeValues.add(matchcodesItemOption.getCode());
            }
        }

        return Pair.create(searchTypeNames, searchTypeValues);
    }

    /**
     * Retrieves the user-friendly label for a given ticket status.
     *
     * @param status The ticket status code to retrieve the label for.
     * @return The description of the ticket status or the status code if not found.
     */
    public static String getTicketStatusLabel(String status) {
        // The fallback option carries the raw status as its description, so an unknown status is
        // shown as its code. Two matching entries make singleOrDefault throw.
        MatchcodesItemOption matchcodesItemOption = new MatchcodesItemOption();
        matchcodesItemOption.setCode(status);
        matchcodesItemOption.setDescription(status);
        return Observable.from(Youtech.matchcodes.get("ticket_status").getOptions())
                .filter(matchcodesItemOptionExtended -> matchcodesItemOptionExtended.getCode().equals(status))
                .cast(MatchcodesItemOption.class)
                .toBlocking()
                .singleOrDefault(matchcodesItemOption)
                .getDescription();
    }

    public static String getDealerCode() {
        // Exactly one dealer must have dealerDefault equal to the string "true". None or several
        // make single() throw.
        return Observable.from(Youtech.matchcodes.get("dealer_info").getOptions())
                .filter(matchcodesItemExtendedDealer -> matchcodesItemExtendedDealer.getDealerDefault().equals("true"))
                .toBlocking().single().getCode();
    }


    public static String getSelectedVehicleModel(Vin selectedVin) {
        // An unknown model yields the description of a blank option instead of throwing.
        return Observable.from(Youtech.matchcodes.get("model").getOptions())
                .filter(matchcodesItemExtendedModel -> matchcodesItemExtendedModel.getCode().equals(selectedVin.getModel().getName()))
                .toBlocking()
                .singleOrDefault(new MatchcodesItemOptionExtended())
                .getDescription();
    }

    public static String getSelectedVehicleModel(SelectedVehicle selectedVin) {
        return Observable.from(Youtech.matchcodes.get("model").getOptions())
                .filter(matchcodesItemExtendedModel -> matchcodesItemExtendedModel.getCode().equals(selectedVin.getModel().getName()))
                .toBlocking()
                .singleOrDefault(new MatchcodesItemOptionExtended())
                .getDescription();
    }

    public static String getSelectedVehicleFamily(Vin selectedVin) {
        // An empty line returns "" without a lookup. A non-empty line with no matching "linea"
        // entry makes single() throw.
        if (!TextUtils.isEmpty(selectedVin.getModel().getLine())) {
            return Observable.from(Youtech.matchcodes.get("linea").getOptions())
                    .filter(matchcodesItemExtendedLinea -> matchcodesItemExtendedLinea.getCode().equals(selectedVin.getModel().getLine()))
                    .toBlocking()
                    .single()
                    .getDescription();
        } else {
            return "";
        }
    }

    public static String getSelectedVehicleWarrantyType(Vin selectedVin) {
        return Observable.from(Youtech.matchcodes.get("warranty_type").getOptions())
                .filter(matchcodesItemExtendedWarrantyType -> matchcodesItemExtendedWarrantyType.getCode().equals(selectedVin.getWarranty().getType()))
                .toBlocking()
                .singleOrDefault(new MatchcodesItemOptionExtended())
                .getDescription();
    }

    /**
     * Throws if the option list is empty or the first code is not a whole number.
     */
    public static int getMaxAttachmentNameLength() {
        return Integer.parseInt(Observable.from(Youtech.matchcodes.get("max_filename_length").getOptions())
                .first()
                .toBlocking()
                .single()
                .getCode());
    }
}
