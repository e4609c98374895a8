/*
 * Describes the order a create call returns, as Gson maps it by exact key name. The identifiers
 * sit at the top level, the payment name and amount under order, and the total text under total.
 * order_info holds a second copy of the id and sn together with the pay code, and all amounts are
 * kept as text.
 */
package com.welvatro.kuyouka.entity.remote;

/**
 * Reply of the six-argument onCreateOrder in Api: the order that was made.
 */
public class OrderResultEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This is an int here but a String in OrderListEntity, so code that handles both must
         * convert; a missing key reads as 0.
         */
        private int order_id;
        private String order_sn;
        private OrderBean order;
        private TotalBean total;
        private OrderInfoBean order_info;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public OrderBean getOrder() {
            return order;
        }

        public TotalBean getTotal() {
            return total;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public static class OrderBean {

            private String pay_name;
            private String new_money;

            public String getPay_name() {
                return pay_name;
            }

            public String getNew_money() {
                return new_money;
            }
        }

        public static class TotalBean {

            private String amount_formated;

            public String getAmount_formated() {
                return amount_formated;
            }
        }

        public static class OrderInfoBean {

            private int order_id;
            private String order_sn;
            private String pay_code;

            public int getOrder_id() {
                return order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getPay_code() {
                return pay_code;
            }
        }
    }
}
