/*
 * Shows an order-confirmation screen for a trip in a chosen car, built from the start and end
 * addresses, times, car, return-trip flag, return fee and one-way distance that launch passes as
 * intent extras. initData reads those extras, builds the payment and order-info lists, and calls
 * compute, which asks CarController to price the trip; setData then fills the order-info rows, and
 * a pricing failure closes the screen. A HERE MapView shows markers at both ends and the driving
 * route once its scene loads. Tapping the bottom button runs getOrder, which places the order with
 * the selected payment id and hands the returned payment data to AliPayUtil or WXPayUtil. Either
 * success path broadcasts EventBus events and opens the order detail screen; the MapView receives
 * the activity's lifecycle calls.
 */
package com.qf.mika.view.index.travel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.AliPayUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.baselibrary.widget.XNestedScrollView;
import com.google.gson.Gson;
import com.here.sdk.core.Color;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoPolyline;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.gestures.GestureType;
import com.here.sdk.mapview.LineCap;
import com.here.sdk.mapview.MapError;
import com.here.sdk.mapview.MapImage;
import com.here.sdk.mapview.MapImageFactory;
import com.here.sdk.mapview.MapMarker;
import com.here.sdk.mapview.MapMeasure;
import com.here.sdk.mapview.MapMeasureDependentRenderSize;
import com.here.sdk.mapview.MapPolyline;
import com.here.sdk.mapview.MapScene;
import com.here.sdk.mapview.MapScheme;
import com.here.sdk.mapview.MapView;
import com.here.sdk.mapview.RenderSize;
import com.here.sdk.routing.Route;
import com.qf.mika.R;
import com.qf.mika.bean.AddressBean;
import com.qf.mika.bean.CarSearchBean;
import com.qf.mika.bean.KeyValueBean;
import com.qf.mika.bean.PayBean;
import com.qf.mika.bean.PayListBean;
import com.qf.mika.bean.TravelComputeBean;
import com.qf.mika.http.CarController;
import com.qf.mika.util.HereLocationUtil;
import com.qf.mika.util.XUtil;
import com.qf.mika.view.order.OrderDetailActivity;
import com.qf.mika.widget.BottomButtonView;
import com.qf.mika.wxapi.WXPayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TravelOrderConfirmActivity extends BaseActivity {
    @BindView(R.id.ivCarCovert)
    RoundImageView ivCarCovert;
    @BindView(R.id.tvCarName)
    TextView tvCarName;
    @BindView(R.id.tvCarPrice)
    TextView tvCarPrice;
    @BindView(R.id.tvAddressStart)
    TextView tvAddressStart;
    @BindView(R.id.tvAddressEnd)
    TextView tvAddressEnd;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.recyclerViewOrderInfo)
    RecyclerView recyclerViewOrderInfo;
    /**
     * This initial list is replaced in initOrderInfo; the adapter holds that new list, and setData
     * appends the priced rows to it.
     */
    List<KeyValueBean> listOrder = new ArrayList<>();
    CommonAdapter<KeyValueBean> adapterOrder;
    /**
     * Payment choices built in initPayList; the click handler keeps exactly one item selected, and
     * getOrder sends that item's id.
     */
    CommonAdapter<PayListBean.DataBean.InfoBean> adapterPay;
    List<PayListBean.DataBean.InfoBean> listPay;
    @BindView(R.id.recyclerViewPay)
    RecyclerView recyclerViewPay;
    @BindView(R.id.next)
    BottomButtonView next;
    @BindView(R.id.nestedScrollView)
    XNestedScrollView nestedScrollView;
    @BindView(R.id.map_view)
    MapView mapView;

    /**
     * Both addresses arrive as Serializable extras and supply the coordinates, place text and ids
     * used by the map, the pricing request and the order request.
     */
    AddressBean start;
    AddressBean end;
    /**
     * Epoch milliseconds, formatted as "yyyy-MM-dd HH:mm:ss" for the server and as a display date
     * in setData; an absent extra reads as 0.
     */
    long startTimeMillis;
    long endTimeMillis;
    int carId;
    CarSearchBean.DataBean.InfoBean.CarsBean car;
    boolean isCheckReturn;
    /**
     * setData reads distanceSingle as metres (over 1000 is shown in km) and derives distanceTotal
     * from it, doubling it when isCheckReturn is set.
     */
    double distanceSingle;
    double distanceTotal;
    /**
     * Passed to both server calls as a string, so 12.5 is sent as "12.5".
     */
    double return_fee;

    /**
     * The payment helpers are created on first use and are released in onDestroy only if they were
     * created.
     */
    AliPayUtil aliPayUtil;
    WXPayUtil wxPayUtil;
    /**
     * Set from the order response in getOrder and read by paySuccess to open the matching order
     * detail.
     */
    String order_id;

    /**
     * The extra keys here must match the ones initData reads; start, end and car are read back
     * with getSerializableExtra, so they must be Serializable.
     */
    public static void launch(Context context, AddressBean start, AddressBean end, long startTimeMillis, long endTimeMillis, int carId, boolean isCheckReturn, double return_fee, CarSearchBean.DataBean.InfoBean.CarsBean car, double distanceSingle) {
        Intent intent = new Intent(context, TravelOrderConfirmActivity.class)
                .putExtra("start", start)
                .putExtra("end", end)
                .putExtra("distanceSingle", distanceSingle)
                .putExtra("startTimeMillis", startTimeMillis)
                .putExtra("endTimeMillis", endTimeMillis)
                .putExtra("carId", carId)
                .putExtra("car", car)
                .putExtra("isCheckReturn", isCheckReturn)
                .putExtra("return_fee", return_fee);
        context.startActivity(intent);
    }

    @Override
    protected void refreshNet() {

    }

    @Override
    protected String setTitleText() {
        return "确认订单";
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mapView is used straight after setContentView, so the view binding must already have
        // filled it by this point; mapView.onCreate has to run before the scene is loaded in
        // setMapView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_order_confirm);

        mapView.onCreate(savedInstanceState);
        setMapView();
    }

    @Override
    protected void initData() {
        // Absent numeric extras fall back to 0 and the return flag to false; start, end and car
        // have no fallback and are dereferenced later without null checks.
        start = (AddressBean) getIntent().getSerializableExtra("start");
        end = (AddressBean) getIntent().getSerializableExtra("end");
        startTimeMillis = getIntent().getLongExtra("startTimeMillis", 0);
        endTimeMillis = getIntent().getLongExtra("endTimeMillis", 0);
        carId = getIntent().getIntExtra("carId", 0);
        isCheckReturn = getIntent().getBooleanExtra("isCheckReturn", false);
        return_fee = getIntent().getDoubleExtra("return_fee", 0d);
        distanceSingle = getIntent().getDoubleExtra("distanceSingle", 0d);
        car = (CarSearchBean.DataBean.InfoBean.CarsBean) getIntent().getSerializableExtra("car");

        // A centre-cropped background image fills the inherited header container before the status
        // bar and header colours are applied.
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.mipmap.top_bg_travel);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl_header.addView(imageView);
        setStateBarUi(0);
        setMainColorHeader();

        // initOrderInfo must run before compute, because compute's success path reaches setData,
        // which calls adapterOrder.notifyDataSetChanged and needs the adapter built.
        initPayList();
        initOrderInfo();
        initAddressView();
        compute();
        // Each tap on the bottom button starts a new order request through getOrder.
        next.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                getOrder();
            }
        });
    }


    //地图相关
    private void setMapView() {
        // Returns early when the view binding has not supplied the map, so none of the map setup
        // runs.
        if (null == mapView) {
            return;
        }
        // Posting defers the call until after layout, when the map's measured height is known; the
        // scroll view then gets the map height as its top intercept padding.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.setInterceptTopPadding(mapView.getMeasuredHeight());
            }
        });
        MapView.setPrimaryLanguage(LanguageCode.ZH_CN);
        // Scene loading is asynchronous; only on success are the markers added, the camera centred
        // on the start point and the route requested, so nothing is drawn if loading fails, and
        // the failure is only logged.
        mapView.getMapScene().loadScene(MapScheme.NORMAL_DAY, new MapScene.LoadSceneCallback() {
            @Override
            public void onLoadScene(@Nullable MapError mapError) {
                if (mapError == null) {
                    addStartMarkToMap();
                    moveCameraTo(start.lat, start.lng);
                    getLine();
                } else {
                    Log.d("loadMapScene()", "Loading map failed: mapError: " + mapError.name());
                }
            }
        });
        // 禁用双击和双指点击
        mapView.getGestures().disableDefaultAction(GestureType.DOUBLE_TAP);
        // Other default gestures such as panning and pinching stay enabled.
        mapView.getGestures().disableDefaultAction(GestureType.TWO_FINGER_TAP);
    }

    /**
     * Points the camera at the coordinate from a fixed camera distance in metres
     * (HereLocationUtil.Here_Map_Zoom), so every call shows the same scale.
     */
    public void moveCameraTo(double lat, double lng) {
        if (null == mapView) {
            return;
        }
        GeoCoordinates geoCoordinates = new GeoCoordinates(lat, lng);
        double distanceInMeters = HereLocationUtil.Here_Map_Zoom;
        MapMeasure mapMeasureZoom = new MapMeasure(MapMeasure.Kind.DISTANCE, distanceInMeters);
        mapView.getCamera().lookAt(geoCoordinates, mapMeasureZoom);
    }

    /**
     * The route arrives in a callback; its geometry becomes a 3dp solid line in the main colour
     * with round caps, and any earlier route line is removed first so repeated calls never stack
     * lines.
     */
    private void getLine() {
        //获取路线并绘制
        HereLocationUtil.getCarDistance(start.lat, start.lng, end.lat, end.lng, new HereLocationUtil.RouteCallBack() {
            @Override
            public void routeCallBack(Route route) {
                GeoPolyline routeGeoPolyline = route.getGeometry();
                // dip2px converts density-independent pixels, so on a density-2.0 screen the width
                // becomes 6 pixels.
                float widthInPixels = DisplayUtil.dip2px(getActivity(), 3);
                Color lineColor = Color.valueOf((getResources().getColor(R.color.main_color)));
                try {
                    if (null != routeMapPolyline) {
                        mapView.getMapScene().removeMapPolyline(routeMapPolyline);
                    }
                    routeMapPolyline = new MapPolyline(routeGeoPolyline, new MapPolyline.SolidRepresentation(new MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, widthInPixels), lineColor, LineCap.ROUND));
                } catch (MapPolyline.Representation.InstantiationException e) {
                    Log.e("MapPolyline Representation Exception:", e.error.name());
                } catch (MapMeasureDependentRenderSize.InstantiationException e) {
                    Log.e("MapMeasureDependentRenderSize Exception:", e.error.name());
                }
                mapView.getMapScene().addMapPolyline(routeMapPolyline);
            }
        });
    }

    /**
     * The markers are kept so that a later call can remove them before adding fresh ones.
     */
    MapMarker markStart;
    MapMarker markEnd;
    /**
     * Places markers at both the start and the end, even though the name mentions only the start.
     */
    private void addStartMarkToMap() {
        GeoCoordinates geoCoordinates = new GeoCoordinates(start.lat, start.lng);
        if (markStart != null) {
            mapView.getMapScene().removeMapMarker(markStart);
            markStart = null;
        }
        Bitmap bitmap = ImageUtil.getDrawableToBitmap(getResources().getDrawable(R.drawable.icon_map_mark_shang));
        MapImage smallMapImage = MapImageFactory.fromBitmap(bitmap);
        markStart = new MapMarker(geoCoordinates, smallMapImage);
        mapView.getMapScene().addMapMarker(markStart);

        GeoCoordinates geoCoordinatesEnd = new GeoCoordinates(end.lat, end.lng);
        if (markEnd != null) {
            mapView.getMapScene().removeMapMarker(markEnd);
            markEnd = null;
        }
        Bitmap bitmapEnd = ImageUtil.getDrawableToBitmap(getResources().getDrawable(R.mipmap.icon_map_mark_xia));
        // The end icon is scaled to the start icon's pixel size so both markers render at the same
        // size.
        Bitmap bitmapEndSize = scaleImage(bitmapEnd, bitmap.getWidth(), bitmap.getHeight());
        MapImage smallMapImageEnd = MapImageFactory.fromBitmap(bitmapEndSize);
        markEnd = new MapMarker(geoCoordinatesEnd, smallMapImageEnd);
        mapView.getMapScene().addMapMarker(markEnd);
    }

    /**
     * Scales the bitmap to exactly newW by newH using separate x and y factors, so the aspect
     * ratio may change: a 100x200 source scaled to 50x50 uses 0.5 and 0.25. It returns null for a
     * null input.
     */
    public Bitmap scaleImage(Bitmap bitmap, int newW, int newH) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleW = ((float) newW) / w;
        float scaleH = ((float) newH) / h;
        matrix.postScale(scaleW, scaleH);
        // The input bitmap is recycled once the scaled copy exists, so callers must use only the
        // returned bitmap.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (bitmap != null & !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Holds the route line currently on the map so getLine can remove it before drawing a new one.
     */
    MapPolyline routeMapPolyline;

    /**
     * Gson serialises these fields by name, so carId 12 becomes [{"id":"12","number":1}] in
     * compute's request.
     */
    class ProductsBean {
        String id;
        int number;

        public ProductsBean(String id, int number) {
            this.id = id;
            this.number = number;
        }
    }

    private void getOrder() {
        showProgressDialog();
        // payId stays 0 if nothing is selected; because the loop does not break, the last selected
        // item wins, which is the only one while the click handler keeps one selection.
        int payId = 0;
        for (int i = 0; i < listPay.size(); i++) {
            if (listPay.get(i).isSelected) {
                payId = listPay.get(i).id;
            }
        }

        Log.e("dev", "getOrder ");
        CarController controller = new CarController();
        // The order request repeats the fields compute sent, except that it passes carId directly
        // instead of the products JSON and adds the payment id; address text is addr followed by
        // place, and the round-trip flag is sent as 1 or 0.
        controller.getTravelOrder(carId + "",
                TimeUtil.timeToData(startTimeMillis, "yyyy-MM-dd HH:mm:ss"),
                TimeUtil.timeToData(endTimeMillis, "yyyy-MM-dd HH:mm:ss"),
                start.id,
                start.addr + start.place,
                start.lng + "",
                start.lat + "",
                end.id,
                end.addr + end.place,
                end.lng + "",
                end.lat + "",
                isCheckReturn ? 1 : 0,
                return_fee + "",
                payId,
                TravelOrderConfirmActivity.this, new onCallBack<PayBean>() {
                    @Override
                    public void onSuccess(PayBean bean) {
                        Log.e("dev", "onSuccess ");
                        dismissProgressDialog();
                        // Only the first info entry is read; AliPayUtil is chosen when it carries
                        // a non-empty orderinfo, otherwise WXPayUtil when wx is present, and if
                        // neither applies the dialog closes with nothing further shown.
                        order_id = bean.data.info.get(0).order_id;
                        if (bean.data.info.get(0).ali != null && !TextUtils.isEmpty(bean.data.info.get(0).ali.orderinfo)) {
                            alipay(bean.data.info.get(0).ali.orderinfo);
                        }else if(bean.data.info.get(0).wx!=null){
                            weChatPay(bean.data.info.get(0).wx);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissProgressDialog();
                        showErrorToast(msg);
                    }
                });
    }

    private void compute() {
        CarController carController = new CarController();
        Gson gson = new Gson();
        List<ProductsBean> list = new ArrayList<>();
        list.add(new ProductsBean(carId + "", 1));
        // Pricing uses the same trip fields as getOrder but sends the car as a one-item product
        // list and no payment id.
        carController.getTravelCompute(gson.toJson(list),
                TimeUtil.timeToData(startTimeMillis, "yyyy-MM-dd HH:mm:ss"),
                TimeUtil.timeToData(endTimeMillis, "yyyy-MM-dd HH:mm:ss"),
                start.id,
                start.addr + start.place,
                start.lng + "",
                start.lat + "",
                end.id,
                end.addr + end.place,
                end.lng + "",
                end.lat + "",
                isCheckReturn ? 1 : 0,
                return_fee + "",
                TravelOrderConfirmActivity.this, new onCallBack<TravelComputeBean>() {
                    @Override
                    public void onSuccess(TravelComputeBean bean) {
                        hideLoadingLayout();
                        setData(bean.data.info);
                    }

                    @Override
                    public void onFail(String message) {
                        showErrorToast(message);
                        // Without a price there is nothing to confirm, so a failed pricing request
                        // closes the screen after the error toast.
                        finish();
                    }
                });
    }

    private void setData(TravelComputeBean.DataBean.InfoBean travelComputeData) {
        // The start date is formatted for display, and its weekday comes from getWeekDay2 applied
        // to the date-only string.
        String startTime = TimeUtil.timeToData(startTimeMillis, "yyyy年MM月dd日 HH:mm");
        String startWeek = TimeUtil.getWeekDay2(TimeUtil.timeToData(startTimeMillis, "yyyy-MM-dd"));

        String returnTime = "";
        // With a return trip the distance is doubled and the return date is shown as well, e.g.
        // 800 m one way gives a distanceTotal of 1600.
        if (isCheckReturn) {
            distanceTotal = 2 * distanceSingle;
            returnTime = TimeUtil.timeToData(endTimeMillis, "yyyy年MM月dd日 HH:mm") + " " + TimeUtil.getWeekDay2(TimeUtil.timeToData(endTimeMillis, "yyyy-MM-dd"));
        } else {
            distanceTotal = distanceSingle;
        }
        String distanceDesc;
        // The threshold is strictly above 1000, so exactly 1000 shows as "1000m"; 1600 becomes 1.6
        // passed to FormatUtil with "km" appended, and metre values are truncated by the int cast,
        // so 800.7 shows "800m".
        if (distanceTotal > 1000) {
            double km = distanceTotal / 1000d;
            distanceDesc = FormatUtil.setDoubleToString(km) + "km";

        } else {
            distanceDesc = (int) (distanceTotal) + "m";
        }
        String tip = "";
        if (isCheckReturn) {
            // The tip is HTML with coloured font spans and br line breaks, rendered through
            // XUtil.setTextHtml.
            tip = "出行时间<font color= '#7900B2'>" + startTime + " " + startWeek + "</font><br/>返程时间<font color= '#7900B2'>" + returnTime + "</font><br/>本次行程共<font color= '#7900B2'>" + distanceDesc + "</font>";
        } else {
            tip = "出行时间<font color= '#7900B2'>" + startTime + " " + startWeek + "</font><br/>本次行程共<font color= '#7900B2'>" + distanceDesc + "</font>";
        }
        XUtil.setTextHtml(tvDesc, tip);
        ImageUtil.setImage(getActivity(), car.image, ivCarCovert, R.drawable.icon_mika);
        tvCarName.setText(car.name);
        // The price line is currency, value and period joined with a slash.
        tvCarPrice.setText(car.price.currency + car.price.value + "/" + car.price.period);

        // Each call appends six rows; the key strings also select row styling in initOrderInfo's
        // convert, so a change to a key must be made in both places.
        listOrder.add(new KeyValueBean("行程公里数", distanceDesc));
        // products.get(0) is the single product that compute sends.
        listOrder.add(new KeyValueBean("车辆单价", "฿ " + travelComputeData.products.get(0).price));
        listOrder.add(new KeyValueBean("行程总价", "฿ " + travelComputeData.product_total_amount));
        listOrder.add(new KeyValueBean("返程总价（70%）", "฿ " + travelComputeData.return_total_amount));
        // The discount amount is shown with a leading minus sign.
        listOrder.add(new KeyValueBean("优惠折扣", "-฿" + travelComputeData.coupon_total_amount));
        listOrder.add(new KeyValueBean("行程总价合计", "฿ " + travelComputeData.paid_total_amount));
        adapterOrder.notifyDataSetChanged();
    }

    private void initAddressView() {
        tvAddressStart.setText(start.place);
        tvAddressEnd.setText(end.place);
    }

    private void initPayList() {
        // Nested scrolling is off so the list scrolls with the outer scroll view instead of on its
        // own.
        recyclerViewPay.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerViewPay.setNestedScrollingEnabled(false);
        listPay = new ArrayList<>();
        // Two fixed payment options with ids 2 and 1; the first (id 2) starts selected, so
        // getOrder always has a payment id unless the list is changed.
        listPay.add(new PayListBean.DataBean.InfoBean(2, "微信支付", "", false));
        listPay.add(new PayListBean.DataBean.InfoBean(1, "支付宝", "", false));
        listPay.get(0).isSelected = true;
        adapterPay = new CommonAdapter<PayListBean.DataBean.InfoBean>(getActivity().getApplicationContext(), R.layout.item_pay, listPay) {
            @Override
            protected void convert(ViewHolder holder, PayListBean.DataBean.InfoBean data, int position) {
                // Ids 2, 1 and 99 use bundled icons; any other id loads its thumb through
                // setImageViewByGlide.
                if (data.id == 2) {
                    holder.setImageResource(R.id.ivIcon, R.drawable.icon_pay_wechat);
                } else if (data.id == 1) {
                    holder.setImageResource(R.id.ivIcon, R.drawable.icon_pay_zhifubao);
                } else if (data.id == 99) {
                    holder.setImageResource(R.id.ivIcon, R.mipmap.icon_pay_promptpay);
                } else {
                    holder.setImageViewByGlide(R.id.ivIcon, data.thumb);
                }
                holder.setText(R.id.tv, data.name);
                // The selection mark is set in both branches because row views are reused between
                // positions.
                if (data.isSelected) {
                    holder.setImageDrawable(R.id.ivSelect, getResources().getDrawable(R.drawable.icon_success));
                } else {
                    holder.setImageDrawable(R.id.ivSelect, getResources().getDrawable(R.drawable.bg_oval_stroke_a8));
                }
            }
        };

        recyclerViewPay.setAdapter(adapterPay);
        adapterPay.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Selecting a row clears every other row, which keeps exactly one option selected,
                // and notifyDataSetChanged redraws all the marks.
                for (int i = 0; i < listPay.size(); i++) {
                    if (i == position) {
                        listPay.get(i).isSelected = true;
                    } else {
                        listPay.get(i).isSelected = false;
                    }
                }
                adapterPay.notifyDataSetChanged();
            }

        });
    }


    private void initOrderInfo() {
        recyclerViewOrderInfo.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerViewOrderInfo.setNestedScrollingEnabled(false);

        // This list replaces the field's initial list, and setData must append to this same
        // instance for the adapter to see the rows.
        listOrder = new ArrayList<>();
        adapterOrder = new CommonAdapter<KeyValueBean>(getActivity().getApplicationContext(), R.layout.item_key_value_32dp, listOrder) {
            @Override
            protected void convert(ViewHolder holder, KeyValueBean data, int position) {
                // Every bind sets the horizontal margins again to 4dp on each side.
                ConstraintLayout clRoot = holder.getView(R.id.clRoot);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clRoot.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(getActivity(), 4), 0, DisplayUtil.dip2px(getActivity(), 4), 0);
                clRoot.setLayoutParams(layoutParams);
                holder.setText(R.id.tvKey, data.key);
                holder.setText(R.id.tvValue, data.value);
                // Text size, colour and background are set on every bind in every branch, because
                // recycled rows would otherwise keep the large total or the pill-shaped discount
                // styling.
                holder.setTextColor(R.id.tvKey, android.graphics.Color.parseColor("#6f6f6f"));
                holder.setTextBold(R.id.tvValue, false);
                // The total row gets 20dp black text with no background; the discount row gets a
                // 22dp-high padded pill in the main colour; all other rows get plain 14dp grey
                // text.
                if (data.key.equals("行程总价合计")) {
                    XUtil.setTextViewSizePx(holder.getView(R.id.tvValue), DisplayUtil.dip2px(getActivity(), 20));
                    holder.setTextColor(R.id.tvValue, android.graphics.Color.parseColor("#000000"));
                    holder.setBackgroundDrawable(R.id.tvValue, null);
                } else if (data.key.equals("优惠折扣")) {
                    XUtil.setTextViewSizePx(holder.getView(R.id.tvValue), DisplayUtil.dip2px(getActivity(), 14));
                    TextView tvValue = holder.getView(R.id.tvValue);
                    ConstraintLayout.LayoutParams layoutParamsValue = (ConstraintLayout.LayoutParams) tvValue.getLayoutParams();
                    layoutParamsValue.height = DisplayUtil.dip2px(getActivity(), 22);
                    tvValue.setLayoutParams(layoutParamsValue);
                    tvValue.setPadding(DisplayUtil.dip2px(getActivity(), 10), 0, DisplayUtil.dip2px(getActivity(), 10), 0);
                    holder.setBackgroundDrawable(R.id.tvValue, getResources().getDrawable(R.drawable.bg_radiu13_f6e4ff));
                    holder.setTextColor(R.id.tvValue, getResources().getColor(R.color.main_color));
                } else {
                    XUtil.setTextViewSizePx(holder.getView(R.id.tvValue), DisplayUtil.dip2px(getActivity(), 14));
                    holder.setTextColor(R.id.tvValue, android.graphics.Color.parseColor("#6f6f6f"));
                    holder.setBackgroundDrawable(R.id.tvValue, null);
                }
            }
        };

        recyclerViewOrderInfo.setAdapter(adapterOrder);
    }

    @Override
    public void onDestroy() {
        // The map's tap and camera listeners are cleared before the map is destroyed, and the
        // payment helpers are released after super.onDestroy.
        mapView.getGestures().setTapListener(null);
        mapView.getCamera().removeListeners();
        mapView.onDestroy();
        super.onDestroy();
        if (aliPayUtil != null) {
            aliPayUtil.onDestroy();
        }
        if (wxPayUtil != null) {
            wxPayUtil.onDestroy();
        }
    }

    /**
     * The helper is created on the first payment and reused afterwards; both callbacks lead to the
     * shared success and failure handlers.
     */
    private void alipay(String orderInfo) {
        if (aliPayUtil == null) {
            aliPayUtil = new AliPayUtil();
        }
        aliPayUtil.startPay(orderInfo, new AliPayUtil.aliPayCallBack() {
            @Override
            public void onSuccess() {
                paySuccess();
            }

            @Override
            public void onFail() {
                payFail();
            }
        });
    }

    private void payFail() {
        showErrorToast(getResources().getString(R.string.pay_fail));
    }

    /**
     * Two EventBus events are posted, a success toast is shown, and after 500 ms on the view's
     * handler the progress dialog closes, the order detail for order_id opens, and this screen
     * finishes.
     */
    private void paySuccess() {
        EventBus.getDefault().post(new MessageEvent("pay_success"));
        EventBus.getDefault().post(new MessageEvent("refresh_cart_num"));
        showSuccessToast(getResources().getString(R.string.pay_success));
        showProgressDialog();
        tvCarName.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                OrderDetailActivity.launch(getActivity(), order_id);
                finish();
            }
        }, 500);
    }

    /**
     * The server's payment fields go to WXPayUtil unchanged except for the timestamp, which is
     * converted to a string.
     */
    private void weChatPay(PayBean.DataBean.InfoBean.WxBean wxBean) {
        if (wxPayUtil == null) {
            wxPayUtil = new WXPayUtil();
        }
        wxPayUtil.pay(this, wxBean.appid, wxBean.sign, wxBean.partnerid, wxBean.prepayid, wxBean.noncestr, wxBean.timestamp + "", new WXPayUtil.weChatPayRespond() {
            @Override
            public void weChatPaySuccess() {
                paySuccess();
            }

            @Override
            public void weChatPayFail() {
                payFail();
            }
        });
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause and resumed before super.onResume, so it tracks
        // the activity's visible state.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map state is saved into the same bundle that onCreate later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

}
