/*
 * Wraps the ticket endpoints of one backend. Each public method fills a parameter map whose "s"
 * entry names the server action, sends it through NetWorkModel tied to the given LifecycleOwner,
 * and turns the raw JSON string into a typed bean. A result reaches onCallBack.onSuccess only when
 * two checks pass: the outer code read through BaseBean equals NetWorkLink.SUCCESS_CODE, and the
 * nested data.code equals 0. Otherwise the caller gets onFail with the matching message. The class
 * keeps no fields, so calls are independent and may be made in any order.
 */
package com.qf.mika.http;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.eb.baselibrary.bean.BaseBean;
import com.eb.baselibrary.http.NetWorkLink;
import com.eb.baselibrary.http.NetWorkModel;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.http.onNetWorkListener;
import com.google.gson.Gson;
import com.qf.mika.bean.PayBean;
import com.qf.mika.bean.TicketDetailBean;
import com.qf.mika.bean.TicketHomeDataBean;
import com.qf.mika.bean.TicketSearchBean;

import java.util.HashMap;
import java.util.Map;

public class TicketController {

    /**
     * 门票首页数据
     */
    public void getHomeData(LifecycleOwner owner, onCallBack<TicketHomeDataBean> onCallBack) {
        // Every request in this class passes the same empty string as the first argument, so the
        // "s" value and the other map entries are what tell this request apart.
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Ticket.Home");
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                // The body is parsed twice: first as BaseBean to read only the outer code and
                // message, then, on outer success, as the specific bean so its nested data block
                // can be checked.
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    TicketHomeDataBean data = gson.fromJson(t, TicketHomeDataBean.class);
                    // Outer success is not enough: a nested data.code other than 0 is treated as a
                    // failure, and data.msg is what the caller sees instead of the parsed bean.
                    if (data.data.code == 0) {
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    onCallBack.onFail(bean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                // The transport-level code is dropped, so callers receive only the message, the
                // same shape as the two response-level failures above.
                onCallBack.onFail(message);

            }
        });
    }

    /**
     * 搜索
     *
     * @param ticketType 票种
     * @param areaId     区ID
     * @param day        日期
     * @param keywords   关键词
     * @param page       页数
     */
    public void search(String ticketType,
                       String areaId,
                       String day,
                       String keywords,
                       String page,
                       LifecycleOwner owner,
                       onCallBack<TicketSearchBean> onCallBack) {
        // Each optional filter is added only when non-empty, so null and "" behave alike and the
        // key is left out entirely. For example, ticketType null, areaId "12", day "", keywords
        // null and page "2" give {s=App.Ticket.Search, area_id=12, p=2}.
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Ticket.Search");
        if (!TextUtils.isEmpty(ticketType)) {
            map.put("ticket_type", ticketType);
        }
        if (!TextUtils.isEmpty(areaId)) {
            map.put("area_id", areaId);
        }
        if (!TextUtils.isEmpty(day)) {
            map.put("day", day);
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        if (!TextUtils.isEmpty(page)) {
            // The page goes out under the short key "p", and here it is a string, so an empty page
            // omits the key rather than sending a number.
            map.put("p", page);
        }
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    TicketSearchBean data = gson.fromJson(t, TicketSearchBean.class);
                    if (data.data.code == 0) {
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    onCallBack.onFail(bean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);

            }
        });

    }

    /**
     * 门票详情
     *
     * @param id         门票iD
     */
    public void getDetail(String id, LifecycleOwner owner, onCallBack<TicketDetailBean> onCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("s", "App.Ticket.GetTicketDetail");
        // The id is put with no emptiness check, so a null or empty id still becomes a map entry,
        // unlike the filters in search.
        map.put("id", id);
        Gson gson = new Gson();
        NetWorkModel.get("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    TicketDetailBean data = gson.fromJson(t, TicketDetailBean.class);
                    if (data.data.code == 0) {
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    onCallBack.onFail(bean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);

            }
        });
    }

    /**
     * 获取支付信息
     *
     * @param id         门票ID/演出ID
     * @param sessionId  场次ID
     * @param levelId    票等级ID
     * @param number     票数
     * @param addressId  地址ID
     * @param contacts   联系人
     * @param phone      联系人电话
     * @param payType    支付方式
     */
    public void getPayData(String id,
                           String sessionId,
                           String levelId,
                           int number,
                           String addressId,
                           String contacts,
                           String phone,
                           int payType,
                           LifecycleOwner owner,
                           onCallBack<PayBean> onCallBack) {
        // Every order field is put unconditionally, none filtered for empty values, and number and
        // payType go in as Integer values rather than strings.
        Map map = new HashMap();
        map.put("s", "App.Ticket.Order");
        map.put("id", id);
        map.put("session_id", sessionId);
        map.put("level_id", levelId);
        map.put("number", number);
        map.put("address_id", addressId);
        map.put("contacts", contacts);
        map.put("phone", phone);
        map.put("pay_type", payType);
        Gson gson = new Gson();
        // This is the one call in the class sent with NetWorkModel.post instead of get. The
        // response is still checked at both levels before a PayBean is handed over.
        NetWorkModel.post("", map, owner, new onNetWorkListener<String>() {
            @Override
            public void onSuccess(String t) {
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (bean.getCode() == NetWorkLink.SUCCESS_CODE) {
                    PayBean data = gson.fromJson(t, PayBean.class);
                    if (data.data.code == 0) {
                        onCallBack.onSuccess(data);
                    } else {
                        onCallBack.onFail(data.data.msg);
                    }
                } else {
                    onCallBack.onFail(bean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                onCallBack.onFail(message);

            }
        });
    }
}
