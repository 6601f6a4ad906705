package com.welvavex.android.mic.db.entity;

/**
 * 
 * <b>RefDataTime</b>
 * <p>
 * The RefDataTime DB Entity class contains all the Setter and Getter method for
 * the class Properties.
 * </p>
 * 
 */

public class RefDataTime {

    /**
     * id is the row key; null until one is assigned.
     */
    private Long id;
    /**
     * RefDataType and OrganizationId together say which data set LastUpdatedTimeStamp belongs to;
     * all three are boxed, so any of them may be null.
     */
    private Integer RefDataType;
    private Long LastUpdatedTimeStamp;
    private String OrganizationId;

    public RefDataTime() {
    }

    public RefDataTime(Long id) {
        this.id = id;
    }

    /**
     * The arguments are stored as given, with no check that they fit together.
     */
    public RefDataTime(Long id, Integer RefDataType, Long LastUpdatedTimeStamp, String OrganizationId) {
        this.id = id;
        this.RefDataType = RefDataType;
        this.LastUpdatedTimeStamp = LastUpdatedTimeStamp;
        this.OrganizationId = OrganizationId;
    }

    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the RefDataType
     */
    public Integer getRefDataType() {
        return RefDataType;
    }

    /**
     * @param RefDataType the RefDataType to set
     */
    public void setRefDataType(Integer RefDataType) {
        this.RefDataType = RefDataType;
    }

    /**
     * @return the LastUpdatedTimeStamp
     */
    public Long getLastUpdatedTimeStamp() {
        return LastUpdatedTimeStamp;
    }

    /**
     * @param LastUpdatedTimeStamp the LastUpdatedTimeStamp to set
     */
    public void setLastUpdatedTimeStamp(Long LastUpdatedTimeStamp) {
        this.LastUpdatedTimeStamp = LastUpdatedTimeStamp;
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
