package com.welvatro.kuyouka.entity.remote;

/**
 * Reply of onRefreshCMP in Api: pay_status is "1" once the order is paid.
 */
public class PayStatusCheckEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pay_status;

        public String getPay_status() {
            return pay_status;
        }
    }
}
