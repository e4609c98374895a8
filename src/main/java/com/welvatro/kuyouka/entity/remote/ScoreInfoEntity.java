/*
 * Holds a points-store page as Gson maps it by exact key. The hot goods and the paged goods live
 * inside data, while the paging block sits beside data at the top level. Point costs arrive as
 * text in exchange_integral, and lists missing from the reply stay null.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getStoreInfo in Api: hot goods and one page of goods of the points store.
 */
public class ScoreInfoEntity extends BaseEntity {

    private DataBean data;
    private PaginatedBean paginated;

    public DataBean getData() {
        return data;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public static class DataBean {

        private List<HotGoodsBean> hot_goods;
        private List<GoodsBean> goods;

        public List<HotGoodsBean> getHot_goods() {
            return hot_goods;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * Its keys are name and thumb, whereas GoodsBean reads goods_name and goods_thumb, so the
         * two lists can't share one binding without mapping.
         */
        public static class HotGoodsBean {

            private String goods_id;
            private String name;
            private String thumb;
            private String exchange_integral;

            public String getGoods_id() {
                return goods_id;
            }

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }

            public String getExchange_integral() {
                return exchange_integral;
            }
        }

        public static class GoodsBean {

            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String exchange_integral;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getExchange_integral() {
                return exchange_integral;
            }
        }
    }

    public static class PaginatedBean {

        /**
         * These are ints, so a missing inner key reads as 0, while a missing paginated key leaves
         * getPaginated() null.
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
