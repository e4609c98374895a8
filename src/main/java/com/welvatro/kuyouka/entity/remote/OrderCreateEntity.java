/*
 * Holds the order preview in one data object: goods with their attributes, a totals block,
 * bonuses, pay types and cards. Most fields have only getters, so they come from the parsed reply.
 * Each bonus's and each pay type's selected flag, every bonus field and the card name also have
 * setters, so those can change after parsing. All amounts and counts are strings and must be
 * parsed before arithmetic. A key missing from the reply leaves its field null, or false for the
 * flags.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getCreateOrder in Api: the order preview with goods, totals, bonuses, pay types and
 * saved cards.
 */
public class OrderCreateEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each of the five parts is null when its key is absent, so check it before use.
         */
        private List<GoodsListBean> goods_list;
        private TotalBean total;
        private List<BonusBean> bonus;
        private List<PaymentListBean> payment_list;
        private List<cardsBean> cards;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public TotalBean getTotal() {
            return total;
        }

        public List<BonusBean> getBonus() {
            return bonus;
        }

        public List<PaymentListBean> getPayment_list() {
            return payment_list;
        }

        public List<cardsBean> getCards() {
            return cards;
        }

        /**
         * One line of the order: name, thumbnail, price text, quantity and attributes.
         */
        public static class GoodsListBean {

            private String goods_name;
            private String goods_thumb;
            private String formated_goods_price;
            /**
             * The quantity is a string, so parse it before multiplying or summing.
             */
            private String goods_number;
            /**
             * Name-value pairs. The list is null when the key is absent.
             */
            private List<GoodsAttrBean> goods_attr;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getFormated_goods_price() {
                return formated_goods_price;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public List<GoodsAttrBean> getGoods_attr() {
                return goods_attr;
            }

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
         * Same field set as BonusSelectEntity.DataBean minus bonus_formated, all strings.
         */
        public static class TotalBean {

            private String goods_price_formated;
            private String pay_fee_formated;
            private String amount_formated;
            private String total_integral;
            private String total_bonus;

            public String getGoods_price_formated() {
                return goods_price_formated;
            }

            public String getPay_fee_formated() {
                return pay_fee_formated;
            }

            public String getAmount_formated() {
                return amount_formated;
            }

            public String getTotal_integral() {
                return total_integral;
            }

            public String getTotal_bonus() {
                return total_bonus;
            }
        }

        /**
         * The only bean here whose fields all have setters, so an entry can be edited or built
         * after parsing.
         */
        public static class BonusBean {

            private String bonus_id;
            private String type_name;
            private String bonus_money_formated;
            /**
             * Not read from a key unless the reply carries one. It starts false and is set through
             * setSelected.
             */
            private boolean selected;

            public String getBonus_id() {
                return bonus_id;
            }

            public void setBonus_id(String bonus_id) {
                this.bonus_id = bonus_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getBonus_money_formated() {
                return bonus_money_formated;
            }

            public void setBonus_money_formated(String bonus_money_formated) {
                this.bonus_money_formated = bonus_money_formated;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * Pay id, code, name and icon come from the reply. selected starts false and changes only
         * through setSelected.
         */
        public static class PaymentListBean {

            private String pay_id;
            private String pay_code;
            private String pay_name;
            private String pay_ico;
            private boolean selected;

            public String getPay_id() {
                return pay_id;
            }

            public String getPay_code() {
                return pay_code;
            }

            public String getPay_name() {
                return pay_name;
            }

            public String getPay_ico() {
                return pay_ico;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * A saved card: number and name, both strings.
         */
        public static class cardsBean {

            private String card_no;
            private String name;

            public String getCard_no() {
                return card_no;
            }

            public String getName() {
                return name;
            }

            /**
             * Only the name can be replaced after parsing; card_no has no setter.
             */
            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
