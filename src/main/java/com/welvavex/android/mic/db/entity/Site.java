package com.welvavex.android.mic.db.entity;

import android.annotation.SuppressLint;

/**
 * 
 * <b>Site</b>
 * <p>
 * The Site DB Entity class contains all the Setter and Getter methods for the
 * class Properties.
 * </p>
 * 
 */

@SuppressLint("UseValueOf")
public class Site {

    /**
     * The dates are kept as Strings, and no format or order is checked in this class.
     */
    private String SiteName;
    private String SiteId;
    private String BeginDate;
    private String EndDate;
    /**
     * isDeleted is a boxed flag, so it may be null.
     */
    private Integer isDeleted;
    private String DateCreated;
    private String LastUpdated;
    private String OrganizationId;

    public Site() {
    }

    public Site(String SiteId) {
        this.SiteId = SiteId;
    }

    /**
     * SiteId is not copied, so the copy has no key until one is set. Every copied field must be
     * non-null, or the String copy or the Integer unboxing throws NullPointerException.
     */
    public Site(Site tempSite) {
        this.SiteName = new String(tempSite.getSiteName());
        this.BeginDate = new String(tempSite.getBeginDate());
        this.EndDate = new String(tempSite.getEndDate());
        this.isDeleted = new Integer(tempSite.getIsDeleted());
        this.DateCreated = new String(tempSite.getDateCreated());
        this.LastUpdated = new String(tempSite.getLastUpdated());
        this.OrganizationId = new String(tempSite.getOrganizationId());

    }

    public Site(String SiteName, String SiteId, String BeginDate, String EndDate, Integer isDeleted, String DateCreated,
            String LastUpdated, String OrganizationId) {
        this.SiteName = SiteName;
        this.SiteId = SiteId;
        this.BeginDate = BeginDate;
        this.EndDate = EndDate;
        this.isDeleted = isDeleted;
        this.DateCreated = DateCreated;
        this.LastUpdated = LastUpdated;
        this.OrganizationId = OrganizationId;
    }

    /**
     * This sets only the state and audit fields; the name, id, dates and organization stay null.
     */
    public Site(Integer isDeleted, String DateCreated, String LastUpdated) {
        this.isDeleted = isDeleted;
        this.DateCreated = DateCreated;
        this.LastUpdated = LastUpdated;
    }

    /**
     * @return the SiteName
     */
    public String getSiteName() {
        return SiteName;
    }

    /**
     * @param SiteName the SiteName to set
     */
    public void setSiteName(String SiteName) {
        this.SiteName = SiteName;
    }

    /**
     * @return the SiteId
     */
    public String getSiteId() {
        return SiteId;
    }

    /**
     * @param SiteId the SiteId to set
     */
    public void setSiteId(String SiteId) {
        this.SiteId = SiteId;
    }

    /**
     * @return the BeginDate
     */
    public String getBeginDate() {
        return BeginDate;
    }

    /**
     * @param BeginDate the BeginDate to set
     */
    public void setBeginDate(String BeginDate) {
        this.BeginDate = BeginDate;
    }

    /**
     * @return the EndDate
     */
    public String getEndDate() {
        return EndDate;
    }

    /**
     * @param EndDate the EndDate to set
     */
    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    /**
     * @return the isDeleted
     */
    public Integer getIsDeleted() {
        return isDeleted;
    }

    /**
     * @param isDeleted the isDeleted to set
     */
    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * @return the DateCreated
     */
    public String getDateCreated() {
        return DateCreated;
    }

    /**
     * @param DateCreated the DateCreated to set
     */
    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    /**
     * @return the LastUpdated
     */
    public String getLastUpdated() {
        return LastUpdated;
    }

    /**
     * @param LastUpdated the LastUpdated to set
     */
    public void setLastUpdated(String LastUpdated) {
        this.LastUpdated = LastUpdated;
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

}
