/*
 * Flat, mutable record of one user's profile: int codes for education, marital status, work
 * experience, income, assets, car, house, scale, register amount and account type, strings for
 * emergency contact, enterprise, bank, licence and tax details, and an OptTime start time. It has
 * no logic; each getter returns the stored value and each setter overwrites it, and several fields
 * are declared after their accessors.
 */
package com.dalbelix.sp2p.entites;

public class UserInfo {
    /**
     * The only public field, so code can change fundStatus without setFundStatus.
     */
    public int fundStatus;
    /**
     * int fields default to 0, so a 0 read from any of them may mean the value was never set.
     */
    private int education;
    private int marital;
    private int workExperience;
    private int annualIncome;
    private int netAsset;
    private int car;
    private int house;
    private int emergencyContactType;
    /**
     * String fields start null, and setters store whatever they are given, including null or empty
     * text, with no format check.
     */
    private String emergencyContactName;
    private String emergencyContactMobile;
    private String enterprise_acc;
    private String line_number;

    private String bank_name;

    private String bank_province;

    private String enterprise_name;

    private String enterprise_id_no;

    public String getLine_number() {
        return line_number;
    }

    public void setLine_number(String line_number) {
        this.line_number = line_number;
    }

    /**
     * addr is declared further down; Java lets methods use a field declared after them, so
     * declaration order does not change behavior.
     */
    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    private String addr;
    private String merge_no;


    /**
     * An int, while MemberDetailsInfo keeps registerAmtTypes as a list; nothing here checks that
     * the value matches an entry.
     */
    private int register_amt;

    public String getMerge_no() {
        return merge_no;
    }

    public void setMerge_no(String merge_no) {
        this.merge_no = merge_no;
    }

    public int getRegister_amt() {
        return register_amt;
    }

    public void setRegister_amt(int register_amt) {
        this.register_amt = register_amt;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Declared after its accessors, as are addr, blank_account_type, tel, license_no, org_code and
     * tax_no.
     */
    private int scale;

    public int getBlank_account_type() {
        return blank_account_type;
    }

    public void setBlank_account_type(int blank_account_type) {
        this.blank_account_type = blank_account_type;
    }

    private int blank_account_type;

    /**
     * Null until set; getStart_time returns this same OptTime, so changing it through that
     * reference changes this record.
     */
    private OptTime start_time;

    public OptTime getStart_time() {
        return start_time;
    }

    public void setStart_time(OptTime start_time) {
        this.start_time = start_time;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    private String tel;

    public String getLicense_no() {
        return license_no;
    }

    public void setLicense_no(String license_no) {
        this.license_no = license_no;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getTax_no() {
        return tax_no;
    }

    public void setTax_no(String tax_no) {
        this.tax_no = tax_no;
    }

    private String license_no;

    private String org_code;

    private String tax_no;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_province() {
        return bank_province;
    }

    public void setBank_province(String bank_province) {
        this.bank_province = bank_province;
    }

    public String getEnterprise_acc() {
        return enterprise_acc;
    }

    public void setEnterprise_acc(String enterprise_acc) {
        this.enterprise_acc = enterprise_acc;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public String getEnterprise_id_no() {
        return enterprise_id_no;
    }

    public void setEnterprise_id_no(String enterprise_id_no) {
        this.enterprise_id_no = enterprise_id_no;
    }

    /**
     * Returns the public field, which may have been written directly rather than through
     * setFundStatus.
     */
    public int getFundStatus() {
        return fundStatus;
    }

    public void setFundStatus(int fundStatus) {
        this.fundStatus = fundStatus;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getMarital() {
        return marital;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    public int getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(int workExperience) {
        this.workExperience = workExperience;
    }

    public int getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(int annualIncome) {
        this.annualIncome = annualIncome;
    }

    public int getNetAsset() {
        return netAsset;
    }

    /**
     * Named netAsset here but netAssets in MemberDetailsInfo; no code in these classes links the
     * two.
     */
    public void setNetAsset(int netAsset) {
        this.netAsset = netAsset;
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public int getHouse() {
        return house;
    }

    public void setHouse(int house) {
        this.house = house;
    }

    public int getEmergencyContactType() {
        return emergencyContactType;
    }

    /**
     * The contact type is an int stored apart from the contact's name and mobile strings; setting
     * one neither clears nor checks the others.
     */
    public void setEmergencyContactType(int emergencyContactType) {
        this.emergencyContactType = emergencyContactType;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public String getEmergencyContactMobile() {
        return emergencyContactMobile;
    }

    /**
     * Stores the mobile string as given, with no format or length check.
     */
    public void setEmergencyContactMobile(String emergencyContactMobile) {
        this.emergencyContactMobile = emergencyContactMobile;
    }

}
