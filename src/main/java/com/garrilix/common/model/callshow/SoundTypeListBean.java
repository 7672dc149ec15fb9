package com.garrilix.common.model.callshow;

import java.util.ArrayList;

/**
 * The server's answer with a page of sounds: of a column, a category or a search.
 */
public class SoundTypeListBean {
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
            private ArrayList<Data_2> data;
            /** How many sounds match, over all pages. */
            private int total;

            public ArrayList<Data_2> getData() {
                return data;
            }

            public int getTotal() {
                return total;
            }

            /** A sound. */
            public static class Data_2 {
                private String id;
                private String title;
                private String audiourl;
                /** Whether its row shows it playing; the app's own mark. */
                public transient boolean play;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getAudiourl() {
                    return audiourl;
                }

                public boolean isPlay() {
                    return play;
                }

                public void setPlay(boolean play) {
                    this.play = play;
                }
            }
        }
    }
}
