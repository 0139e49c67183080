// Stand-in for the app's backend, written for this project: the answers of every route, computed
// from data.json and the request (filters, logged-in beneficiary, what earlier POSTs stored).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.StubServer.*;

class Rotas {

    static final DateTimeFormatter DH = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    static final String[] MESES = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto",
            "Setembro", "Outubro", "Novembro", "Dezembro"};

    /** Routes that answer without a session (the public dashboard, guides, registration...). */
    static final String[] PUBLICAS = {"beneficiario/logar", "beneficiario/dashboard", "beneficiario/tutorial",
            "beneficiario/recuperarsenha", "beneficiario/cadastro/", "push/", "json", "guiamedico/", "redecredenciada/",
            "guiamediconacional/", "unimedrio/guiadental/", "beneficiario/cidadesibge", "beneficiario/unimedmaisproxima",
            "beneficiario/falecomunimed/", "beneficiario/simulador/", "beneficiario/viverbem", "beneficiario/noticia",
            "beneficiario/contato", "beneficiario/bancos", "beneficiario/protocolo/status", "urlexterna/"};

    /**
     * Declared answers: route = [1][@]data key | filters (see StubServer.filtrar) [^date field to sort, newest first].
     * "@" keeps the logged-in family's items (and the request's "carteira"); "1" answers the first match alone.
     */
    static final Map<String, String> LISTAS = new LinkedHashMap<>();

    static {
        String[] t = {
                "beneficiario/bancos=bancos", "beneficiario/motivossegundaviacartao=motivosSegundaVia",
                "guiamedico/planos=gmPlanos", "guiamedico/recursos=recursos", "guiamedico/redesreferenciadas=redes|planoId:planoId",
                "guiamedico/areasatuacao=areasAtuacao|nome~nome", "guiamediconacional/servicos=servicosGuia",
                "guiamediconacional/qualificacoes=qualificacoes", "redecredenciada/tiposprestador=tiposPrestador",
                "beneficiario/contato=contatos|cidade~CIDADE", "beneficiario/ouvidoria/tipossolicitacao=ouvidoriaTipos",
                "beneficiario/falecomunimed/assuntos=faleConosco", "beneficiario/protocolo/status=protocolosStatus",
                "telemedicina/sintomas=tmSintomas", "telemedicina/profissionaissaude=tmProfissionais",
                "telemedicina/especialidades=tmEspecialidades", "agendamento/servicos=agServicos|especialidadeId:especialidadeId",
                "unimedrio/guiadental/especialidades=especialidadesOdonto", "beneficiario/tutorial=tutorial|tipoDevice:tipoDevice",
                "beneficiario/canaisatendimento=canais", "beneficiario/nps/avaliacao=npsFormulario",
                "telemedicina/nps/formularioavaliacao=npsFormulario", "beneficiario/noticia=1noticias|noticiaId:noticiaId",
                "beneficiario/viverbemdetalhe=1artigos|id:id", "beneficiario/autorizacoes=@autorizacoes|^dtSolicitacao",
                "beneficiario/autorizacoesperiodo=@autorizacoes|dtInicio>dtSolicitacao dtFim<dtSolicitacao ^dtSolicitacao",
                "beneficiario/notificacoes=@notificacoes|^dtAlerta", "agendamento/agendabeneficiario=@agendamentos|^horarioAtendimentoText",
                "beneficiario/ouvidoria/historico=@ouvidoria|^data",
                "beneficiario/examesguia=1@exames|guia:guia",
                "beneficiario/simulador/planos=simulador|abrangencia:abrangencia tipoContratacao:tipoContratacao acomodacao:acomodacao "
                        + "formacaoPreco:formacaoPreco tipoCoparticipacao:tipoCoparticipacao hospitalarSemObstetricia:hospitalarSemObstetricia "
                        + "hospitalarComObstetricia:hospitalarComObstetricia ambulatorial:ambulatorial odontologia:odontologia"};
        for (String l : t) LISTAS.put(l.substring(0, l.indexOf('=')), l.substring(l.indexOf('=') + 1));
    }

    final StubServer sv;

    Rotas(StubServer sv) {
        this.sv = sv;
    }

    /** A route answer (routes → legs → steps → polyline.points): origin, the corner, destination. */
    static JsonObject rota(String origem, String destino) {
        // Origin and destination are read only as "lat,lng" numbers, and an address throws here,
        // unlike the Google Directions service, which also accepts addresses.
        String[] o = origem.split(","), d = destino.split(",");
        StringBuilder pontos = new StringBuilder();
        long[] ant = {0, 0};
        // The route is always three points: the origin, the corner at the origin's latitude and
        // the destination's longitude, and the destination. Google follows the roads instead, and
        // its legs also carry a distance and a duration, which this answer lacks.
        for (String[] p : new String[][]{o, {o[0], d[1]}, d})
            for (int i = 0; i < 2; i++) {
                long v = Math.round(Double.parseDouble(p[i].trim()) * 1e5), dif = v - ant[i];
                ant[i] = v;
                for (dif = dif < 0 ? ~(dif << 1) : dif << 1; dif >= 0x20; dif >>= 5) pontos.append((char) ((0x20 | (dif & 0x1f)) + 63));
                pontos.append((char) (dif + 63));
            }
        JsonObject passo = obj("polyline", obj("points", pontos.toString()));
        // The status here is always OK, whereas Google answers other statuses, such as
        // ZERO_RESULTS or NOT_FOUND, when it finds no route.
        return obj("status", "OK", "routes", arr(obj("legs", arr(obj("steps", arr(passo))))));
    }

    JsonElement responder(Req r) {
        String coop = r.h.getFirst("X-CoopId");
        if (coop != null && !coop.equals(s(sv.cfg(), "coopId"))) return erro("Cooperativa não atendida por este servidor.");
        if (r.rota.startsWith("solicitacaoconsulta/")) return new SolicitacaoConsulta(sv).responder(r, r.rota.substring(20));
        if (r.rota.equals("directions/json")) return rota(r.p("origin"), r.p("destination"));
        boolean publica = false;
        for (String p : PUBLICAS) publica |= r.rota.startsWith(p) && !r.rota.contains("favorito");
        if (r.ses == null && !publica) return res(99, "Sessão expirada. Faça login novamente.", null);
        String rota = r.rota;
        if (rota.equals("guiamedico/planos") && r.ses != null) { // a member's guide offers the logged-in card's plan, which the app can't change
            JsonObject pl = achar(sv.col("gmPlanos"), "id", s(sv.ben(s(r.ses, "carteira")), "codPlano"));
            if (pl != null) return lista(arr(pl));
        }
        if (LISTAS.containsKey(rota)) return declarada(r, LISTAS.get(rota));
        if (sv.db.getAsJsonObject("envios").has(rota)) return envio(r, sv.db.getAsJsonObject("envios").getAsJsonObject(rota));
        if (rota.startsWith("telemedicina/agendamento/") && !rota.contains("post")) rota = rota.replace("telemedicina/", "tele/");
        switch (rota) {
            // ------------------------------------------------ conta
            case "beneficiario/logar": return login(r);
            case "beneficiario/logout":
                sv.sessoes.remove(r.token);
                return res(1, "Sessão encerrada.", "");
            case "beneficiario/updatelogin": return trocarPlano(r);
            case "beneficiario/alterarsenha":
            case "beneficiario/resetarsenha": return alterarSenha(r);
            case "beneficiario/recuperarsenha": return recuperarSenha(r);
            case "beneficiario/cadastro/validarcartaooucpf": return validarCartao(r);
            case "beneficiario/cadastro/validaremail": return validarEmail(r);
            case "beneficiario/cadastro/cadastrar": return cadastrar(r);
            case "beneficiario/aceite":
            case "beneficiario/aceitetermo": {
                if (rota.endsWith("termo") && r.b.has("tipo") && r.b.get("tipo").getAsInt() <= 0) return erro("Tipo de termo inválido.");
                r.ses.addProperty("aceitouTermo", true);
                JsonObject o = obj("Result", 1, "Message", "Termo aceito.", "data", obj("aceiteId", sv.protocolo("AC")));
                return o;
            }
            // ------------------------------------------------ início
            case "beneficiario/dashboard": return ok(dashboard(r));
            case "beneficiario/dashboard/cards": {
                JsonObject c = card(r, (int) num(r.p("servicoId")));
                if (c == null) return erro("Card não encontrado.");
                if (c.get("exigeLogin").getAsInt() == 1 && r.ses == null) return res(99, "Faça login para ver este card.", null);
                return ok(c.has("vazio") ? new JsonArray() : arr(c));
            }
            // ------------------------------------------------ plano e carteira
            case "beneficiario/plano": return ok(planoDados(r));
            case "beneficiario/carteira":
            case "beneficiario/carteiraverso":
            case "beneficiario/carteiratoken":
            case "unimedrio/beneficiario/odonto/carteira": return carteira(r, rota);
            // ------------------------------------------------ financeiro
            case "beneficiario/titulos": return titulos(r, false);
            case "beneficiario/titulosliquidados": return titulos(r, true);
            case "beneficiario/titulodetalhes": {
                JsonObject t = titulo(r);
                if (t == null) return erro("Título não encontrado.");
                return ok(arr(t));
            }
            case "beneficiario/segundaviaboleto":
            case "beneficiario/extratofaturatitulo": {
                JsonObject t = titulo(r);
                if (t == null) return erro("Título não encontrado.");
                boolean fatura = rota.endsWith("titulo");
                if (!fatura && t.get("statusId").getAsInt() == 1) return erro("Este título já foi pago.");
                List<String> l = new ArrayList<>(List.of(s(sv.cfg(), "nomeOperadora"), fatura ? "Extrato da fatura" : "Boleto - segunda via",
                        "Título " + s(t, "tituloId"), "Vencimento: " + s(t, "dtVencimentoAtualizado"),
                        "Valor: " + s(t, "valorAtualizadoFormatado"), "Linha digitável: " + s(t, "linhaDigitavel")));
                for (JsonElement d : t.getAsJsonArray("detalhamento"))
                    l.add(s(d.getAsJsonObject(), "descricao") + ": " + s(d.getAsJsonObject(), "valorFormatado"));
                return ok(pdfData((fatura ? "fatura-" : "boleto-") + s(t, "tituloId") + ".pdf", l.toArray(new String[0])));
            }
            case "beneficiario/extrato":
            case "beneficiario/demonstrativocoparticipacao": return extrato(r, rota.endsWith("extrato"));
            case "beneficiario/periodosextrato":
            case "beneficiario/periodosdemonstrativocoparticipacao": return periodos(r, rota.endsWith("extrato"));
            case "beneficiario/irpf": return irpf(r);
            case "beneficiario/irpfanobase": {
                JsonArray a = new JsonArray();
                for (Integer ano : anosIrpf(r)) a.add(obj("id", "" + ano, "ano", "" + ano, "titulo", "Ano-base " + ano));
                return lista(a);
            }
            case "beneficiario/irpfpdf": {
                JsonArray d = irpfDados(r, r.p("id"));
                if (d.size() == 0) return erro("Não há valores para o ano-base " + r.p("id") + ".");
                List<String> l = new ArrayList<>(List.of(s(sv.cfg(), "nomeOperadora"), "Informe para imposto de renda - ano-base " + r.p("id"), "Titular: " + s(eu(r), "nome")));
                for (JsonElement e : d) l.add(s(e.getAsJsonObject(), "categoria") + ": " + s(e.getAsJsonObject(), "valorFormatado"));
                return ok(pdfData("irpf-" + r.p("id") + ".pdf", l.toArray(new String[0])));
            }
            case "beneficiario/debitoconta": return formulario(r, "debito");
            case "beneficiario/atualizacaocadastral": return formulario(r, "cadastro");
            case "beneficiario/postdebitoconta": return salvarFormulario(r, "debito");
            case "beneficiario/postatualizacaocadastral": return salvarFormulario(r, "cadastro");
            case "beneficiario/simulador/valor": {
                JsonObject p = achar(sv.col("simulador"), "nroANS", r.p("nroANS"));
                if (p == null) return erro("Plano não encontrado.");
                JsonArray idades = r.b.has("idades") ? r.b.getAsJsonArray("idades") : new JsonArray();
                if (idades.size() == 0 || idades.size() != num(r.p("qtdBeneficiarios"))) return erro("Informe a idade de cada beneficiário.");
                int[] faixas = {18, 23, 28, 33, 38, 43, 48, 53, 58};
                double total = 0;
                for (JsonElement i : idades) {
                    int f = 0;
                    while (f < faixas.length && i.getAsInt() > faixas[f]) f++;
                    total += p.getAsJsonArray("precos").get(f).getAsDouble();
                }
                return ok(obj("valorPlano", reais(total)));
            }
            // ------------------------------------------------ autorizações e reembolso
            case "beneficiario/guiaautorizacaopdf": {
                for (JsonObject o : meus(r, "autorizacoes")) {
                    boolean achou = s(o, "autorizacaoId").equals(r.p("autorizacaoId"));
                    for (JsonElement g : o.getAsJsonArray("autorizacoes"))
                        achou |= s(g.getAsJsonObject(), "autorizacaoId").equals(r.p("autorizacaoId"));
                    if (achou && o.get("aprovada").getAsBoolean())
                        return ok(pdfData("guia-" + s(o, "guia") + ".pdf", s(sv.cfg(), "nomeOperadora"), "Guia " + s(o, "guia"),
                                "Beneficiário: " + s(sv.ben(s(o, "carteira")), "nome"), "Senha: " + s(o, "senha"),
                                "Validade da senha: " + s(o, "dtValidadeSenha"), "Médico: " + s(o, "medico")));
                }
                return erro("Guia não disponível para esta autorização.");
            }
            case "beneficiario/autorizacoesprorrogarsenha": {
                for (JsonObject o : meus(r, "autorizacoes"))
                    if (!r.p("senha").isEmpty() && s(o, "senha").equals(r.p("senha"))) {
                        if (o.get("exibirBotaoProrrogarSenha").getAsInt() != 1) return erro("Esta senha não pode ser prorrogada.");
                        LocalDate v = data(s(o, "dtValidadeSenha"));
                        String nova = (v == null || v.isBefore(LocalDate.now()) ? LocalDate.now() : v).plusDays(30).format(DIA);
                        o.addProperty("dtValidadeSenha", nova);
                        o.addProperty("exibirBotaoProrrogarSenha", 0);
                        return res(1, "Senha prorrogada até " + nova + ".", nova);
                    }
                return erro("Senha de autorização não encontrada.");
            }
            case "beneficiario/reembolso": return reembolsos(r);
            case "beneficiario/coparticipacao": { // the table of the card's plan
                JsonObject b = daFamilia(r, r.p("carteira"));
                if (b == null) return erro("Carteirinha não encontrada para este beneficiário.");
                JsonArray a = new JsonArray();
                for (JsonObject p : objs(filtrar(sv.col("tabelaCoparticipacao"), r, "procedimento:codigo filtroNome~procedimento")))
                    if (p.getAsJsonArray("planos").contains(new JsonPrimitive(s(b, "codPlano")))) a.add(p);
                return lista(a);
            }
            // ------------------------------------------------ exames
            case "beneficiario/exames": {
                JsonArray guias = new JsonArray(), exames = new JsonArray();
                List<String> vistos = new ArrayList<>();
                for (JsonObject g : ordenar(meus(r, "exames"), "dtAtendimento")) {
                    if (!entre(s(g, "dtAtendimento"), r.p("dtInicio"), r.p("dtFim"))) continue;
                    guias.add(obj("dtAtendimento", s(g, "dtAtendimento"), "guia", s(g, "guia"), "solicitante", s(g, "solicitante")));
                    for (JsonElement e : g.getAsJsonArray("exames")) {
                        JsonObject x = e.getAsJsonObject();
                        if (vistos.contains(s(x, "codigo"))) continue;
                        vistos.add(s(x, "codigo"));
                        exames.add(obj("codigo", s(x, "codigo"), "descricao", s(x, "descricao"), "tipo", s(x, "tipo"), "style", 0));
                    }
                }
                return res(1, guias.size() > 0 ? "" : "Nenhum exame no período.", obj("exames", exames, "guias", guias));
            }
            case "beneficiario/examehistorico": { // the period of the exam list (the last year) unless the request gives one
                JsonArray a = new JsonArray();
                String nome = "", ben = "", ini = r.p("dtInicio").isEmpty() ? LocalDate.now().minusYears(1).format(DIA) : r.p("dtInicio");
                for (JsonObject g : ordenar(meus(r, "exames"), "dtAtendimento"))
                    if (entre(s(g, "dtAtendimento"), ini, r.p("dtFim"))) for (JsonElement e : g.getAsJsonArray("exames"))
                        if (s(e.getAsJsonObject(), "codigo").equals(r.p("procedimento"))) {
                            JsonObject x = copia(e.getAsJsonObject());
                            x.addProperty("dtAtendimento", s(g, "dtAtendimento"));
                            x.addProperty("localExecucao", s(g, "localExecucao"));
                            a.add(x);
                            nome = s(x, "descricao");
                            ben = s(sv.ben(s(g, "carteira")), "nome");
                        }
                if (a.size() == 0) return erro("Não há histórico para este exame.");
                return ok(obj("beneficiario", ben, "exame", nome, "exames", a));
            }
            // ------------------------------------------------ chat e notificações
            case "beneficiario/iniciarchat": return iniciarChat(r);
            case "beneficiario/chat":
            case "beneficiario/postmessagechat": return chat(r, rota.endsWith("postmessagechat"));
            case "beneficiario/encerrarchat": {
                JsonObject at = achar(sv.col("atendimentos"), "atendimentoId", r.p("atendimentoId"));
                if (at == null || !s(at, "carteira").equals(s(r.ses, "carteira"))) return erro("Atendimento não encontrado.");
                at.addProperty("aberto", false);
                at.addProperty("avaliacao", r.p("avaliacao"));
                at.addProperty("comentario", r.p("comentario"));
                return res(1, "Atendimento encerrado. Obrigado pelo contato!", null);
            }
            case "beneficiario/postnotificacaolida":
            case "beneficiario/postnotificacaonaolida": {
                for (JsonObject o : meus(r, "notificacoes"))
                    if (s(o, "alertaId").equals(r.p("alertaId"))) {
                        o.addProperty("lido", rota.endsWith("postnotificacaolida"));
                        return res(1, "", null);
                    }
                return erro("Notificação não encontrada.");
            }
            // ------------------------------------------------ notícias
            case "beneficiario/noticias": {
                JsonArray a = new JsonArray();
                long antes = num(r.p("noticiaId"));
                for (JsonObject n : ordenar(objs(sv.col("noticias")), "dtNoticia"))
                    if (antes <= 0 || n.get("noticiaId").getAsLong() < antes) a.add(n);
                return lista(a);
            }
            case "beneficiario/curtirnoticia":
            case "beneficiario/descurtirnoticia":
            case "beneficiario/comentarnoticia": return noticia(r, rota);
            case "beneficiario/deletecomentarionoticia": {
                for (JsonElement n : sv.col("noticias")) {
                    JsonArray cs = n.getAsJsonObject().getAsJsonArray("comentarios");
                    for (int i = 0; i < cs.size(); i++)
                        if (s(cs.get(i).getAsJsonObject(), "comentarioId").equals(r.p("comentarioId"))) {
                            if (!s(cs.get(i).getAsJsonObject(), "pessoaId").equals(s(eu(r), "pessoaId")))
                                return erro("Você só pode excluir os seus comentários.");
                            cs.remove(i);
                            return res(1, "Comentário excluído.", null);
                        }
                }
                return erro("Comentário não encontrado.");
            }
            // ------------------------------------------------ guia médico e rede
            case "guiamedico/especialidades":
            case "redecredenciada/especialidades":
            case "guiamedico/estados":
            case "unimedrio/guiadental/estados":
            case "guiamedico/cidades":
            case "redecredenciada/cidades":
            case "unimedrio/guiadental/cidades":
            case "guiamedico/bairros":
            case "redecredenciada/bairros":
            case "unimedrio/guiadental/bairros": return faceta(r, rota);
            case "guiamedico/medicos":
            case "guiamedico/medicosagenda":
            case "redecredenciada/prestadores":
            case "redecredenciada/prestadoresagenda": {
                boolean rede = rota.startsWith("rede");
                JsonArray a = new JsonArray();
                for (JsonObject p : prestadores(r, rede ? r.p("tipoPrestador") : "M", rede))
                    if ((r.p("cidadeId").isEmpty() || s(p, "cidadeId").equals(r.p("cidadeId")))
                            && norm(s(p, "bairro")).contains(norm(r.p("bairro")))
                            && (r.p("especialidadeId").isEmpty() || p.getAsJsonArray("especialidades").contains(new JsonPrimitive(r.p("especialidadeId"))))
                            && (r.p("areaAtuacaoId").isEmpty() || p.getAsJsonArray("areas").contains(new JsonPrimitive(r.p("areaAtuacaoId"))))
                            && (norm(s(p, "nome")).contains(norm(r.p("nome"))) || norm(s(p, "fantasia")).contains(norm(r.p("nome"))))
                            && (!rota.endsWith("agenda") || p.get("agenda").getAsBoolean()))
                        a.add(guiaLocal(r, p));
                return lista(a);
            }
            case "guiamedico/favoritos":
            case "redecredenciada/favoritos": {
                JsonArray a = new JsonArray();
                for (JsonObject p : prestadores(r, rota.startsWith("guia") ? "M" : r.p("tipoPrestador"), rota.startsWith("rede")))
                    if (favorito(r, s(p, "id"))) a.add(guiaLocal(r, p));
                return lista(a);
            }
            case "guiamedico/postfavorito":
            case "redecredenciada/postfavorito":
            case "unimedrio/guiadental/adicionarfavorito":
            case "unimedrio/guiadental/removerfavorito": {
                String id = rota.contains("dental") ? r.p("idPrestador") : r.p("prestadorId");
                String op = rota.endsWith("adicionarfavorito") ? "I" : rota.endsWith("removerfavorito") ? "E" : r.p("operacao").toUpperCase();
                if (achar(sv.col("prestadores"), "id", id) == null) return erro("Prestador não encontrado.");
                boolean tem = favorito(r, id);
                if (op.isEmpty()) op = tem ? "E" : "I";
                if (op.equals("I") == tem) return erro(tem ? "Este prestador já está nos seus favoritos." : "Este prestador não está nos seus favoritos.");
                if (op.equals("I")) sv.col("favoritos").add(obj("carteira", s(r.ses, "carteira"), "prestadorId", id));
                else sv.col("favoritos").remove(favoritoItem(r, id));
                return res(1, op.equals("I") ? "Adicionado aos favoritos." : "Removido dos favoritos.", null);
            }
            case "guiamedico/autocomplete": {
                String f = norm(r.p("filtro"));
                JsonArray esp = new JsonArray(), med = new JsonArray(), pre = new JsonArray();
                for (JsonObject e : objs(sv.col("especialidades"))) if (norm(s(e, "nome")).contains(f)) esp.add(s(e, "nome"));
                for (JsonObject p : objs(sv.col("prestadores")))
                    if (norm(s(p, "fantasia")).contains(f) && !s(p, "tipo").equals("O")) (s(p, "tipo").equals("M") ? med : pre).add(s(p, "fantasia"));
                JsonArray a = new JsonArray();
                if (esp.size() > 0) a.add(obj("titulo", "Especialidades", "itens", esp));
                if (med.size() > 0) a.add(obj("titulo", "Médicos", "itens", med));
                if (pre.size() > 0) a.add(obj("titulo", "Hospitais, clínicas e laboratórios", "itens", pre));
                return lista(a);
            }
            case "redecredenciada/areacobertura": {
                JsonObject c = null;
                for (JsonObject x : objs(filtrar(sv.col("cidades"), r, "uf:uf"))) if (norm(s(x, "nome")).equals(norm(r.p("nome")))) c = x;
                boolean local = c != null && c.get("area").getAsBoolean();
                return ok(arr(obj("guiaLocal", local, "guiaNacional", !local)));
            }
            case "redecredenciada/urgencia": return urgencia(r);
            case "guiamediconacional/planosbeneficiario": {
                String c = digitos(r.p("carteiraCPF"));
                JsonArray a = new JsonArray();
                for (JsonObject b : objs(sv.col("beneficiarios")))
                    if (!c.isEmpty() && (c.equals(s(b, "carteira")) || c.equals(s(b, "cpf")))) {
                        a.add(sv.modelo("planobeneficiario", ctx("b.", b, "pl.", sv.plano(b))));
                    }
                return a.size() > 0 ? ok(a) : erro("Nenhum plano encontrado para o CPF ou carteirinha informado.");
            }
            case "guiamediconacional/unimeds":
            case "beneficiario/unimedmaisproxima":
            case "beneficiario/falecomunimed/unimeds": return unimeds(r, rota.startsWith("guia"));
            case "guiamedico/prestadores":
            case "unimedrio/guiadental/prestadores":
            case "unimedrio/guiadental/favoritos": return guiaNacional(r, rota);
            case "guiamedico/planosprestador": {
                JsonObject p = achar(sv.col("prestadores"), "id", r.p("prestadorId"));
                if (p == null) return erro("Prestador não encontrado.");
                JsonArray a = new JsonArray();
                for (JsonElement id : p.getAsJsonArray("planos"))
                    a.add(sv.modelo("planoprestador", ctx("pl.", achar(sv.col("planos"), "codPlano", id.getAsString()), "cdUnimed", r.p("cdUnimed"))));
                return ok(obj("pagFinal", true, "items", a));
            }
            // ------------------------------------------------ atendimento
            case "beneficiario/cidadesibge": {
                JsonArray a = new JsonArray();
                for (JsonObject c : perto(r, filtrar(sv.col("cidades"), r, "cidade~nome"), "latitude", "longitude"))
                    a.add(obj("codigoIBGE", s(c, "id"), "nome", s(c, "nome"), "uf", s(c, "uf")));
                return lista(a);
            }
            case "beneficiario/ouvidoria/solicitacao": return ouvidoria(r);
            case "beneficiario/ouvidoria/protocolo": { // the detail's "protocolo" is the earlier request the member cited
                for (JsonObject o : meus(r, "ouvidoria"))
                    if (s(o, "protocolo").equals(r.p("protocolo"))) {
                        JsonObject d = copia(o);
                        d.addProperty("protocolo", s(o, "protocoloAnterior"));
                        return ok(d);
                    }
                return erro("Registro não encontrado.");
            }
            case "beneficiario/ouvidoria/download": {
                for (JsonObject o : meus(r, "ouvidoria")) {
                    JsonObject a = achar(o.getAsJsonArray("arquivos"), "arquivoId", r.p("arquivoId"));
                    if (a != null) {
                        JsonObject d = copia(a);
                        if (s(d, "file64").isEmpty()) d = pdfData(s(a, "nome"), "Anexo da manifestação " + s(o, "protocolo"));
                        d.addProperty("arquivoId", s(a, "arquivoId"));
                        d.addProperty("path", "");
                        d.addProperty("tamanho", Base64.getDecoder().decode(s(d, "file64")).length);
                        return ok(d);
                    }
                }
                return erro("Arquivo não encontrado.");
            }
            case "beneficiario/protocolo/consulta":
            case "beneficiario/protocolo/detalhes": return protocolos(r, rota.endsWith("detalhes"));
            case "beneficiario/remocao/cadastro":
                return ok(obj("secoes", arr(secao("Remoção aeromédica e terrestre", elemento("Central de remoção", "", "", "",
                        "Telefone (24 horas, todos os dias)", s(sv.cfg(), "sac"))))));
            case "beneficiario/remocao/atendimento": {
                for (JsonObject o : meus(r, "remocoes"))
                    if (s(o, "atendimentoId").equalsIgnoreCase(r.p("atendimentoId")) && s(o, "codigoAcesso").equals(r.p("codigoAcesso")))
                        return ok(arr(secao("Atendimento " + s(o, "atendimentoId"), elemento(s(o, "status"), s(o, "status"), "#1B4F8C", s(o, "atendimentoId"),
                                "Origem", s(o, "origem"), "Destino", s(o, "destino"), "Data", s(o, "data")))));
                return erro("Atendimento não encontrado. Confira o número e o código de acesso.");
            }
            case "urlexterna/urlexternaservico": {
                JsonObject u = sv.db.getAsJsonObject("urlsExternas");
                String id = r.p("servicoId");
                return ok(obj("url", u.has(id) ? s(u, id) : s(u, "default") + "?servico=" + id, "mimeType", "text/html"));
            }
            case "beneficiario/viverbem": {
                List<JsonObject> l = ordenar(objs(sv.col("artigos")), "dataDePublicacao");
                int pag = (int) Math.max(1, num(r.p("pag"))), tam = 2;
                JsonArray a = new JsonArray();
                for (int i = (pag - 1) * tam; i < Math.min(l.size(), pag * tam); i++) {
                    JsonObject o = copia(l.get(i));
                    o.remove("conteudo");
                    a.add(o);
                }
                return ok(obj("artigos", a, "totalDePaginas", (l.size() + tam - 1) / tam));
            }
            case "beneficiario/pesquisasatisfacao":
                if (r.ses.has("pesquisa")) return res(0, "Pesquisa já respondida.", null);
                return ok(sv.db.get("pesquisa"));
            case "beneficiario/postpesquisasatisfacao": {
                if (num(r.p("pesquisaId")) != sv.db.getAsJsonObject("pesquisa").get("pesquisaId").getAsLong()) return erro("Pesquisa não encontrada.");
                boolean cancelou = r.p("cancelado").equals("true");
                long nota = num(r.p("nota"));
                if (!cancelou && (nota < 1 || nota > 5)) return erro("Escolha uma nota de 1 a 5.");
                r.ses.addProperty("pesquisa", cancelou ? -1 : nota);
                return res(1, cancelou ? "Tudo bem, perguntaremos depois." : "Obrigado pela sua avaliação!", "");
            }
            // ------------------------------------------------ saúde
            case "beneficiario/perfilsaude":
            case "beneficiario/autocuidado/questionario": return ok(arr(questionario(r, num(r.p(rota.endsWith("saude") ? "sectionId"
                    : r.p("secaoId").matches("0?") ? "questionarioId" : "secaoId")))));
            case "beneficiario/postperfilsaude":
            case "beneficiario/autocuidado/postquestionario": {
                String msg = salvarRespostas(r, "perfilSaude");
                if (msg != null) return erro(msg);
                return res(1, "Informações salvas.", arr(questionario(r, rota.endsWith("saude") ? num(r.p("sectionId")) + 1 : 0)));
            }
            case "biometria/posthistorico": {
                JsonArray bs = r.b.has("biometrias") ? r.b.getAsJsonArray("biometrias") : new JsonArray();
                if (bs.size() == 0) return erro("Nenhuma medida informada.");
                for (JsonElement e : bs) {
                    JsonObject m = e.getAsJsonObject();
                    if (d(m, "valor") <= 0 || achar(sv.col("biometrias"), "biometriaId", s(m, "dicionarioId")) == null) return erro("Medida inválida.");
                    medir(r, s(m, "dicionarioId"), s(m, "valor"), data(s(m, "dtRegistro")) != null ? s(m, "dtRegistro").substring(0, 10) : hoje());
                }
                return res(1, "Medidas registradas.", null);
            }
            case "beneficiario/autocuidado/biometricos": {
                JsonArray a = new JsonArray();
                for (JsonObject b : objs(sv.col("biometrias"))) {
                    JsonObject o = copia(b);
                    o.addProperty("valor", ultima(r, s(b, "biometriaId")));
                    a.add(o);
                }
                return lista(a);
            }
            case "beneficiario/autocuidado/historicoperiodo": return historicoBiometria(r);
            case "preventiva/dashboard": return ok(painelSaude(r));
            case "res/areas":
            case "res/opcoes": return lista(registroSaude(r));
            case "res/areadetalhes": { // an area or an item at any level: its items, or the details of an item that has none
                JsonObject o = itemRes(registroSaude(r), r.p("id"));
                if (o == null) return erro("Área não encontrada.");
                return lista(o.getAsJsonArray("itens").size() > 0 || !o.has("detalhes") ? o.getAsJsonArray("itens") : o.getAsJsonArray("detalhes"));
            }
            case "res/validar":
                if (!r.p("senha").equals(s(eu(r), "senha"))) return erro("Senha incorreta.");
                return ok(obj("termoAceito", r.ses.has("aceitouRes") ? "S" : "N", "termo", s(sv.cfg(), "termo"), "itens", registroSaude(r)));
            case "res/aceitartermo":
                r.ses.addProperty("aceitouRes", true);
                return res(1, "Termo aceito.", registroSaude(r));
            case "beneficiario/nps/atendimentos":
            case "beneficiario/nps/avaliacoespendentes": {
                boolean pend = rota.endsWith("pendentes");
                JsonArray a = new JsonArray();
                for (JsonObject o : ordenar(meus(r, "npsAtendimentos"), "dtAtendimento")) {
                    boolean avaliado = !s(o, "avaliacao").isEmpty();
                    if (pend && avaliado) continue;
                    JsonObject x = obj("idAtendimento", pend ? (Object) num(s(o, "idAtendimento")) : s(o, "idAtendimento"),
                            "profissional", nv("Profissional", s(o, "profissional")), "local", nv("Local", s(o, "local")),
                            "status", nv(avaliado ? "Avaliado" : "Aguardando avaliação", avaliado ? "#2E7D32" : "#F9A825"), "dtAtendimento", nv("Data", s(o, "dtAtendimento")));
                    if (pend) {
                        x.addProperty("token", s(o, "idAtendimento"));
                        x.addProperty("botao", "Avaliar");
                    } else x.add("avaliacao", nv("Sua nota", avaliado ? s(o, "avaliacao") : "-"));
                    a.add(x);
                }
                return res(1, a.size() > 0 ? "" : "Nenhum atendimento encontrado.", obj("subTitle", pend ? "Avalie seus atendimentos" : "Seus atendimentos", "avaliacoes", a));
            }
            case "beneficiario/nps/postavaliacao": {
                JsonObject at = null;
                for (JsonObject o : meus(r, "npsAtendimentos")) if (s(o, "idAtendimento").equals(r.p("questionarioId"))) at = o;
                if (at == null) return erro("Atendimento não encontrado.");
                if (!s(at, "avaliacao").isEmpty()) return erro("Este atendimento já foi avaliado.");
                String nota = "";
                for (JsonElement e : r.b.has("atributos") ? r.b.getAsJsonArray("atributos") : new JsonArray())
                    if (s(e.getAsJsonObject(), "attrCode").equals("NOTA")) // the rating bar sends the chosen option, whose id is the score
                        nota = s(e.getAsJsonObject(), "attrValue").isEmpty() ? s(e.getAsJsonObject(), "optionId") : s(e.getAsJsonObject(), "attrValue");
                if (!nota.matches("\\d+") || Integer.parseInt(nota) > 10) return erro("Informe uma nota de 0 a 10.");
                at.addProperty("avaliacao", nota);
                return res(1, "Obrigado pela avaliação!", null);
            }
            case "beneficiario/tokenatendimento/pendentes": {
                JsonArray a = new JsonArray();
                for (JsonObject t : meus(r, "tokensOdonto"))
                    if (quando(s(t, "validade")) != null && quando(s(t, "validade")).isAfter(LocalDateTime.now()))
                        a.add(obj("token", s(t, "token"), "profissional", nv("Profissional", s(t, "profissional")),
                                "local", nv("Local", s(t, "local")), "validade", nv("Válido até", s(t, "validade")), "tokenId", s(t, "tokenId")));
                return res(1, a.size() > 0 ? "" : "Não há tokens pendentes.", obj("subTitle", "Informe o token ao profissional no atendimento", "tokens", a));
            }
            case "beneficiario/tokenatendimento": {
                JsonObject t = null;
                for (JsonObject o : meus(r, "tokensOdonto")) if (s(o, "tokenId").equals(r.p("tokenId"))) t = o;
                if (t == null) return erro("Token não encontrado.");
                return ok(obj("subTitle", "Token de atendimento", "token", obj("token", s(t, "token"), "profissional", nv("Profissional", s(t, "profissional")),
                        "local", nv("Local", s(t, "local")), "validade", s(t, "validade"), "okButton", "Entendi")));
            }
            // ------------------------------------------------ agendamento
            case "agendamento/carteiras": {
                JsonArray a = new JsonArray();
                for (String c : familia(r)) {
                    JsonObject b = sv.ben(c);
                    a.add(obj("nome", s(b, "nome"), "carteira", c, "telefone", s(b, "fone"), "celular", s(b, "celular"), "email", s(b, "email"),
                            "grauParentescoDescricao", s(b, "parentesco"), "confirmarDadosContato", s(b, "celular").isEmpty() ? 1 : 0));
                }
                return lista(a);
            }
            case "agendamento/especialidades":
            case "tele/agendamento/especialidades":
            case "agendamento/locaisatendimento":
            case "agendamento/prestadores":
            case "tele/agendamento/prestadores":
            case "agendamento/consultarhorariosdisponiveis":
            case "tele/agendamento/consultarhorariosdisponiveis": return agenda(r, rota);
            case "agendamento/postreservar":
            case "telemedicina/agendamento/postreservar":
            case "agendamento/postagendar":
            case "telemedicina/agendamento/postagendar": return reservar(r, rota.endsWith("agendar"));
            case "agendamento/postcancelarhorario":
            case "agendamento/postconfirmarhorario": {
                JsonObject ag = null;
                for (JsonObject o : daFamiliaCol(r, "agendamentos")) if (s(o, "agendaId").equals(r.p("agendaId"))) ag = o;
                if (ag == null) return erro("Agendamento não encontrado.");
                boolean cancelar = rota.contains("cancelar");
                if ((cancelar ? ag.get("podeCancelar") : ag.get("podeConfirmar")).getAsInt() != 1)
                    return erro(cancelar ? "Este agendamento não pode mais ser cancelado." : "Este agendamento não pode ser confirmado.");
                ag.addProperty("statusId", cancelar ? "0" : "1");
                ag.addProperty("statusTexto", cancelar ? "Cancelado" : "Confirmado");
                ag.addProperty("podeConfirmar", 0);
                ag.addProperty("podeCancelar", cancelar ? 0 : 1);
                if (cancelar) {
                    ag.addProperty("qrCodeCheckin", "");
                    JsonObject slot = achar(sv.col("agenda"), "agendaId", r.p("agendaId"));
                    if (slot != null) slot.remove("carteira");
                }
                return res(1, cancelar ? "Agendamento cancelado." : "Presença confirmada.", null);
            }
            case "agendamento/checkin": {
                JsonArray a = new JsonArray();
                for (JsonObject o : ordenar(meus(r, "agendamentos"), "horarioAtendimentoText"))
                    if (!s(o, "qrCodeCheckin").isEmpty() && !data(s(o, "horarioAtendimentoText")).isBefore(LocalDate.now())) a.add(o);
                return res(1, a.size() > 0 ? "" : "Nenhuma consulta disponível para check-in.", a);
            }
            // ------------------------------------------------ telemedicina
            default:
                if (rota.startsWith("telemedicina/")) return new Telemedicina(sv, this).responder(r, rota.substring(13));
                if (rota.equals("json")) return geocode(r);
                return null;
        }
    }

    JsonObject declarada(Req r, String spec) {
        boolean um = spec.startsWith("1"), dono = spec.replaceFirst("^1", "").startsWith("@");
        String[] c = spec.replaceFirst("^1?@?", "").split("\\|");
        String filtros = c.length > 1 ? c[1] : "";
        List<JsonObject> l = objs(filtrar(dono ? json(meus(r, c[0])) : sv.col(c[0]), r, filtros.replaceAll("\\^\\w+", "")));
        if (filtros.contains("^")) l = ordenar(l, filtros.substring(filtros.indexOf('^') + 1));
        if (um) return l.isEmpty() ? erro("Registro não encontrado.") : ok(l.get(0));
        return lista(json(l));
    }

    /** POSTs declared under "envios" in data.json: required fields, the item stored and the answer. */
    JsonObject envio(Req r, JsonObject e) {
        JsonObject b = r.ses == null ? null : daFamilia(r, r.p("carteira"));
        if (r.ses != null && b == null) return erro("Carteirinha não encontrada para este beneficiário.");
        String valor = "";
        for (JsonElement x : e.getAsJsonArray("exige")) {
            String[] c = x.getAsJsonArray().get(0).getAsString().split(":");
            String v = "";
            for (String alt : c[0].split("\\|")) if (v.isEmpty() || v.matches("\\[\\]|\\{\\}")) v = r.p(alt);
            boolean ok = !v.isEmpty() && !v.matches("\\[\\]|\\{\\}");
            if (ok && c.length > 1 && c[1].equals("data")) ok = data(v) != null && !data(v).isAfter(LocalDate.now());
            else if (ok && c.length > 1 && c[1].equals("valor")) ok = valorBr(v) > 0;
            else if (ok && c.length > 1) ok = achar(sv.col(c[1].split("\\.")[0]), c[1].split("\\.")[1], v) != null;
            if (!ok) return erro(x.getAsJsonArray().get(1).getAsString());
            if (c.length > 1 && c[1].equals("valor")) valor = reais(valorBr(v));
        }
        String prot = sv.protocolo(s(e, "prefixo"));
        JsonObject c = ctx("q.", r.b, "b.", b, "id", ++sv.seq, "protocolo", prot, "hoje", hoje(), "valor", valor,
                "prazo", LocalDate.now().plusDays(30).format(DIA));
        for (Map.Entry<String, String> q : r.q.entrySet()) c.addProperty("q." + q.getKey(), q.getValue());
        sv.col(s(e, "colecao")).add(preencher(e.get("item").deepCopy(), c));
        return res(1, s(e, "msg").replace("{protocolo}", prot), e.has("data") ? preencher(e.get("data").deepCopy(), c) : null);
    }

    // ================================================================ conta

    JsonObject login(Req r) {
        String login = digitos(r.p("cpfCarteira")), senha = r.p("senha"), cart = digitos(r.p("carteira"));
        if (login.isEmpty() || senha.isEmpty()) return erro("Informe o CPF ou a carteirinha e a senha.");
        List<JsonObject> cands = new ArrayList<>();
        for (JsonObject b : objs(sv.col("beneficiarios")))
            if (login.equals(s(b, "carteira")) || login.equals(s(b, "cpf"))) cands.add(b);
        if (cands.isEmpty()) return erro("CPF ou carteirinha não encontrado.");
        if (s(cands.get(0), "senha").isEmpty()) return erro("Você ainda não tem senha. Faça o primeiro acesso para criá-la.");
        if (!s(cands.get(0), "senha").equals(senha)) return erro("CPF/carteirinha ou senha incorretos.");
        if (versaoMenor(r.p("appVersion"), s(sv.cfg(), "versaoMinima"))) {
            JsonObject o = res(6, "Há uma nova versão do aplicativo.", null);
            o.add("AlertData", obj("presentationType", 2, "fullScreenData", obj("title", "Atualização necessária", "image", 0,
                    "message", "Atualize o aplicativo para continuar.", "okTitle", "Atualizar",
                    "navigation", obj("id", 2509, "name", "Atualizar", "navId", s(sv.cfg(), "linkLoja")))));
            return o;
        }
        JsonObject escolhido = cands.size() == 1 ? cands.get(0) : null;
        for (JsonObject b : cands) if (s(b, "carteira").equals(cart)) escolhido = b;
        if (escolhido == null)
            return res(97, "Você possui mais de um plano. Selecione o plano que deseja acessar.",
                    arr(obj("nome", s(cands.get(0), "nome"), "cpf", s(cands.get(0), "cpf"), "login", login, "contratos", contratos(cands))));
        String token = token();
        sv.sessoes.put(token, obj("token", token, "carteira", s(escolhido, "carteira"), "login", login));
        r.ses = sv.sessoes.get(token);
        r.token = token;
        return res(1, "", arr(dadosLogin(r, cands)));
    }

    static boolean versaoMenor(String v, String min) {
        if (!v.matches("[\\d.]+") || !min.matches("[\\d.]+")) return false;
        String[] a = v.split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    JsonArray contratos(List<JsonObject> cands) {
        JsonArray a = new JsonArray();
        for (JsonObject b : cands)
            a.add(obj("carteira", s(b, "carteira"), "contratante", s(b, "contratante"), "plano", s(sv.plano(b), "plano"), "status", "Ativo", "selecionado", false));
        return a;
    }

    JsonObject dadosLogin(Req r, List<JsonObject> cands) {
        JsonObject b = eu(r);
        JsonArray deps = new JsonArray(), totais = new JsonArray();
        for (String c : familia(r))
            if (!c.equals(s(b, "carteira")))
                deps.add(obj("carteira", c, "nome", s(sv.ben(c), "nome"), "token", r.token, "menor", idade(sv.ben(c)) < 18, "titular", false, "servicesToHide", new JsonArray()));
        Map<String, Integer> tot = new TreeMap<>();
        List<JsonObject> auts = ordenar(daFamiliaCol(r, "autorizacoes"), "dtSolicitacao");
        for (JsonObject a : auts) tot.merge(s(sv.cfg().getAsJsonObject("gruposAutorizacao"), s(a, "status")), 1, Integer::sum);
        for (Map.Entry<String, Integer> e : tot.entrySet()) totais.add(obj("status", e.getKey(), "qtd", e.getValue()));
        List<JsonObject> nots = ordenar(objs(sv.col("noticias")), "dtNoticia");
        return (JsonObject) sv.modelo("login", ctx("b.", b, "pl.", sv.plano(b), "cfg.", sv.cfg(), "primeiro", s(b, "nome").split(" ")[0],
                "login", s(r.ses, "login"), "token", r.token, "titular", s(b, "carteira").equals(s(b, "titular")) ? 1 : 0,
                "logo", Base64.getEncoder().encodeToString(s(sv.cfg(), "logoSvg").getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                "dependentes", deps, "contratos", contratos(cands), "dashboard", dashboard(r), "exibirIRPF", !anosIrpf(r).isEmpty(),
                "anoBase", LocalDate.now().getYear() - 1, "noticias", json(nots.subList(0, Math.min(3, nots.size()))), "totais", totais,
                "guias", json(auts.subList(0, Math.min(3, auts.size()))), "exibirTermo", !r.ses.has("aceitouTermo") && !aceitouTermo(s(b, "carteira"))));
    }

    boolean aceitouTermo(String carteira) {
        for (JsonObject s : sv.sessoes.values()) if (s(s, "carteira").equals(carteira) && s.has("aceitouTermo")) return true;
        return false;
    }

    JsonObject trocarPlano(Req r) {
        JsonObject atual = eu(r), novo = sv.ben(r.p("carteira"));
        if (novo == null || s(atual, "cpf").isEmpty() || !s(novo, "cpf").equals(s(atual, "cpf")))
            return erro("Plano não encontrado para este beneficiário.");
        r.ses.addProperty("carteira", s(novo, "carteira"));
        List<JsonObject> cands = new ArrayList<>();
        for (JsonObject b : objs(sv.col("beneficiarios"))) if (s(b, "cpf").equals(s(novo, "cpf"))) cands.add(b);
        return res(1, "", arr(dadosLogin(r, cands)));
    }

    JsonObject alterarSenha(Req r) {
        JsonObject b = eu(r);
        String nova = r.p("novaSenha");
        if (!r.p("senhaAtual").equals(s(b, "senha"))) return res(0, "A senha atual não confere.", "");
        if (nova.length() < 6) return res(0, "A nova senha deve ter pelo menos 6 caracteres.", "");
        if (nova.equals(s(b, "senha"))) return res(0, "A nova senha deve ser diferente da atual.", "");
        definirSenha(b, nova);
        return res(1, "Senha alterada com sucesso.", "");
    }

    void definirSenha(JsonObject b, String senha) {
        for (JsonObject x : objs(sv.col("beneficiarios")))
            if (x == b || (!s(b, "cpf").isEmpty() && s(x, "cpf").equals(s(b, "cpf")))) x.addProperty("senha", senha);
    }

    JsonObject recuperarSenha(Req r) {
        if (r.metodo.equals("GET")) {
            String t = r.p("email_carteira");
            for (JsonObject b : objs(sv.col("beneficiarios")))
                if (!t.isEmpty() && !s(b, "email").isEmpty() && (t.equalsIgnoreCase(s(b, "email")) || digitos(t).equals(s(b, "carteira")) || digitos(t).equals(s(b, "cpf")))) {
                    String m = s(b, "email").replaceAll("(?<=.).(?=[^@]*@)", "*");
                    return res(1, "Enviamos as instruções para " + m + ".", m);
                }
            return res(0, "Não encontramos cadastro com o dado informado.", "");
        }
        for (JsonObject b : objs(sv.col("beneficiarios")))
            if (!s(b, "cpf").isEmpty() && s(b, "cpf").equals(digitos(r.p("cpf"))) && s(b, "email").equalsIgnoreCase(r.p("email"))
                    && s(b, "dtNasc").equals(r.p("dataNascimento"))) {
                String provisoria = "tmp" + (1000 + (int) (Math.random() * 9000));
                definirSenha(b, provisoria);
                System.out.println("[servidor substituto] senha provisória de " + s(b, "cpf") + ": " + provisoria);
                return res(1, "Enviamos uma senha provisória para " + s(b, "email") + ".", "");
            }
        return res(0, "Os dados informados não conferem com o cadastro.", "");
    }

    JsonObject validarCartao(Req r) {
        String t = digitos(r.p("cartaoOuCPF"));
        JsonArray cartoes = new JsonArray();
        for (JsonObject b : objs(sv.col("beneficiarios")))
            if (!t.isEmpty() && (t.equals(s(b, "cpf")) || t.equals(s(b, "carteira"))))
                cartoes.add(obj("nomeBeneficiario", s(b, "nome"), "carteirinha", s(b, "carteira"), "status", s(b, "senha").isEmpty() ? "3" : "2", "email", ""));
        if (cartoes.size() == 0) return erro("Não encontramos beneficiário com este CPF ou carteirinha.");
        return ok(obj("cartoes", cartoes));
    }

    JsonObject validarEmail(Req r) {
        JsonObject b = sv.ben(r.p("cartao"));
        if (b == null) return erro("Carteirinha não encontrada.");
        if (s(b, "email").isEmpty() || !s(b, "email").equalsIgnoreCase(r.p("email"))) return erro("O e-mail não confere com o cadastro.");
        boolean tem = !s(b, "senha").isEmpty();
        return res(1, tem ? "Você já possui cadastro. Informe sua senha para entrar." : "", obj("status", tem ? "1" : "2"));
    }

    JsonObject cadastrar(Req r) {
        JsonObject b = sv.ben(r.p("cartao"));
        if (b == null) return erro("Carteirinha não encontrada.");
        if (!s(b, "senha").isEmpty()) return erro("Este beneficiário já possui cadastro.");
        if (!s(b, "email").equalsIgnoreCase(r.p("email"))) return erro("O e-mail não confere com o cadastro.");
        if (!r.p("dataNascimento").isEmpty() && !s(b, "dtNasc").equals(r.p("dataNascimento"))) return erro("A data de nascimento não confere.");
        if (r.p("senha").length() < 6) return erro("A senha deve ter pelo menos 6 caracteres.");
        definirSenha(b, r.p("senha"));
        return res(1, "Cadastro realizado com sucesso.", "OK");
    }

    // ================================================================ início

    JsonObject dashboard(Req r) {
        JsonObject b = r.ses == null ? null : eu(r);
        boolean odonto = b != null && sv.plano(b).get("odonto").getAsBoolean();
        List<Integer> soOdonto = List.of(2602, 2032), soMedico = List.of(2008, 2022, 2006, 2200, 2201, 2020, 2031, 2012, 2014), soSessao = List.of(2504, 2501);
        JsonArray serv = new JsonArray();
        for (JsonElement e : sv.col("servicos")) {
            JsonArray a = e.getAsJsonArray();
            int id = a.get(0).getAsInt();
            if ((b == null || !odonto) && soOdonto.contains(id) || odonto && soMedico.contains(id) || b == null && soSessao.contains(id)) continue;
            serv.add(obj("id", id, "exigeLogin", a.get(1), "nome", a.get(2), "formularioDefault", a.get(4), "tags", a.get(3)));
        }
        Map<Integer, JsonArray> linhas = new TreeMap<>();
        for (JsonObject c : objs(sv.col("cards")))
            if (b != null || c.get("exigeLogin").getAsInt() == 0) linhas.computeIfAbsent(c.get("linha").getAsInt(), k -> new JsonArray()).add(cardBase(c));
        JsonArray menus = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : linhas.entrySet()) menus.add(obj("linha", e.getKey(), "cards", e.getValue()));
        int naoLidas = 0;
        if (b != null) for (JsonObject n : daFamiliaCol(r, "notificacoes")) if (!n.get("lido").getAsBoolean()) naoLidas++;
        JsonObject prox = b == null ? null : proximoTitulo(r);
        JsonArray cfgs = new JsonArray(); // per-service settings; "codPlanos" limits one to those plans
        if (b != null) for (JsonObject c : objs(sv.col("configServicos")))
            if (!c.has("codPlanos") || c.getAsJsonArray("codPlanos").contains(new JsonPrimitive(s(b, "codPlano")))) cfgs.add(c);
        // The tutorial of what is new in versaoTutorial goes to apps that log in at that version or later.
        String versao = r.p("appVersion");
        boolean tutorial = versao.matches("[\\d.]+") && !versaoMenor(versao, s(sv.cfg(), "versaoTutorial"));
        return obj("servicosMenu", serv, "notificacao", obj("qtdNotificacoes", "" + naoLidas), "dataTutorial", tutorial ? s(sv.cfg(), "dataTutorial") : "",
                "msgSaudacao", b == null ? "Olá! Seja bem-vindo(a)." : "Olá, " + s(b, "nome").split(" ")[0] + "!",
                "menusHorizontais", menus, "configServicos", cfgs,
                "financeiroValor", prox == null ? "" : s(prox, "valorAtualizadoFormatado"), "iconeNotificacao", b != null,
                "unimedNaoIntegrada", b != null && sv.plano(b).has("integrada") && !sv.plano(b).get("integrada").getAsBoolean(), "financeiroVencimento", prox == null ? "" : s(prox, "dtVencimento"));
    }

    static JsonObject cardBase(JsonObject c) {
        JsonObject o = copia(c);
        if (!o.has("itens")) o.add("itens", new JsonArray());
        for (String k : new String[]{"orientacao"}) if (!o.has(k)) o.addProperty(k, 0);
        o.addProperty("extraName", "");
        o.add("extraObject", JsonNull.INSTANCE);
        return o;
    }

    JsonObject card(Req r, int servicoId) {
        JsonObject base = null;
        for (JsonObject c : objs(sv.col("cards"))) if (c.get("servicoId").getAsInt() == servicoId) base = cardBase(c);
        if (base == null || r.ses == null) return base;
        base.addProperty("carregar", 0);
        JsonArray it = new JsonArray();
        JsonObject b = eu(r);
        switch (servicoId) {
            case 2019:
                item(it, "COR", "#00995D", "VALOR", s(b, "carteira"), "DETALHE", s(b, "nome"));
                base.addProperty("extraName", "carteira");
                base.addProperty("extraObject", s(b, "carteira"));
                break;
            case 2033: {
                JsonObject t = proximoTitulo(r);
                boolean vencido = t != null && t.get("statusId").getAsInt() == 3;
                if (t == null) item(it, "COR", "#00995D", "VALOR", "Em dia", "DETALHE", "Nenhum boleto em aberto");
                else item(it, "COR", vencido ? "#C62828" : "#00995D", "VALOR", s(t, "valorAtualizadoFormatado"),
                        "DETALHE", (vencido ? "Venceu em " : "Vence em ") + s(t, "dtVencimento"));
                break;
            }
            case 2008: {
                List<JsonObject> l = ordenar(daFamiliaCol(r, "autorizacoes"), "dtSolicitacao");
                if (l.isEmpty()) base.addProperty("vazio", true);
                else {
                    JsonObject a = l.get(0);
                    JsonArray ps = a.getAsJsonArray("procedimentos");
                    item(it, "DT", s(a, "dtSolicitacao"), "PROC", ps.size() > 0 ? s(ps.get(0).getAsJsonObject(), "nome") : s(a, "tipo"),
                            "MEDICO", s(a, "medico"), "STATUS", s(a, "status"), "STATUS_COR", s(a, "cor"));
                }
                break;
            }
            case 2020: {
                JsonObject prox = null;
                for (JsonObject a : daFamiliaCol(r, "agendamentos")) {
                    LocalDateTime q = quando(s(a, "horarioAtendimentoText"));
                    if (!s(a, "statusId").equals("0") && q != null && q.toLocalDate().compareTo(LocalDate.now()) >= 0
                            && (prox == null || q.isBefore(quando(s(prox, "horarioAtendimentoText"))))) prox = a;
                }
                if (prox == null) base.addProperty("vazio", true);
                else item(it, "DT", s(prox, "horarioAtendimentoText"), "PROC", s(prox, "especialidadeNome"), "MEDICO", s(prox, "nome"),
                        "STATUS", s(prox, "statusTexto"), "STATUS_COR", s(prox, "statusId").equals("1") ? "#2E7D32" : "#F9A825");
                break;
            }
            default:
                return base;
        }
        base.add("itens", it);
        return base;
    }

    static void item(JsonArray it, String... kv) {
        for (int i = 0; i < kv.length; i += 2) it.add(obj("chave", kv[i], "valor", kv[i + 1]));
    }

    // ================================================================ beneficiário

    JsonObject eu(Req r) {
        return r.ses == null ? null : sv.ben(s(r.ses, "carteira"));
    }

    /** The logged-in card plus, for a holder, the dependants' cards. */
    List<String> familia(Req r) {
        List<String> l = new ArrayList<>();
        JsonObject e = eu(r);
        if (e == null) return l;
        l.add(s(e, "carteira"));
        if (s(e, "carteira").equals(s(e, "titular")))
            for (JsonObject b : objs(sv.col("beneficiarios")))
                if (s(b, "titular").equals(s(e, "carteira")) && !l.contains(s(b, "carteira"))) l.add(s(b, "carteira"));
        return l;
    }

    JsonObject daFamilia(Req r, String carteira) {
        String c = digitos(carteira);
        return familia(r).contains(c.isEmpty() ? s(r.ses, "carteira") : c) ? sv.ben(c.isEmpty() ? s(r.ses, "carteira") : c) : null;
    }

    /** Items of the collection that belong to the request's "carteira" (if any) within the family. */
    List<JsonObject> meus(Req r, String colecao) {
        String c = digitos(r.p("carteira"));
        List<String> esc = familia(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : objs(sv.col(colecao)))
            if (esc.contains(s(o, "carteira")) && (c.isEmpty() || c.equals(s(o, "carteira")))) l.add(o);
        return l;
    }

    List<JsonObject> daFamiliaCol(Req r, String colecao) {
        List<String> esc = familia(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : objs(sv.col(colecao))) if (esc.contains(s(o, "carteira"))) l.add(o);
        return l;
    }

    static int idade(JsonObject b) {
        LocalDate n = data(s(b, "dtNasc"));
        return n == null ? 0 : java.time.Period.between(n, LocalDate.now()).getYears();
    }

    /** Newest first by a date field. */
    static List<JsonObject> ordenar(List<JsonObject> l, String campo) {
        List<JsonObject> c = new ArrayList<>(l);
        c.sort(Comparator.comparing((JsonObject o) -> {
            LocalDateTime q = quando(s(o, campo));
            return q == null ? LocalDateTime.MIN : q;
        }).reversed());
        return c;
    }

    static long num(String t) {
        try {
            return Long.parseLong(t.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject nv(String nome, String valor) {
        return obj("nome", nome, "valor", valor, "comentario", "");
    }

    /** Stores a request in a collection under a new protocol; the protocol lists show it afterwards. */
    String guardar(String colecao, Req r, JsonObject b, String prefixo, JsonObject campos) {
        String prot = sv.protocolo(prefixo);
        campos.addProperty("carteira", s(b, "carteira"));
        campos.addProperty("protocolo", prot);
        campos.addProperty("data", hoje());
        sv.col(colecao).add(campos);
        return prot;
    }

    // ================================================================ plano e carteira

    JsonObject planoDados(Req r) {
        JsonObject b = eu(r), pl = sv.plano(b);
        JsonArray attrs = new JsonArray();
        String[] kv = {"Plano", s(pl, "plano"), "Registro ANS", s(pl, "registroAns"), "Acomodação", s(pl, "acomodacao"),
                "Abrangência", s(pl, "abrangencia"), "Segmentação", s(pl, "segmentacao"), "Contratação", s(pl, "tipoContratacao"),
                "Contratante", s(b, "contratante"), "Contrato", s(b, "contrato"), "Início da vigência", s(b, "dtVigencia")};
        for (int i = 0; i < kv.length; i += 2) attrs.add(rotulo(i + 1, kv[i], kv[i + 1]));
        return obj("atributos", arr(obj("sectionId", 1, "sectionName", "Dados do plano", "attrs", attrs)), "carencias", pl.get("carencias"));
    }

    static JsonObject rotulo(long id, String nome, String valor) {
        return obj("attrName", nome, "attrId", id, "attrValue", valor, "attrReq", 0, "screenComp", 1, "screenOrder", id, "readOnly", 1,
                "hidden", 0, "attrMaxLen", 0, "attrMinLen", 0, "attrLines", 1, "attrCode", "", "attrHint", "", "options", new JsonArray());
    }

    JsonObject carteira(Req r, String rota) {
        JsonObject b = daFamilia(r, r.p("carteira"));
        if (b == null) return erro("Carteirinha não encontrada para este beneficiário.");
        JsonObject pl = sv.plano(b);
        String cart = s(b, "carteira");
        if (rota.endsWith("carteiratoken")) {
            // A token stays valid for validadeToken seconds from when it was issued; asked again meanwhile, the same one with the time left.
            long agora = System.currentTimeMillis() / 1000;
            JsonObject tk = achar(sv.col("tokensCarteira"), "carteira", cart);
            if (tk == null || tk.get("ate").getAsLong() <= agora) {
                sv.col("tokensCarteira").remove(tk);
                tk = obj("carteira", cart, "token", String.format("%06d", (int) (Math.random() * 1000000)), "ate", agora + sv.cfg().get("validadeToken").getAsLong());
                sv.col("tokensCarteira").add(tk);
            }
            return ok(obj("qrcode", cart + "|" + s(tk, "token"), "token", s(tk, "token"), "expira", tk.get("ate").getAsLong() - agora));
        }
        if (rota.contains("odonto") && !pl.get("odonto").getAsBoolean()) return erro("Beneficiário sem plano odontológico.");
        JsonArray carencias = new JsonArray();
        for (JsonElement e : pl.getAsJsonArray("carencias"))
            carencias.add(obj("cobertura", s(e.getAsJsonObject(), "modulo"), "carencia", s(e.getAsJsonObject(), "descricaoCarencia")));
        String validade = LocalDate.now().withDayOfYear(1).plusYears(2).minusDays(1).format(DIA);
        return ok(sv.modelo(rota.contains("odonto") ? "carteiraodonto" : rota.substring(rota.lastIndexOf('/') + 1), ctx("b.", b, "pl.", pl, "cfg.", sv.cfg(), "t.", sv.ben(s(b, "titular")),
                "carencias", carencias, "validade", validade)));
    }

    // ================================================================ financeiro

    JsonObject tituloView(JsonObject t) {
        boolean pago = t.get("pago").getAsBoolean();
        LocalDate venc = data(s(t, "dtVencimento"));
        long atraso = pago || venc == null ? 0 : Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(venc, LocalDate.now()));
        double v = d(t, "valor"), atual = atraso > 0 ? Math.round(v * (1.02 + 0.00033 * atraso) * 100) / 100.0 : v;
        JsonArray det = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("itens"))
            det.add(obj("descricao", e.getAsJsonArray().get(0), "valorFormatado", reais(e.getAsJsonArray().get(1).getAsDouble()), "quantidade", 1));
        if (atraso > 0) det.add(obj("descricao", "Multa e juros (" + atraso + " dias)", "valorFormatado", reais(atual - v), "quantidade", 1));
        return (JsonObject) sv.modelo("titulo", ctx("t.", t, "statusId", pago ? 1 : atraso > 0 ? 3 : 2, "segundaVia", pago ? 0 : 1,
                "novoVenc", atraso > 0 ? LocalDate.now().plusDays(3).format(DIA) : s(t, "dtVencimento"),
                "status", pago ? "Pago em " + s(t, "dtPagamento") : atraso > 0 ? "Vencido" : "A vencer", "valorF", reais(v), "atual", atual,
                "atualF", reais(atual), "url", pago ? "" : "$BASE/arquivos/boleto-" + s(t, "tituloId") + ".pdf", "detalhamento", det));
    }

    JsonObject titulos(Req r, boolean pagos) {
        JsonArray a = new JsonArray();
        double total = 0;
        List<JsonObject> l = ordenar(daFamiliaCol(r, "titulos"), "dtVencimento");
        if (!pagos) java.util.Collections.reverse(l);
        for (JsonObject t : l)
            if (t.get("pago").getAsBoolean() == pagos) {
                JsonObject v = tituloView(t);
                a.add(v);
                total += v.get("valorAtualizado").getAsDouble();
            }
        return res(1, a.size() > 0 ? "" : pagos ? "Nenhum título pago encontrado." : "Não há boletos em aberto.",
                obj("tituloTotal", "" + a.size(), "valorTotal", reais(total), "titulos", a));
    }

    JsonObject titulo(Req r) {
        for (JsonObject t : daFamiliaCol(r, "titulos"))
            if (s(t, "tituloId").equals(r.p("tituloId")) || !r.p("tituloCodigo").isEmpty() && s(t, "tituloCodigo").equals(r.p("tituloCodigo")))
                return tituloView(t);
        return null;
    }

    JsonObject proximoTitulo(Req r) {
        JsonArray a = titulos(r, false).getAsJsonObject("Data").getAsJsonArray("titulos");
        return a.size() > 0 ? a.get(0).getAsJsonObject() : null;
    }

    /** Usage (extrato) or co-payment (coparticipação) of the month "mes"/"ano", grouped by beneficiary. */
    JsonObject extrato(Req r, boolean extrato) {
        int mes = (int) num(r.p("mes")), ano = (int) num(r.p("ano"));
        Map<String, JsonObject> grupos = new LinkedHashMap<>();
        for (JsonObject u : ordenar(daFamiliaCol(r, "utilizacoes"), "data")) {
            LocalDate d = data(s(u, "data"));
            double v = d(u, extrato ? "valor" : "copart");
            if (d == null || d.getMonthValue() != mes || d.getYear() != ano || v <= 0) continue;
            String nome = s(sv.ben(s(u, "carteira")), "nome");
            JsonObject g = grupos.computeIfAbsent(nome, k -> obj(extrato ? "nome" : "categoria", k, "soma", 0, extrato ? "procedimentos" : "itens", new JsonArray()));
            g.addProperty("soma", g.get("soma").getAsDouble() + v);
            if (extrato)
                g.getAsJsonArray("procedimentos").add(obj("procedimentoId", s(u, "procedimentoId"), "nomeProcedimento", s(u, "nomeProcedimento"),
                        "dtRealizacao", s(u, "data"), "color", 0, "type", 0, "nome", s(u, "nomeProcedimento"), "valor", reais(v), "nomePrestador", s(u, "nomePrestador")));
            else
                g.getAsJsonArray("itens").add(obj("categoria", s(u, "nomeProcedimento"), "valor", v, "valorFormatado", reais(v), "color", 0, "type", 0,
                        "total", reais(v), "detalhes", arr(obj("Titulo", "Data", "Campo", s(u, "data")), obj("Titulo", "Prestador", "Campo", s(u, "nomePrestador")))));
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : grupos.values()) {
            double soma = g.remove("soma").getAsDouble();
            if (extrato) g.addProperty("valor", reais(soma));
            else {
                g.addProperty("valor", soma);
                g.addProperty("valorFormatado", reais(soma));
            }
            a.add(g);
        }
        return res(1, a.size() > 0 ? "" : "Não há registros para o período informado.", a);
    }

    JsonObject periodos(Req r, boolean extrato) {
        List<String> vistos = new ArrayList<>();
        JsonArray a = new JsonArray();
        for (JsonObject u : ordenar(daFamiliaCol(r, "utilizacoes"), "data")) {
            LocalDate d = data(s(u, "data"));
            String id = String.format("%02d/%d", d.getMonthValue(), d.getYear());
            if ((extrato || d(u, "copart") > 0) && !vistos.contains(id)) {
                vistos.add(id);
                a.add(obj("id", id, "nome", MESES[d.getMonthValue() - 1] + "/" + d.getYear()));
            }
        }
        return lista(a);
    }

    List<Integer> anosIrpf(Req r) {
        List<Integer> anos = new ArrayList<>();
        for (JsonObject t : daFamiliaCol(r, "titulos")) {
            LocalDate d = data(s(t, "dtPagamento"));
            if (d != null && d.getYear() < LocalDate.now().getYear() + 1 && !anos.contains(d.getYear())) anos.add(d.getYear());
        }
        anos.sort(Comparator.reverseOrder());
        return anos;
    }

    JsonArray irpfDados(Req r, String ano) {
        JsonObject mens = obj("categoria", "Mensalidades pagas", "valor", 0, "itens", new JsonArray());
        JsonObject cop = obj("categoria", "Coparticipação", "valor", 0, "itens", new JsonArray());
        for (JsonObject t : daFamiliaCol(r, "titulos")) {
            LocalDate d = data(s(t, "dtPagamento"));
            if (d != null && ("" + d.getYear()).equals(ano)) somar(mens, "Título " + s(t, "tituloId"), d(t, "valor"), "Pago em", s(t, "dtPagamento"));
        }
        for (JsonObject u : daFamiliaCol(r, "utilizacoes")) {
            LocalDate d = data(s(u, "data"));
            if (d != null && ("" + d.getYear()).equals(ano) && d(u, "copart") > 0)
                somar(cop, s(sv.ben(s(u, "carteira")), "nome") + " - " + s(u, "nomeProcedimento"), d(u, "copart"), "Data", s(u, "data"));
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : new JsonObject[]{mens, cop})
            if (g.getAsJsonArray("itens").size() > 0) {
                g.addProperty("valorFormatado", reais(g.get("valor").getAsDouble()));
                a.add(g);
            }
        return a;
    }

    static void somar(JsonObject g, String cat, double v, String t, String c) {
        g.addProperty("valor", g.get("valor").getAsDouble() + v);
        g.getAsJsonArray("itens").add(obj("type", 0, "color", 0, "valor", v, "total", reais(v), "categoria", cat, "valorFormatado", reais(v),
                "detalhes", arr(obj("Titulo", t, "Campo", c))));
    }

    JsonObject irpf(Req r) {
        if (r.q.containsKey("ano")) {
            JsonArray a = irpfDados(r, r.p("ano"));
            return res(1, a.size() > 0 ? "" : "Não há valores para o ano-base informado.", a);
        }
        String ano = r.p("carteira");
        if (!anosIrpf(r).contains((int) num(ano))) return erro("Não há informe para o ano-base " + ano + ".");
        return res(1, "Informe do ano-base " + ano + " enviado para " + s(eu(r), "email") + ".", null);
    }

    // ================================================================ formulários

    JsonObject formulario(Req r, String nome) {
        JsonObject b = eu(r), resp = respostas(r, nome);
        JsonArray secs = copia(sv.db.getAsJsonObject("formularios")).getAsJsonArray(nome);
        for (JsonElement sec : secs)
            for (JsonElement a : sec.getAsJsonObject().getAsJsonArray("attrs")) {
                JsonObject at = a.getAsJsonObject();
                String code = s(at, "attrCode"), v = resp.has(code) ? s(resp, code) : s(b, code);
                at.addProperty("attrValue", v);
                for (JsonElement op : at.getAsJsonArray("options"))
                    op.getAsJsonObject().addProperty("optionChecked", s(op.getAsJsonObject(), "optionId").equals(v));
            }
        return ok(secs);
    }

    JsonObject respostas(Req r, String form) {
        JsonObject todas = sv.db.has("respostas") ? sv.db.getAsJsonObject("respostas") : new JsonObject();
        sv.db.add("respostas", todas);
        String k = s(r.ses, "carteira") + "/" + form;
        if (!todas.has(k)) todas.add(k, new JsonObject());
        return todas.getAsJsonObject(k);
    }

    /** Checks the required fields and stores the answers; returns an error message or null. */
    String salvarRespostas(Req r, String form) {
        JsonArray atrs = r.b.has("atributos") ? r.b.getAsJsonArray("atributos") : new JsonArray();
        Map<String, String> v = new LinkedHashMap<>();
        for (JsonElement e : atrs) {
            JsonObject a = e.getAsJsonObject();
            v.put(s(a, "attrId"), !s(a, "optionId").isEmpty() && !s(a, "optionId").equals("-1") ? s(a, "optionId") : s(a, "attrValue"));
        }
        long secao = num(r.p("sectionId"));
        if (secao <= 0) secao = num(r.p("questionarioId")); // autocuidado: o questionário de uma medida é a sua seção
        for (JsonElement sec : sv.db.getAsJsonObject("formularios").getAsJsonArray(form)) {
            if (secao > 0 && sec.getAsJsonObject().get("sectionId").getAsLong() != secao) continue;
            for (JsonElement a : sec.getAsJsonObject().getAsJsonArray("attrs")) {
                JsonObject at = a.getAsJsonObject();
                String val = v.getOrDefault(s(at, "attrId"), "");
                if (val.isEmpty() && at.get("attrReq").getAsInt() == 1) return "Preencha o campo " + s(at, "attrName") + ".";
                if (s(at, "attrCode").equals("email") && !val.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "Informe um e-mail válido.";
            }
        }
        JsonObject resp = respostas(r, form);
        for (JsonElement sec : sv.db.getAsJsonObject("formularios").getAsJsonArray(form))
            for (JsonElement a : sec.getAsJsonObject().getAsJsonArray("attrs")) {
                JsonObject at = a.getAsJsonObject();
                String val = v.get(s(at, "attrId")), code = s(at, "attrCode");
                if (val == null) continue;
                resp.addProperty(code, val);
                if (form.equals("cadastro")) eu(r).addProperty(code, val);
                if (form.equals("perfilSaude") && (code.equals("peso") || code.equals("altura"))) medir(r, s(at, "attrId"), val, hoje());
            }
        return null;
    }

    JsonObject salvarFormulario(Req r, String form) {
        String msg = salvarRespostas(r, form);
        return msg != null ? erro(msg) : res(1, form.equals("debito") ? "Débito automático cadastrado." : "Dados atualizados com sucesso.", null);
    }

    JsonObject questionario(Req r, long secao) {
        JsonObject resp = respostas(r, "perfilSaude");
        JsonArray secs = new JsonArray();
        int total = 0, feitos = 0;
        JsonElement ultima = new JsonPrimitive(0);
        for (JsonElement e : copia(sv.db.getAsJsonObject("formularios")).getAsJsonArray("perfilSaude")) {
            JsonObject sec = e.getAsJsonObject();
            ultima = sec.get("sectionId");
            for (JsonElement a : sec.getAsJsonArray("attrs")) {
                JsonObject at = a.getAsJsonObject();
                String v = resp.has(s(at, "attrCode")) ? s(resp, s(at, "attrCode")) : "";
                at.addProperty("attrValue", v);
                for (JsonElement op : at.getAsJsonArray("options"))
                    op.getAsJsonObject().addProperty("optionChecked", s(op.getAsJsonObject(), "optionId").equals(v));
                total++;
                if (!v.isEmpty()) feitos++;
            }
            if (secao <= 0 || sec.get("sectionId").getAsLong() == secao) secs.add(sec);
        }
        return obj("id", 1, "completedPct", total == 0 ? 0 : 100.0 * feitos / total, "code", "PERFIL_SAUDE", "title", "Perfil de saúde",
                "lastSectionId", ultima, "sections", secs);
    }

    // ================================================================ autorizações e reembolso

    static final String[] ETAPAS_REEMBOLSO = {"Em análise", "Aprovado", "Pago", "Negado"};

    JsonObject reembolsos(Req r) {
        JsonArray secs = new JsonArray();
        List<JsonObject> l = ordenar(meus(r, "reembolsos"), "dtSolicitacao");
        for (int i = 0; i < ETAPAS_REEMBOLSO.length; i++) {
            JsonArray ps = new JsonArray();
            for (JsonObject o : l) if (s(o, "status").equals(ETAPAS_REEMBOLSO[i])) ps.add(o);
            if (ps.size() > 0) secs.add(obj("sectionName", ETAPAS_REEMBOLSO[i], "sectionId", i + 1, "protocolos", ps));
        }
        return res(1, secs.size() > 0 ? "" : "Nenhuma solicitação de reembolso encontrada.", secs);
    }

    static double valorBr(String t) {
        String v = t.replaceAll("[^\\d,.]", "");
        try {
            return Double.parseDouble(v.contains(",") ? v.replace(".", "").replace(",", ".") : v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ================================================================ chat e notícias

    JsonObject iniciarChat(Req r) {
        JsonObject canal = achar(sv.col("canais"), "canalId", r.p("canalId"));
        if (canal == null) return erro("Canal de atendimento inválido.");
        boolean online = canal.get("online").getAsBoolean();
        JsonObject at = null;
        int fila = 0;
        for (JsonObject a : objs(sv.col("atendimentos")))
            if (a.get("aberto").getAsBoolean() && s(a, "canalId").equals(s(canal, "canalId"))) {
                if (s(a, "carteira").equals(s(r.ses, "carteira"))) at = a;
                else if (at == null) fila++;
            }
        if (at == null && online) {
            at = obj("atendimentoId", ++sv.seq, "canalId", s(canal, "canalId"), "carteira", s(r.ses, "carteira"), "aberto", true, "posts", new JsonArray());
            postar(at, s(canal, "saudacao"), true, "Atendente", true);
            sv.col("atendimentos").add(at);
        }
        if (at == null) return res(1, "Canal fora do horário de atendimento: " + s(canal, "periodoAtendimento"), obj("atendimentoId", 0, "online", false, "posicaoFila", 0));
        return res(1, fila > 0 ? "Você é o " + (fila + 1) + "º da fila. Aguarde." : "", obj("atendimentoId", at.get("atendimentoId"), "online", online, "posicaoFila", fila));
    }

    static void postar(JsonObject at, String msg, boolean atendente, String nome, boolean inicial) {
        JsonArray ps = at.getAsJsonArray("posts");
        LocalDateTime agora = LocalDateTime.now();
        ps.add(obj("postId", ps.size() + 1, "data", agora.toLocalDate().format(DIA), "hora", agora.format(DateTimeFormatter.ofPattern("HH:mm")),
                "msg", msg, "atendente", atendente, "nome", nome, "msgInicial", inicial));
    }

    JsonObject chat(Req r, boolean enviar) {
        JsonObject at = achar(sv.col("atendimentos"), "atendimentoId", r.p("atendimentoId"));
        if (at == null || !s(at, "carteira").equals(s(r.ses, "carteira"))) return erro("Atendimento não encontrado.");
        if (enviar) {
            if (!at.get("aberto").getAsBoolean()) return res(2, "Este atendimento foi encerrado.", at.getAsJsonArray("posts"));
            if (r.p("msg").isEmpty()) return erro("Digite uma mensagem.");
            postar(at, r.p("msg"), false, s(eu(r), "nome"), false);
            for (JsonElement e : sv.col("chatRespostas")) {
                JsonArray par = e.getAsJsonArray();
                if (norm(r.p("msg")).contains(norm(par.get(0).getAsString()))) {
                    postar(at, par.get(1).getAsString(), true, "Atendente", false);
                    break;
                }
            }
        }
        JsonArray novos = new JsonArray();
        long desde = num(r.p("postId"));
        for (JsonElement p : at.getAsJsonArray("posts")) if (p.getAsJsonObject().get("postId").getAsLong() > desde) novos.add(p);
        return res(at.get("aberto").getAsBoolean() ? 1 : 2, at.get("aberto").getAsBoolean() ? "" : "Este atendimento foi encerrado.", novos);
    }

    JsonObject noticia(Req r, String rota) {
        JsonObject n = achar(sv.col("noticias"), "noticiaId", r.p("noticiaId"));
        if (n == null) return erro("Notícia não encontrada.");
        JsonObject b = eu(r);
        JsonArray cs = n.getAsJsonArray("curtidas");
        JsonObject minha = achar(cs, "pessoaId", s(b, "pessoaId"));
        if (rota.endsWith("comentarnoticia")) {
            if (r.p("descricao").isEmpty()) return erro("Escreva um comentário.");
            n.getAsJsonArray("comentarios").add(obj("nome", s(b, "nome"), "comentario", r.p("descricao"), "dtComentario", hoje(),
                    "comentarioId", ++sv.seq, "pessoaId", b.get("pessoaId")));
            return res(1, "Comentário publicado.", null);
        }
        boolean curtir = rota.endsWith("/curtirnoticia");
        if (curtir == (minha != null)) return erro(curtir ? "Você já curtiu esta notícia." : "Você ainda não curtiu esta notícia.");
        if (curtir) cs.add(obj("nome", s(b, "nome"), "dtCurtida", hoje(), "pessoaId", b.get("pessoaId")));
        else cs.remove(minha);
        return res(1, "", null);
    }

    // ================================================================ guias

    /** Providers of a type ("" any but dental, "*" any medical, "M" doctors...); rede=true leaves doctors out. */
    List<JsonObject> prestadores(Req r, String tipo, boolean rede) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : objs(sv.col("prestadores"))) {
            String t = s(p, "tipo");
            if (tipo.equals("O") ? t.equals("O") : !t.equals("O") && (tipo.isEmpty() || tipo.equals("*") || t.equals(tipo)) && !(rede && t.equals("M")))
                l.add(p);
        }
        return l;
    }

    JsonObject favoritoItem(Req r, String id) {
        if (r.ses == null) return null;
        for (JsonObject f : objs(sv.col("favoritos")))
            if (s(f, "carteira").equals(s(r.ses, "carteira")) && s(f, "prestadorId").equals(id)) return f;
        return null;
    }

    boolean favorito(Req r, String id) {
        return favoritoItem(r, id) != null;
    }

    String nomes(JsonArray ids, String colecao) {
        List<String> l = new ArrayList<>();
        for (JsonElement i : ids) l.add(s(achar(sv.col(colecao), "id", i.getAsString()), "nome"));
        return String.join(", ", l);
    }

    /** Context shared by the provider templates (local guide, national guide, urgency). */
    JsonObject ctxPrestador(Req r, JsonObject p, double km) {
        JsonObject c = achar(sv.col("cidades"), "id", s(p, "cidadeId"));
        String esp = s(p, "tipo").equals("O") ? "especialidadesOdonto" : "especialidades";
        JsonArray q = new JsonArray(), espInfo = new JsonArray(), areaInfo = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("qualificacoes")) q.add(obj("tipo", e.getAsString()));
        for (JsonElement i : p.getAsJsonArray("especialidades")) espInfo.add(obj("codigo", i.getAsString(), "nome", s(achar(sv.col(esp), "id", i.getAsString()), "nome")));
        for (JsonElement i : p.getAsJsonArray("areas")) areaInfo.add(obj("codigo", i.getAsString(), "nome", s(achar(sv.col("areasAtuacao"), "id", i.getAsString()), "nome")));
        return ctx("p.", p, "c.", c, "cfg.", sv.cfg(), "id", num(s(p, "id")), "areas", nomes(p.getAsJsonArray("areas"), "areasAtuacao"), "areasInfo", areaInfo,
                "especialidades", nomes(p.getAsJsonArray("especialidades"), esp), "especialidadesInfo", espInfo, "qualificacoes", q,
                "tipo", s(achar(sv.col("recursos"), "id", s(p, "tipo")), "nome"), "favorito", favorito(r, s(p, "id")) ? "S" : "N",
                "endereco", s(p, "logradouro") + ", " + s(p, "numero") + " - " + s(p, "bairro") + ", " + s(c, "nome") + " - " + s(p, "uf"),
                "whatsApp", s(p, "whatsapp"), "km", km, "dist", km < 0 ? "" : String.format(BR, "%.1f km", km), "foraArea", !(c != null && c.get("area").getAsBoolean()),
                "iconeUrgencia", s(p, "urgencia").equals("S") ? "$BASE/img/urgencia.png" : "");
    }

    JsonObject guiaLocal(Req r, JsonObject p) {
        return (JsonObject) sv.modelo("guialocal", ctxPrestador(r, p, -1));
    }

    /** National/dental guide search (POST filters), and the dental favourites in the same shape. */
    JsonObject guiaNacional(Req r, String rota) {
        boolean dental = rota.contains("dental");
        Map<String, String> f = new LinkedHashMap<>();
        if (r.b.has("filters")) for (JsonElement e : r.b.getAsJsonArray("filters"))
            f.put(s(e.getAsJsonObject(), "field").toUpperCase(), s(e.getAsJsonObject(), "value"));
        double lat = 0, lon = 0;
        boolean geo = r.b.has("geo") && r.b.get("geo").isJsonObject() && d(r.b.getAsJsonObject("geo"), "latitude") != 0;
        if (geo) {
            lat = d(r.b.getAsJsonObject("geo"), "latitude");
            lon = d(r.b.getAsJsonObject("geo"), "longitude");
        }
        List<Object[]> achados = new ArrayList<>();
        for (JsonObject p : prestadores(r, dental ? "O" : "*", false)) {
            if (rota.endsWith("favoritos") && !favorito(r, s(p, "id"))) continue;
            String texto = norm(s(p, "nome") + " " + s(p, "fantasia") + " " + nomes(p.getAsJsonArray("especialidades"), dental ? "especialidadesOdonto" : "especialidades"));
            boolean ok = norm(texto).contains(norm(f.getOrDefault("SEARCH", "")))
                    && (f.getOrDefault("ESTADO", "").isEmpty() || s(p, "uf").equalsIgnoreCase(f.get("ESTADO")))
                    && (f.getOrDefault("CIDADE", "").isEmpty() || s(p, "cidadeId").equals(f.get("CIDADE")))
                    && norm(s(p, "bairro")).contains(norm(f.getOrDefault("BAIRRO", "")))
                    && (f.getOrDefault("URGENCIA_EMERGENCIA", "").isEmpty() || s(p, "urgencia").equals(f.get("URGENCIA_EMERGENCIA")))
                    && (f.getOrDefault("TIPO_RECURSO", "").isEmpty() || s(p, "tipo").equals(f.get("TIPO_RECURSO")));
            for (String[] k : new String[][]{{"PLANO", "planos"}, {"REDE", "redes"}, {"ESPECIALIDADE", "especialidades"}})
                ok &= f.getOrDefault(k[0], "").isEmpty() || p.getAsJsonArray(k[1]).contains(new JsonPrimitive(f.get(k[0])));
            if (ok) achados.add(new Object[]{p, geo ? km(lat, lon, d(p, "lat"), d(p, "lon")) : -1.0});
        }
        if (geo && !"SCORE".equals(r.p("order"))) achados.sort(Comparator.comparingDouble(o -> (Double) o[1]));
        int pag = (int) Math.max(0, num(r.p("page"))), tam = 20; // the app pages by 20 (GuiaConsultaResponseAdapter)
        JsonArray a = new JsonArray();
        for (int i = pag * tam; i < Math.min(achados.size(), (pag + 1) * tam); i++)
            a.add(sv.modelo("guianacional", ctxPrestador(r, (JsonObject) achados.get(i)[0], (Double) achados.get(i)[1])));
        // The last provider of the last page carries progressEnd, so the app asks for no further page
        if (a.size() > 0 && (pag + 1) * tam >= achados.size())
            a.get(a.size() - 1).getAsJsonObject().addProperty("progressEnd", true);
        return res(1, a.size() > 0 ? "" : "Nenhum prestador encontrado para os filtros informados.",
                obj("page", obj("page", pag, "count", a.size(), "total", achados.size()), "guiaMedicoPrestador", a));
    }

    /** States, cities, districts or specialties that the providers of a guide cover, filtered by the request. */
    JsonObject faceta(Req r, String rota) {
        String oque = rota.substring(rota.lastIndexOf('/') + 1), nome = norm(r.p("nome")), plano = r.p("pIds");
        boolean rede = rota.startsWith("rede"), dental = rota.contains("dental");
        Map<String, JsonElement> m = new TreeMap<>();
        for (JsonObject p : prestadores(r, dental ? "O" : rede ? r.p("tipoPrestador") : "*", rede)) {
            JsonObject c = achar(sv.col("cidades"), "id", s(p, "cidadeId"));
            if (!plano.isEmpty() && !p.getAsJsonArray("planos").contains(new JsonPrimitive(plano)) || !r.p("uf").isEmpty() && !s(p, "uf").equalsIgnoreCase(r.p("uf"))
                    || !r.p("cidadeId").isEmpty() && !s(p, "cidadeId").equals(r.p("cidadeId"))) continue;
            String b = s(p, "bairro");
            if (oque.equals("estados")) m.put(s(p, "uf"), obj("id", s(p, "uf"), "nome", s(c, "estado"), "descricao", s(p, "uf")));
            else if (oque.equals("cidades") && norm(s(c, "nome")).contains(nome))
                m.put(s(c, "nome"), obj("id", s(c, "id"), "nome", s(c, "nome"), "descricao", s(p, "uf"), "idAux", s(p, "uf")));
            else if (oque.equals("bairros") && norm(b).contains(nome)) m.put(b, rede ? new JsonPrimitive(b) : obj("id", b, "nome", b));
            else if (oque.equals("especialidades"))
                for (JsonElement id : p.getAsJsonArray("especialidades")) {
                    JsonObject e = achar(sv.col(dental ? "especialidadesOdonto" : "especialidades"), "id", id.getAsString());
                    if (norm(s(e, "nome")).contains(nome)) m.put(s(e, "nome"), e);
                }
        }
        JsonArray a = new JsonArray();
        m.values().forEach(a::add);
        return lista(a);
    }

    /** Sorts by distance to the request's coordinates (params latKey/lonKey) when they are numbers. */
    List<JsonObject> perto(Req r, JsonArray a, String latKey, String lonKey) {
        List<JsonObject> l = objs(a);
        double la = valorPonto(r.p(latKey)), lo = valorPonto(r.p(lonKey));
        if (la != 0 && lo != 0) l.sort(Comparator.comparingDouble(o -> km(la, lo, d(o, o.has("lat") ? "lat" : "latitude"), d(o, o.has("lon") ? "lon" : "longitude"))));
        return l;
    }

    static double valorPonto(String t) {
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JsonObject unimeds(Req r, boolean nacional) {
        String cid = r.p(nacional ? "cidadeId" : "cdCidade");
        List<JsonObject> l = perto(r, sv.col("unimeds"), "latitude", "longitude");
        boolean naCidade = false;
        for (JsonObject u : l) naCidade |= s(u, "cdCidade").equals(cid);
        JsonObject ref = achar(sv.col("cidades"), "id", cid);
        if (!naCidade && ref != null) l.sort(Comparator.comparingDouble(u -> km(d(ref, "lat"), d(ref, "lon"), d(u, "latitude"), d(u, "longitude"))));
        JsonArray a = new JsonArray();
        for (JsonObject u : l) if (!naCidade || s(u, "cdCidade").equals(cid)) a.add(sv.modelo("unimed", ctx("u.", u)));
        return lista(a);
    }

    JsonObject urgencia(Req r) {
        double la = valorPonto(r.p("lat")), lo = valorPonto(r.p("lon"));
        JsonObject cidade = null;
        for (JsonObject c : objs(sv.col("cidades"))) if (norm(s(c, "nome")).equals(norm(r.p("nomeCidade")))) cidade = c;
        boolean area = cidade != null && cidade.get("area").getAsBoolean();
        List<JsonObject> ps = new ArrayList<>();
        for (JsonObject p : objs(sv.col("prestadores")))
            if (s(p, "urgencia").equals("S")) ps.add((JsonObject) sv.modelo("urgencia", ctxPrestador(r, p, la != 0 && lo != 0 ? km(la, lo, d(p, "lat"), d(p, "lon")) : -1)));
        ps.sort(Comparator.comparingDouble(o -> o.get("distancia").getAsDouble() < 0 ? Double.MAX_VALUE : o.get("distancia").getAsDouble()));
        JsonObject c = sv.cfg();
        return ok(obj("SOS", area, "SOSForaAreaCobertura", !area, "FonesSOS", c.get("fonesSOS"), "AloDr", true, "FonesAloDr", c.get("fonesAloDr"),
                "prestadores", json(ps), "SAMU", true, "FonesSAMU", c.get("fonesSAMU")));
    }

    JsonObject geocode(Req r) {
        List<JsonObject> l = new ArrayList<>();
        String[] ll = r.p("latlng").split(",");
        // A latlng gives just the nearest city from the data, as one result, whereas Google's
        // reverse geocoding returns several results, from the street address up to the country.
        if (ll.length == 2) {
            l = perto(r, sv.col("cidades"), "", "");
            double la = valorPonto(ll[0]), lo = valorPonto(ll[1]);
            l.sort(Comparator.comparingDouble(c -> km(la, lo, d(c, "lat"), d(c, "lon"))));
            l = l.subList(0, 1);
        } else for (JsonObject c : objs(sv.col("cidades"))) if (!r.p("address").isEmpty() && norm(r.p("address")).contains(norm(s(c, "nome")))) l.add(c);
        JsonArray res = new JsonArray();
        for (JsonObject c : l) res.add(sv.modelo("geocode", ctx("c.", c)));
        return obj("results", res, "status", res.size() > 0 ? "OK" : "ZERO_RESULTS");
    }

    // ================================================================ atendimento

    JsonObject ouvidoria(Req r) {
        JsonObject b = daFamilia(r, r.p("carteira"));
        if (b == null) return erro("Carteirinha não encontrada para este beneficiário.");
        if (r.p("descricao").isEmpty()) return erro("Descreva a sua manifestação.");
        if (achar(sv.col("ouvidoriaTipos"), "tipoSolicitacaoId", r.p("tipoSolicitacaoId")) == null) return erro("Selecione o tipo de manifestação.");
        JsonObject ct = r.b.has("contato") && r.b.get("contato").isJsonObject() ? r.b.getAsJsonObject("contato") : new JsonObject();
        if (s(ct, "email").isEmpty() && !ct.has("celular") && !ct.has("foneFixo")) return erro("Informe um contato para retorno.");
        JsonObject o = copia(r.b);
        o.addProperty("protocoloAnterior", r.p("protocolo"));
        JsonArray arqs = o.has("arquivos") && o.get("arquivos").isJsonArray() ? o.getAsJsonArray("arquivos") : new JsonArray();
        for (JsonElement a : arqs) a.getAsJsonObject().addProperty("arquivoId", "A-" + (++sv.seq));
        o.add("arquivos", arqs);
        o.addProperty("status", "Aberta");
        o.addProperty("titulo", "Ouvidoria");
        o.addProperty("beneficiario", s(b, "nome"));
        o.addProperty("tipoSolicitacaoDescicao", s(achar(sv.col("ouvidoriaTipos"), "tipoSolicitacaoId", r.p("tipoSolicitacaoId")), "descricao"));
        String prot = guardar("ouvidoria", r, b, "OV", o);
        JsonObject resp = res(1, "Manifestação registrada. Protocolo " + prot + ".", obj("protocolo", prot));
        resp.addProperty("DebugMessage", "");
        return resp;
    }

    static final String[] COLECOES_PROTOCOLO = {"reembolsos", "Reembolso", "autorizacoes", "Autorização", "ouvidoria", "Ouvidoria",
            "segundasVias", "Segunda via do cartão", "solicitacoes", "Solicitação", "correcoes", "Correção de prestador"};

    JsonObject protocolos(Req r, boolean detalhes) {
        JsonArray els = new JsonArray();
        for (int i = 0; i < COLECOES_PROTOCOLO.length; i += 2)
            for (JsonObject o : daFamiliaCol(r, COLECOES_PROTOCOLO[i])) {
                String prot = s(o, "protocolo"), st = s(o, "status");
                if (prot.isEmpty()) continue;
                String sid = st.matches("Pago|Concluída|Concluído|Autorizada|Aprovado") ? "2" : st.matches("Negad[ao]|Cancelad[ao]") ? "3" : "1";
                if (detalhes ? !prot.equalsIgnoreCase(r.p("protocoloId"))
                        : !r.p("statusId").isEmpty() && !r.p("statusId").equals(sid) || !norm(prot).contains(norm(r.p("numeroProtocolo")))) continue;
                String dt = !s(o, "data").isEmpty() ? s(o, "data") : !s(o, "dtSolicitacao").isEmpty() ? s(o, "dtSolicitacao") : "";
                els.add(elemento(s(o, "titulo").isEmpty() ? COLECOES_PROTOCOLO[i + 1] : s(o, "titulo"), st, sid.equals("2") ? "#2E7D32" : sid.equals("3") ? "#C62828" : "#F9A825",
                        prot, "Protocolo", prot, "Beneficiário", s(sv.ben(s(o, "carteira")), "nome"), "Data", dt));
            }
        if (detalhes && els.size() == 0) return erro("Protocolo não encontrado.");
        return res(1, els.size() > 0 ? "" : "Nenhum protocolo encontrado.", els.size() > 0 ? arr(secao("Protocolos", els)) : new JsonArray());
    }

    static JsonObject secao(String titulo, JsonElement elementos) {
        return obj("titulo", titulo, "elementos", elementos.isJsonArray() ? elementos : arr(elementos));
    }

    /** An element whose fields are label/value pairs, one field each (the first item the label, the next the value). */
    static JsonObject elemento(String titulo, String status, String cor, String id, String... kv) {
        JsonArray campos = new JsonArray();
        for (int i = 0; i < kv.length; i += 2) {
            JsonArray it = new JsonArray();
            item(it, "LABEL", kv[i], "VALOR", kv[i + 1]);
            campos.add(obj("tipo", "texto", "itens", it));
        }
        return obj("titulo", titulo, "status", status, "corStatus", cor, "campos", campos, "separador", 1, "protocoloId", id);
    }

    /** The logged-in member's own health record: its top areas. */
    JsonArray registroSaude(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : objs(sv.col("res"))) if (s(o, "carteira").equals(s(r.ses, "carteira"))) a.add(o);
        return a;
    }

    /** The item with the id at any level of the record. */
    static JsonObject itemRes(JsonArray itens, String id) {
        for (JsonObject o : objs(itens)) {
            JsonObject achado = s(o, "id").equals(id) ? o : itemRes(o.getAsJsonArray("itens"), id);
            if (achado != null) return achado;
        }
        return null;
    }

    // ================================================================ saúde

    void medir(Req r, String biometriaId, String valor, String dia) {
        sv.col("medidas").add(obj("carteira", s(r.ses, "carteira"), "biometriaId", num(biometriaId), "valor", valor.replace(",", "."), "dtRegistro", dia));
    }

    String ultima(Req r, String biometriaId) {
        for (JsonObject m : ordenar(medidas(r, biometriaId), "dtRegistro")) return s(m, "valor");
        return "";
    }

    List<JsonObject> medidas(Req r, String biometriaId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : objs(sv.col("medidas")))
            if (s(m, "carteira").equals(s(r.ses, "carteira")) && s(m, "biometriaId").equals(biometriaId)) l.add(m);
        return l;
    }

    JsonObject historicoBiometria(Req r) {
        String id = r.p("dicionarioId");
        JsonObject bio = achar(sv.col("biometrias"), "biometriaId", id);
        if (bio == null) return erro("Medida não encontrada.");
        int tipo = (int) Math.max(1, num(r.p("tipo")));
        LocalDate fim = data(r.p("dataBase")) != null ? data(r.p("dataBase")) : LocalDate.now();
        LocalDate ini = tipo == 1 ? fim.minusDays(6) : tipo == 2 ? fim.minusMonths(1) : fim.minusYears(1);
        List<JsonObject> l = ordenar(medidas(r, id), "dtRegistro");
        java.util.Collections.reverse(l);
        JsonArray pontos = new JsonArray(), rot = new JsonArray(), hist = new JsonArray();
        for (JsonObject m : l)
            if (entre(s(m, "dtRegistro"), ini.format(DIA), fim.format(DIA))) {
                pontos.add(d(m, "valor"));
                rot.add(s(m, "dtRegistro"));
                hist.add(obj("biometriaId", num(id), "categoriaId", 0, "tipo", tipo, "data", s(m, "dtRegistro"), "subTitulo", s(bio, "nome"),
                        "valores", arr(obj("valor", s(m, "valor"), "unidade", s(bio, "unidade"), "detalhes", new JsonArray()))));
            }
        long passo = tipo == 1 ? 7 : tipo == 2 ? 30 : 365;
        return ok(obj("tipoGrafico", 1, "titulo", s(bio, "nome"), "filtros", arr(obj("nome", tipo == 1 ? "Semana" : tipo == 2 ? "Mês" : "Ano",
                        "dtAnterior", fim.minusDays(passo).format(DIA), "dtProxima", fim.plusDays(passo).format(DIA), "tipo", tipo)),
                "resultados", arr(obj("cor", "#00995D", "legenda", s(bio, "nome") + " (" + s(bio, "unidade") + ")", "pontos", pontos)),
                "rotulos", rot, "historico", hist));
    }

    JsonObject painelSaude(Req r) {
        JsonObject b = eu(r);
        String peso = ultima(r, "1"), altura = ultima(r, "2");
        JsonObject imc = null;
        if (!peso.isEmpty() && !altura.isEmpty()) {
            double m = Double.parseDouble(altura) / 100, v = Double.parseDouble(peso) / (m * m);
            String cl = v < 18.5 ? "Abaixo do peso" : v < 25 ? "Peso adequado" : v < 30 ? "Sobrepeso" : "Obesidade";
            imc = obj("titulo", "IMC", "subtitulo", String.format(BR, "%.1f", v), "descricao", cl, "calculo", "peso / altura²");
        }
        JsonArray bio = new JsonArray(), atv = new JsonArray(), meus = new JsonArray(), outros = new JsonArray();
        for (JsonObject x : objs(sv.col("biometrias"))) {
            bio.add(obj("biometriaId", x.get("biometriaId"), "icone", s(x, "icone"), "nome", s(x, "nome"), "questionarioId", x.get("questionarioId")));
            String v = ultima(r, s(x, "biometriaId"));
            if (x.get("questionarioId").getAsInt() == 0 && !v.isEmpty())
                atv.add(obj("id", x.get("biometriaId"), "nome", s(x, "nome"), "unidade", s(x, "unidade"), "unidadeId", x.get("biometriaId"),
                        "valor", (int) Double.parseDouble(v), "valorFormatado", v + " " + s(x, "unidade")));
        }
        for (JsonObject p : objs(sv.col("programas"))) (p.get("programaId").getAsInt() == 2 && idade(b) >= 35 ? meus : outros).add(p);
        return obj("peso", peso, "altura", altura, "idade", "" + idade(b), "fagerstrom", null,
                "atividades", obj("titulo", "Atividades", "subtitulo", "Últimos registros", "resumo", atv.size() + " medidas", "biometria", atv),
                "imc", imc, "imagens", new JsonArray(), "indicadoresBeneficiario", new JsonArray(), "noticias", sv.col("noticias"),
                "eventos", new JsonArray(), "periodicidades", new JsonArray(), "biometricos", bio, "exames", new JsonArray(),
                "meusProgramas", meus, "outrosProgramas", outros,
                "gamification", imc == null ? new JsonArray() : arr(obj("label", "IMC", "valor", s(imc, "subtitulo") + " (" + s(imc, "descricao") + ")", "tipo", 3, "icone", "")));
    }

    // ================================================================ agendamento

    boolean livre(JsonObject slot) {
        LocalDateTime q = quando(s(slot, "quando"));
        return !slot.has("carteira") && q != null && q.isAfter(LocalDateTime.now());
    }

    List<JsonObject> slots(Req r, boolean tele) {
        List<JsonObject> l = new ArrayList<>();
        LocalDate desde = data(r.p("data"));
        for (JsonObject s : objs(sv.col("agenda")))
            if (s.get("tele").getAsBoolean() == tele && livre(s) && (desde == null || !data(s(s, "quando")).isBefore(desde))
                    && (r.p("especialidadeId").isEmpty() || s(s, "especialidadeId").equals(r.p("especialidadeId")))
                    && (r.p("localAtendimentoId").isEmpty() || s(s, "localAtendimentoId").equals(r.p("localAtendimentoId")))
                    && (r.p("prestadorId").isEmpty() || s(s, "prestadorId").equals(r.p("prestadorId")))
                    && (r.p("servicoId").isEmpty() || s(s, "servicoId").equals(r.p("servicoId"))))
                l.add(s);
        l.sort(Comparator.comparing(s -> quando(s(s, "quando"))));
        return l;
    }

    JsonObject agenda(Req r, String rota) {
        boolean tele = rota.startsWith("tele/");
        if (!r.p("carteira").isEmpty() && daFamilia(r, r.p("carteira")) == null) return erro("Carteirinha não encontrada para este beneficiário.");
        List<JsonObject> l = slots(r, tele);
        JsonArray a = new JsonArray();
        List<String> vistos = new ArrayList<>();
        if (rota.endsWith("especialidades")) {
            for (JsonObject s : l)
                if (!vistos.contains(s(s, "especialidadeId"))) {
                    vistos.add(s(s, "especialidadeId"));
                    a.add(achar(sv.col("agEspecialidades"), "especialidadeId", s(s, "especialidadeId")));
                }
        } else if (rota.endsWith("locaisatendimento")) {
            for (JsonObject s : l)
                if (!vistos.contains(s(s, "localAtendimentoId"))) {
                    vistos.add(s(s, "localAtendimentoId"));
                    a.add(achar(sv.col("locais"), "localAtendimentoId", s(s, "localAtendimentoId")));
                }
        } else if (rota.endsWith("prestadores")) {
            for (JsonObject s : l) {
                JsonObject p = achar(sv.col("prestadores"), "id", s(s, "prestadorId"));
                if (vistos.contains(s(p, "id")) || !norm(s(p, "fantasia")).contains(norm(r.p("nome")))) continue;
                vistos.add(s(p, "id"));
                a.add(sv.modelo("agprestador", ctx("p.", p, "s.", s, "c.", achar(sv.col("cidades"), "id", s(p, "cidadeId")),
                        "qtd", "" + l.stream().filter(x -> s(x, "prestadorId").equals(s(p, "id"))).count())));
            }
        } else {
            Map<String, JsonObject> dias = new LinkedHashMap<>();
            for (JsonObject s : l) {
                LocalDateTime q = quando(s(s, "quando"));
                JsonObject c = ctx("p.", achar(sv.col("prestadores"), "id", s(s, "prestadorId")), "s.", s, "dia", s(s, "quando").substring(0, 10),
                        "tipoTexto", tele ? "Teleconsulta com hora marcada" : "Hora marcada", "turno", q.getHour() < 12 ? "M" : "T",
                        "turnoTexto", q.getHour() < 12 ? "Manhã" : "Tarde", "ticks", "" + ticks(q), "hora", s(s, "quando").substring(11));
                dias.computeIfAbsent(s(s, "prestadorId") + s(c, "dia"), k -> (JsonObject) sv.modelo("agdia", c)).getAsJsonArray("horarios").add(sv.modelo("aghorario", c));
            }
            for (JsonObject g : dias.values()) a.add(g);
        }
        return res(1, a.size() > 0 ? "" : "Não há horários disponíveis para os filtros escolhidos.", a);
    }

    static long ticks(LocalDateTime q) {
        return q.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    JsonObject reservar(Req r, boolean agendar) {
        JsonObject slot = achar(sv.col("agenda"), "agendaId", r.p("agendaId"));
        JsonObject b = daFamilia(r, r.p("carteira"));
        if (b == null) return erro("Carteirinha não encontrada para este beneficiário.");
        if (slot == null) return erro("Horário não encontrado.");
        String dono = s(slot, "carteira");
        if (!livre(slot) && !dono.equals(s(b, "carteira") + "?")) return erro("Este horário não está mais disponível.");
        if (!agendar) {
            slot.addProperty("carteira", s(b, "carteira") + "?");
            return ok(obj("agendaId", s(slot, "agendaId")));
        }
        slot.addProperty("carteira", s(b, "carteira"));
        JsonObject local = achar(sv.col("locais"), "localAtendimentoId", s(slot, "localAtendimentoId"));
        boolean tele = slot.get("tele").getAsBoolean();
        LocalDateTime q = quando(s(slot, "quando"));
        sv.col("agendamentos").add(sv.modelo("agendamento", ctx("b.", b, "s.", slot, "p.", achar(sv.col("prestadores"), "id", s(slot, "prestadorId")),
                "turnoTexto", q.getHour() < 12 ? "Manhã" : "Tarde", "local", tele ? "Teleconsulta" : s(local, "nome"), "endereco", tele ? "" : s(local, "endereco"),
                "qr", tele ? "" : "CHK-" + s(slot, "agendaId") + "-" + s(b, "carteira"), "ticks", "" + ticks(q), "tipo", tele ? "Telemedicina" : "Presencial",
                "esp", s(achar(sv.col("agEspecialidades"), "especialidadeId", s(slot, "especialidadeId")), "nome"))));
        return res(1, "Consulta agendada para " + s(slot, "quando") + ".", obj("agendaId", s(slot, "agendaId")));
    }
}
