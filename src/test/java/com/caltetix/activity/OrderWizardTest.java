package com.caltetix.activity;

import static com.caltetix.activity.Renter.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caltetix.Backend;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.enums.RentTypeEnum;
import com.caltetix.m.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ReplacementServer;

/** J40-J59: the rent-payment order wizard against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderWizardTest {
	private static ReplacementServer server;
	private long userId;
	private OrderWizardActivity wizard;

	@BeforeClass
	public static void start() throws Exception {
		server = Backend.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Before
	public void login() throws Exception {
		Backend.freshServices();
		userId = Renter.login(server, "1390002" + String.format("%04d", (int) (Math.random() * 10000)));
	}

	/** Opens the wizard as the home page's "pay rent" option does: a blank item with only the rent type. */
	private void openNewOrder(RentTypeEnum type) {
		HomeListAdapter.DataItem item = new HomeListAdapter.DataItem();
		item.getRentData().rentHouse.setRentType(type.getValue());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderWizardActivity_.class).putExtra("dataItem", item);
		wizard = Robolectric.buildActivity(OrderWizardActivity_.class, intent).setup().get();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View page(int id) {
		return wizard.mViewPager.getCurrentPage().getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) wizard.findViewById(id)).getText().toString();
	}

	@Test
	public void j41NewOrderStartsOnContractPage() throws Exception {
		openNewOrder(RentTypeEnum.HOUSE);
		assertEquals(0, wizard.mViewPager.getCurrentItem());
		assertEquals("付住宅租金", text(R.id.textHeaderTitle));
		assertEquals("我有合同", text(R.id.txtViewTab1));
		assertEquals("下一步", text(R.id.footer_button));
		assertEquals("12个月", ((TextView) page(R.id.txtViewRentCount)).getText().toString());
		wizard.findViewById(R.id.footer_button).performClick();
		assertEquals("请先上传租房合同", ShadowToast.getTextOfLatestToast());
	}
}
