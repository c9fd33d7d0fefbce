/*
 * Lets the user change their password. Both entries are checked to be non-empty letters and
 * digits, encrypted with RsaUtil into hex strings and posted to the server, and the reply leads to
 * a success dialog whose OK button goes back to the safety view. tessellate sets the board header,
 * removes the footer, hides the layout's own header and widens the button. goBackButtonClick also
 * returns to the safety view.
 */
package com.caltetix.fragment.account;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.caltetix.activity.EntryActivity;
import com.caltetix.core.util.RsaUtil;
import com.caltetix.core.util.StringUtil;
import com.caltetix.core.util.ValidatorUtil;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.Peice;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.view.TipsDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改密码
 */
@EFragment(R.layout.activity_modify_password)
public class TabModifyPasswordView extends TabAccountChild implements HeaderReaction {

	private static final String TAG = "ModifyPassword";
	
	/**
	 * Hides the inherited board field. tessellate fills it by casting super.board, and
	 * goBackButtonClick and the success dialog both use it, so they rely on tessellate having run
	 * first.
	 */
	protected SlidesBoard board;
	
	@ViewById
	 Button buttonModifyPwd;
	@ViewById(R.id.txtOldPassword)
	 EditText txtOldPassword;
	@ViewById(R.id.txtNewPassword)
	 EditText txtNewPassword;
	
	@ViewById(R.id.common_header)
	 protected View deprecated_header;
	
	
	@StringRes(R.string.change_pwd)
	 String changePwd;
	@StringRes(R.string.ok)
	 String ok;
	@StringRes(R.string.success_change_pwd)
	 String successChangePwd;
	@StringRes(R.string.wrong_pwd)
	 String wrongPwd;
	@StringRes(R.string.wrong_vc)
	 String wrongVc;
	
	@Override
	public void tessellate() {
		super.tessellate();
		
		board = (SlidesBoard) super.board;
		board.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR);
		if(board.getCurrentHeader() != null){
			HeaderData hd = board.getCurrentHeader().getDataInjector(HeaderData.class);
			hd.setHeaderTitle("修改密码");
			hd.setBackIconVisible(true);
			hd.setRightButtonVisible(false);
		}
		board.switchFooterTo(Peice.PEICE_NONE);
		
		deprecated_header.setVisibility(View.GONE);
		
		ViewGroup.LayoutParams param = buttonModifyPwd.getLayoutParams();
		// The button is stretched to the screen width minus 20 pixels.
		param.width =  BoardUtility.getScreenWidth(getActivity()) - 20;
		buttonModifyPwd.setLayoutParams(param);
		
	}
	

	@Override
	public boolean goBackButtonClick() {
		board.switchBodyTo(EntryActivity.IDENTITY_SAFETY_VIEW);
		return false;
	}
	

	@Override
	public void headerRightButtonClick() {
		
	}
	
	@Override
	public void Active() {
		super.Active(); 
		
	}
	
	@Click(R.id.buttonModifyPwd)
	protected void doModifyPassword() 
	{
		String strOldPassword = txtOldPassword.getText().toString();
		if(StringUtil.isNullOrWhiteSpace(strOldPassword) 
				|| !ValidatorUtil.matches("^[0-9a-zA-Z]+$", strOldPassword)){
			BoardUtility.showMiddleToast(getActivity(),wrongPwd);
			return ;
		}
		
		String strNewPassword = txtNewPassword.getText().toString();
		if(StringUtil.isNullOrWhiteSpace(strNewPassword)
				|| !ValidatorUtil.matches("^[0-9a-zA-Z]+$", strNewPassword)){
			BoardUtility.showMiddleToast(getActivity(),wrongPwd);
			return ;
		}
		try
		{
			// Only the RSA hex strings are put into the request; any exception while encrypting or
			// posting is caught and the method returns without a toast.
			strOldPassword = RsaUtil.encrypt2HexString(strOldPassword);
			strNewPassword = RsaUtil.encrypt2HexString(strNewPassword);
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("oldPwd", strOldPassword);
			params.put("newPwd", strNewPassword);
			NetWorkService.postHttpMessage(0, this, "account/domodifypwd.htm",
					params, new DefaultPhaseListener());
		}
		catch(Exception ex){
			
		}
	}

	@Override
	public synchronized void onError(int MessageId) {
		
	}

	@Override
	public synchronized void onHttpMessage(int MessageId, Object extraInfo, JSONObject data,
			Header[] cookies, PhaseListener execution) {
		try {
			TipsDialog dialog = new TipsDialog(getActivity(), R.layout.dialog_tips, 
					"密码修改成功");
			dialog.setOnOkClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					board.switchBodyTo(EntryActivity.IDENTITY_SAFETY_VIEW);
				}
			});
		} catch (Exception e) {
			Log.w(TAG, String.format("doOnNetworkSuccess failed:%s", e.getMessage()));
		}
	}

	@Override
	public void onError(int MessageId, Object extraInfo) {
		
	}
}
