/*
 * Shows a service-agreement page inside the payment pager. When it is laid out, it puts up the
 * shared header bar with a back icon and the agreement title from string resources. The back
 * button returns to the credit pay page. The right header button does nothing, and the page holds
 * no data of its own.
 */
package com.caltetix.fragment.pay;

import com.caltetix.activity.PayActivity;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.activity_quick_pay_service_agreement)
public class TabQuickPayServiceAgreementView extends TabPageWidget implements HeaderReaction{
	@StringRes(R.string.service_agreement)
	String header;
	@Override
	public int tryRedirect() {
		return -1;
	}
	@Override
	public void tessellate() {
		super.tessellate();
		FrameReaction fr = ((ChainReaction)board).Reaction(FrameReaction.class);
		fr.switchSubHeaderTo(PEICE_NONE);
		Widget header = fr.switchHeaderTo(PayActivity.HEADER_BAR);
		HeaderData hd = header.getDataInjector(HeaderData.class);
		hd.setBackIconVisible(true);
		hd.setHeaderTitle(this.header);
	}
	@Override
	public boolean goBackButtonClick() {
		ViewPagerSwitchReaction vpr = ((ChainReaction)board).Reaction(ViewPagerSwitchReaction.class);
		// Back always goes to the credit pay page.
		vpr.switchToPage(PayActivity.IDENTITY_CREDIT_PAY_VIEW);
		return false;
	}
	@Override
	public void headerRightButtonClick() {
	}
}
