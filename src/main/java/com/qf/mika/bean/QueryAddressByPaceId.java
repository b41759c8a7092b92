/*
 * Maps a place-details lookup reply: a status string and one ResultBean. The ResultBean holds the
 * formatted address, geometry, address components, type tags and related metadata. GeometryBean
 * nests the point location and a viewport given by its northeast and southwest corners.
 * Coordinates and utc_offset use boxed types, so a missing key leaves null, and unboxing that null
 * throws a NullPointerException.
 */
package com.qf.mika.bean;

import java.util.List;

public class QueryAddressByPaceId {

    /**
     * status : OK
     * result : {"address_components":[{"long_name":"长兴路","short_name":"长兴路","types":["route"]},{"long_name":"海珠区","short_name":"海珠区","types":["political","sublocality","sublocality_level_1"]},{"long_name":"广州市","short_name":"广州市","types":["locality","political"]},{"long_name":"广东省","short_name":"广东省","types":["administrative_area_level_1","political"]},{"long_name":"中国","short_name":"CN","types":["country","political"]}],"adr_address":"<span class=\"street-address\">长兴路</span>, <span class=\"locality\">广州市</span>, <span class=\"region\">广东省</span> <span class=\"country-name\">中国</span>","formatted_address":"中国广东省广州市海珠区长兴路 472-478单双号","geometry":{"location":{"lat":23.0902011,"lng":113.3299898},"viewport":{"northeast":{"lat":23.09155403029149,"lng":113.3313417802915},"southwest":{"lat":23.08885606970849,"lng":113.3286438197085}}},"icon":"https://maps.gstatic.com/mapfiles/place_api/icons/geocode-71.png","icon_background_color":"#7B9EB0","icon_mask_base_uri":"https://maps.gstatic.com/mapfiles/place_api/icons/v2/geocode_pinlet","place_id":"ChIJySpL-yUTOTQRd0-iIiY2-yc","reference":"ChIJySpL-yUTOTQRd0-iIiY2-yc","types":["route"],"url":"https://maps.google.com/?q=472-478%E5%8D%95%E5%8F%8C%E5%8F%B7+%E9%95%BF%E5%85%B4%E8%B7%AF,+%E5%B9%BF%E5%B7%9E%E5%B8%82,+%E5%B9%BF%E4%B8%9C%E7%9C%81,+%E4%B8%AD%E5%9B%BD&ftid=0x3137131bfb4b2ac9:0x27b6362622a23f77","utc_offset":480,"vicinity":"广州市海珠区"}
     */

    public String status;
    /**
     * result stays null when the reply has no result key, so check status and null before reading
     * it.
     */
    public ResultBean result;

    public static class ResultBean {
        /**
         * address_components : [{"long_name":"长兴路","short_name":"长兴路","types":["route"]},{"long_name":"海珠区","short_name":"海珠区","types":["political","sublocality","sublocality_level_1"]},{"long_name":"广州市","short_name":"广州市","types":["locality","political"]},{"long_name":"广东省","short_name":"广东省","types":["administrative_area_level_1","political"]},{"long_name":"中国","short_name":"CN","types":["country","political"]}]
         * adr_address : <span class="street-address">长兴路</span>, <span class="locality">广州市</span>, <span class="region">广东省</span> <span class="country-name">中国</span>
         * formatted_address : 中国广东省广州市海珠区长兴路 472-478单双号
         * geometry : {"location":{"lat":23.0902011,"lng":113.3299898},"viewport":{"northeast":{"lat":23.09155403029149,"lng":113.3313417802915},"southwest":{"lat":23.08885606970849,"lng":113.3286438197085}}}
         * icon : https://maps.gstatic.com/mapfiles/place_api/icons/geocode-71.png
         * icon_background_color : #7B9EB0
         * icon_mask_base_uri : https://maps.gstatic.com/mapfiles/place_api/icons/v2/geocode_pinlet
         * place_id : ChIJySpL-yUTOTQRd0-iIiY2-yc
         * plus_code : {"compound_code":"PQ4F+PJ 中国广东省广州市海珠区","global_code":"87F4PQ4F+PJ"}
         * reference : ChIJySpL-yUTOTQRd0-iIiY2-yc
         * types : ["route"]
         * url : https://maps.google.com/?q=472-478%E5%8D%95%E5%8F%8C%E5%8F%B7+%E9%95%BF%E5%85%B4%E8%B7%AF,+%E5%B9%BF%E5%B7%9E%E5%B8%82,+%E5%B9%BF%E4%B8%9C%E7%9C%81,+%E4%B8%AD%E5%9B%BD&ftid=0x3137131bfb4b2ac9:0x27b6362622a23f77
         * utc_offset : 480
         * vicinity : 广州市海珠区
         */

        public String adr_address;
        /**
         * formatted_address is the single-line address. adr_address holds the same parts wrapped
         * in HTML span markup, so it needs the tags removed before plain display.
         */
        public String formatted_address;
        public GeometryBean geometry;
        public String icon;
        public String icon_background_color;
        public String icon_mask_base_uri;
        /**
         * place_id and reference hold equal strings in the sample. Both are kept exactly as sent.
         */
        public String place_id;
        public PlusCodeBean plus_code;
        public String reference;
        public String url;
        /**
         * Integer rather than int, so a missing offset shows as null instead of a misleading 0.
         */
        public Integer utc_offset;
        public String vicinity;
        /**
         * Each component has a long name, a short name and a list of type tags. In the sample, the
         * entry tagged locality carries the city and the one tagged country has short_name CN. A
         * lookup therefore scans the types list rather than relying on the component's position.
         */
        public List<AddressComponentsBean> address_components;
        /**
         * Type tags for the whole result, ["route"] in the sample.
         */
        public List<String> types;
        /**
         * name is not in the sample reply and stays null when the key is missing.
         */
        public String name;

        public static class GeometryBean {
            /**
             * location : {"lat":23.0902011,"lng":113.3299898}
             * viewport : {"northeast":{"lat":23.09155403029149,"lng":113.3313417802915},"southwest":{"lat":23.08885606970849,"lng":113.3286438197085}}
             */

            public LocationBean location;
            /**
             * viewport bounds the place. In the sample, the southwest lat 23.0888 and the
             * northeast lat 23.0915 bracket the location lat 23.0902, and the lng values do the
             * same.
             */
            public ViewportBean viewport;

            public static class LocationBean {
                /**
                 * lat : 23.0902011
                 * lng : 113.3299898
                 */

                public Double lat;
                public Double lng;
            }

            public static class ViewportBean {
                /**
                 * northeast : {"lat":23.09155403029149,"lng":113.3313417802915}
                 * southwest : {"lat":23.08885606970849,"lng":113.3286438197085}
                 */

                public NortheastBean northeast;
                public SouthwestBean southwest;

                /**
                 * NortheastBean and SouthwestBean have identical Double fields but are separate
                 * types, so code that handles a corner takes one class or the other.
                 */
                public static class NortheastBean {
                    /**
                     * lat : 23.09155403029149
                     * lng : 113.3313417802915
                     */

                    public Double lat;
                    public Double lng;
                }

                public static class SouthwestBean {
                    /**
                     * lat : 23.08885606970849
                     * lng : 113.3286438197085
                     */

                    public Double lat;
                    public Double lng;
                }
            }
        }

        public static class AddressComponentsBean {
            /**
             * long_name : 长兴路
             * short_name : 长兴路
             * types : ["route"]
             */

            public String long_name;
            public String short_name;
            public List<String> types;
        }

        /**
         * plus_code appears in the nested sample but not in the top one, and it is null when the
         * key is missing.
         */
        public static class PlusCodeBean {
            /**
             * compound_code : PQ4F+PJ 中国广东省广州市海珠区
             * global_code : 87F4PQ4F+PJ
             */

            public String compound_code;
            public String global_code;
        }
    }
}
