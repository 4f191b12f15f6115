/*
 * Groups one UserInfo with eleven lists of MemberDataInfo, stored and returned as given with no
 * copying or checks. Most list names echo int fields of UserInfo, such as education, marital, car,
 * house, scale, register_amt and blank_account_type, but nothing in this class ties an int to a
 * list entry.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class MemberDetailsInfo {
    /**
     * Every list is null until its setter runs; getters return the stored reference, so adding to
     * or clearing a returned list changes this object's data.
     */
    private List<MemberDataInfo> education;
    private List<MemberDataInfo> marital;
    private List<MemberDataInfo> workExperience;
    private List<MemberDataInfo> annualIncome;
    private List<MemberDataInfo> netAssets;
    private List<MemberDataInfo> car;
    private List<MemberDataInfo> house;
    private List<MemberDataInfo> relationship;
    /**
     * Matches UserInfo's blank_account_type by name, though that field is a single int rather than
     * a list.
     */
    private List<MemberDataInfo> blankAccountTypes;
    /**
     * Independent of the lists: setting userInfo does not touch any list, and setting a list does
     * not touch userInfo.
     */
    private UserInfo userInfo;
    private List<MemberDataInfo> scaleTypes;
    private List<MemberDataInfo> registerAmtTypes;

    /**
     * registerAmtTypes and scaleTypes sit beside UserInfo's register_amt and scale ints; the
     * setters keep the passed list itself, so later changes by the caller show up here.
     */
    public List<MemberDataInfo> getRegisterAmtTypes() {
        return registerAmtTypes;
    }

    public void setRegisterAmtTypes(List<MemberDataInfo> registerAmtTypes) {
        this.registerAmtTypes = registerAmtTypes;
    }

    public List<MemberDataInfo> getScaleTypes() {
        return scaleTypes;
    }

    public void setScaleTypes(List<MemberDataInfo> scaleTypes) {
        this.scaleTypes = scaleTypes;
    }

    public List<MemberDataInfo> getBlankAccountTypes() {
        return blankAccountTypes;
    }

    public void setBlankAccountTypes(List<MemberDataInfo> blankAccountTypes) {
        this.blankAccountTypes = blankAccountTypes;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<MemberDataInfo> getEducation() {
        return education;
    }

    public void setEducation(List<MemberDataInfo> education) {
        this.education = education;
    }

    public List<MemberDataInfo> getMarital() {
        return marital;
    }

    public void setMarital(List<MemberDataInfo> marital) {
        this.marital = marital;
    }

    public List<MemberDataInfo> getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(List<MemberDataInfo> workExperience) {
        this.workExperience = workExperience;
    }

    public List<MemberDataInfo> getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(List<MemberDataInfo> annualIncome) {
        this.annualIncome = annualIncome;
    }

    public List<MemberDataInfo> getNetAssets() {
        return netAssets;
    }

    public void setNetAssets(List<MemberDataInfo> netAssets) {
        this.netAssets = netAssets;
    }

    public List<MemberDataInfo> getCar() {
        return car;
    }

    public void setCar(List<MemberDataInfo> car) {
        this.car = car;
    }

    public List<MemberDataInfo> getHouse() {
        return house;
    }

    public void setHouse(List<MemberDataInfo> house) {
        this.house = house;
    }

    public List<MemberDataInfo> getRelationship() {
        return relationship;
    }

    /**
     * Accepts null, after which getRelationship returns null.
     */
    public void setRelationship(List<MemberDataInfo> relationship) {
        this.relationship = relationship;
    }
}
