// Part of the server stand-in (see Backend): the in-memory state that the routes read and change.
package backend;

public class State {
    /** The signed-in user. */
    public String userId = "10001";
    public int gold;
    /** Money in cents. */
    public int money;

    // The network layer's routes (NetRoutes, UserRoutes, TuiARoutes).
    /** Every change of gold or money, oldest first: {kind: gold|money, amount, reason}. */
    public java.util.List<java.util.Map<String, Object>> ledger = new java.util.ArrayList<>();
    public String phone = "";
    public String password = "123456";
    public String realName = "";
    public String liveId = "";
    public boolean loggedIn = true;
    public String inviteCode = "W10001";
    public String invitedBy = "";
    public String lock = "0";
    /** Bound accounts: type to open id. */
    public java.util.Map<String, String> accounts = new java.util.LinkedHashMap<>();
    public java.util.Set<String> devices = new java.util.HashSet<>();
    public java.util.Set<String> groups = new java.util.HashSet<>();
    public int signDays;
    public boolean signedToday;
    public boolean newUserRewardTaken;
    /** The new-user red packet: its money, whether a video claims it, the seconds after which it claims itself (0: never). */
    public int newUserCents = 30;
    public boolean newUserVideo;
    public int newUserAutoSeconds;
    /** The app config's plain switches, by the names that the app reads, at the app's own defaults (a run may add
     * the home's ads as "ad_cddn_list", a map of theirs). */
    public final java.util.Map<String, Object> appSwitches = new java.util.LinkedHashMap<>(java.util.Map.ofEntries(
            java.util.Map.entry("is_view_nuser_red", "0"), java.util.Map.entry("newConfig", false),
            java.util.Map.entry("nuser_double_red_packet", 0), java.util.Map.entry("show_sign_reward", 0),
            java.util.Map.entry("show_splash_close_nuser", 0), java.util.Map.entry("show_splash_close_gold", 0),
            java.util.Map.entry("isJump_wx_login", false), java.util.Map.entry("protocol_url", ""),
            java.util.Map.entry("conceal_url", ""), java.util.Map.entry("ctivity_rules_link", ""),
            java.util.Map.entry("storeKpSwitch", true), java.util.Map.entry("ssp_is_view", false),
            java.util.Map.entry("useRewardSdkCache", false), java.util.Map.entry("rewardGoldAdSwitch", 0),
            java.util.Map.entry("isCdjl_video_ad", 0), java.util.Map.entry("cd_reward_ad", false),
            java.util.Map.entry("xxlWrongClickSwitch", 0)));
    public boolean dailyRewardTaken;
    /** Video rewards taken today, at most 10. */
    public int videoRewards;
    public int redPacksLeft = 3;
    public java.util.List<String> tasks = java.util.Arrays.asList("1", "2", "3");
    public java.util.Set<String> acceptedTasks = new java.util.HashSet<>();
    public java.util.Set<String> doneTasks = new java.util.HashSet<>();
    /** How many done tasks have paid their reward. */
    public int rewardedTasks;
    /** The levels of the user's eggs; two of one level merge into one of the next. */
    public java.util.List<Integer> eggs = new java.util.ArrayList<>(java.util.Arrays.asList(1, 1, 2));
    public java.util.List<String> eggRecords = new java.util.ArrayList<>();
    public java.util.List<String> eggMerges = new java.util.ArrayList<>();
    public boolean dailyEggTaken;
    public java.util.List<String> tests = java.util.Arrays.asList("1", "2");
    public java.util.Set<String> testsDone = new java.util.HashSet<>();
    public java.util.Set<String> answered = new java.util.HashSet<>();
    public java.util.List<String> news = java.util.Arrays.asList("1", "2", "3", "4");
    public java.util.Set<String> read = new java.util.HashSet<>();
    public java.util.Set<String> unlockedContent = new java.util.HashSet<>();
    /** Lottery prizes won, in gold; three draws in all. */
    public java.util.List<Integer> prizes = new java.util.ArrayList<>();
    public int guessTips = 3;
    public java.util.Map<String, Integer> toolUses = new java.util.LinkedHashMap<>();
    /** Ad shows and clicks reported by location. */
    public java.util.Map<String, Integer> adShows = new java.util.HashMap<>();
    public java.util.Map<String, Integer> adClicks = new java.util.HashMap<>();
    public java.util.List<String> wallpapers = new java.util.ArrayList<>(java.util.Arrays.asList("1", "2", "3"));
    public java.util.Map<String, String> cars = new java.util.LinkedHashMap<>();
    public java.util.List<java.util.Map<String, Object>> orders = new java.util.ArrayList<>();
    /** Withdrawals in cents. */
    public java.util.List<Integer> withdrawals = new java.util.ArrayList<>();
    public java.util.List<String> coupons = new java.util.ArrayList<>();
    /** What the app reported (status, reads, liveness...), oldest first. */
    public java.util.List<String> events = new java.util.ArrayList<>();
    /** Paid things: unpaid unless a test sets them. */
    public boolean memberPaid;
    public boolean purchasePaid;
    public java.util.List<String> homeModules = java.util.Arrays.asList("battery", "sound", "task");
    public java.util.Map<String, String> dispositions = new java.util.HashMap<>(java.util.Map.of("1", "每日签到可得金币"));
    public String notice = "欢迎使用充电助手";
    public String ruleText = "金币每日凌晨自动兑换为零钱";
    public String latestVersion = "1.0";
    public int startups;
    /** The app's ad switch (AdSwitchConfig.taSdkSwitch): 0 turns the TuiA slots off. */
    public int taSdkSwitch = 1;
    /** The TuiA ad that the home's slot shows, and the fetches, shows and clicks counted for it. */
    public String taAdId = "home_float";
    public String taImageUrl = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mP4n8XwHx9mGBkKAHrpmgHXpWAVAAAAAElFTkSuQmCC";
    public String taActivityUrl = "https://ad.example.com/activity?id=1";
    public String taExtTitle = "每日福利";
    /** The app that the ad needs; empty for none. */
    public String taPackageName = "";
    public int taFetches;
    public int taShows;
    public int taClicks;
    /** The ad reports received (see AdRoutes), each the form it came with. */
    public final java.util.List<java.util.Map<String, String>> adReports = new java.util.ArrayList<>();
    /** The charging-sound tools' catalogue. */
    final SoundRoutes.Catalogue sounds = new SoundRoutes.Catalogue();

    // The withdraw flow's routes (WithdrawRoutes): captcha tokens used, failed captchas reported,
    // WeChat auth codes used, Alipay auth targets given out.
    public final java.util.Set<String> captchaTokens = new java.util.HashSet<>();
    public int captchaErrors;
    public final java.util.Set<String> wxCodes = new java.util.HashSet<>();
    public final java.util.Set<String> zfbTargets = new java.util.HashSet<>();
    // A paid withdrawal's answer: from what amount it is big (its popup leads to the customer
    // service), and whether its popup offers the sign-in reminder.
    public int withdrawBigCents = Integer.MAX_VALUE;
    public boolean withdrawRemind;

    // The nine-grid lotteries' routes (LotteryRoutes): draws left in the cash lottery and in the
    // Alipay one, the draws an ad adds and how it is offered (0: no ad), cash draws made, the cells
    // that the next draws stop at (a random prize cell once empty), the Alipay lottery's pot in
    // cents, and what the withdrawals they offer ask for (captcha, phone check, prepay and video).
    public int lotteryDraws = 3;
    public int zfbDraws = 3;
    public int lotteryAdDraws = 3;
    public int lotteryAdType = 1;
    public int lotteryDone;
    public final java.util.List<Integer> lotteryNext = new java.util.ArrayList<>();
    public final java.util.List<Integer> zfbNext = new java.util.ArrayList<>();
    public int zfbMoney;
    public boolean withdrawCaptcha;
    public boolean withdrawPhone;
    public boolean withdrawPrepay;

    // The red envelope rain (RedRainRoutes).
    public int redRainsLeft = 5;
    /** How long a rain falls, in seconds. */
    public int redRainSeconds = 10;
    public int redRainsDone;
    public int redRainAdRewards;
    /** The daily withdraw task: rains needed, and whether its withdrawal was taken. */
    public int redRainTaskNeed = 3;
    public boolean redRainTaskWithdrawn;
    public boolean redSignedToday;

    /** SMS codes sent, by phone number. */
    public final java.util.Map<String, String> smsCodes = new java.util.HashMap<>();

    // The picture idiom game (PicIdiomRoutes): its idioms, how many are answered, the exp won and
    // the red papers that an ad still opens.
    public java.util.List<String> picIdioms = java.util.Arrays.asList("画蛇添足", "守株待兔", "对牛弹琴", "亡羊补牢", "井底之蛙", "掩耳盗铃");
    public int picAnswered;
    public int picExp;
    public int picRedNum = 4;

    // The daily sign-in (SignInRoutes): the days whose withdrawal was paid, and whether the user is
    // an Alipay RTA target.
    public final java.util.Set<String> signedDays = new java.util.HashSet<>();
    public boolean signInRta;

    // The idiom answering page and its wallet (AnswerRoutes): the level to answer, lives (one
    // more at nextLifeAt while below the most), free refills, the panel's red packs (1 closed),
    // the lives the wallet's videos still give today, the challenge's sign-up (0 new and 1 open, 2 signed
    // up), and the withdraw tasks taken.
    public int answerLevel = 1;
    public int lives = 5;
    public long nextLifeAt;
    public int freePowerNum = 1;
    public int closeRedNum;
    public final java.util.List<Integer> answerReds = new java.util.ArrayList<>(java.util.Arrays.asList(1, 1, 1));
    public int videoLivesLeft = 2;
    public int bmCgStatus;
    public final java.util.Set<String> answerTasksDone = new java.util.HashSet<>();
    /** Whether the classic wallet offers its speed amount (its level list is empty when not). */
    public boolean walletSpeed = true;

    // The home page's withdrawals (HomeWithdrawRoutes): the RTA one: whether the config turns it on, its
    // money, and whether it was paid; the config's Alipay nine lottery after the day's sign-in.
    public boolean rtaSwitch;
    public int rtaCents = 100;
    public boolean rtaDone;
    public boolean zfbLotterySwitch;
    /** The random withdrawals paid, by id. */
    public final java.util.Set<String> randomTxDone = new java.util.HashSet<>();

    // The Me page's features (MeRoutes) and the floating reward: rewards taken and doubled today, the
    // day's most, and the news to read before each.
    public java.util.List<String> meFeatures = new java.util.ArrayList<>(java.util.Arrays.asList("我的钱包", "用户协议", "隐私政策", "联系客服"));
    public int dpRewardsTaken;
    public int dpRewardsDoubled;
    public int dpRewardsPerDay = 5;
    public int dpRewardNeedNews = 1;

    // The idiom challenge (AnswerQYRoutes): the question to answer (those before it passed), the
    // stages still to the cash, quick passes left, video skips left today and their cooldown's end,
    // draws left, the sign-in days signed and the date of the last, the red packs taken, the end.
    public int qyQuestion = 1;
    public int qyStagesLeft = 20;
    public int qyFastNum = 2;
    public int qySkipsLeft = 3;
    public long qySkipCdEnd;
    public int qyDraws = 3;
    public int qySignedDays;
    public String qySignedOn = "";
    public final java.util.Set<Integer> qyRedsTaken = new java.util.HashSet<>();
    public long qyEndsAt = System.currentTimeMillis() + AnswerHomeRoutes.CG_MS;

    // The answer home (AnswerHomeRoutes): the last challenge's end, levels passed (-1: none yet),
    // whether it reached the cash and whether that was withdrawn, the home's sign-in days, and the
    // home's tasks whose reward was taken.
    public long cgEndedAt;
    public int cgLastNum = -1;
    public boolean cgPassed;
    public boolean cgWithdrawn;
    public int homeSignDays;
    public boolean homeSignedToday;
    public final java.util.Set<String> homeTasksClaimed = new java.util.HashSet<>();
    // The daily tasks tab (TaskRoutes): the rule tasks withdrawn (the red rain's is redRainTaskWithdrawn),
    // and when the last red rain ended, which the red rain task cools down from; url tasks listed after the
    // tab's own (title to url, e.g. an app install route).
    public final java.util.Set<String> tasksWithdrawn = new java.util.HashSet<>();
    public long redRainEndedAt;
    public final java.util.Map<String, String> taskUrls = new java.util.LinkedHashMap<>();
    // The home page (HomeStepRoutes): its charging reward (gold accrued and not taken, taken today,
    // the day's most, the last tick while charging), the header's slots by type (when each red
    // packet is ready again, claims left), the grants a video may double, the daily withdraw task's money,
    // the float red packet, the carousel's apps, and the money withdrawal's captcha, risk (1 tips,
    // 2 refused) and the amount from which the customer service reviews it (those waiting).
    public int chargeGoldPending;
    public int chargeGoldToday;
    public int chargeGoldPerDay = 300;
    public long chargeTickAt;
    public java.util.List<String> homeSlots = new java.util.ArrayList<>(java.util.Arrays.asList("random", "signed", "lmkhb", "gold"));
    public final java.util.Map<String, Long> homeSlotReadyAt = new java.util.HashMap<>();
    public int homeSlotClaimsLeft = 3;
    public final java.util.Map<String, Integer> homeGrants = new java.util.HashMap<>();
    public int homeLmkCents = 30;
    public int homeTaskCents = 30;
    public boolean homeSubsidyTaken;
    public String homeFloatIcon = "";
    public int homeFloatType = 1;
    public java.util.List<java.util.Map<String, Object>> homeApps = new java.util.ArrayList<>();
    public boolean homeWithdrawCaptcha = true;
    public int homeWithdrawRisk;
    public String homeWithdrawRiskTips = "";
    public int homeWithdrawReviewCents = 5000;
    public final java.util.List<Integer> homeWithdrawReviews = new java.util.ArrayList<>();
    // What the header's withdrawal slots and the day's sign-in ask for first: a video, the phone check
    // (while no phone is verified) and the captcha.
    public boolean homeSlotVideo;
    public boolean homeSlotPhone;
    public boolean homeSlotCaptcha;
    public boolean signInVideo;
    public boolean signInPhone;
    public boolean signInCaptcha;
}
