/*
 * Reply type that extends BaseEntity and adds one data object, a DataBean holding an int is_send,
 * two money amounts kept as strings and an order_sn string.
 */
package com.welvatro.kuyouka.entity.remote;

public class ShareBonusInfoEntity extends BaseEntity {

    /**
     * data stays null until set, so callers must check it before reading any DataBean field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int is_send;
        /**
         * Both money amounts are Strings, so any arithmetic on them needs parsing first.
         */
        private String bonus_money;
        private String other_bonus_money;

        private String order_sn;

        public int getIs_send() {
            return is_send;
        }

        public void setIs_send(int is_send) {
            this.is_send = is_send;
        }

        public String getBonus_money() {
            return bonus_money;
        }

        public void setBonus_money(String bonus_money) {
            this.bonus_money = bonus_money;
        }

        public String getOther_bonus_money() {
            return other_bonus_money;
        }

        public void setOther_bonus_money(String other_bonus_money) {
            this.other_bonus_money = other_bonus_money;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }
    }
}
