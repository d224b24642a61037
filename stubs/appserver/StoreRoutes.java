// Routes of the server stand-in (see AppServer) for the store part (stores, goods, cart, orders, prescriptions, payment).
package appserver;

public class StoreRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
    }
}
