// Stand-in backend route of the dial market: /dial/market/list answers the entries of stubs/data/dial/market/list.json
// that name the watch model and whose version range holds its firmware, as DialRoutes does for its lists; the files
// they name are the dial catalogue's, which DialRoutes serves.
package standin.server.routes;

import standin.server.StandInServer;

public class MarketRoutes implements StandInServer.Routes {

    @Override
    public void register(StandInServer server) {
        server.route("/dial/market/list", exchange -> DialRoutes.sendList(server, exchange, "dial/market/list.json"));
    }
}
