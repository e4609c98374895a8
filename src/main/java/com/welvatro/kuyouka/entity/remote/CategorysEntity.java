/*
 * Holds a data object with two lists: categories (id, name, icon and a local checked flag) and
 * banner entries of ad code and link fields.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

/**
 * Reply of getCategorys in Api: categories (top level, or the children of id) and the banner
 * entries.
 */
public class CategorysEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each list is null when its key is absent, so check it before iterating.
         */
        private List<CategoryBean> category;
        private List<IcoBean> ico;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<IcoBean> getIco() {
            return ico;
        }

        public static class CategoryBean {

            /**
             * id is a string, so compare ids with equals rather than ==.
             */
            private String id;
            private String name;
            private String ico;
            /**
             * checked is the only field here with a setter, so it can change after parsing. It
             * starts false, since nothing in the reply is read into it unless the key exists.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIco() {
                return ico;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        public static class IcoBean {

            /**
             * All three banner fields are strings as received.
             */
            private String ad_code;
            private String link_type;
            private String link_value;

            public String getAd_code() {
                return ad_code;
            }

            public String getLink_type() {
                return link_type;
            }

            public String getLink_value() {
                return link_value;
            }
        }
    }
}
