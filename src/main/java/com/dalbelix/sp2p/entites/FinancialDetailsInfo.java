/*
 * Serializable bean that extends FinancialInfo with twelve more fields, eleven strings and the int
 * buyType. Every accessor here reads or writes its field directly. The inherited fields, including
 * the decoded bidIdSign, are handled by FinancialInfo's own accessors.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * FinancialInfo already implements Serializable, so the inherited fields are serialized together
 * with these. No serialVersionUID is declared, so the stream ID is computed from the class shape
 * and changes when fields are added or removed.
 */
public class FinancialDetailsInfo extends FinancialInfo implements Serializable {
    private String description;
    private String collateral_information;
    private String opposite_guarantee_situation;
    private String preaudit_suggest;
    /**
     * This is the only primitive field here, so it reads 0 rather than null when never set.
     */
    private int buyType;
    /**
     * Held as free text, so no set of allowed values is enforced here.
     */
    private String repaymentType;
    private String finance_name;
    private String loan_purpose;
    private String safeguard_way;
    private String credit_rating;
    private String user_name;
    private String pay_source;

    /**
     * Unlike setBidIdSign in the parent, none of the setters in this class transform their
     * argument; each stores exactly what it is given, null included.
     */
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPay_source() {
        return pay_source;
    }

    public void setPay_source(String pay_source) {
        this.pay_source = pay_source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCollateral_information() {
        return collateral_information;
    }

    public void setCollateral_information(String collateral_information) {
        this.collateral_information = collateral_information;
    }

    public String getOpposite_guarantee_situation() {
        return opposite_guarantee_situation;
    }

    public void setOpposite_guarantee_situation(String opposite_guarantee_situation) {
        this.opposite_guarantee_situation = opposite_guarantee_situation;
    }

    public String getPreaudit_suggest() {
        return preaudit_suggest;
    }

    public void setPreaudit_suggest(String preaudit_suggest) {
        this.preaudit_suggest = preaudit_suggest;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public String getRepaymentType() {
        return repaymentType;
    }

    public void setRepaymentType(String repaymentType) {
        this.repaymentType = repaymentType;
    }

    public String getFinance_name() {
        return finance_name;
    }

    public void setFinance_name(String finance_name) {
        this.finance_name = finance_name;
    }

    public String getLoan_purpose() {
        return loan_purpose;
    }

    public void setLoan_purpose(String loan_purpose) {
        this.loan_purpose = loan_purpose;
    }

    public String getSafeguard_way() {
        return safeguard_way;
    }

    public void setSafeguard_way(String safeguard_way) {
        this.safeguard_way = safeguard_way;
    }

    public String getCredit_rating() {
        return credit_rating;
    }

    public void setCredit_rating(String credit_rating) {
        this.credit_rating = credit_rating;
    }
}
