/*
 * Carries the data for a single product page as Gson maps it by exact JSON key. The top level has
 * identity and price text, followed by lists for gallery pictures, currency pairs, per-rank
 * prices, specification groups, last-account attribute pairs and two groups of related goods.
 * Every number, stock and prices included, arrives as a String. Any list whose key is missing
 * stays null rather than empty, so screens parse values and null-check lists before use.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getProductDetail in Api: one product with pictures, prices, specs, related goods and
 * last account.
 */
public class ProductDetailEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The key is id here, while the related goods below use goods_id for their identifiers.
         */
        private String id;
        private String goods_sn;
        private String goods_name;
        private String thumb;
        /**
         * This is price text, and MathUtils.multiply takes a float, so it is parsed first; for
         * example "19.99" with quantity 3 gives "59.97".
         */
        private String shop_price;
        private String rank_price;
        private String goods_number;
        private String cat_name;
        /**
         * Kept as text, so compare it with equals against the server's value rather than reading
         * it as a boolean.
         */
        private String is_collect;
        private String share_url;
        private String desc;
        /**
         * BannerHelper.config takes a List of url strings, so these entries need mapping through
         * getThumb before being handed to it.
         */
        private List<PicturesBean> pictures;
        private List<CurrencyBean> currency;
        private List<RankPricesBean> rank_prices;
        private List<SpecificationBean> specification;
        private List<LastAccountBean> last_account;
        private List<SameGoodsBean> same_goods;
        private List<LinkGoodsBean> link_goods;

        public String getId() {
            return id;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getRank_price() {
            return rank_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getDesc() {
            return desc;
        }

        public List<PicturesBean> getPictures() {
            return pictures;
        }

        public List<CurrencyBean> getCurrency() {
            return currency;
        }

        public List<RankPricesBean> getRank_prices() {
            return rank_prices;
        }

        public List<SpecificationBean> getSpecification() {
            return specification;
        }

        public List<LastAccountBean> getLast_account() {
            return last_account;
        }

        public List<SameGoodsBean> getSame_goods() {
            return same_goods;
        }

        public List<LinkGoodsBean> getLink_goods() {
            return link_goods;
        }

        public static class PicturesBean {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }

        /**
         * Each entry is one key and value text pair, and nothing here fixes which keys appear.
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

        public static class RankPricesBean {

            private String rank_name;
            private String price;

            public String getRank_name() {
                return rank_name;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * A spec group has a name plus its options, and only the id key of each option is read;
         * Gson drops other keys in the JSON.
         */
        public static class SpecificationBean {

            private String name;
            private List<ValueBean> value;

            public String getName() {
                return name;
            }

            public List<ValueBean> getValue() {
                return value;
            }

            public static class ValueBean {

                private String id;

                public String getId() {
                    return id;
                }
            }
        }

        /**
         * A label and value pair, both left as the text the server sent.
         */
        public static class LastAccountBean {

            private String attr_text;
            private String attr_value;

            public String getAttr_text() {
                return attr_text;
            }

            public String getAttr_value() {
                return attr_value;
            }
        }

        /**
         * Has the same four keys as LinkGoodsBean but is a separate class, so an adapter typed to
         * one can't take the other list without converting.
         */
        public static class SameGoodsBean {

            private String goods_id;
            private String goods_name;
            private String thumb;
            private String shop_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getThumb() {
                return thumb;
            }

            public String getShop_price() {
                return shop_price;
            }
        }

        public static class LinkGoodsBean {

            private String goods_id;
            private String goods_name;
            private String thumb;
            private String shop_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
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
