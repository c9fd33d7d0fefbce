/*
 * Opens the local SQLite database through ORMLite: onCreate builds a table for every class in
 * TABLES, onUpgrade drops them all and rebuilds, and the getters hand out DAOs for each model
 * class.
 */
package com.caltetix.dbmodels;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.caltetix.dbmodels.rent.OrderFinancialMark;
import com.caltetix.dbmodels.rent.OrderImg;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.dbmodels.rent.PaymentRecord;
import com.caltetix.dbmodels.rent.RentHouse;
import com.caltetix.dbmodels.rent.RentHouseImg;
import com.caltetix.dbmodels.rent.RentHouseImgMetaData;
import com.caltetix.dbmodels.rent.RentRecord;
import com.caltetix.dbmodels.user.Coupon;
import com.caltetix.dbmodels.user.User;
import com.caltetix.dbmodels.user.UserPayee;
import com.caltetix.dbmodels.user.UserScoreBalance;

import java.sql.SQLException;

/**
 * 本地数据库：服务器同步下来的用户、订单、房源等数据。
 * 通过 OpenHelperManager.getHelper(context, DBHelper.class) 取得（DataProvider、BaseActivity）。
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = "DBHelper";
	private static final String DATABASE_NAME = "caltetix.db";
	/**
	 * Raising this makes existing installs run onUpgrade, which wipes every local table.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * A model class missing here gets no table from onCreate or onUpgrade; adding one also needs a
	 * version bump so existing databases create it.
	 */
	private static final Class<?>[] TABLES = { User.class, UserPayee.class,
			UserScoreBalance.class, Coupon.class, OrderRecord.class, RentRecord.class,
			RentHouse.class, PaymentRecord.class, OrderFinancialMark.class, OrderImg.class,
			RentHouseImg.class, RentHouseImgMetaData.class, Bank.class, BankBranch.class,
			AppRecommended.class };

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				// createTableIfNotExists leaves an existing table untouched, so running onCreate
				// again from onUpgrade does not fail on tables that survived.
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			Log.e(TAG, "onCreate failed", e);
			// Rethrowing passes the failure to whoever opens the database instead of carrying on
			// with missing tables.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 本地数据都可以从服务器重新同步，升级时重建所有表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// The true flag ignores drop errors, such as a table that was never created.
				TableUtils.dropTable(connectionSource, table, true);
			}
			// Reusing onCreate means both paths build the same set of tables.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(TAG, "onUpgrade failed", e);
			throw new RuntimeException(e);
		}
	}

	public Dao<User, Integer> getUserDao() throws SQLException {
		// ORMLite caches DAOs, so repeated calls return the same object rather than building a new
		// one.
		return getDao(User.class);
	}

	public Dao<UserPayee, Integer> getUserPayeeDao() throws SQLException {
		return getDao(UserPayee.class);
	}

	public Dao<UserScoreBalance, Integer> getUserScoreBalanceDao() throws SQLException {
		return getDao(UserScoreBalance.class);
	}

	public Dao<Coupon, Integer> getCouponDao() throws SQLException {
		return getDao(Coupon.class);
	}

	public Dao<OrderRecord, Integer> getOrderRecordDao() throws SQLException {
		return getDao(OrderRecord.class);
	}

	public Dao<RentRecord, Integer> getRentRecordDao() throws SQLException {
		return getDao(RentRecord.class);
	}

	public Dao<RentHouse, Integer> getRentHouseDao() throws SQLException {
		return getDao(RentHouse.class);
	}

	public Dao<PaymentRecord, Integer> getPaymentRecordDao() throws SQLException {
		return getDao(PaymentRecord.class);
	}

	public Dao<OrderFinancialMark, Integer> getOrderFinancialMarkDao() throws SQLException {
		return getDao(OrderFinancialMark.class);
	}

	public Dao<OrderImg, Integer> getOrderImageDao() throws SQLException {
		return getDao(OrderImg.class);
	}

	public Dao<RentHouseImg, Integer> getRentHouseImageDao() throws SQLException {
		return getDao(RentHouseImg.class);
	}

	public Dao<RentHouseImgMetaData, Integer> getRentHouseImgMetaDataDao() throws SQLException {
		return getDao(RentHouseImgMetaData.class);
	}

	public Dao<Bank, Integer> getBankDao() throws SQLException {
		return getDao(Bank.class);
	}

	public Dao<BankBranch, Integer> getBankBranchDao() throws SQLException {
		return getDao(BankBranch.class);
	}

	public Dao<AppRecommended, Integer> getAppRecommendedDao() throws SQLException {
		return getDao(AppRecommended.class);
	}
}
