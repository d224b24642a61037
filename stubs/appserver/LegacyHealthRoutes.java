// Routes of the server stand-in (see AppServer) for the older health-content screens (yaodian.activity, guide, doctor, health, info, plugin), keyed by mod= or act=&op=.
package appserver;

public class LegacyHealthRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
    }
}
