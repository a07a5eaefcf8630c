/*
 * Declares the backend endpoints as Retrofit methods that return RxJava observables, all called
 * from ServicesHelper. Paths are relative, so the base address comes from the client that
 * ServicesBuilder builds. Most endpoints sit under a youtech prefix with the language and dealer
 * code as path segments; vinhistory sits under sharedws without a dealer, and the attachment calls
 * go through an ECM proxy that takes its parameters as a query value or as headers.
 */
package com.valtarex.ndcs.youtech.android.services;

import com.valtarex.ndcs.youtech.android.services.distance.DistanceCheckOutput;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraft;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraftAttachment;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraftQueryParams;
import com.valtarex.ndcs.youtech.android.services.list.models.Matchcodes;
import com.valtarex.ndcs.youtech.android.services.login.LoginResponse;
import com.valtarex.ndcs.youtech.android.services.tickets.models.AttachmentOutput;
import com.valtarex.ndcs.youtech.android.services.tickets.models.Ticket;
import com.valtarex.ndcs.youtech.android.services.vin.models.Vin;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ServicesInterface {

    /**
     * Takes no arguments, so the POST carries no body or form fields from this call.
     */
    @POST("youtech/v1/login")
    Observable<LoginResponse> login();

    @GET("youtech/v1/{lang}/dealer/{dealer}/matchcode/list")
    Observable<Matchcodes> matchcodes(@Path("lang") String lang,
                                      @Path("dealer") String dealer);

    /**
     * The page size is fixed in the path as rows=30; only the search type varies, taking the
     * filter string from the saved preferences.
     */
    @GET("youtech/v1/{lang}/dealer/{dealer}/tickets/dashboard?rows=30")
    Observable<List<Ticket>> tickets(@Path("lang") String lang,
                                     @Path("dealer") String dealer,
                                     @Query("search_type") String searchType);

    /**
     * Uses POST because the draft query criteria travel as a JSON body, not as query parameters.
     */
    @POST("youtech/v1/{lang}/dealer/{dealer}/tickets/draft/list")
    Observable<List<TicketDraft>> drafts(@Path("lang") String lang,
                                         @Path("dealer") String dealer,
                                         @Body TicketDraftQueryParams params);


    @GET("youtech/v1/{lang}/dealer/{dealer}/tickets/{ticket}")
    Observable<Ticket> ticket(@Path("lang") String lang,
                              @Path("dealer") String dealer,
                              @Path("ticket") String id);

    @GET("youtech/v1/{lang}/dealer/{dealer}/tickets/draft/get/{id}")
    Observable<TicketDraft> draft(@Path("lang") String lang,
                                  @Path("dealer") String dealer,
                                  @Path("id") String id);

    @GET("youtech/v1/{lang}/dealer/{dealer}/checkDistance")
    Observable<DistanceCheckOutput> checkDistance(@Path("lang") String lang,
                                                  @Path("dealer") String dealer,
                                                  @Query("vinNumber") String vin,
                                                  @Query("distance") String distance,
                                                  @Query("unit") String unit);

    /**
     * Takes no dealer, and the reply is typed as a plain Object, so callers get whatever structure
     * the JSON converter produces.
     */
    @GET("sharedws/v1/{lang}/vinHistory/{vin}")
    Observable<Object> vinhistory(@Path("lang") String lang,
                                  @Path("vin") String vin);

    @GET("youtech/v1/{lang}/dealer/{dealer}/vin/{vin}")
    Observable<List<Vin>> vins(@Path("lang") String lang,
                               @Path("dealer") String dealer,
                               @Path("vin") String vin);

    /**
     * Sends no body; the ticket is named only by the guid in the path.
     */
    @POST("youtech/v1/{lang}/dealer/{dealer}/tickets/sendTicketFromApp/{guid}")
    Observable<LinkedTreeMap> sendTicket(@Path("lang") String lang,
                                         @Path("dealer") String dealer,
                                         @Path("guid") String guid);

    @POST("youtech/v1/{lang}/dealer/{dealer}/tickets/draft/sendTicketDraft")
    Observable<TicketDraft> sendDraft(@Path("lang") String lang,
                                      @Path("dealer") String dealer,
                                      @Body TicketDraft ticketDraft);

    /**
     * The idFile value arrives already wrapped in single quotes by ServicesHelper.
     */
    @GET("ecm/proxy/servicerequests/get")
    Observable<ResponseBody> getAttachment(@Query("idFile") String idFile);

    @POST("youtech/v1/{lang}/dealer/{dealer}/tickets/draft/sendTicketDraftAttachments/{draftId}")
    Observable<LinkedTreeMap> sendDraftAttachments(@Path("lang") String lang,
                                                   @Path("dealer") String dealer,
                                                   @Path("draftId") String guid,
                                                   @Body List<TicketDraftAttachment> attachments);

    /**
     * Posts the attachment records as a JSON list for the ticket named by the guid segment.
     */
    @POST("youtech/v1/{lang}/dealer/{dealer}/tickets/sendAttachments/{guid}/i")
    Observable<LinkedTreeMap> sendAttachments(@Path("lang") String lang,
                                             @Path("dealer") String dealer,
                                             @Path("guid") String guid,
                                             @Body List<AttachmentOutput> attachments);

    /**
     * Each PartMap entry becomes one multipart part named by its key, which ServicesHelper uses to
     * carry the file name. The rest of the upload metadata travels as ECM_ headers, with the
     * maximum size sent as an integer.
     */
    @Multipart
    @POST("ecm/proxy/servicerequests/upload")
    Observable<LinkedTreeMap> uploadAttachment(
            @PartMap Map<String, RequestBody> data,
            @Header("ECM_Doclib") String doclibName,
            @Header("ECM_Folder") String folder,
            @Header("ECM_MetaData_FileKey") String filename,
            @Header("ECM_MessageLanguage") String messageLanguage,
            @Header("ECM_Response") String ecmResponse,
            @Header("ECM_MaxSize") int maxSize
    );
}
