package com.common.ct.bean;

import java.util.List;

/**
 * The server's answer with the charging-sound columns: one column of sounds for the charger's
 * connect, disconnect and full voices each.
 */
public class SoundListBean {
    private int status;
    private String msg;
    private Result result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Column> columns;

        public List<Column> getColumns() {
            return columns;
        }
    }

    public static class Column {
        private String id;
        private String name;
        /** "1" connect, "2" disconnect, "3" full. */
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
