/*
 * Holds a named item with a long id, plus two nested holders for a reply that wraps lists of such
 * items. ResponseEntity carries a SUCCESS flag, a DESC string and a DATAEntity, and DATAEntity
 * carries two lists, course and type, both of ProjectTypeEntity.
 */
package com.welvatro.kuyouka.entity.remote;

import java.util.List;

public class ProjectTypeEntity {

    private String name;
    /**
     * id is a primitive long, so an instance whose id was never set reads 0, not null.
     */
    private long id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public static final class ResponseEntity {

        private boolean SUCCESS;
        private DATAEntity DATA;
        private String DESC;

        public boolean isSUCCESS() {
            return SUCCESS;
        }

        public void setSUCCESS(boolean SUCCESS) {
            this.SUCCESS = SUCCESS;
        }

        public DATAEntity getDATA() {
            return DATA;
        }

        public void setDATA(DATAEntity DATA) {
            this.DATA = DATA;
        }

        public String getDESC() {
            return DESC;
        }

        public void setDESC(String DESC) {
            this.DESC = DESC;
        }

    }

    public static final class DATAEntity {
        /**
         * Both lists stay null until set; nothing here defaults them to empty lists.
         */
        private List<ProjectTypeEntity> course;
        private List<ProjectTypeEntity> type;

        public List<ProjectTypeEntity> getCourse() {
            return course;
        }

        public void setCourse(List<ProjectTypeEntity> course) {
            this.course = course;
        }

        public List<ProjectTypeEntity> getType() {
            return type;
        }

        public void setType(List<ProjectTypeEntity> type) {
            this.type = type;
        }
    }
}
