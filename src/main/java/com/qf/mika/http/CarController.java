/*
 * Builds the parameter maps for car rental and car travel and hands each to Requests.request with
 * the reply class to parse into. Rental calls cover a store's cars, pricing and the order; travel
 * calls cover the cars on offer, pricing and the order. Both travel calls take their route fields
 * from travelParams and then add their own action and car keys, which do not clash with the
 * helper's keys. The two order calls pass true as the first argument of Requests.request, while
 * the lookups and price calls pass false.
 */
package com.qf.mika.http;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.http.onCallBack;
import com.qf.mika.bean.CarComputedBean;
import com.qf.mika.bean.CarDetailBean;
import com.qf.mika.bean.CarSearchBean;
import com.qf.mika.bean.PayBean;
import com.qf.mika.bean.TravelComputeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Car rental and travel by car. Each call names its action by "s" and checks the reply as
 * TripController does.
 */
public class CarController {

    /**
     * 租车店铺的车辆
     *
     * @param storeId 店铺ID
     */
    public void getCarDetail(int storeId, LifecycleOwner owner, onCallBack<CarDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Car.Detail");
        map.put("store_id", storeId);
        Requests.request(false, map, owner, CarDetailBean.class, onCallBack);
    }

    /**
     * 出行可选车辆
     */
    public void searchCar(LifecycleOwner owner, onCallBack<CarSearchBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Car.Search");
        Requests.request(false, map, owner, CarSearchBean.class, onCallBack);
    }

    /**
     * 租车计价
     *
     * @param type     订单类型（租车 9）
     * @param products [{"id":"车辆ID","number":1}]
     * @param services 增值服务 [{"id":"5","number":2}]
     */
    public void computed(int type, String startTime, String endTime, String products, String services,
                         LifecycleOwner owner, onCallBack<CarComputedBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Car.Compute");
        map.put("type", type);
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        // products and services are JSON array text passed through unchanged; this method neither
        // builds nor checks them, so a malformed string is sent as is.
        map.put("products", products);
        map.put("services", services);
        Requests.request(false, map, owner, CarComputedBean.class, onCallBack);
    }

    /**
     * 租车下单
     *
     * @param addressId 联系人地址ID
     * @param payType   支付方式
     */
    public void createOrder(int carId, String startTime, String endTime, String services, String addressId, int payType,
                            LifecycleOwner owner, onCallBack<PayBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Car.Order");
        map.put("id", carId);
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        map.put("services", services);
        // address_id is left out entirely when addressId is null rather than sent empty; any
        // non-null value, even an empty string, is put.
        if (addressId != null) {
            map.put("address_id", addressId);
        }
        map.put("pay_type", payType);
        Requests.request(true, map, owner, PayBean.class, onCallBack);
    }

    /**
     * 出行计价
     *
     * @param products [{"id":"车辆ID","number":1}]
     * @param isReturn 是否往返 1/0
     */
    public void getTravelCompute(String products, String startTime, String endTime,
                                 String startAddressId, String startAddress, String startLng, String startLat,
                                 String endAddressId, String endAddress, String endLng, String endLat,
                                 int isReturn, String returnFee, LifecycleOwner owner, onCallBack<TravelComputeBean> onCallBack) {
        // travelParams returns a new map on each call, so adding the action and products here
        // touches no shared state.
        Map<String, Object> map = travelParams(startTime, endTime, startAddressId, startAddress, startLng, startLat,
                endAddressId, endAddress, endLng, endLat, isReturn, returnFee);
        map.put("s", "App.Car.TravelCompute");
        map.put("products", products);
        Requests.request(false, map, owner, TravelComputeBean.class, onCallBack);
    }

    /**
     * 出行下单
     *
     * @param payType 支付方式
     */
    public void getTravelOrder(String carId, String startTime, String endTime,
                               String startAddressId, String startAddress, String startLng, String startLat,
                               String endAddressId, String endAddress, String endLng, String endLat,
                               int isReturn, String returnFee, int payType, LifecycleOwner owner, onCallBack<PayBean> onCallBack) {
        Map<String, Object> map = travelParams(startTime, endTime, startAddressId, startAddress, startLng, startLat,
                endAddressId, endAddress, endLng, endLat, isReturn, returnFee);
        // Same route map as getTravelCompute, but the car goes under id as a String (createOrder
        // sends an int under the same key) and pay_type replaces products.
        map.put("s", "App.Car.TravelOrder");
        map.put("id", carId);
        map.put("pay_type", payType);
        Requests.request(true, map, owner, PayBean.class, onCallBack);
    }

    /**
     * Shared by both travel calls so their twelve route keys stay identical; it puts no "s", so
     * each caller must add the action itself. Null arguments are put as null values, not skipped
     * as addressId is in createOrder.
     */
    private Map<String, Object> travelParams(String startTime, String endTime,
                                             String startAddressId, String startAddress, String startLng, String startLat,
                                             String endAddressId, String endAddress, String endLng, String endLat,
                                             int isReturn, String returnFee) {
        Map<String, Object> map = new HashMap<>();
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        map.put("start_address_id", startAddressId);
        map.put("start_address", startAddress);
        map.put("start_lng", startLng);
        map.put("start_lat", startLat);
        map.put("end_address_id", endAddressId);
        map.put("end_address", endAddress);
        map.put("end_lng", endLng);
        map.put("end_lat", endLat);
        map.put("is_return", isReturn);
        map.put("return_fee", returnFee);
        return map;
    }
}
