/*
 * Opens RentDataDialog on a bare activity, stores what its confirm listener receives in months and
 * begin, and turns its wheels by id through pick(). The tests check that an unchanged confirm
 * returns the values shown, how a length row maps to months, and how values outside the wheels'
 * ranges are replaced.
 */
package com.caltetix.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.caltetix.core.util.CalendarDateUtil;
import com.caltetix.listener.RentDataConfirmListener;
import com.caltetix.m.R;
import com.caltetix.view.wheel.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RentDataDialogTest {
    private int months;
    private Calendar begin;

    private Dialog show(int rentMonths, Calendar rentBegin) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RentDataDialog dialog = new RentDataDialog(activity);
        dialog.addConfirmListener(new RentDataConfirmListener() {
            @Override
            public void onConfirm(int rentMonths, Calendar rentBegin) {
                months = rentMonths;
                begin = rentBegin;
            }
        });
        dialog.show(rentMonths, rentBegin);
        // The dialog is taken from ShadowDialog's latest shown dialog, so findViewById searches
        // the window that RentDataDialog put up.
        return ShadowDialog.getLatestDialog();
    }

    private void pick(Dialog dialog, int wheelId, int index) {
        ((WheelView) dialog.findViewById(wheelId)).setCurrentItem(index, false, true);
    }

    @Test
    public void confirmsTheShownLengthAndDateAndMapsYearRowsToMonths() {
        Calendar today = CalendarDateUtil.getToday();
        Dialog dialog = show(60, today);
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Sixty months is a year row (5 years), so it is shown and confirmed unchanged.
        assertEquals(60, months);
        assertEquals(today, begin);

        // rows 0..35 are 1..36 months, rows 36.. are 4, 5, 6 years
        dialog = show(12, today);
        // Row 36 is the first year row, 4 years, so the confirmed length is 48 months.
        pick(dialog, R.id.rentMonths, 36);
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(48, months);
    }

    @Test
    public void outOfRangeValuesFallBackAndTheFirstRowsGiveTheEarliestDate() {
        Calendar today = CalendarDateUtil.getToday();
        // 50 months matches no row (36, then 48, 60, 72), so the length falls back to 12. A begin
        // three years back is also outside the year wheel.
        Dialog dialog = show(50, CalendarDateUtil.addYears(today, -3));
        pick(dialog, R.id.rentBeginYear, 0);
        pick(dialog, R.id.rentBeginMonth, 0);
        pick(dialog, R.id.rentBeginDay, 0);
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(12, months);
        // The first rows of year, month and day together give the date exactly one year before
        // today.
        assertEquals(CalendarDateUtil.addYears(today, -1), begin);
    }
}
