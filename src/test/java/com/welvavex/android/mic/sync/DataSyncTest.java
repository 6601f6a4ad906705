/*
 * Runs reference-data sync, report upload, report PDF download and session renewal through
 * MICSyncManager, MICSyncQueue and MICSyncService against the rig's REST server. Afterwards it
 * checks the database, the preferences, and the server's stored objects and call log. Every test
 * starts logged in as inspector with the queue idle, and the rig is closed after each test. The id
 * constants name objects the server holds and must match them. serverReport adds one action on the
 * server for the PDF and session tests.
 */
package com.welvavex.android.mic.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetFieldTemplate;
import com.welvavex.android.mic.db.entity.Attachment;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.db.entity.StaticAssetFieldValue;
import com.welvavex.android.mic.ui.PreviewPhotoActivity;
import com.welvavex.android.mic.ui.common.Utils;
import com.welvavex.android.mic.webservices.NetworkManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reference-data sync, report upload, report PDF and a new login on an expired session. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

	private static final String ACTION_TEMPLATE = "99999999-0000-4000-8000-000000000001";
	private static final String EXCAVATOR = "22222222-0000-4000-8000-000000000001";
	private static final String ACME = "33333333-0000-4000-8000-000000000001";
	private static final String EX200 = "44444444-0000-4000-8000-000000000001";
	private static final String EXC001 = "66666666-0000-4000-8000-000000000001";

	private SyncRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new SyncRig();
		rig.login("inspector", "secret");
		// the permissions call that follows a login is done
		rig.queueIdle();
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	@Test
	public void referenceSyncFillsTheDatabaseOverSeveralPages() throws Exception {
		// 150 makes on top of the two the server already has gives 152. That is more than one page
		// of 100, so the sync must ask again at offset 100.
		for (int i = 0; i < 150; i++) {
			rig.server.add("make", new JSONObject().put("name", "Make " + i));
		}
		rig.sync.startRefDataSyncProcess("force_sync", 0L);
		// The sync sets the inspection type id, so the wait ends once the sync has got that far.
		rig.until(() -> !NetworkManager.ASSET_INSPECTION_ID.isEmpty());

		assertTrue(rig.server.calls.contains("GET /sync?offset=100&limit=100&since="));
		assertEquals(152, rig.db.getAllMakeList().size());
		assertEquals(3, rig.db.getAllGroupList().size());
		assertEquals(4, rig.db.getAllTypeList().size());
		assertEquals(3, rig.db.getAllModelList().size());
		assertEquals(2, rig.db.getAllTemplateList().size());
		// the asset that can no longer be inspected is removed again
		assertEquals(3, rig.db.getAllAssetList().size());
		// One of the asset's static values must be the hour meter at 1250; the OR keeps a match
		// from being lost to later entries.
		boolean hourMeter = false;
		for (StaticAssetFieldValue value : rig.db.getStaticAssetFieldValues(EXC001)) {
			hourMeter |= value.getFieldName().equals("Hour Meter Reading") && value.getValue().equals("1250");
		}
		assertTrue(hourMeter);
		assertEquals("bbbbbbbb-0000-4000-8000-000000000001", NetworkManager.ASSET_INSPECTION_ID);
		assertEquals("tamfq", rig.db.getUserSettings().getCompanyName());
	}

	@Test
	public void uploadCreatesTheTempAssetThenTheReportWithItsPhoto() throws Exception {
		AssetFieldTemplate template = new AssetFieldTemplate();
		template.setTemplateId(ACTION_TEMPLATE);
		template.setTemplateVersion("1");
		template.setTemplateType("ACTION");
		ArrayList<AssetFieldTemplate> templates = new ArrayList<AssetFieldTemplate>();
		templates.add(template);
		// The template goes in first, so the report below can take its local row id from
		// getAssetFieldTemplateByIdAndVersion.
		rig.db.pushTemplatesToDB(templates);
		// as the create-asset screen builds it
		Asset asset = new Asset(3, "2025-01-01T00:00:00.000+0000", "2025-01-01T00:00:00.000+0000", 0);
		asset.setAssetId("TEMP_ASSET_1");
		asset.setAssetName("EXC-NEW");
		asset.setAssetImgPath("");
		asset.setLastUsedSiteId("");
		asset.setDescription("New excavator");
		asset.setAssetFieldTemplateId(-1L);
		asset.setAssetTypeId(EXCAVATOR);
		asset.setAssetMakeId(ACME);
		asset.setAssetModelId(EX200);
		asset.setIsInspectable("true");
		rig.db.insertAsset(asset);
		Report report = new Report("TEMP_REPORT_1");
		report.setAssetId("TEMP_ASSET_1");
		report.setTemplateId(rig.db.getAssetFieldTemplateByIdAndVersion(ACTION_TEMPLATE, "1").getId());
		// as the report screen leaves a sent report
		report.setReportName("");
		report.setSummary("Oil low");
		report.setStartDate(new Date());
		report.setEndDate(new Date());
		report.setTimeStamp(new Date());
		report.setLatitude(39.75);
		report.setLongitude(-84.19);
		report.setReportStatus(0);
		report.setSyncStatus(2);
		rig.db.insertReport(report);
		// The photo is written as a real JPEG into the attachments folder. Its attachment is
		// pushed with the first value's field id before any value exists.
		File photo = new File(PreviewPhotoActivity.getAttachmentsStoreDir(), "oil.jpg");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		attachments.add(new Attachment(null, photo.getPath(), "drip under the engine", "77777777-0000-4000-8000-000000000001", null));
		rig.db.pushReportFldAttachement(attachments);
		ArrayList<ReportFieldValue> values = new ArrayList<ReportFieldValue>();
		values.add(new ReportFieldValue(null, null, "88888888-0000-4000-8000-000000000002", "77777777-0000-4000-8000-000000000001", "TEMP_REPORT_1"));
		values.add(new ReportFieldValue(null, null, "Leak at the hose", "77777777-0000-4000-8000-000000000003", "TEMP_REPORT_1"));
		rig.db.pushReportFieldValues(values);

		// the inspection type id an earlier sync stored
		PreferenceManager.getDefaultSharedPreferences(rig.app).edit()
				.putString("get_org_typeid_inspector", "bbbbbbbb-0000-4000-8000-000000000001").commit();
		rig.networkUp();
		// The upload runs as a report_upload sync; the wait ends when no report is left to upload.
		rig.sync.startRefDataSyncProcess("report_upload", 2L);
		rig.until(() -> rig.db.getReportsToBeUploaded().isEmpty());

		// The asset is found by name because it now has the id the server gave it. The server's
		// copy has the excavator type as its subCategory, and the TEMP_ASSET_1 row is gone.
		JSONObject created = rig.server.find("asset", rig.db.getAssetByName("EXC-NEW").getAssetId());
		assertEquals(EXCAVATOR, created.getJSONObject("subCategory").getString("id"));
		assertNull(rig.db.getAssetById("TEMP_ASSET_1"));
		Report uploaded = rig.db.getAllReports().get(0);
		assertEquals(4, uploaded.getSyncStatus().intValue());
		// The action on the server points at the created asset and at the inspection type id from
		// the preferences. Its first value carries the option id, the attachment's note as its
		// comment and one attachment, and the server received one photo.
		JSONObject action = rig.server.find("action", uploaded.getReportId());
		assertEquals(created.getString("id"), action.getJSONObject("asset").getString("id"));
		assertEquals("bbbbbbbb-0000-4000-8000-000000000001", action.getJSONObject("type").getString("id"));
		JSONObject oil = action.getJSONArray("values").getJSONObject(0);
		assertEquals("88888888-0000-4000-8000-000000000002", oil.getJSONObject("value").getString("id"));
		assertEquals("drip under the engine", oil.getString("comment"));
		assertEquals(1, oil.getJSONArray("attachments").length());
		assertEquals(1, rig.server.photos.size());
	}

	@Test
	public void anAssetTheServerRefusesDoesNotKeepTheNextOneFromUploading() throws Exception {
		// the first names a type that was deleted on the server since the last sync
		String[] types = { "22222222-0000-4000-8000-0000000000ff", EXCAVATOR };
		for (int i = 0; i < 2; i++) {
			Asset asset = new Asset(3, "2025-01-01T00:00:00.000+0000", "2025-01-01T00:00:00.000+0000", 0);
			asset.setAssetId("TEMP_ASSET_" + i);
			asset.setAssetName("EXC-NEW-" + i);
			asset.setDescription("");
			asset.setAssetImgPath("");
			asset.setLastUsedSiteId("");
			asset.setAssetFieldTemplateId(-1L);
			asset.setAssetTypeId(types[i]);
			asset.setAssetMakeId(ACME);
			asset.setAssetModelId(EX200);
			asset.setIsInspectable("true");
			rig.db.insertAsset(asset);
		}
		rig.networkUp();
		rig.sync.startRefDataSyncProcess("report_upload", 2L);
		// The wait ends when the second asset has its server id. The first keeps its TEMP id, so
		// its refusal did not hold up the second.
		rig.until(() -> rig.db.getAssetById("TEMP_ASSET_1") == null);
		assertEquals("TEMP_ASSET_0", rig.db.getAssetByName("EXC-NEW-0").getAssetId());
	}

	@Test
	public void aSyncStartedRightAfterAStopHasOneWorker() throws Exception {
		// The queue is stopped and at once given a job. Once the queue is idle, exactly one live
		// thread named MICSyncQueue must remain, not one left over from the stop plus a new one.
		MICSyncQueue queue = MICSyncQueue.getInstance(rig.app, true);
		queue.stopSynching();
		queue.addToSyncQueue(27L, "type id");
		rig.queueIdle();
		int workers = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("MICSyncQueue")) {
				workers++;
			}
		}
		assertEquals(1, workers);
	}

	@Test
	public void theSyncServiceStartedForAJobSyncsTheReferenceData() throws Exception {
		// Under Robolectric, starting a service only records its intent. So the test builds the
		// service from that intent and runs its start command itself; two makes show the sync
		// reached the server.
		MICSyncService.startSyncService(0L, rig.app);
		Robolectric.buildService(MICSyncService.class, shadowOf(rig.app).getNextStartedService()).create().startCommand(0, 1);
		rig.until(() -> rig.db.getAllMakeList().size() == 2);
	}

	@Test
	public void reportPdfIsSavedInTheInspectionsFolder() throws Exception {
		String reportId = serverReport();
		// An id the server does not have is refused with this message. A known id yields its own
		// id, and the file ends up under a folder named Inspections.
		rig.sync.downloadReportPDF("12345678-0000-4000-8000-000000000000");
		assertEquals("No report 12345678-0000-4000-8000-000000000000", rig.await(17));

		rig.sync.downloadReportPDF(reportId);
		assertEquals(reportId, rig.await(11));
		File pdf = new File(Utils.getReportPDFFilePath(reportId, rig.app));
		assertTrue(pdf.getParent().endsWith("Inspections"));
		// The PDF text must name the asset and show the field with its chosen option and the
		// comment set in serverReport.
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			String text = new PDFTextStripper().getText(doc);
			assertTrue(text, text.contains("Asset: EXC-001") && text.contains("Engine Oil: FAIL (drip)"));
		}
	}

	@Test
	public void aCallAfterTheSessionExpiredLogsInAgainAndIsReplayed() throws Exception {
		String reportId = serverReport();
		// Sessions are expired and the call log cleared, so the log holds just this download: the
		// refused call, one login, then the same call again.
		rig.server.expireSessions();
		rig.server.calls.clear();
		rig.sync.downloadReportPDF(reportId);
		assertEquals(reportId, rig.await(11));
		String pdf = "GET /actions/" + reportId + "/pdf";
		assertEquals(pdf, rig.server.calls.get(0));
		assertEquals("POST /login", rig.server.calls.get(1));
		assertEquals(pdf, rig.server.calls.get(2));
	}

	/** A report on EXC-001, as an upload from another device left it on the server. */
	private String serverReport() throws Exception {
		JSONObject oil = new JSONObject().put("id", "eeeeeeee-0000-4000-8000-000000000001")
				.put("field", new JSONObject().put("id", "77777777-0000-4000-8000-000000000001"))
				.put("value", new JSONObject().put("id", "88888888-0000-4000-8000-000000000002"))
				.put("comment", "drip").put("attachments", new JSONArray());
		// server.add returns the stored action with the id the server assigned. The action has one
		// value on the oil field, with its option, the comment drip and no attachments.
		return rig.server.add("action", new JSONObject().put("asset", new JSONObject().put("id", EXC001))
				.put("template", new JSONObject().put("id", ACTION_TEMPLATE)).put("notes", "Oil low")
				.put("values", new JSONArray().put(oil))).getString("id");
	}
}
