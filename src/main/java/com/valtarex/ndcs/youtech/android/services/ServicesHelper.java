/*
 * Wraps each backend call in an RxJava observable that runs on a new background thread and
 * delivers results on the Android main thread, filling in the current language and dealer code
 * from shared app state where the endpoint needs them. Every method builds a fresh client through
 * ServicesBuilder and calls one endpoint of ServicesInterface or ServicesInterfaceLogin. All calls
 * except the two logins resubscribe up to two more times on error. Callers subscribe to the
 * returned observable, except for matchcodes and the ticket list, whose results arrive as events
 * on the default EventBus. Uploads prepare the file, its names and its metadata headers before the
 * request is built.
 */
package com.valtarex.ndcs.youtech.android.services;

import android.net.Uri;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valtarex.ndcs.youtech.android.Constants;
import com.valtarex.ndcs.youtech.android.Youtech;
import com.valtarex.ndcs.youtech.android.services.attachments.AttachmentInterface;
import com.valtarex.ndcs.youtech.android.services.distance.DistanceCheckOutput;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraft;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraftAttachment;
import com.valtarex.ndcs.youtech.android.services.drafts.models.TicketDraftQueryParams;
import com.valtarex.ndcs.youtech.android.services.list.MatchcodesEvent;
import com.valtarex.ndcs.youtech.android.services.login.LoginResponse;
import com.valtarex.ndcs.youtech.android.services.tickets.TicketEvent;
import com.valtarex.ndcs.youtech.android.services.tickets.models.AttachmentOutput;
import com.valtarex.ndcs.youtech.android.services.tickets.models.Ticket;
import com.valtarex.ndcs.youtech.android.services.tickets.models.TicketFilter;
import com.valtarex.ndcs.youtech.android.services.vin.models.Vin;
import com.valtarex.ndcs.youtech.android.utils.AttachmentsHelper;
import com.valtarex.ndcs.youtech.android.utils.MessageHelper;
import com.valtarex.ndcs.youtech.android.utils.Misc;
import com.valtarex.ndcs.youtech.android.utils.UriHelper;
import com.google.gson.internal.LinkedTreeMap;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServicesHelper {
	private static final String TAG = "ServicesHelper";

	/**
	 * Login.
	 *
	 * @return an observable to observe on.
	 */
	public static Observable<ResponseBody> loginGateway() {
		// Sends the stored username and password as form fields through the separate login client,
		// with no retry, so the first failure reaches the subscriber.
		return new ServicesBuilder()
				.buildLoginGateway()
				.loginGateway(Youtech.username, Youtech.password)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Login.
	 *
	 * @return an observable to observe on.
	 */
	public static Observable<LoginResponse> login() {
		// Passes an explicit base address to buildRx, unlike the no-argument form used by the
		// other calls, and also has no retry.
		return new ServicesBuilder()
				.buildRx("https://service.example")
				.login()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * List of matchcodes.
	 */
	public static void matchcodes() {
		// Subscribes here and returns nothing, so both outcomes are posted as a MatchcodesEvent
		// and listeners must check whether it carries data or an error.
		new ServicesBuilder()
				.buildRx()
				.matchcodes(Misc.getLanguage(), Youtech.dealerCode)
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(matchcodes ->
						EventBus.getDefault().post(new MatchcodesEvent(matchcodes))
					, e -> {
						// Because of retry(2), this runs only after three failed attempts.
						Log.e(TAG, e.getMessage());
						EventBus.getDefault().post(new MatchcodesEvent(e));
					});
	}

	/**
	 * User's ticket drafts and tickets in one list.
	 */
	public static void ticketsAndDrafts(CoordinatorLayout coordinatorLayout) {
		// Without a saved value the filter is the YOU value, and the same string picks the draft
		// dealers and is sent as the tickets search_type.
		String filter = Youtech.getPrefs(Constants.PREFS_LOGIN)
				.getString(Constants.PREFS_LOGIN_FILTER, TicketFilter.YOU.value());
		ServicesInterface services = new ServicesBuilder().buildRx();

		// zip pairs one emission from each request, so the list is posted only when both drafts
		// and tickets arrive; an error in either fails the pair, and retry(2) then repeats both
		// requests.
		Observable.zip(
				getTicketDraftObservable(services, filter),
				services.tickets(Misc.getLanguage(), Youtech.dealerCode, filter),
				(drafts, tickets) -> {
					// Drafts come first, then tickets, in one raw list because the two element
					// types differ.
					List ticketsAndDrafts = new ArrayList<>();
					ticketsAndDrafts.addAll(drafts);
					ticketsAndDrafts.addAll(tickets);
					return ticketsAndDrafts;
				})
			.retry(2)
			.subscribeOn(Schedulers.newThread())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(list -> EventBus.getDefault().post(new TicketEvent(list))
						, e -> MessageHelper.message(coordinatorLayout, e));
	}

	/**
	 * Chooses whose drafts to ask for from the filter: YOU gives only the current dealer, YOURNET
	 * gives the dealers from MatchcodesHelper minus the current one, and any other value gives an
	 * empty dealer array.
	 */
	private static Observable<List<TicketDraft>> getTicketDraftObservable(
			ServicesInterface services, String filter) {
		List<String> dealers = Collections.emptyList();

		if (TicketFilter.YOU.value().equals(filter)) {
			dealers = Collections.singletonList(Youtech.dealerCode);
		} else if (TicketFilter.YOURNET.value().equals(filter)) {
			dealers = MatchcodesHelper.getDealers().first;
			dealers.remove(Youtech.dealerCode);
		}

		// Only the dealer array is set; the other seven query criteria are null.
		TicketDraftQueryParams params =
				new TicketDraftQueryParams(dealers.toArray(new String[dealers.size()]), null, null, null,
						null, null, null, null);
		return services.drafts(Misc.getLanguage(), Youtech.dealerCode, params);
	}

	/**
	 * Get a single ticket.
	 *
	 * @return an observable to observe on.
	 */
	public static Observable<Ticket> ticket(String id) {
		return new ServicesBuilder()
				.buildRx()
				.ticket(Misc.getLanguage(), Youtech.dealerCode, id)
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Get a single ticket draft.
	 *
	 * @return an observable to observe on.
	 */
	public static Observable<TicketDraft> draft(String id) {
		return new ServicesBuilder()
				.buildRx()
				.draft(Misc.getLanguage(), Youtech.dealerCode, id)
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Check distance.
	 *
	 * @return an observable to observe on.
	 */
	public static Observable<DistanceCheckOutput> checkDistance(
			String vin, String distance, String unit) {

		return new ServicesBuilder()
				.buildRx()
				.checkDistance(Misc.getLanguage(), Youtech.dealerCode, vin, distance, unit)
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * VIN's history.
	 *
	 * @return an observable to observe on.
	 */
	public static Observable<Object> vinhistory(String vin) {
		return new ServicesBuilder()
				.buildRx()
				.vinhistory(Misc.getLanguage(), vin)
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * List of VINs.
	 *
	 * @return an observable to observe on.
	 */
	public static Observable<List<Vin>> vins(String vin) {
		return new ServicesBuilder()
				.buildRx()
				.vins(Misc.getLanguage(), Youtech.dealerCode, vin)
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Only the ticket's guid is sent, as a path segment, with no request body.
	 */
	public static Observable<LinkedTreeMap> sendTicket(Ticket ticket) {
		return new ServicesBuilder()
				.buildRx()
				.sendTicket(Misc.getLanguage(), Youtech.dealerCode, ticket.getGuid())
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Posts the whole draft as the JSON body and emits the draft object the server returns.
	 */
	public static Observable<TicketDraft> sendDraft(TicketDraft ticketDraft) {
		return new ServicesBuilder()
				.buildRx()
				.sendDraft(Misc.getLanguage(), Youtech.dealerCode, ticketDraft)
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The id is wrapped in single quotes before it becomes the idFile query value, so an id abc is
	 * sent as 'abc'.
	 */
	public static Observable<ResponseBody> getAttachment(String fileId) {
		return new ServicesBuilder()
				.buildRx()
				.getAttachment("'" + fileId + "'")
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Posts the attachment records as a JSON list, with the draft identified by its guid in the
	 * path.
	 */
	public static Observable<LinkedTreeMap> sendDraftAttachments(String draftGuid,
																 List<TicketDraftAttachment> attachments) {
		return new ServicesBuilder()
				.buildRx()
				.sendDraftAttachments(Misc.getLanguage(), Youtech.dealerCode, draftGuid, attachments)
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public static Observable<LinkedTreeMap> sendAttachments(String guid,
														   List<AttachmentOutput> attachments) {
		return new ServicesBuilder()
				.buildRx()
				.sendAttachments(Misc.getLanguage(), Youtech.dealerCode, guid, attachments)
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Step order matters: mime type and extension are prepared on the attachment first, then the
	 * file names are derived, and the body name is stored on the attachment before the file is
	 * processed and before its filename goes out as the ECM_MetaData_FileKey header.
	 */
	public static Observable<LinkedTreeMap> uploadAttachment(AttachmentInterface attachment,
															 String folderId,
															 String library) {
		ServicesBuilder builder = new ServicesBuilder();

		AttachmentsHelper.prepareMimetypeForUpload(attachment);
		AttachmentsHelper.prepareExtensionForUpload(attachment);

		// Resolves the attachment's URI string to a local file path through UriHelper.
		File file = new File(
				UriHelper.getPath(
						Youtech.getAppContext(), Uri.parse(attachment.getUrlLocation())));
		// The two names differ only in the boolean flag: the header name goes into the multipart
		// part name, and the body name replaces the attachment's filename.
		String headerDoclibFileName = AttachmentsHelper.prepareNameForUpload(attachment, file, false);
		String bodyDoclibFileName = AttachmentsHelper.prepareNameForUpload(attachment, file, true);
		attachment.setFilename(bodyDoclibFileName);

		File fileToUpload;
		try {
			fileToUpload = AttachmentsHelper.processAttachment(attachment);
		} catch (IOException e) {
			// An IOException while processing the file becomes an error observable, so no request
			// is sent and the subscriber's error handler receives it.
			return Observable.error(e);
		}
		RequestBody requestBody = RequestBody.create(
				MediaType.parse(attachment.getMimeType()),
				fileToUpload);

		// The part name carries the file name for the multipart Content-Disposition header
		Map<String, RequestBody> requestBodyMap = new HashMap<>();
		// The multipart encoder puts the key inside name="...", so for a header name report.pdf
		// the part header reads name="file"; filename="report.pdf".
		requestBodyMap.put(
				"file\"; filename=\"" + headerDoclibFileName + "\"", requestBody);

		// The metadata built from the attachment, language and dealer code is turned into JSON
		// with the builder's converter and sent as the ECM_Response header.
		String ecmResponse = builder.getConverterFactory().toJson(
				AttachmentsHelper.buildEcmResponse(attachment, Misc.getLanguage(), Youtech.dealerCode));

		// The maximum attachment width from MatchcodesHelper is sent as the ECM_MaxSize header,
		// and the doclib and folder arguments fill ECM_Doclib and ECM_Folder.
		return new ServicesBuilder()
				.buildRx()
				.uploadAttachment(
						requestBodyMap,
						library,
						folderId,
						attachment.getFilename(),
						Misc.getLanguage(),
						ecmResponse,
						MatchcodesHelper.getAttachmentMaxWidth())
				.retry(2)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
