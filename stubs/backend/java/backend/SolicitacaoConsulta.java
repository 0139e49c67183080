// Stand-in for the app's backend, written for this project: the consultation-request routes
// (SolicitacaoConsulta/...), with their own log-in token; requests and proposed times come from
// data.json ("scSolicitacoes", "scPropostas") and what the POSTs change, kept in memory per run.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static backend.StubServer.*;

class SolicitacaoConsulta {

    /** periodoDesejado: 1 any time, 2 morning, 3 afternoon, 4 evening. */
    static final String[] PERIODOS = {"", "Qualquer período", "De manhã", "À tarde", "À noite"};

    final StubServer sv;
    JsonObject token;

    SolicitacaoConsulta(StubServer sv) {
        this.sv = sv;
    }

    JsonElement responder(Req r, String rota) {
        if (rota.equals("login")) return login(r);
        token = achar(sv.col("scTokens"), "token", r.token);
        if (token == null) return falha(401, "Token inválido ou expirado. Faça login novamente.");
        switch (r.metodo + " " + rota) {
            case "GET especialidades": return oferta(null);
            case "GET cidades": return oferta(r.p("especialidadeId"));
            case "GET kanban": return kanban(digitos(r.p("filtro")));
            case "GET propostas": {
                JsonObject so = sol(r.p("solicitacaoId"));
                if (so == null) return falha(404, "Solicitação não encontrada.");
                JsonArray a = new JsonArray();
                for (JsonObject h : propostas(so, s(so, "status").equals("Aguardando") ? "Aguardando" : "Aceita")) a.add(horario(h, so));
                return a;
            }
            case "GET avaliacao": {
                JsonObject h = prop(r.p("horarioId")), so = h == null ? null : sol(s(h, "idSolicitacao"));
                if (so == null || !so.has("pontuacao")) return falha(404, "Avaliação não encontrada.");
                return obj("id", so.get("avaliacaoId"), "pontuacao", so.get("pontuacao"), "observacao", s(so, "observacao"));
            }
            case "POST avaliacao": {
                JsonObject so = sol(r.b.has("solicitacao") ? s(r.b.getAsJsonObject("solicitacao"), "id") : "");
                long nota = Rotas.num(r.p("pontuacao"));
                if (so == null || !estado(so).equals("Realizada")) return falha(400, "Só consultas realizadas podem ser avaliadas.");
                if (nota < 1 || nota > 5) return falha(400, "Dê uma nota de 1 a 5.");
                so.addProperty("avaliacaoId", ++sv.seq);
                so.addProperty("pontuacao", nota);
                so.addProperty("observacao", r.p("observacao"));
                return feito("Obrigado pela sua avaliação!");
            }
            case "POST criar": {
                String c = digitos(r.p("codigoCartaoSolicitante"));
                JsonObject e = achar(oferta(null), "id", r.p("codigoEspecialidade")), cid = achar(oferta(r.p("codigoEspecialidade")), "id", r.p("codigoCidade"));
                int per = (int) Rotas.num(r.p("periodoDesejado"));
                if (!meu(c)) return falha(400, "Carteirinha do solicitante inválida.");
                if (e == null || cid == null || per < 1 || per >= PERIODOS.length) return falha(400, "Escolha a especialidade, a cidade e o período.");
                int id = ++sv.seq;
                sv.col("scSolicitacoes").add(obj("id", id, "carteira", c, "dataAbertura", hoje(), "especialidadeId", e.get("id"), "especialidade", s(e, "nome"),
                        "cidadeId", cid.get("id"), "cidade", s(cid, "nome"), "periodo", per, "status", "Aguardando",
                        "celular", r.p("celularBeneficiario"), "email", r.p("emailBeneficiario")));
                JsonObject o = feito("Solicitação registrada. Avisaremos quando houver horários disponíveis.");
                o.addProperty("idEntidade", id);
                o.add("idsEntidade", arr(new JsonPrimitive(id)));
                return o;
            }
            case "POST cancelar": {
                JsonObject so = sol(r.p("id"));
                if (so == null || !estado(so).matches("Aguardando|Confirmada")) return falha(400, "Esta solicitação não pode mais ser cancelada.");
                so.addProperty("status", "Cancelada");
                return feito("Solicitação cancelada.");
            }
            case "POST aceitarproposta": {
                JsonObject h = prop(r.p("idProposta")), so = h == null ? null : sol(s(h, "idSolicitacao"));
                if (so == null || !s(so, "id").equals(r.p("idSolicitacao")) || !s(so, "status").equals("Aguardando") || !s(h, "status").equals("Aguardando"))
                    return falha(400, "Este horário não está mais disponível.");
                for (JsonObject x : propostas(so, "Aguardando")) x.addProperty("status", "Recusada");
                h.addProperty("status", "Aceita");
                so.addProperty("status", "Confirmada");
                return feito("Consulta confirmada para " + s(h, "dataHorario") + " com " + s(h, "medico") + ".");
            }
            case "POST cancelarproposta": {
                JsonObject h = prop(r.p("idProposta")), so = h == null ? null : sol(s(h, "idSolicitacao"));
                if (so == null || !s(h, "status").equals("Aceita") || !estado(so).equals("Confirmada")) return falha(400, "Este horário não pode mais ser cancelado.");
                h.addProperty("status", "Cancelada");
                so.addProperty("status", "Aguardando");
                return feito("Horário cancelado. Sua solicitação voltou a aguardar horários.");
            }
            case "POST rejeitarpropostas": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : r.b.has("listaIdPropostas") ? r.b.getAsJsonArray("listaIdPropostas") : new JsonArray()) {
                    JsonObject h = prop(e.getAsString());
                    if (h == null || !s(h, "status").equals("Aguardando")) return falha(400, "Horário não encontrado ou já respondido.");
                    l.add(h);
                }
                if (l.isEmpty()) return falha(400, "Selecione ao menos um horário.");
                for (JsonObject h : l) h.addProperty("status", "Recusada");
                return feito(l.size() == 1 ? "Horário recusado." : l.size() + " horários recusados.");
            }
            default:
                return null;
        }
    }

    /** Checks the member's login (CPF or card) and password; the token covers their cards and their dependants'. */
    JsonElement login(Req r) {
        String u = digitos(r.p("username"));
        JsonArray cs = new JsonArray();
        for (JsonObject b : objs(sv.col("beneficiarios")))
            if (!u.isEmpty() && (u.equals(s(b, "carteira")) || u.equals(s(b, "cpf"))) && !s(b, "senha").isEmpty() && s(b, "senha").equals(r.p("password")))
                for (JsonObject d : objs(sv.col("beneficiarios"))) if (d == b || s(d, "titular").equals(s(b, "carteira"))) cs.add(s(d, "carteira"));
        if (cs.size() == 0) return falha(401, "Usuário ou senha inválidos.");
        String t = token();
        sv.col("scTokens").add(obj("token", t, "carteiras", cs));
        return obj("access_token", t, "token_type", "bearer");
    }

    /** Specialties that cooperated doctors (prestadores of type "M") attend; given a specialty, the cities where they do. */
    JsonArray oferta(String especialidadeId) {
        JsonArray a = new JsonArray();
        List<String> vistos = new ArrayList<>();
        for (JsonObject p : objs(sv.col("prestadores")))
            for (JsonElement e : p.getAsJsonArray("especialidades")) {
                String id = especialidadeId == null ? e.getAsString() : s(p, "cidadeId");
                if (!s(p, "tipo").equals("M") || especialidadeId != null && !e.getAsString().equals(especialidadeId) || vistos.contains(id)) continue;
                vistos.add(id);
                a.add(obj("id", Rotas.num(id), "nome", s(achar(sv.col(especialidadeId == null ? "especialidades" : "cidades"), "id", id), "nome")));
            }
        return a;
    }

    JsonElement kanban(String carteira) {
        if (!meu(carteira)) return falha(400, "Carteirinha inválida.");
        JsonArray ag = new JsonArray(), cf = new JsonArray(), cc = new JsonArray();
        for (JsonObject so : Rotas.ordenar(objs(sv.col("scSolicitacoes")), "dataAbertura")) {
            if (!s(so, "carteira").equals(carteira)) continue;
            String st = estado(so);
            JsonObject o = obj("idSolicitacao", so.get("id"), "solicitante", s(sv.ben(carteira), "nome"), "especialidade", s(so, "especialidade"), "cidade", s(so, "cidade"));
            if (st.equals("Aguardando")) {
                o.addProperty("dataAbertura", s(so, "dataAbertura"));
                o.addProperty("periodo", PERIODOS[so.get("periodo").getAsInt()]);
                o.addProperty("status", 1);
                o.addProperty("qtdePropostasAguardando", propostas(so, "Aguardando").size());
                ag.add(o);
                continue;
            }
            List<JsonObject> hs = propostas(so, "Aceita");
            JsonObject h = hs.isEmpty() ? new JsonObject() : hs.get(0);
            o.addProperty("medico", s(h, "medico"));
            o.addProperty("horario", s(h, "dataHorario"));
            o.addProperty("bairro", s(achar(sv.col("prestadores"), "id", s(h, "prestadorId")), "bairro"));
            o.add("idProposta", h.get("id"));
            if (st.equals("Confirmada")) cf.add(o);
            else {
                o.addProperty("status", st);
                o.add("avaliacao", so.get("pontuacao"));
                cc.add(o);
            }
        }
        return obj("aguardando", ag, "confirmadas", cf, "concluidas", cc);
    }

    /** A confirmed request whose accepted time has passed counts as done ("Realizada"). */
    String estado(JsonObject so) {
        List<JsonObject> hs = propostas(so, "Aceita");
        return s(so, "status").equals("Confirmada") && !hs.isEmpty() && quando(s(hs.get(0), "dataHorario")).isBefore(LocalDateTime.now()) ? "Realizada" : s(so, "status");
    }

    List<JsonObject> propostas(JsonObject so, String status) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : objs(sv.col("scPropostas"))) if (s(h, "idSolicitacao").equals(s(so, "id")) && s(h, "status").equals(status)) l.add(h);
        return l;
    }

    JsonObject horario(JsonObject h, JsonObject so) {
        JsonObject p = achar(sv.col("prestadores"), "id", s(h, "prestadorId"));
        return obj("id", h.get("id"), "idSolicitacao", so.get("id"), "idEndereco", Rotas.num(s(p, "id")), "idPrestador", Rotas.num(s(p, "id")),
                "codigoEspecialidade", so.get("especialidadeId"), "dataHorario", s(h, "dataHorario"), "nomePrestador", s(p, "fantasia"),
                "nomeEspecialidade", s(so, "especialidade"), "nomeCooperado", s(h, "medico"), "descricaoEndereco", s(p, "logradouro") + ", " + s(p, "numero"),
                "bairro", s(p, "bairro"), "latitude", s(p, "lat"), "longitude", s(p, "lon"), "cidade", s(so, "cidade"));
    }

    boolean meu(String carteira) {
        return token.getAsJsonArray("carteiras").contains(new JsonPrimitive(carteira));
    }

    /** The token holder's request with this id, else null. */
    JsonObject sol(String id) {
        JsonObject so = achar(sv.col("scSolicitacoes"), "id", id);
        return so != null && meu(s(so, "carteira")) ? so : null;
    }

    JsonObject prop(String id) {
        JsonObject h = achar(sv.col("scPropostas"), "id", id);
        return h != null && sol(s(h, "idSolicitacao")) != null ? h : null;
    }

    static JsonObject feito(String msg) {
        return obj("status", 200, "message", msg);
    }

    /** Error body in the service's style; StubServer sends it under its status. */
    static JsonObject falha(int status, String msg) {
        return obj("timestamp", LocalDateTime.now().toString(), "status", status,
                "error", status == 401 ? "Unauthorized" : status == 404 ? "Not Found" : "Bad Request", "message", msg);
    }
}
