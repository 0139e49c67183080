/*
 * Declares the HTTP contract the app uses to talk to its backend, written for Retrofit 1: each
 * method names one GET or POST route, mostly under /Proxy/api, and Retrofit's RestAdapter turns
 * the interface into a proxy that builds and sends the request. Every method returns void and
 * hands its converted result to a Callback typed with an entity class, so no call blocks and
 * nothing here holds state. Because of that, each call must carry its own context. Most calls send
 * Authorization, X-AppId and X-CoopId headers, and many add a hashLogin or carteira query value.
 * Some routes also send X-Carteira, X-CPF, X-Matricula, X-PessoaId or X-FusoHorarioId headers. The
 * SolicitacaoConsulta group expects the token returned by its own login route.
 */
package br.com.ralbenia.cliente.sync;

import br.com.ralbenia.cliente.entity.AceiteEntity;
import br.com.ralbenia.cliente.entity.AgendamentoCarteiraEntity;
import br.com.ralbenia.cliente.entity.AgendamentoEspecialidadeEntity;
import br.com.ralbenia.cliente.entity.AgendamentoPrestador;
import br.com.ralbenia.cliente.entity.AgendamentoServicoEntity;
import br.com.ralbenia.cliente.entity.AreaCoberturaEntity;
import br.com.ralbenia.cliente.entity.AtendimentoNpsEntity;
import br.com.ralbenia.cliente.entity.AtualizacaoCadastralResponseEntity;
import br.com.ralbenia.cliente.entity.AutocuidadoBiometricosEntity;
import br.com.ralbenia.cliente.entity.AutorizacaoEntity;
import br.com.ralbenia.cliente.entity.BairroEntity;
import br.com.ralbenia.cliente.entity.BancoEntity;
import br.com.ralbenia.cliente.entity.BoletoEntity;
import br.com.ralbenia.cliente.entity.CanaisAtendimentoEntity;
import br.com.ralbenia.cliente.entity.CardEntity;
import br.com.ralbenia.cliente.entity.CarteiraEntity;
import br.com.ralbenia.cliente.entity.CarteiraOdontoEntity;
import br.com.ralbenia.cliente.entity.CarteiraTokenEntity;
import br.com.ralbenia.cliente.entity.CarteiraVersoEntity;
import br.com.ralbenia.cliente.entity.ChatEntity;
import br.com.ralbenia.cliente.entity.CidadeIBGEEntity;
import br.com.ralbenia.cliente.entity.ContatoEntity;
import br.com.ralbenia.cliente.entity.CoparticipacaoEntity;
import br.com.ralbenia.cliente.entity.DashboardEntity;
import br.com.ralbenia.cliente.entity.DefaultResponseEntity;
import br.com.ralbenia.cliente.entity.ExameHistoricoEntity;
import br.com.ralbenia.cliente.entity.ExamesEntity;
import br.com.ralbenia.cliente.entity.ExamesGuiaEntity;
import br.com.ralbenia.cliente.entity.ExtratoEntity;
import br.com.ralbenia.cliente.entity.FaleConoscoTipoEntity;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.GeocodeEntity;
import br.com.ralbenia.cliente.entity.GetChamadaEntity;
import br.com.ralbenia.cliente.entity.GetValidaCpfCarteiraEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaRequestEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.entity.GuiaPlanosAtendidosEntity;
import br.com.ralbenia.cliente.entity.GuiaReportarErroEntity;
import br.com.ralbenia.cliente.entity.HistoricoAgendamentoEntity;
import br.com.ralbenia.cliente.entity.HistoricoBiometriaPeriodoEntity;
import br.com.ralbenia.cliente.entity.HorariosConsultaEntity;
import br.com.ralbenia.cliente.entity.IRPFAnoBaseEntity;
import br.com.ralbenia.cliente.entity.IRPFEntity;
import br.com.ralbenia.cliente.entity.IniciarChatEntity;
import br.com.ralbenia.cliente.entity.LocaisAtendimentoEntity;
import br.com.ralbenia.cliente.entity.LoginEntity;
import br.com.ralbenia.cliente.entity.LogoutEntity;
import br.com.ralbenia.cliente.entity.MedicoStatusEntity;
import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.entity.NotificacaoResponseEntity;
import br.com.ralbenia.cliente.entity.NotificacoesEntity;
import br.com.ralbenia.cliente.entity.NpsAtendimentoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacoesPendentesEntity;
import br.com.ralbenia.cliente.entity.NpsPostAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity;
import br.com.ralbenia.cliente.entity.PDFEntity;
import br.com.ralbenia.cliente.entity.PerfilSaudeDashboardEntity;
import br.com.ralbenia.cliente.entity.PerfilSaudeEntity;
import br.com.ralbenia.cliente.entity.PeriodoEntity;
import br.com.ralbenia.cliente.entity.PesquisaSatisfacaoEntity;
import br.com.ralbenia.cliente.entity.PlanoBeneficiarioEntity;
import br.com.ralbenia.cliente.entity.PlanoEntity;
import br.com.ralbenia.cliente.entity.PostAgendarConsultaEntity;
import br.com.ralbenia.cliente.entity.PostCadastrarEntity;
import br.com.ralbenia.cliente.entity.PostCancelarConsultaEntity;
import br.com.ralbenia.cliente.entity.PostChatEntity;
import br.com.ralbenia.cliente.entity.PostChatOfflineEntity;
import br.com.ralbenia.cliente.entity.PostChatOfflineRespEntity;
import br.com.ralbenia.cliente.entity.PostConfirmarConsultaEntity;
import br.com.ralbenia.cliente.entity.PostEncerrarChatEntity;
import br.com.ralbenia.cliente.entity.PostFaleConoscoUnimedEntity;
import br.com.ralbenia.cliente.entity.PostFormSemIntegracaoEntity;
import br.com.ralbenia.cliente.entity.PostHistoricoBiometricoEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.entity.PostQuestionarioBiometricoEntity;
import br.com.ralbenia.cliente.entity.PostRecuperarSenhaEntity;
import br.com.ralbenia.cliente.entity.PostRegistrarDeviceEntity;
import br.com.ralbenia.cliente.entity.PostResponseStringEntity;
import br.com.ralbenia.cliente.entity.PostValidaEmailEntity;
import br.com.ralbenia.cliente.entity.ProcedimentoEntity;
import br.com.ralbenia.cliente.entity.ProtocoloEntity;
import br.com.ralbenia.cliente.entity.RESDetalheItensEntity;
import br.com.ralbenia.cliente.entity.RESTermoAceiteEntity;
import br.com.ralbenia.cliente.entity.RESValidarEntity;
import br.com.ralbenia.cliente.entity.ReembolsoEntity;
import br.com.ralbenia.cliente.entity.ReenvioPrescricaoEntity;
import br.com.ralbenia.cliente.entity.RemocaoEntity;
import br.com.ralbenia.cliente.entity.ReservarConsultaEntity;
import br.com.ralbenia.cliente.entity.ResetarSenhaEntity;
import br.com.ralbenia.cliente.entity.SegundaViaMotivoEntity;
import br.com.ralbenia.cliente.entity.SelecaoDependenteResponseEntity;
import br.com.ralbenia.cliente.entity.SimuladorPlanoEntity;
import br.com.ralbenia.cliente.entity.SimuladorValorEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoAutorizacaoEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaCancelarEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaCidadeEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaEspecialidadeEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaHorarioEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaKanbanEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaLoginEntity;
import br.com.ralbenia.cliente.entity.SolicitacaoConsultaPropostaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAgendaCancelarEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAgendarEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAnexoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaCompromissosEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaEncerraAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaEspecialidadeEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaFilaOuSalaAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaFinalizarChamadaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaLogAcessoChamadaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaMkTermoAceiteEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaPrestadorHorariosEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaProfissionaisEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSalaAtendimentoEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSintomaEntity;
import br.com.ralbenia.cliente.entity.TelemedicinaSolicitarAvaliacaoEntity;
import br.com.ralbenia.cliente.entity.TipoPrestadorEntity;
import br.com.ralbenia.cliente.entity.TituloDetalhesEntity;
import br.com.ralbenia.cliente.entity.TituloEntity;
import br.com.ralbenia.cliente.entity.TokenOdontoEntity;
import br.com.ralbenia.cliente.entity.TokenOdontoPendenteEntity;
import br.com.ralbenia.cliente.entity.TutorialEntity;
import br.com.ralbenia.cliente.entity.URLExternaEntity;
import br.com.ralbenia.cliente.entity.UnimedEntity;
import br.com.ralbenia.cliente.entity.UnimedMaisProximaEntity;
import br.com.ralbenia.cliente.entity.UrgenciaEntity;
import br.com.ralbenia.cliente.entity.ViverBemDetalheEntity;
import br.com.ralbenia.cliente.entity.ViverBemEntity;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ServiceInterface {

    /**
     * The login request travels as the POST body, while appId and coopId go out as decimal header
     * text. The LoginEntity result is the same type that updateLogin returns, so code that
     * consumes a login result can handle either call.
     */
    @POST("/Proxy/api/Beneficiario/Logar")
    void login(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body LoginEntity.Request request, Callback<LoginEntity> callback);

    /**
     * The device token is a query value, so passing null drops the parameter from the URL instead
     * of sending it empty. The LogoutEntity result is not shared with any other route here.
     */
    @GET("/Proxy/api/Beneficiario/Logout")
    void logout(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("deviceToken") String deviceToken, Callback<LogoutEntity> callback);

    /**
     * hashLogin is URL-encoded into the query. If it is null, Retrofit omits it and the request
     * carries only the three headers.
     */
    @GET("/Proxy/api/Beneficiario/Plano")
    void plano(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, Callback<PlanoEntity> callback);

    /**
     * cidade is an optional filter at the HTTP level. Passing null removes the parameter entirely,
     * whereas an empty string still sends cidade= with no value, and the server may treat the two
     * differently.
     */
    @GET("/Proxy/api/Beneficiario/Contato")
    void contatos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("cidade") String cidade, Callback<ContatoEntity> callback);

    /**
     * The Java parameter named login is sent under the query name carteira. Whatever the caller
     * passes there reaches the server as carteira, alongside hashLogin.
     */
    @GET("/Proxy/api/Beneficiario/Reembolso")
    void reembolso(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("carteira") String login, Callback<ReembolsoEntity> callback);

    /**
     * This method and titulosLiquidados take identical parameters and both answer with
     * TituloEntity; only the path differs, so one callback implementation can parse either list.
     */
    @GET("/Proxy/api/Beneficiario/Titulos")
    void titulos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, Callback<TituloEntity> callback);

    /**
     * This is the same request shape as titulos, sent to the TitulosLiquidados path. A caller that
     * switches lists changes only the method it invokes.
     */
    @GET("/Proxy/api/Beneficiario/TitulosLiquidados")
    void titulosLiquidados(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, Callback<TituloEntity> callback);

    /**
     * This method, carteiraVerso and carteiraToken all send the same hashLogin and carteira pair,
     * so a caller holding those two values can request all three responses.
     */
    @GET("/Proxy/api/Beneficiario/Carteira")
    void carteira(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<CarteiraEntity> callback);

    /**
     * The document comes back wrapped in PDFEntity rather than as a raw byte stream, so the
     * converter must parse it like any other body. IRPFPDF, getExtratoFaturaTituloPDF and
     * getSegundaViaBoletoPDF use the same wrapper type.
     */
    @GET("/Proxy/api/Beneficiario/GuiaAutorizacaoPDF")
    void getGuiaAutorizacaoPDF(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("autorizacaoId") String autorizacaoId, Callback<PDFEntity> callback);

    /**
     * The reply is a ChatEntity, the same type the chat fetch returns, so a sent message and a
     * fetched page can go through one handling path.
     */
    @POST("/Proxy/api/Beneficiario/PostMessageChat")
    void postMessageChat(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body PostChatEntity postChatEntity, Callback<ChatEntity> callback);

    /**
     * Offline messages have their own request and response pair and do not share ChatEntity with
     * the live chat calls. Callers must therefore parse PostChatOfflineRespEntity separately.
     */
    @POST("/Proxy/api/Beneficiario/PostMessageChatOffline")
    void chatOffline(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body PostChatOfflineEntity postChatOfflineEntity, Callback<PostChatOfflineRespEntity> callback );

    /**
     * Closing the chat yields only PostOkEntity, the generic acknowledgment type shared by many
     * write routes in this interface.
     */
    @POST("/Proxy/api/Beneficiario/EncerrarChat")
    void encerrarChat(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body PostEncerrarChatEntity postEncerrarChatEntity, Callback<PostOkEntity> callback);

    /**
     * atendimentoId and currentLastPostId are primitive longs, so both are always present in the
     * query, and there is no way to leave postId out. The caller's current last post id is sent
     * under the name postId.
     */
    @GET("/Proxy/api/Beneficiario/Chat")
    void chat(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("atendimentoId") long atendimentoId, @Query("postId") long currentLastPostId, Callback<ChatEntity> callback);

    /**
     * canalId is a primitive long and is always sent. The result type, IniciarChatEntity, differs
     * from the ChatEntity used once messages flow, so starting a chat and reading one are parsed
     * differently.
     */
    @GET("/Proxy/api/Beneficiario/IniciarChat")
    void iniciarChat(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("canalId") long canalId, Callback<IniciarChatEntity> callback);

    /**
     * This shares the SegundaViaBoleto path with getSegundaViaBoletoPDF. It sends hashLogin and
     * tituloId and expects BoletoEntity, while that method sends tituloId and tituloCodigo and
     * expects PDFEntity. The method chosen therefore fixes both the query set and the shape to
     * parse.
     */
    @GET("/Proxy/api/Beneficiario/SegundaViaBoleto")
    void segundaViaBoleto(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("tituloId") String tituloId, Callback<BoletoEntity> callback);

    /**
     * The reason is a free string in the motivo query and is URL-encoded, so spaces and accented
     * letters are escaped before sending. Only a PostOkEntity acknowledgment comes back.
     */
    @GET("/Proxy/api/Beneficiario/SegundaViaCartao")
    void segundaViaCartao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("motivo") String motivo, Callback<PostOkEntity> callback);

    /**
     * Only hashLogin is sent. The SegundaViaMotivoEntity result is the structured counterpart of
     * the plain motivo string that segundaViaCartao takes.
     */
    @GET("/Proxy/api/Beneficiario/MotivosSegundaViaCartao")
    void segundaViaMotivos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, Callback<SegundaViaMotivoEntity> callback);

    /**
     * There are no query parameters here, so the request differs between users only through its
     * three headers.
     */
    @GET("/Proxy/api/GuiaMedico/Planos")
    void guiaMedicoPlanos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<GuiaMedicoEntity> callback);

    /**
     * Like the other GuiaMedico lookups, this answers with GuiaMedicoEntity. One parsing model
     * therefore covers plans, resources, specialties, networks, states, cities, districts and
     * areas.
     */
    @GET("/Proxy/api/GuiaMedico/Recursos")
    void guiaMedicoRecursos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<GuiaMedicoEntity> callback);

    /**
     * This first overload filters by pIds alone. Because pIds is a single string, several ids must
     * already be joined by the caller before the call.
     */
    @GET("/Proxy/api/GuiaMedico/Especialidades")
    void guiaMedicoEspecialidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("pIds") String pIds, Callback<GuiaMedicoEntity> callback);

    /**
     * This overload sends hashLogin, nome and cidadeId instead of pIds. No method here combines
     * pIds with a name or city, so a request filters one way or the other.
     */
    @GET("/Proxy/api/GuiaMedico/Especialidades")
    void guiaMedicoEspecialidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * planoId is the only filter, and passing null sends the request with no query string at all.
     */
    @GET("/Proxy/api/GuiaMedico/RedesReferenciadas")
    void guiaMedicoRedes(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("planoId") String planoId, Callback<GuiaMedicoEntity> callback);

    /**
     * This takes the same pIds string as the first Especialidades overload. A caller that has
     * built pIds for one can reuse it here.
     */
    @GET("/Proxy/api/GuiaMedico/Estados")
    void guiaMedicoEstados(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("pIds") String pIds, Callback<GuiaMedicoEntity> callback);

    /**
     * This first Cidades overload filters by uf alone. With uf null the request becomes a bare GET
     * to the path.
     */
    @GET("/Proxy/api/GuiaMedico/Cidades")
    void guiaMedicoCidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("uf") String uf, Callback<GuiaMedicoEntity> callback);

    /**
     * This second Cidades overload adds hashLogin and a nome filter. It has the same three-query
     * shape as redeCredenciadaCidades, which targets the RedeCredenciada path.
     */
    @GET("/Proxy/api/GuiaMedico/Cidades")
    void guiaMedicoCidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("uf") String uf, Callback<GuiaMedicoEntity> callback);

    /**
     * Districts are looked up by cidadeId only and come back inside GuiaMedicoEntity.
     * redeCredenciadaBairro instead returns the dedicated BairroEntity.
     */
    @GET("/Proxy/api/GuiaMedico/Bairros")
    void guiaMedicoBairro(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * This uses the same hashLogin, nome and cidadeId query set as the second Especialidades
     * overload, so the same inputs can drive both lookups.
     */
    @GET("/Proxy/api/GuiaMedico/AreasAtuacao")
    void guiaMedicoAreasAtuacao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * Every filter is a String query and Retrofit omits any null one, so callers unset a filter by
     * passing null. The Java parameter areaAtuacao goes out as areaAtuacaoId. For example, with
     * hashLogin "h", cidadeId "10" and the rest null, the URL ends in
     * Medicos?hashLogin=h&cidadeId=10.
     */
    @GET("/Proxy/api/GuiaMedico/Medicos")
    void consultaGuiaMedico(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("cidadeId") String cidadeId, @Query("bairro") String bairro, @Query("especialidadeId") String especialidadeId, @Query("areaAtuacaoId") String areaAtuacao, @Query("nome") String nome, Callback<GuiaConsultaEntity> callback);

    /**
     * This has the same filters as consultaGuiaMedico plus exibeLocalAtendimento. That value is a
     * String rather than a boolean, so the caller decides the exact text the server receives.
     */
    @GET("/Proxy/api/GuiaMedico/MedicosAgenda")
    void consultaGuiaMedicoAgenda(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("cidadeId") String cidadeId, @Query("bairro") String bairro, @Query("especialidadeId") String especialidadeId, @Query("areaAtuacaoId") String areaAtuacao, @Query("nome") String nome, @Query("exibeLocalAtendimento") String exibeLocalAtendimento, Callback<GuiaConsultaEntity> callback);

    /**
     * Authorization and X-AppId are sent but no X-CoopId, unlike the neighbouring GuiaMedico
     * routes. The filtro text is URL-encoded, and the result is the nested AutoCompleteResponse
     * type rather than GuiaMedicoEntity itself.
     */
    @GET("/Proxy/api/GuiaMedico/AutoComplete")
    void getAutoComplete(@Header("Authorization") String token, @Header("X-AppId") int appId, @Query("filtro") String filtro, Callback<GuiaMedicoEntity.AutoCompleteResponse> callback);

    /**
     * Although this is a POST, prestadorId and operacao travel in the query string. The plain
     * String body is serialized by the adapter's converter, which decides its on-wire form.
     * redeCredenciadaPostFavorito has exactly this shape.
     */
    @POST("/Proxy/api/GuiaMedico/PostFavorito")
    void guiaMedicoPostFavorito(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("prestadorId") String prestadorId, @Query("operacao") String operacao, @Body String post, Callback<PostOkEntity> callback);

    /**
     * Favourites return GuiaConsultaEntity, the same type as the doctor searches, so one result
     * list can display either search hits or favourites.
     */
    @GET("/Proxy/api/GuiaMedico/Favoritos")
    void favoritosGuiaMedico(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, Callback<GuiaConsultaEntity> callback);


    //======= REDE CREDENCIADA =====================================================

    @GET("/Proxy/api/RedeCredenciada/TiposPrestador")
    void redeCredenciadaTiposPrestador(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, Callback<TipoPrestadorEntity> callback);

    /**
     * The RedeCredenciada city search reuses the GuiaMedicoEntity model and the same hashLogin,
     * nome and uf queries as the second guiaMedicoCidades overload.
     */
    @GET("/Proxy/api/RedeCredenciada/Cidades")
    void redeCredenciadaCidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("uf") String uf, Callback<GuiaMedicoEntity> callback);

    /**
     * This adds tipoPrestador in front of the nome and cidadeId filters, so specialties can be
     * narrowed by provider type. Passing null for tipoPrestador omits that filter.
     */
    @GET("/Proxy/api/RedeCredenciada/Especialidades")
    void redeCredenciadaEspecialidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("tipoPrestador") String tipoPrestador, @Query("nome") String nome, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * The query order here is cidadeId before nome, and the result is the dedicated BairroEntity
     * rather than GuiaMedicoEntity.
     */
    @GET("/Proxy/api/RedeCredenciada/Bairros")
    void redeCredenciadaBairro(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("cidadeId") String cidadeId, @Query("nome") String nome, Callback<BairroEntity> callback);

    /**
     * This mirrors consultaGuiaMedico with tipoPrestador added and no areaAtuacaoId. Null filters
     * are dropped, and the result uses the shared GuiaConsultaEntity list type.
     */
    @GET("/Proxy/api/RedeCredenciada/Prestadores")
    void consultaRedeCredenciada(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("tipoPrestador") String tipoPrestador, @Query("cidadeId") String cidadeId, @Query("bairro") String bairro, @Query("especialidadeId") String especialidadeId, @Query("nome") String nome, Callback<GuiaConsultaEntity> callback);

    /**
     * This is the agenda variant of consultaRedeCredenciada. It adds the String
     * exibeLocalAtendimento and keeps every other filter and the GuiaConsultaEntity result.
     */
    @GET("/Proxy/api/RedeCredenciada/PrestadoresAgenda")
    void consultaRedeCredenciadaAgenda(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("tipoPrestador") String tipoPrestador, @Query("cidadeId") String cidadeId, @Query("bairro") String bairro, @Query("especialidadeId") String especialidadeId, @Query("nome") String nome, @Query("exibeLocalAtendimento") String exibeLocalAtendimento, Callback<GuiaConsultaEntity> callback);

    /**
     * This is identical in shape to guiaMedicoPostFavorito, with selection values in the query and
     * a converter-serialized String body, but it posts to the RedeCredenciada path.
     */
    @POST("/Proxy/api/RedeCredenciada/PostFavorito")
    void redeCredenciadaPostFavorito(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("prestadorId") String prestadorId, @Query("operacao") String operacao, @Body String post, Callback<PostOkEntity> callback);

    /**
     * Unlike favoritosGuiaMedico, this also filters by tipoPrestador. With tipoPrestador null it
     * sends hashLogin only.
     */
    @GET("/Proxy/api/RedeCredenciada/Favoritos")
    void favoritosRedecredenciada(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("tipoPrestador") String tipoPrestador, Callback<GuiaConsultaEntity> callback);

    /**
     * The location is given by three independent text filters, nome, uf and pais, each of which is
     * omitted when null.
     */
    @GET("/Proxy/api/RedeCredenciada/AreaCobertura")
    void areaCobertura(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("nome") String nome, @Query("uf") String uf, @Query("pais") String pais, Callback<AreaCoberturaEntity> callback);

    /**
     * Coordinates are Strings, so their decimal formatting is chosen by the caller and sent as
     * given after URL encoding. The city name and uf can accompany or replace them, because null
     * values simply drop out.
     */
    @GET("/Proxy/api/RedeCredenciada/Urgencia")
    void urgencia(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("nomeCidade") String nomeCidade, @Query("uf") String uf, @Query("lat") String lat, @Query("lon") String lon, Callback<UrgenciaEntity> callback);


    //============================================================================

    @GET("/Proxy/api/Beneficiario/Notificacoes")
    void notificacoes(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, Callback<NotificacoesEntity> callback);

    /**
     * postNotificacaoLida and postNotificacaoNaoLida take the same body type and return
     * PostOkEntity, so only the path tells the server which state to set.
     */
    @POST("/Proxy/api/Beneficiario/PostNotificacaoLida")
    void postNotificacaoLida(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body NotificacaoResponseEntity request, Callback<PostOkEntity> callback);

    /**
     * This is the counterpart of postNotificacaoLida, with the same body type and the same
     * PostOkEntity answer.
     */
    @POST("/Proxy/api/Beneficiario/PostNotificacaoNaoLida")
    void postNotificacaoNaoLida(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body NotificacaoResponseEntity request, Callback<PostOkEntity> callback);

    /**
     * The list call also accepts noticiaId, sent as a String here while the like and comment
     * routes take it as a long. The result is NoticiaEntity.ListNoticias.
     */
    @GET("/Proxy/api/Beneficiario/Noticias")
    void noticias(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("noticiaId") String noticiaId, Callback<NoticiaEntity.ListNoticias> callback);

    /**
     * This uses the same two queries as noticias but answers with a single NoticiaEntity.Noticia.
     */
    @GET("/Proxy/api/Beneficiario/Noticia")
    void noticia(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("noticiaId") String noticiaId, Callback<NoticiaEntity.Noticia> callback);

    /**
     * noticiaId is a primitive long and always sent. The like is issued as a GET and acknowledged
     * with PostOkEntity.
     */
    @GET("/Proxy/api/Beneficiario/CurtirNoticia")
    void curtir(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("noticiaId") long noticiaId, Callback<PostOkEntity> callback);

    /**
     * This mirrors curtir on the DescurtirNoticia path, with the same parameters and the same
     * acknowledgment type.
     */
    @GET("/Proxy/api/Beneficiario/DescurtirNoticia")
    void descurtir(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("noticiaId") long noticiaId, Callback<PostOkEntity> callback);

    /**
     * The comment text rides in the query string rather than a body, so it is URL-encoded and its
     * size is bounded by the URL the server accepts.
     */
    @GET("/Proxy/api/Beneficiario/ComentarNoticia")
    void comentar(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("noticiaId") long noticiaId, @Query("descricao") String descricao, Callback<PostOkEntity> callback);

    /**
     * The comment is addressed by comentarioId alone. No noticiaId is sent, so the id must be
     * unique across news items for the server to find it.
     */
    @GET("/Proxy/api/Beneficiario/DeleteComentarioNoticia")
    void deleteComentario(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("comentarioId") long comentarioId, Callback<PostOkEntity> callback);

    /**
     * tipoDevice is a primitive int sent as decimal text. No hashLogin is sent, so the response
     * cannot depend on the logged account through the query.
     */
    @GET("/Proxy/api/Beneficiario/Tutorial")
    void tutorial(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("tipoDevice") int tipoDevice, Callback<TutorialEntity> callback);

    /**
     * Only hashLogin is sent, and the answer is a CanaisAtendimentoEntity.
     */
    @GET("/Proxy/api/Beneficiario/CanaisAtendimento")
    void canaisAtendimento(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, Callback<CanaisAtendimentoEntity> callback);

    /**
     * dtInicio and dtFim are Strings, so the caller must format dates the way the server parses
     * them. Either bound can be left out by passing null.
     */
    @GET("/Proxy/api/Beneficiario/Exames")
    void exames(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("dtInicio") String dtInicio, @Query("dtFim") String dtFim, Callback<ExamesEntity> callback);

    /**
     * This narrows exams to a single guia for the given carteira, returning ExamesGuiaEntity
     * rather than the list type of exames.
     */
    @GET("/Proxy/api/Beneficiario/ExamesGuia")
    void examesGuia(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("guia") String guia, Callback<ExamesGuiaEntity> callback);


    /**
     * Month and year are Strings and no hashLogin or carteira is sent, so only the headers
     * identify whose statement is requested.
     */
    @GET("/Proxy/api/Beneficiario/DemonstrativoCoparticipacao")
    void demonstrativoCoparticipacao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("mes") String mes, @Query("ano") String ano, Callback<CoparticipacaoEntity> callback);

    /**
     * Periods return PeriodoEntity, the same type periodosExtrato uses, so one period picker can
     * feed either this statement or extrato.
     */
    @GET("/Proxy/api/Beneficiario/PeriodosDemonstrativoCoparticipacao")
    void periodosDemonstrativoCoparticipacao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<PeriodoEntity> callback);

    /**
     * procedimento and filtroNome are independent optional filters. The answer is
     * ProcedimentoEntity, not a coparticipation type.
     */
    @GET("/Proxy/api/Beneficiario/CoParticipacao")
    void coparticipacao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("procedimento") String procedimento, @Query("filtroNome") String filtroNome, Callback<ProcedimentoEntity> callback);

    /**
     * elective is a primitive boolean and always goes out as the text true or false. The
     * TeleMedicina path spelling differs in case from the Telemedicina routes, and the server
     * receives it exactly as written.
     */
    @GET("/Proxy/api/TeleMedicina/SelecaoDependente")
    void getTelemedicinaSelecaoDependente(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("elective") boolean elective, Callback<SelecaoDependenteResponseEntity> callback);

    /**
     * clinicaId is the only filter. Many Telemedicina routes take it, so a caller usually holds
     * one value and passes it to each of them.
     */
    @GET("/Proxy/api/Telemedicina/Especialidades")
    void getTelemedicinaEspecialidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("clinicaId") String clinicaId, Callback<TelemedicinaEspecialidadeEntity> callback);

    /**
     * prestadorId is a long and always sent, while the Java parameter dataInicial goes out as
     * dtInicio. The result type is shared with getTelemedicinaProfissionaisSaudeHorarios.
     */
    @GET("/Proxy/api/Telemedicina/PrestadorHorarios")
    void getTelemedicinaPrestadorHorarios(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("prestadorId") long prestadorId, @Query("dtInicio") String dataInicial, @Query("clinicaId") String clinicaId, Callback<TelemedicinaPrestadorHorariosEntity> callback);

    /**
     * X-FusoHorarioId is sent as a header rather than a query value. A null zone id omits the
     * header, leaving the server to use its own default.
     */
    @GET("/Proxy/api/Telemedicina/Compromissos")
    void getTelemedicinaCompromissos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("clinicaId") String clinicaId, @Query("carteira") String carteira, Callback<TelemedicinaCompromissosEntity> callback);

    // TELEMEDICINA PRESTADORES
    @GET("/Proxy/api/Telemedicina/Prestadores")
    void getTelemedicinaPrestador(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("especialidadeId") String especialidadeId, @Query("pag") int pag, @Query("clinicaId") String clinicaId, Callback<TelemedicinaPrestadorEntity> callback);

    /**
     * pag is a primitive int and is always sent, so paging starts from whatever page number the
     * caller passes. tipoOrdenacao picks the ordering, and null drops it.
     */
    @GET("/Proxy/api/Telemedicina/Prestadores/Nome")
    void getTelemedicinaPrestadorNome(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("filtro") String filtro, @Query("pag") int pag, @Query("tipoOrdenacao") String tipoOrdenacao, @Query("clinicaId") String clinicaId, Callback<TelemedicinaPrestadorEntity> callback);

    /**
     * Health professionals are filtered by tipoProfissional and paged by pag, and they share
     * TelemedicinaPrestadorEntity with the prestador searches.
     */
    @GET("/Proxy/api/Telemedicina/ListarProfissionaisSaudePorTipo")
    void getTelemedicinaPrestadorTipoProfissional(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("clinicaId") String clinicaId, @Query("tipoProfissional") String tipoProfissional, @Query("pag") int pag, Callback<TelemedicinaPrestadorEntity> callback);

    /**
     * This is the name-filtered variant of the type search. It sends no pag parameter, so it
     * cannot page through results.
     */
    @GET("/Proxy/api/Telemedicina/ListarProfissionaisSaudePorTipo/Nome")
    void getTelemedicinaPrestadorTipoProfissionalNome(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("clinicaId") String clinicaId, @Query("tipoProfissional") String tipoProfissional, @Query("nome") String nome, Callback<TelemedicinaPrestadorEntity> callback);

    /**
     * Only clinicaId is sent. The result uses TelemedicinaProfissionaisEntity rather than the
     * prestador type used by the paged searches.
     */
    @GET("/Proxy/api/TeleMedicina/ProfissionaisSaude")
    void getTelemedicinaProfissionaisSaude(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("clinicaId") String clinicaId, Callback<TelemedicinaProfissionaisEntity> callback);

    /**
     * profissionalId is a long and always sent, and the slots come back in the same
     * TelemedicinaPrestadorHorariosEntity as provider slots.
     */
    @GET("/Proxy/api/TeleMedicina/ProfissionaisSaudeHorarios")
    void getTelemedicinaProfissionaisSaudeHorarios(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("profissionalId") long profissionalId, @Query("dtInicio") String dtInicio, @Query("clinicaId") String clinicaId, Callback<TelemedicinaPrestadorHorariosEntity> callback);

    /**
     * medicoId and elective are primitives, so neither can be omitted. The response is
     * MedicoStatusEntity.
     */
    @GET("/Proxy/api/TeleMedicina/StatusMedico")
    void getStatusMedico(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("medicoId") long medicoId, @Query("elective") boolean elective, Callback<MedicoStatusEntity> callback);

    // TELEMEDICINA FILA OU SALA DE ATENDIMENTO
    @GET("/Proxy/api/Telemedicina/FilaOuSala")
    void getTelemedicinaFilaOuSalaAtendimento(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("appointmentId") long appointmentId, @Query("clinicaId") String clinicaId, @Query("agendado") Boolean agendado, Callback<TelemedicinaFilaOuSalaAtendimentoEntity> callback);

    /**
     * This second FilaOuSala overload drops appointmentId and adds carteira. agendado is a boxed
     * Boolean, so null omits it: with clinicaId "5", agendado null and carteira "123", the query
     * is clinicaId=5&carteira=123.
     */
    @GET("/Proxy/api/Telemedicina/FilaOuSala")
    void getTelemedicinaFilaOuSalaAtendimento(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("clinicaId") String clinicaId, @Query("agendado") Boolean agendado, @Query("carteira") String carteira, Callback<TelemedicinaFilaOuSalaAtendimentoEntity> callback);

    // TELEMEDICINA SALA DE ATENDIMENTO
    @GET("/Proxy/api/Telemedicina/Sala")
    void getTelemedicinaSalaAtendimento(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("appointmentId") long appointmentId, @Query("clinicaId") String clinicaId, Callback<TelemedicinaSalaAtendimentoEntity> callback);

    /**
     * This Sala overload sends only clinicaId. The other overload also sends a long appointmentId,
     * which is always present once chosen.
     */
    @GET("/Proxy/api/Telemedicina/Sala")
    void getTelemedicinaSalaAtendimento(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("clinicaId") String clinicaId, Callback<TelemedicinaSalaAtendimentoEntity> callback);

    /**
     * Both this route and getNpsAvaliacao answer with NpsAvaliacaoEntity, though they live under
     * different paths and this one also sends elective.
     */
    @GET("/Proxy/api/TeleMedicina/nps/formularioavaliacao")
    void getNpsAvaliacaoTelemedicina(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("atendimentoId") long atendimentoId, @Query("elective") boolean elective, Callback<NpsAvaliacaoEntity> callback);

    /**
     * This sends the same atendimentoId and elective pair as getNpsAvaliacaoTelemedicina but
     * returns AtendimentoNpsEntity instead.
     */
    @GET("/Proxy/api/Telemedicina/GetNps")
    void getNps(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("atendimentoId") long atendimentoId, @Query("elective") boolean elective, Callback<AtendimentoNpsEntity> callback);

    /**
     * The appointment is addressed by a long appointmentId plus clinicaId. The answer is
     * ReenvioPrescricaoEntity.
     */
    @GET("/Proxy/api/Telemedicina/resendPrescricao")
    void getResendPrescricao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("appointmentId") long appointmentId, @Query("clinicaId") String clinicaId, Callback<ReenvioPrescricaoEntity> callback);

    /**
     * This is the Beneficiario form of the NPS form lookup. It sends no elective flag but shares
     * the NpsAvaliacaoEntity result.
     */
    @GET("/Proxy/api/Beneficiario/nps/Avaliacao")
    void getNpsAvaliacao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("atendimentoId") long atendimentoId, Callback<NpsAvaliacaoEntity> callback);

    /**
     * Attendances are listed per carteira, and a null carteira omits the only filter.
     */
    @GET("/Proxy/api/Beneficiario/nps/Atendimentos")
    void getNpsAtendimentos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("carteira") String carteira, Callback<NpsAtendimentoEntity> callback);

    /**
     * This uses the same carteira query as getNpsAtendimentos but returns the pending-evaluation
     * type.
     */
    @GET("/Proxy/api/Beneficiario/nps/AvaliacoesPendentes")
    void getNpsAvaliacoesPendentes(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("carteira") String carteira, Callback<NpsAvaliacoesPendentesEntity> callback);

    /**
     * Like getTelemedicinaCompromissos, this sends the X-FusoHorarioId header, so any times the
     * server computes can follow the caller's zone when one is provided.
     */
    @GET("/Proxy/api/TeleMedicina/GetChamada")
    void getChamada(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-FusoHorarioId") String fusoHorarioId, @Query("atendimentoId") long atendimentoId, @Query("elective") boolean elective, Callback<GetChamadaEntity> callback);

    /**
     * The year is a String query. Passing null sends hashLogin alone.
     */
    @GET("/Proxy/api/Beneficiario/IRPF")
    void irpf(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("ano") String ano, Callback<IRPFEntity> callback);

    /**
     * No query parameters are sent, so the result depends only on the headers.
     */
    @GET("/Proxy/api/Beneficiario/IRPFAnoBase")
    void irpfAnoBase(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<IRPFAnoBaseEntity> callback);

    /**
     * This shares the IRPF path with irpf but sends carteira as a primitive int and expects
     * PostOkEntity. Java treats irpf and IRPF as distinct methods because names are
     * case-sensitive.
     */
    @GET("/Proxy/api/Beneficiario/IRPF")
    void IRPF(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("hashLogin") String hashLogin, @Query("carteira") int carteira, Callback<PostOkEntity> callback);

    /**
     * The document id is a String and the response is the shared PDFEntity wrapper.
     */
    @GET("/Proxy/api/Beneficiario/IRPFPDF")
    void IRPFPDF(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("id") String id, Callback<PDFEntity> callback);

    /**
     * This takes the same mes and ano String pair as demonstrativoCoparticipacao and likewise
     * sends no account query.
     */
    @GET("/Proxy/api/Beneficiario/Extrato")
    void extrato(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("mes") String mes, @Query("ano") String ano, Callback<ExtratoEntity> callback);

    /**
     * This has no query parameters and returns PeriodoEntity, matching
     * periodosDemonstrativoCoparticipacao.
     */
    @GET("/Proxy/api/Beneficiario/PeriodosExtrato")
    void periodosExtrato(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<PeriodoEntity> callback);

    /**
     * The GuiaDental lookups reuse GuiaMedicoEntity, so the medical-guide parsing also applies to
     * the dental states, cities, districts and specialties.
     */
    @GET("/Proxy/api/UnimedRio/GuiaDental/Estados")
    void guiaDentalEstados(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<GuiaMedicoEntity> callback);

    /**
     * uf is the only filter, and a null uf sends a bare request.
     */
    @GET("/Proxy/api/UnimedRio/GuiaDental/Cidades")
    void guiaDentalCidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("uf") String uf, Callback<GuiaMedicoEntity> callback);

    /**
     * Districts need both uf and cidadeId, in that query order.
     */
    @GET("/Proxy/api/UnimedRio/GuiaDental/Bairros")
    void guiaDentalBairros(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("uf") String uf, @Query("cidadeId") String cidadeId, Callback<GuiaMedicoEntity> callback);

    /**
     * No filters are sent, so the specialty list depends only on the headers.
     */
    @GET("/Proxy/api/UnimedRio/GuiaDental/Especialidades")
    void guiaDentalEspecialidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<GuiaMedicoEntity> callback);

    /**
     * The search criteria go in a GuiaConsultaRequestEntity body. This is the same request and
     * response pair as guiaMedicoNacionalPrestadores on a different path.
     */
    @POST("/Proxy/api/UnimedRio/GuiaDental/Prestadores")
    void guiaDentalPrestadores(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body GuiaConsultaRequestEntity post, Callback<GuiaConsultaResponseEntity> callback);

    /**
     * This path has no /Proxy/api prefix, so it is joined to the endpoint root directly, unlike
     * the GuiaDental routes above it.
     */
    @GET("/UnimedRio/GuiaDental/Favoritos")
    void guiaDentalFavoritos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<GuiaConsultaResponseEntity> callback);

    /**
     * This is also joined without the /Proxy/api prefix. It takes the nested FavoritoRequest body
     * and returns a PostOkEntity acknowledgment.
     */
    @POST("/UnimedRio/GuiaDental/AdicionarFavorito")
    void postDentalAdicionarFavorito(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body GuiaConsultaResponseEntity.FavoritoRequest post, Callback<PostOkEntity> callback);

    /**
     * This has the same body and answer types as postDentalAdicionarFavorito, so only the path
     * distinguishes adding from removing.
     */
    @POST("/UnimedRio/GuiaDental/RemoverFavorito")
    void postDentalRemoverFavorito(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body GuiaConsultaResponseEntity.FavoritoRequest post, Callback<PostOkEntity> callback);

    //======== OUVIDORIA =====================================================

    @GET("/Proxy/api/Beneficiario/Ouvidoria/TiposSolicitacao")
    void tiposSolicitacaOuvidoria(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<OuvidoriaEntity.TipoSolicitacao> callback);

    /**
     * The request and response are nested OuvidoriaEntity types, Solicitacao and
     * SolicitacaoResponse, rather than shared generic types.
     */
    @POST("/Proxy/api/Beneficiario/Ouvidoria/Solicitacao")
    void solicitacaoOuvidoria(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body OuvidoriaEntity.Solicitacao request, Callback<OuvidoriaEntity.SolicitacaoResponse> callback);

    /**
     * No filters are sent, and the full history comes back as OuvidoriaEntity.Lista.
     */
    @GET("/Proxy/api/Beneficiario/Ouvidoria/Historico")
    void historicoOuvidoria(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<OuvidoriaEntity.Lista> callback);

    /**
     * The protocol number is a String query. The detail comes back as
     * OuvidoriaEntity.SolicitacaoDetalhe.
     */
    @GET("/Proxy/api/Beneficiario/Ouvidoria/Protocolo")
    void protocploOuvidoria(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("protocolo") String protocolo, Callback<OuvidoriaEntity.SolicitacaoDetalhe> callback);

    /**
     * The Java parameter named protocolo is sent under the query name arquivoId, so the caller
     * must pass the file's id there.
     */
    @GET("/Proxy/api/Beneficiario/Ouvidoria/Download")
    void downloadOuvidoria(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("arquivoId") String protocolo, Callback<OuvidoriaEntity.ArquivoResponse> callback);

    /**
     * This has no filters and returns FaleConoscoTipoEntity.
     */
    @GET("/Proxy/api/Beneficiario/FaleComUnimed/Assuntos")
    void faleComTipos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<FaleConoscoTipoEntity> callback);

    /**
     * cdCidade is the only filter. The result type is shared with maisProximaUnimeds, which sends
     * the same query to another path.
     */
    @GET("/Proxy/api/Beneficiario/FaleComUnimed/Unimeds")
    void faleComUnimedUnimeds(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("cdCidade") String cdCidade, Callback<UnimedMaisProximaEntity> callback);

    /**
     * The body is PostFaleConoscoUnimedEntity, and the answer is PostResponseStringEntity, which
     * postFormularioSemIntegracao also returns.
     */
    @POST("/Proxy/api/Beneficiario/FaleComUnimed/PostFaleComUnimed")
    void postFaleComUnimed(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body PostFaleConoscoUnimedEntity post, Callback<PostResponseStringEntity> callback);

    //======== GUIA MEDICO NACIONAL =====================================================

    @GET("/Proxy/api/GuiaMedicoNacional/PlanosBeneficiario")
    void guiaMedicoNacionalPlanosBeneficiario(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("carteiraCPF") String carteiraCPF, Callback<PlanoBeneficiarioEntity> callback);

    /**
     * Location can be given by cidadeId or by latitude and longitude Strings. Null values drop
     * out, so any subset can be sent.
     */
    @GET("/Proxy/api/GuiaMedicoNacional/Unimeds")
    void guiaMedicoNacionalUnimeds(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("cidadeId") String cidadeId, @Query("latitude") String latitude, @Query("longitude") String longitude, Callback<UnimedEntity> callback);

    /**
     * This sits under the GuiaMedicoNacional path but answers with the generic GuiaMedicoEntity.
     */
    @GET("/Proxy/api/GuiaMedicoNacional/Servicos")
    void guiaMedicoServicos(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<GuiaMedicoEntity> callback);

    /**
     * This has no filters and reuses the GuiaMedicoEntity type.
     */
    @GET("/Proxy/api/GuiaMedicoNacional/Qualificacoes")
    void guiaMedicoNacionalQualificacoes(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<GuiaMedicoEntity> callback);

    /**
     * Although it belongs to the national-guide group, this posts to the GuiaMedico path, with a
     * body-based search and the same types as guiaDentalPrestadores.
     */
    @POST("/Proxy/api/GuiaMedico/Prestadores")
    void guiaMedicoNacionalPrestadores(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body GuiaConsultaRequestEntity post, Callback<GuiaConsultaResponseEntity> callback);

    /**
     * pagina is a primitive int and is always sent. cdUnimed and prestadorId are Strings and can
     * be omitted with null.
     */
    @GET("/Proxy/api/GuiaMedico/PlanosPrestador")
    void guiaMedicoNacionalPlanosPrestador(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("cdUnimed") String cdUnimed, @Query("prestadorId") String prestadorId, @Query("pagina") int pagina, Callback<GuiaPlanosAtendidosEntity> callback);

    /**
     * The error report goes in a GuiaReportarErroEntity body and is acknowledged with
     * PostOkEntity.
     */
    @POST("/Proxy/api/GuiaMedicoNacional/ReportarErroPrestador")
    void guiaMedicoNacionalReportarErroPrestador(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body GuiaReportarErroEntity post, Callback<PostOkEntity> callback);

    // ==================================================================================================

    // AUTORIZACAO
    @GET("/Proxy/api/Beneficiario/Autorizacoes")
    void autorizacoes(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, Callback<AutorizacaoEntity> callback);

    /**
     * This group names the headers accessToken, identity and operatorId, but they map to the same
     * Authorization, X-AppId and X-CoopId headers as coopId-style methods.
     */
    @POST("/Proxy/api/Beneficiario/PostAutorizacao")
    void postSolicitacaoAutorizacao(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body SolicitacaoAutorizacaoEntity.Request request, Callback<SolicitacaoAutorizacaoEntity.Response> callback);

    //===========================================================================================

    // RESGATE DE ENDERECO

    /**
     * Consulta de geocodificacao a partir de um endereco
     */
    @GET("/json")
    void geocodeAddress(@Query("address") String address, @Query("sensor") String sensor, Callback<GeocodeEntity> callback);

    // RESGATE DE ENDERECO DA MINHA LOCALIZAÇÃO

    @GET("/json")
    void geocode(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("latlng") String latlng, @Query("sensor") String sensor, Callback<GeocodeEntity> callback);

    /**
     * Like guiaMedicoNacionalUnimeds, this accepts a name and coordinates as independent optional
     * Strings.
     */
    @GET("/Proxy/api/Beneficiario/CidadesIBGE")
    void cidadesIBGE(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("cidade") String cidade, @Query("latitude") String latitude, @Query("longitude") String longitude, Callback<CidadeIBGEEntity> callback);

    //==========================================================================================================

    @GET("/Proxy/api/Beneficiario/Dashboard/cards")
    void getDashboardCards(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("servicoId") int servicoId, Callback<CardEntity> callback);

    /**
     * Rota utilizada para realizar o aceite do termo
     */
    @POST("/Proxy/api/Beneficiario/AceiteTermo")
    void postAceiteTermo(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, @Body AceiteEntity.AceiteRequest aceiteRequest, Callback<AceiteEntity> callback);

    /**
     * The body is a plain String run through the adapter's converter, while hashLogin travels in
     * the query.
     */
    @POST("/Proxy/api/Beneficiario/Aceite")
    void aceite(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, @Body String post, Callback<AceiteEntity> callback);

    /**
     * Rota utilizada para buscar os biometricos de um determinado beneficiario/carteira.
     */
    @GET("/Proxy/api/Beneficiario/Autocuidado/Biometricos")
    void getAutocuidadoBiometricos(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, Callback<AutocuidadoBiometricosEntity> callback);

    /**
     * Rota utilizada para buscar o historico de biometricos de um determinado item do dicionario por periodo.
     */
    @GET("/Proxy/api/Beneficiario/Autocuidado/HistoricoPeriodo")
    void getAutocuidadoHistoricoBiometricos(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, @Query("dicionarioId") long dicionarioId, @Query("tipo") String tipo, @Query("dataBase") String dataBase, Callback<HistoricoBiometriaPeriodoEntity> callback);

    /**
     * Rota utilizada para buscar o questionario de determinada seção e seus quesitos.
     */
    @GET("/Proxy/api/Beneficiario/Autocuidado/Questionario")
    void getAutocuidadoQuestionario(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, @Query("questionarioId") long questionarioId, @Query("secaoId") int sectionId, Callback<PerfilSaudeEntity> callback);

    /**
     * Rota utilizada para submeter o questionario.
     */
    @POST("/Proxy/api/Beneficiario/Autocuidado/PostQuestionario")
    void postAutocuidadoQuestionario(@Header("Authorization") String xToken, @Header("X-AppId") int appId, @Header("X-CoopId") long operatorId, @Header("X-Carteira") String carteira, @Header("X-CPF") String cpf, @Header("X-Matricula") String matricula, @Header("X-PessoaId") int pessoaId, @Body PostQuestionarioBiometricoEntity request, Callback<PerfilSaudeEntity> callback);

    /**
     * Rota utilizada para consultar se um determinado CPF ou carteira passada pelo usuario é valida
     */
    @GET("/Proxy/api/Beneficiario/Cadastro/ValidarCartaoOuCPF")
    void getCadastroValidarCartaoOuCPF(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("cartaoOuCPF") String cpf, Callback<GetValidaCpfCarteiraEntity> callback);

    /**
     * Rota utilizada para realizar o cadastro de novo usuario no APP
     */
    @POST("/Proxy/api/Beneficiario/Cadastro/Cadastrar")
    void postCadastroCadastrar(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body PostCadastrarEntity.Request request, Callback<PostCadastrarEntity.Response> callback);

    /**
     * Rota utilizada para validar um e-mail
     */
    @POST("/Proxy/api/Beneficiario/Cadastro/ValidarEmail")
    void postCadastroValidarEmail(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body PostValidaEmailEntity.Request request, Callback<PostValidaEmailEntity.Response> callback);

    /**
     * Rota utilizada para buscar o extrato da fatura
     */
    @GET("/Proxy/api/Beneficiario/ExtratoFaturaTitulo")
    void getExtratoFaturaTituloPDF(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("tituloId") String tituloId, @Query("tituloCodigo") String tituloCodigo, Callback<PDFEntity> callback);

    /**
     * This sends the same tituloId and tituloCodigo pair as getExtratoFaturaTituloPDF, but the
     * answer is TituloDetalhesEntity instead of a PDF wrapper.
     */
    @GET("/Proxy/api/Beneficiario/titulodetalhes")
    void tituloDetalhes(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("tituloId") String tituloId, @Query("tituloCodigo") String tituloCodigo, Callback<TituloDetalhesEntity> callback);

    /**
     * The date is a String, so its format is fixed by the caller. especialidadeId narrows the
     * services and can be omitted with null.
     */
    @GET("/Proxy/api/Agendamento/Servicos")
    void agendamentoServico(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("data") String data, @Query("especialidadeId") String especialidadeId, Callback<AgendamentoServicoEntity> callback);

    /**
     * Rota utilizada para buscar o historico de exames
     */
    @GET("/Proxy/api/Beneficiario/ExameHistorico")
    void exameHistorico(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, @Query("procedimento") String procedimento, Callback<ExameHistoricoEntity> callback);

    /**
     * Rota utilizada para buscar a Unimed mais proxima da cidade informada
     */
    @GET("/Proxy/api/Beneficiario/UnimedMaisProxima")
    void maisProximaUnimeds(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("cdCidade") String cdCidade, Callback<UnimedMaisProximaEntity> callback);

    /**
     * This returns LoginEntity like login does, but it is a GET with hashLogin and carteira
     * queries instead of a body.
     */
    @GET("/Proxy/api/Beneficiario/UpdateLogin")
    void updateLogin(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<LoginEntity> callback);

    /**
     * This uses nested Request and Response types of ReembolsoEntity. The response type differs
     * from the ReembolsoEntity that the reembolso GET returns.
     */
    @POST("/Proxy/api/Beneficiario/PostReembolso")
    void postReembolso(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body ReembolsoEntity.Request request, Callback<ReembolsoEntity.Response> callback);

    /**
     * No filters are sent, and the bank list depends only on the headers.
     */
    @GET("/Proxy/api/Beneficiario/Bancos")
    void bancos(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, Callback<BancoEntity> callback);

    /**
     * The GET yields the nested PesquisaSatisfacaoEntity.Get type, while postPesquisaSatisfacao
     * answers with the outer PesquisaSatisfacaoEntity.
     */
    @GET("/Proxy/api/Beneficiario/PesquisaSatisfacao")
    void getPesquisaSatisfacao(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, Callback<PesquisaSatisfacaoEntity.Get> callback);

    /**
     * The body is the nested Post type, so the request and answer use different classes of the
     * same family.
     */
    @POST("/Proxy/api/Beneficiario/PostPesquisaSatisfacao")
    void postPesquisaSatisfacao(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body PesquisaSatisfacaoEntity.Post request, Callback<PesquisaSatisfacaoEntity> callback);

    /**
     * The simulator inputs are posted as a nested Request and the plan list comes back as
     * SimuladorPlanoEntity.Response.
     */
    @POST("/Proxy/api/Beneficiario/Simulador/Planos")
    void postSimuladorPlano(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body SimuladorPlanoEntity.Request request, Callback<SimuladorPlanoEntity.Response> callback);

    /**
     * This is the value counterpart of postSimuladorPlano, with its own nested Request and
     * Response pair.
     */
    @POST("/Proxy/api/Beneficiario/Simulador/Valor")
    void postSimuladorValor(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body SimuladorValorEntity.Request request, Callback<SimuladorValorEntity.Response> callback);

    // CARTEIRA

    @GET("/Proxy/api/UnimedRio/Beneficiario/Odonto/Carteira")
    void carteiraOdonto(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, Callback<CarteiraOdontoEntity> callback);

    /**
     * This uses the same hashLogin and carteira query pair as carteira and carteiraToken,
     * returning CarteiraVersoEntity.
     */
    @GET("/Proxy/api/Beneficiario/CarteiraVerso")
    void carteiraVerso(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<CarteiraVersoEntity> callback);

    /**
     * This shares its queries with carteira and carteiraVerso and answers with
     * CarteiraTokenEntity.
     */
    @GET("/Proxy/api/Beneficiario/CarteiraToken")
    void carteiraToken(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, @Query("carteira") String carteira, Callback<CarteiraTokenEntity> callback);

    // TOKEN DE ATENDIMENTO

    @GET("/Proxy/api/Beneficiario/TokenAtendimento")
    void getTokenAtendimento(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("tokenId") long tokenId, Callback<TokenOdontoEntity> callback);

    /**
     * Pending tokens are listed per carteira and come back as TokenOdontoPendenteEntity.
     */
    @GET("/Proxy/api/Beneficiario/TokenAtendimento/Pendentes")
    void getTokensPendentes(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, Callback<TokenOdontoPendenteEntity> callback);

    /**
     * The date is a String and is sent with the carteira. The AgendamentoEspecialidadeEntity
     * result is shared with agendamentoEspecialidades.
     */
    @GET("/Proxy/api/Telemedicina/Agendamento/Especialidades")
    void agendamentoTelemedicinaEspecialidades(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, @Query("data") String data, Callback<AgendamentoEspecialidadeEntity> callback);

    /**
     * especialidadeNome and nome use encodeValue = false, so Retrofit inserts them unescaped and
     * the caller must encode spaces and reserved characters first. For example, a nome of "Ana
     * Maria" must arrive already written as Ana%20Maria.
     */
    @GET("/Proxy/api/Telemedicina/Agendamento/Prestadores")
    void agendamentoTelemedicinaPrestadores(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, @Query("data") String data, @Query("especialidadeId") String especialidadeId, @Query(value = "especialidadeNome", encodeValue = false) String nomeEspecialidade, @Query(value = "nome", encodeValue = false) String nome, Callback<AgendamentoPrestador> callback);

    /**
     * This is the telemedicine counterpart of consultarHorarios without localAtendimentoId. It
     * returns the same HorariosConsultaEntity.
     */
    @GET("/Proxy/api/Telemedicina/Agendamento/ConsultarHorariosDisponiveis")
    void consultarHorariosTelemedicina(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, @Query("especialidadeId") String especialidadeId, @Query("prestadorId") String prestadorId, @Query("servicoId") String servicoId, Callback<HorariosConsultaEntity> callback);

    //<editor-alias desc="Alterar senha">
    @POST("/Proxy/api/Beneficiario/AlterarSenha")
    void alterarSenha(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body ResetarSenhaEntity.Request request, Callback<ResetarSenhaEntity.Response> callback
    );
//</editor-alias>

    @POST("/Proxy/api/TeleMedicina/AceiteTermo")
    void postTelemedicinaAceiteTermo(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body TelemedicinaMkTermoAceiteEntity.Request request, @Query("clinicaId") String clinicaId, Callback<DefaultResponseEntity> callback);

    //<editor-alias desc="Resetar senha">
    @POST("/Proxy/api/Beneficiario/ResetarSenha")
    void resetarSenha(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body ResetarSenhaEntity.Request request, Callback<ResetarSenhaEntity.Response> callback
    );
//</editor-alias>

    //<editor-alias desc="Recuperar senha">
    @GET("/Proxy/api/Beneficiario/RecuperarSenha")
    void recuperarSenha(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("coopId") String coopId, @Query("email_carteira") String emailCarteira, Callback<PostResponseStringEntity> callback);

    /**
     * This shares its path with the GET recuperarSenha. The GET sends email_carteira in the query,
     * while this POST carries a PostRecuperarSenhaEntity.Request body, and both send coopId as a
     * String query alongside the X-CoopId header.
     */
    @POST("/Proxy/api/Beneficiario/RecuperarSenha")
    void postRecuperarSenha(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("coopId") String coopId, @Body PostRecuperarSenhaEntity.Request request, Callback<PostRecuperarSenhaEntity.Response> callback);
//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">
    @GET("/Proxy/api/Telemedicina/Sintomas")
    void getTelemedicinaSintomas(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("clinicaId") String clinicaId, Callback<TelemedicinaSintomaEntity> callback);
//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/ProntoAtendimento")
    void postTelemedicinaProntoAtendimento(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body TelemedicinaAtendimentoEntity.Request request, @Query("clinicaId") String clinicaId, Callback<TelemedicinaAtendimentoEntity.Response> callback);

//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/Agendar")
    void postTelemedicinaAgendar(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body TelemedicinaAgendarEntity.Request request, @Query("clinicaId") String clinicaId, Callback<TelemedicinaAgendarEntity.Response> callback);

//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/Agenda/Cancelar")
    void postTelemedicinaAgendaCancelar(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body TelemedicinaAgendaCancelarEntity.Request request, @Query("clinicaId") String clinicaId, @Query("elective") boolean elective, Callback<TelemedicinaAgendaCancelarEntity.Response> callback);

//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/ProntoAtendimento/Cancelar")
    void postTelemedicinaCancelar(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body String json, @Query("clinicaId") String clinicaId, @Query("carteira") String carteira, @Query("atendimentoId") long atendimentoId, Callback<TelemedicinaAgendaCancelarEntity.Response> callback);

//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @GET("/Proxy/api/Telemedicina/AtendimentoConcluido")
    void getTelemedicinaAtendimentoConcluido(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("AppointmentId") long AppointmentId, Callback<TelemedicinaEncerraAtendimentoEntity> callback);
//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/Anexar")
    void postTelemedicinaAnexo(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("appointmentId") long appointmentId, @Body TelemedicinaAnexoEntity.Request request, @Query("clinicaId") String clinicaId, @Query("elective") boolean elective, Callback<TelemedicinaAnexoEntity.Response> callback);

//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/AnexarAtendimentoImediato")
    void postAnexarAtendimentoImediato(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("protocolId") String protocolId, @Body TelemedicinaAnexoEntity.Request request, @Query("clinicaId") String clinicaId, @Query("elective") boolean elective, Callback<TelemedicinaAnexoEntity.Response> callback);

//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/SolicitarAvaliacao")
    void postSolicitarAvaliacao(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body TelemedicinaSolicitarAvaliacaoEntity.Request request, Callback<DefaultResponseEntity> callback);

//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/Agendamento/PostReservar")
    void postTelemedicinaReservarConsulta(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body ReservarConsultaEntity.Request request, Callback<ReservarConsultaEntity.Response> callback);

//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/Agendamento/PostAgendar")
    void postTelemedicinaAgendarConsulta(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body PostAgendarConsultaEntity.Request request, Callback<PostAgendarConsultaEntity.Response> callback);

//</editor-alias>

    //<editor-alias desc="TELEMEDICINA">

    @POST("/Proxy/api/Telemedicina/LogAcessoChamada")
    void postTelemedicinaLogAcessoChamada(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body TelemedicinaLogAcessoChamadaEntity.Request request, Callback<DefaultResponseEntity> callback);

    /**
     * The body reuses TelemedicinaFinalizarChamadaEntity.Request, which postCheckin and
     * postConfirmar also send, and elective is always appended as true or false.
     */
    @POST("/Proxy/api/Telemedicina/FinalizarChamada")
    void postFinalizarChamada(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body TelemedicinaFinalizarChamadaEntity.Request request, @Query("elective") boolean elective, Callback<DefaultResponseEntity> callback);

    /**
     * This sends the same request body as postFinalizarChamada plus the X-FusoHorarioId header.
     * The TeleMedicina path spelling is sent exactly as written.
     */
    @POST("/Proxy/api/TeleMedicina/Agendamento/PostCheckin")
    void postCheckin(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body TelemedicinaFinalizarChamadaEntity.Request request, Callback<DefaultResponseEntity> callback);

    /**
     * This has the same body and headers as postCheckin and differs only in the PostConfirmar
     * path.
     */
    @POST("/Proxy/api/TeleMedicina/Agendamento/PostConfirmar")
    void postConfirmar(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Header("X-FusoHorarioId") String fusoHorarioId, @Body TelemedicinaFinalizarChamadaEntity.Request request, Callback<DefaultResponseEntity> callback);

//</editor-alias>


    //<editor-alias desc="NPS">

    @POST("/Proxy/api/Beneficiario/nps/PostAvaliacao")
    void postNpsAvaliacao(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body NpsPostAvaliacaoEntity.Request request, Callback<NpsPostAvaliacaoEntity.Response> callback);

//</editor-alias>


//================== REGISTRAR DEVICE PARA NOTIFICACAO ==================================================================================================================

    /**
     * Registrar o token do dispositivo para receber notificacoes
     */
    @POST("/api/Push/PostRegistrarDevice")
    void postRegistrarDevice(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body PostRegistrarDeviceEntity.Resquest request, Callback<PostRegistrarDeviceEntity.Response> callback);


//================== DASHBOARD ==================================================================================================================================

    @GET("/api/Beneficiario/Dashboard")
    void getDashboard(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, Callback<DashboardEntity> callback);


//================== AGENDAMENTO/CONSULTAS ======================================================================================================================

    /**
     * Histórico de Agendamentos/Consultas
     */
    @GET("/Proxy/api/Agendamento/AgendaBeneficiario")
    void getHistoricoAgendamentos(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, Callback<HistoricoAgendamentoEntity> callback);

    /**
     * Check-in/Confirmar Presença ao Agendamento/Consulta
     */
    @GET("/Proxy/api/Agendamento/Checkin")
    void getCheckinAgendamento(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, Callback<HistoricoAgendamentoEntity> callback);

    /**
     * No filters are sent, and the AgendamentoCarteiraEntity list depends only on the headers.
     */
    @GET("/Proxy/api/Agendamento/Carteiras")
    void agendamentoCarteiras(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, Callback<AgendamentoCarteiraEntity> callback);

    /**
     * This uses the same carteira and data queries and result type as
     * agendamentoTelemedicinaEspecialidades, but on the Agendamento path.
     */
    @GET("/Proxy/api/Agendamento/Especialidades")
    void agendamentoEspecialidades(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, @Query("data") String data, Callback<AgendamentoEspecialidadeEntity> callback);

    /**
     * As in agendamentoTelemedicinaPrestadores, especialidadeNome and nome are sent unencoded, so
     * the caller must percent-encode them. localAtendimentoId is a normal encoded query.
     */
    @GET("/Proxy/api/Agendamento/Prestadores")
    void agendamentoPrestadores(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, @Query("data") String data, @Query("especialidadeId") String especialidadeId, @Query(value = "especialidadeNome", encodeValue = false) String nomeEspecialidade, @Query("localAtendimentoId") String localAtendimentoId, @Query(value = "nome", encodeValue = false) String nome, Callback<AgendamentoPrestador> callback);

    /**
     * Here especialidadeNome is URL-encoded by Retrofit, unlike agendamentoPrestadores, so callers
     * must pass it raw to avoid double encoding.
     */
    @GET("/Proxy/api/Agendamento/LocaisAtendimento")
    void locaisAtendimento(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, @Query("data") String data, @Query("especialidadeId") String especialidadeId, @Query("especialidadeNome") String especialidadeNome, @Query("servicoId") String servicoId, Callback<LocaisAtendimentoEntity> callback);


//================== AGENDAMENTO/CONSULTAS POR ESPECIALIDADES ===================================================================================================

    /**
     * GET: Consultar Horários Disponíveis
     */
    @GET("/Proxy/api/Agendamento/ConsultarHorariosDisponiveis")
    void consultarHorarios(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("carteira") String carteira, @Query("especialidadeId") String especialidadeId, @Query("localAtendimentoId") String localAtendimentoId, @Query("prestadorId") String prestadorId, @Query("servicoId") String servicoId, Callback<HorariosConsultaEntity> callback);

    /**
     * POST: Cancelar Horário Agendado
     */
    @POST("/Proxy/api/Agendamento/PostCancelarHorario")
    void postCancelarConsulta(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body PostCancelarConsultaEntity.Request request, Callback<PostCancelarConsultaEntity.Response> callback);

    /**
     * POST: Confirmar Horário Agendado
     */
    @POST("/Proxy/api/Agendamento/PostConfirmarHorario")
    void postConfirmarConsulta(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body PostConfirmarConsultaEntity request, Callback<PostOkEntity> callback);

    /**
     * POST: Incluir Horário na Agenda
     */
    @POST("/Proxy/api/Agendamento/PostAgendar")
    void postAgendarConsulta(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body PostAgendarConsultaEntity.Request request, Callback<PostAgendarConsultaEntity.Response> callback);

    /**
     * POST: Reservar Vaga de Agendamento
     */
    @POST("/Proxy/api/Agendamento/PostReservar")
    void postReservarConsulta(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body ReservarConsultaEntity.Request request, Callback<ReservarConsultaEntity.Response> callback);


//================== HISTÓRICO ONLINE  ==========================================================================================================================

    /**
     * GET: Listar Status possiveis no Historico Online
     */
    @GET("/Proxy/api/Beneficiario/Protocolo/Status")
    void getProtocoloStatus(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, Callback<GuiaMedicoEntity> callback);

    /**
     * GET: Pesquisar Protocolo no Historico Online
     */
    @GET("/Proxy/api/Beneficiario/Protocolo/Consulta")
    void getProtocoloConsulta(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("statusId") String statusId, @Query("numeroProtocolo") String numeroProtocolo, Callback<ProtocoloEntity> callback);

    /**
     * GET: Detalhes do Protocolo no Historico Online
     */
    @GET("/Proxy/api/Beneficiario/Protocolo/Detalhes")
    void getProtocoloDetalhes(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("protocoloId") String protocoloId, Callback<ProtocoloEntity> callback);


//================== VIVER BEM ==================================================================================================================================

    @GET("/Proxy/api/Beneficiario/ViverBem")
    void getViverBem(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("pag") int pag, Callback<ViverBemEntity> callback);

    /**
     * The id is a String query, and the answer is the detail type rather than the paged
     * ViverBemEntity list.
     */
    @GET("/Proxy/api/Beneficiario/ViverBemDetalhe")
    void getViverBemDetalhe(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("id") String id, Callback<ViverBemDetalheEntity> callback);

//================== PERFIL DE SAUDE ============================================================================================================================

    /**
     * GET: Perfil de Saúde da seção informada
     */
    @GET("/Proxy/api/Beneficiario/PerfilSaude")
    void perfilSaude(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, @Query("sectionId") long sectionId, Callback<PerfilSaudeEntity> callback);

    /**
     * POST: Enviar informações do Formulário Preenchido
     */
    @POST("/Proxy/api/Beneficiario/PostPerfilSaude")
    void postPerfilSaude(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long operatorId, @Body AtualizacaoCadastralResponseEntity formularioDinamicoEntity, Callback<PerfilSaudeEntity> callback);

    /**
     * GET: Dashboard do Perfil de Saúde
     */
    @GET("/Proxy/api/Preventiva/Dashboard")
    void perfilSaudeDashboard(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, Callback<PerfilSaudeDashboardEntity> callback);

//================== BIOMETRIA ================================================================================================================================

    @POST("/Proxy/api/Biometria/PostHistorico")
    void postHistorico(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Body PostHistoricoBiometricoEntity postHistoricoBiometricoEntity, Callback<PostOkEntity> callback);

//================== BIOMETRIA ================================================================================================================================

    /**
     * Autorização e SOLICITAÇÃO de P R O R R O G A R  Senha
     */
    @GET("/Proxy/api/Beneficiario/autorizacoesProrrogarSenha")
    void autorizacaoProrrogarSenha(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, @Query("senha") String senha, Callback<AutorizacaoEntity.ResponseProrrogaSenha> callback);

    //================== URLEXTERNA =============================================================================================================================

    /**
     * URL externa do serviço informado
     */
    @GET("/Proxy/api/URLExterna/URLExternaServico")
    void getURLExterna(@Header("Authorization") String accessToken, @Header("X-AppId") int identity, @Header("X-CoopId") long operatorId, @Query("servicoId") String servicoId, Callback<URLExternaEntity> callback);

    //================== RES =====================================================================================================================================

    @GET("/Proxy/api/RES/AreaDetalhes")
    void RESDetalheItens(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("id") String id, Callback<RESDetalheItensEntity> callback
    );

    /**
     * No filters are sent. This returns the same RESDetalheItensEntity type as RESDetalheItens and
     * RESOpcoes.
     */
    @GET("/Proxy/api/RES/Areas")
    void RESItens(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<RESDetalheItensEntity> callback
    );

    /**
     * This shares the RESDetalheItensEntity result with the other RES lookups, so one parser
     * serves all three.
     */
    @GET("/Proxy/api/RES/Opcoes")
    void RESOpcoes(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<RESDetalheItensEntity> callback
    );

    /**
     * The acceptance goes as a nested Request body and the answer as the nested Response of
     * RESTermoAceiteEntity.
     */
    @POST("/Proxy/api/RES/AceitarTermo")
    void RESPostAceitarTermo(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body RESTermoAceiteEntity.Request request, Callback<RESTermoAceiteEntity.Response> callback
    );

    /**
     * X-PessoaId is a long here, while the Autocuidado routes send it as an int, so values beyond
     * the int range can only travel through this method.
     */
    @POST("/Proxy/api/RES/Validar")
    void RESPostValidar(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Header("X-CPF") String CPF, @Header("X-Matricula") String matricula, @Header("X-PessoaId") long pessoaId, @Body RESValidarEntity.Request request, Callback<RESValidarEntity.Response> callback
    );

    //================== ATUALIZACAO CADASTRO ====================================================================================================================

    /**
     * Rota utilizada para buscar o formulario de debito em conta
     */
    @GET("/Proxy/api/Beneficiario/DebitoConta")
    void debitoConta(@Header("Authorization") String accessToken,
                            @Header("X-AppId") int identity,
                            @Header("X-CoopId") long operatorId,
                            @Query("hashLogin") String hashLogin,
                            Callback<FormularioDinamicoEntity> callback);

    /**
     * The body is AtualizacaoCadastralResponseEntity, the same type postPerfilSaude and
     * postDebitoConta send, and only PostOkEntity comes back.
     */
    @POST("/Proxy/api/Beneficiario/PostAtualizacaoCadastral")
    void postAtualizacaoCadastral(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long operatorId, @Body AtualizacaoCadastralResponseEntity atualizacaoCadastralResponseEntity, Callback<PostOkEntity> callback);

    /**
     * This returns the FormularioDinamicoEntity form that debitoConta also yields, keyed by
     * hashLogin.
     */
    @GET("/Proxy/api/Beneficiario/AtualizacaoCadastral")
    void atualizacaoCadastral(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long operatorId, @Query("hashLogin") String hashLogin, Callback<FormularioDinamicoEntity> callback);

    /**
     * The body is PostFormSemIntegracaoEntity, and the answer is PostResponseStringEntity, shared
     * with postFaleComUnimed.
     */
    @POST("/Proxy/api/Beneficiario/PostFormularioSemIntegracao")
    void postFormularioSemIntegracao(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long operatorId, @Body PostFormSemIntegracaoEntity post, Callback<PostResponseStringEntity> callback);

    /**
     * This shares the SegundaViaBoleto path with segundaViaBoleto but sends tituloCodigo instead
     * of hashLogin and expects the PDFEntity wrapper.
     */
    @GET("/Proxy/api/Beneficiario/SegundaViaBoleto")
    void getSegundaViaBoletoPDF(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long operatorId, @Query("tituloId") String tituloId, @Query("tituloCodigo") String tituloCodigo, Callback<PDFEntity> callback);

    /**
     * The date bounds are Strings formatted by the caller, and AutorizacaoEntity is the same
     * result type the autorizacoes list uses.
     */
    @GET("/Proxy/api/Beneficiario/AutorizacoesPeriodo")
    void autorizacoesPeriodo(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long operatorId, @Query("dtInicio") String dtInicio, @Query("dtFim") String dtFim, @Query("carteira") String carteira, Callback<AutorizacaoEntity> callback);

    //<editor-alias desc="ATUALIZACAO CADASTRO">
    @POST("/Proxy/api/Beneficiario/PostDebitoConta")
    void postDebitoConta(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long operatorId, @Body AtualizacaoCadastralResponseEntity inputObject, Callback<PostOkEntity> callback);
//</editor-alias>

    //================== REMOCAO ==================================================================================================================================

    @GET("/Proxy/api/Beneficiario/Remocao/Cadastro")
    void getRemocao(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<RemocaoEntity.Cadastro> callback);

    /**
     * atendimentoId and codigoAcesso are both String queries. Either is omitted when null.
     */
    @GET("/Proxy/api/Beneficiario/Remocao/Atendimento")
    void getRemocaoAtendimento(@Header("Authorization") String authorization, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("atendimentoId") String atendimentoId, @Query("codigoAcesso") String codigoAcesso, Callback<RemocaoEntity.Atendimento> callback);

    //================== SOLICITACAO DE CONSULTA ==================================================================================================================

    /**
     * Solicitação de consulta (serviço 2025): o login devolve o access_token usado como Bearer nas demais rotas.
     */
    @POST("/Proxy/api/SolicitacaoConsulta/Login")
    void postSolicitacaoConsultaLogin(@Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body SolicitacaoConsultaLoginEntity.Request request, Callback<SolicitacaoConsultaLoginEntity.Response> callback);

    /**
     * The token passed here is sent as the Authorization header exactly as given. Any scheme
     * prefix must already be part of the string.
     */
    @GET("/Proxy/api/SolicitacaoConsulta/Especialidades")
    void getSolicitacaoConsultaEspecialidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, Callback<List<SolicitacaoConsultaEspecialidadeEntity>> callback);

    /**
     * especialidadeId is a primitive int and always sent. The cities arrive as a List, so the
     * converter must build the generic collection from the callback's type.
     */
    @GET("/Proxy/api/SolicitacaoConsulta/Cidades")
    void getSolicitacaoConsultaCidades(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("especialidadeId") int especialidadeId, Callback<List<SolicitacaoConsultaCidadeEntity>> callback);

    /**
     * filtro is a free String, and null omits it. The answer is a single
     * SolicitacaoConsultaKanbanEntity rather than a list.
     */
    @GET("/Proxy/api/SolicitacaoConsulta/Kanban")
    void getSolicitacaoConsultaKanban(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("filtro") String filtro, Callback<SolicitacaoConsultaKanbanEntity> callback);

    /**
     * solicitacaoId is a long and always sent. The proposals come back as a List of
     * SolicitacaoConsultaHorarioEntity.
     */
    @GET("/Proxy/api/SolicitacaoConsulta/Propostas")
    void getSolicitacaoConsultaPropostas(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("solicitacaoId") long solicitacaoId, Callback<List<SolicitacaoConsultaHorarioEntity>> callback);

    /**
     * horarioId is a String here, although the proposal list is fetched by a long solicitacaoId.
     * The same path also accepts the POST in postSolicitacaoConsultaAvaliacao.
     */
    @GET("/Proxy/api/SolicitacaoConsulta/Avaliacao")
    void getSolicitacaoConsultaAvaliacao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Query("horarioId") String horarioId, Callback<SolicitacaoConsultaAvaliacaoEntity> callback);

    /**
     * This is the POST counterpart on the Avaliacao path, using types nested two levels inside
     * SolicitacaoConsultaEntity.
     */
    @POST("/Proxy/api/SolicitacaoConsulta/Avaliacao")
    void postSolicitacaoConsultaAvaliacao(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body SolicitacaoConsultaEntity.Avaliacao.Request request, Callback<SolicitacaoConsultaEntity.Avaliacao.Response> callback);

    /**
     * Creating a request uses the top-level nested Request and Response of
     * SolicitacaoConsultaEntity.
     */
    @POST("/Proxy/api/SolicitacaoConsulta/Criar")
    void postSolicitacaoConsultaCriar(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body SolicitacaoConsultaEntity.Request request, Callback<SolicitacaoConsultaEntity.Response> callback);

    /**
     * Cancellation has its own entity family instead of reusing SolicitacaoConsultaEntity.
     */
    @POST("/Proxy/api/SolicitacaoConsulta/Cancelar")
    void postSolicitacaoConsultaCancelar(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body SolicitacaoConsultaCancelarEntity.Request request, Callback<SolicitacaoConsultaCancelarEntity.Response> callback);

    /**
     * Accepting, cancelling and rejecting proposals each use a separate nested group inside
     * SolicitacaoConsultaPropostaEntity, so each has distinct request and response classes.
     */
    @POST("/Proxy/api/SolicitacaoConsulta/AceitarProposta")
    void postSolicitacaoConsultaAceitarProposta(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body SolicitacaoConsultaPropostaEntity.Aceitar.Request request, Callback<SolicitacaoConsultaPropostaEntity.Aceitar.Response> callback);

    /**
     * This uses the Cancelar group of SolicitacaoConsultaPropostaEntity, so its body differs in
     * type from the one postSolicitacaoConsultaCancelar takes.
     */
    @POST("/Proxy/api/SolicitacaoConsulta/CancelarProposta")
    void postSolicitacaoConsultaCancelarProposta(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body SolicitacaoConsultaPropostaEntity.Cancelar.Request request, Callback<SolicitacaoConsultaPropostaEntity.Cancelar.Response> callback);

    /**
     * The plural path and the Rejeitar group make up the last of the three proposal actions, each
     * answered by its own Response type.
     */
    @POST("/Proxy/api/SolicitacaoConsulta/RejeitarPropostas")
    void postSolicitacaoConsultaRejeitarPropostas(@Header("Authorization") String token, @Header("X-AppId") int appId, @Header("X-CoopId") long coopId, @Body SolicitacaoConsultaPropostaEntity.Rejeitar.Request request, Callback<SolicitacaoConsultaPropostaEntity.Rejeitar.Response> callback);

}
