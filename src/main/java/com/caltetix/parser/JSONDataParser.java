/*
 * Converts server JSON responses into model lists for two list screens. Each method reads an array
 * under the "data" object and builds one model per element from fixed keys, adding it to the list.
 * A missing key or a value of the wrong type raises JSONException. The exception is logged and
 * ends the loop, so the caller gets the items parsed before the bad element. That list may be
 * empty but is never null. Each home list entry joins a "house" object and a "lastorder" object
 * into one RentData, plus item-level display flags.
 */
package com.caltetix.parser;

import android.util.Log;

import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.core.util.DateUtil;
import com.caltetix.dbmodels.rent.OrderRecord;
import com.caltetix.entity.RentData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将各种类型的Json数据Parse成指定POJO
 */

public final class JSONDataParser {
    /**
     * Log tag shared by both parse methods.
     */
    private static final String TAG = "JSONDataParser";

    /**
     * Only static methods, so the class is never instantiated.
     */
    private JSONDataParser(){

    }

    /**
     * Parses the "HouseList" array inside "data".
     * @return List of Object, Its Type equals HomeListAdapter.DataItem
     */
    public static List<HomeListAdapter.DataItem> parseForHomeListAdapterData(JSONObject src){
        // Created before the try block so that a failure at any point still returns this list
        // instead of null.
        List<HomeListAdapter.DataItem> dataList =new ArrayList<HomeListAdapter.DataItem>();
        try{
            // A response without a "data" object throws here and yields an empty list.
            JSONObject jsonObj = src.getJSONObject("data");
            JSONArray jsonArray = jsonObj.getJSONArray("HouseList");
            // the list holds payee names, phones and card numbers, so only its size is logged
            Log.e(TAG,"HouseList size: " + jsonArray.length());
            // Elements are parsed in array order, so list index i matches array index i until an
            // element fails.
            for(int i =0;i<jsonArray.length();i++){
                JSONObject tmp = jsonArray.getJSONObject(i);
                // Every element needs both a "house" and a "lastorder" object; if either is
                // missing, parsing stops at this element.
                JSONObject house = tmp.getJSONObject("house");
                JSONObject order = tmp.getJSONObject("lastorder");

                HomeListAdapter.DataItem item =new HomeListAdapter.DataItem();
                RentData rentData =new RentData();

                //////////// parse orderRecord data blocks////////////
                rentData.orderRecord.setOrderId(order.getLong("orderId"));
                // org.json also accepts numeric strings for getDouble and getInt, so "12.5" parses
                // the same as 12.5.
                rentData.orderRecord.setAmountMoney(order.getDouble("amountMoney"));
                // The paid amount is stored on the adapter item, not on the order record.
                item.setPaidAmountOfMoney(order.getDouble("payedAmount"));
                rentData.orderRecord.setOrderState(order.getInt("orderState"));
                rentData.orderRecord.setCapitalState(order.getInt("capitalState"));

                //////////// parse rentHouse data blocks////////////
                rentData.rentHouse.setHouseId(house.getLong("houseId"));
                rentData.rentHouse.setCellName(house.getString("cellName"));
                rentData.rentHouse.setAddr(house.getString("addr"));
                rentData.rentHouse.setRentType(house.getInt("rentType"));
                rentData.rentHouse.setHallCount(house.getInt("hallCount"));
                rentData.rentHouse.setRoomCount(house.getInt("roomCount"));
                rentData.rentHouse.setAreaCode(house.getString("areaCode"));
                rentData.rentHouse.setCityCode(house.getString("cityCode"));
                rentData.rentHouse.setProvinceCode(house.getString("provinceCode"));
                rentData.rentHouse.setSupporting(house.getInt("supporting"));

                //////////// parse pay item blocks////////////
                rentData.orderRecord.setOrderId(order.getLong("orderId"));
                rentData.orderRecord.setPayeeName(order.getString("payeeName"));
                rentData.orderRecord.setPayeePhone(order.getString("payeePhone"));
                rentData.orderRecord.setPayeeCardNo(order.getString("payeeCardNo"));
                rentData.orderRecord.setPayeeType(order.getInt("payeeType"));
                rentData.orderRecord.setPayeeBankId(order.getInt("payeeBankId"));
                rentData.orderRecord.setPayeeBankProvinceCode(order.getString("payeeBankProvince"));
                rentData.orderRecord.setPayeeBankCityCode(order.getString("payeeBankCity"));
                rentData.orderRecord.setPayeeSubbranch(order.getString("payeeSubbranch"));
                // The server's next operation state becomes the item's operate type.
                item.setOperateType(order.getInt("nextOperationState"));

                //////////// parse rent contract item blocks////////////
                rentData.rentRecord.setPayMonthBegin(DateUtil.fromString(order.getString("payMonthBegin")));
                // The rent record's pay period and end date are all read from keys on the order
                // object, not the house object.
                rentData.rentRecord.setPayMonthEnd(DateUtil.fromString(order.getString("payMonthEnd")));
                rentData.rentRecord.setRentExpense(order.getDouble("rentExpense"));
                // Key "rentMonthEnd" is stored as the rent end date.
                rentData.rentRecord.setRentEndDate(DateUtil.fromString(order.getString("rentMonthEnd")));

                /////////////////////////////////////////////////////
                item.setAllowEidt(order.getBoolean("isAllowEdit"));
                item.setRentData(rentData);
                dataList.add(item);
            }
        } catch (JSONException e) {
            // Returns normally after logging, so callers cannot tell a truncated list from a
            // complete one.
            Log.e(TAG,e.getMessage());
        }

        return dataList;
    }


    /**
     * Parses "data.orderList" into flat OrderRecord objects, one per element. Like the home list
     * parser, it stops at the first element with a missing or mistyped key and returns what it
     * already has.
     */
    public static List<OrderRecord> parseForOrderListAdapterData(JSONObject src){
        List<OrderRecord> dataList =new ArrayList<OrderRecord>();
        try {
            JSONObject jsonObj = src.getJSONObject("data");
            JSONArray jsonArray = jsonObj.getJSONArray("orderList");
            Log.e(TAG,jsonArray.toString());
            for(int i =0;i<jsonArray.length();i++){
                JSONObject order = jsonArray.getJSONObject(i);
                OrderRecord item =new OrderRecord();

                item.setOrderId(order.getLong("orderId"));
                item.setOrderType(order.getInt("orderType"));
                item.setCapitalState(order.getInt("capitalState"));
                item.setOrderName(order.getString("orderName"));
                item.setAmountMoney(order.getDouble("amountMoney"));
                item.setOrderState(order.getInt("orderState"));
                item.setCreatorId(order.getLong("creatorId"));

                // The create time string is converted by DateUtil before it is stored.
                item.setCreateTime(DateUtil.fromString(order.getString("createTime")));
                dataList.add(item);
            }
        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
        }

        return dataList;
    }


}
