/*
 * Holds one order in a data object: ids, status, amounts, point and extension fields, the current
 * pay type, goods with attributes and the pay types offered. No field has a setter, so every value
 * comes from the parsed reply. All scalars are strings, and any key missing from the reply leaves
 * its field null.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getOrderDetail in Api: one order with its goods, amounts and the pay types it may
 * change to.
 */
public class OrderDetailEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * order_id and order_sn are two separate string identifiers.
         */
        private String order_id;
        private String order_sn;
        private String order_status;
        /**
         * The amounts and integral are text and must be parsed before arithmetic.
         */
        private String goods_amount;
        private String pay_fee;
        private String total_fee;
        private String order_amount;
        private String integral;
        private String extension_code;
        /**
         * The order's current pay name and code sit at this level, apart from the payment_list
         * entries.
         */
        private String pay_name;
        private String pay_code;
        /**
         * Both lists are null when their keys are absent, so check them before iterating.
         */
        private List<GoodsListBean> goods_list;
        private List<PaymentListBean> payment_list;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getPay_fee() {
            return pay_fee;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getIntegral() {
            return integral;
        }

        public String getExtension_code() {
            return extension_code;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getPay_code() {
            return pay_code;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public List<PaymentListBean> getPayment_list() {
            return payment_list;
        }

        /**
         * Unlike OrderCreateEntity's goods line, this entry has no price or quantity, only name,
         * thumbnail and attributes.
         */
        public static class GoodsListBean {

            private String goods_name;
            private String goods_thumb;
            private List<GoodsAttrBean> goods_attr;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public List<GoodsAttrBean> getGoods_attr() {
                return goods_attr;
            }

            /**
             * Name-value pairs, both strings.
             */
            public static class GoodsAttrBean {

                private String name;
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }
        }

        /**
         * Only code and name per pay type. There is no id, icon or selected flag, unlike
         * OrderCreateEntity.DataBean.PaymentListBean.
         */
        public static class PaymentListBean {

            private String pay_code;
            private String pay_name;

            public String getPay_code() {
                return pay_code;
            }

            public String getPay_name() {
                return pay_name;
            }
        }
    }
}
