package com.garrilix.common.bean

/** The picture idiom game's state (pic/getQuestion): the question, its segment and the day's tools. */
class PicGuessIdiomModel {
    class Result {
        /** 1: every question is answered. */
        var isFinish = 0
        /** Red papers that an ad still opens. */
        var redNum = 0
        var allRealGold = 0.0
        var xRealGold = 0.0
        var exp: Int? = null
        /** An interstitial every this many right answers. */
        var kdcAdRate = 5
        var withdrawalLimit = ""
        var qestion = Question()
        var redPacketProgress = Progress()
        var tipNum = 0
        var tipNumAdd = 0
        var removeInterferenceNum = 0
        var removeInterferenceNumAdd = 0
    }

    class Question {
        var id = 0
        /** The picture's address. */
        var topic = ""
        var rightStr = ""
        var mixedCharacter: List<String> = emptyList()
    }

    /** The current question's number and the last one of its red packet segment. */
    class Progress {
        var start = 1
        var end = 1
    }
}
