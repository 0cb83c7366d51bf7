// A stand-in for the shop API, which can't be had here: run as `java stubs/ShopApi.java PORT` from the
// project's root. It answers GetProductCategory (by form param type) and GetShopCategoryProducts (by
// shop_id and procat_id) from shop.tsv beside it, with names in the lang header's language.
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopApi {
    public static void main(String[] args) throws Exception {
        var rows = Files.readAllLines(Path.of("stubs/shop.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/shop/api/", ex -> {
            Map<String, String> p = new HashMap<>();
            for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] a = kv.split("=", 2);
                if (a.length == 2) p.put(a[0], URLDecoder.decode(a[1], UTF_8));
            }
            int name = "ar".equals(ex.getRequestHeaders().getFirst("lang")) ? 4 : 3;
            boolean categories = ex.getRequestURI().getPath().endsWith("/GetProductCategory");
            StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
            for (String line : rows) {
                String[] r = line.split("\t");
                if (categories && r[0].equals("C") && r[1].equals(p.get("type")))
                    data.add("{\"procat_id\":" + r[2] + ",\"name\":\"" + r[name] + "\",\"procat_img\":\"\"}");
                if (!categories && r[0].equals("P") && r[1].equals(p.get("shop_id")) && r[2].equals(p.get("procat_id")))
                    data.add("{\"pro_id\":" + r[5] + ",\"name\":\"" + r[name] + "\",\"price\":\"" + r[6] + "\"}");
            }
            byte[] body = data.toString().getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.out.println("shop API stand-in on 127.0.0.1:" + args[0]);
    }
}
