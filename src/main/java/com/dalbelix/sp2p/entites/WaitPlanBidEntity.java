/*
 * Mutable record with no base class holding a title, apr, amounts, periods, user name and mobile,
 * a sign, status flags and two OptTime timestamps, each with a plain getter and setter. Money-like
 * values use mixed types: add_amount, break_amount, service_rate and red_pack_all are Strings,
 * while send_amount, invest_amount and amount are doubles, so the String ones must be parsed
 * before any arithmetic. Several fields have package access and some are declared after their
 * accessors.
 */
package com.dalbelix.sp2p.entites;

public class WaitPlanBidEntity {

    /**
     * Strings, unlike MPlanEntity's double break_amount, so arithmetic needs parsing first, and
     * the caller must handle a null or non-numeric value.
     */
    private String add_amount;
    private String break_amount;
    /**
     * show_status, show_product_id, flag, expire_time, time and day_diff have package access, so
     * same-package code can change them without the setters.
     */
    int show_status;
    long show_product_id;
    private String sign;
    /**
     * Defaults to false; its getter is isFlag rather than getFlag.
     */
    boolean flag;
    private String project_name;
    private double send_amount;
    /**
     * Both OptTime fields are null until set, and their getters return the same object, so edits
     * through it change this record.
     */
    OptTime expire_time;
    OptTime time;
    int day_diff;
    private String user_name;

    /**
     * user_mobile is declared just below this pair; declaration order does not matter to the
     * accessors.
     */
    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    private String user_mobile;
    private String user_real_name;
    private String title;
    private double apr;
    /**
     * id is an int here while RedPacket uses a long, so values above 2147483647 cannot be held.
     */
    private int id;
    private int transfer_period;
    /**
     * invest_amount and amount are separate doubles; nothing here keeps one in step with the
     * other.
     */
    private double invest_amount;
    private double amount;

    /**
     * Kept as text and returned unchanged; no parsing or validation happens in this class.
     */
    private String service_rate;

    private String red_pack_all;

    public String getService_rate() {
        return service_rate;
    }

    public void setService_rate(String service_rate) {
        this.service_rate = service_rate;
    }

    public String getRed_pack_all() {
        return red_pack_all;
    }

    public void setRed_pack_all(String red_pack_all) {
        this.red_pack_all = red_pack_all;
    }

    public String getAdd_amount() {
        return add_amount;
    }

    public void setAdd_amount(String add_amount) {
        this.add_amount = add_amount;
    }

    public String getBreak_amount() {
        return break_amount;
    }

    public void setBreak_amount(String break_amount) {
        this.break_amount = break_amount;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public long getShow_product_id() {
        return show_product_id;
    }

    public void setShow_product_id(long show_product_id) {
        this.show_product_id = show_product_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public double getSend_amount() {
        return send_amount;
    }

    public void setSend_amount(double send_amount) {
        this.send_amount = send_amount;
    }

    public OptTime getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(OptTime expire_time) {
        this.expire_time = expire_time;
    }

    public int getDay_diff() {
        return day_diff;
    }

    public void setDay_diff(int day_diff) {
        this.day_diff = day_diff;
    }

    public String getUser_real_name() {
        return user_real_name;
    }

    public void setUser_real_name(String user_real_name) {
        this.user_real_name = user_real_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public OptTime getTime() {
        return time;
    }

    public void setTime(OptTime time) {
        this.time = time;
    }

    public int getTransfer_period() {
        return transfer_period;
    }

    public void setTransfer_period(int transfer_period) {
        this.transfer_period = transfer_period;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(double invest_amount) {
        this.invest_amount = invest_amount;
    }

    /**
     * period and period_unit are declared further down, and both read 0 until set.
     */
    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(int period_unit) {
        this.period_unit = period_unit;
    }

    /**
     * period_unit is stored apart from period, and nothing here converts one by the other.
     */
    private int period;
    private int period_unit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returned exactly as stored, with no rounding or formatting.
     */
    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }
}
