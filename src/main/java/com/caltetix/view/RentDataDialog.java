/*
 * Shows a bottom-anchored dialog where the user picks a rent length and a start date on four
 * wheels, then passes both to the registered listeners on confirm. show fills the wheels and sets
 * the date bounds and wheel offsets that confirm reads. Turning the year or month wheel rebuilds
 * the narrower wheels, so the start date stays within one year on either side of today. Confirm is
 * ignored while the year or month wheel is still moving.
 */
package com.caltetix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.caltetix.core.util.CalendarDateUtil;
import com.caltetix.listener.RentDataConfirmListener;
import com.caltetix.m.R;
import com.caltetix.view.wheel.OnWheelChangedListener;
import com.caltetix.view.wheel.WheelView;
import com.caltetix.view.wheel.adapters.NumericWheelAdapter;
import com.caltetix.view.wheel.adapters.PairTextItem;
import com.caltetix.view.wheel.adapters.PairTextWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RentDataDialog {
	private FrameLayout dialogView;

	/**
	 * True while the year or month wheel is moving to a new item. It is cleared when a wheel
	 * settles on the same item or when the day wheel is rebuilt, and while it is true the confirm
	 * button does nothing.
	 */
	private boolean isScrolling = false;

	private WheelView wvRentMonths;

	private WheelView wvRentBeginYear;
	private WheelView wvRentBeginMonth;
	private WheelView wvRentBeginDay;

	private Button btnConfirm;

	private Context context;
		
	private List<RentDataConfirmListener> confirmListeners=new ArrayList<RentDataConfirmListener>();
	
	/**
	 * Start-date bounds, set by show to one year before and one year after today.
	 */
	private Calendar dtMinDate;
	private Calendar dtMaxDate;
	
	/**
	 * Smallest and largest values on the year, month (1-based) and day wheels. A wheel's value is
	 * its item index plus the matching minimum, so these must change together with each adapter.
	 */
	private int iMinYear;
	private int iMaxYear;
	private int iMinMonth;
	private int iMaxMonth;
	private int iMinDay;
	private int iMaxDay;
	
	private Dialog dialog;

	@SuppressWarnings("deprecation")
	public RentDataDialog(Context context) {
		super();
		this.context = context;
        // Anchored to the bottom of the screen, with dimming of the window behind turned off.
        dialog = new Dialog(context, R.style.mask_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        
        initView();
        // Fills the width in layout; show also sets the window width to the display width.
        dialog.setContentView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);  
        dialog.setCanceledOnTouchOutside(true);
	}
	private void initView() {
		dialogView = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.dialog_rentdata, null);
		btnConfirm=(Button)dialogView.findViewById(R.id.btnConfirm);
		wvRentMonths = (WheelView)dialogView.findViewById(R.id.rentMonths);
		wvRentBeginYear = (WheelView)dialogView.findViewById(R.id.rentBeginYear);
		wvRentBeginMonth = (WheelView)dialogView.findViewById(R.id.rentBeginMonth);
		wvRentBeginDay = (WheelView)dialogView.findViewById(R.id.rentBeginDay);
		
        wvRentMonths.setVisibleItems(7);
        wvRentBeginYear.setVisibleItems(7);
        wvRentBeginMonth.setVisibleItems(7);
        wvRentBeginDay.setVisibleItems(7);
        
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When confirm is refused mid-scroll the dialog stays open, so the user must tap
				// again.
				if(noticeConfirm())
					dialog.dismiss();
			}
		});	
        // Registered on the year and month wheels only, so the rent-length and day wheels neither
        // set the scrolling flag nor rebuild other wheels.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A change that ends on the same item counts as the scroll settling.
                if (oldValue == newValue) {
                    isScrolling = false;
                } else if (wheel == wvRentBeginYear) {
                	// A new year can change the allowed months, which in turn can change the
                	// allowed days.
                	updateRentBeginMonth();
                } else if (wheel == wvRentBeginMonth) {
                    updateRentBeginDay();
                }
            }

			@Override
			public void onChanging(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue)
					isScrolling = true;
			}
        };
        wvRentBeginYear.addChangingListener(listener);
        wvRentBeginMonth.addChangingListener(listener);	
	}
	/**
	 * Builds the rent length and start date from the wheel positions and passes them to every
	 * listener in the order they were added. Returns false without notifying anyone while a wheel
	 * is scrolling.
	 */
	private boolean noticeConfirm(){
		if(isScrolling){
			return false;
		}
		
		int rentMonths=0;
		// Items 0 to 35 mean 1 to 36 months, and items 36 to 38 mean 4 to 6 years; for example,
		// item 37 gives (37-36+4)*12 = 60 months.
		if(wvRentMonths.getCurrentItem()<36)
			rentMonths=wvRentMonths.getCurrentItem()+1;
		else
			rentMonths=(wvRentMonths.getCurrentItem()-36+4)*12;	
		
		int beginYear=iMinYear+wvRentBeginYear.getCurrentItem();
		int beginMonth=iMinMonth+wvRentBeginMonth.getCurrentItem();
		int beginDay=iMinDay+wvRentBeginDay.getCurrentItem();
		
		// Calendar months are zero-based, hence the minus one.
		Calendar rentBegin = CalendarDateUtil.from(beginYear,beginMonth-1,beginDay);

		for(RentDataConfirmListener item:confirmListeners){
			item.onConfirm(rentMonths,rentBegin);
		}
		return true;
	}
	
	public void addConfirmListener(RentDataConfirmListener listener) {
		confirmListeners.add(listener);
	}
	
	@SuppressWarnings("deprecation")
	public void show(int rentMonths,Calendar rentBegin) {
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Stretches the shown window to the full display width.
		int iWidth=display.getWidth();
		lp.width = iWidth;
		dialog.getWindow().setAttributes(lp);
	
		dtMinDate = CalendarDateUtil.addYears(CalendarDateUtil.getToday(), -1);
		dtMaxDate = CalendarDateUtil.addYears(CalendarDateUtil.getToday(), 1);
		
		if(rentBegin.compareTo(dtMinDate)<0||rentBegin.compareTo(dtMaxDate)>0)
			rentBegin= CalendarDateUtil.getToday();
		
        // Builds 39 items: labels 1 to 36 with a months suffix, then 4 to 6 with a years suffix
        // carrying 48, 60 and 72 months.
        List<PairTextItem> rentMonthsList = new ArrayList<PairTextItem>();
        int i;
        for (i = 1; i <= 36; i++) {
        	rentMonthsList.add(new PairTextItem(String.format("%s", i),"个月",i));
        }
        for (i = 4; i <= 6; i++) {
        	rentMonthsList.add(new PairTextItem(String.format("%s", i),"年",i*12));
        }
        PairTextWheelAdapter rentMonthsWheelAdapter=new PairTextWheelAdapter(context, rentMonthsList);
        rentMonthsWheelAdapter.setRightTextColor(0xFF999999);
        rentMonthsWheelAdapter.setRightTextSize(16);
        wvRentMonths.setViewAdapter(rentMonthsWheelAdapter);
        
        // The year span covers three years, so the minimum and maximum years always differ and the
        // branches below are exclusive.
        iMinYear=dtMinDate.get(Calendar.YEAR);
        iMaxYear=dtMaxDate.get(Calendar.YEAR);
        // In the earliest year the months start at the minimum date's month, and within that month
        // the days start at the minimum day. For example, a minimum of month 5 day 10 gives months
        // 5 to 12 and, in month 5, days 10 to the end of the month.
        if(rentBegin.get(Calendar.YEAR)==dtMinDate.get(Calendar.YEAR)){
        	iMinMonth=dtMinDate.get(Calendar.MONTH)+1;
        	iMaxMonth=12;
        	if(rentBegin.get(Calendar.MONTH)==dtMinDate.get(Calendar.MONTH)){
            	iMinDay=dtMinDate.get(Calendar.DAY_OF_MONTH);
            	iMaxDay=dtMinDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            else{
            	iMinDay=1;
            	iMaxDay=rentBegin.getActualMaximum(Calendar.DAY_OF_MONTH);	
            }
        } 
        else if(rentBegin.get(Calendar.YEAR)==dtMaxDate.get(Calendar.YEAR)){
        	iMinMonth=1;
        	iMaxMonth=dtMaxDate.get(Calendar.MONTH)+1;
        	if(rentBegin.get(Calendar.MONTH)==dtMaxDate.get(Calendar.MONTH)){
        		iMinDay=1;
        		iMaxDay=dtMaxDate.get(Calendar.DAY_OF_MONTH);
        	}
        	else{
        		iMinDay=1;
        		iMaxDay=rentBegin.getActualMaximum(Calendar.DAY_OF_MONTH);
        	}	
        }
        else{
        	iMinMonth = 1;
    		iMaxMonth = 12;
    		
        	iMinDay=1;
        	iMaxDay=rentBegin.getActualMaximum(Calendar.DAY_OF_MONTH);	
        }
        
        // Months and days are shown with two digits; years are shown as they are.
        NumericWheelAdapter yearAdapter=new NumericWheelAdapter(context, iMinYear, iMaxYear);
        yearAdapter.setItemResource(R.layout.item_wheel_view);
        yearAdapter.setItemTextResource(R.id.text_view);
        NumericWheelAdapter monthAdapter=new NumericWheelAdapter(context, iMinMonth,iMaxMonth,"%02d");
        monthAdapter.setItemResource(R.layout.item_wheel_view);
        monthAdapter.setItemTextResource(R.id.text_view);
        NumericWheelAdapter dayAdapter=new NumericWheelAdapter(context, iMinDay,iMaxDay,"%02d");
        dayAdapter.setItemResource(R.layout.item_wheel_view);
        dayAdapter.setItemTextResource(R.id.text_view);
        
        wvRentBeginYear.setViewAdapter(yearAdapter);
        wvRentBeginMonth.setViewAdapter(monthAdapter);
        wvRentBeginDay.setViewAdapter(dayAdapter);
        
        // The fallback applies only when both tests fail: 48 passes the first test but not the
        // second, so it is kept.
        if(rentMonths<=0||rentMonths>36)
        	if(rentMonths!=48&&rentMonths!=60&&rentMonths!=72)
        		rentMonths=12;
        // Inverse of the mapping in noticeConfirm: 60 months gives 60/12+36-4 = 37.
        if(rentMonths<=36)
            wvRentMonths.setCurrentItem(rentMonths-1,false,false);   
        else
        	wvRentMonths.setCurrentItem(rentMonths/12+36-4,false,false);
        
        int iCurrentYear = rentBegin.get(Calendar.YEAR);	
        int iCurrentMonth = rentBegin.get(Calendar.MONTH)+1;
        int iCurrentDay = rentBegin.get(Calendar.DAY_OF_MONTH);
        // Indexes are offsets from the minimums computed above, and the clamped start date always
        // lies inside these ranges.
        wvRentBeginYear.setCurrentItem(iCurrentYear - iMinYear,false,false);
        wvRentBeginMonth.setCurrentItem(iCurrentMonth-iMinMonth,false,false);
        wvRentBeginDay.setCurrentItem(iCurrentDay-iMinDay,false,false);
	}
    /**
     * Rebuilds the month wheel for the newly chosen year. The chosen month is kept if it is still
     * allowed and otherwise clamped to the nearest bound, and then the day wheel is rebuilt.
     */
    private void updateRentBeginMonth(){
    	int iCurrentYear = iMinYear + wvRentBeginYear.getCurrentItem();
		// Read with the old iMinMonth before it is replaced, so the month value matches the old
		// adapter.
		int iCurrentMonth= iMinMonth + wvRentBeginMonth.getCurrentItem();
		if(iCurrentYear==dtMinDate.get(Calendar.YEAR)){
			iMinMonth = dtMinDate.get(Calendar.MONTH) + 1;
        	iMaxMonth = 12;
		}
		else if(iCurrentYear==dtMaxDate.get(Calendar.YEAR)){
			iMinMonth = 1;
			iMaxMonth = dtMaxDate.get(Calendar.MONTH) + 1;
		}
        else{
        	iMinMonth = 1;
    		iMaxMonth = 12;
        }
        // For example, if month 3 was chosen in the middle year and the user then picks the
        // earliest year with minimum month 5, the month becomes 5.
        if (iCurrentMonth < iMinMonth) {
        	iCurrentMonth = iMinMonth;
        } else if (iCurrentMonth > iMaxMonth) {
        	iCurrentMonth = iMaxMonth;
        }

        NumericWheelAdapter monthAdapter=new NumericWheelAdapter(context, iMinMonth,iMaxMonth,"%02d");
        monthAdapter.setItemResource(R.layout.item_wheel_view);
        monthAdapter.setItemTextResource(R.id.text_view);
        wvRentBeginMonth.setViewAdapter(monthAdapter);
        wvRentBeginMonth.setCurrentItem(iCurrentMonth-iMinMonth,false,false);
        
        updateRentBeginDay(iCurrentYear,iCurrentMonth);
    }
    
    /**
     * Used when the month wheel changes; the year and month are read with the current offsets.
     */
    private void updateRentBeginDay() {
    	int iCurrentYear = iMinYear + wvRentBeginYear.getCurrentItem();
		int iCurrentMonth= iMinMonth + wvRentBeginMonth.getCurrentItem();
		updateRentBeginDay(iCurrentYear,iCurrentMonth);
    }

    /**
     * Rebuilds the day wheel for the given year and 1-based month and clamps the chosen day into
     * the new range; for example, day 31 becomes 30 in a 30-day month.
     */
    private void updateRentBeginDay(int year, int month){
    	int iLocalMonth = month-1;
    	// Taken before iMinDay is overwritten, so it reflects the old adapter.
    	int iCurrentDay = iMinDay + wvRentBeginDay.getCurrentItem();
    	// First day of the selected month, used only to get the month's length.
    	Calendar selectYearMonth=CalendarDateUtil.from(year, iLocalMonth, 1);
    	
    	if(year==dtMinDate.get(Calendar.YEAR)){
    		if(iLocalMonth==dtMinDate.get(Calendar.MONTH)){
            	iMinDay=dtMinDate.get(Calendar.DAY_OF_MONTH);
            	iMaxDay=dtMinDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            else{
            	iMinDay=1;
            	iMaxDay=selectYearMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
    	}
    	else if(year==dtMaxDate.get(Calendar.YEAR)){
    		if(iLocalMonth==dtMaxDate.get(Calendar.MONTH)){
    			iMinDay=1;
            	iMaxDay=dtMaxDate.get(Calendar.DAY_OF_MONTH);
    		}
    		else{
    			iMinDay=1;
            	iMaxDay=selectYearMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    		}
        }
        else{
        	iMinDay=1;
        	iMaxDay=selectYearMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (iCurrentDay < iMinDay) {
        	iCurrentDay = iMinDay;
        } else if (iCurrentDay > iMaxDay) {
        	iCurrentDay = iMaxDay;
        }
    	
        NumericWheelAdapter dayAdapter=new NumericWheelAdapter(context, iMinDay,iMaxDay,"%02d");
        dayAdapter.setItemResource(R.layout.item_wheel_view);
        dayAdapter.setItemTextResource(R.id.text_view);
        wvRentBeginDay.setViewAdapter(dayAdapter);
        wvRentBeginDay.setCurrentItem(iCurrentDay-iMinDay,false,false);
        // Rebuilding ends a year or month change, so confirm is allowed again.
        isScrolling = false;
    }
}
