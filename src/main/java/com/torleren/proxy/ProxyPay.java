/*
 * Mutable holder whose private field names become the form keys in ProxyHttpHelp.addBean, so
 * renaming a field renames the key the server receives.
 */
package com.torleren.proxy;

/**
 * 订单信息，按字段名提交给服务端下单。
 */
public class ProxyPay {
    /**
     * Two order ids are kept; BstProxyManager.pay reports fx_order_id, not cp_order_id.
     */
    private String cp_order_id;
    private String fx_order_id;
    /**
     * String fields left null are omitted from the form.
     */
    private String sign;
    private String timestamp;
    private String goods_id;
    private String goods_name;
    private String goods_desc;
    /**
     * Primitive, so it is always sent: "0" when never set.
     */
    private int gamecount;
    /**
     * Sent through String.valueOf, so 6 and 6.0 both go out as "6.0".
     */
    private double order_amount;
    /**
     * The only field here not in snake_case; its key goes out exactly as written, extrasParams.
     */
    private String extrasParams;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getFx_order_id() {
        return fx_order_id;
    }

    public void setFx_order_id(String fx_order_id) {
        this.fx_order_id = fx_order_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public int getGamecount() {
        return gamecount;
    }

    public void setGamecount(int gamecount) {
        this.gamecount = gamecount;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
