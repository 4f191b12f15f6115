/*
 * Holds one red packet's data and implements ListItem to render it: getItemString shows the int
 * amount as plain text, and getItemConditionString builds a styled two-line text through TextStyle
 * whose figure comes from uRuleTotal when sort is 0 and from use_rule otherwise. The other fields
 * are plain storage with get/set pairs, and many are public, so they can be read or written
 * directly.
 */
package com.dalbelix.sp2p.entites;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.utils.TextStyle;

public class RedPacket extends BaseEntity implements ListItem {
    /**
     * id, red_packet_name, time, limit_time, sort, use_rule, type, amount and uRuleTotal are
     * public, so the setters are not the only way to change them.
     */
    public long id;
    public String red_packet_name;
    /**
     * show_status and redRateType have package access, while source, increase_rate, period_unit
     * and invest_period are reachable only through their accessors.
     */
    int show_status;
    public OptTime time;
    public OptTime limit_time;
    /**
     * Picks the condition text: 0 shows uRuleTotal, and any other value, including a negative one,
     * shows use_rule.
     */
    public int sort;
    public long use_rule;
    public int type;
    /**
     * An int, so getItemString prints whole numbers only, e.g. 50 becomes "50".
     */
    public int amount;
    private String source;
    private double increase_rate;
    int redRateType;
    private int period_unit;
    private int invest_period;
    /**
     * Read by getItemConditionString only when sort is 0; left at its default it prints as a total
     * of 0.
     */
    public long uRuleTotal;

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

    public int getInvest_period() {
        return invest_period;
    }

    public void setInvest_period(int invest_period) {
        this.invest_period = invest_period;
    }

    public int getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(int period_unit) {
        this.period_unit = period_unit;
    }

    public int getRedRateType() {
        return redRateType;
    }

    public void setRedRateType(int redRateType) {
        this.redRateType = redRateType;
    }

    public double getIncrease_rate() {
        return increase_rate;
    }

    public void setIncrease_rate(double increase_rate) {
        this.increase_rate = increase_rate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUse_rule() {
        return use_rule;
    }

    public void setUse_rule(long use_rule) {
        this.use_rule = use_rule;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public OptTime getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(OptTime limit_time) {
        this.limit_time = limit_time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRed_packet_name() {
        return red_packet_name;
    }

    public void setRed_packet_name(String red_packet_name) {
        this.red_packet_name = red_packet_name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getuRuleTotal() {
        return uRuleTotal;
    }

    public void setuRuleTotal(long uRuleTotal) {
        this.uRuleTotal = uRuleTotal;
    }

    @Override
    public CharSequence getItemString(@Nullable Context context) {
        // Appending "" turns the int into a String; context is not read here, so any Context or
        // null gives the same text.
        return amount + "";
    }

    @Override
    public CharSequence getItemConditionString(@Nullable Context context) {
        // The label_desc color is read through context's resources when the style is built, and
        // clear() and setSize(10) run on that style before the first span is added.
        TextStyle ts = new TextStyle(context.getResources().getColor(R.color.label_desc), 20);
        ts.clear().setSize(10);
        // Both branches start with the same "使用条件" line. Sort 0 puts uRuleTotal in the text,
        // e.g. 5000 gives "累计投资5000元可以使用"; other sorts put use_rule, e.g. "满100元可以使用".
        return (sort == 0) ? ts.span("使用条件\n").spanColorAndSize("累计投资" + uRuleTotal + "元可以使用").getText() : ts.span("使用条件\n").spanColorAndSize("满" + use_rule + "元可以使用").getText();
    }
}
