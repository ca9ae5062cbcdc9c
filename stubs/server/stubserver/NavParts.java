/*
 * Part of the stand-in backend (see StubServer): the extras of a channel's first page, from the
 * seed. "navParts" gives a nav its menu grid (menuList), its hot-line strip (squareStyle and
 * squareLines), its ad strip (turnPieceList) and the node of its daily selection (daySelected);
 * "daySelections" gives a daily node its items by date. Items are seed articles named by globalId.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

final class NavParts {

    private NavParts() {
    }

    /** Adds the nav's parts to its first page; date is the day asked for (the daily page), or null for today. */
    static void add(StubServer server, String navId, String date, JsonObject data) {
        for (JsonElement e : list(server, "navParts")) {
            JsonObject parts = e.getAsJsonObject();
            if (!parts.get("navId").getAsString().equals(navId)) {
                continue;
            }
            if (parts.has("menuList")) {
                data.add("menuList", articles(server, parts.getAsJsonArray("menuList")));
            }
            if (parts.has("squareLines")) {
                data.add("square", square(parts.get("squareStyle"), articles(server, parts.getAsJsonArray("squareLines"))));
            }
            if (parts.has("turnPieceList")) {
                JsonObject turnPiece = new JsonObject();
                turnPiece.add("turnPieceList", articles(server, parts.getAsJsonArray("turnPieceList")));
                data.add("turnPiece", turnPiece);
            }
            if (parts.has("daySelected")) {
                daily(server, parts.get("daySelected").getAsString(), date, data, false);
            }
        }
        // A daily node's own page also gives the day's items as its square.
        daily(server, navId, date, data, true);
    }

    /** The daily node's latest day up to date: the node and the items as daySelected, the day as calendarData (seconds). */
    private static void daily(StubServer server, String navId, String date, JsonObject data, boolean page) {
        String upTo = date == null || date.isEmpty() ? LocalDate.now().toString() : date;
        JsonObject day = null;
        for (JsonElement e : list(server, "daySelections")) {
            JsonObject d = e.getAsJsonObject();
            String on = d.get("date").getAsString();
            if (d.get("navId").getAsString().equals(navId) && on.compareTo(upTo) <= 0
                    && (day == null || on.compareTo(day.get("date").getAsString()) > 0)) {
                day = d;
            }
        }
        if (day == null) {
            return;
        }
        JsonObject node = server.node(navId);
        JsonObject navInfo = new JsonObject();
        for (String key : new String[]{"id", "nodeName", "nodePic"}) {
            navInfo.add(key, node.get(key));
        }
        JsonArray items = articles(server, day.getAsJsonArray("articles"));
        JsonObject daySelected = new JsonObject();
        daySelected.add("navInfo", navInfo);
        daySelected.add("daySelectedList", items);
        data.add("daySelected", daySelected);
        JsonObject calendarData = new JsonObject();
        calendarData.addProperty("dateTimestamp", LocalDate.parse(day.get("date").getAsString()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        data.add("calendarData", calendarData);
        if (page) {
            JsonObject style = new JsonObject();
            style.add("nodePic", node.get("nodePic"));
            data.add("square", square(style, items));
        }
    }

    private static JsonObject square(JsonElement style, JsonArray lines) {
        JsonObject square = new JsonObject();
        square.add("squareStyle", style);
        square.add("squareLines", lines);
        return square;
    }

    /** The seed articles of the given globalIds, in that order, as a list gives them. */
    private static JsonArray articles(StubServer server, JsonArray globalIds) {
        JsonArray result = new JsonArray();
        for (JsonElement id : globalIds) {
            JsonObject article = DetailApi.of(server).findArticle(id.getAsString());
            if (article != null) {
                JsonObject item = article.deepCopy();
                item.remove("navIds");
                result.add(item);
            }
        }
        return result;
    }

    private static JsonArray list(StubServer server, String key) {
        return server.seed.has(key) ? server.seed.getAsJsonArray(key) : new JsonArray();
    }
}
