/*
 * Holds one page of the order list as Gson reads it through the converter HttpManager installs, so
 * field names must match the JSON keys exactly because none carries a rename annotation. Each
 * order carries its own goods lines, and the paging block sits beside the order list rather than
 * inside it. A key missing from the reply leaves its field null, or 0 for an int, so callers check
 * lists for null before iterating.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getOrderList in Api: one page of the user's orders; handler picks the action button.
 */
public class OrderListEntity extends BaseEntity {

    private List<DataBean> data;
    private PaginatedBean paginated;

    public List<DataBean> getData() {
        return data;
    }

    public PaginatedBean getPaginated() {
        return paginated;
    }

    public static class DataBean {

        private String order_id;
        private String order_sn;
        private String order_status;
        private int handler;
        private List<GoodsListBean> goods_list;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public int getHandler() {
            return handler;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {

            private String name;
            private String thumb;
            private String formated_shop_price;
            /**
             * The quantity arrives as text and must be parsed before any arithmetic, while the
             * price beside it is kept as the server's display text.
             */
            private String goods_number;

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }

            public String getFormated_shop_price() {
                return formated_shop_price;
            }

            public String getGoods_number() {
                return goods_number;
            }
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
