/*
 * Holds one points-store product as Gson maps it by exact key. It has a list of picture entries, a
 * single goods object with name, point cost and stock as text, and a list of spec groups. Lists
 * missing from the reply stay null.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getStoreDetail in Api: one points-store product with pictures and spec fields.
 */
public class StoreDetailEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each entry wraps one url in thumb, so a banner fed through BannerHelper.config needs
         * them turned into plain strings first.
         */
        private List<PicsBean> pics;
        private GoodsBean goods;
        private List<SpecBean> spec;

        public List<PicsBean> getPics() {
            return pics;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public List<SpecBean> getSpec() {
            return spec;
        }

        public static class PicsBean {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }

        public static class GoodsBean {

            private String goods_name;
            private String exchange_integral;
            private String goods_number;

            public String getGoods_name() {
                return goods_name;
            }

            public String getExchange_integral() {
                return exchange_integral;
            }

            public String getGoods_number() {
                return goods_number;
            }
        }

        /**
         * Has the same shape as SpecificationBean in ProductDetailEntity but is read from the spec
         * key, and only the id of each option is kept.
         */
        public static class SpecBean {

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
    }
}
