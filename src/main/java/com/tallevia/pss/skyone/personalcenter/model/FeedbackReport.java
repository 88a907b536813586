/*
 * Data holder for a feedback submission that adds feedback text, a contact and a submission time,
 * all plain strings, to whatever BaseAppInfo carries. Every field can be read and replaced through
 * getters and setters, and neither the constructors nor the setters check their values, so any
 * field may hold null.
 */
package com.tallevia.pss.skyone.personalcenter.model;

import com.tallevia.pss.skyone.common.model.BaseAppInfo;

/**
 * 意见反馈提交实体
 *
 *
 */
public class FeedbackReport extends BaseAppInfo {

    /**
     * A fixed serialization version identifier, so a serialized form stays readable after field
     * changes as long as the identifier is left unchanged.
     */
    private static final long serialVersionUID = 8280275744085256275L;

    /**
     * 反馈内容
     */
    private String feedbackDesc;

    /**
     * 联系方式
     */
    private String reportContact;

    /**
     * 提交时间
     */
    private String reportTime;

    /**
     * 默认构造
     */
    public FeedbackReport() {
        super();
    }

    /**
     * BaseAppInfo's no-argument constructor still runs here implicitly; the three values are
     * stored exactly as passed.
     */
    public FeedbackReport(final String feedbackDesc, final String reportContact, final String reportTime) {
        this.feedbackDesc = feedbackDesc;
        this.reportContact = reportContact;
        this.reportTime = reportTime;
    }

    /**
     * @return 返回 feedbackDesc
     */
    public String getFeedbackDesc() {
        return feedbackDesc;
    }

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
    }

    /**
     * @return 返回 reportContact
     */
    public String getReportContact() {
        return reportContact;
    }

    public void setReportContact(String reportContact) {
        this.reportContact = reportContact;
    }

    /**
     * @return 返回 reportTime
     */
    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

}
