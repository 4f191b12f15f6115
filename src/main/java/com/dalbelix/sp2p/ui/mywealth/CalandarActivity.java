/*
 * Shows a month calendar screen that marks days taken from a server response and shows two monthly
 * amounts. `onCreate` runs `initView` first, which reads the calendar's selected month into
 * `currentYear` and `currentMonth`, and then runs `sendRequest`, which sends those two values.
 * Each response goes to `updateView`, which fills the labels, swaps the day records and installs a
 * new event provider. Changing the month in the calendar updates the same fields and repeats the
 * request, so the shared year and month fields always describe the month being loaded.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.ClandarEntity;
import com.dalbelix.sp2p.entites.CustomEvent;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.LabelTextRow;
import com.github.lzyzsd.circleprogress.Utils;
import com.p_v.flexiblecalendar.FlexibleCalendarView;
import com.p_v.flexiblecalendar.entity.Event;
import com.p_v.flexiblecalendar.view.BaseCellView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CalandarActivity extends BaseActivity {
    @Bind(R.id.month_text_view)
    TextView monthTextView;
    @Bind(R.id.bg_view)
    View bg_view;
    @Bind(R.id.month_view)
    FlexibleCalendarView calendarView;
    @Bind(R.id.planRecoveryLabel)
    LabelTextRow planRecoveryLabel;
    @Bind(R.id.hasRecoveriedLabel)
    LabelTextRow hasRecoveriedLabel;
    /**
     * Day records from the latest response; the event provider reads this list each time the
     * calendar asks about a day.
     */
    List<ClandarEntity> clandarEntityList;
    double noReceiveMoney;
    double receiveMoney;
    double monthtoPayMoney;
    int currentYear;
    /**
     * Month held 1-based, as sent to the server, while the calendar widget reports months 0-based.
     */
    int currentMonth;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_clandar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must follow `initView`, because the request sends the `currentYear` and `currentMonth`
        // that `initView` sets.
        sendRequest();
    }

    @Override
    public void initView() {
        // The strip is one seventh of the screen width less 120dp: a 1080px screen at density 3
        // gives (1080 - 360) / 7, about 102.86, truncated to 102.
        int height = (int) ((ScreenUtil.getScreenWidth(context) - Utils.dp2px(context.getResources(), 120)) / 7);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        bg_view.setLayoutParams(params);
        clandarEntityList = new ArrayList<ClandarEntity>();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("理财日历");
        Calendar cal = Calendar.getInstance();
        // The date is pinned to day 1 of the selected month only so that the month's localized
        // short name can be read below.
        cal.set(calendarView.getSelectedDateItem().getYear(), calendarView.getSelectedDateItem().getMonth(), 1);
        currentYear = calendarView.getSelectedDateItem().getYear();
        currentMonth = calendarView.getSelectedDateItem().getMonth() + 1;
        monthTextView.setText(calendarView.getSelectedDateItem().getYear() + "年 " + cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.CHINESE));
        planRecoveryLabel.setLabel(currentMonth + "月待收 (元)");
        hasRecoveriedLabel.setLabel(currentMonth + "月待还 (元)");
        calendarView.setShowDatesOutsideMonth(true);
        calendarView.setCalendarView(new FlexibleCalendarView.CalendarView() {
            @Override
            public BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType) {
                BaseCellView cellView = (BaseCellView) convertView;
                if (cellView == null) {
                    LayoutInflater inflater = LayoutInflater.from(CalandarActivity.this);
                    cellView = (BaseCellView) inflater.inflate(R.layout.calendar2_date_cell_view, null);
                }
                // Text color depends on the cell type
                if (cellType == BaseCellView.OUTSIDE_MONTH) {
                    cellView.setTextColor(getResources().getColor(R.color.light_gray_alpha));
                } else if (cellType == BaseCellView.TODAY) {
                    cellView.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    cellView.setTextColor(getResources().getColor(R.color.label_main));
                }
                return cellView;
            }

            @Override
            public BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent) {
                BaseCellView cellView = (BaseCellView) convertView;
                if (cellView == null) {
                    LayoutInflater inflater = LayoutInflater.from(CalandarActivity.this);
                    cellView = (BaseCellView) inflater.inflate(R.layout.calendar2_week_cell_view, null);
                }
                return cellView;
            }

            @Override
            public String getDayOfWeekDisplayValue(int dayOfWeek, String shortWeekDayName) {
                // Keeps the single character at index 1 of the short weekday name, so every name
                // passed in must be at least two characters long.
                return String.valueOf(shortWeekDayName.charAt(1));
            }
        });
        calendarView.setOnMonthChangeListener(new FlexibleCalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month, int direction) {
                // This heading is built from the numeric month, unlike the localized month name
                // used when the screen is first shown.
                monthTextView.setText(year + "年" + (month + 1) + "月");
                planRecoveryLabel.setLabel((month + 1) + "月待收 (元)");
                hasRecoveriedLabel.setLabel((month + 1) + "月待还 (元)");
                currentYear = year;
                currentMonth = month + 1;
                // The request runs after both fields change, so it loads the month just shown.
                sendRequest();
            }
        });
    }

    public void updateView(JSONObject obj) {
        // If a key is missing, `optDouble` yields NaN, and that value is then formatted into the
        // label.
        noReceiveMoney = obj.optDouble("noReceiveMoney");
        receiveMoney = obj.optDouble("receiveMoney");
        monthtoPayMoney = obj.optDouble("monthtoPayMoney");
        planRecoveryLabel.setText(StringUtils.formatDouble(noReceiveMoney));
        hasRecoveriedLabel.setText(StringUtils.formatDouble(monthtoPayMoney));
        // Replacing the list here is enough for later day lookups to see the new records, because
        // the provider reads this field.
        clandarEntityList = JSON.parseArray(obj.optString("records"), ClandarEntity.class);
        calendarView.setEventDataProvider(new FlexibleCalendarView.EventDataProvider() {
            @Override
            public List<? extends Event> getEventsForTheDay(int year, int month, int day) {
                // A null result means the day gets no marker.
                List<CustomEvent> colorLst = null;
                //标记后台返回的日期
                for (int i = 0; i < clandarEntityList.size(); i++) {
                    // Server months are 1-based, hence the minus one. For example, a record with
                    // month 3 matches the calendar's month 2.
                    if (year == clandarEntityList.get(i).getSend_year() && month == clandarEntityList.get(i).getSend_month()-1 && day == clandarEntityList.get(i).getSend_day()) {
                        colorLst = new ArrayList<>();
                        colorLst.add(new CustomEvent((android.R.color.holo_green_dark)));
                        // Returns on the first match, so several records on one day still give a
                        // single marker.
                        return colorLst;
                    }
                }
                return colorLst;
            }
        });
        // A refresh makes the calendar redraw its cells using the provider just installed.
        calendarView.refresh();
    }

    public void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "801");
        // The server takes the operation code, the user and the 1-based month as plain string
        // parameters.
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("year", String.valueOf(currentYear));
        map.put("month", String.valueOf(currentMonth));
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Each response fully replaces the labels and the marked days for the month
                // requested.
                updateView(obj);
            }
        }, null);
    }
}
