package com.welvatro.kuyouka.entity.remote;

/**
 * Common part of every Api reply: succeed is 1 on success, otherwise error_code and error_desc
 * tell why.
 */
public class BaseEntity {

    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }

    public static class StatusBean {

        private int succeed;
        private String error_code;
        private String error_desc;

        public int getSucceed() {
            return succeed;
        }

        public String getError_code() {
            return error_code;
        }

        public String getError_desc() {
            return error_desc;
        }
    }
}
