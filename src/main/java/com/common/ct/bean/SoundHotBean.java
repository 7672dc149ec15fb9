package com.common.ct.bean;

import java.util.ArrayList;

/**
 * The server's answer with the hot search words for sounds.
 */
public class SoundHotBean {
    private int status;
    private String msg;
    private ArrayList<String> result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getResult() {
        return result;
    }
}
