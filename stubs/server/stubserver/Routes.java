package stubserver;

/** Registers every endpoint of the stand-in servers, one class per part. */
final class Routes {

    private Routes() {
    }

    static void registerAll(StubServer server) {
        QuizRoutes.register(server);
        AiRoutes.register(server);
        AttendRoutes.register(server);
        LoginRoutes.register(server);
    }
}
