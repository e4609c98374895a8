/*
 * Holds one data object filled from the reply with five parts: currency key-value pairs, a hot
 * title string, and lists of banners, icons and goods. No field has a setter, and every scalar is
 * a string, so numbers such as prices must be parsed before use. Any part missing from the reply
 * stays null.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getHomeInfo in Api: currencies, banner, icon grid, hot title and goods.
 */
public class HomeEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each of the four lists is null when its key is absent, so check each one before
         * iterating.
         */
        private List<CurrencyBean> currency;
        private String hot_title;
        private List<BannerBean> banner;
        private List<IcoBean> ico;
        private List<GoodsBean> goods;

        public List<CurrencyBean> getCurrency() {
            return currency;
        }

        public String getHot_title() {
            return hot_title;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<IcoBean> getIco() {
            return ico;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * A plain pair of key and value, both strings.
         */
        public static class CurrencyBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Banner and icon entries share ad_code, link_type and link_value. Only icons add ad_name.
         */
        public static class BannerBean {

            private String ad_code;
            private String link_type;
            private String link_value;

            public String getAd_code() {
                return ad_code;
            }

            public String getLink_type() {
                return link_type;
            }

            public String getLink_value() {
                return link_value;
            }
        }

        /**
         * Like a banner entry, with an extra display name.
         */
        public static class IcoBean {

            private String ad_code;
            private String ad_name;
            private String link_type;
            private String link_value;

            public String getAd_code() {
                return ad_code;
            }

            public String getAd_name() {
                return ad_name;
            }

            public String getLink_type() {
                return link_type;
            }

            public String getLink_value() {
                return link_value;
            }
        }

        /**
         * id is a string, so compare it with equals. shop_price is text and must be parsed before
         * any arithmetic.
         */
        public static class GoodsBean {

            private String id;
            private String name;
            private String thumb;
            private String shop_price;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }

            public String getShop_price() {
                return shop_price;
            }
        }
    }
}
