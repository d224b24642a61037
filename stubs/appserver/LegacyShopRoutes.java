// Routes of the server stand-in (see AppServer) for the older shop, mall, user and common screens and the pull client, keyed by mod= or act=&op=.
package appserver;

public class LegacyShopRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
    }
}
