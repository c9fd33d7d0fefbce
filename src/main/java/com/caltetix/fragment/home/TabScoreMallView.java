/*
 * Shows the backend's score-mall page in a WebView, with the shared header (no back icon) and the
 * main footer. The page loads only on the first activation, when the view has no URL yet; later
 * visits keep the loaded page. loadScoreMall resets the panels, then installs a client that swaps
 * to the error panel on a load error, then loads the page. The reload button calls it again.
 */
package com.caltetix.fragment.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltetix.activity.EntryActivity;
import com.caltetix.http.HttpRequestTask;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.HeaderReaction;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 积分商城: the backend's score-mall page in a web view; a failed load shows the error panel with
 * its reload button.
 */
@EFragment(R.layout.frag_tab_score_mall_view)
public class TabScoreMallView extends TabPageWidget implements HeaderReaction {

	public static final String SCORE_MALL_PATH = "scoremall.htm";

	@ViewById
	WebView containerScoreMall;
	@ViewById
	View errorContainerScoreMall;

	@Override
	public void tessellate() {
		SlidesBoard sboard = (SlidesBoard) board;
		sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		HeaderData hd = sboard.getCurrentHeader().getDataInjector(HeaderData.class);
		hd.setHeaderTitle("积分商城");
		hd.setBackIconVisible(false);
		hd.setRightButtonVisible(false);
		sboard.switchFooterTo(EntryActivity.ENTRY_FOOTER_BAR);
	}

	@Override
	public void Active() {
		super.Active();
		// getUrl() is null until a load has started, so returning to the tab does not reload.
		if (containerScoreMall.getUrl() == null) {
			loadScoreMall();
		}
	}

	@Click(R.id.btn_reload_score_mall)
	void loadScoreMall() {
		errorContainerScoreMall.setVisibility(View.GONE);
		containerScoreMall.setVisibility(View.VISIBLE);
		containerScoreMall.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				containerScoreMall.setVisibility(View.GONE);
				errorContainerScoreMall.setVisibility(View.VISIBLE);
			}
		});
		// The address is the request prefix with SCORE_MALL_PATH appended directly, so the prefix
		// must end with a slash.
		containerScoreMall.loadUrl(HttpRequestTask.DEFAULT_PREFIX_URL + SCORE_MALL_PATH);
	}

	@Override
	public int tryRedirect() {
		return IDENTITY_NO_REDIRECT;
	}

	@Override
	public boolean goBackButtonClick() {
		return true;
	}

	@Override
	public void headerRightButtonClick() {
	}
}
