// Stand-in for the app's backend: geography and content acts (getcity, gethotcity,
// getcitybysection, getalldestinationbyhasguide, getbanner, getscenic, home), read from the seed data.
package com.zallatix.stub;

import static com.zallatix.stub.BackendServer.json;
import static com.zallatix.stub.BackendServer.okResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GeoActs {
	static void register(final BackendServer server) {
		// No envelope: the keys "A".."Z", each an array (empty when no city has that letter).
		server.put("getcity", r -> {
			JsonObject answer = new JsonObject();
			for (char letter = 'A'; letter <= 'Z'; letter++) {
				JsonArray list = new JsonArray();
				for (Store.City c : server.store.cities) {
					if (c.letter.equals(String.valueOf(letter))) {
						list.add(city(c));
					}
				}
				answer.add(String.valueOf(letter), list);
			}
			return answer;
		});

		server.put("gethotcity", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Store.City c : server.store.cities) {
				if (c.hot) {
					list.add(city(c));
				}
			}
			return okResult(list);
		});

		server.put("getcitybysection", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Store.City c : server.store.cities) {
				if (c.section == r.num("section")) {
					list.add(city(c));
				}
			}
			return okResult(list);
		});

		// Cities where at least one guide lives or serves.
		server.put("getalldestinationbyhasguide", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Store.City c : server.store.cities) {
				if (!server.store.guides(c.id).isEmpty()) {
					list.add(city(c));
				}
			}
			return okResult(list);
		});

		// The city's banners, else the ones for every city ("0").
		server.put("getbanner", r -> {
			List<JsonObject> list = banners(server.store, r.str("address"));
			return okResult(list.isEmpty() ? banners(server.store, "0") : list);
		});

		// The app always asks for city 4; a city without spots gets all of them.
		server.put("getscenic", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (Store.Spot s : server.store.scenic) {
				JsonObject spot = json("id", s.id, "viewname", s.viewname);
				all.add(spot);
				if (s.city.equals(r.str("address"))) {
					list.add(spot);
				}
			}
			return okResult(list.isEmpty() ? all : list);
		});

		// Recommended guides of the city (the app sends "456"; an unknown city gets all guides).
		server.put("home", r -> {
			Store.City c = server.store.city(r.str("address"));
			List<JsonObject> recommend = new ArrayList<JsonObject>();
			for (Store.User g : server.store.guides(c == null ? "" : c.id)) {
				recommend.add(json("guideid", g.id, "img", GuideActs.cover(g), "nickname",
						g.nickname));
			}
			return okResult(json("article", new JsonArray(), "recommend", recommend, "game",
					new JsonArray()));
		});
	}

	private static JsonObject city(Store.City c) {
		return json("address", c.id, "addressname", c.name);
	}

	private static List<JsonObject> banners(Store store, String city) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Store.Banner b : store.banners) {
			if (b.city.equals(city)) {
				list.add(json("img", b.img));
			}
		}
		return list;
	}
}
