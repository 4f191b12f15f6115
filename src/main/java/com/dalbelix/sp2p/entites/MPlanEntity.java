/*
 * Holds one plan's data as mutable fields with get/set pairs: an int period, double amounts and
 * rate, status and join counters, title, url and sign strings, three OptTime timestamps, and a
 * nested Product with an income type and description. It extends BaseEntity and adds no logic
 * here; each getter returns the stored value or reference and each setter overwrites it.
 */
package com.dalbelix.sp2p.entites;

public class MPlanEntity extends BaseEntity {
    private int period;

    /**
     * show_status, join_count, time, lock_time, expire_time, break_amount and product have package
     * access, so classes in this package can read or write them without the accessors.
     */
    int show_status;
    int join_count;
    private String title;

    private double amount;

    private String appSign;

    private double min_apr;
    /**
     * OptTime values are shared references: getTime returns this same object, so calling setTime
     * on it changes this plan's time too; each stays null until set.
     */
    OptTime time;

    private String url;

    OptTime lock_time;
    OptTime expire_time;
    double break_amount;
    private double loan_schedule;
    private double has_invested_amount;

    /**
     * Null until setProduct is called, so a chained read such as getProduct().getDescription()
     * throws NullPointerException on an unset plan.
     */
    Product product;

    /**
     * The only public field in the class, so writes can bypass setMin_join_amount.
     */
    public double min_join_amount;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getBreak_amount() {
        return break_amount;
    }

    public void setBreak_amount(double break_amount) {
        this.break_amount = break_amount;
    }

    public OptTime getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(OptTime expire_time) {
        this.expire_time = expire_time;
    }

    public OptTime getLock_time() {
        return lock_time;
    }

    public void setLock_time(OptTime lock_time) {
        this.lock_time = lock_time;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public int getJoin_count() {
        return join_count;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public OptTime getTime() {
        return time;
    }

    public void setTime(OptTime time) {
        this.time = time;
    }

    public double getMin_apr() {
        return min_apr;
    }

    public void setMin_apr(double min_apr) {
        this.min_apr = min_apr;
    }

    public double getMin_join_amount() {
        return min_join_amount;
    }

    public void setMin_join_amount(double min_join_amount) {
        this.min_join_amount = min_join_amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public double getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(double loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    public double getHas_invested_amount() {
        return has_invested_amount;
    }

    public void setHas_invested_amount(double has_invested_amount) {
        this.has_invested_amount = has_invested_amount;
    }

    /**
     * Non-static inner class: each Product keeps a hidden reference to the MPlanEntity that
     * created it, so outside code makes one with plan.new Product() rather than new Product().
     */
    public class Product {
        private int income_type;
        private String description;

        public int getIncome_type() {
            return income_type;
        }

        public void setIncome_type(int income_type) {
            this.income_type = income_type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
