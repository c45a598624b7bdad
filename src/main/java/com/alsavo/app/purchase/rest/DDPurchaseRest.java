package com.alsavo.app.purchase.rest;

import com.alsavo.app.purchase.model.OrderModel;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.http.v2.volley.DDParamter;
import com.alsavo.baseui.rest.DDRest;

import org.json.JSONObject;

public class DDPurchaseRest {
    /**
     * 获取所有支持的支付渠道
     *
     * @param orcb
     */
    public static void getPayChannels(ObjectRCB<String> orcb) {
        DDRest.GET("pay/channels/", orcb);
    }

    /**
     * 获取订单详情
     *
     * @param orderNo
     * @param orcb
     */
    public static void getOrderDetail(String orderNo, ObjectRCB<OrderModel> orcb) {
        // The order number becomes one path segment, as in pay/orders/A1/ for "A1".
        String url = String.format("pay/orders/%s/", orderNo);
        DDRest.GET(url, orcb);
    }

    /**
     * 发起支付
     * @param orderNo 订单号
     * @param channel 支付渠道
     * @param orcb
     *
     * POST pay/charge/

     请求参数
     {
     order_no    订单编号
     channel     支付渠道
     }
     */
    public static void pay(String orderNo, String channel, ObjectRCB<String> orcb) {
        // The request body has only these two keys, order_no and channel.
        DDParamter parameter = new DDParamter();
        parameter.put("order_no", orderNo);
        parameter.put("channel", channel);
        DDRest.POST("pay/charge/", parameter, orcb);
    }

    /**
     * 支付结果同步
     * @param orderNo 订单号
     * @param result  支付结果
     */
    public static void syncPayResult(String orderNo, String result) {
        // Both values go into the URL exactly as given; for example orderNo "A1" and result "ok"
        // give orders/A1/pay_sync/?result=ok.
        String url = String.format("orders/%s/pay_sync/?result=%s", orderNo, result);
        // No callback is passed, so the reply to this PATCH is never handled here.
        DDRest.PATCH(url, null);
    }

    /**
     * 创建订单
     * @param parameter 创建订单参数
     * @param orcb
     *
     * POST pay/orders/
     */
    public static void createOrder(DDParamter parameter, ObjectRCB<OrderModel> orcb) {
        DDRest.POST("pay/orders/", parameter, orcb);
    }

    /**
     * 关闭订单
     *
     * @param orderNo 订单编号
     * @param orcb
     */
    public static void cancelOrder(String orderNo, ObjectRCB<JSONObject> orcb) {
        DDRest.PATCH(String.format("orders/%s/close/", orderNo), orcb);
    }

    /**
     * 我的订单
     *
     * @param orcb
     *
     * GET pay/orders/
     */
    public static void getOrderList(ObjectRCB<String> orcb) {
        DDRest.GET("pay/orders/", orcb);
    }
}
