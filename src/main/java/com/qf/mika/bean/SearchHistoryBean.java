/*
 * Pairs a search text with a long timestamp, both set once by the constructor.
 */
package com.qf.mika.bean;

public class SearchHistoryBean {

    String txt;
    long time;

    public SearchHistoryBean(String txt, long time) {
        this.txt = txt;
        this.time = time;
    }
}
