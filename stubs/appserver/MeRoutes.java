// Routes of the server stand-in (see AppServer) for the me part (account, login, profile, orders, points, wallet, a store owner's stores).
package appserver;

public class MeRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
    }
}
