/*
 * Shows an order's total and already-paid amounts, lets the user enter an amount up to the
 * remaining balance, and loads the user's bound cards from the server so one can be picked.
 * setPayAmountData stores the totals and refreshes the labels; Active repeats that refresh,
 * installs an input watcher and requests the card list on each activation while no list is held.
 * onHttpMessage builds the cards, switches to the bound-card layout and wires the list. The pay
 * buttons validate the amount and hand amount, card, totals and order id to another pager page:
 * page 5 with a card, page 1 without. The adapter and the click listener share
 * choosedCreditCardPos to mark the selection.
 */
package com.caltetix.fragment.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.BLL.SystemService;
import com.caltetix.activity.PayActivity;
import com.caltetix.core.util.BigDecimal;
import com.caltetix.dbmodels.CreditCard;
import com.caltetix.dbmodels.CreditCardInfoFromServer;
import com.caltetix.http.PhaseListener;
import com.caltetix.http.impl.DefaultPhaseListener;
import com.caltetix.http.impl.HttpMsgMappingCallback;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.OrderId;
import com.caltetix.puzzleboard.datainjector.PayAmountData;
import com.caltetix.puzzleboard.datainjector.PayDataWithCard;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;
import com.caltetix.puzzleboard.utils.NetWorkService;
import com.caltetix.view.util.ListViewUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.activity_onlinepay)
public class TabOnlinePayView extends TabPageWidget  implements PayAmountData,OrderId,HttpMsgMappingCallback,HeaderReaction{

	@StringRes(R.string.pay)
	String pay;
	@ViewById
	EditText editTextPayAmount;
	@ViewById
	TextView textViewPayAmount;
	@ViewById
	TextView textViewPayed;
	@ViewById
	Button buttonRequestNetPay;
	@ViewById(R.id.has_already_paid_container)
	LinearLayout hasAlreadyPaidContainer;
	@ViewById(R.id.first_time_pay_container)
	LinearLayout firstTimePayContainer;
	@ViewById(R.id.card_list)
	ListView listViewCreditCard;
	
	private ArrayList<CreditCard> creditCards;//信用卡信息列表
	private LayoutInflater layoutInflater;
	private CreditCard choosedCreditCard;//选中的信用卡
	/**
	 * Starts at 0, matching the first card that onHttpMessage preselects; the adapter compares it
	 * with each row position to pick the checkbox icon.
	 */
	private int  choosedCreditCardPos;//选中的信用卡pos
	private double totalAmount = 0;//总共要还的
	private double payedAmount = 0;//已经还了的
	/**
	 * Set by updateUI to total minus paid; it is the default input and the upper bound the watcher
	 * enforces.
	 */
	private double maxPayAmount;//默认要还的
	private static final String TAG = "OnlinePayActivity";

	/**
	 * Set through setOrderId and passed on to the next page by doRedirct.
	 */
	private long orderId;
	private long userId;
	
	BaseAdapter creditCardAdapter;
	private TextWatcher payAmountWatcher;
	
	public int tryRedirect() {return -1;};
	/**
	 * Hides the sub-header and shows the pay header with a back icon and title. It also caches the
	 * inflater that the card adapter's getView needs, so this must run before any rows are drawn.
	 */
	@Override
	public void tessellate() {
		super.tessellate();
		FrameReaction fr  = ((ChainReaction) board).Reaction(FrameReaction.class);
		fr.switchSubHeaderTo(PEICE_NONE);
		Widget header = fr.switchHeaderTo(PayActivity.HEADER_BAR);
		HeaderData hd = header.getDataInjector(HeaderData.class);
		hd.setBackIconVisible(true);
		hd.setHeaderTitle("订单支付");
		layoutInflater = LayoutInflater.from(getActivity());
	}
	
	/**
	 * Each activation recomputes the amounts from the stored totals, which also resets the input
	 * to the full remaining balance.
	 */
	@Override
	public void Active() {
		super.Active();
		updateUI();
		// Reverts the field to the text saved in beforeTextChanged when the input has more than
		// two decimals or exceeds maxPayAmount. With a max of 100, typing "150" restores the
		// previous text. The watcher of an earlier activation is removed first.
		editTextPayAmount.removeTextChangedListener(payAmountWatcher);
		editTextPayAmount.addTextChangedListener(payAmountWatcher = new TextWatcher() {  
			private String beforeText;// 更改之前输入框的值  
			private String regexp = "([1-9][0-9]*\\.?)";
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String temp = s.toString();
				// A lone decimal point is no number yet and is kept as typed.
				if(!"".equals(temp) && !".".equals(temp)){
					int dotIndex = temp.indexOf('.');
					if(dotIndex != -1){
						// More than two digits after the point: for "12.345" the dot is at 2 and
						// 2+3=5 is less than the length 6, so the old text comes back.
						if(dotIndex+3<temp.length()){
							editTextPayAmount.setText(beforeText);
							return;
						}
					}
					// maxPayAmount was produced by floatValue, so typing exactly the remaining
					// balance, such as 99.99, parses to the same float and passes the check.
					float cur = Float.parseFloat(temp);
					if(cur>maxPayAmount){
						editTextPayAmount.setText(beforeText);
					}else{
						return;
					}
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
				beforeText=s.toString();
			}  

			public void afterTextChanged(Editable s) {   
			}  
		});
		// creditCards is set only after a non-empty, fully parsed response, so an empty or failed
		// response leaves it null and the list is requested again on the next activation.
		if(creditCards==null){
			NetWorkService.postHttpMessage(0, this, "onetouch/cardlist.htm", null, new DefaultPhaseListener());
		}
	}

	/**
	 * Formats both totals to two decimals, subtracts through the project's BigDecimal helper and
	 * puts the result in the input as the default amount. For example, total 300 and paid 120.5
	 * show 179.50. The setText also runs through any watcher attached at that moment.
	 */
	private void updateUI() {
		textViewPayAmount.setText(String.format("%.2f",totalAmount));
		textViewPayed.setText(String.format("%.2f",payedAmount));
		maxPayAmount = BigDecimal.getInstance(totalAmount).subtract(payedAmount).floatValue();
		editTextPayAmount.setText(String.format("%.2f",maxPayAmount));
	}
	
	/**
	 * 订单总额
	 */
	public void setPayAmountData(double totalAmount,double payedAmount) {
		// Callers pass the order total and the sum paid so far; updateUI then refreshes the
		// labels, the maximum and the default amount.
		this.totalAmount = totalAmount;
		this.payedAmount = payedAmount;
		updateUI();
	}
	@Override
	public void onHttpMessage(int MessageId,Object ExtraInfo,JSONObject jsonData, Header[] cookies, PhaseListener phase) {
		try {
			// A missing key or wrong type throws, which the catch logs, leaving the previous
			// layout and list untouched.
			JSONArray arr = jsonData.getJSONObject("data").getJSONArray("AgreementList");
			final int len = arr.length();
			// No bound cards: the first-time layout stays visible and creditCards stays null.
			if(len==0){
				return;
			}
			// The list is kept, and the layout switched, only once every card has parsed.
			ArrayList<CreditCard> cards = new ArrayList<CreditCard>();
			for(int i=0;i<len;i++){
				JSONObject item = arr.getJSONObject(i);
				CreditCardInfoFromServer creditCardInfoFromServer = new CreditCardInfoFromServer();
				creditCardInfoFromServer.setAgreementId(item.getInt("AgreementId"));//协议Id
				creditCardInfoFromServer.setLastFourCardId(item.getString("LastFourCardId"));
				int gateId = item.getInt("GateId");//gateId
				creditCardInfoFromServer.setGateId(gateId);
				creditCardInfoFromServer.setBusiAgreement(item.getString("BusiAgreement"));//协议
				creditCardInfoFromServer.setPayAgreement(item.getString("PayAgreement"));
				creditCardInfoFromServer.setMobile(item.getString("Mobile"));
				creditCardInfoFromServer.setUserId(userId);
				// The card record for the gate id comes from SystemService, and the server fields
				// are attached to the object it returns.
				CreditCard creditCard = SystemService.getCreditCard(gateId);
				creditCard.setCreditCardInfoFromServer(creditCardInfoFromServer);
				cards.add(creditCard);
			}
			//有已支付的用户
			firstTimePayContainer.setVisibility(View.GONE);
			hasAlreadyPaidContainer.setVisibility(View.VISIBLE);
			creditCards = cards;
			// The first card is preselected, which agrees with the initial position of 0 used by
			// the adapter.
			choosedCreditCard = creditCards.get(0);
			creditCardAdapter = new CreditCardAdapter(creditCards);
			listViewCreditCard.setAdapter(creditCardAdapter);
			listViewCreditCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping the already-checked row does nothing; otherwise the redraw moves the
					// checked icon to the new row.
					if(position!=choosedCreditCardPos){
						choosedCreditCardPos = position;
						choosedCreditCard = (CreditCard) creditCardAdapter.getItem(position);
						creditCardAdapter.notifyDataSetChanged();
					}
				}
			});
			ListViewUtil.setListViewHeightBasedOnChildren(listViewCreditCard);
			
		} catch (Exception e) {
			Log.w(TAG, String.format("onHttpMessage failed:%s",e.getMessage()));
		}
	}
	
	@Override
	public void onMessageProcessed(int MessageId, PhaseListener phase) {
		
	}
	@Override
	public void onError(int MessageId) {
		
	}
	
	/**
	 * Back closes the whole activity rather than switching pages.
	 */
	@Override
	public boolean goBackButtonClick() {
		getActivity().finish();
		return false;
	}
	
	@Override
	public void headerRightButtonClick() {
		
	}
	@Click(R.id.button_request_net_pay)
	public void doNetPay(){
		String payAmount = editTextPayAmount.getText().toString().trim();
		//校验
		if(validatorInfo(payAmount)){
			doRedirct(payAmount,choosedCreditCard);
		}
	}
	
	@Click(R.id.choose_other_credit_card)
	void onChooseOtherCardBtnClick(){
		String payAmount = editTextPayAmount.getText().toString().trim();
		//校验
		if(validatorInfo(payAmount)){
			doRedirct(payAmount,null);
		}
	}
	/**
	 * Rejects an empty string or a lone decimal point, and amounts of zero or less; the watcher
	 * already limits the upper bound.
	 */
	private boolean validatorInfo(String payAmount){
		if("".equals(payAmount) || ".".equals(payAmount)){
			BoardUtility.showMiddleToast(getActivity(), "请输入支付金额");
			return false;
		}else if(Float.parseFloat(payAmount)<=0){
			BoardUtility.showMiddleToast(getActivity(), "支付金额必须大于0");
			return false;
		}
		return true;
	}
	/**
	 * Picks page 5 when a card is given and page 1 otherwise, then injects the amount, card,
	 * totals and order id into whatever page the pager switched to. The trimmed text is parsed
	 * again as a Double, so "12.50" arrives as 12.5.
	 */
	private void doRedirct(String payAmount,CreditCard choosedCreditCard){
		int pageIndex = (choosedCreditCard==null)?1:5;
		ViewPagerSwitchReaction vpr  = ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class);
		TabPageWidget tpw = vpr.switchToPage(pageIndex);
		PayDataWithCard payData = tpw.getDataInjector(PayDataWithCard.class);
		payData.setPayDataWithCard(Double.valueOf(payAmount), choosedCreditCard,totalAmount,payedAmount);
		OrderId orderIdData = tpw.getDataInjector(OrderId.class);
		orderIdData.setOrderId(orderId);
	}
	
	/**
	 * 设置订单Id
	 */
	@Override
	public void setOrderId(long orderId){
		this.orderId = orderId;
	}

	/*
	 *默认已绑定信用卡列表
	 */
	public class CreditCardAdapter extends BaseAdapter {
		private ArrayList<CreditCard> list;
		/**
		 * Keeps the list passed in, the same object held in creditCards.
		 */
		public CreditCardAdapter(ArrayList<CreditCard> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// All ids are 0; the click listener works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field, including the checkbox icon, is set on each call
			// and a reused row shows nothing stale.
			if(convertView ==null){
				convertView = layoutInflater.inflate(R.layout.item_credit_card, null);
			}
			CreditCard creditCard = list.get(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.bank_img);
			imageView.setImageResource(creditCard.getResId());
			TextView textView = (TextView) convertView.findViewById(R.id.text_view_bank_name);//银行名+尾号
			// The label joins the bank name with a masked tail, such as a name followed by
			// "(***1234)".
			textView.setText(creditCard.getName() + "(***" + creditCard.getCreditCardInfoFromServer().getLastFourCardId() + ")");
			TextView descriptionView = (TextView) convertView.findViewById(R.id.text_view_bank_description);//信用卡描述
			descriptionView.setText(creditCard.getDescription());
			ImageView checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
			if(choosedCreditCardPos==position){
				checkbox.setImageResource(R.drawable.checkbox_bank_checked);
			}else{
				checkbox.setImageResource(R.drawable.checkbox_bank_default);
			}
			return convertView;
		}

	}
	
	@Override
	public void onError(int MessageId, Object extraInfo) {
	}

	/**
	 * Back closes the activity; every key, back or not, is reported as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	goBackButtonClick();
        }
        return true;
	}
}
