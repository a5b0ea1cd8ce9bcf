// Part of the stand-in for the app's web services: the catalogue API (get_*.json, the loans of
// add_borrow_*.json), on its own data (catalogue.tsv, categories.tsv, news.tsv, videos.tsv) and
// the accounts of StandInServer. Loans and reservations are kept in memory.
package com.prilano.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Catalogue {

    /** A catalogue book, one row of catalogue.tsv. */
    public static class Item {
        String[] f;
        public final Set<String> borrowers = new HashSet<>();
        public final Set<String> reservers = new HashSet<>();

        String nid() {
            return f[0];
        }
    }

    public final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, String> categories = new LinkedHashMap<>();
    private final List<String[]> news, videos;
    /** uid to the nids the account likes. */
    private final Map<String, List<String>> likes = new LinkedHashMap<>();
    private final StandInServer server;

    Catalogue(StandInServer server, Map<String, List<String[]>> data) {
        this.server = server;
        for (String[] row : data.get("catalogue.tsv")) {
            Item item = new Item();
            item.f = row;
            items.put(row[0], item);
        }
        for (String[] row : data.get("categories.tsv")) {
            categories.put(row[0], row[1]);
        }
        news = data.get("news.tsv");
        videos = data.get("videos.tsv");
        for (StandInServer.Account a : server.accounts.values()) {
            likes.put(a.uid, a.likes);
        }
    }

    /** 1 can borrow, 2 borrowed by this user, 3 all copies out (reserve). */
    int status(Item item, String uid) {
        if (item.borrowers.contains(uid)) {
            return 2;
        }
        return item.borrowers.size() >= Integer.parseInt(item.f[7]) ? 3 : 1;
    }

    private String book(Item item, String uid) {
        String[] f = item.f;
        String[][] fields = {{"nid", f[0]}, {"field_fmedia_value", f[1]}, {"node_title", f[2]}, {"author", f[3]},
                {"print_year", f[4]}, {"publisher_name", f[5]}, {"category_id", f[6]}, {"category_name", categories.get(f[6])},
                {"qty", f[7]}, {"rating", f[9]}, {"rating_avg", f[9]}, {"rating_cnt", f[10]}, {"ebooktype", f[13]},
                {"tags", f[14]}, {"description", f[15]}, {"borrow", String.valueOf(item.borrowers.size())},
                {"coverurl", "http://covers.example/" + f[0] + ".png"}};
        StringBuilder b = new StringBuilder("{");
        for (String[] kv : fields) {
            b.append(StandInServer.json(kv[0])).append(':').append(StandInServer.json(kv[1])).append(',');
        }
        return b.append("\"status\":").append(status(item, uid)).append('}').toString();
    }

    private static String list(List<String> rows) {
        return "{\"result\":true,\"output\":[" + String.join(",", rows) + "]}";
    }

    /** The page of rows that position and limit (10 when not given) ask for. */
    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int from = Math.min(all.size(), Integer.parseInt(q.getOrDefault("position", "0")));
        int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    /** The books that match, in the order of sort (0 added, 1 downloads, 2 rating, 3 title) and type (0 down, 1 up). */
    private String books(Map<String, String> q, Predicate<Item> match, int defaultSort) {
        int[] column = {11, 8, 9, 2};
        int sort = q.containsKey("sort") ? Integer.parseInt(q.get("sort")) : defaultSort;
        int c = column[sort];
        Comparator<Item> order = c == 2 || c == 11 ? Comparator.comparing(i -> i.f[c]) : Comparator.comparingDouble(i -> Double.parseDouble(i.f[c]));
        if (!"1".equals(q.get("type"))) {
            order = order.reversed();
        }
        List<Item> found = new ArrayList<>();
        for (Item item : items.values()) {
            if (match.test(item)) {
                found.add(item);
            }
        }
        found.sort(order);
        List<String> rows = new ArrayList<>();
        for (Item item : page(found, q)) {
            rows.add(book(item, q.get("uid")));
        }
        return list(rows);
    }

    private String related(Map<String, String> q) {
        return books(q, i -> i.f[6].equals(q.get("categoriesId")) && !i.nid().equals(q.get("nid")), 1);
    }

    private String topic(Map<String, String> q) {
        List<String> liked = likes.getOrDefault(q.get("uid"), List.of());
        switch (q.getOrDefault("topic", "")) {
            case "POPULAR":
                return books(q, i -> true, 1);
            case "BOOKOFMONTH":
                return books(q, i -> i.f[12].equals("1"), 2);
            case "BOOKLIKE":
                return books(q, i -> liked.contains(i.nid()), 0);
            case "BOOKRELATED":
                return related(q);
            default:
                return books(q, i -> true, 0);
        }
    }

    private String borrow(Map<String, String> q, boolean giveBack) {
        String uid = q.getOrDefault("uid", "");
        Item item = items.get(q.getOrDefault("ebookid", ""));
        StandInServer.Account account = server.byUid(uid);
        if (item == null || account == null) {
            return StandInServer.fail("Unknown book or user.");
        }
        int status = status(item, uid);
        if (giveBack) {
            if (status != 2) {
                return StandInServer.fail("This book is not borrowed.");
            }
            item.borrowers.remove(uid);
            account.books.remove(item.f[1]);
            return "{\"result\":true,\"message\":\"The book is returned.\"}";
        }
        if ("reserve".equals(q.get("bottontype")) || status == 3) {
            if (status != 3) {
                return StandInServer.fail("A copy is free: borrow it.");
            }
            item.reservers.add(uid);
            return "{\"result\":true,\"message\":\"The book is reserved.\"}";
        }
        if (status == 1) {
            item.borrowers.add(uid);
            if (!account.books.contains(item.f[1])) {
                account.books.add(item.f[1]);
            }
        }
        return "{\"result\":true,\"message\":\"The book is borrowed.\"}";
    }

    /** The answer of catalogue service name, or null when it is none of these. */
    String answer(String name, Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        switch (name) {
            case "get_newbook.json":
                return books(q, i -> true, 0);
            case "get_popularbook.json":
                return books(q, i -> true, 1);
            case "get_bookofmonth.json":
            case "get_booklike.json":
            case "get_topic.json":
                q.putIfAbsent("topic", name.equals("get_bookofmonth.json") ? "BOOKOFMONTH" : "BOOKLIKE");
                return topic(q);
            case "get_booksearch.json": {
                String word = q.getOrDefault("search", "").toLowerCase();
                return books(q, i -> (i.f[2] + " " + i.f[3]).toLowerCase().contains(word), 0);
            }
            case "get_book_detail.json":
                return books(q, i -> i.nid().equals(q.get("nid")), 0);
            case "get_book_related.json":
                return related(q);
            case "get_categories_content.json":
                return books(q, i -> i.f[6].equals(q.get("categoriesId")), 0);
            case "get_categories.json": {
                List<String> rows = new ArrayList<>();
                for (Map.Entry<String, String> c : categories.entrySet()) {
                    rows.add("{\"category_id\":" + StandInServer.json(c.getKey()) + ",\"category_name\":" + StandInServer.json(c.getValue())
                            + ",\"url_img\":" + StandInServer.json("http://covers.example/c" + c.getKey() + ".png") + "}");
                }
                return list(rows);
            }
            case "get_news.json":
            case "get_vdo.json": {
                boolean video = name.equals("get_vdo.json");
                List<String> rows = new ArrayList<>();
                for (String[] n : page(video ? videos : news, q)) {
                    rows.add(video ? "{\"vdo_nid\":" + StandInServer.json(n[0]) + ",\"vdo_title\":" + StandInServer.json(n[1])
                            + ",\"url_vdo_cover\":" + StandInServer.json("http://covers.example/v" + n[0] + ".png") + "}"
                            : "{\"nid\":" + StandInServer.json(n[0]) + ",\"title\":" + StandInServer.json(n[1])
                            + ",\"url_img\":" + StandInServer.json("http://covers.example/n" + n[0] + ".png") + "}");
                }
                return list(rows);
            }
            case "add_borrow_book.json":
                return borrow(q, false);
            case "add_borrow_return.json":
                return borrow(q, true);
            default:
                return null;
        }
    }
}
