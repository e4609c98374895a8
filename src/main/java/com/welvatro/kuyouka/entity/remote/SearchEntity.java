/*
 * Holds one search result page as Gson maps it by exact key. The goods list and the paging block
 * are siblings at the top level, and prices stay as text.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of onSearch in Api: one page of matching goods; total counts all pages.
 */
public class SearchEntity extends BaseEntity {

    /**
     * This is null rather than empty when the reply lacks data, so a page with no hits must be
     * checked before iterating.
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

        private String goods_id;
        private String goods_name;
        private String goods_thumb;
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

    public static class PaginatedBean {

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
