/*
 * Plain holder of one order message, filled field by field from the reply.
 */
package com.taldavio.shoppingguidemanager.model;

/**
 * 一条订单消息（Getorder_log）：订单号、发生了什么、时间。
 */
public class ApiOrder_logEntity {
    public String order_no;
    public String remark;
    public String AddTime;
}
