package com.garrilix.common.model.callshow;

import java.util.ArrayList;

/**
 * The server's answer with the sound categories, each a column named for its list (targetid).
 */
public class SoundTypeBean {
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
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private Data_2 data;

            public Data_2 getData() {
                return data;
            }

            public static class Data_2 {
                private ArrayList<Cols> cols;

                public ArrayList<Cols> getCols() {
                    return cols;
                }

                public static class Cols {
                    private String name;
                    /** The category's list; none for a column that is no list. */
                    private String targetid;

                    public String getName() {
                        return name;
                    }

                    public String getTargetid() {
                        return targetid;
                    }
                }
            }
        }
    }
}
