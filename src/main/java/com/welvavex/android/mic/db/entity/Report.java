package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.DaoSession;
import com.welvavex.android.mic.db.dao.ReportDao;
import com.welvavex.android.mic.db.dao.ReportFieldValueDao;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * 
 * <b>Report</b>
 * <p>
 * The Report DB Entity class contains all the Setter and Getter methods for the
 * class Properties.
 * </p>
 * 
 */

public class Report {

    private Double Latitude;
    private Double Longitude;
    private Date TimeStamp;
    private Date StartDate;
    private Date EndDate;
    private Integer SyncStatus;
    private Integer ReportStatus;
    private Long TemplateId;
    private String Summary;
    private String ReportName;
    private String AssetId;
    private String UserName;
    private String OrganizationId;
    /**
     * ReportId is the key that getReportFieldValueList queries on.
     */
    private String ReportId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReportDao myDao;

    private List<ReportFieldValue> reportFieldValueList;

    public Report() {
    }

    public Report(String ReportId) {
        this.ReportId = ReportId;
    }

    /**
     * This copy takes neither ReportId nor the session, so the new report is detached and has no
     * key until one is set. Every copied field must be non-null: the Date getters, the String
     * copies and the unboxing of the number fields all throw NullPointerException on null.
     */
    public Report(Report tempReport) {
        this.AssetId = new String(tempReport.AssetId);
        this.EndDate = new Date(tempReport.getEndDate().getTime());
        // Unboxing here copies the value, so the new report shares no mutable object with the
        // source, including each Date.
        this.Latitude = new Double(tempReport.Latitude);
        this.Longitude = new Double(tempReport.Longitude);
        this.OrganizationId = new String(tempReport.OrganizationId);
        this.ReportName = new String(tempReport.ReportName);
        this.ReportStatus = new Integer(tempReport.ReportStatus);
        this.StartDate = new Date(tempReport.getStartDate().getTime());
        this.Summary = new String(tempReport.Summary);
        this.SyncStatus = new Integer(tempReport.SyncStatus);
        this.TemplateId = new Long(tempReport.TemplateId);
        this.TimeStamp = new Date(tempReport.getTimeStamp().getTime());
        this.UserName = new String(tempReport.UserName);

    }

    /**
     * The arguments are stored as given; Date objects are shared with the caller, not copied.
     */
    public Report(Double Latitude, Double Longitude, Date TimeStamp, Date StartDate, Date EndDate, Integer SyncStatus,
            Integer ReportStatus, Long TemplateId, String Summary, String ReportName, String AssetId,
            String UserName, String OrganizationId, String ReportId) {
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.TimeStamp = TimeStamp;
        this.StartDate = StartDate;
        this.EndDate = EndDate;
        this.SyncStatus = SyncStatus;
        this.ReportStatus = ReportStatus;
        this.TemplateId = TemplateId;
        this.Summary = Summary;
        this.ReportName = ReportName;
        this.AssetId = AssetId;
        this.UserName = UserName;
        this.OrganizationId = OrganizationId;
        this.ReportId = ReportId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the report, and the relation and active calls then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getReportDao() : null;
    }

    /**
     * @return the Latitude
     */
    public Double getLatitude() {
        return Latitude;
    }

    /**
     * @param Latitude the Latitude to set
     */
    public void setLatitude(Double Latitude) {
        this.Latitude = Latitude;
    }

    /**
     * @return the Longitude
     */
    public Double getLongitude() {
        return Longitude;
    }

    /**
     * @param Longitude the Longitude to set
     */
    public void setLongitude(Double Longitude) {
        this.Longitude = Longitude;
    }

    /**
     * @return the TimeStamp
     */
    public Date getTimeStamp() {
        return TimeStamp;
    }

    /**
     * @param TimeStamp the TimeStamp to set
     */
    public void setTimeStamp(Date TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    /**
     * @return the StartDate
     */
    public Date getStartDate() {
        return StartDate;
    }

    /**
     * @param StartDate the StartDate to set
     */
    public void setStartDate(Date StartDate) {
        this.StartDate = StartDate;
    }

    /**
     * @return the EndDate
     */
    public Date getEndDate() {
        return EndDate;
    }

    /**
     * @param EndDate the EndDate to set
     */
    public void setEndDate(Date EndDate) {
        this.EndDate = EndDate;
    }

    /**
     * @return the SyncStatus
     */
    public Integer getSyncStatus() {
        return SyncStatus;
    }

    /**
     * @param SyncStatus the SyncStatus to set
     */
    public void setSyncStatus(Integer SyncStatus) {
        this.SyncStatus = SyncStatus;
    }

    /**
     * @return the ReportStatus
     */
    public Integer getReportStatus() {
        return ReportStatus;
    }

    /**
     * @param ReportStatus the ReportStatus to set
     */
    public void setReportStatus(Integer ReportStatus) {
        this.ReportStatus = ReportStatus;
    }

    /**
     * @return the TemplateId
     */
    public Long getTemplateId() {
        return TemplateId;
    }

    /**
     * @param TemplateId the TemplateId to set
     */
    public void setTemplateId(Long TemplateId) {
        this.TemplateId = TemplateId;
    }

    /**
     * @return the Summary
     */
    public String getSummary() {
        return Summary;
    }

    /**
     * @param Summary the Summary to set
     */
    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    /**
     * @return the ReportName
     */
    public String getReportName() {
        return ReportName;
    }

    /**
     * @param ReportName the ReportName to set
     */
    public void setReportName(String ReportName) {
        this.ReportName = ReportName;
    }

    /**
     * @return the AssetId
     */
    public String getAssetId() {
        return AssetId;
    }

    /**
     * @param AssetId the AssetId to set
     */
    public void setAssetId(String AssetId) {
        this.AssetId = AssetId;
    }

    /**
     * @return the UserName
     */
    public String getUserName() {
        return UserName;
    }

    /**
     * @param UserName the UserName to set
     */
    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * @return the OrganizationId
     */
    public String getOrganizationId() {
        return OrganizationId;
    }

    /**
     * @param OrganizationId the OrganizationId to set
     */
    public void setOrganizationId(String OrganizationId) {
        this.OrganizationId = OrganizationId;
    }

    /**
     * @return the ReportId
     */
    public String getReportId() {
        return ReportId;
    }

    /**
     * @param ReportId the ReportId to set
     */
    public void setReportId(String ReportId) {
        this.ReportId = ReportId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<ReportFieldValue> getReportFieldValueList() {
        // The list is loaded once and cached; later calls return it unchanged until
        // resetReportFieldValueList is called.
        if (reportFieldValueList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReportFieldValueDao targetDao = daoSession.getReportFieldValueDao();
            // The list is keyed on ReportId, so a report built with the copy constructor has a
            // null key here.
            reportFieldValueList = targetDao._queryReport_ReportFieldValueList(ReportId);
        }
        return reportFieldValueList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetReportFieldValueList() {
        reportFieldValueList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. */
    public void delete() {
        // Throws if no session was attached, as with a report from the copy constructor.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
