/*
 * Holds a list of area-code entries, each with a city, a dialling code and a pinyin string. The
 * entries plug into the indexablerv library through its IndexableEntity interface, and both
 * toString methods print the fields for logging.
 */
package com.qf.mika.bean;

import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

public class PhoneAreaBean {

    /**
     * list : [{"city":"北京","code":"86","pinyin":"beijing"},{"city":"北京","code":"86","pinyin":"beijing"},{"city":"北京","code":"86","pinyin":"beijing"},{"city":"北京","code":"86","pinyin":"beijing"},{"city":"北京","code":"86","pinyin":"beijing"},{"city":"北京","code":"86","pinyin":"beijing"},{"city":"北京","code":"86","pinyin":"beijing"},{"city":"北京","code":"86","pinyin":"beijing"},{"city":"北京","code":"86","pinyin":"beijing"}]
     */

    public List<ListBean> list;

    @Override
    public String toString() {
        return "PhoneAreaBean{" +
                "list=" + list +
                '}';
    }

    public static class ListBean implements IndexableEntity {
        /**
         * city : 北京
         * code : 86
         * pinyin : beijing
         */
        public String city;
        public String code;
        public String pinyin;

        @Override
        public String toString() {
            return "ListBean{" +
                    "city='" + city + '\'' +
                    ", code='" + code + '\'' +
                    ", pinyin='" + pinyin + '\'' +
                    '}';
        }

        /**
         * The index field is the city, so entries are indexed by city name, not by code.
         */
        @Override
        public String getFieldIndexBy() {
            return city;
        }

        @Override
        public void setFieldIndexBy(String indexField) {

            // Overwrites city itself, so whatever value is passed in replaces the city text from
            // the response.
            this.city = indexField;

        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {

            // Stores the pinyin passed in, replacing any pinyin value that came with the response.
            this.pinyin = pinyin;

        }
    }
}
