/*
 * Exercises MICContentProvider directly against a fresh database per test, with no sync running.
 * Each test writes the login preferences the provider reads, pushes entities the way a sync or a
 * screen would, then checks the lists, lookups and derived values read back. The asset and
 * template helpers put everything in organization ORG1. Within a test the order of pushes matters,
 * because later pushes are matched by id or by name against rows already stored.
 */
package com.welvavex.android.mic.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.welvavex.android.mic.data.MICUser;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetField;
import com.welvavex.android.mic.db.entity.AssetFieldOption;
import com.welvavex.android.mic.db.entity.AssetFieldTemplate;
import com.welvavex.android.mic.db.entity.AssetGroup;
import com.welvavex.android.mic.db.entity.AssetMake;
import com.welvavex.android.mic.db.entity.AssetModel;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.Attachment;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.db.entity.StaticAssetFieldValue;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.sync.SyncRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MICContentProviderTest {

	/**
	 * Milliseconds in a day, 86,400,000, held as a long so report ages such as 15 * DAY are
	 * computed in long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	private MICContentProvider db;

	@Before
	public void setUp() throws Exception {
		// The provider is a process-wide singleton; each test gets a fresh application and database.
		tearDown();
		db = MICContentProvider.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Drops the singleton, so later test classes do not get this test's database. */
	@After
	public void tearDown() throws Exception {
		// The singleton field is named by a string, so a rename in MICContentProvider is not
		// caught by the compiler.
		SyncRig.drop(MICContentProvider.class, "micContentProvider");
	}

	/**
	 * Writes the preferences the provider reads for the current user: org id ORG1, org name Acme
	 * Org, user inspector and the first-sync flag. commit writes them synchronously, so they are
	 * in place before the next provider call.
	 */
	private static void login(boolean firstSync) {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("get_org_id", "ORG1")
				.putString("get_org_name", "Acme Org").putString("get_user_name", "inspector")
				.putBoolean("get_is_first_sync", firstSync).commit();
	}

	/**
	 * Copies the items into a new ArrayList; Arrays.asList alone gives a fixed-size List, not an
	 * ArrayList.
	 */
	@SafeVarargs
	private static <T> ArrayList<T> list(T... items) {
		return new ArrayList<T>(Arrays.asList(items));
	}

	/**
	 * Builds an asset in ORG1; inspectable is a string flag and deleted an int, the two values the
	 * undeleted and inspectable lists filter on.
	 */
	private static Asset asset(String id, String name, String typeId, String makeId, String modelId,
			String inspectable, int deleted) {
		Asset asset = new Asset(id, name, typeId, makeId, modelId);
		asset.setIsInspectable(inspectable);
		asset.setIsDeleted(deleted);
		asset.setOrganizationId("ORG1");
		return asset;
	}

	/**
	 * Builds a template tied to either a model or a type, the other left null. Its field list
	 * F3;F4;F1;F2; names the fields pushed in the first test, in an order unlike their order
	 * values.
	 */
	private static AssetFieldTemplate template(String id, String version, String type, String typeId,
			String modelId) {
		return new AssetFieldTemplate(null, id, type, "false", "false", "false", id, null, null, "F3;F4;F1;F2;",
				version, null, typeId, null, modelId, "ORG1");
	}

	/**
	 * Builds a report with fixed coordinates and texts; end and timeStamp are the two dates the
	 * retention test ages reports by.
	 */
	private static Report report(String id, String assetId, int syncStatus, Date end, Date timeStamp) {
		return new Report(1.0, 2.0, timeStamp, timeStamp, end, syncStatus, -1, 1L, "summary", "name",
				assetId, null, null, id);
	}

	/**
	 * Finds a value by field id, so the tests do not depend on the order getReportFieldValues
	 * returns. Gives null when no value has that field.
	 */
	private static ReportFieldValue valueOf(List<ReportFieldValue> values, String fieldId) {
		for (ReportFieldValue value : values) {
			if (fieldId.equals(value.getFieldId())) {
				return value;
			}
		}
		return null;
	}

	@Test
	public void referenceDataPushedBySyncIsListedAsTheScreensAskForIt() throws Exception {
		login(true);
		db.pushGroupsToDb(list(new AssetGroup("G1", "d", "d", "Lifting", "img", "ORG1"),
				new AssetGroup("G2", "d", "d", "Earthmoving", "img", "ORG1")));
		db.pushTypesToDb(list(new AssetType("Tower cranes", "T1", "d", "d", "img", "G1", "ORG1"),
				new AssetType("Excavators", "T2", "d", "d", "img", "G2", "ORG1")));
		db.pushMakesToDb(list(new AssetMake("K1", "d", "d", "Acme", "ORG1")));
		db.pushSitesToDB(list(new Site("Yard", "S1", "b", "e", 0, "d", "d", "ORG1")));
		db.pushModelsToDb(list(new AssetModel("M1", "X100", "K1", "T1", "ORG1"),
				new AssetModel("M2", "X200", "K1", "T1", "ORG1")));
		// Of these five, A4 is not inspectable and A5 is deleted, so the inspectable list below
		// holds three, A1 to A3.
		db.pushAssetsToDB(list(asset("A1", "Crane 2", "T1", "K1", "M1", "true", 0),
				asset("A2", "Crane 1", "T1", "K1", "M2", "true", 0),
				asset("A3", "Digger", "T2", "K1", "M1", "true", 0),
				asset("A4", "Spare", "T1", "K1", "M1", "false", 0),
				asset("A5", "Scrapped", "T2", "K1", "M1", "true", 1)));
		ArrayList<AssetField> fields = new ArrayList<AssetField>();
		// Fields go in with order values 3, 4, 1, 2 and sections S3, S4, S1, S2.
		for (String order : new String[] {"3", "4", "1", "2"}) {
			fields.add(new AssetField(null, "Field " + order, null, null, null, null, null, null, order, "TEXT",
					"TEXT", null, null, null, null, "F" + order, "S" + order, "Section " + order, order));
		}
		db.pushAssetFieldsToDB(fields);
		// TM comes in versions 2 and 10 for model M1. Since 10 is expected to win, and a string
		// comparison would rank "2" higher, versions are compared as numbers. TT is tied to type
		// T1 only, and TA has the other template type ASSET.
		db.pushTemplatesToDB(list(template("TM", "2", "ACTION", null, "M1"), template("TM", "10", "ACTION", null, "M1"),
				template("TT", "1", "ACTION", "T1", null), template("TA", "50", "ASSET", null, "M1")));

		List<Asset> inspectable = db.getUnDeletedInspectableAssetList();
		assertEquals(3, inspectable.size());
		// Crane 1 is expected first even though A2 was pushed after A1, which fits ordering by
		// name.
		assertEquals("Crane 1", inspectable.get(0).getAssetName());
		// Each entry pairs a type id with a label made of type name and group name.
		// Excavators(Earthmoving) is expected before Tower cranes(Lifting), so the order follows
		// the label, not the order of the ids asked for.
		List<String[]> groups = db.sortAssetTypes(list("T1", "T2"));
		assertArrayEquals(new String[] {"T2", "Excavators(Earthmoving)"}, groups.get(0));
		assertArrayEquals(new String[] {"T1", "Tower cranes(Lifting)"}, groups.get(1));
		// Three undeleted assets have type T1 (A1, A2, A4), yet two are expected, so this list
		// also leaves out the non-inspectable A4. For T2, A5 is deleted and only A3 counts.
		assertEquals(2, db.getUnDeletedAssetsListByTypeId("T1").size());
		assertEquals(1, db.getUnDeletedAssetsListByTypeId("T2").size());

		// The model's template wins, at its highest version; a model without one, or an asset without a model,
		// falls back to its type's.
		assertArrayEquals(new String[] {"TM", "10"}, db.getBestTemplateId("T1", "K1", "M1", "ACTION"));
		assertArrayEquals(new String[] {"TT", "1"}, db.getBestTemplateId("T1", "K1", "M2", "ACTION"));
		assertArrayEquals(new String[] {"TT", "1"}, db.getBestTemplateId("T1", "K1", null, "ACTION"));
		// The template lists F3;F4;F1;F2 and the fields were pushed in that order. Getting S1 to
		// S4 shows the sections are sorted by the fields' order values.
		assertEquals(Arrays.asList("S1", "S2", "S3", "S4"), db.getSectionIdsByTemplateId("TM", "10"));
		// Each download of an asset's static values replaces the stored ones.
		db.pushStaticFieldValuesToDb(list(new StaticAssetFieldValue(null, "A1", "H", "Hours", "1100")));
		db.pushStaticFieldValuesToDb(list(new StaticAssetFieldValue(null, "A1", "H", "Hours", "1200")));
		assertEquals(1, db.getStaticAssetFieldValues("A1").size());
		assertEquals("1200", db.getStaticAssetFieldValues("A1").get(0).getValue());
		// After the pushes above, a download time has been recorded for the asset reference data.
		assertTrue(db.getLastRefDataDldTime(MICContentProvider.REF_DATA_TYPE_ASSET) > 0);

		// Relation queries are read from the UI thread and from the sync thread.
		assertEquals(5, db.getAllAssetList().size());
		// The second thread's result comes back through this list; join makes its write visible
		// before the check.
		final List<Object> fromSyncThread = new ArrayList<Object>();
		Thread sync = new Thread(new Runnable() {
			public void run() {
				fromSyncThread.add(db.getAllAssetList());
			}
		});
		sync.start();
		sync.join();
		// All five assets count here, including the deleted and non-inspectable ones.
		assertEquals(5, ((List<?>) fromSyncThread.get(0)).size());
	}

	@Test
	public void reportStatusFollowsSelectedOptionsAndCloneCopiesValuesAndAttachments() {
		login(true);
		db.pushAssetsToDB(list(asset("A1", "Crane", "T1", "K1", "M1", "true", 0)));
		AssetField f1 = new AssetField();
		f1.setAssetFieldId("F1");
		f1.setFormat("SELECT");
		AssetField f2 = new AssetField();
		f2.setAssetFieldId("F2");
		// F2's format is lowercase select while F1's is SELECT. Both count, since F2's FAIL option
		// below changes the status.
		f2.setFormat("select");
		db.pushAssetFieldsToDB(list(f1, f2));
		// X1 is F1's ACTION option; P2 and L2 are F2's PASS and FAIL options.
		db.pushAssetFieldOptionsToDB(list(new AssetFieldOption(null, "ACTION", "X1", "F1"),
				new AssetFieldOption(null, "PASS", "P2", "F2"), new AssetFieldOption(null, "FAIL", "L2", "F2")));

		Date now = new Date();
		db.insertReport(report("TEMP_REPORT_1", "A1", MICContentProvider.SYNC_STATUS_INCOMPLETE, now, now));
		// A photo is taken before the field's value is first saved; saving the value claims it.
		db.pushReportFldAttachement(list(new Attachment(null, "/img/1.jpg", "crack", "F1", null)));
		db.pushReportFieldValues(list(new ReportFieldValue(null, null, "X1", "F1", "TEMP_REPORT_1"),
				new ReportFieldValue(null, null, "P2", "F2", "TEMP_REPORT_1")));
		Report sent = new Report("TEMP_REPORT_1");
		sent.setAssetId("A1");
		sent.setSyncStatus(MICContentProvider.SYNC_STATUS_UPLOAD_IN_PROGRESS);
		// After the report is saved as upload in progress, X1 (ACTION) with P2 (PASS) gives
		// ACTION, and the asset's condition takes the same value.
		db.updateReport(sent);
		assertEquals(MICContentProvider.REPORT_ACTION, db.getReportStatus("TEMP_REPORT_1"));
		assertEquals(Integer.valueOf(MICContentProvider.REPORT_ACTION), db.getAssetById("A1").getAssetCondition());

		// Changing F2 to L2 (FAIL) while F1 stays at ACTION gives FAILED, so FAIL outranks ACTION.
		// The stored value is fetched first, so the push changes that row rather than adding a
		// third.
		ReportFieldValue v2 = valueOf(db.getReportFieldValues("TEMP_REPORT_1"), "F2");
		v2.setFieldValue("L2");
		db.pushReportFieldValues(list(v2));
		db.updateReport(sent);
		assertEquals(MICContentProvider.REPORT_FAILED, db.getReportStatus("TEMP_REPORT_1"));
		assertEquals(Integer.valueOf(MICContentProvider.REPORT_FAILED), db.getAssetById("A1").getAssetCondition());

		// The clone gets a new TEMP_REPORT_ id and is reset to incomplete with no end date. It
		// keeps the asset and copies both values, with F2 at its latest value L2.
		String cloneId = db.cloneReport("TEMP_REPORT_1");
		assertTrue(cloneId.startsWith("TEMP_REPORT_"));
		Report clone = db.getReportById(cloneId);
		assertEquals(Integer.valueOf(MICContentProvider.SYNC_STATUS_INCOMPLETE), clone.getSyncStatus());
		assertNull(clone.getEndDate());
		assertEquals("A1", clone.getAssetId());
		List<ReportFieldValue> cloneValues = db.getReportFieldValues(cloneId);
		assertEquals(2, cloneValues.size());
		assertEquals("L2", valueOf(cloneValues, "F2").getFieldValue());
		// The clone and the source must each hold one F1 attachment, linked to that report's own
		// F1 value id. So the clone copies the photo row rather than moving it.
		for (String reportId : new String[] {cloneId, "TEMP_REPORT_1"}) {
			long valueId = valueOf(db.getReportFieldValues(reportId), "F1").getId();
			List<Attachment> attachments = db.getReportAttachments(valueId, "F1");
			assertEquals(1, attachments.size());
			assertEquals("/img/1.jpg", attachments.get(0).getImagePath());
			assertEquals(Long.valueOf(valueId), attachments.get(0).getReportFieldValueId());
		}

		// The asset is deleted by a sync meanwhile; the report is still saved.
		db.deleteAssets(list(asset("A1", "Crane", "T1", "K1", "M1", "true", 0)));
		// F2 goes back to P2 after A1 was deleted, and the status is still recomputed to ACTION.
		v2.setFieldValue("P2");
		db.pushReportFieldValues(list(v2));
		db.updateReport(sent);
		assertEquals(MICContentProvider.REPORT_ACTION, db.getReportStatus("TEMP_REPORT_1"));
	}

	@Test
	public void userSettingsAreSavedForTheUserInTheGivenOrganizationOnly() {
		// The loop stores the same user under two organizations, so the settings have to be told
		// apart by organization.
		login(false);
		for (String org : new String[] {"Other Org", "Acme Org"}) {
			MICUser micUser = new MICUser();
			micUser.setUserName("inspector");
			micUser.setOrgName(org);
			micUser.setOrgID(org);
			db.pushUserDetToDb(micUser);
		}
		User settings = new User();
		settings.setReportDaysValidity("2");
		// Settings go to the inspector in Acme Org only. getUserSettings follows the org name in
		// the preferences, so switching it to Other Org finds a row whose validity was never set.
		db.pushUserSettings(settings, "inspector", "Acme Org");
		assertEquals("2", db.getUserSettings().getReportDaysValidity());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("get_org_name", "Other Org").commit();
		assertNull(db.getUserSettings().getReportDaysValidity());
	}

	@Test
	public void reportsOlderThanTheUsersRetentionWeeksOrWithoutAssetAreDeleted() {
		login(false);
		MICUser micUser = new MICUser();
		micUser.setUserName("inspector");
		micUser.setOrgName("Acme Org");
		micUser.setOrgID("ORG1");
		db.pushUserDetToDb(micUser);
		User settings = new User();
		settings.setReportDaysValidity("2");
		// A validity of 2, read as weeks as the test name has it, is a 14-day cutoff. That falls
		// between the 10-day and 15-day ages below.
		db.pushUserSettings(settings, "inspector", "Acme Org");

		db.insertAsset(asset("A1", "Crane", "T1", "K1", "M1", "true", 0));
		long now = System.currentTimeMillis();
		Date tenDaysAgo = new Date(now - 10 * DAY);
		db.insertReport(report("R_KEPT", "A1", MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED, tenDaysAgo, tenDaysAgo));
		// R_OLD's time stamp is recent but its end date is 15 days back, and it is removed. So a
		// completed report is aged by its end date.
		db.insertReport(report("R_OLD", "A1", MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED,
				new Date(now - 15 * DAY), tenDaysAgo));
		// R_NO_ASSET points at an asset id that was never inserted; it is removed even though it
		// is only 10 days old.
		db.insertReport(report("R_NO_ASSET", "GONE", MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED, tenDaysAgo,
				tenDaysAgo));
		// A draft has no end date; its age is taken from its time stamp.
		db.insertReport(report("R_DRAFT", "A1", MICContentProvider.SYNC_STATUS_INCOMPLETE, null, tenDaysAgo));

		// The removals are checked after this listing; R_KEPT is the one completed report left.
		List<Report> completed = db.getReportsByStatus(true);
		assertEquals(1, completed.size());
		assertEquals("R_KEPT", completed.get(0).getReportId());
		assertNull(db.getReportById("R_OLD"));
		assertNull(db.getReportById("R_NO_ASSET"));
		// The 10-day-old draft is kept and listed among the reports that are not completed.
		assertEquals("R_DRAFT", db.getReportsByStatus(false).get(0).getReportId());
	}

	@Test
	public void syncReplacesLocalTempIdsAndNameTwinsByServerIdsAndListsSkipDeleted() {
		login(false);
		// Every entity is inserted locally with null organization, and they refer to each other by
		// TEMP_ ids: the model and asset through TEMP_TYPE_1 and TEMP_MAKE_1, the asset through
		// TEMP_SITE_1, and the reports through TEMP_ASSET_1.
		db.insertGroup(new AssetGroup("G1", "d", "d", "Lifting", "img", null));
		db.insertType(new AssetType("Cranes", "TEMP_TYPE_1", "d", "d", "img", "G1", null));
		db.insertMake(new AssetMake("TEMP_MAKE_1", "d", "d", "Acme", null));
		db.insertModel(new AssetModel("M1", "X100", "TEMP_MAKE_1", "TEMP_TYPE_1", null));
		Asset local = new Asset("Crane 7", "img", "TEMP_SITE_1", "desc", "sn", 0, "d", "d", "true", "TEMP_ASSET_1", 0,
				1L, "M1", "TEMP_MAKE_1", "TEMP_TYPE_1", null);
		db.insertAsset(local);
		db.insertSite(new Site("Yard", "TEMP_SITE_1", "b", "e", 0, "d", "d", null));
		Date now = new Date();
		// R1 waits for upload and R2 is already uploaded, so only R1 is expected in the upload
		// list later.
		db.insertReport(report("R1", "TEMP_ASSET_1", MICContentProvider.SYNC_STATUS_TO_BE_UPLOADED, now, now));
		db.insertReport(report("R2", "TEMP_ASSET_1", MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED, now, now));
		// Before the server's answers come in, each TEMP_ entity is listed once as waiting for
		// upload.
		assertEquals(1, db.getTypesTobeUploaded().size());
		assertEquals(1, db.getMakesToBeUploaded().size());
		assertEquals(1, db.getAssetsToBeUploaded().size());
		assertEquals(1, db.getSitesToBeUploaded().size());

		// The server sends the same type and make, under its ids and in other letter case.
		db.pushTypesToDb(list(new AssetType("cranes", "T9", "d", "d", "img", "G1", "ORG1")));
		db.pushMakesToDb(list(new AssetMake("K9", "d", "d", "ACME", "ORG1")));
		// The uploaded asset and site come back with their server ids.
		db.updateAsset("TEMP_ASSET_1", "A9");
		db.updateSite("TEMP_SITE_1", "S9");

		// Once these pushes and updates are done, nothing is left to upload. A single type
		// remains, so the server's cranes replaced the local Cranes instead of being added beside
		// it. The model's make and the asset's type, make and site now carry server ids.
		assertEquals(0, db.getTypesTobeUploaded().size());
		assertEquals(0, db.getMakesToBeUploaded().size());
		assertEquals(0, db.getAssetsToBeUploaded().size());
		assertEquals(0, db.getSitesToBeUploaded().size());
		assertEquals(1, db.getAllTypeList().size());
		assertEquals("K9", db.getModelListByTypeId("T9").get(0).getAssetMakeId());
		Asset asset = db.getAssetById("A9");
		assertEquals("T9", asset.getAssetTypeId());
		assertEquals("K9", asset.getAssetMakeId());
		assertEquals("S9", asset.getLastUsedSiteId());
		// Only R1 is still to be uploaded, and it now points at A9, so reports follow their
		// asset's new id.
		List<Report> toUpload = db.getReportsToBeUploaded();
		assertEquals(1, toUpload.size());
		assertEquals("A9", toUpload.get(0).getAssetId());

		assertEquals(1, db.getUnDeletedAssetsList().size());
		assertEquals(1, db.getUnDeletedSiteList().size());
		// Once flagged deleted, the asset and the site drop out of the undeleted lists.
		db.updateAssetDeletionStatus("A9", MICContentProvider.INFO_DELETED);
		db.updateSiteDeletionStatus("S9", MICContentProvider.INFO_DELETED);
		assertEquals(0, db.getUnDeletedAssetsList().size());
		assertEquals(0, db.getUnDeletedSiteList().size());
	}
}
