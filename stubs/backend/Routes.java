// Part of the server stand-in (see Backend): registers each area's routes.
package backend;

final class Routes {
    static void register(Backend backend) {
        NetRoutes.register(backend);
        UserRoutes.register(backend);
        TuiARoutes.register(backend);
        AdRoutes.register(backend);
        SoundRoutes.register(backend);
        WithdrawRoutes.register(backend);
        LotteryRoutes.register(backend);
        RedRainRoutes.register(backend);
        PicIdiomRoutes.register(backend);
        SignInRoutes.register(backend);
        AnswerRoutes.register(backend);
        AnswerQYRoutes.register(backend);
        HomeWithdrawRoutes.register(backend);
        MeRoutes.register(backend);
        AnswerHomeRoutes.register(backend);
        TaskRoutes.register(backend);
        HomeStepRoutes.register(backend);
    }
}
