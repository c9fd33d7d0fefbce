/*
 * Shows one payee (rent-collection) account of the logged-in user and lets the user edit or delete
 * it. The board injects the account id through setPayeeAccountId, which stores it in autoId and
 * loads the user, payee and bank icon on a background thread before filling the views on the UI
 * thread. That load uses dbHelper, set in tessellate, and mUserId, set in Active, so both must run
 * first. The header's more-menu offers edit, which opens another body and passes it the payee id,
 * and delete, which asks for confirmation and posts a delete request. Any response that reaches
 * onHttpMessage removes the local record and shows a tip.
 */
package com.caltetix.fragment.account;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.BLL.SystemService;
import com.caltetix.BLL.UserService;
import com.caltetix.activity.EntryActivity;
import com.caltetix.core.enums.PayeeTypeEnum;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.User;
import com.caltetix.dbmodels.user.UserPayee;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.PayeeAccountId;
import com.caltetix.puzzleboard.utils.DataProvider;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.puzzleboard.utils.PreferencesProvider;
import com.caltetix.view.ConfirmDialog;
import com.caltetix.view.OptionMenuView;
import com.caltetix.view.TipsDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implementing PayeeAccountId lets the board hand this fragment the id of the account to show.
 */
@EFragment(R.layout.frag_tab_charge_account)
public class TabCheckChargeAccountView extends TabAccountChild implements PayeeAccountId 
{
	private static final String TAG = "CheckChargeAccountActivity";
	
	@ViewById
	TextView textViewUserType;	
	
	@ViewById
	TextView textViewHeaderTitle;	
	
	@ViewById
	TextView textViewPayeeName;
	@ViewById
	TextView txtPayeeBankName;
	@ViewById
	ImageView imgPayeeBankCode;	
	@ViewById
	TextView textViewCardNo;
	@ViewById
	TextView txtPayeeBankAddr;
	@ViewById
	TextView txtPayeeSubbranch;
	@ViewById
	RelativeLayout relativeLayoutSubbranch;
	@ViewById
	RelativeLayout relativeLayoutMoreMenu;
	
	private DBHelper dbHelper;
	private long mUserId;
	private UserPayee userPayee;
	
	/**
	 * Id of the shown payee; used for the load, the delete request and the local delete.
	 */
	private long autoId;
	
	public long getAutoId() {
		return autoId;
	}

	public void setAutoId(long autoId) {
		this.autoId = autoId;
	}

	protected SlidesBoard sboard;
	
	@Override
	public void tessellate()
	{
	    super.tessellate();
	    sboard = (SlidesBoard)board;
	    sboard.switchHeaderTo(EntryActivity.ENTRY_HEADER_BAR );
	    // Header settings apply only when a header exists; the right slot gets the more-menu icon.
	    if( sboard.getCurrentHeader() != null )
	    {
	        HeaderData hd = sboard.getCurrentHeader().getDataInjector( HeaderData.class );
	        hd.setHeaderTitle( "查看收租账号" );
	        hd.setBackIconVisible( true );
	        hd.setRightImg( R.drawable.icon_more_menu );
	    }
	    sboard.switchFooterTo( EntryActivity.FOOTER_NONE);
	    
		// The helper is set here, so setPayeeAccountId must not be called before tessellate.
		dbHelper = DataProvider.getDBProvider();		
	}
	
	@Override
	public boolean goBackButtonClick(){
	    SlidesBoard board = (SlidesBoard)this.board;
	    board.switchBodyTo( 21 );
	    return false;
	}

	@Override
	public void headerRightButtonClick() {
		// show menu
		new OptionMenuView(getActivity(), "编辑账号", "删除账号", new
		OptionMenuOnClickListener(){

			@Override
			public void onView1Click() {
				// Uses the id from the loaded userPayee, so this needs the background load to have
				// finished.
				Widget view = ((SlidesBoard)board).switchBodyTo( 12 );
				PayeeAccountId pid =
                view.getDataInjector( PayeeAccountId.class );
				pid.setPayeeAccountId( userPayee.getAutoId() );
			}

			@Override
			public void onView2Click() {
				// Deletion runs only when OK is pressed in this confirmation.
				ConfirmDialog dialog =
				ConfirmDialog.create2btnDialog( getActivity(),
				        R.layout.dialog_confirm,
				        "确定要删除该账号吗?" );

				dialog.setOnCancelClick( null );
				dialog.setOnOkClick(new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
				        doDeleteUserPayee();
                    }
                });
			}
		});

	}
	
	@Override
	public void Active()
	{		
		super.Active();
		
		mUserId = PreferencesProvider.getCurrentUserId();
	}
	
	private void doDeleteUserPayee() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", autoId);			
		// Message id 0 is sent, and onHttpMessage does not check the id.
		NetWorkService.postHttpMessage(0, this, "account/deluserpayee.htm", params, new DefaultPhaseListener());
		
	}
	
	@Override
	public synchronized void onError(int MessageId) {
	}

	@Override
	public synchronized void onHttpMessage(int MessageId, Object extraInfo,
			JSONObject data, Header[] cookies, PhaseListener execution) {
		try {
			// Runs for any response delivered here, without reading data, and removes the local
			// copy of the payee with autoId.
			UserService.deleteChargeAccount(dbHelper, autoId);
			
			// The tip's OK listener does nothing, so the fragment stays on the deleted account.
			final TipsDialog dialog = new TipsDialog( 
			            getActivity(), R.layout.dialog_tips, "删除账号成功" );
            dialog.setOnOkClick( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                }
            });
		} catch (Exception e) {
			Log.w(TAG, String.format("doOnNetworkSuccess failed:%s", e.getMessage()));
		}		
	}
	
	@Override
	public void onError(int MessageId, Object extraInfo) {
	}
	
	/**
	 * AndroidAnnotations runs this off the UI thread, so the database reads do not block the
	 * screen.
	 */
	@Background
	void getUserPayeeFromDb( long id ) {
		User loggedUser=UserService.getUserFromDbByUserId(dbHelper, mUserId);
		userPayee = UserService.getUserPayeeFromDb(dbHelper, id);
		int iBankCodeDrawable = SystemService.getBankCode4Drawable(dbHelper, userPayee.getPayeeBankCode());		
		// The results are passed back to the UI thread, because views can only be changed there.
		updateUiByUserPayee(userPayee, loggedUser, iBankCodeDrawable);
	}
	
	@UiThread
	void updateUiByUserPayee(UserPayee userPayee, User loggedUser, int bankCodeDrawable)
	{
		int payeeType=userPayee.getPayeeType(); 
		// The stored numeric type is mapped through PayeeTypeEnum to its display text.
		textViewUserType.setText(PayeeTypeEnum.fromValue(payeeType).getDesc());
		textViewPayeeName.setText(userPayee.getPayeeName());
		txtPayeeBankName.setText(userPayee.getPayeeBankName());
		imgPayeeBankCode.setImageResource(bankCodeDrawable);
		textViewCardNo.setText(StringUtil.getTrimBankNoString(userPayee.getPayeeCardNo()));
		// Province and city are joined by a space, for example "Guangdong Shenzhen"; a null part
		// appears as "null".
		txtPayeeBankAddr.setText(new StringBuilder(String.valueOf(userPayee.getPayeeBankProvinceName())).append(" ").append(userPayee.getPayeeBankCityName()).toString());
		// The branch row is only ever made visible here and never hidden again, so it stays shown
		// if a later payee has no branch.
		if(!StringUtil.isNullOrWhiteSpace(userPayee.getPayeeBankBranch())){
			relativeLayoutSubbranch.setVisibility(View.VISIBLE);
			txtPayeeSubbranch.setText(userPayee.getPayeeBankBranch());
		}		
	}

	@Override
	public void setPayeeAccountId(long accountId)
	{
	    // The id is stored before the load starts, so the delete paths always use the id of the
	    // last account loaded.
	    autoId = accountId;
	    getUserPayeeFromDb( this.autoId );
	}
}
