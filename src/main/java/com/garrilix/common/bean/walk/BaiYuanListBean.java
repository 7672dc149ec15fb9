package com.garrilix.common.bean.walk;

import java.util.List;

/** The hundred-yuan activity: how many have won, and the winners that scroll by. */
public class BaiYuanListBean {
    public Integer totalNum;
    public List<String> rollData;
}
