package com.valtarex.ndcs.youtech.android.services.drafts.models;

import java.util.Date;

/**
 * Criteria of the draft list, sent as the request body. Null criteria are left out of the JSON.
 */
public class TicketDraftQueryParams {
    String[] dealers;
    Integer id;
    String vin;
    String email;
    String customerName;
    String status;
    Date creationFrom;
    Date creationTo;

    public TicketDraftQueryParams(String[] dealers, Integer id, String vin, String email,
                                  String customerName, String status, Date creationFrom,
                                  Date creationTo) {
        this.dealers = dealers;
        this.id = id;
        this.vin = vin;
        this.email = email;
        this.customerName = customerName;
        this.status = status;
        this.creationFrom = creationFrom;
        this.creationTo = creationTo;
    }
}
