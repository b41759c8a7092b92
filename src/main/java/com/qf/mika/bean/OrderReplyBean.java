package com.qf.mika.bean;

/**
 * A comment's reply, as StoreCommentListBean holds it; nothing reads its fields.
 */
public class OrderReplyBean {
}
