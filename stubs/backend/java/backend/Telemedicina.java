// Stand-in for the app's backend, written for this project: the telemedicine routes (doctors,
// free times, bookings, the on-demand queue and the video room), kept in memory per run.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.TreeMap;

import static backend.StubServer.*;

class Telemedicina {

    final StubServer sv;
    final Rotas rt;

    Telemedicina(StubServer sv, Rotas rt) {
        this.sv = sv;
        this.rt = rt;
    }

    JsonElement responder(Req r, String rota) {
        switch (rota) {
            case "selecaodependente": {
                JsonArray a = new JsonArray();
                for (String c : rt.familia(r)) {
                    JsonObject b = sv.ben(c);
                    boolean menor = Rotas.idade(b) < 18;
                    a.add(obj("carteira", c, "nome", s(b, "nome"), "messagem", menor ? "Menores são atendidos com um responsável." : "",
                            "id_responsavel", menor ? s(b, "titular") : "", "modal", null, "botaoAcessar", obj("descricao", "Acessar")));
                }
                return lista(a);
            }
            case "prestadores":
            case "prestadores/nome":
            case "listarprofissionaissaudeportipo":
            case "listarprofissionaissaudeportipo/nome": {
                JsonArray a = new JsonArray();
                String texto = r.p(rota.startsWith("prestadores") ? "filtro" : "nome");
                for (JsonObject p : objs(sv.col("tmPrestadores")))
                    if ((r.p("especialidadeId").isEmpty() || s(p, "especialidadeId").equals(r.p("especialidadeId")))
                            && (r.p("tipoProfissional").isEmpty() || s(p, "tipo").equalsIgnoreCase(r.p("tipoProfissional")))
                            && (norm(s(p, "name")).contains(norm(texto)) || norm(s(p, "specialtyName")).contains(norm(texto))))
                        a.add(obj("id", p.get("id"), "name", s(p, "name"), "crm", s(p, "crm"), "crmUf", s(p, "crmUf"), "sex", s(p, "sex"),
                                "specialtyName", s(p, "specialtyName"), "urlPhoto", s(p, "urlPhoto"), "selecionado", false));
                return lista(a);
            }
            case "prestadorhorarios":
            case "profissionaissaudehorarios": {
                Map<String, JsonArray> dias = new TreeMap<>((x, y) -> data(x).compareTo(data(y)));
                LocalDate desde = data(r.p("dtInicio"));
                String id = r.p(rota.startsWith("prestador") ? "prestadorId" : "profissionalId");
                for (JsonObject p : objs(sv.col("tmPrestadores"))) {
                    if (!s(p, "id").equals(id) && !s(p, "tipo").equalsIgnoreCase(id)) continue;
                    for (JsonElement h : p.getAsJsonArray("horarios")) {
                        LocalDateTime q = quando(h.getAsString());
                        if (q.isBefore(LocalDateTime.now()) || desde != null && q.toLocalDate().isBefore(desde) || ocupado(s(p, "id"), h.getAsString())) continue;
                        dias.computeIfAbsent(h.getAsString().substring(0, 10), k -> new JsonArray()).add(h.getAsString().substring(11));
                    }
                }
                JsonArray a = new JsonArray();
                for (Map.Entry<String, JsonArray> e : dias.entrySet()) a.add(obj("date", e.getKey(), "availableTimes", e.getValue()));
                return res(1, a.size() > 0 ? "" : "Não há horários disponíveis.", a);
            }
            case "agendar": {
                JsonObject p = achar(sv.col("tmPrestadores"), "id", r.p("prestadorId"));
                String quando = r.p("dataAgenda");
                if (p == null) return erro("Profissional não encontrado.");
                boolean existe = false;
                for (JsonElement h : p.getAsJsonArray("horarios")) existe |= h.getAsString().equals(quando);
                if (!existe || ocupado(s(p, "id"), quando) || quando(quando).isBefore(LocalDateTime.now())) return erro("Este horário não está mais disponível.");
                JsonObject c = nova(r, "AG", s(p, "id"), quando, "Pendente");
                return res(1, "Consulta agendada para " + quando + ".", obj("appointment", consulta(c)));
            }
            case "compromissos": {
                JsonArray a = new JsonArray();
                String cart = r.p("carteira");
                for (JsonObject c : Rotas.ordenar(rt.daFamiliaCol(r, "tmConsultas"), "quando"))
                    if (s(c, "tipo").equals("AG") && (cart.isEmpty() || s(c, "carteira").equals(cart)))
                        a.add(obj("statusMedico", obj("Result", 1, "Message", "", "Data", statusMedico(c)), "appointment", consulta(c)));
                return res(1, a.size() > 0 ? "" : "Você não tem consultas agendadas.", a);
            }
            case "agenda/cancelar":
            case "prontoatendimento/cancelar": {
                JsonObject c = minha(r, r.p(rota.startsWith("agenda") ? "appointmentId" : "atendimentoId"));
                if (c == null && rota.startsWith("pronto")) c = ativa(r);
                if (c == null) return erro("Atendimento não encontrado.");
                if (!s(c, "status").matches("Pendente|FILA|SALA")) return erro("Este atendimento não pode mais ser cancelado.");
                c.addProperty("status", "Cancelado");
                return res(1, "Atendimento cancelado.", null);
            }
            case "prontoatendimento": {
                if (ativa(r) != null) return erro("Você já está na fila de atendimento.");
                if (r.p("especialidadeId").isEmpty() && (!r.b.has("sintomas") || r.b.getAsJsonArray("sintomas").size() == 0))
                    return erro("Informe os sintomas ou a especialidade.");
                JsonObject b = rt.daFamilia(r, r.p("carteira"));
                if (b == null) return erro("Carteirinha não encontrada para este beneficiário.");
                if (!r.ses.has("aceitouTele")) return res(1, "", obj("exibirTermo", true, "termo", s(sv.cfg(), "termo")));
                int fila = 0;
                for (JsonObject c : objs(sv.col("tmConsultas"))) if (s(c, "status").equals("FILA")) fila++;
                JsonObject plantao = null;
                for (JsonObject p : objs(sv.col("tmPrestadores")))
                    if (s(p, "tipo").equals("MEDICO") && (plantao == null || s(p, "especialidadeId").equals(r.p("especialidadeId")))) plantao = p;
                JsonObject c = nova(r, "PA", s(plantao, "id"), LocalDateTime.now().format(Rotas.DH), "FILA");
                c.addProperty("carteira", s(b, "carteira"));
                c.addProperty("posicao", fila + 2);
                return res(1, "Você entrou na fila de atendimento.", obj("exibirTermo", false, "termo", ""));
            }
            case "aceitetermo":
                if (r.p("latitude").isEmpty() || r.p("longitude").isEmpty()) return erro("Localização não informada.");
                r.ses.addProperty("aceitouTele", true);
                return res(1, "Termo aceito.", null);
            case "filaousala": {
                JsonObject c = r.p("appointmentId").isEmpty() ? ativa(r) : minha(r, r.p("appointmentId"));
                if (c == null || !s(c, "status").matches("FILA|SALA|Pendente")) return res(1, "Nenhum atendimento em andamento.", null);
                int pos = c.has("posicao") ? c.get("posicao").getAsInt() : 0;
                if (s(c, "status").equals("FILA")) {
                    c.addProperty("posicao", --pos);
                    if (pos <= 0) c.addProperty("status", "SALA");
                }
                boolean sala = s(c, "status").equals("SALA") || s(c, "tipo").equals("AG") && c.has("checkin");
                return ok(obj("idProtocolo", s(c, "id"), "idPaciente", s(sv.ben(s(c, "carteira")), "pessoaId"), "carteira", s(c, "carteira"),
                        "tempoEstimado", sala ? "" : pos * 5 + " min", "posicao", sala ? "0" : "" + pos,
                        "descricaoTempo", sala ? "O profissional está pronto para atender." : "Tempo estimado de espera",
                        "chamada", sala ? sala(c) : null));
            }
            case "sala": {
                JsonObject c = r.p("appointmentId").isEmpty() ? ativa(r) : minha(r, r.p("appointmentId"));
                if (c == null) return erro("Sala não encontrada.");
                JsonObject o = res(1, "", sala(c));
                return o;
            }
            case "getchamada": {
                JsonObject c = minha(r, r.p("atendimentoId"));
                if (c == null) return erro("Atendimento não encontrado.");
                return ok(sv.modelo("chamada", ctx("c.", c, "p.", medico(c), "b.", sv.ben(s(c, "carteira")), "encerrou", s(c, "status").equals("Concluído"))));
            }
            case "statusmedico": {
                JsonObject c = null;
                for (JsonObject x : rt.daFamiliaCol(r, "tmConsultas")) if (s(x, "prestadorId").equals(r.p("medicoId")) && s(x, "status").equals("Pendente")) c = x;
                JsonObject o = res(1, "", c == null ? statusMedico(obj("prestadorId", r.p("medicoId"), "status", "")) : statusMedico(c));
                return o;
            }
            case "atendimentoconcluido":
            case "finalizarchamada": {
                JsonObject c = minha(r, r.p(rota.startsWith("atend") ? "AppointmentId" : "atendimentoId"));
                if (c == null) return erro("Atendimento não encontrado.");
                if (!s(c, "status").equals("Concluído")) {
                    c.addProperty("status", "Concluído");
                    sv.col("npsAtendimentos").add(obj("carteira", s(c, "carteira"), "idAtendimento", s(c, "id"), "profissional", s(medico(c), "name"),
                            "local", "Telemedicina", "dtAtendimento", s(c, "quando").substring(0, 10), "avaliacao", ""));
                }
                return res(1, "Atendimento concluído.", null);
            }
            case "agendamento/postcheckin":
            case "agendamento/postconfirmar": {
                JsonObject c = minha(r, r.p("atendimentoId"));
                if (c == null || !s(c, "status").equals("Pendente")) return erro("Consulta não encontrada.");
                boolean checkin = rota.endsWith("checkin");
                if (checkin && Math.abs(java.time.Duration.between(LocalDateTime.now(), quando(s(c, "quando"))).toMinutes()) > 60)
                    return erro("O check-in abre 1 hora antes da consulta.");
                c.addProperty(checkin ? "checkin" : "confirmado", true);
                return res(1, checkin ? "Check-in realizado." : "Consulta confirmada.", null);
            }
            case "anexar":
            case "anexaratendimentoimediato": {
                JsonObject c = minha(r, r.p(rota.equals("anexar") ? "appointmentId" : "protocolId"));
                if (c == null) return erro("Atendimento não encontrado.");
                if (r.p("conteudoBase64").isEmpty() || r.p("nomeExtensao").isEmpty()) return erro("Selecione um arquivo.");
                if (!c.has("anexos")) c.add("anexos", new JsonArray());
                c.getAsJsonArray("anexos").add(obj("idAnexo", r.p("idAnexo"), "nome", r.p("nomeExtensao"), "legenda", r.p("legenda")));
                return res(1, "Arquivo anexado.", null);
            }
            case "resendprescricao": {
                JsonObject c = minha(r, r.p("appointmentId"));
                if (c == null) return erro("Atendimento não encontrado.");
                boolean tem = s(c, "status").equals("Concluído");
                return res(tem ? 1 : 0, tem ? "Prescrição reenviada para " + s(sv.ben(s(c, "carteira")), "email") + "." : "Este atendimento não tem prescrição.", tem);
            }
            case "getnps": {
                JsonObject n = null;
                for (JsonObject x : rt.daFamiliaCol(r, "npsAtendimentos")) if (s(x, "idAtendimento").equals(r.p("atendimentoId"))) n = x;
                if (n == null) return erro("Atendimento não encontrado.");
                return ok(obj("atendimentoId", Rotas.num(s(n, "idAtendimento")), "atendimentoExternalId", Rotas.num(s(n, "idAtendimento")),
                        "status", s(n, "avaliacao").isEmpty() ? 0 : 1, "resposta", s(n, "avaliacao")));
            }
            case "solicitaravaliacao":
                return minha(r, r.p("appointmentId")) == null ? erro("Atendimento não encontrado.") : res(1, "Avaliação solicitada.", null);
            default:
                return null;
        }
    }

    JsonObject nova(Req r, String tipo, String prestadorId, String quando, String status) {
        JsonObject c = obj("id", "" + (++sv.seq), "carteira", s(r.ses, "carteira"), "tipo", tipo, "prestadorId", prestadorId, "quando", quando, "status", status);
        sv.col("tmConsultas").add(c);
        return c;
    }

    boolean ocupado(String prestadorId, String quando) {
        for (JsonObject c : objs(sv.col("tmConsultas")))
            if (s(c, "prestadorId").equals(prestadorId) && s(c, "quando").equals(quando) && !s(c, "status").equals("Cancelado")) return true;
        return false;
    }

    JsonObject minha(Req r, String id) {
        for (JsonObject c : rt.daFamiliaCol(r, "tmConsultas")) if (!id.isEmpty() && s(c, "id").equals(id)) return c;
        return null;
    }

    JsonObject ativa(Req r) {
        for (JsonObject c : rt.daFamiliaCol(r, "tmConsultas")) if (s(c, "tipo").equals("PA") && s(c, "status").matches("FILA|SALA")) return c;
        return null;
    }

    JsonObject medico(JsonObject c) {
        return achar(sv.col("tmPrestadores"), "id", s(c, "prestadorId"));
    }

    JsonObject consulta(JsonObject c) {
        boolean pend = s(c, "status").equals("Pendente");
        long min = java.time.Duration.between(LocalDateTime.now(), quando(s(c, "quando"))).toMinutes();
        return (JsonObject) sv.modelo("consulta", ctx("c.", c, "p.", medico(c), "b.", sv.ben(s(c, "carteira")), "id", Rotas.num(s(c, "id")),
                "fim", s(c, "status").equals("Concluído") ? s(c, "quando") : "", "pend", pend, "cancelar", pend && min > 0,
                "situacao", atendendo(c) ? "Atendendo" : s(c, "status"), "confirmar", pend && !c.has("confirmado"), "checkin", pend && !c.has("checkin") && Math.abs(min) <= 60, "acessar", pend && c.has("checkin")));
    }

    /** Texts by case: waiting in one's own attendance, doctor attending someone else, doctor online. */
    static final String[] DESCRICOES = {"O profissional vai iniciar o seu atendimento. Aguarde na sala.",
            "O profissional está atendendo outro paciente. Aguarde.", "O profissional está disponível para a sua consulta."};

    /** "Em atendimento" while the doctor has a patient in the room, "Online" in the hour around the appointment, else "Offline". */
    JsonObject statusMedico(JsonObject c) {
        boolean pend = s(c, "status").equals("Pendente"), ocupado = false;
        for (JsonObject x : objs(sv.col("tmConsultas"))) ocupado |= s(x, "prestadorId").equals(s(c, "prestadorId")) && (s(x, "status").equals("SALA") || atendendo(x));
        boolean online = !ocupado && pend && Math.abs(java.time.Duration.between(LocalDateTime.now(), quando(s(c, "quando"))).toMinutes()) <= 60;
        JsonArray ds = new JsonArray();
        for (String d : DESCRICOES) ds.add(d);
        return obj("corStatus", ocupado ? "#1B4F8C" : online ? "#2E7D32" : "#C62828", "status", ocupado ? "Em atendimento" : online ? "Online" : "Offline",
                "descricao", ocupado ? DESCRICOES[atendendo(c) ? 0 : 1] : online ? DESCRICOES[2] : "", "descricoes", ds, "permiteEntrada", pend && c.has("checkin"));
    }

    /** A scheduled appointment whose patient has entered the room. */
    static boolean atendendo(JsonObject c) {
        return c.has("atendendo") && s(c, "status").equals("Pendente");
    }

    JsonObject sala(JsonObject c) {
        c.addProperty("atendendo", true);
        return (JsonObject) sv.modelo("sala", ctx("c.", c, "p.", medico(c), "b.", sv.ben(s(c, "carteira")), "id", Rotas.num(s(c, "id")),
                "senha", "" + Math.abs(s(c, "id").hashCode()) % 10000, "clinica", s(c, "tipo").equals("PA") ? "10" : "20"));
    }
}
