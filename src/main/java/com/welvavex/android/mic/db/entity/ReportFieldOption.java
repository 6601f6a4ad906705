package com.welvavex.android.mic.db.entity;

/**
 * 
 * <b>ReportFieldOption</b>
 * <p>
 * The ReportFieldOption DB Entity class contains all the Setter and Getter
 * methods for the class Properties.
 * </p>
 * 
 */

public class ReportFieldOption {

    /**
     * id is the row key; ReportFieldId points at the owning report field's id.
     */
    private Long id;
    private String OptionName;
    private Long ReportFieldId;

    public ReportFieldOption() {
    }

    public ReportFieldOption(Long id) {
        this.id = id;
    }

    /**
     * The arguments are stored as given, with no check that ReportFieldId exists.
     */
    public ReportFieldOption(Long id, String OptionName, Long ReportFieldId) {
        this.id = id;
        this.OptionName = OptionName;
        this.ReportFieldId = ReportFieldId;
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
     * @return the OptionName
     */
    public String getOptionName() {
        return OptionName;
    }

    /**
     * @param OptionName the OptionName to set
     */
    public void setOptionName(String OptionName) {
        this.OptionName = OptionName;
    }

    /**
     * @return the ReportFieldId
     */
    public Long getReportFieldId() {
        return ReportFieldId;
    }

    /**
     * @param ReportFieldId the ReportFieldId to set
     */
    public void setReportFieldId(Long ReportFieldId) {
        this.ReportFieldId = ReportFieldId;
    }

}
