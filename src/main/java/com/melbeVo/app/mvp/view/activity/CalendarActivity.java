/*
 * Lets the user pick a day on a month calendar and returns it to the caller as a year-month-day
 * string. start launches it for a result with request code 1010 and the current date as an extra.
 * handleIntent stores that extra. initViews parses it, scrolls the calendar to that day and limits
 * selection to days from 1950 up to today. onCalendarSelect sends a clicked day back with
 * RESULT_OK and closes.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.util.LogUtils;

import java.util.Locale;

public class CalendarActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener {
  
  private CalendarView calendarView;
  
  public static void start(Activity activity, String date) {
    Intent starter = new Intent(activity, CalendarActivity.class);
    starter.putExtra("date", date);
    activity.startActivityForResult(starter, 1010);
  }
  
  private String date;
  
  @Override
  protected void initData() {
    calendarView = findViewById(R.id.calendarView);
    calendarView.setOnCalendarSelectListener(this);
  }
  
  @Override
  protected void handleIntent(Intent intent) {
    super.handleIntent(intent);
    if (intent != null) {
      date = intent.getStringExtra("date");
    }
  }
  
  @Override
  protected void initViews(Bundle savedInstanceState) {
    LogUtils.infoByClass(CalendarActivity.class, "date = " + date);
    // Expects date as year, month and day separated by '-'. A null date, fewer than three parts or
    // a non-numeric part throws here.
    int year = Integer.parseInt(date.split("-")[0]);
    int month = Integer.parseInt(date.split("-")[1]);
    int day = Integer.parseInt(date.split("-")[2]);
  
    LogUtils.infoByClass(CalendarActivity.class, "year = " + year +  " ; month = "  + month + " ; day = " + day);
    setTitle2(getString(R.string.string_calendar_title, year, month));
    calendarView.scrollToCalendar(year, month, day, false);
    // Allows selection only from the first day of 1950 through the calendar's current day.
    calendarView.setRange(1950, 1, 1, calendarView.getCurYear(), calendarView.getCurMonth(),
      calendarView.getCurDay());
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.activity_calendar;
  }
  
  @Override
  protected Presenter createPresenter() {
    // No presenter is used; the screen only returns a picked date.
    return null;
  }
  
  @Override
  public void onCalendarOutOfRange(Calendar calendar) {
  
  }
  
  @Override
  public void onCalendarSelect(Calendar calendar, boolean isClick) {
    LogUtils.infoByClass(CalendarActivity.class, "onCalendarSelect = " + isClick);
    // The title follows every selection, including ones not made by a click; only a click returns
    // a result.
    setTitle2(getString(R.string.string_calendar_title, calendar.getYear(), calendar.getMonth()));
    if (isClick) {
      // Month and day are zero-padded to two digits, so month 3 and day 7 become "-03-07".
      String dateString = calendar.getYear() + "-" + String.format(Locale.getDefault(), "%02d", calendar.getMonth())
        + "-" + String.format(Locale.getDefault(), "%02d", calendar.getDay());
      Intent intent = new Intent();
      intent.putExtra("date", dateString);
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
  }
  
}
