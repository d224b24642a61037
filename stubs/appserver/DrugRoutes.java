// Routes of the server stand-in (see AppServer) for the drug part: a drug's detail page in a store
// (drug/goodsInfo, built from the goods and stores of data.json) and its reviews (none are kept, so
// the list answers "no data").
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DrugRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
        // The drug, the store that sells it (the one asked for, else its own), its pictures and delivery.
        server.route("drug/goodsInfo", request -> {
            String storeId = request.param("storeId");
            JsonObject goods = null;
            for (JsonElement element : AppServer.where(server.data().getAsJsonArray("goods"), "drugId",
                    request.param("drugId"))) {
                if (goods == null || element.getAsJsonObject().get("storeId").getAsString().equals(storeId)) {
                    goods = element.getAsJsonObject();
                }
            }
            if (goods == null) {
                return server.noData();
            }
            JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId",
                    goods.get("storeId").getAsString());
            if (store == null) {
                return server.noData();
            }
            JsonObject drugInfo = goods.deepCopy();
            drugInfo.add("goodsPriceFinal", goods.get("goodsPrice"));
            drugInfo.addProperty("showService", "0");
            drugInfo.addProperty("isCustomer", "0");
            drugInfo.addProperty("indication", "");
            JsonObject storeDetail = new JsonObject();
            storeDetail.add("storeId", store.get("storeId"));
            storeDetail.add("storeName", store.get("storeName"));
            storeDetail.add("storePic", store.get("img"));
            storeDetail.add("info", store.get("info"));
            storeDetail.add("rank", store.get("rank"));
            storeDetail.add("saleOnline", store.get("saleOnline"));
            storeDetail.addProperty("peratingStatus", "营业中");
            storeDetail.addProperty("ydNoticePart", "");
            storeDetail.addProperty("ydNotice", "");
            storeDetail.addProperty("city", "");
            JsonArray pictures = new JsonArray();
            JsonObject picture = new JsonObject();
            picture.add("imgUrl", goods.get("picPath"));
            pictures.add(picture);
            JsonObject shipping = new JsonObject();
            shipping.addProperty("area", "");
            shipping.addProperty("delivery", store.get("info").getAsString());
            shipping.addProperty("fee", "0");
            JsonObject detail = new JsonObject();
            detail.add("drugInfo", drugInfo);
            detail.add("storeDetail", storeDetail);
            detail.add("drugPicList", pictures);
            detail.add("shippingInfo", shipping);
            detail.add("treatPackList", new JsonObject());
            detail.add("matchSaleList", new JsonArray());
            return server.ok(detail);
        });

        server.route("drug/drugReviewList", request -> server.noData());
    }
}
