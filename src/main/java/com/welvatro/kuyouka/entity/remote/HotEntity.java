/*
 * Holds a data object that wraps the goods list, with paging counts beside it. No field has a
 * setter.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getCategoryData in Api: one page of the goods of a category.
 */
public class HotEntity extends BaseEntity {

    private DataBean data;
    /**
     * paginated sits next to data, not inside it, so it is read from the reply's top level.
     */
    private PaginatedBean paginated;

    public DataBean getData() {
        return data;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public static class DataBean {

        /**
         * The goods are one level down, at getData().getGoods_list(). Either step can be null when
         * its key is absent.
         */
        private List<GoodsListBean> goods_list;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {

            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            /**
             * The price is a string and must be parsed before arithmetic.
             */
            private String shop_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getShop_price() {
                return shop_price;
            }
        }
    }

    public static class PaginatedBean {

        /**
         * Both ints stay 0 when their keys are absent.
         */
        private int total;
        private int more;

        public int getTotal() {
            return total;
        }

        public int getMore() {
            return more;
        }
    }
}
