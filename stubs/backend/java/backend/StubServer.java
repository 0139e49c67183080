// Stand-in for the app's backend (the health-plan server behind /Proxy/api/...), written for this
// project. It answers the routes of sync/ServiceInterface.java and the URLs the threads call, from
// ../../data.json and the request; nothing here comes from the real service.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * In-process HTTP server. {@link #start()} binds a free port on 127.0.0.1 and returns the base URL
 * the app takes as its server URL (".../apps"); {@code main} starts it on a given port.
 */
public class StubServer {

    public static final String PREFIXO = "/apps";
    static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final Locale BR = new Locale("pt", "BR");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final File dados;
    JsonObject db;
    final Map<String, JsonObject> sessoes = new HashMap<>();
    final Rotas rotas = new Rotas(this);
    HttpServer http;
    int seq = 1000;
    /** Requests being answered now, when the last answer went out (System.nanoTime()), and how many went out. */
    final AtomicInteger emCurso = new AtomicInteger();
    volatile long ultimaResposta = System.nanoTime();
    final AtomicInteger respondidas = new AtomicInteger();

    public StubServer(File dados) throws IOException {
        this.dados = dados;
        reiniciar();
    }

    /** Back to the data of data.json, with no session and nothing that earlier requests stored. */
    public synchronized void reiniciar() throws IOException {
        String txt = new String(Files.readAllBytes(dados.toPath()), StandardCharsets.UTF_8);
        db = datas(JsonParser.parseString(txt)).getAsJsonObject();
        sessoes.clear();
        seq = 1000;
    }

    /** Waits (up to 10 s) until no request is being answered and none came for the given time. */
    public void sossega(long ms) throws InterruptedException {
        for (long fim = System.nanoTime() + 10_000_000_000L; System.nanoTime() < fim; Thread.sleep(10)) {
            if (emCurso.get() == 0 && System.nanoTime() - ultimaResposta >= ms * 1_000_000) return;
        }
    }

    /** How many requests were answered so far. */
    public int respondidas() {
        return respondidas.get();
    }

    /** Starts a server on a free port and returns its base URL, e.g. http://127.0.0.1:40123/apps. */
    public static String start() throws IOException {
        return start(0).url();
    }

    public static StubServer start(int porta) throws IOException {
        StubServer s = new StubServer(acharDados());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        s.http.createContext("/", s::atender);
        s.http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIXO;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Servidor substituto no ar: " + s.url());
    }

    /** data.json: system property backend.data, else stubs/backend/data.json from here or above. */
    static File acharDados() {
        String p = System.getProperty("backend.data");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/backend/data.json");
            if (f.exists()) return f;
        }
        throw new IllegalStateException("stubs/backend/data.json não encontrado");
    }

    // ---------------------------------------------------------------- HTTP

    static class Req {
        String metodo, rota, token, base;
        Map<String, String> q = new HashMap<>();
        JsonObject b = new JsonObject();
        com.sun.net.httpserver.Headers h;
        JsonObject ses;

        String p(String k) {
            String v = q.get(k);
            if (v == null && b.has(k) && !b.get(k).isJsonNull())
                v = b.get(k).isJsonPrimitive() ? b.get(k).getAsString() : b.get(k).toString();
            return v == null || v.equals("null") ? "" : v.trim();
        }
    }

    void atender(HttpExchange ex) throws IOException {
        emCurso.incrementAndGet();
        try {
            String caminho = ex.getRequestURI().getRawPath();
            if (caminho.startsWith(PREFIXO)) caminho = caminho.substring(PREFIXO.length());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1") + PREFIXO;
            String c = caminho.toLowerCase(Locale.ROOT);
            if (c.startsWith("/img/")) { enviar(ex, "image/png", png(c.substring(5))); return; }
            if (c.startsWith("/arquivos/")) {
                String nome = URLDecoder.decode(caminho.substring(10), "UTF-8");
                enviar(ex, "application/pdf", pdf("Documento " + nome, "Arquivo gerado pelo servidor substituto."));
                return;
            }
            if (c.startsWith("/pagina/") || c.equals("/site") || c.startsWith("/sala/")) {
                String t = "<html><head><meta charset='utf-8'></head><body><h1>" + caminho.substring(1)
                        + "</h1><p>Página do servidor substituto.</p></body></html>";
                enviar(ex, "text/html; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.metodo = ex.getRequestMethod();
            r.base = base;
            r.h = ex.getRequestHeaders();
            r.rota = c.replaceFirst("^/proxy", "").replaceFirst("^/api/", "/").replaceFirst("^/", "");
            String qs = ex.getRequestURI().getRawQuery();
            if (qs != null) for (String par : qs.split("&")) {
                int i = par.indexOf('=');
                String k = i < 0 ? par : par.substring(0, i), v = i < 0 ? "" : par.substring(i + 1);
                r.q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
            String corpo = new String(ler(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (corpo.startsWith("{")) r.b = JsonParser.parseString(corpo).getAsJsonObject();
            String auth = r.h.getFirst("Authorization");
            r.token = auth != null ? auth.replaceFirst("(?i)^bearer\\s*", "").trim() : "";
            if (r.token.isEmpty()) r.token = r.p("hashLogin");
            r.ses = sessoes.get(r.token);
            JsonElement resp;
            synchronized (this) {
                resp = rotas.responder(r);
            }
            if (resp == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            // An error body in the style {status, error, message} goes out under its own HTTP status.
            JsonObject o = resp.isJsonObject() ? resp.getAsJsonObject() : null;
            enviar(ex, o != null && o.has("error") && o.has("status") ? o.get("status").getAsInt() : 200, "application/json; charset=utf-8",
                    GSON.toJson(resp).replace("$BASE", base).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            enviar(ex, "application/json; charset=utf-8", GSON.toJson(res(0, "Erro interno do servidor.", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            ultimaResposta = System.nanoTime();
            respondidas.incrementAndGet();
            emCurso.decrementAndGet();
        }
    }

    static void enviar(HttpExchange ex, String tipo, byte[] b) throws IOException {
        enviar(ex, 200, tipo, b);
    }

    static void enviar(HttpExchange ex, int status, String tipo, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    static byte[] ler(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    // ---------------------------------------------------------------- respostas

    static JsonObject res(int result, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", result);
        o.addProperty("Message", msg);
        o.add("Data", data instanceof JsonElement ? (JsonElement) data : data == null ? JsonNull.INSTANCE : new JsonPrimitive(data.toString()));
        return o;
    }

    static JsonObject ok(Object data) {
        return res(1, "", data);
    }

    static JsonObject lista(JsonArray a) {
        return res(1, a.size() > 0 ? "" : "Nenhum registro encontrado.", a);
    }

    static JsonObject erro(String msg) {
        return res(0, msg, null);
    }

    String protocolo(String prefixo) {
        return prefixo + LocalDate.now().getYear() + String.format("%06d", ++seq);
    }

    // ---------------------------------------------------------------- dados

    JsonArray col(String nome) {
        if (!db.has(nome)) db.add(nome, new JsonArray());
        return db.getAsJsonArray(nome);
    }

    JsonObject ben(String carteira) {
        return achar(col("beneficiarios"), "carteira", digitos(carteira));
    }

    JsonObject plano(JsonObject b) {
        return achar(col("planos"), "codPlano", s(b, "codPlano"));
    }

    JsonObject cfg() {
        return db.getAsJsonObject("config");
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).replace(",", "."));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray arr(JsonElement... es) {
        JsonArray a = new JsonArray();
        for (JsonElement e : es) a.add(e);
        return a;
    }

    static JsonObject copia(JsonObject o) {
        return o.deepCopy();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray json(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static JsonObject achar(JsonArray a, String campo, String valor) {
        for (JsonElement e : a)
            if (!valor.isEmpty() && s(e.getAsJsonObject(), campo).equalsIgnoreCase(valor)) return e.getAsJsonObject();
        return null;
    }

    /**
     * Keeps the items matching each request parameter that has a value: "param:campo" equal (or contained in an array field),
     * "param~campo" contains, "param>campo" / "param<campo" date from / until.
     */
    static JsonArray filtrar(JsonArray a, Req r, String spec) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            boolean ok = true;
            for (String f : spec.trim().split("\\s+")) {
                String[] pc = f.split("[:~<>]");
                if (pc.length < 2 || r.p(pc[0]).isEmpty()) continue;
                String v = r.p(pc[0]);
                char op = f.charAt(pc[0].length());
                JsonElement c = e.getAsJsonObject().get(pc[1]);
                String cv = c == null || c.isJsonNull() || !c.isJsonPrimitive() ? "" : c.getAsString();
                if (c != null && c.isJsonArray()) ok &= c.getAsJsonArray().contains(new JsonPrimitive(v));
                else if (op == '~') ok &= norm(cv).contains(norm(v));
                else if (op == '>' || op == '<') ok &= op == '>' ? entre(cv, v, "") : entre(cv, "", v);
                else ok &= cv.equalsIgnoreCase(v);
            }
            if (ok) out.add(e);
        }
        return out;
    }

    static String norm(String t) {
        return Normalizer.normalize(t, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    static String digitos(String t) {
        return t.replaceAll("\\D", "");
    }

    /** Fills template "nome" of data.json: "{k}" alone takes the typed value ctx[k]; inside text, its text. */
    JsonElement modelo(String nome, JsonObject ctx) {
        return preencher(db.getAsJsonObject("modelos").get(nome).deepCopy(), ctx);
    }

    static final Pattern VAR = Pattern.compile("\\{([\\w.]+)\\}");

    static JsonElement preencher(JsonElement e, JsonObject ctx) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(preencher(en.getValue(), ctx));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, preencher(a.get(i), ctx));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = VAR.matcher(e.getAsString());
            if (m.matches()) return ctx.has(m.group(1)) ? ctx.get(m.group(1)) : JsonNull.INSTANCE;
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(s(ctx, m.group(1))));
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    /** Template context: a key ending in "." spreads that object's fields under the prefix. */
    static JsonObject ctx(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            if (k.endsWith(".")) {
                if (kv[i + 1] != null) for (Map.Entry<String, JsonElement> en : ((JsonObject) kv[i + 1]).entrySet()) o.add(k + en.getKey(), en.getValue());
            } else o.add(k, obj(k, kv[i + 1]).get(k));
        }
        return o;
    }

    // ---------------------------------------------------------------- datas e valores

    static final Pattern REL = Pattern.compile("\\$D([+-]\\d+)");

    /** Data strings "$D+3" / "$D-10" become dates counted from today, so the data stays current. */
    static JsonElement datas(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(datas(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, datas(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("$D")) {
            Matcher m = REL.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Long.parseLong(m.group(1))).format(DIA));
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    static LocalDate data(String t) {
        try {
            if (t.matches("\\d{2}/\\d{2}/\\d{4}.*")) return LocalDate.parse(t.substring(0, 10), DIA);
            if (t.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(t.substring(0, 10));
            if (t.matches("\\d{12,}")) return LocalDateTime.ofEpochSecond(Long.parseLong(t) / 1000, 0, java.time.ZoneOffset.UTC).toLocalDate();
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    static LocalDateTime quando(String t) {
        LocalDate d = data(t);
        if (d == null) return null;
        String[] hm = t.length() >= 16 ? t.substring(11, 16).split(":") : new String[]{"0", "0"};
        return d.atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
    }

    static String hoje() {
        return LocalDate.now().format(DIA);
    }

    static boolean entre(String t, String ini, String fim) {
        LocalDate d = data(t), a = data(ini), b = data(fim);
        return d != null && (a == null || !d.isBefore(a)) && (b == null || !d.isAfter(b));
    }

    static String reais(double v) {
        return String.format(BR, "R$ %,.2f", v);
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dl = Math.toRadians(lat2 - lat1), dn = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dl / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dn / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- arquivos gerados

    /** A one-page PDF listing the given lines (Helvetica, WinAnsi). */
    static byte[] pdf(String... linhas) {
        StringBuilder t = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
        for (String l : linhas)
            t.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        t.append(" ET");
        byte[] conteudo = t.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objs = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>",
                "<</Length " + conteudo.length + ">>\nstream\n" + new String(conteudo, StandardCharsets.ISO_8859_1) + "\nendstream"};
        StringBuilder p = new StringBuilder("%PDF-1.4\n");
        int[] pos = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            pos[i] = p.length();
            p.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = p.length();
        p.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int po : pos) p.append(String.format("%010d 00000 n \n", po));
        p.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return p.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static JsonObject pdfData(String nome, String... linhas) {
        return obj("nome", nome, "mimeType", "application/pdf", "file64", Base64.getEncoder().encodeToString(pdf(linhas)));
    }

    /** Placeholder art: one solid colour per name. */
    static byte[] png(String nome) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((nome.hashCode() & 0xff) / 255f, 0.45f, 0.75f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
