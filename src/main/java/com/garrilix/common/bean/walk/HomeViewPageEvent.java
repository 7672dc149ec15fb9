package com.garrilix.common.bean.walk;

/**
 * Asks the home screen to show one of its pages; a page that it has no tab for changes nothing.
 */
public class HomeViewPageEvent {
    /** 成语闯关 */
    public static final int HOME_CCY_PAGE = 1;
    /** 答题: the picture idiom game */
    public static final int HOME_DT_PAGE = 2;
    /** 红包群 */
    public static final int HOME_HBQ_PAGE = 3;
    /** 视频 */
    public static final int HOME_VIDEO_PAGE = 4;

    public final int page;

    public HomeViewPageEvent(int page) {
        this.page = page;
    }
}
