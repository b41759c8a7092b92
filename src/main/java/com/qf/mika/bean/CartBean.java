package com.qf.mika.bean;

import java.io.Serializable;

/**
 * A store's cart as its detail carries it: the number of items and their total price.
 */
public class CartBean implements Serializable {

    public int count;
    public String price;
}
