/*
 * Base for the account tab pages: it gives empty lifecycle, header and HTTP callbacks, sends users
 * who are not logged in to piece 3 through tryRedirect, and returns to the account view on back.
 * The one non-empty HTTP hook, onMessageProcessed, tells the passed PhaseListener that its task is
 * finished.
 */
package com.caltetix.fragment.account;

import android.os.Bundle;
import android.view.View;

import com.caltetix.activity.EntryActivity;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.PreferencesProvider;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class TabAccountChild extends TabPageWidget implements
		HttpMsgMappingCallback, HeaderReaction {

	/**
	 * Set by pushFragmentStatck; nothing in this class reads it.
	 */
	protected int back_position;

	@Override
	public void Active() {
	}

	@Override
	public void DeActive() {
	}

	@Override
	public int tryRedirect() {
		// -1 keeps this page; otherwise redirect to piece 3
		return PreferencesProvider.hasLogged() ? -1 : 3;
	}

	@Override
	public void headerRightButtonClick() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onViewCreated() {

	}

	@Override
	public void tessellate() {

	}

	@Override
	public void pushFragmentStatck(int back_pos) {
		back_position = back_pos;
	}

	@Override
	public boolean goBackButtonClick() {
		((SlidesBoard) board).switchBodyTo(EntryActivity.IDENTITY_ACCOUNT_VIEW);
		return false;
	}

	@Override
	public synchronized void onHttpMessage(int MessageId, Object extraInfo,
			JSONObject data, Header[] cookies, PhaseListener execution) {

	}

	@Override
	public synchronized void onError(int MessageId) {
	}

	@Override
	public synchronized void onError(int MessageId, Object extraInfo) {
	}

	@Override
	public void onMessageProcessed(int MessageId, PhaseListener execution) {
		// Without this call the listener is never told the message is done; a subclass overriding
		// this method takes over that duty.
		execution.onTaskFinished();
	}
}
