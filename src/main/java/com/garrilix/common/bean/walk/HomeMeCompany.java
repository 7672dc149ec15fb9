package com.garrilix.common.bean.walk;

/** The company line at the end of the Me list. */
public class HomeMeCompany {
    private String name;

    public String getName() {
        return name;
    }
}
