/*
 * Holds one page of collected goods plus paging counts. No field has a setter, so every value
 * comes from the parsed reply.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getCollectList in Api: one page of the user's collected goods.
 */
public class CollectListEntity extends BaseEntity {

    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;
    private PaginatedBean paginated;

    public List<DataBean> getData() {
        return data;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public static class DataBean {

        /**
         * Each entry has two separate string ids, rec_id and goods_id. Compare them with equals.
         */
        private String rec_id;
        private String goods_id;
        private String name;
        private String thumb;
        /**
         * The price is a string and must be parsed before arithmetic.
         */
        private String shop_price;

        public String getRec_id() {
            return rec_id;
        }

        public String getGoods_id() {
            return goods_id;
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
