/*
 * Holds one page of bonus entries plus paging counts. No field has a setter, so every value comes
 * from the parsed reply.
 */
package com.welvatro.kuyouka.entity.remote;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of getBonusList in Api: one page of the user's bonuses.
 */
public class BonusEntity extends BaseEntity {

    /**
     * Null when the reply has no data key, so check it before iterating.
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

        private String type_name;
        /**
         * The JSON key status is read into statusX.
         */
        @SerializedName("status")
        private String statusX;
        /**
         * Money, minimum amount and end date are kept as the strings received and must be parsed
         * before any comparison or arithmetic.
         */
        private String type_money;
        private String min_goods_amount;
        private String use_end_date;

        public String getType_name() {
            return type_name;
        }

        public String getStatusX() {
            return statusX;
        }

        public String getType_money() {
            return type_money;
        }

        public String getMin_goods_amount() {
            return min_goods_amount;
        }

        public String getUse_end_date() {
            return use_end_date;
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
